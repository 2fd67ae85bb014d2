/*
 * Supplies Compose content as a Function2 of a Composer and change flags. Kind 0 collects six
 * view-model flows as state and keeps a dialog flag and a coroutine scope in composer slots. It
 * shows the storage alert dialog while the flag is true, then renders MainScreenKt.scaffold with a
 * MainTopBar and a MainScreenBody. MainScreenBody receives every collected value together with the
 * callbacks. Kind 1 calls MainScreens.mainScreen again with the stored fields. Both paths return
 * Unit.
 */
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
 * in invoke.
 */
public final class ComposeContent implements Function2 {

    public final int kind;
    /**
     * Both constructors fill the same four reference fields. Kind 0 passes them to the top bar and
     * the body, and kind 1 passes them back to MainScreens.mainScreen.
     */
    public final MainActivityViewModel viewModel;
    public final Function0 openSettings;
    public final MainActivity activity;
    public final Function0 openHistory;

    public ComposeContent(MainActivityViewModel viewModel, Function0 openSettings, MainActivity activity, Function0 openHistory) {
        this.kind = 0;
        this.viewModel = viewModel;
        this.openSettings = openSettings;
        this.activity = activity;
        this.openHistory = openHistory;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                // Only the low two bits of flags are examined below, to decide whether the body
                // may be skipped.
                int flags = (Integer) flagsArg;
                // One boxed -1 value is reused as the default for both halves of the storage pair
                // and for total memory.
                Float unknown = -1.0F;
                // The body runs only when composer.shouldExecute allows it; otherwise skipToGroupEnd() skips the group.
                if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                    MainActivityViewModel viewModel = this.viewModel;
                    // Initial values until each flow emits: null, CollectionsKt.emptyList, the pair (-1, -1), -1, an
                    // empty DownloadRegistry and PurchaseStatus.UNKNOWN. The value -1 serves as the shared "not yet known"
                    // default.
                    ModelsSnapshot models = (ModelsSnapshot) SnapshotStateKt.collectAsState(viewModel.modelsFlow, null, null, composer, 48, 2).getValue();
                    List messages = (List) SnapshotStateKt.collectAsState(viewModel.chatMessagesState, CollectionsKt.emptyList(), null, composer, 48, 2).getValue();
                    Pair storage = (Pair) SnapshotStateKt.collectAsState(viewModel.storageSpace, new Pair(unknown, unknown), null, composer, 0, 2).getValue();
                    // The first element of the pair is read as free space and the second as total
                    // space. MainScreenBody takes them in the opposite order: totalGb, then
                    // freeGb.
                    float freeGb = ((Number) storage.getFirst()).floatValue();
                    float totalGb = ((Number) storage.getSecond()).floatValue();
                    float memoryGb = ((Number) SnapshotStateKt.collectAsState(viewModel.totalMemory, unknown, null, composer, 0, 2).getValue()).floatValue();
                    DownloadRegistry downloads = (DownloadRegistry) SnapshotStateKt.collectAsState(viewModel.downloadStates, new DownloadRegistry(null, MapsKt.emptyMap()), null, composer, 0, 2).getValue();
                    PurchaseStatus purchase = (PurchaseStatus) SnapshotStateKt.collectAsState(viewModel.billingState, PurchaseStatus.UNKNOWN, null, composer, 48, 2).getValue();

                    // The dialog flag lives in a slot so it survives recomposition; the first pass
                    // finds Composer.Empty and stores a false state.
                    Object dialogSlot = composer.rememberedValue();
                    // Each call to rememberedValue reads the next slot in order. The dialog,
                    // dismiss and scope slots must therefore be read in this same sequence on
                    // every pass. Any new remembered value must keep a fixed position, or stored
                    // values will be handed to the wrong reader.
                    Object empty = Composer.Companion.getEmpty();
                    if (dialogSlot == empty) {
                        dialogSlot = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                        composer.updateRememberedValue(dialogSlot);
                    }
                    MutableState showDialog = (MutableState) dialogSlot;
                    // Reading showDialog during composition subscribes this scope to it. When the
                    // state is set elsewhere, this content recomposes and the dialog appears or
                    // disappears.
                    if ((Boolean) showDialog.getValue()) {
                        // The two branches use distinct group keys, each closed by endReplaceGroup(), so
                        // the dialog and no-dialog paths keep separate slots.
                        composer.startReplaceGroup(-958277543);
                        // Remembered inside the dialog group, so the same CloseDialogAction bound
                        // to showDialog is reused while the dialog stays open.
                        Object dismissSlot = composer.rememberedValue();
                        if (dismissSlot == empty) {
                            dismissSlot = new CloseDialogAction(showDialog, 13);
                            composer.updateRememberedValue(dismissSlot);
                        }
                        // The confirm button is a remembered composable lambda, with its own fixed
                        // key, that wraps StorageDialogConfirmButton around the same showDialog
                        // state. The other content arguments come from MainScreenKt fields.
                        MainScreens.alertDialog((Function0) dismissSlot, ComposableLambdaKt.rememberComposableLambda(-852581142, true, new StorageDialogConfirmButton(showDialog, 4), composer, 54), null, MainScreenKt.storageDialogButton, MainScreenKt.storageDialogTitle,
                                MainScreenKt.storageDialogText, null, 0L, 0L, 0L, 0L, null, composer, 1772598);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-957645205);
                        composer.endReplaceGroup();
                    }

                    // The Context is read from the LocalContext composition local and passed to
                    // MainScreenBody only.
                    Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
                    Object scopeSlot = composer.rememberedValue();
                    if (scopeSlot == empty) {
                        // The scope from EffectsKt.createCompositionCoroutineScope is kept in a slot, so the same one is reused across
                        // recompositions.
                        scopeSlot = EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composer);
                        composer.updateRememberedValue(scopeSlot);
                    }
                    CoroutineScope scope = (CoroutineScope) scopeSlot;
                    Function0 openSettings = this.openSettings;
                    // Both scaffold slots are remembered composable lambdas with fixed keys. Their
                    // instances stay the same across recompositions, while the values they capture
                    // are refreshed on each pass.
                    MainScreenKt.scaffold(null, (Function2) ComposableLambdaKt.rememberComposableLambda(-1868307237, true, new MainTopBar(openSettings, 4, (byte) 0), composer, 54), null, null, null, 0, 0L,
                            0L, null,
                            (Function3) ComposableLambdaKt.rememberComposableLambda(-775169306, true,
                            new MainScreenBody(totalGb, freeGb, memoryGb, purchase, messages, downloads, models, viewModel,
                            context, scope, openSettings, this.activity, this.openHistory, showDialog), composer, 54),
                            composer, 805306416, 509);
                } else {
                    composer.skipToGroupEnd();
                }
                // Unit is returned whether the body ran or was skipped.
                return unit;
            }
            // Reached for kind 1, which only the second constructor sets.
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                // The incoming flags are only unboxed; MainScreens.mainScreen is re-invoked with the stored fields
                // and RecomposeScopeImplKt.updateChangedFlags(1) as flags.
                MainScreens.mainScreen(this.activity, this.viewModel, this.openSettings, this.openHistory, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
        }
    }

    /**
     * Sets kind 1. Its parameters come in a different order from the first constructor, with
     * activity first.
     */
    public ComposeContent(MainActivity activity, MainActivityViewModel viewModel, Function0 openSettings, Function0 openHistory, int variant) {
        this.kind = 1;
        this.activity = activity;
        this.viewModel = viewModel;
        this.openSettings = openSettings;
        this.openHistory = openHistory;
    }
}
