package unnamed;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;

/** MaterialTheme's colour scheme as ItemDetailContent reads it: the colour members carry a '-' in their JVM names. */
final class Theme {
    static ThemeColors colors(Composer composer) {
        return new ThemeColors(MaterialTheme.INSTANCE.getColorScheme(composer, 6));
    }
}
