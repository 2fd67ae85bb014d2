// Stand-in: the level holder that PromoDialog's listener classes check is not in the first commit.
// level() answers 1, so that CopyTextClickListener (> 0) forwards to PromoDialog.
package app.promo;

public final class FlowSignal {
    public static int level() {
        return 1;
    }
}
