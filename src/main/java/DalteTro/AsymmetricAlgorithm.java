/*
 * Base of the public-key algorithms: the key size in bits, checked against the legal sizes.
 * fFips is kept as the factory gives it.
 */
package DalteTro;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;

/**
 * Base class of asymmetric algorithms.
 */
public abstract class AsymmetricAlgorithm {

    protected final boolean fFips;
    protected final KeySizeRange[] legalKeySizes;
    /**
     * Key size in bits.
     */
    protected int keySize;

    protected AsymmetricAlgorithm(boolean fFips, KeySizeRange... legalKeySizes) {
        this.fFips = fFips;
        this.legalKeySizes = legalKeySizes;
    }

    public void setKeySize(int size) throws CryptoException {
        if (!CryptoUtil.isValidKeySize(legalKeySizes, size)) {
            CryptoUtil.throwInvalidKeySize(legalKeySizes);
        }
        keySize = size;
    }

    /**
     * Signs data with the named JCA signature algorithm.
     */
    protected static byte[] jcaSign(String algorithm, PrivateKey privateKey, byte[] data) throws CryptoException {
        try {
            Signature signature = Signature.getInstance(algorithm);
            signature.initSign(privateKey);
            signature.update(data);
            return signature.sign();
        } catch (GeneralSecurityException ex) {
            throw new CryptoException(ex.getMessage());
        }
    }

    /**
     * Checks sig over data with the named JCA signature algorithm.
     */
    protected static boolean jcaVerify(String algorithm, PublicKey publicKey, byte[] data, byte[] sig) throws CryptoException {
        try {
            Signature signature = Signature.getInstance(algorithm);
            signature.initVerify(publicKey);
            signature.update(data);
            return signature.verify(sig);
        } catch (GeneralSecurityException ex) {
            throw new CryptoException(ex.getMessage());
        }
    }
}
