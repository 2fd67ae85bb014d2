/*
 * Hosts the app's Compose screen and passes shared plain-text intents to the view model. onCreate
 * obtains the MainActivityViewModel, hands the launching intent to handleIntent, sets edge-to-edge
 * system bar styles, and then installs the composable content in a ComposeView. onNewIntent sends
 * later intents through the same handleIntent. onStop asks the view model to release the selected
 * model for the current chat, except during a configuration change. The viewModel field is set in
 * onCreate and must be set before handleIntent or onStop runs.
 */
package us.jalvonia.privateai;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import security.hook.ActivityHook;

import security.guard.ActivityGuard;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import unnamed.ActivityLambda;
import unnamed.DarkModeDetector;
import unnamed.DefaultLayout;
import unnamed.MainActivityViewModel;
import unnamed.SharedTextAction;

public final class MainActivity extends FragmentActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * This is held in the activity's ViewModelStore, so the same instance is returned again after
     * rotation instead of a new one being built.
     */
    public MainActivityViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ActivityGuard.process(this);
        ActivityHook.attach(this);
        super.onCreate(savedInstanceState);

        ViewModelProvider.Factory factory = MainActivityViewModel.FACTORY;
        ViewModelStore store = getViewModelStore();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        // The key is the library's default-key prefix joined to the qualified class name. This
        // matches what a plain provider.get(Class) would use, so other default-key lookups get
        // this same instance.
        KClass modelClass = Reflection.getOrCreateKotlinClass(MainActivityViewModel.class);
        String className = modelClass.getQualifiedName();
        // A null qualified name means the class is local or anonymous, and then no key can be
        // built.
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        this.viewModel = (MainActivityViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), modelClass);
        Log.d("MainActivity", "Created new activity with intent " + getIntent());
        Intent intent = getIntent();

        // This must come after viewModel is assigned, because handleIntent throws if the field is
        // still unset.
        handleIntent(intent);

        DarkModeDetector lightDarkCheck = new DarkModeDetector(17);
        // The arguments are passed to enable in the order status bar, then navigation bar. The
        // status bar gets a transparent scrim (0) in both modes, and the navigation bar gets the
        // library's default light and dark scrims.
        SystemBarStyle lightStyle = SystemBarStyle.auto(0, 0, lightDarkCheck);
        int lightScrim = EdgeToEdge.getDefaultLightScrim();
        int darkScrim = EdgeToEdge.getDefaultDarkScrim();
        DarkModeDetector darkCheck = new DarkModeDetector(17);
        SystemBarStyle darkStyle = SystemBarStyle.auto(lightScrim, darkScrim, darkCheck);
        EdgeToEdge.enable(this, lightStyle, darkStyle);

        ActivityLambda activityLambda = new ActivityLambda(12, this);
        Function2 content = ComposableLambdaKt.composableLambdaInstance(1426855490, true, activityLambda);
        ViewGroup.LayoutParams layoutParams = DefaultLayout.LAYOUT_PARAMS;

        // If a ComposeView already sits at index 0 of the content frame, it is reused with new
        // content. Otherwise a new one is created and attached.
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content);
        View existingComposeView = rootView.getChildAt(0);
        if (!(existingComposeView instanceof ComposeView)) {
            existingComposeView = null;
        }

        ComposeView composeView = (ComposeView) existingComposeView;

        if (composeView != null) {
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
        } else {
            ComposeView newComposeView = new ComposeView(this, null, 0);
            newComposeView.setParentCompositionContext(null);
            newComposeView.setContent(content);
            // Compose looks up lifecycle, view-model-store and saved-state owners from these
            // decor-view tags. Tags that are already set are left in place.
            View decorView = this.getWindow().getDecorView();
            // Register this activity as the view tree owners when none are set yet
            if (ViewTreeLifecycleOwner.get(decorView) == null) {
                decorView.setTag(R.id.view_tree_lifecycle_owner, this);
            }

            if (ViewTreeViewModelStoreOwner.get(decorView) == null) {
                decorView.setTag(R.id.view_tree_view_model_store_owner, this);
            }

            if (ViewTreeSavedStateRegistryOwner.get(decorView) == null) {
                decorView.setTag(R.id.view_tree_saved_state_registry_owner, this);
            }

            this.setContentView(newComposeView, DefaultLayout.LAYOUT_PARAMS);
        }

    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.handleIntent(intent);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // On rotation the view model survives, so the release is skipped. A real stop releases the
        // selected model for the current chat.
        if (!this.isChangingConfigurations()) {
            MainActivityViewModel model = this.viewModel;
            if (model == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            // The chat id is held as a boxed number, so it is read through Number and widened to
            // long.
            model.release(model.selectedModel, ((Number) model.currentChatId.getValue()).longValue(), false);
        }
    }

    public final void handleIntent(Intent intent) {
        MainActivityViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }

        Log.d("MainActivityVM", "Received new intent: " + intent);

        // Only SEND actions whose type is exactly "text/plain" are handled. For example,
        // "text/html" or SEND_MULTIPLE intents fall through and are ignored.
        if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.SEND")
                && Intrinsics.areEqual(intent.getType(), "text/plain")) {
            String text = intent.getStringExtra("android.intent.extra.TEXT");
            Log.d("MainActivityVM", "Received new text from intent: " + text);
            // A SEND intent with no EXTRA_TEXT logs null and launches nothing.
            if (text != null) {
                // This runs in viewModelScope, so it outlives activity recreation and is cancelled
                // only when the view model is cleared.
                BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SharedTextAction(text, model, null, 8));
            }
        }

    }
}
