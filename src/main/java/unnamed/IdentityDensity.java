package unnamed;

/**
 * Both factors are always 1, so values pass through unscaled.
 */
public final class IdentityDensity implements DensityScale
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
