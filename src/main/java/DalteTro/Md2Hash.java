/*
 * MD2 (128 bits) on the JDK's MessageDigest.
 */
package DalteTro;

/**
 * Class providing MD2 algorithm.
 */
public class Md2Hash extends MessageDigestHash {

    public Md2Hash() throws CryptoException {
        super(getDigest("MD2"));
    }
}
