/*
 * The MD5 digest followed by the SHA-1 digest of the same data: 36 bytes, 288 bits.
 */
package DalteTro;

/**
 * Class providing the MD5 and SHA-1 digests together.
 */
public class Md5Sha1Hash extends HashAlgorithm {

    private final Md5Hash md5 = new Md5Hash();
    private final Sha1Hash sha1;

    public Md5Sha1Hash() throws CryptoException {
        sha1 = new Sha1Hash();
        hashSize = md5.hashSize + sha1.hashSize;
    }

    public void reset() {
        md5.reset();
        sha1.reset();
    }

    public void update(byte[] buff, int offset, int len) {
        md5.update(buff, offset, len);
        sha1.update(buff, offset, len);
    }

    public byte[] digest() {
        byte[] md5Value = md5.digest();
        byte[] sha1Value = sha1.digest();
        hashValue = new byte[md5Value.length + sha1Value.length];
        System.arraycopy(md5Value, 0, hashValue, 0, md5Value.length);
        System.arraycopy(sha1Value, 0, hashValue, md5Value.length, sha1Value.length);
        // Md5Hash does not reset itself after digest, so both start afresh here.
        reset();
        return hashValue;
    }
}
