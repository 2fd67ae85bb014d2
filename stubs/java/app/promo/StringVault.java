// Stand-in: the decoder of PromoDialog's encoded string table is not in the first commit. This is
// not a decoder: decode returns the encoded slice unchanged (each short as a char, the key unused),
// as UiState.decode does.
// guard() answers 0, the value that lets PromoDialog.dp return sizes.
package app.promo;

import com.example.application.UiState;

public final class StringVault {
    public static String decode(short[] table, int offset, int length, int key) {
        return UiState.decode(table, offset, length, key);
    }

    public static int guard() {
        return 0;
    }
}
