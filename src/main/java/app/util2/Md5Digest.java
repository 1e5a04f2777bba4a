/*
 * Computes MD5 digests as a MessageDigestSpi, with md5Hex as a one-call hex helper. Input bytes
 * collect in block until 64 are present, then transform mixes them into the four-word state
 * through the ff, gg, hh and ii steps; bitCount records how much input has arrived and fixes where
 * the next byte lands. padAndFinish appends padding and the length and writes state into digest,
 * and both engineDigest methods copy that out and then call resetState. resetState must run before
 * any update, because the arrays start out null.
 */
package app.util2;

import java.security.DigestException;
import java.security.MessageDigestSpi;

/** @noinspection all*/
public final class Md5Digest extends MessageDigestSpi implements Cloneable {
    // Length of the processed message in bits.
    public long bitCount;
    /**
     * The 16 output bytes, filled from state by padAndFinish.
     */
    public byte[] digest;
    /**
     * Partial 64-byte block; the slot for the next byte is derived from bitCount, not tracked
     * separately.
     */
    public byte[] block;
    public int[] words;

    /**
     * The four chaining words; resetState loads the starting values and each transform adds its
     * result into them.
     */
    public int[] state;
    private static final char[] hexChars = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    // Returns the MD5 of the string's default-charset bytes as uppercase hex.
    public static String md5Hex(String text) {
        Md5Digest md5 = new Md5Digest();
        // A new instance has null arrays, so resetState has to run before engineUpdate touches
        // block.
        md5.resetState();
        byte[] bytes = text.getBytes();
        synchronized (md5) {
            md5.engineUpdate(bytes, 0, bytes.length);
        }
        bytes = md5.engineDigest();
        String hex = "";

        // Each byte becomes two hex digits, high nibble first, so 16 bytes give 32 characters;
        // masking with 15 keeps a negative byte from sign-extending, so -1 gives 'F' and 'F'.
        for (int i = 0; i < 16; ++i) {
            StringBuilder builder = new StringBuilder(hex);
            byte value = bytes[i];
            int high = value >>> 4 & 15;
            value &= 15;
            hex = builder.append(new String(new char[]{hexChars[high], hexChars[value]})).toString();
        }

        return hex.toUpperCase();
    }

    @Override
    public final synchronized void engineUpdate(byte b) {
        // bitCount counts bits, so shifting by 3 gives bytes and the mask gives the position in
        // the block. For example, 520 bits is 65 bytes, which is index 1.
        int blockIndex = (int) (this.bitCount >>> 3 & (long) 63);
        this.bitCount += 8L;

        this.block[blockIndex] = b;
        // A byte landing at index 63 completes the block, so it is hashed now; the next byte
        // computes index 0 from bitCount and overwrites the buffer.
        if (blockIndex >= 63) {
            this.transform(this.block, 0);
        }
    }

    @Override
    public final synchronized void engineUpdate(byte[] buf, int off, int len) {
        while (len > 0) {
            int blockIndex = (int) (this.bitCount >>> 3 & (long) 63);
            // The direct path runs only when block is empty and more than 64 bytes remain; for
            // example 130 bytes into an empty digest take two direct blocks, then 2 bytes are
            // buffered at indices 0 and 1.
            if (blockIndex != 0 || len <= 64) {
                this.bitCount += 8L;
                byte[] buffer = this.block;
                buffer[blockIndex] = buf[off];
                if (blockIndex >= 63) {
                    this.transform(buffer, 0);
                }

                ++off;
                --len;
            } else {
                // Whole 64-byte blocks are hashed straight from the input.
                this.bitCount += 512L;
                this.transform(buf, off);
                len -= 64;
                off += 64;
            }
        }

    }

    @Override
    public final byte[] engineDigest() {
        // Copying out and then resetting ends the current message and leaves the instance ready
        // for a new one.
        this.padAndFinish();
        byte[] digest = new byte[16];
        System.arraycopy(this.digest, 0, digest, 0, 16);
        this.resetState();
        return digest;
    }

    @Override
    public final int engineDigest(byte[] digest, int off, int len) throws DigestException {
        this.padAndFinish();
        // Only a full 16-byte digest is written: a shorter len or fewer than 16 bytes of room
        // after off throws DigestException, otherwise the method returns 16.
        if (len < 16) {
            throw new DigestException("partial digests not returned");
        } else if (digest.length - off < 16) {
            throw new DigestException("insufficient space in the output buffer to store the digest");
        } else {
            System.arraycopy(this.digest, 0, digest, off, 16);
            this.resetState();
            return 16;
        }
    }

    @Override
    public final int engineGetDigestLength() {
        return 16;
    }

    @Override
    public final void engineReset() {
        this.resetState();
    }

    /**
     * Pads the message so its byte count is 56 modulo 64, then adds the 8 length bytes, which fill
     * index 63 and trigger the last transform before state is serialized low byte first into
     * digest.
     */
    public final void padAndFinish() {
        // The length is captured first because the padding updates below also advance bitCount.
        byte[] bplen = new byte[8];
        for(int byteIndex = 0; byteIndex < 8; ++byteIndex) {
            int lenSectionShift = byteIndex * 8;
            long lenSectionShifted = this.bitCount >>> lenSectionShift;
            lenSectionShifted &= (long)255;
            bplen[byteIndex] = (byte)((int)lenSectionShifted);
        }

        byte[] padding;
        int length;
        // Bytes already buffered in the current block. With 3 buffered the padding is 53 bytes;
        // with 60 buffered it spills into a second block and is 60 bytes, since 60 + 60 = 120 = 64
        // + 56. Padding is always at least one byte.
        int bits = (int)(this.bitCount >> 3) & 63;
        if (bits >= 56) {
            length = 56 + 64 - bits;
        } else {
            length = 56 - bits;
        }

        padding = new byte[length];
        // The padding starts with the byte 0x80, a single 1 bit, and is zero after that.
        padding[0] = Byte.MIN_VALUE;
        this.engineUpdate(padding, 0, length);
        this.engineUpdate(bplen, 0, 8);
        for(int i = 0; i < 4; ++i) {
            for(int j = 0; j < 4; ++j) {
                this.digest[i * 4 + j] = (byte)(this.state[i] >>> (j * 8) & 255);
            }
        }
    }

    public final void resetState() {
        // The fixed MD5 starting words; bitCount at 0 sends the first byte to block index 0.
        this.state = new int[]{1732584193, -271733879, -1732584194, 271733878};
        this.words = new int[16];
        this.block = new byte[64];
        this.digest = new byte[16];
        this.bitCount = 0L;

        for(int i = 0; i < this.digest.length; ++i) {
            this.digest[i] = 0;
        }

    }

    /**
     * First-round step: takes bits of c where b is 1 and of d where b is 0, adds a, the word and
     * the constant with int wraparound, rotates left by shift and adds b.
     */
    public static int ff(int a, int b, int c, int d, int x, int shift, int constant) {
        int sum = a + (c & b | ~b & d) + x + constant;
        return (sum << shift | sum >>> 32 - shift) + b;
    }

    /**
     * Second-round step: takes bits of b where d is 1 and of c where d is 0, then the same add,
     * rotate and add-b pattern as ff.
     */
    public static int gg(int a, int b, int c, int d, int x, int shift, int constant) {
        int sum = a + (c & ~d | b & d) + x + constant;
        return (sum << shift | sum >>> 32 - shift) + b;
    }

    /**
     * Third-round step, mixing with the XOR of b, c and d.
     */
    public static int hh(int a, int b, int c, int d, int x, int shift, int constant) {
        int sum = a + (c ^ b ^ d) + x + constant;
        return (sum << shift | sum >>> 32 - shift) + b;
    }

    /**
     * Fourth-round step, mixing with c XOR (b OR NOT d).
     */
    public static int ii(int a, int b, int c, int d, int x, int shift, int constant) {
        int sum = a + (c ^ (~d | b)) + x + constant;
        return (sum << shift | sum >>> 32 - shift) + b;
    }

    /**
     * Hashes the 64 bytes of buf from offset into state; buf must hold at least offset + 64 bytes,
     * whether it is block or the caller's input.
     */
    public final void transform(byte[] buf, int offset) {
        int a = this.state[0];
        int b = this.state[1];
        int c = this.state[2];
        int d = this.state[3];

        // Little-endian words of the 64-byte block.
        for(int wordIndex = 0; wordIndex < 16; ++wordIndex) {
            int base = wordIndex * 4;
            this.words[wordIndex] = buf[base + offset] & 255;

            for(int byteIndex = 1; byteIndex < 4; ++byteIndex) {
                // Bytes are masked with 255 before shifting so a negative byte adds only its 8
                // bits; bytes 01 02 03 04 give the word 0x04030201.
                this.words[wordIndex] += (buf[base + byteIndex + offset] & 255) << byteIndex * 8;
            }
        }

        // Four rounds of 16 steps; each step updates one of a, b, c, d in turn and each round
        // reads the 16 words in its own order.
        a = ff(a, b, c, d, this.words[0], 7, -680876936);
        d = ff(d, a, b, c, this.words[1], 12, -389564586);
        c = ff(c, d, a, b, this.words[2], 17, 606105819);
        b = ff(b, c, d, a, this.words[3], 22, -1044525330);
        a = ff(a, b, c, d, this.words[4], 7, -176418897);
        d = ff(d, a, b, c, this.words[5], 12, 1200080426);
        c = ff(c, d, a, b, this.words[6], 17, -1473231341);
        b = ff(b, c, d, a, this.words[7], 22, -45705983);
        a = ff(a, b, c, d, this.words[8], 7, 1770035416);
        d = ff(d, a, b, c, this.words[9], 12, -1958414417);
        c = ff(c, d, a, b, this.words[10], 17, -42063);
        b = ff(b, c, d, a, this.words[11], 22, -1990404162);
        a = ff(a, b, c, d, this.words[12], 7, 1804603682);
        d = ff(d, a, b, c, this.words[13], 12, -40341101);
        c = ff(c, d, a, b, this.words[14], 17, -1502002290);
        b = ff(b, c, d, a, this.words[15], 22, 1236535329);
        a = gg(a, b, c, d, this.words[1], 5, -165796510);
        d = gg(d, a, b, c, this.words[6], 9, -1069501632);
        c = gg(c, d, a, b, this.words[11], 14, 643717713);
        b = gg(b, c, d, a, this.words[0], 20, -373897302);
        a = gg(a, b, c, d, this.words[5], 5, -701558691);
        d = gg(d, a, b, c, this.words[10], 9, 38016083);
        c = gg(c, d, a, b, this.words[15], 14, -660478335);
        b = gg(b, c, d, a, this.words[4], 20, -405537848);
        a = gg(a, b, c, d, this.words[9], 5, 568446438);
        d = gg(d, a, b, c, this.words[14], 9, -1019803690);
        c = gg(c, d, a, b, this.words[3], 14, -187363961);
        b = gg(b, c, d, a, this.words[8], 20, 1163531501);
        a = gg(a, b, c, d, this.words[13], 5, -1444681467);
        d = gg(d, a, b, c, this.words[2], 9, -51403784);
        c = gg(c, d, a, b, this.words[7], 14, 1735328473);
        b = gg(b, c, d, a, this.words[12], 20, -1926607734);
        a = hh(a, b, c, d, this.words[5], 4, -378558);
        d = hh(d, a, b, c, this.words[8], 11, -2022574463);
        c = hh(c, d, a, b, this.words[11], 16, 1839030562);
        b = hh(b, c, d, a, this.words[14], 23, -35309556);
        a = hh(a, b, c, d, this.words[1], 4, -1530992060);
        d = hh(d, a, b, c, this.words[4], 11, 1272893353);
        c = hh(c, d, a, b, this.words[7], 16, -155497632);
        b = hh(b, c, d, a, this.words[10], 23, -1094730640);
        a = hh(a, b, c, d, this.words[13], 4, 681279174);
        d = hh(d, a, b, c, this.words[0], 11, -358537222);
        c = hh(c, d, a, b, this.words[3], 16, -722521979);
        b = hh(b, c, d, a, this.words[6], 23, 76029189);
        a = hh(a, b, c, d, this.words[9], 4, -640364487);
        d = hh(d, a, b, c, this.words[12], 11, -421815835);
        c = hh(c, d, a, b, this.words[15], 16, 530742520);
        b = hh(b, c, d, a, this.words[2], 23, -995338651);
        a = ii(a, b, c, d, this.words[0], 6, -198630844);
        d = ii(d, a, b, c, this.words[7], 10, 1126891415);
        c = ii(c, d, a, b, this.words[14], 15, -1416354905);
        b = ii(b, c, d, a, this.words[5], 21, -57434055);
        a = ii(a, b, c, d, this.words[12], 6, 1700485571);
        d = ii(d, a, b, c, this.words[3], 10, -1894986606);
        c = ii(c, d, a, b, this.words[10], 15, -1051523);
        b = ii(b, c, d, a, this.words[1], 21, -2054922799);
        a = ii(a, b, c, d, this.words[8], 6, 1873313359);
        d = ii(d, a, b, c, this.words[15], 10, -30611744);
        c = ii(c, d, a, b, this.words[6], 15, -1560198380);
        b = ii(b, c, d, a, this.words[13], 21, 1309151649);
        a = ii(a, b, c, d, this.words[4], 6, -145523070);
        d = ii(d, a, b, c, this.words[11], 10, -1120210379);
        c = ii(c, d, a, b, this.words[2], 15, 718787259);
        b = ii(b, c, d, a, this.words[9], 21, -343485551);
        // Adding the round result to the prior state, instead of replacing it, chains this block
        // to all earlier ones.
        this.state[0] += a;
        this.state[1] += b;
        this.state[2] += c;
        this.state[3] += d;
    }

    /**
     * Copies every array so the clone and the original can go on hashing independently from the
     * same point.
     */
    @Override
    public final Object clone() {
        Md5Digest copy = null;

        try {
            copy = (Md5Digest) super.clone();
            copy.state = (int[]) this.state.clone();
            copy.words = (int[]) this.words.clone();
            copy.block = (byte[]) this.block.clone();
            copy.digest = (byte[]) this.digest.clone();
            copy.bitCount = this.bitCount;
            return copy;
        } catch (CloneNotSupportedException e) {
            return copy;
        }
    }
}
