/*
 * Supplies the helpers and lookup tables that PromptStreamCallback's inlined byte-to-hex code
 * calls. digits builds per-byte tables of two packed characters. formatByte writes one byte's pair
 * into a char array and returns the next position, appendTo copies a string the same way, and
 * checkedLength guards the output size. HexStyle and ByteHexStyle reduce a HexFormat to the flags
 * the inlined code tests, and Bounds and Failures throw the exceptions for its failed checks.
 */
package unnamed;

import kotlin.text.HexFormat;

/**
 * What PromptStreamCallback's inlined ByteArray.toHexString(HexFormat.Default) calls: the Kotlin
 * standard library keeps these members private, so they are given here under the caller's names.
 */
final class HexEncoding {
    static final int[] UPPER_DIGITS = digits("0123456789ABCDEF");
    static final int[] LOWER_DIGITS = digits("0123456789abcdef");

    private HexEncoding() {
    }

    /** Both hex digits of each byte value, packed as (high digit << 8) | low digit. */
    private static int[] digits(String hex) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            // i >> 4 picks the high digit and i & 15 the low one; for example, 171 (0xAB) packs
            // 'a' << 8 | 'b' in the lowercase table.
            table[i] = hex.charAt(i >> 4) << 8 | hex.charAt(i & 15);
        }
        return table;
    }

    static int checkedLength(long length) {
        // A length outside the int range fails here instead of wrapping to a negative or small
        // array size.
        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("The resulting string length is too big: " + length);
        }
        return (int) length;
    }

    static int formatByte(byte[] bytes, int index, int[] digits, char[] chars, int pos) {
        // & 0xFF maps a signed byte to 0 to 255 for the table index, so byte -1 reads entry 255.
        int packed = digits[bytes[index] & 0xFF];
        // The caller must leave room for two characters at pos.
        chars[pos] = (char) (packed >> 8);
        chars[pos + 1] = (char) (packed & 0xFF);
        return pos + 2;
    }

    static int appendTo(String text, char[] chars, int pos) {
        text.getChars(0, text.length(), chars, pos);
        // Returning the position after the copied text lets calls chain into the same array.
        return pos + text.length();
    }
}

/** HexFormat as the inlined code reads it. */
final class HexStyle {
    static final HexStyle DEFAULT = new HexStyle(HexFormat.Companion.getDefault());

    final boolean upperCase;
    final ByteHexStyle bytes;

    private HexStyle(HexFormat format) {
        upperCase = format.getUpperCase();
        HexFormat.BytesHexFormat bytesFormat = format.getBytes();
        // The first flag is true only when both line and group sizes are unlimited
        // (Integer.MAX_VALUE); the second only when the separator, prefix and suffix are all
        // empty.
        bytes = new ByteHexStyle(
                bytesFormat.getBytesPerLine() == Integer.MAX_VALUE && bytesFormat.getBytesPerGroup() == Integer.MAX_VALUE,
                bytesFormat.getByteSeparator().isEmpty() && bytesFormat.getBytePrefix().isEmpty() && bytesFormat.getByteSuffix().isEmpty());
    }
}

/** HexFormat.BytesHexFormat as the inlined code reads it. */
final class ByteHexStyle {
    final boolean noLineAndGroupSeparator;
    final boolean noByteSeparatorAffixes;

    ByteHexStyle(boolean noLineAndGroupSeparator, boolean noByteSeparatorAffixes) {
        this.noLineAndGroupSeparator = noLineAndGroupSeparator;
        this.noByteSeparatorAffixes = noByteSeparatorAffixes;
    }
}

final class Bounds {
    private Bounds() {
    }

    static void checkRange(int fromIndex, int toIndex, int size) {
        // toIndex may equal size because the range excludes it; for example, 0 to 4 on a size-4
        // array passes, and 0 to 5 throws.
        if (fromIndex < 0 || toIndex > size || fromIndex > toIndex) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
    }
}

final class Failures {
    private Failures() {
    }

    static void requireFailed(String message) {
        throw new IllegalArgumentException(message);
    }

    static void checkFailed(String message) {
        throw new IllegalStateException(message);
    }
}
