// Stand-in: the decoder of PromoDialog's encoded string table is not in the first commit. This is
// not a decoder: decode returns the encoded slice unchanged (each short as a char, the key unused).
// guard() and level() answer 1, the value that lets PromoDialog.animateOut and
// ListLayoutShowListener run.
package com.example.application;

public final class UiState {
    public static String decode(short[] table, int offset, int length, int key) {
        char[] slice = new char[length];
        for (int i = 0; i < length; i++) {
            slice[i] = (char) table[offset + i];
        }
        return new String(slice);
    }

    public static int guard() {
        return 1;
    }

    public static int level() {
        return 1;
    }
}
