/*
 * Base of the hash and MAC classes. Subclasses set hashSize (in bits) and keep each digest in
 * hashValue, where CryptoUtil reads them.
 */
package DalteTro;

/**
 * Base class of hash algorithms.
 */
public abstract class HashAlgorithm {

    /**
     * Size of the digest in bits.
     */
    protected int hashSize;
    /**
     * The result of the last digest call.
     */
    protected byte[] hashValue;

    public abstract void reset();

    public abstract void update(byte[] buff, int offset, int len);

    public abstract byte[] digest();

    /**
     * Hashes count bytes of buffer from offset, as a new message.
     */
    public byte[] computeHash(byte[] buffer, int offset, int count) {
        reset();
        update(buffer, offset, count);
        return digest();
    }

    public byte[] hash(byte[] data) {
        return computeHash(data, 0, data.length);
    }
}
