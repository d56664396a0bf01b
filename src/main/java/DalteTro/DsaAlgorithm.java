/*
 * DSA on java.security's "NONEwithDSA" over a digest. The JDK takes only 20-byte digests there,
 * so the hash is SHA1.
 */
package DalteTro;

/**
 * Class providing DSA algorithm.
 */
public class DsaAlgorithm extends AsymmetricAlgorithm {

    protected DsaKey key;

    public DsaAlgorithm(boolean fFips) {
        super(fFips, new KeySizeRange(512, 1024, 64), new KeySizeRange(2048, 3072, 1024));
    }

    public void setKey(DsaKey dsaKey) {
        key = dsaKey;
        keySize = (dsaKey.publicKey != null ? dsaKey.publicKey.getParams() : dsaKey.privateKey.getParams()).getP().bitLength();
    }

    public byte[] sign(byte[] hash, String hashAlg) throws CryptoException {
        return jcaSign("NONEwithDSA", key.privateKey, hash);
    }

    public boolean verify(byte[] hash, String hashAlg, byte[] sig) throws CryptoException {
        return jcaVerify("NONEwithDSA", key.publicKey, hash, sig);
    }
}
