/*
 * A HashAlgorithm over a java.security.MessageDigest; the base of Sha1Hash, Md2Hash and Md4Hash.
 */
package DalteTro;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash algorithm that hands the work to a MessageDigest.
 */
public abstract class MessageDigestHash extends HashAlgorithm {

    private final MessageDigest messageDigest;

    protected MessageDigestHash(MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
        hashSize = messageDigest.getDigestLength() * 8;
    }

    /**
     * The JDK's MessageDigest of that name.
     */
    protected static MessageDigest getDigest(String name) throws CryptoException {
        try {
            return MessageDigest.getInstance(name);
        } catch (NoSuchAlgorithmException ex) {
            throw new CryptoException(ex.getMessage());
        }
    }

    public void reset() {
        messageDigest.reset();
    }

    public void update(byte[] buff, int offset, int len) {
        messageDigest.update(buff, offset, len);
    }

    public byte[] digest() {
        // MessageDigest.digest also resets it for the next message.
        hashValue = messageDigest.digest();
        return hashValue;
    }
}
