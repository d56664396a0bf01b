/*
 * RSA on java.security and javax.crypto. Signatures are PKCS#1 v1.5 over the DigestInfo of the
 * named hash (or the 36 bytes alone for md5sha1); encryption is PKCS#1 v1.5, and decryption takes
 * PKCS#1 v1.5 or OAEP with SHA-1 and MGF1.
 */
package DalteTro;

import java.security.GeneralSecurityException;
import java.security.Key;
import javax.crypto.Cipher;

/**
 * Class providing RSA algorithm.
 */
public class RsaAlgorithm extends RsaBase {

    /**
     * DER prefix of a DigestInfo holding an MD2, MD4 or MD5 digest; byte 13 names the hash.
     */
    private static final byte[] MD_PREFIX = {0x30, 0x20, 0x30, 0x0c, 0x06, 0x08, 0x2a, (byte) 0x86,
        0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x02, 0x00, 0x05, 0x00, 0x04, 0x10};
    private static final byte[] SHA1_PREFIX = {0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e,
        0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14};

    public RsaAlgorithm(boolean fFips) {
        super(fFips, new KeySizeRange(512, 16384, 8));
    }

    public byte[] sign(byte[] hash, String hashAlg) throws CryptoException {
        return jcaSign("NONEwithRSA", key.privateKey, digestInfo(hash, hashAlg));
    }

    public boolean verify(byte[] hash, String hashAlg, byte[] sig) throws CryptoException {
        return jcaVerify("NONEwithRSA", key.publicKey, digestInfo(hash, hashAlg), sig);
    }

    public byte[] encrypt(byte[] data) throws CryptoException {
        return crypt("RSA/ECB/PKCS1Padding", Cipher.ENCRYPT_MODE, key.publicKey, data);
    }

    public byte[] decrypt(byte[] data, boolean fOAEPPadding) throws CryptoException {
        return crypt(fOAEPPadding ? "RSA/ECB/OAEPWithSHA-1AndMGF1Padding" : "RSA/ECB/PKCS1Padding",
                Cipher.DECRYPT_MODE, key.privateKey, data);
    }

    private static byte[] crypt(String transformation, int mode, Key rsaKey, byte[] data) throws CryptoException {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(mode, rsaKey);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException ex) {
            throw new CryptoException(ex.getMessage());
        }
    }

    private static byte[] digestInfo(byte[] hash, String hashAlg) throws CryptoException {
        String name = hashAlg.toLowerCase();
        byte[] prefix;
        if (name.equals("md5sha1")) {
            return hash;
        } else if (name.equals("sha1")) {
            prefix = SHA1_PREFIX;
        } else if (name.equals("md2") || name.equals("md4") || name.equals("md5")) {
            prefix = MD_PREFIX.clone();
            prefix[13] = (byte) (name.charAt(2) - '0');
        } else {
            throw new CryptoError(202, "Hash algorithm \"" + hashAlg + "\" is not supported.");
        }
        byte[] info = new byte[prefix.length + hash.length];
        System.arraycopy(prefix, 0, info, 0, prefix.length);
        System.arraycopy(hash, 0, info, prefix.length, hash.length);
        return info;
    }
}
