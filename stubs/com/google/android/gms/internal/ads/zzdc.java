package com.google.android.gms.internal.ads;

/**
 * Stand-in for an internal state holder of the Google Mobile Ads SDK (not served here): only the
 * int words that crypto.block.StateSerializer reads and writes.
 */
public class zzdc {
    public int A, A2, C, C0, C1, C2, D, D0, D1, E0, E1, F, F0, F1, G, G0, G1, H1, J, J0, K0, K1, L, L0,
        N0, N1, P, P0, R0, R1, S, T, T0, U, U1, V, V1, X, X0, Z, a0, b0, b1, b2, c1, c2, d0, d1,
        e, e0, e1, e2, f, f2, h, h1, i, i1, i2, j, j0, k, l, l0, l1, l2, m, m0, m2, n0, n1, o, p,
        p0, p2, r0, r1, s0, s1, s2, t0, u, u1, v, w, w2, x, z1;
}
