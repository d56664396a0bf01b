/*
 * Tests BlockCipher through CryptoUtil.processStream against javax.crypto reference ciphers. It
 * covers CBC with PKCS#7 padding both ways for AES, Triple DES and DES; ECB without padding; empty
 * input; bad padding; and the key, iv and round rules. Input goes through a stream that caps each
 * read, so block boundaries fall in different places within reads. One cipher object serves every
 * message in both directions, which works because setMode is called before each run and
 * BlockCipher drops its Cipher after each final block.
 */
package DalteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.Random;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

class BlockCipherTest {

    /**
     * A fixed seed makes keys, ivs and data the same on every run.
     */
    private static final Random RANDOM = new Random(1);

    private static byte[] random(int len) {
        byte[] b = new byte[len];
        RANDOM.nextBytes(b);
        return b;
    }

    /** Gives at most chunk bytes a read; 0 gives whole reads. */
    private static InputStream stream(byte[] data, int chunk) {
        return new FilterInputStream(new ByteArrayInputStream(data)) {
            @Override
            public int read(byte[] b, int off, int len) throws java.io.IOException {
                // The cap keeps each read short of a whole block whenever chunk is 5 or 7.
                return super.read(b, off, chunk == 0 ? len : Math.min(len, chunk));
            }
        };
    }

    private static byte[] run(BlockCipher cipher, int mode, byte[] data, int chunk) throws Exception {
        CryptoUtil.setMode(cipher, mode);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int total = CryptoUtil.processStream(cipher, stream(data, chunk), out);
        // The count returned by processStream must equal the bytes actually written.
        assertEquals(out.size(), total);
        return out.toByteArray();
    }

    @Test
    void processStreamMatchesJavaxCryptoBothWays() throws Exception {
        // Columns: the name given to createSymmetric, the JCA cipher name, and the key length in
        // bytes.
        String[][] ciphers = {{"AES-128", "AES", "16"}, {"aes256", "AES", "32"}, {"3DES", "DESede", "24"}, {"DES", "DES", "8"}};
        for (String[] c : ciphers) {
            BlockCipher cipher = (BlockCipher) CryptoUtil.createSymmetric(c[0], false);
            byte[] key = random(Integer.parseInt(c[2]));
            int block = CryptoUtil.getOutputBlockSize(cipher);
            byte[] iv = random(block);
            CryptoUtil.setKey(cipher, key);
            CryptoUtil.setIv(cipher, iv);
            // JCA's PKCS5Padding is the same byte padding as PKCS#7 for these 8- and 16-byte
            // blocks.
            Cipher reference = Cipher.getInstance(c[1] + "/CBC/PKCS5Padding");
            reference.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, c[1]), new IvParameterSpec(iv));
            // 16 is a whole AES block, so a full pad block is added (32 bytes out); block * 1001 +
            // 3 spans many reads with a partial last block.
            for (int len : new int[] {15, 16, 17, block * 1001 + 3}) {
                byte[] plain = random(len);
                byte[] expected = reference.doFinal(plain);
                for (int chunk : new int[] {0, 5, 7}) {
                    String what = c[0] + " length " + len + " chunk " + chunk;
                    assertArrayEquals(expected, run(cipher, Cipher.ENCRYPT_MODE, plain, chunk), what);
                    assertArrayEquals(plain, run(cipher, Cipher.DECRYPT_MODE, expected, chunk), what);
                }
            }
        }
    }

    @Test
    void emptyStreamGivesNothing() throws Exception {
        BlockCipher cipher = (BlockCipher) CryptoUtil.createSymmetric("aes", false);
        CryptoUtil.setKey(cipher, random(16));
        // An empty input gives no output at all, not a lone padding block.
        assertEquals(0, run(cipher, Cipher.ENCRYPT_MODE, new byte[0], 0).length);
    }

    @Test
    void noPaddingAndEcbWithoutIv() throws Exception {
        byte[] key = random(16);
        byte[] plain = random(48);
        BlockCipher cipher = (BlockCipher) CryptoUtil.createSymmetric("aes", false);
        CryptoUtil.setKey(cipher, key);
        // With no padding and no iv set, the cipher runs ECB; 48 bytes are exactly three AES
        // blocks.
        CryptoUtil.setPadMode(cipher, SymmetricAlgorithm.PADDING_NONE);
        Cipher reference = Cipher.getInstance("AES/ECB/NoPadding");
        reference.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        byte[] encrypted = run(cipher, Cipher.ENCRYPT_MODE, plain, 0);
        assertArrayEquals(reference.doFinal(plain), encrypted);
        assertArrayEquals(plain, run(cipher, Cipher.DECRYPT_MODE, encrypted, 0));
        // Twenty bytes are not a whole number of blocks, and with no padding the JCA Cipher
        // rejects them, which surfaces as a CryptoException.
        assertThrows(CryptoException.class, () -> run(cipher, Cipher.ENCRYPT_MODE, random(20), 0));
    }

    @Test
    void badPaddingIsRefused() throws Exception {
        BlockCipher cipher = (BlockCipher) CryptoUtil.createSymmetric("aes", false);
        CryptoUtil.setKey(cipher, random(16));
        // Random ciphertext is decrypted with PKCS#7 on; the trailing pad bytes are expected to
        // fail the check and raise "Bad padding."
        assertThrows(CryptoException.class, () -> run(cipher, Cipher.DECRYPT_MODE, random(32), 0));
    }

    @Test
    void keySizesRoundsAndNames() throws Exception {
        SymmetricAlgorithm aes = CryptoUtil.createSymmetric("AES", false);
        // AesCipher starts at its largest legal size, 256 bits, with 14 rounds.
        assertEquals(256, CryptoUtil.getKeySize(aes));
        assertEquals(14, CryptoUtil.getRounds(aes));
        CryptoUtil.setKey(aes, random(24));
        // A 24-byte key is 192 bits, so the rounds become 192 / 32 + 6 = 12.
        assertEquals(12, CryptoUtil.getRounds(aes));
        CryptoException error = assertThrows(CryptoException.class, () -> CryptoUtil.setKey(aes, random(20)));
        // Twenty bytes are 160 bits, which is not on AES's 64-bit step from 128 to 256.
        assertEquals("Invalid key size: must be a multiple of 64 bits between 128 and 256.", error.getMessage());
        // An 8-byte iv does not match AES's 16-byte block.
        assertThrows(CryptoException.class, () -> CryptoUtil.setIv(aes, random(8)));
        assertThrows(CryptoException.class, () -> CryptoUtil.createSymmetric("rc4", false));
    }
}
