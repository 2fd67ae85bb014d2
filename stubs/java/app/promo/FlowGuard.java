// Stand-in: the level holder that PromoDialog's listener classes check is not in the first commit.
// level() answers -1, so that the listeners that check it (< 0 or <= 0) forward to PromoDialog.
package app.promo;

public final class FlowGuard {
    public static int level() {
        return -1;
    }
}
