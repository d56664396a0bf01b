/*
 * An RSA key pair; either half may be null, for a key that only verifies or encrypts.
 */
package DalteTro;

import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

/**
 * RSA key.
 */
public class RsaKey {

    final RSAPublicKey publicKey;
    final RSAPrivateKey privateKey;

    public RsaKey(RSAPublicKey publicKey, RSAPrivateKey privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }
}
