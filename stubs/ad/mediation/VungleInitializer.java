package ad.mediation;

/**
 * Stand-in for the mediation adapter's SDK initializer (an ad SDK adapter, not served here): only
 * its listener.
 */
public class VungleInitializer {
    public interface InitializationListener {
        /** Initialized. */
        void onInitializeSuccess();

        /** Initialization failed. */
        void onInitializeError(String errorMessage);
    }
}
