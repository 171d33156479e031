package e.f.a.c.m;

/**
 * Stand-in for the mediation adapter's SDK initializer (an ad SDK adapter, not served here): only
 * its listener.
 */
public class c_2 {
    public interface a {
        /** Initialized. */
        void a();

        /** Initialization failed. */
        void b(String errorMessage);
    }
}
