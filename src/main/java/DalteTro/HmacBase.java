/*
 * HMAC (RFC 2104) over a hash named to CryptoUtil.createHash, with a 64-byte block. A key longer
 * than the block is hashed first. Until a key is set, the key is empty.
 */
package DalteTro;

/**
 * Base class of the HMAC algorithms.
 */
public abstract class HmacBase extends MacAlgorithm {

    private static final int BLOCK_SIZE = 64;

    private final HashAlgorithm hashAlg;
    private byte[] key = new byte[0];

    public HmacBase(String hashName, byte[] abKey) throws CryptoException {
        hashAlg = CryptoUtil.createHash(hashName, false);
        hashSize = hashAlg.hashSize;
        if (abKey != null) {
            setKey(abKey);
        } else {
            reset();
        }
    }

    public void setKey(byte[] abKey) {
        key = abKey.length > BLOCK_SIZE ? hashAlg.hash(abKey) : abKey;
        reset();
    }

    /**
     * Starts a new message under the same key.
     */
    public void reset() {
        hashAlg.reset();
        hashAlg.update(pad(0x36), 0, BLOCK_SIZE);
    }

    public void update(byte[] buff, int offset, int len) {
        hashAlg.update(buff, offset, len);
    }

    public byte[] digest() {
        byte[] inner = hashAlg.digest();
        hashAlg.reset();
        hashAlg.update(pad(0x5c), 0, BLOCK_SIZE);
        hashAlg.update(inner, 0, inner.length);
        hashValue = hashAlg.digest();
        reset();
        return hashValue;
    }

    public byte[] doFinal() {
        return digest();
    }

    /**
     * The key, zero-filled to the block size, XORed with the pad byte.
     */
    private byte[] pad(int padByte) {
        byte[] block = new byte[BLOCK_SIZE];
        for (int i = 0; i < BLOCK_SIZE; i++) {
            block[i] = (byte) ((i < key.length ? key[i] : 0) ^ padByte);
        }
        return block;
    }
}
