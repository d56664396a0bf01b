/*
 * Base of the RSA algorithm: holds the key and takes the key size from its modulus.
 */
package DalteTro;

/**
 * Base class of RSA algorithms.
 */
public abstract class RsaBase extends AsymmetricAlgorithm {

    protected RsaKey key;

    protected RsaBase(boolean fFips, KeySizeRange... legalKeySizes) {
        super(fFips, legalKeySizes);
    }

    public void setKey(RsaKey rsaKey) {
        key = rsaKey;
        keySize = (rsaKey.publicKey != null ? rsaKey.publicKey.getModulus() : rsaKey.privateKey.getModulus()).bitLength();
    }
}
