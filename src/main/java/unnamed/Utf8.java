/*
 * Counts the bytes a String needs in UTF-8, and at class load picks the Utf8Processor strategy:
 * mode 1 when both UnsafeSupport flags hold and the platform is not Android, mode 0 otherwise.
 */
package unnamed;

public abstract class Utf8 {
    public static final Utf8Processor STRATEGY;

    static {
        Utf8Processor processor;
        if (UnsafeSupport.ARRAY_OPS_AVAILABLE && UnsafeSupport.MEMORY_OPS_AVAILABLE && !PlatformInfo.isAndroid()) {
            processor = new Utf8Processor(1);
        } else {
            processor = new Utf8Processor(0);
        }
        STRATEGY = processor;
    }

    public static int encodedLength(String sequence) {
        int length = sequence.length();
        int i = 0;
        while (i < length && sequence.charAt(i) < 128) {
            i++;
        }
        // Starts at one byte per char, and later steps add the extra bytes, e.g. "aé€" gives 3 + 1
        // + 2 = 6.
        int utf8Length = length;
        while (i < length) {
            char ch = sequence.charAt(i);
            if (ch < '\u0800') {
                // adds one byte for characters at or above 0x80
                utf8Length += (127 - ch) >>> 31;
                i++;
                continue;
            }
            // From the first char at or above 0x800, this inner loop handles the rest: 3-byte
            // chars add 2, and a valid surrogate pair adds 2 to its two chars for 4 bytes. A lone
            // surrogate, whose code point stays below 65536, throws.
            int length2 = sequence.length();
            int extra = 0;
            while (i < length2) {
                char ch2 = sequence.charAt(i);
                if (ch2 < '\u0800') {
                    extra += (127 - ch2) >>> 31;
                } else {
                    extra += 2;
                    if (Character.isSurrogate(ch2)) {
                        if (Character.codePointAt(sequence, i) < 65536) {
                            throw new MalformedSurrogateException(i, length2);
                        }
                        i++;
                    }
                }
                i++;
            }
            utf8Length += extra;
            break;
        }
        // A sum past Integer.MAX_VALUE wraps below length, so the message adds 2^32 to show the
        // real count.
        if (utf8Length >= length) {
            return utf8Length;
        }
        throw new IllegalArgumentException("UTF-8 length does not fit in int: " + (utf8Length + 4294967296L));
    }
}
