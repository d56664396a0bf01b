/*
 * Tests CryptoUtil's RSA and DSA signing and verification, RSA encryption and DSA key-size checks,
 * comparing with the JDK's Signature and Cipher where a fixed reference result exists. makeKeys
 * generates one 1024-bit RSA pair and one 1024-bit DSA pair before any test, and all tests share
 * them.
 */
package DalteTro;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import javax.crypto.Cipher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AsymmetricTest {

    private static final byte[] DATA = "The quick brown fox".getBytes(StandardCharsets.US_ASCII);
    /**
     * The raw JDK pair is kept so the reference Signature and Cipher can use the keys directly.
     */
    private static KeyPair rsaPair;
    private static RsaKey rsaKey;
    private static DsaKey dsaKey;

    @BeforeAll
    static void makeKeys() throws Exception {
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(1024);
        rsaPair = rsa.generateKeyPair();
        rsaKey = new RsaKey((RSAPublicKey) rsaPair.getPublic(), (RSAPrivateKey) rsaPair.getPrivate());
        KeyPairGenerator dsa = KeyPairGenerator.getInstance("DSA");
        dsa.initialize(1024);
        KeyPair dsaPair = dsa.generateKeyPair();
        dsaKey = new DsaKey((DSAPublicKey) dsaPair.getPublic(), (DSAPrivateKey) dsaPair.getPrivate());
    }

    @Test
    void rsaSignAndVerify() throws Exception {
        // With "md5sha1", RsaAlgorithm signs the 36 digest bytes alone, without a DigestInfo
        // prefix.
        for (String hash : new String[] {"sha1", "md5", "md5sha1"}) {
            byte[] sig = CryptoUtil.hashAndSign(rsaKey, DATA, hash, false);
            assertTrue(CryptoUtil.hashAndVerify(rsaKey, sig, DATA, hash, false), hash);
            // A signature over different data must make verification return false, not throw.
            assertFalse(CryptoUtil.hashAndVerify(rsaKey, sig, "changed".getBytes(StandardCharsets.US_ASCII), hash, false), hash);
        }
        // PKCS#1 v1.5 signatures are deterministic, so a byte-for-byte match with SHA1withRSA
        // shows the DigestInfo encoding is right; "SHA1" in upper case also works because
        // digestInfo lower-cases the name.
        Signature reference = Signature.getInstance("SHA1withRSA");
        reference.initSign(rsaPair.getPrivate());
        reference.update(DATA);
        assertArrayEquals(reference.sign(), CryptoUtil.hashAndSign(rsaKey, DATA, "SHA1", false));
    }

    @Test
    void dsaSignAndVerify() throws Exception {
        // DSA signatures vary from run to run, so only the round trip and the rejection of changed
        // data are checked.
        byte[] sig = CryptoUtil.hashAndSign(dsaKey, DATA, "sha1", false);
        assertTrue(CryptoUtil.hashAndVerify(dsaKey, sig, DATA, "sha1", false));
        assertFalse(CryptoUtil.hashAndVerify(dsaKey, sig, "changed".getBytes(StandardCharsets.US_ASCII), "sha1", false));
    }

    @Test
    void rsaEncryptAndDecrypt() throws Exception {
        byte[] encrypted = CryptoUtil.publicKeyEncrypt(rsaKey, DATA, false);
        assertArrayEquals(DATA, CryptoUtil.publicKeyDecrypt(rsaKey, encrypted, false, false));

        Cipher oaep = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        oaep.init(Cipher.ENCRYPT_MODE, rsaPair.getPublic());
        // Third argument true selects OAEP with SHA-1 and MGF1, matching the reference
        // transformation.
        assertArrayEquals(DATA, CryptoUtil.publicKeyDecrypt(rsaKey, oaep.doFinal(DATA), true, false));

        // Encrypting with a DSA key is refused, and the message names the algorithm "DSA".
        CryptoException error = assertThrows(CryptoException.class, () -> CryptoUtil.publicKeyEncrypt(dsaKey, DATA, false));
        assertTrue(error.getMessage().contains("\"DSA\""));
    }

    @Test
    void dsaKeySizes() throws Exception {
        AsymmetricAlgorithm dsa = CryptoUtil.createAsymmetric("dsa", false);
        // 1536 falls between DSA's two ranges, 512 to 1024 in steps of 64 and 2048 to 3072 in
        // steps of 1024, so it is rejected.
        CryptoException error = assertThrows(CryptoException.class, () -> CryptoUtil.setKeySize(dsa, 1536));
        assertEquals("Invalid key size: must be a multiple of 64 bits between 512 and 3072.", error.getMessage());
        // 2048 is the first size of the second range.
        CryptoUtil.setKeySize(dsa, 2048);
        assertEquals(2048, CryptoUtil.getKeySize(dsa));
    }
}
