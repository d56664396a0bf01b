/*
 * A block cipher on javax.crypto. One Cipher ("NAME/CBC/NoPadding", or ECB when no iv is set) is
 * made from the current mode, key and iv at the first transform of a message and dropped after
 * transformFinalBlock, so the next message starts afresh. PKCS#7 padding is added and removed
 * here. Nothing is held inside between calls: transformBlock returns as many bytes as it is given.
 */
package DalteTro;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Base class of block ciphers.
 */
public abstract class BlockCipher extends SymmetricAlgorithm {

    private final String cipherName;
    private Cipher cipher;

    /**
     * Starts at the largest legal key size, with no key and no iv.
     */
    protected BlockCipher(String cipherName, int blockSize, int rounds, KeySizeRange... legalKeySizes) {
        this.cipherName = cipherName;
        this.blockSize = blockSize;
        this.rounds = rounds;
        this.legalKeySizes = legalKeySizes;
        keySize = legalKeySizes[legalKeySizes.length - 1].maxSize;
    }

    public int getInputBlockSize() {
        return blockSize / 8;
    }

    public int getOutputBlockSize() {
        return blockSize / 8;
    }

    /**
     * Transforms len bytes of whole blocks and returns the number of bytes written, which is len.
     */
    public int transformBlock(byte[] in, int inOff, int len, byte[] out, int outOff) throws CryptoException {
        try {
            return getCipher().update(in, inOff, len, out, outOff);
        } catch (GeneralSecurityException ex) {
            throw new CryptoException(ex.getMessage());
        }
    }

    /**
     * Returns the last output of the message, padding or unpadding it as padMode says.
     */
    public byte[] transformFinalBlock(byte[] in, int off, int len) throws CryptoException {
        int blockBytes = blockSize / 8;
        boolean padded = padMode == PADDING_PKCS7;
        try {
            if (padded && mode == Cipher.ENCRYPT_MODE) {
                int padLen = blockBytes - len % blockBytes;
                byte[] data = Arrays.copyOfRange(in, off, off + len + padLen);
                Arrays.fill(data, len, data.length, (byte) padLen);
                return getCipher().doFinal(data);
            }
            byte[] out = getCipher().doFinal(in, off, len);
            if (padded && mode == Cipher.DECRYPT_MODE) {
                int padLen = out.length == 0 ? 0 : out[out.length - 1] & 0xff;
                boolean bad = padLen == 0 || padLen > blockBytes;
                for (int i = 1; !bad && i <= padLen; i++) {
                    bad = out[out.length - i] != (byte) padLen;
                }
                if (bad) {
                    throw new CryptoException("Bad padding.");
                }
                out = Arrays.copyOf(out, out.length - padLen);
            }
            return out;
        } catch (GeneralSecurityException ex) {
            throw new CryptoException(ex.getMessage());
        } finally {
            cipher = null;
        }
    }

    private Cipher getCipher() throws GeneralSecurityException {
        if (cipher == null) {
            cipher = Cipher.getInstance(cipherName + (iv == null ? "/ECB" : "/CBC") + "/NoPadding");
            SecretKeySpec keySpec = new SecretKeySpec(key, cipherName);
            if (iv == null) {
                cipher.init(mode, keySpec);
            } else {
                cipher.init(mode, keySpec, new IvParameterSpec(iv));
            }
        }
        return cipher;
    }
}
