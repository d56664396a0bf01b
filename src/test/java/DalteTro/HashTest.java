/*
 * Checks that CryptoUtil builds hashes by name and that Md5Hash matches the platform
 * MessageDigest. Expected hex digests are compared for the whole input and for an offset-and-count
 * slice. Md5Hash is also checked when fed piecewise and past a large total length. An unknown name
 * must fail with error code 202.
 */
package DalteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class HashTest {

    private static final byte[] ABC = "abc".getBytes(StandardCharsets.US_ASCII);
    private static final String MD5_ABC = "900150983cd24fb0d6963f7d28e17f72";
    private static final String SHA1_ABC = "a9993e364706816aba3e25717850c26c9cd0d89d";

    /**
     * Hashes the whole array and returns lowercase hex, the default of HexFormat.of().
     */
    private static String hash(String name, byte[] data) throws CryptoException {
        return HexFormat.of().formatHex(CryptoUtil.computeHashRange(name, data, false));
    }

    @Test
    void everyNameGivesItsPublishedDigest() throws Exception {
        assertEquals(MD5_ABC, hash("MD5", ABC));
        assertEquals(SHA1_ABC, hash("sha1", ABC));
        assertEquals("da853b0d3f88d99b30283a69e6ded6bb", hash("md2", ABC));
        assertEquals("a448017aaf21d8525fc10ae87aa6729d", hash("md4", ABC));
        // md5sha1 outputs the 16-byte MD5 digest followed by the 20-byte SHA-1 digest, 36 bytes in
        // all.
        assertEquals(MD5_ABC + SHA1_ABC, hash("md5sha1", ABC));
        // 288 equals 36 bytes times 8, the combined output size in bits.
        assertEquals(288, CryptoUtil.getBlockBits(CryptoUtil.createHash("md5sha1", false)));
    }

    @Test
    void computeHashTakesOffsetAndCount() throws Exception {
        byte[] buffer = "xxabcyy".getBytes(StandardCharsets.US_ASCII);
        // Offset 2 and count 3 select "abc" from "xxabcyy", so the result must equal SHA-1 of
        // "abc".
        assertEquals(SHA1_ABC, HexFormat.of().formatHex(CryptoUtil.computeHash("SHA1", buffer, 2, 3, false)));
    }

    @Test
    void md5FedInPiecesAcrossBlockEdges() throws Exception {
        MessageDigest reference = MessageDigest.getInstance("MD5");
        Md5Hash md5 = new Md5Hash();
        // Lengths 50 to 135 cross the 56-byte padding threshold and the 64- and 128-byte block
        // edges, and 13-byte pieces never line up with a block.
        for (int len = 50; len <= 135; len++) {
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                data[i] = (byte) (i * 31 + len);
            }
            // One instance serves every length, so it is reset before each message.
            md5.reset();
            for (int off = 0; off < len; off += 13) {
                md5.update(data, off, Math.min(13, len - off));
            }
            assertArrayEquals(reference.digest(data), md5.digest(), "length " + len);
        }
    }

    @Test
    void md5CountsLengthPast256MiB() throws Exception {
        MessageDigest reference = MessageDigest.getInstance("MD5");
        Md5Hash md5 = new Md5Hash();
        // 257 chunks of 1 MiB exceed 2^28 bytes, which is 2^31 bits and past a signed 32-bit bit
        // count.
        byte[] chunk = new byte[1 << 20];
        for (int i = 0; i < 257; i++) {
            md5.update(chunk, 0, chunk.length);
            reference.update(chunk);
        }
        md5.update(ABC, 0, ABC.length);
        reference.update(ABC);
        assertArrayEquals(reference.digest(), md5.digest());
    }

    @Test
    void unknownNameIsError202() {
        // A hyphenated name is not accepted.
        CryptoError error = assertThrows(CryptoError.class, () -> CryptoUtil.createHash("md-5", false));
        assertEquals(202, error.code);
    }
}
