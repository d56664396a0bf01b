/*
 * A DSA key pair; either half may be null, for a key that only verifies.
 */
package DalteTro;

import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;

/**
 * DSA key.
 */
public class DsaKey {

    final DSAPublicKey publicKey;
    final DSAPrivateKey privateKey;

    public DsaKey(DSAPublicKey publicKey, DSAPrivateKey privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }
}
