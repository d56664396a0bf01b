/*
 * Base of the MAC classes: a keyed hash. Data is fed with update between setKey and doFinal.
 */
package DalteTro;

/**
 * Base class of message authentication code algorithms.
 */
public abstract class MacAlgorithm extends HashAlgorithm {

    public abstract void setKey(byte[] key) throws CryptoException;

    /**
     * Returns the MAC of what was fed since the key was set or since the last doFinal.
     */
    public abstract byte[] doFinal() throws CryptoException;
}
