/*
 * A CryptoException that carries a numeric error code, such as 202 for an unknown hash or HMAC
 * name.
 */
package DalteTro;

/**
 * Crypto exception with an error code.
 */
public class CryptoError extends CryptoException {

    /**
     * The error code given at construction.
     */
    public final int code;

    public CryptoError(int code, String message) {
        super(message);
        this.code = code;
    }
}
