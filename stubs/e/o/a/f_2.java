package e.o.a;

/**
 * Stand-in for the mediation adapter's ad listener (an ad SDK adapter, not served here).
 */
public interface f_2 {
    /** Loaded. */
    void a();

    /** Clicked. */
    void b(String placementId);

    /** Ended. */
    void c(String placementId);

    /** Play failed. */
    void d(String placementId);

    /** Load failed, with the error code. */
    void e(int code);

    /** Left the application. */
    void f(String placementId);

    /** Started. */
    void g(String placementId);
}
