/*
 * Implements a Compose lambda with two roles, chosen by mode. In mode 0, set by the three-argument
 * constructor, it collects the view model's settings, models and billing flows as state and
 * renders the settings content with remembered setter references. In mode 1, set by the
 * four-argument constructor, it renders the whole settings screen from the activity, view model
 * and dismiss callback. Each setter is a bound reference to a view model method. It is cached in
 * the composer and rebuilt only when the view model changes or no value is cached yet. Both paths
 * return Unit.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;
import us.jalvonia.privateai.MainActivity;

public final class MainScreenLambda implements Function2 {
   /**
    * 0 selects the settings content path and any other value selects the settings screen path;
    * only the constructors set it.
    */
   public final int mode;
   public final MainActivityViewModel viewModel;
   public final MainActivity mainActivity;
   public final Function0 onDismiss;

   public MainScreenLambda(MainActivityViewModel viewModel, MainActivity mainActivity, Function0 onDismiss) {
      this.mode = 0;
      this.viewModel = viewModel;
      this.mainActivity = mainActivity;
      this.onDismiss = onDismiss;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      int mode = this.mode;
      Unit result = Unit.INSTANCE;
      MainActivity activity = this.mainActivity;
      switch(mode) {
      case 0: {
         Composer composer = (Composer)first;
         int changedFlags = (Integer)second;
         // shouldExecute uses the low bits of changedFlags to decide whether this call must run.
         // When it returns false, the group is skipped and the previous output stays in place.
         if(composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
            MainActivityViewModel viewModel = this.viewModel;
            State settingsState = SnapshotStateKt.collectAsState(viewModel.settingsState, null, composer, 0, 1);
            // Models start as null and billing as PurchaseStatus.UNKNOWN until their flows emit.
            State modelsState = SnapshotStateKt.collectAsState(viewModel.modelsFlow, null, null, composer, 48, 2);
            PurchaseStatus billingStatus = (PurchaseStatus)SnapshotStateKt.collectAsState(viewModel.billingState, PurchaseStatus.UNKNOWN, null, composer, 48, 2).getValue();
            AppSettings settings = (AppSettings)settingsState.getValue();
            ModelsSnapshot models = (ModelsSnapshot)modelsState.getValue();
            // Each setter block follows one pattern: read the slot with rememberedValue, and if
            // the view model changed or the slot holds Composer's empty marker, build a new bound
            // reference and store it. The composer matches remembered slots by call order, so
            // adding, removing or reordering a block shifts which cached value each read gets.
            boolean viewModelChanged = composer.changed(viewModel);
            Object remembered = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if(viewModelChanged || remembered == empty) {
               // Wraps the view model's setAllowMeteredConnection as a one-argument function that
               // is bound to this view model instance.
               remembered = new BoundFunctionReference(1, viewModel, MainActivityViewModel.class, "setAllowMeteredConnection", "setAllowMeteredConnection(Z)V", 0, 0, 5);
               composer.updateRememberedValue(remembered);
            }

            Function1 allowMeteredSetter = (Function1)((KFunction)remembered);
            viewModelChanged = composer.changed(viewModel);
            remembered = composer.rememberedValue();
            if(viewModelChanged || remembered == empty) {
               remembered = new BoundFunctionReference(1, viewModel, MainActivityViewModel.class, "setUseTts", "setUseTts(Z)V", 0, 0, 6);
               composer.updateRememberedValue(remembered);
            }

            Function1 useTtsSetter = (Function1)((KFunction)remembered);
            viewModelChanged = composer.changed(viewModel);
            remembered = composer.rememberedValue();
            if(viewModelChanged || remembered == empty) {
               remembered = new BoundFunctionReference(1, viewModel, MainActivityViewModel.class, "setContextSize", "setContextSize(I)V", 0, 0, 7);
               composer.updateRememberedValue(remembered);
            }

            Function1 contextSizeSetter = (Function1)((KFunction)remembered);
            viewModelChanged = composer.changed(viewModel);
            remembered = composer.rememberedValue();
            if(viewModelChanged || remembered == empty) {
               remembered = new BoundFunctionReference(1, viewModel, MainActivityViewModel.class, "setTemperature", "setTemperature(F)V", 0, 0, 8);
               composer.updateRememberedValue(remembered);
            }

            Function1 temperatureSetter = (Function1)((KFunction)remembered);
            viewModelChanged = composer.changed(viewModel);
            remembered = composer.rememberedValue();
            if(viewModelChanged || remembered == empty) {
               remembered = new BoundFunctionReference(1, viewModel, MainActivityViewModel.class, "setFlashAttention", "setFlashAttention(Z)V", 0, 0, 9);
               composer.updateRememberedValue(remembered);
            }

            Function1 flashAttentionSetter = (Function1)((KFunction)remembered);
            viewModelChanged = composer.changed(viewModel);
            remembered = composer.rememberedValue();
            if(viewModelChanged || remembered == empty) {
               remembered = new BoundFunctionReference(1, viewModel, MainActivityViewModel.class, "setMaxDiskSpaceForStates", "setMaxDiskSpaceForStates(I)V", 0, 0, 10);
               composer.updateRememberedValue(remembered);
            }

            Function1 diskSpaceSetter = (Function1)((KFunction)remembered);
            viewModelChanged = composer.changed(viewModel);
            remembered = composer.rememberedValue();
            if(viewModelChanged || remembered == empty) {
               // The template setter is the only reference with two arguments, a model and a
               // template string. It is therefore built as a BoundBiFunctionReference and typed as
               // Function2.
               remembered = new BoundBiFunctionReference(2, viewModel, MainActivityViewModel.class, "setSelectedModelsTemplate", "setSelectedModelsTemplate(Lus/jalvonia/privateai/models/db/Model;Ljava/lang/String;)V", 0, 0, 5);
               composer.updateRememberedValue(remembered);
            }

            Function2 templateSetter = (Function2)((KFunction)remembered);
            viewModelChanged = composer.changed(viewModel);
            remembered = composer.rememberedValue();
            if(viewModelChanged || remembered == empty) {
               remembered = new BoundFunctionReference(1, viewModel, MainActivityViewModel.class, "setImageResizeSize", "setImageResizeSize(I)V", 0, 0, 11);
               composer.updateRememberedValue(remembered);
            }

            Function1 imageResizeSetter = (Function1)((KFunction)remembered);
            // The closing action depends on both the view model and the activity, so it is rebuilt
            // when either changes. The non-short-circuit | makes both changed calls run every
            // time, which keeps the composer's slot reads in step.
            viewModelChanged = composer.changed(viewModel);
            boolean activityChanged = composer.changed(activity);
            Object activityAction = composer.rememberedValue();
            if(viewModelChanged | activityChanged || activityAction == empty) {
               activityAction = new ViewModelActivityAction(viewModel, activity, 1);
               composer.updateRememberedValue(activityAction);
            }

            // Passes the current state values, the eight setters, the activity action and the
            // stored dismiss callback to the settings content.
            SettingsScreens.settingsContent(settings, models, billingStatus, allowMeteredSetter, useTtsSetter, contextSizeSetter, temperatureSetter, flashAttentionSetter, diskSpaceSetter, templateSetter, imageResizeSetter, (Function0)activityAction, this.onDismiss, composer, 0);
         } else {
            composer.skipToGroupEnd();
         }
         break;
      }
      default: {
         Composer composer = (Composer)first;
         ((Integer)second).getClass();
         int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
         SettingsScreens.settingsScreen(activity, this.viewModel, this.onDismiss, composer, changedFlags);
      }
      }

      return result;
   }

   /**
    * The int parameter only gives this constructor a different signature and is never read; it
    * fixes mode at 1. The parameter order also differs from the other constructor.
    */
   public MainScreenLambda(MainActivity mainActivity, MainActivityViewModel viewModel, Function0 onDismiss, int unused) {
      this.mode = 1;
      this.mainActivity = mainActivity;
      this.viewModel = viewModel;
      this.onDismiss = onDismiss;
   }
}
