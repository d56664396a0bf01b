/*
 * Triple DES (DESede): 192-bit keys, 64-bit blocks, 48 rounds.
 */
package DalteTro;

/**
 * Class providing Triple DES algorithm.
 */
public class TripleDesCipher extends BlockCipher {

    public TripleDesCipher() {
        super("DESede", 64, 48, new KeySizeRange(192, 192, 0));
    }
}
