/*
 * Base of the symmetric ciphers. CryptoUtil reads and writes the fields directly. mode is
 * Cipher.ENCRYPT_MODE (the default) or Cipher.DECRYPT_MODE; padMode is PADDING_PKCS7 (the default)
 * or PADDING_NONE. Chaining is CBC with the iv when one is set, ECB when none is.
 */
package DalteTro;

import javax.crypto.Cipher;

/**
 * Base class of symmetric algorithms.
 */
public abstract class SymmetricAlgorithm {

    public static final int PADDING_PKCS7 = 0;
    public static final int PADDING_NONE = 1;

    protected int mode = Cipher.ENCRYPT_MODE;
    protected int padMode = PADDING_PKCS7;
    protected byte[] key;
    protected byte[] iv;
    /**
     * Key size in bits.
     */
    protected int keySize;
    /**
     * Block size in bits.
     */
    protected int blockSize;
    protected int rounds;
    protected KeySizeRange[] legalKeySizes;

    public void setKey(byte[] abKey) throws CryptoException {
        setKeySize(abKey.length * 8);
        key = abKey;
    }

    public void setKeySize(int size) throws CryptoException {
        if (!CryptoUtil.isValidKeySize(legalKeySizes, size)) {
            CryptoUtil.throwInvalidKeySize(legalKeySizes);
        }
        keySize = size;
    }

    public void setIv(byte[] abIv) throws CryptoException {
        if (abIv.length != blockSize / 8) {
            throw new CryptoException("Invalid IV size: must be " + blockSize / 8 + " bytes.");
        }
        iv = abIv;
    }
}
