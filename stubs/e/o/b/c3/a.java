package e.o.b.c3;

/**
 * Stand-in for the Vungle SDK's error (an ad service, not served here; ad.playback.error.AdError is
 * the same error): a carries its code.
 */
public class a extends Exception {
    public final int a;

    public a(int code) {
        super("Ad error " + code);
        this.a = code;
    }
}
