/*
 * HMAC using SHA-1, built by passing the name "SHA1" and an optional key to HmacBase.
 */
package DalteTro;

/**
 * The HmacSha1 class represents HMAC signature algorithm using the SHA-1 hash algorithm.
 */
public class HmacSha1 extends HmacBase {

    /**
     * Constructor without a key.
     */
    public HmacSha1() throws CryptoException {
        this(null);
    }

    /**
     * Constructor with a key.
     */
    public HmacSha1(byte[] abKey) throws CryptoException {
        super("SHA1", abKey);
    }
}
