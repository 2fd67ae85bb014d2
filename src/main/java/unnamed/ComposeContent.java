package unnamed;

import android.content.Context;

import java.util.List;

import us.jalvonia.privateai.MainActivity;

/**
 * kind is 0 from the first constructor and 1 from the second, and each kind reads a different path
 * in h.
 */
public final class ComposeContent implements va1 {

    public final int kind;
    public final MainActivityViewModel viewModel;
    public final fa1 first;
    public final MainActivity activity;
    public final fa1 second;

    public ComposeContent(MainActivityViewModel mainActivityViewModel, fa1 f1, MainActivity mainActivity, fa1 f2) {
        this.kind = 0;
        this.viewModel = mainActivityViewModel;
        this.first = f1;
        this.activity = mainActivity;
        this.second = f2;
    }

    @Override
    public final Object h(Object composerArg, Object flagsArg) {
        int k = this.kind;
        o74 unit = o74.a;
        switch (k) {
            case 0: {
                ub1 composer = (ub1) composerArg;
                int flags = (Integer) flagsArg;
                Float f = -1.0F;
                // The body runs only when composer.R allows it; otherwise U() skips the group.
                if (composer.R(flags & 1, (flags & 3) != 2)) {
                    MainActivityViewModel mainActivityViewModel = this.viewModel;
                    // Initial values until each flow emits: null, sw0.n, the pair (-1, -1), -1, an
                    // empty od2 and vy2.UNKNOWN. The value -1 serves as the shared "not yet known"
                    // default.
                    gd2 state = (gd2) ch3.d(mainActivityViewModel.j, null, null, composer, 48, 2).getValue();
                    List items = (List) ch3.d(mainActivityViewModel.k, sw0.n, null, composer, 48, 2).getValue();
                    pr2 tuple = (pr2) ch3.d(mainActivityViewModel.J, new pr2(f, f), null, composer, 0, 2).getValue();
                    float tupleFirst = ((Number) tuple.n).floatValue();
                    float tupleSecond = ((Number) tuple.o).floatValue();
                    float level = ((Number) ch3.d(mainActivityViewModel.I, f, null, composer, 0, 2).getValue()).floatValue();
                    od2 details = (od2) ch3.d(mainActivityViewModel.K, new od2(null, tw0.n), null, composer, 0, 2).getValue();
                    vy2 status = (vy2) ch3.d(mainActivityViewModel.L, vy2.UNKNOWN, null, composer, 48, 2).getValue();

                    // The dialog flag lives in a slot so it survives recomposition; the first pass
                    // finds ta0.a and stores a false state.
                    Object dialogSlot = composer.M();
                    wj1 empty = ta0.a;
                    if (dialogSlot == empty) {
                        dialogSlot = ch3.k(Boolean.FALSE);
                        composer.k0(dialogSlot);
                    }
                    xh2 showDialog = (xh2) dialogSlot;
                    if ((Boolean) showDialog.getValue()) {
                        // The two branches use distinct group keys, each closed by q(false), so
                        // the dialog and no-dialog paths keep separate slots.
                        composer.a0(-958277543);
                        Object dismissSlot = composer.M();
                        if (dismissSlot == empty) {
                            // The dismiss callback is created once and reused on later
                            // recompositions.
                            dismissSlot = new gc(showDialog, 13);
                            composer.k0(dismissSlot);
                        }
                        n15.a((fa1) dismissSlot, pb2.D(-852581142, new he2(showDialog, 4), composer), null, wn4.e, wn4.f,
                                wn4.g, null, 0L, 0L, 0L, 0L, null, composer, 1772598);
                        composer.q(false);
                    } else {
                        composer.a0(-957645205);
                        composer.q(false);
                    }

                    Context context = (Context) composer.j(l8.b);
                    Object scopeSlot = composer.M();
                    if (scopeSlot == empty) {
                        // The scope from ee4.G is kept in a slot, so the same one is reused across
                        // recompositions.
                        scopeSlot = ee4.G(composer);
                        composer.k0(scopeSlot);
                    }
                    ah0 scope = (ah0) scopeSlot;
                    fa1 firstAction = this.first;
                    ig4.i(null, pb2.D(-1868307237, new p20(firstAction, 4, (byte) 0), composer), null, null, null, 0, 0L,
                            0L, null,
                            pb2.D(-775169306,
                            new ae2(tupleSecond, tupleFirst, level, status, items, details, state, mainActivityViewModel,
                            context, scope, firstAction, this.activity, this.second, showDialog), composer),
                            composer, 805306416, 509);
                } else {
                    composer.U();
                }
                return unit;
            }
            default: {
                ub1 composer = (ub1) composerArg;
                ((Integer) flagsArg).intValue();
                // The incoming flags are only unboxed; kk0.m is re-invoked with the stored fields
                // and j00.d0(1) as flags.
                kk0.m(this.activity, this.viewModel, this.first, this.second, composer, j00.d0(1));
                return unit;
            }
        }
    }

    /**
     * variant only selects this constructor and is never stored.
     */
    public ComposeContent(MainActivity mainActivity, MainActivityViewModel mainActivityViewModel, fa1 f1, fa1 f2, int variant) {
        this.kind = 1;
        this.activity = mainActivity;
        this.viewModel = mainActivityViewModel;
        this.first = f1;
        this.second = f2;
    }
}
