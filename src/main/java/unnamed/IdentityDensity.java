/*
 * A density whose scale and font scale are both 1, so conversions leave values unchanged.
 */
package unnamed;

import androidx.compose.ui.unit.Density;

public final class IdentityDensity implements Density
{
    @Override
    public final float getDensity()
    {
        return 1.0f;
    }

    @Override
    public final float getFontScale()
    {
        return 1.0f;
    }
}
