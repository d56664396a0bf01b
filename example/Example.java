/*
 * A short tour of CryptoUtil: run it with `mvn -B -q compile exec:exec`.
 */
import DalteTro.*;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.*;
import java.util.Arrays;
import java.util.HexFormat;
import javax.crypto.Cipher;

/**
 * Each line prints one result, so the hex digests and the round-trip flags can be read straight
 * from the output.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        HexFormat hex = HexFormat.of();
        byte[] text = "Hello, Back end".getBytes(StandardCharsets.UTF_8);

        // Hashes the whole text in one call and prints the 16-byte MD5 digest as hex.
        System.out.println("MD5:       " + hex.formatHex(CryptoUtil.computeHashRange("MD5", text, false)));

        MacAlgorithm mac = CryptoUtil.createMac("HMACSHA1", false);
        // The six-byte key is shorter than HmacBase's 64-byte block, so it is zero-filled to the
        // block rather than hashed first.
        CryptoUtil.initMacKey(mac, "secret".getBytes(StandardCharsets.UTF_8));
        mac.update(text, 0, text.length);
        System.out.println("HMAC-SHA1: " + hex.formatHex(CryptoUtil.finishMac(mac)));

        // 300 is not a multiple of 16: 300 mod 16 is 12, so PKCS#7 adds four bytes of value 4 and
        // the ciphertext is 304 bytes.
        byte[] plain = new byte[300];
        Arrays.fill(plain, (byte) 'x');
        BlockCipher aes = (BlockCipher) CryptoUtil.createSymmetric("AES", false);
        // A 16-byte key gives a 128-bit key size, so AesCipher sets 128 / 32 + 6 = 10 rounds;
        // setting a 16-byte iv selects CBC instead of ECB.
        CryptoUtil.setKey(aes, new byte[16]);
        CryptoUtil.setIv(aes, new byte[16]);
        ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
        CryptoUtil.processStream(aes, new ByteArrayInputStream(plain), encrypted);
        // BlockCipher dropped its Cipher after the final block of the encryption, so the next
        // message builds a new one in decrypt mode under the same key and iv.
        CryptoUtil.setMode(aes, Cipher.DECRYPT_MODE);
        ByteArrayOutputStream decrypted = new ByteArrayOutputStream();
        CryptoUtil.processStream(aes, new ByteArrayInputStream(encrypted.toByteArray()), decrypted);
        System.out.println("AES:       " + encrypted.size() + " bytes, decrypts back: "
                + Arrays.equals(plain, decrypted.toByteArray()));

        KeyPair rsaPair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        RsaKey rsaKey = new RsaKey((RSAPublicKey) rsaPair.getPublic(), (RSAPrivateKey) rsaPair.getPrivate());
        // For "sha1", RsaAlgorithm puts the SHA-1 DigestInfo prefix before the digest and signs it
        // with NONEwithRSA.
        byte[] rsaSig = CryptoUtil.hashAndSign(rsaKey, text, "sha1", false);
        System.out.println("RSA sign:  verifies " + CryptoUtil.hashAndVerify(rsaKey, rsaSig, text, "sha1", false));

        KeyPairGenerator dsaGenerator = KeyPairGenerator.getInstance("DSA");
        // DsaAlgorithm uses NONEwithDSA, which takes only 20-byte digests, so this signature also
        // uses "sha1".
        dsaGenerator.initialize(1024);
        KeyPair dsaPair = dsaGenerator.generateKeyPair();
        DsaKey dsaKey = new DsaKey((DSAPublicKey) dsaPair.getPublic(), (DSAPrivateKey) dsaPair.getPrivate());
        byte[] dsaSig = CryptoUtil.hashAndSign(dsaKey, text, "sha1", false);
        System.out.println("DSA sign:  verifies " + CryptoUtil.hashAndVerify(dsaKey, dsaSig, text, "sha1", false));

        // Encrypts with the public half using PKCS#1 v1.5; passing false to the decrypt call keeps
        // PKCS#1 v1.5 rather than OAEP.
        byte[] sealed = CryptoUtil.publicKeyEncrypt(rsaKey, text, false);
        System.out.println("RSA:       decrypts back: "
                + Arrays.equals(text, CryptoUtil.publicKeyDecrypt(rsaKey, sealed, false, false)));
    }
}
