package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

/**
 * material3's Text (Text-Nvy7gAk: a '-' in its JVM name) in the call shape ItemDetailContent uses. The $default mask is
 * in Text's own parameter order: bit 10 clear means textAlign is given, bit 17 clear means style is given; the other
 * values it passes are defaulted.
 */
final class MaterialText {
    static void draw(String text, Modifier modifier, long color, long fontSize, long letterSpacing, TextAlignment textAlign,
            long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, TextStyle style, Composer composer,
            int changed, int changed1, int mask) {
        SettingsWidgetsKt.SettingsText(text, modifier, color, (mask & 1 << 10) == 0 ? textAlign : null,
                (mask & 1 << 17) == 0 ? style : null, composer, 0);
    }
}
