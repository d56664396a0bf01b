/*
 * MD4 (128 bits) on Bouncy Castle's MessageDigest, since the JDK has none.
 */
package DalteTro;

import org.bouncycastle.jcajce.provider.digest.MD4;

/**
 * Class providing MD4 algorithm.
 */
public class Md4Hash extends MessageDigestHash {

    public Md4Hash() {
        super(new MD4.Digest());
    }
}
