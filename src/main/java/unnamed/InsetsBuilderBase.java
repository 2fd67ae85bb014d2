/*
 * Wraps a platform WindowInsets.Builder under cc4. The builder starts empty or is copied from the
 * platform insets of an mc4. d and c set system window insets and stable insets from cr1.e(). b
 * calls a() and wraps the built insets in a new mc4.
 */
package unnamed;

import android.view.WindowInsets;

public abstract class InsetsBuilderBase extends cc4 {
    public final WindowInsets.Builder builder;

    public InsetsBuilderBase() {
        builder = new WindowInsets.Builder();
    }

    public InsetsBuilderBase(mc4 insets) {
        super(insets);
        WindowInsets platform = insets.b();
        // When insets.b() returns null, an empty builder is used instead.
        builder = platform != null ? new WindowInsets.Builder(platform) : new WindowInsets.Builder();
    }

    @Override
    public void d(cr1 value) {
        builder.setSystemWindowInsets(value.e());
    }

    @Override
    public void c(cr1 value) {
        builder.setStableInsets(value.e());
    }

    @Override
    public mc4 b() {
        a();
        mc4 compat = mc4.c(null, builder.build());
        compat.a.r(null);
        return compat;
    }
}
