package crypto.block;

/**
 * Writes a state block into a caller's buffer.
 */
public interface StateWriter {
    /**
     * Fills ret, the buffer the caller supplies, from chaos; nothing is returned.
     */
    void writeState(byte[] chaos, byte[] ret);
}
