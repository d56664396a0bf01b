/*
 * DES: 64-bit keys, 64-bit blocks, 16 rounds.
 */
package DalteTro;

/**
 * Class providing DES algorithm.
 */
public class DesCipher extends BlockCipher {

    public DesCipher() {
        super("DES", 64, 16, new KeySizeRange(64, 64, 0));
    }
}
