/*
 * Static helpers that sit between callers and the algorithm classes. The accessors read or write
 * the fields of ciphers, hashes and key ranges directly. Name-based factories build symmetric,
 * hash, MAC and asymmetric objects from case-insensitive names and throw for names they do not
 * know. The signing, verification and public-key methods pick RSA or DSA by the key's type, create
 * the algorithm through createAsymmetric and set the key before use. The remaining methods turn
 * BigInteger values into byte arrays, check key sizes against KeySizeRange lists, and run a block
 * cipher over a stream.
 */
package DalteTro;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

/**
 * Helper methods for the cryptographic algorithm classes.
 */
public class CryptoUtil {

    /**
     * >>> fills from the left with zeros whatever the sign: -8 >>> 1 gives 0x7FFFFFFC, where >>
     * would give -4.
     */
    public static int unsignedShiftInt(int n, int bits) {
        return n >>> bits;
    }

    public static long unsignedShiftLong(long n, int bits) {
        return n >>> bits;
    }

    // Symmetric

    public static void setMode(SymmetricAlgorithm symCipher, int mode) {
        // The field is assigned directly, so this helper makes no check on the value.
        symCipher.mode = mode;
    }

    public static int getMode(SymmetricAlgorithm symCipher) {
        return symCipher.mode;
    }

    public static void setPadMode(SymmetricAlgorithm blockCipher, int padMode) {
        blockCipher.padMode = padMode;
    }

    public static int getPadMode(SymmetricAlgorithm blockCipher) {
        return blockCipher.padMode;
    }

    public static void setKey(SymmetricAlgorithm symCipher, byte[] abKey) throws CryptoException {
        // The key and IV are set through the cipher's own methods, unlike mode and padMode, which
        // are written as fields.
        symCipher.setKey(abKey);
    }

    public static byte[] getKey(SymmetricAlgorithm symCipher) {
        // Returns the field's array itself, so changes the caller makes to it are seen by the
        // cipher.
        return symCipher.key;
    }

    public static void setIv(SymmetricAlgorithm symCipher, byte[] abIv) throws CryptoException {
        symCipher.setIv(abIv);
    }

    public static byte[] getIv(SymmetricAlgorithm symCipher) throws CryptoException {
        return symCipher.iv;
    }

    public static void setKeySize(SymmetricAlgorithm symCipher, int keySize) throws CryptoException {
        symCipher.setKeySize(keySize);
    }

    public static int getKeySize(SymmetricAlgorithm symCipher) throws CryptoException {
        return symCipher.keySize;
    }

    public static int getBlockSize(SymmetricAlgorithm symCipher) {
        return symCipher.blockSize;
    }

    public static int getRounds(SymmetricAlgorithm symCipher) {
        return symCipher.rounds;
    }

    // Asymmetric

    public static void setKeySize(AsymmetricAlgorithm asymCipher, int keySize) throws CryptoException {
        asymCipher.setKeySize(keySize);
    }

    public static int getKeySize(AsymmetricAlgorithm asymCipher) throws CryptoException {
        return asymCipher.keySize;
    }

    // Block cipher

    public static int getInputBlockSize(BlockCipher blockCipher) {
        return blockCipher.getInputBlockSize();
    }

    public static int getOutputBlockSize(BlockCipher blockCipher) {
        return blockCipher.getOutputBlockSize();
    }

    // Hash

    public static int getBlockBits(HashAlgorithm hashAlg) {
        // For Md5Hash this is 128.
        return hashAlg.hashSize;
    }

    public static byte[] getDigest(HashAlgorithm hashAlg) {
        // Holds the result of the last digest call; for Md5Hash it is set at the end of digest.
        return hashAlg.hashValue;
    }

    // MAC algorithm

    public static void initMacKey(MacAlgorithm macAlg, byte[] key) throws CryptoException {
        macAlg.setKey(key);
    }

    public static byte[] finishMac(MacAlgorithm macAlg) throws CryptoException {
        return macAlg.doFinal();
    }

    // Misc

    public static boolean namesEqual(String name1, String name2) throws CryptoException {
        // Case-insensitive; name1 must not be null.
        return name1.equalsIgnoreCase(name2);
    }

    public static SymmetricAlgorithm createSymmetric(String szAlg, boolean fFips) throws CryptoException {
        // Names are matched by prefix after lowercasing, so a name such as "AES-256" gives an
        // AesCipher. Nothing after the prefix sets key size or mode.
        String szTestingAlg = szAlg.toLowerCase();

        if (szTestingAlg.startsWith("aes")) {
            return new AesCipher();
        }

        if (szTestingAlg.startsWith("3des")) {
            return new TripleDesCipher();
        }

        if (szTestingAlg.startsWith("des")) {
            return new DesCipher();
        }

        throw new CryptoException("Symmetric algorithm \"" + szAlg + "\" is not supported.");
    }

    public static HashAlgorithm createHash(String szAlg, boolean fFips) throws CryptoException {
        // Hash, MAC and asymmetric names must match exactly after lowercasing, so "MD5" works but
        // "md-5" does not.
        String szTestingAlg = szAlg.toLowerCase();

        if (szTestingAlg.equals("sha1")) {
            return new Sha1Hash();
        }

        if (szTestingAlg.equals("md2")) {
            return new Md2Hash();
        }

        if (szTestingAlg.equals("md4")) {
            return new Md4Hash();
        }

        if (szTestingAlg.equals("md5")) {
            return new Md5Hash();
        }

        if (szTestingAlg.equals("md5sha1")) {
            return new Md5Sha1Hash();
        }

        throw new CryptoError(202,
                "Hash algorithm \"" + szAlg + "\" is not supported.");
    }

    public static byte[] computeHash(String szAlg, byte[] buffer, int offset, int length, boolean fFips) throws CryptoException {
        HashAlgorithm hashAlg = createHash(szAlg, fFips);

        // offset and length are passed on as given; computeHashRange supplies them as 0 and
        // buffer.length.
        return hashAlg.computeHash(buffer, offset, length);
    }

    public static byte[] computeHashRange(String szAlg, byte[] buffer, boolean fFips) throws CryptoException {
        return computeHash(szAlg, buffer, 0, buffer.length, fFips);
    }

    public static MacAlgorithm createMac(String szAlg, boolean fFips) throws CryptoException {
        String szTestingAlg = szAlg.toLowerCase();

        if (szTestingAlg.equals("hmacsha1")) {
            return new HmacSha1();
        }

        if (szTestingAlg.equals("hmacmd5")) {
            return new HmacMd5();
        }

        throw new CryptoError(202,
                "HMAC algorithm \"" + szAlg + "\" is not supported.");
    }

    public static AsymmetricAlgorithm createAsymmetric(String szAlg, boolean fFips) throws CryptoException {
        String szTestingAlg = szAlg.toLowerCase();

        if (szTestingAlg.equals("rsa")) {
            // Unlike the other factories, the asymmetric classes receive fFips in their
            // constructors.
            return new RsaAlgorithm(fFips);
        }

        if (szTestingAlg.equals("dsa")) {
            return new DsaAlgorithm(fFips);
        }

        throw new CryptoException("Asymmetric algorithm \"" + szAlg + "\" is not supported.");
    }

    public static byte[] hashAndSign(Object key, byte[] buffer, String hashAlg, boolean fFips) throws CryptoException {
        // The data is hashed with the named algorithm first, and the same name goes to the signer
        // along with the digest.
        return signWithKey(key, createHash(hashAlg, fFips).hash(buffer), hashAlg, fFips);
    }

    /**
     * data must already be a digest made with hashAlg. The signer is chosen by the key's runtime
     * type, and any key that is neither an RsaKey nor a DsaKey raises a CryptoException.
     */
    public static byte[] signWithKey(Object key, byte[] data, String hashAlg, boolean fFips) throws CryptoException {
        if (key instanceof RsaKey) {
            RsaAlgorithm sigAlg = (RsaAlgorithm) createAsymmetric("RSA", fFips);
            sigAlg.setKey((RsaKey) key);

            return sigAlg.sign(data, hashAlg);
        }

        if (key instanceof DsaKey) {
            DsaAlgorithm sigAlg = (DsaAlgorithm) createAsymmetric("DSA", fFips);
            sigAlg.setKey((DsaKey) key);

            return sigAlg.sign(data, hashAlg);
        }

        throw new CryptoException("Cannot use \"" + key.toString() + "\" algorithm for data signing.");
    }

    public static boolean hashAndVerify(Object key, byte[] signature, byte[] data, String hashAlg, boolean fFips) {
        try {
            // Any CryptoException, from creating the hash or from verifying, turns into false, so
            // an unknown hash name cannot be told apart from a bad signature.
            return verifySignature(key, signature, createHash(hashAlg, fFips).hash(data), hashAlg, fFips);
        } catch (CryptoException ex) {
            return false;
        }
    }

    public static boolean verifySignature(Object key, byte[] abSig, byte[] hashVal, String hashAlg, boolean fFips) {
        try {
            if (key instanceof RsaKey) {
                RsaAlgorithm sigAlg = (RsaAlgorithm) createAsymmetric("RSA", fFips);
                sigAlg.setKey((RsaKey) key);

                return sigAlg.verify(hashVal, hashAlg, abSig);
            }

            // Any key that is not an RsaKey is taken down the DSA path.
            DsaAlgorithm sigAlg = (DsaAlgorithm) createAsymmetric("DSA", fFips);
            sigAlg.setKey((DsaKey) key);

            return sigAlg.verify(hashVal, hashAlg, abSig);
        } catch (CryptoException ex) {
            return false;
        }
    }

    /**
     * Only RSA keys can encrypt. A DsaKey gets an error naming DSA, and any other key gets one
     * naming UNKNOWN.
     */
    public static byte[] publicKeyEncrypt(Object key, byte[] data, boolean fFips) throws CryptoException {
        String alg = "UNKNOWN";
        if (key instanceof RsaKey) {
            RsaAlgorithm pkEncryption = (RsaAlgorithm) createAsymmetric("RSA", fFips);
            pkEncryption.setKey((RsaKey) key);

            return pkEncryption.encrypt(data);
        }

        if (key instanceof DsaKey) {
            alg = "DSA";
        }

        throw new CryptoException("Algorithm \"" + alg + "\" cannot be used to for public-key data encryption.");
    }

    public static byte[] publicKeyDecrypt(Object key, byte[] data, boolean fOAEPPadding, boolean fFips) throws CryptoException {
        String alg = "UNKNOWN";
        if (key instanceof RsaKey) {
            RsaAlgorithm pkEncryption = (RsaAlgorithm) createAsymmetric("RSA", fFips);
            pkEncryption.setKey((RsaKey) key);

            // fOAEPPadding goes to the RSA decrypt unchanged to choose the padding scheme.
            return pkEncryption.decrypt(data, fOAEPPadding);
        }

        if (key instanceof DsaKey) {
            alg = "DSA";
        }

        throw new CryptoException("Algorithm \"" + alg + "\" cannot be used to for public-key data decryption.");
    }

    public static byte[] toUnsignedBytes(BigInteger num) {
        // toByteArray gives big-endian two's complement with a sign byte when needed: 255 becomes
        // {0x00, 0xFF}, stripped to {0xFF}. Zero becomes {0x00}, which strips to an empty array.
        return stripLeadingZero(num.toByteArray());
    }

    public static byte[] stripLeadingZero(byte[] signBytes) {
        byte[] result = signBytes;
        // Only a single leading zero byte is removed.
        if (signBytes[0] == 0) {
            result = new byte[signBytes.length - 1];
            System.arraycopy(signBytes, 1, result, 0, result.length);
        }
        return result;
    }

    public static byte[] toPositiveBytes(BigInteger num) {
        // Prepends a zero byte when the top bit is set, so the array reads as non-negative in
        // two's complement: {0x80} becomes {0x00, 0x80}. A positive BigInteger already carries its
        // sign byte, so only negative values change.
        return padSignBit(num.toByteArray());
    }

    public static byte[] padSignBit(byte[] signBytes) {
        byte[] result = signBytes;
        if (signBytes[0] < 0) {
            result = new byte[signBytes.length + 1];
            System.arraycopy(signBytes, 0, result, 1, signBytes.length);
            result[0] = 0x00;
        }
        return result;
    }

    public static int getMinSize(KeySizeRange keySize) {
        return keySize.minSize;
    }

    public static int getMaxSize(KeySizeRange keySize) {
        return keySize.maxSize;
    }

    public static int getStep(KeySizeRange keySize) {
        return keySize.step;
    }

    /**
     * A size passes if any range holds it and it equals the minimum or sits a whole number of
     * steps above it. Example: range 128 to 256 with step 64 accepts 192 and rejects 160. A step
     * of 0 allows only the minimum.
     */
    public static boolean isValidKeySize(KeySizeRange[] keySizes, int keySize) {
        for(int i=0; i < keySizes.length; i++) {
            KeySizeRange keySizeRange = keySizes[i];
            if (keySize >= getMinSize(keySizeRange) && keySize <= getMaxSize(keySizeRange) &&
                (keySize == getMinSize(keySizeRange) ||
                 getStep(keySizeRange) != 0 && (keySize - getMinSize(keySizeRange)) % getStep(keySizeRange) == 0))
            {
                return true;
            }
        }

        return false;
    }

    public static void throwInvalidKeySize(KeySizeRange[] keySizes) throws CryptoException {
        // Zero means not yet set, so the first range fills min, max and step.
        int minKeySize = 0, maxKeySize = 0, step = 0;
        for(int i=0; i < keySizes.length; i++) {
            KeySizeRange keySize = keySizes[i];

            if (minKeySize == 0 || getMinSize(keySize) < minKeySize) {
                minKeySize = getMinSize(keySize);
            }

            if (maxKeySize == 0 || getMaxSize(keySize) > maxKeySize) {
                maxKeySize = getMaxSize(keySize);
            }

            // The step in the message comes from the first range with a non-zero step.
            if (step == 0) {
                step = getStep(keySize);
            }
        }

        // Always throws. Example: a single range of 128 to 256 with step 64 gives "must be a
        // multiple of 64 bits between 128 and 256".
        throw new CryptoException("Invalid key size: must be a multiple of " + step +
            " bits between " + minKeySize + " and " + maxKeySize + ".");
    }

    /**
     * Passes all of inStream through the cipher into outStream and returns the total number of
     * bytes written.
     */
    public static int processStream(BlockCipher symCipher, InputStream inStream, OutputStream outStream) throws Exception {
        int blockSize = getOutputBlockSize(symCipher);

        // Reads go into a buffer of 1000 output blocks, so each pass hands transformBlock up to
        // that much data at once.
        byte[] segment = new byte[blockSize * 1000];
        // lastBlock keeps the final bytes read so far. Only when more input arrives is it known
        // not to be the last block; at end of input it goes to transformFinalBlock instead.
        byte[] lastBlock = new byte[blockSize];

        int started = 0;
        int startOfSegment = 0, totalOutput = 0;
        int lastBlockLen = lastBlock.length;
        int count;

        // Each read appends after startOfSegment, the bytes carried over from the previous pass. A
        // return of 0 or -1 ends the loop.
        while((count = inStream.read(segment, startOfSegment, segment.length - startOfSegment)) > 0) {
            int inputLen = startOfSegment + count;
            startOfSegment = 0;

            // On the first pass nothing is held back yet.
            if (started != 0) {
                // complete the block held back from the previous read and process it
                if (lastBlockLen < blockSize) {
                    int fill = Math.min(inputLen, blockSize - lastBlockLen);
                    System.arraycopy(segment, 0, lastBlock, lastBlockLen, fill);
                    inputLen -= fill;
                    lastBlockLen += fill;
                    // If the new bytes only completed the held-back block, that block may still be
                    // the last one, so it is kept and the next read is awaited.
                    if (inputLen == 0) {
                        continue;
                    }
                    startOfSegment = fill;
                }

                int blockOut = symCipher.transformBlock(lastBlock, 0, lastBlockLen, lastBlock, 0);
                outStream.write(lastBlock, 0, blockOut);
                totalOutput += blockOut;
            }

            // hold back the trailing block so that it can be passed to the final transform
            lastBlockLen = inputLen % blockSize;
            // A whole block is held back even on an exact multiple. With 16-byte blocks, 96 bytes
            // keep 16 back and transform 80, while 100 bytes keep the 4 that do not fill a block
            // and transform 96.
            if (lastBlockLen == 0) {
                lastBlockLen = Math.min(inputLen, lastBlock.length);
            }
            System.arraycopy(segment, startOfSegment + inputLen - lastBlockLen, lastBlock, 0, lastBlockLen);
            int dataLen = inputLen - lastBlockLen;
            started = 1;

            int outputLen = symCipher.transformBlock(segment, startOfSegment, dataLen, segment, 0);
            outStream.write(segment, 0, outputLen);
            totalOutput += outputLen;

            System.arraycopy(segment, startOfSegment + dataLen - outputLen, segment, 0, dataLen - outputLen);
            startOfSegment = dataLen - outputLen;
        }

        // An empty stream never enters the loop, so nothing is written and 0 is returned.
        if (started != 0) {
            byte[] finalBlock = symCipher.transformFinalBlock(lastBlock, 0, lastBlockLen);
            outStream.write(finalBlock, 0, finalBlock.length);
            totalOutput += finalBlock.length;
        }

        return totalOutput;
    }
}
