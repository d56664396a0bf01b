/*
 * Checks CryptoUtil's big-integer-to-byte conversions and unsigned int shift against fixed
 * expected byte arrays and values.
 */
package DalteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import org.junit.jupiter.api.Test;

class ByteHelpersTest {

    @Test
    void bytesAndShiftsFollowTheirComments() {
        assertArrayEquals(new byte[] {(byte) 0xFF}, CryptoUtil.toUnsignedBytes(BigInteger.valueOf(255)));
        assertArrayEquals(new byte[0], CryptoUtil.toUnsignedBytes(BigInteger.ZERO));
        assertArrayEquals(new byte[] {0x00, (byte) 0x80}, CryptoUtil.toPositiveBytes(BigInteger.valueOf(-128)));
        // -8 is 0xFFFFFFF8; shifting right by one without copying the sign bit gives 0x7FFFFFFC.
        assertEquals(0x7FFFFFFC, CryptoUtil.unsignedShiftInt(-8, 1));
    }
}
