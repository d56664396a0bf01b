/*
 * SHA-1 (160 bits) on the JDK's MessageDigest.
 */
package DalteTro;

/**
 * Class providing SHA-1 algorithm.
 */
public class Sha1Hash extends MessageDigestHash {

    public Sha1Hash() throws CryptoException {
        super(getDigest("SHA-1"));
    }
}
