/*
 * Computes MD5 digests in steps. reset loads the fixed starting words into state and clears the
 * bit count. update gathers input in buffer and runs transform on each complete 64-byte block.
 * digest appends the padding and the 64-bit message length, then encodes the four state words as
 * the 16-byte result. The buffer, bitCount and state fields carry over between calls, and the
 * number of bytes waiting in the buffer is derived from bitCount rather than stored. bytesToWords
 * and wordsToBytes convert between bytes and ints in little-endian order.
 */
package DalteTro;

/**
 * Class providing MD5 algorithm.
 */
public class Md5Hash extends HashAlgorithm {

    /**
     * Constructor which sets the hash size and initializes the hashing state.
     */
    public Md5Hash() {
        super();

        // hashSize is counted in bits: four 32-bit state words give the 16 bytes that digest
        // returns.
        hashSize = 128;
        try {
            // Loads the starting state so that update can be called straight after construction.
            reset();
        }
        catch (Exception ex) {
            // hashing value reset error
        }
    }

    /**
     * Four 32-bit chaining words. transform adds each block's result into them, and digest encodes
     * them, state[0] first, as the output.
     */
    public int[] state = new int[4];
    /**
     * Message length in bits, held as a 64-bit count split over two ints with the low word in
     * bitCount[0]. Its low bits also give the fill level of buffer.
     */
    private int[] bitCount = new int[2];
    /**
     * Holds the bytes of a block that is not yet complete. Between calls it has 0 to 63 valid
     * bytes, because a full block is always transformed at once.
     */
    private byte buffer[] = new byte[64];

    /**
     * Reset (re-initialize) hashing algorithm settings, restart the hashing process.
     */
    public void reset() {
        // Zeroing both count words also empties the buffer, since its fill level is read from
        // bitCount[0].
        bitCount[0] = bitCount[1] = 0;
        state[0] = 0x67452301;
        state[1] = 0xefcdab89;
        state[2] = 0x98badcfe;
        state[3] = 0x10325476;
    }

    /**
     * Take the next chunk of data and pass every complete 64-byte block to the transform function.
     *
     * @param buff   data block to process
     * @param offset start offset of data to process
     * @param len    length of data to process
     */
    public void update(byte[] buff, int offset, int len) {
        // i ends as the position, counted from offset, of the first input byte not yet
        // transformed. It stays 0 when the input does not complete the buffered block.
        int i = 0;

        /* compute number of bytes mod 64 (number of bytes in buffer) */
        int bufferIndex = (bitCount[0] >>> 3) & 0x3f;

        /* update bitcount. addition is modulo 2^64 */
        if (Integer.compareUnsigned(bitCount[0] += (len << 3), len << 3) < 0) {
            // A sum that compares, unsigned, below the amount added is a wrap of the low word, so
            // one is carried into the high word.
            bitCount[1]++;
        }
        // len << 3 loses the top three bits of len, and they are added to the high word here.
        // Example: len = 2^29 bytes is 2^32 bits, so len << 3 is 0 and len >>> 29 adds 1.
        bitCount[1] += (len >>> 29);

        /* number of bytes needed to fill the buffer */
        int partLen = 64 - bufferIndex;

        // Example: with 36 bytes buffered, partLen is 28. For len 100, the first 28 bytes complete
        // the buffer and it is transformed. The loop then transforms bytes 28 to 91, and the last
        // 8 bytes go to the start of the buffer.
        if (len >= partLen) {
            /* fill the buffer with input bytes */
            System.arraycopy(buff, offset, buffer, bufferIndex, partLen);

            /* transform the buffer */
            transform(buffer);

            /* read input in blocks of 64 bytes and transform */
            byte block[] = new byte[64];
            // The buffer was just consumed by transform, so the leftover bytes copied after the
            // loop start at its front.
            bufferIndex = 0;
            // The test i + 63 < len admits only a run of a full 64 bytes; a shorter tail is left
            // for the buffer.
            for (i = partLen; i + 63 < len; i += 64) {
                // Each 64-byte run is copied into block because transform reads its 64 bytes from
                // index 0 of the array it is given.
                System.arraycopy(buff, offset + i, block, 0, block.length);
                transform(block);
            }
        }
        // copy the remaining input bytes to the buffer
        System.arraycopy(buff, offset + i, buffer, bufferIndex, len - i);
    }

    /**
     * Finish the hashing process and return the result (digest).
     *
     * @return digest
     */
    public byte[] digest() {
        /* save number of bits */
        byte bits[] = wordsToBytes(bitCount);

        /* let's count length - get available space in buffer. number of elements there relates to
         * how much is needed to fill MSG to 512 bits, taking into account that 64 bits are needed
         * to store the length of a message (before padding)
         */
        int i = bitCount[0] >>> 3;
        // i is the number of bytes waiting in the buffer, taken from the length before any
        // padding.
        i = i & 0x3f;
        // Padding brings the buffered bytes to 56 within a block, leaving 8 bytes for the length,
        // and is always 1 to 64 bytes long. Example: 10 buffered bytes give 46. 60 buffered bytes
        // give 60, so the 120 bytes fill one block and leave 56 in the next.
        int padLen = (i < 56) ? (56 - i) : (120 - i);

        /* message should be padded to go to 448 bits, although, if current length is higher than
         * 448 bits, we will have to take extra padding to compute. that is, pad with 512, and use
         * 448 bits at the begin of next block to fill the 64-bit length
         */
        byte padding[] = new byte[padLen];
        // The padding starts with a single set bit, placed in the top bit of the first byte, and
        // the remaining bytes are zero.
        padding[0] = (byte) 0x80;
        for (int t = 1; t < padLen; t++) {
            padding[t] = 0;
        }

        /* append padding and length */
        update(padding, 0, padding.length);
        // The length bytes were captured before padding because update raises bitCount. These 8
        // bytes bring the buffer to exactly 64, so the last block is transformed and the buffer is
        // left empty.
        update(bits, 0, bits.length);

        /* encode final results */
        hashValue = wordsToBytes(state);

        // The digest is also kept in hashValue, where CryptoUtil.getDigest reads it.
        return hashValue;
    }

    /**
     * Process a single message block of 64 bytes, divided into 16
     * little-endian words, into the accumulating digest.
     *
     * @param buff Buffer containing message to transform.
     */
    private void transform(byte buff[]) {
        int temp[];
        // The rounds work on local copies, so state changes only in the final additions after all
        // 64 steps.
        int a = state[0], b = state[1], c = state[2], d = state[3];

        /* form buffer into MSG blocks of 32 bits. its a transformation technique to use custom
         * operators of digest algorithm and 32-bit words to count MD
         */
        temp = bytesToWords(buff);

        /* Round 1 (16 blocks) */
        a += (d ^ (b & (c ^ d))) + temp[0] + 0xd76aa478;
        // Each step adds a mixing function of the other three words, one message word and a
        // constant. It then rotates left and adds the next word. (x << n) | (x >>> (32 - n)) is a
        // 32-bit rotate left, here by 7. Round 1 uses d ^ (b & (c ^ d)), which takes each bit from
        // c where b has a 1 and from d where b has a 0.
        a = (a << 7) | (a >>> (32 - 7));
        a += b;
        // The four words take turns as the target in the order a, d, c, b, and the function
        // arguments rotate with them. int addition wraps modulo 2^32. Round 1 shifts by 7, 12, 17
        // and 22 and reads the message words 0 to 15 in order.
        d += (c ^ (a & (b ^ c))) + temp[1] + 0xe8c7b756;
        d = (d << 12) | (d >>> (32 - 12));
        d += a;
        c += (b ^ (d & (a ^ b))) + temp[2] + 0x242070db;
        c = (c << 17) | (c >>> (32 - 17));
        c += d;
        b += (a ^ (c & (d ^ a))) + temp[3] + 0xc1bdceee;
        b = (b << 22) | (b >>> (32 - 22));
        b += c;
        a += (d ^ (b & (c ^ d))) + temp[4] + 0xf57c0faf;
        a = (a << 7) | (a >>> (32 - 7));
        a += b;
        d += (c ^ (a & (b ^ c))) + temp[5] + 0x4787c62a;
        d = (d << 12) | (d >>> (32 - 12));
        d += a;
        c += (b ^ (d & (a ^ b))) + temp[6] + 0xa8304613;
        c = (c << 17) | (c >>> (32 - 17));
        c += d;
        b += (a ^ (c & (d ^ a))) + temp[7] + 0xfd469501;
        b = (b << 22) | (b >>> (32 - 22));
        b += c;
        a += (d ^ (b & (c ^ d))) + temp[8] + 0x698098d8;
        a = (a << 7) | (a >>> (32 - 7));
        a += b;
        d += (c ^ (a & (b ^ c))) + temp[9] + 0x8b44f7af;
        d = (d << 12) | (d >>> (32 - 12));
        d += a;
        c += (b ^ (d & (a ^ b))) + temp[10] + 0xffff5bb1;
        c = (c << 17) | (c >>> (32 - 17));
        c += d;
        b += (a ^ (c & (d ^ a))) + temp[11] + 0x895cd7be;
        b = (b << 22) | (b >>> (32 - 22));
        b += c;
        a += (d ^ (b & (c ^ d))) + temp[12] + 0x6b901122;
        a = (a << 7) | (a >>> (32 - 7));
        a += b;
        d += (c ^ (a & (b ^ c))) + temp[13] + 0xfd987193;
        d = (d << 12) | (d >>> (32 - 12));
        d += a;
        c += (b ^ (d & (a ^ b))) + temp[14] + 0xa679438e;
        c = (c << 17) | (c >>> (32 - 17));
        c += d;
        b += (a ^ (c & (d ^ a))) + temp[15] + 0x49b40821;
        b = (b << 22) | (b >>> (32 - 22));
        b += c;

        /* Round 2 (16 blocks) */
        a += (c ^ (d & (b ^ c))) + temp[1] + 0xf61e2562;
        // Round 2 mixes with c ^ (d & (b ^ c)), which takes b's bit where d is 1 and c's bit where
        // d is 0. It shifts by 5, 9, 14 and 20, and reads message words starting at 1 and stepping
        // by 5 modulo 16.
        a = (a << 5) | (a >>> (32 - 5));
        a += b;
        d += (b ^ (c & (a ^ b))) + temp[6] + 0xc040b340;
        d = (d << 9) | (d >>> (32 - 9));
        d += a;
        c += (a ^ (b & (d ^ a))) + temp[11] + 0x265e5a51;
        c = (c << 14) | (c >>> (32 - 14));
        c += d;
        b += (d ^ (a & (c ^ d))) + temp[0] + 0xe9b6c7aa;
        b = (b << 20) | (b >>> (32 - 20));
        b += c;
        a += (c ^ (d & (b ^ c))) + temp[5] + 0xd62f105d;
        a = (a << 5) | (a >>> (32 - 5));
        a += b;
        d += (b ^ (c & (a ^ b))) + temp[10] + 0x2441453;
        d = (d << 9) | (d >>> (32 - 9));
        d += a;
        c += (a ^ (b & (d ^ a))) + temp[15] + 0xd8a1e681;
        c = (c << 14) | (c >>> (32 - 14));
        c += d;
        b += (d ^ (a & (c ^ d))) + temp[4] + 0xe7d3fbc8;
        b = (b << 20) | (b >>> (32 - 20));
        b += c;
        a += (c ^ (d & (b ^ c))) + temp[9] + 0x21e1cde6;
        a = (a << 5) | (a >>> (32 - 5));
        a += b;
        d += (b ^ (c & (a ^ b))) + temp[14] + 0xc33707d6;
        d = (d << 9) | (d >>> (32 - 9));
        d += a;
        c += (a ^ (b & (d ^ a))) + temp[3] + 0xf4d50d87;
        c = (c << 14) | (c >>> (32 - 14));
        c += d;
        b += (d ^ (a & (c ^ d))) + temp[8] + 0x455a14ed;
        b = (b << 20) | (b >>> (32 - 20));
        b += c;
        a += (c ^ (d & (b ^ c))) + temp[13] + 0xa9e3e905;
        a = (a << 5) | (a >>> (32 - 5));
        a += b;
        d += (b ^ (c & (a ^ b))) + temp[2] + 0xfcefa3f8;
        d = (d << 9) | (d >>> (32 - 9));
        d += a;
        c += (a ^ (b & (d ^ a))) + temp[7] + 0x676f02d9;
        c = (c << 14) | (c >>> (32 - 14));
        c += d;
        b += (d ^ (a & (c ^ d))) + temp[12] + 0x8d2a4c8a;
        b = (b << 20) | (b >>> (32 - 20));
        b += c;

        /* Round 3 (16 blocks) */
        a += (b ^ c ^ d) + temp[5] + 0xfffa3942;
        // Round 3 uses plain XOR of the three words. It shifts by 4, 11, 16 and 23, and reads
        // words starting at 5 and stepping by 3 modulo 16.
        a = (a << 4) | (a >>> (32 - 4));
        a += b;
        d += (a ^ b ^ c) + temp[8] + 0x8771f681;
        d = (d << 11) | (d >>> (32 - 11));
        d += a;
        c += (d ^ a ^ b) + temp[11] + 0x6d9d6122;
        c = (c << 16) | (c >>> (32 - 16));
        c += d;
        b += (c ^ d ^ a) + temp[14] + 0xfde5380c;
        b = (b << 23) | (b >>> (32 - 23));
        b += c;
        a += (b ^ c ^ d) + temp[1] + 0xa4beea44;
        a = (a << 4) | (a >>> (32 - 4));
        a += b;
        d += (a ^ b ^ c) + temp[4] + 0x4bdecfa9;
        d = (d << 11) | (d >>> (32 - 11));
        d += a;
        c += (d ^ a ^ b) + temp[7] + 0xf6bb4b60;
        c = (c << 16) | (c >>> (32 - 16));
        c += d;
        b += (c ^ d ^ a) + temp[10] + 0xbebfbc70;
        b = (b << 23) | (b >>> (32 - 23));
        b += c;
        a += (b ^ c ^ d) + temp[13] + 0x289b7ec6;
        a = (a << 4) | (a >>> (32 - 4));
        a += b;
        d += (a ^ b ^ c) + temp[0] + 0xeaa127fa;
        d = (d << 11) | (d >>> (32 - 11));
        d += a;
        c += (d ^ a ^ b) + temp[3] + 0xd4ef3085;
        c = (c << 16) | (c >>> (32 - 16));
        c += d;
        b += (c ^ d ^ a) + temp[6] + 0x4881d05;
        b = (b << 23) | (b >>> (32 - 23));
        b += c;
        a += (b ^ c ^ d) + temp[9] + 0xd9d4d039;
        a = (a << 4) | (a >>> (32 - 4));
        a += b;
        d += (a ^ b ^ c) + temp[12] + 0xe6db99e5;
        d = (d << 11) | (d >>> (32 - 11));
        d += a;
        c += (d ^ a ^ b) + temp[15] + 0x1fa27cf8;
        c = (c << 16) | (c >>> (32 - 16));
        c += d;
        b += (c ^ d ^ a) + temp[2] + 0xc4ac5665;
        b = (b << 23) | (b >>> (32 - 23));
        b += c;

        /* Round 4 (16 blocks) */
        a += (c ^ (b | ~d)) + temp[0] + 0xf4292244;
        // Round 4 uses c ^ (b | ~d). It shifts by 6, 10, 15 and 21, and reads words starting at 0
        // and stepping by 7 modulo 16.
        a = (a << 6) | (a >>> (32 - 6));
        a += b;
        d += (b ^ (a | ~c)) + temp[7] + 0x432aff97;
        d = (d << 10) | (d >>> (32 - 10));
        d += a;
        c += (a ^ (d | ~b)) + temp[14] + 0xab9423a7;
        c = (c << 15) | (c >>> (32 - 15));
        c += d;
        b += (d ^ (c | ~a)) + temp[5] + 0xfc93a039;
        b = (b << 21) | (b >>> (32 - 21));
        b += c;
        a += (c ^ (b | ~d)) + temp[12] + 0x655b59c3;
        a = (a << 6) | (a >>> (32 - 6));
        a += b;
        d += (b ^ (a | ~c)) + temp[3] + 0x8f0ccc92;
        d = (d << 10) | (d >>> (32 - 10));
        d += a;
        c += (a ^ (d | ~b)) + temp[10] + 0xffeff47d;
        c = (c << 15) | (c >>> (32 - 15));
        c += d;
        b += (d ^ (c | ~a)) + temp[1] + 0x85845dd1;
        b = (b << 21) | (b >>> (32 - 21));
        b += c;
        a += (c ^ (b | ~d)) + temp[8] + 0x6fa87e4f;
        a = (a << 6) | (a >>> (32 - 6));
        a += b;
        d += (b ^ (a | ~c)) + temp[15] + 0xfe2ce6e0;
        d = (d << 10) | (d >>> (32 - 10));
        d += a;
        c += (a ^ (d | ~b)) + temp[6] + 0xa3014314;
        c = (c << 15) | (c >>> (32 - 15));
        c += d;
        b += (d ^ (c | ~a)) + temp[13] + 0x4e0811a1;
        b = (b << 21) | (b >>> (32 - 21));
        b += c;
        a += (c ^ (b | ~d)) + temp[4] + 0xf7537e82;
        a = (a << 6) | (a >>> (32 - 6));
        a += b;
        d += (b ^ (a | ~c)) + temp[11] + 0xbd3af235;
        d = (d << 10) | (d >>> (32 - 10));
        d += a;
        c += (a ^ (d | ~b)) + temp[2] + 0x2ad7d2bb;
        c = (c << 15) | (c >>> (32 - 15));
        c += d;
        b += (d ^ (c | ~a)) + temp[9] + 0xeb86d391;
        b = (b << 21) | (b >>> (32 - 21));
        b += c;

        // The results are added to the previous state rather than replacing it, which chains each
        // block onto all earlier ones.
        state[0] = state[0] + a;
        state[1] = state[1] + b;
        state[2] = state[2] + c;
        state[3] = state[3] + d;
    }

    /**
     * Returns int values as little-endian bytes.
     *
     * @param uInt words to convert
     * @return the bytes, four per word
     */
    private byte[] wordsToBytes(int uInt[]) {
        // The output is four bytes per word: 8 bytes for bitCount and 16 for state.
        byte b[] = new byte[uInt.length * 4];

        for (int i = 0, j = 0; i < uInt.length; i++) {
            // The cast keeps the low 8 bits, so the least significant byte comes first; 0x12345678
            // becomes 78 56 34 12.
            b[j++] = (byte) uInt[i];
            b[j++] = (byte) (uInt[i] >>> 8);
            b[j++] = (byte) (uInt[i] >>> 16);
            b[j++] = (byte) (uInt[i] >>> 24);
        }
        return b;
    }

    /**
     * Returns a byte array as little-endian int values.
     *
     * @param b bytes to convert
     * @return the words, one per four bytes
     */
    private int[] bytesToWords(byte b[]) {
        int i = 0, j = 0;
        // Any 1 to 3 bytes past a multiple of four are not read. transform always passes 64 bytes,
        // which gives 16 words.
        int uInt[] = new int[b.length / 4];

        while (i < uInt.length) {
            // The masks undo Java's sign extension of bytes: (byte) 0x80 widens to -128, and &
            // 0xff gives back 128. & binds tighter than |, so each term is masked before the terms
            // are combined.
            uInt[i] = b[j++] & 0xff | (b[j++] << 8) & 0xff00 | (b[j++] << 16) & 0xff0000 | (b[j++] << 24) & 0xff000000;

            i++;
        }
        return uInt;
    }
}
