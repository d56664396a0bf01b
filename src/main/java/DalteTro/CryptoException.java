/*
 * Checked exception that the crypto helpers throw for unsupported algorithm names, invalid key
 * sizes and keys unusable for an operation.
 */
package DalteTro;

/**
 * Class providing the exception details of encrypting process.
 */
public class CryptoException extends Exception {

    /**
     * Default constructor. Use only if no message is needed.
     */
    public CryptoException() {
        super();
    }

    /**
     * Exception constructor with description of exception.
     */
    public CryptoException(String s) {
        super(s);
    }
}
