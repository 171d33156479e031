package crypto.block;

/**
 * Parameters handed to a StateSerializer when it is made; it keeps none of them.
 */
public final class CipherParams {
}
