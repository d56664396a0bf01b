/*
 * AES: keys of 128, 192 or 256 bits, 128-bit blocks, keySize/32 + 6 rounds.
 */
package DalteTro;

/**
 * Class providing AES algorithm.
 */
public class AesCipher extends BlockCipher {

    public AesCipher() {
        super("AES", 128, 14, new KeySizeRange(128, 256, 64));
    }

    public void setKeySize(int size) throws CryptoException {
        super.setKeySize(size);
        rounds = size / 32 + 6;
    }
}
