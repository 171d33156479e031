package crypto.block

import com.google.android.gms.internal.ads.zzdc
import org.junit.Assert.assertEquals
import org.junit.Test
import java.nio.ByteBuffer
import java.nio.ByteOrder

class StateSerializerTest {
    @Test
    fun writesTheMixedWordsLittleEndianAtFourTimesTheirIndex() {
        val state = zzdc()
        // Every word gets bytes that differ from each other and from every other word's.
        zzdc::class.java.fields.forEachIndexed { i, f -> f.setInt(state, 0x01020304 * (i + 1) xor 0x5A000000) }
        // 256 bytes hold 64 four-byte words.
        val ret = ByteArray(256)

        // The first argument is empty; only the state's words are checked.
        StateSerializer(state, CipherParams()).writeState(ByteArray(0), ret)

        val out = ByteBuffer.wrap(ret).order(ByteOrder.LITTLE_ENDIAN)
        // L0 and K0 are only written; n1, l1 and l0 are written after the mixing changed them.
        for ((offset, word) in listOf(0 to state.L0, 8 to state.n1, 64 to state.l1, 248 to state.l0, 252 to state.K0)) {
            // Offsets are four times the word index: 248 is word 62 and 252 is word 63, the last
            // in 256 bytes.
            assertEquals("word at $offset", word, out.getInt(offset))
        }
    }
}
