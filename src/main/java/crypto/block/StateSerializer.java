/*
 * Advances a shared block state by one bitwise mixing pass, then writes 64 of its int fields into
 * a 256-byte buffer. The serializer keeps the state object handed to its constructor, so the
 * mixing writes straight into that object and anyone else holding it sees the updated fields.
 * writeState must run its two phases in this order. Six of the words it writes out (n1, f, l1, x,
 * b0, l0) are set during the mixing, so the bytes reflect the state after the pass, not before it.
 */
package crypto.block;

import com.google.android.gms.internal.ads.zzdc;

/**
 * Implements StateWriter with one stateful operation. It stores the reference it was given rather
 * than a copy, so two serializers built on the same zzdc object change the same fields.
 */
public final class StateSerializer
    implements StateWriter
{
    /**
     * The reference is final and cannot be reassigned, but its fields are rewritten by every
     * writeState call and can also be changed directly by outside code, since the field is public.
     */
    public final zzdc state;

    /**
     * The state is not checked for null, so a null state only fails with a NullPointerException on
     * the first writeState, not here.
     */
    public StateSerializer(zzdc state, CipherParams params)
    {
        this.state = state;
    }

    // Mixes the state words, then writes 64 state words little-endian into ret.
    @Override
    public final void writeState(byte[] chaos, byte[] ret)
    {
        // The mixing below uses only &, |, ^ and ~, with no shifts or arithmetic, so bit n of
        // every result depends only on bit n of its inputs and nothing can overflow. Here j0 keeps
        // the K1 bits that are clear in P0, and the next line makes i2 the K1 bits that are set in
        // P0. With P0 = 1100 and K1 = 1010 in binary, j0 = 0010 and i2 = 1000, which together give
        // back K1.
        state.j0 = ~state.P0 & state.K1;
        state.i2 = ~state.j0 & state.K1;
        state.m = state.i2 | state.s1;
        state.m = state.m & ~state.e1;
        state.U1 ^= state.j0;
        // The inner assignment runs first: m becomes m ^ U1, that value is XORed into p2, and the
        // outer assignment then stores the same p2 again.
        state.p2 = state.p2 ^= (state.m ^= state.U1);
        state.A2 = (state.A2 ^= state.U1) & state.C1;
        // A2 takes the old R0 before R0 is overwritten on the same line. Swapping these two
        // statements would feed the new value j0 ^ s1 into A2 instead.
        state.A2 ^= state.R0; state.R0 = state.j0 ^ state.s1;
        // R0 is masked by e1 and then permanently becomes R0 ^ C0. C0 takes that result with the
        // C1 bits cleared.
        state.R0 = state.R0 & state.e1; state.C0 = (state.R0 ^= state.C0) & ~state.C1;
        state.C0 |= state.m0; state.C0 = (state.C0 ^= state.A2);
        state.x = state.x ^= state.C0;
        state.C0 = state.s1 | state.j0;
        state.C0 ^= state.K1; state.t0 = state.t0 ^= state.C0;
        state.t0 = ~state.t0 & state.C1;
        state.t0 = (state.t0 ^ state.N0) & ~state.m0;
        // Java binds & before ^, so this is ~((~s1 & j0) ^ P0) & e1. The same precedence governs
        // the later mixed expressions.
        state.N0 = ~(~state.s1 & state.j0 ^ state.P0) & state.e1;
        // C0 is rebuilt from s1 | j0. Its earlier values have already been folded into x and t0,
        // so reusing it as a temporary loses nothing.
        state.C0 = state.s1 | state.j0; state.C0 = ~(state.C0 ^= state.F) & state.e1;
        state.C &= ~state.K1; state.J = state.J ^= (state.C ^= state.r0);
        state.G1 ^= state.J;
        state.J = (state.u1 | state.G1) ^ state.V1;
        state.l0 = state.l0 ^= state.J;
        state.G1 = state.G1 & state.u1 ^ state.V1;
        state.b0 ^= state.G1;
        // K1 changes here, so every later use of K1 sees K1 ^ P0, while j0 and i2 still hold the
        // split of the earlier K1. Moving this line would change G1, c2, s1 and n0.
        state.K1 ^= state.P0;
        state.G1 = state.j0 ^ ~state.s1 & state.K1;
        state.N0 = ~(state.G1 ^ state.N0) & state.C1;
        state.G1 = (state.s1 | state.K1) ^ state.K1;
        state.C0 = (state.C0 ^ state.G1) & state.C1;
        state.c2 = (state.c2 ^ state.K1) & state.e1 & state.C1;
        // This parses as p2 ^ ((i2 ^ c2) | m0). m0 forces bits on before the XOR with p2, which
        // already carries m ^ U1.
        state.c2 = state.p2 ^ (state.i2 ^ state.c2 | state.m0);
        state.f ^= state.c2;
        // s1 changes only after its last use in the old form. The p and n0 steps below read the
        // new s1.
        state.s1 ^= state.K1;
        state.p ^= state.s1;
        state.N0 ^= state.p;
        state.C2 ^= state.N0;
        // This is an XNOR: each bit of n1 is set where C2 and the previous n1 agree.
        state.n1 = ~(state.C2 ^ state.n1);
        state.n0 = (state.K1 ^ state.n0) & state.e1 ^ state.s1;
        state.C0 ^= state.n0;
        // C0 and t0 both end in l1, so these last three statements form one chain and must keep
        // this order.
        state.t0 ^= state.C0;
        state.l1 ^= state.t0;
        // One local is reused for every word. Each group loads a field into i while storing its
        // low byte, then takes the other three bytes from the same i.
        int i;
        // Word k of the output goes to indexes 4k to 4k + 3, so ret needs at least 256 bytes. A
        // shorter array throws ArrayIndexOutOfBoundsException partway through, after the state has
        // already been mixed and the earlier bytes written.
        ret[0] = (byte)(i = state.L0);
        ret[1] = (byte)(i >>> 8);
        ret[2] = (byte)(i >>> 16);
        // Masking with 0xFF000000 before >>> 24 gives the same byte as i >>> 24 alone. For i =
        // 0x11223344 the four writes store 0x44, 0x33, 0x22, 0x11 at increasing indexes, which is
        // little-endian order.
        ret[3] = (byte)((i & 0xFF000000) >>> 24);
        ret[4] = (byte)(i = state.e2);
        ret[5] = (byte)(i >>> 8);
        ret[6] = (byte)(i >>> 16);
        ret[7] = (byte)((i & 0xFF000000) >>> 24);
        // n1 is written just after the mixing set it to the XNOR with C2, so these bytes reflect
        // the current call.
        ret[8] = (byte)(i = state.n1);
        ret[9] = (byte)(i >>> 8);
        ret[10] = (byte)(i >>> 16);
        ret[11] = (byte)((i & 0xFF000000) >>> 24);
        ret[12] = (byte)(i = state.d1);
        ret[13] = (byte)(i >>> 8);
        ret[14] = (byte)(i >>> 16);
        ret[15] = (byte)((i & 0xFF000000) >>> 24);
        ret[16] = (byte)(i = state.f);
        ret[17] = (byte)(i >>> 8);
        ret[18] = (byte)(i >>> 16);
        ret[19] = (byte)((i & 0xFF000000) >>> 24);
        ret[20] = (byte)(i = state.e);
        ret[21] = (byte)(i >>> 8);
        ret[22] = (byte)(i >>> 16);
        ret[23] = (byte)((i & 0xFF000000) >>> 24);
        ret[24] = (byte)(i = state.h);
        ret[25] = (byte)(i >>> 8);
        ret[26] = (byte)(i >>> 16);
        ret[27] = (byte)((i & 0xFF000000) >>> 24);
        // C1 is read by the mixing but never assigned in it, so this word equals its value on
        // entry.
        ret[28] = (byte)(i = state.C1);
        ret[29] = (byte)(i >>> 8);
        ret[30] = (byte)(i >>> 16);
        ret[31] = (byte)((i & 0xFF000000) >>> 24);
        ret[32] = (byte)(i = state.j);
        ret[33] = (byte)(i >>> 8);
        ret[34] = (byte)(i >>> 16);
        ret[35] = (byte)((i & 0xFF000000) >>> 24);
        ret[36] = (byte)(i = state.w2);
        ret[37] = (byte)(i >>> 8);
        ret[38] = (byte)(i >>> 16);
        ret[39] = (byte)((i & 0xFF000000) >>> 24);
        ret[40] = (byte)(i = state.z1);
        ret[41] = (byte)(i >>> 8);
        ret[42] = (byte)(i >>> 16);
        ret[43] = (byte)((i & 0xFF000000) >>> 24);
        ret[44] = (byte)(i = state.k);
        ret[45] = (byte)(i >>> 8);
        ret[46] = (byte)(i >>> 16);
        ret[47] = (byte)((i & 0xFF000000) >>> 24);
        ret[48] = (byte)(i = state.G0);
        ret[49] = (byte)(i >>> 8);
        ret[50] = (byte)(i >>> 16);
        ret[51] = (byte)((i & 0xFF000000) >>> 24);
        ret[52] = (byte)(i = state.D1);
        ret[53] = (byte)(i >>> 8);
        ret[54] = (byte)(i >>> 16);
        ret[55] = (byte)((i & 0xFF000000) >>> 24);
        ret[56] = (byte)(i = state.X0);
        ret[57] = (byte)(i >>> 8);
        ret[58] = (byte)(i >>> 16);
        ret[59] = (byte)((i & 0xFF000000) >>> 24);
        ret[60] = (byte)(i = state.o);
        ret[61] = (byte)(i >>> 8);
        ret[62] = (byte)(i >>> 16);
        ret[63] = (byte)((i & 0xFF000000) >>> 24);
        // l1 holds the final value of the C0 and t0 chain that ends the mixing.
        ret[64] = (byte)(i = state.l1);
        ret[65] = (byte)(i >>> 8);
        ret[66] = (byte)(i >>> 16);
        ret[67] = (byte)((i & 0xFF000000) >>> 24);
        ret[68] = (byte)(i = state.c1);
        ret[69] = (byte)(i >>> 8);
        ret[70] = (byte)(i >>> 16);
        ret[71] = (byte)((i & 0xFF000000) >>> 24);
        ret[72] = (byte)(i = state.p0);
        ret[73] = (byte)(i >>> 8);
        ret[74] = (byte)(i >>> 16);
        ret[75] = (byte)((i & 0xFF000000) >>> 24);
        ret[76] = (byte)(i = state.b1);
        ret[77] = (byte)(i >>> 8);
        ret[78] = (byte)(i >>> 16);
        ret[79] = (byte)((i & 0xFF000000) >>> 24);
        ret[80] = (byte)(i = state.v);
        ret[81] = (byte)(i >>> 8);
        ret[82] = (byte)(i >>> 16);
        ret[83] = (byte)((i & 0xFF000000) >>> 24);
        ret[84] = (byte)(i = state.u);
        ret[85] = (byte)(i >>> 8);
        ret[86] = (byte)(i >>> 16);
        ret[87] = (byte)((i & 0xFF000000) >>> 24);
        ret[88] = (byte)(i = state.x);
        ret[89] = (byte)(i >>> 8);
        ret[90] = (byte)(i >>> 16);
        ret[91] = (byte)((i & 0xFF000000) >>> 24);
        ret[92] = (byte)(i = state.w);
        ret[93] = (byte)(i >>> 8);
        ret[94] = (byte)(i >>> 16);
        ret[95] = (byte)((i & 0xFF000000) >>> 24);
        ret[96] = (byte)(i = state.E1);
        ret[97] = (byte)(i >>> 8);
        ret[98] = (byte)(i >>> 16);
        ret[99] = (byte)((i & 0xFF000000) >>> 24);
        ret[100] = (byte)(i = state.N1);
        ret[101] = (byte)(i >>> 8);
        ret[102] = (byte)(i >>> 16);
        ret[103] = (byte)((i & 0xFF000000) >>> 24);
        ret[104] = (byte)(i = state.F0);
        ret[105] = (byte)(i >>> 8);
        ret[106] = (byte)(i >>> 16);
        ret[107] = (byte)((i & 0xFF000000) >>> 24);
        ret[108] = (byte)(i = state.A);
        ret[109] = (byte)(i >>> 8);
        ret[110] = (byte)(i >>> 16);
        ret[111] = (byte)((i & 0xFF000000) >>> 24);
        ret[112] = (byte)(i = state.D);
        ret[113] = (byte)(i >>> 8);
        ret[114] = (byte)(i >>> 16);
        ret[115] = (byte)((i & 0xFF000000) >>> 24);
        ret[116] = (byte)(i = state.U);
        ret[117] = (byte)(i >>> 8);
        ret[118] = (byte)(i >>> 16);
        ret[119] = (byte)((i & 0xFF000000) >>> 24);
        ret[120] = (byte)(i = state.H1);
        ret[121] = (byte)(i >>> 8);
        ret[122] = (byte)(i >>> 16);
        ret[123] = (byte)((i & 0xFF000000) >>> 24);
        ret[124] = (byte)(i = state.h1);
        ret[125] = (byte)(i >>> 8);
        ret[126] = (byte)(i >>> 16);
        ret[127] = (byte)((i & 0xFF000000) >>> 24);
        ret[128] = (byte)(i = state.i1);
        ret[129] = (byte)(i >>> 8);
        ret[130] = (byte)(i >>> 16);
        ret[131] = (byte)((i & 0xFF000000) >>> 24);
        ret[132] = (byte)(i = state.G);
        ret[133] = (byte)(i >>> 8);
        ret[134] = (byte)(i >>> 16);
        ret[135] = (byte)((i & 0xFF000000) >>> 24);
        ret[136] = (byte)(i = state.T0);
        ret[137] = (byte)(i >>> 8);
        ret[138] = (byte)(i >>> 16);
        ret[139] = (byte)((i & 0xFF000000) >>> 24);
        ret[140] = (byte)(i = state.m2);
        ret[141] = (byte)(i >>> 8);
        ret[142] = (byte)(i >>> 16);
        ret[143] = (byte)((i & 0xFF000000) >>> 24);
        ret[144] = (byte)(i = state.L);
        ret[145] = (byte)(i >>> 8);
        ret[146] = (byte)(i >>> 16);
        ret[147] = (byte)((i & 0xFF000000) >>> 24);
        ret[148] = (byte)(i = state.l2);
        ret[149] = (byte)(i >>> 8);
        ret[150] = (byte)(i >>> 16);
        ret[151] = (byte)((i & 0xFF000000) >>> 24);
        ret[152] = (byte)(i = state.R1);
        ret[153] = (byte)(i >>> 8);
        ret[154] = (byte)(i >>> 16);
        ret[155] = (byte)((i & 0xFF000000) >>> 24);
        ret[156] = (byte)(i = state.X);
        ret[157] = (byte)(i >>> 8);
        ret[158] = (byte)(i >>> 16);
        ret[159] = (byte)((i & 0xFF000000) >>> 24);
        ret[160] = (byte)(i = state.P);
        ret[161] = (byte)(i >>> 8);
        ret[162] = (byte)(i >>> 16);
        ret[163] = (byte)((i & 0xFF000000) >>> 24);
        ret[164] = (byte)(i = state.i);
        ret[165] = (byte)(i >>> 8);
        ret[166] = (byte)(i >>> 16);
        ret[167] = (byte)((i & 0xFF000000) >>> 24);
        ret[168] = (byte)(i = state.e0);
        ret[169] = (byte)(i >>> 8);
        ret[170] = (byte)(i >>> 16);
        ret[171] = (byte)((i & 0xFF000000) >>> 24);
        ret[172] = (byte)(i = state.a0);
        ret[173] = (byte)(i >>> 8);
        ret[174] = (byte)(i >>> 16);
        ret[175] = (byte)((i & 0xFF000000) >>> 24);
        ret[176] = (byte)(i = state.T);
        ret[177] = (byte)(i >>> 8);
        ret[178] = (byte)(i >>> 16);
        ret[179] = (byte)((i & 0xFF000000) >>> 24);
        // P0 is likewise only read during the mixing, so these bytes carry the same value that was
        // used to split K1.
        ret[180] = (byte)(i = state.P0);
        ret[181] = (byte)(i >>> 8);
        ret[182] = (byte)(i >>> 16);
        ret[183] = (byte)((i & 0xFF000000) >>> 24);
        ret[184] = (byte)(i = state.V);
        ret[185] = (byte)(i >>> 8);
        ret[186] = (byte)(i >>> 16);
        ret[187] = (byte)((i & 0xFF000000) >>> 24);
        ret[188] = (byte)(i = state.s0);
        ret[189] = (byte)(i >>> 8);
        ret[190] = (byte)(i >>> 16);
        ret[191] = (byte)((i & 0xFF000000) >>> 24);
        ret[192] = (byte)(i = state.l);
        ret[193] = (byte)(i >>> 8);
        ret[194] = (byte)(i >>> 16);
        ret[195] = (byte)((i & 0xFF000000) >>> 24);
        ret[196] = (byte)(i = state.J0);
        ret[197] = (byte)(i >>> 8);
        ret[198] = (byte)(i >>> 16);
        ret[199] = (byte)((i & 0xFF000000) >>> 24);
        ret[200] = (byte)(i = state.Z);
        ret[201] = (byte)(i >>> 8);
        ret[202] = (byte)(i >>> 16);
        ret[203] = (byte)((i & 0xFF000000) >>> 24);
        ret[204] = (byte)(i = state.D0);
        ret[205] = (byte)(i >>> 8);
        ret[206] = (byte)(i >>> 16);
        ret[207] = (byte)((i & 0xFF000000) >>> 24);
        // b0 was XORed with (G1 & u1) ^ V1 during the mixing.
        ret[208] = (byte)(i = state.b0);
        ret[209] = (byte)(i >>> 8);
        ret[210] = (byte)(i >>> 16);
        ret[211] = (byte)((i & 0xFF000000) >>> 24);
        ret[212] = (byte)(i = state.e1);
        ret[213] = (byte)(i >>> 8);
        ret[214] = (byte)(i >>> 16);
        ret[215] = (byte)((i & 0xFF000000) >>> 24);
        ret[216] = (byte)(i = state.d0);
        ret[217] = (byte)(i >>> 8);
        ret[218] = (byte)(i >>> 16);
        ret[219] = (byte)((i & 0xFF000000) >>> 24);
        ret[220] = (byte)(i = state.S);
        ret[221] = (byte)(i >>> 8);
        ret[222] = (byte)(i >>> 16);
        ret[223] = (byte)((i & 0xFF000000) >>> 24);
        ret[224] = (byte)(i = state.f2);
        ret[225] = (byte)(i >>> 8);
        ret[226] = (byte)(i >>> 16);
        ret[227] = (byte)((i & 0xFF000000) >>> 24);
        ret[228] = (byte)(i = state.F1);
        ret[229] = (byte)(i >>> 8);
        ret[230] = (byte)(i >>> 16);
        ret[231] = (byte)((i & 0xFF000000) >>> 24);
        ret[232] = (byte)(i = state.r1);
        ret[233] = (byte)(i >>> 8);
        ret[234] = (byte)(i >>> 16);
        ret[235] = (byte)((i & 0xFF000000) >>> 24);
        ret[236] = (byte)(i = state.s2);
        ret[237] = (byte)(i >>> 8);
        ret[238] = (byte)(i >>> 16);
        ret[239] = (byte)((i & 0xFF000000) >>> 24);
        ret[240] = (byte)(i = state.b2);
        ret[241] = (byte)(i >>> 8);
        ret[242] = (byte)(i >>> 16);
        ret[243] = (byte)((i & 0xFF000000) >>> 24);
        ret[244] = (byte)(i = state.E0);
        ret[245] = (byte)(i >>> 8);
        ret[246] = (byte)(i >>> 16);
        ret[247] = (byte)((i & 0xFF000000) >>> 24);
        // l0 was XORed with (u1 | G1) ^ V1, where G1 had already absorbed J.
        ret[248] = (byte)(i = state.l0);
        ret[249] = (byte)(i >>> 8);
        ret[250] = (byte)(i >>> 16);
        ret[251] = (byte)((i & 0xFF000000) >>> 24);
        // This is the last word: K0 fills indexes 252 to 255. Nothing past index 255 is touched,
        // so a larger ret keeps its remaining bytes.
        ret[252] = (byte)(i = state.K0);
        ret[253] = (byte)(i >>> 8);
        ret[254] = (byte)(i >>> 16);
        ret[255] = (byte)((i & 0xFF000000) >>> 24);
    }
}
