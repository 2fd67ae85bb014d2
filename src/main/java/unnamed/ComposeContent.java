package unnamed;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;

import us.jalvonia.privateai.MainActivity;

/**
 * kind is 0 from the first constructor and 1 from the second, and each kind reads a different path
 * in h.
 */
public final class ComposeContent implements Function2 {

    public final int kind;
    public final MainActivityViewModel viewModel;
    public final Function0 first;
    public final MainActivity activity;
    public final Function0 second;

    public ComposeContent(MainActivityViewModel mainActivityViewModel, Function0 f1, MainActivity mainActivity, Function0 f2) {
        this.kind = 0;
        this.viewModel = mainActivityViewModel;
        this.first = f1;
        this.activity = mainActivity;
        this.second = f2;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        int k = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (k) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int flags = (Integer) flagsArg;
                Float f = -1.0F;
                // The body runs only when composer.R allows it; otherwise U() skips the group.
                if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                    MainActivityViewModel mainActivityViewModel = this.viewModel;
                    // Initial values until each flow emits: null, sw0.n, the pair (-1, -1), -1, an
                    // empty od2 and vy2.UNKNOWN. The value -1 serves as the shared "not yet known"
                    // default.
                    ModelsSnapshot state = (ModelsSnapshot) SnapshotStateKt.collectAsState(mainActivityViewModel.modelsFlow, null, null, composer, 48, 2).getValue();
                    List items = (List) SnapshotStateKt.collectAsState(mainActivityViewModel.chatMessagesState, CollectionsKt.emptyList(), null, composer, 48, 2).getValue();
                    Pair tuple = (Pair) SnapshotStateKt.collectAsState(mainActivityViewModel.storageSpace, new Pair(f, f), null, composer, 0, 2).getValue();
                    float tupleFirst = ((Number) tuple.getFirst()).floatValue();
                    float tupleSecond = ((Number) tuple.getSecond()).floatValue();
                    float level = ((Number) SnapshotStateKt.collectAsState(mainActivityViewModel.totalMemory, f, null, composer, 0, 2).getValue()).floatValue();
                    DownloadRegistry details = (DownloadRegistry) SnapshotStateKt.collectAsState(mainActivityViewModel.downloadStates, new DownloadRegistry(null, MapsKt.emptyMap()), null, composer, 0, 2).getValue();
                    PurchaseStatus status = (PurchaseStatus) SnapshotStateKt.collectAsState(mainActivityViewModel.billingState, PurchaseStatus.UNKNOWN, null, composer, 48, 2).getValue();

                    // The dialog flag lives in a slot so it survives recomposition; the first pass
                    // finds ta0.a and stores a false state.
                    Object dialogSlot = composer.rememberedValue();
                    Object empty = Composer.Companion.getEmpty();
                    if (dialogSlot == empty) {
                        dialogSlot = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                        composer.updateRememberedValue(dialogSlot);
                    }
                    MutableState showDialog = (MutableState) dialogSlot;
                    if ((Boolean) showDialog.getValue()) {
                        // The two branches use distinct group keys, each closed by q(false), so
                        // the dialog and no-dialog paths keep separate slots.
                        composer.startReplaceGroup(-958277543);
                        Object dismissSlot = composer.rememberedValue();
                        if (dismissSlot == empty) {
                            // The dismiss callback is created once and reused on later
                            // recompositions.
                            dismissSlot = new gc(showDialog, 13);
                            composer.updateRememberedValue(dismissSlot);
                        }
                        n15.a((Function0) dismissSlot, ComposableLambdaKt.rememberComposableLambda(-852581142, true, new he2(showDialog, 4), composer, 54), null, wn4.e, wn4.f,
                                wn4.g, null, 0L, 0L, 0L, 0L, null, composer, 1772598);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-957645205);
                        composer.endReplaceGroup();
                    }

                    Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
                    Object scopeSlot = composer.rememberedValue();
                    if (scopeSlot == empty) {
                        // The scope from ee4.G is kept in a slot, so the same one is reused across
                        // recompositions.
                        scopeSlot = EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composer);
                        composer.updateRememberedValue(scopeSlot);
                    }
                    CoroutineScope scope = (CoroutineScope) scopeSlot;
                    Function0 firstAction = this.first;
                    ig4.i(null, (Function2) ComposableLambdaKt.rememberComposableLambda(-1868307237, true, new p20(firstAction, 4, (byte) 0), composer, 54), null, null, null, 0, 0L,
                            0L, null,
                            (Function3) ComposableLambdaKt.rememberComposableLambda(-775169306, true,
                            new ae2(tupleSecond, tupleFirst, level, status, items, details, state, mainActivityViewModel,
                            context, scope, firstAction, this.activity, this.second, showDialog), composer, 54),
                            composer, 805306416, 509);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                // The incoming flags are only unboxed; kk0.m is re-invoked with the stored fields
                // and j00.d0(1) as flags.
                kk0.m(this.activity, this.viewModel, this.first, this.second, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
        }
    }

    /**
     * variant only selects this constructor and is never stored.
     */
    public ComposeContent(MainActivity mainActivity, MainActivityViewModel mainActivityViewModel, Function0 f1, Function0 f2, int variant) {
        this.kind = 1;
        this.activity = mainActivity;
        this.viewModel = mainActivityViewModel;
        this.first = f1;
        this.second = f2;
    }
}
