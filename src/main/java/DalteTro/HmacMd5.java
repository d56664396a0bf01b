/*
 * HMAC using MD5, built by passing the name "MD5" and an optional key to HmacBase.
 */
package DalteTro;

/**
 * The HmacMd5 class represents HMAC signature algorithm using the MD5 hash algorithm.
 */
public class HmacMd5 extends HmacBase {

    /**
     * Constructor without a key.
     */
    public HmacMd5() throws CryptoException {
        // Passes a null key, leaving the key to be set later.
        this(null);
    }

    /**
     * Constructor with a key.
     */
    public HmacMd5(byte[] abKey) throws CryptoException {
        super("MD5", abKey);
    }
}
