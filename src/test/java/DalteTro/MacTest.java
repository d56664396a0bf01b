/*
 * Checks HMAC-MD5 and HMAC-SHA1 from CryptoUtil.createMac against fixed expected tags, including
 * keys longer than the 64-byte block. It also checks that a keyed MAC can be reused for a second
 * message without rekeying. An unsupported algorithm name must fail with error code 202.
 */
package DalteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class MacTest {

    private static byte[] bytes(int value, int count) {
        byte[] b = new byte[count];
        Arrays.fill(b, (byte) value);
        return b;
    }

    /**
     * Keys the given MAC, feeds the ASCII message and returns the finished tag as lowercase hex,
     * leaving the MAC keyed for later use.
     */
    private static String mac(MacAlgorithm mac, byte[] key, String data) throws CryptoException {
        CryptoUtil.initMacKey(mac, key);
        byte[] message = data.getBytes(StandardCharsets.US_ASCII);
        mac.update(message, 0, message.length);
        return HexFormat.of().formatHex(CryptoUtil.finishMac(mac));
    }

    private static final String LONG_KEY_DATA = "Test Using Larger Than Block-Size Key - Hash Key First";

    @Test
    void rfc2202Cases() throws Exception {
        MacAlgorithm md5 = CryptoUtil.createMac("HMACMD5", false);
        assertEquals("9294727a3638bb1c13f48ef8158bfc9d", mac(md5, bytes(0x0b, 16), "Hi There"));
        // An 80-byte key is longer than the 64-byte block, so HMAC hashes the key before use.
        assertEquals("6b1ab7fe4bd7bf8f0b62e6ce61b9d0cd", mac(md5, bytes(0xaa, 80), LONG_KEY_DATA));

        MacAlgorithm sha1 = CryptoUtil.createMac("hmacsha1", false);
        assertEquals("b617318655057264e28bc0b6fb378c8ef146be00", mac(sha1, bytes(0x0b, 20), "Hi There"));
        assertEquals("aa4ae5e15272d00e95705637ce8a3b55ed402112", mac(sha1, bytes(0xaa, 80), LONG_KEY_DATA));
    }

    @Test
    void secondMessageOnTheSameKey() throws Exception {
        MacAlgorithm md5 = CryptoUtil.createMac("hmacmd5", false);
        byte[] jefe = "Jefe".getBytes(StandardCharsets.US_ASCII);
        // The first tag is discarded; the next steps rely on finishMac keeping the "Jefe" key, so
        // the second message is MACed without calling initMacKey again.
        mac(md5, jefe, "first message");
        byte[] message = "what do ya want for nothing?".getBytes(StandardCharsets.US_ASCII);
        md5.update(message, 0, message.length);
        assertEquals("750c783e6ab0b503eaa86e310a5db738", HexFormat.of().formatHex(CryptoUtil.finishMac(md5)));
    }

    @Test
    void unknownNameIsError202() {
        // SHA-256 HMAC is not among the accepted names.
        CryptoError error = assertThrows(CryptoError.class, () -> CryptoUtil.createMac("hmacsha256", false));
        assertEquals(202, error.code);
    }
}
