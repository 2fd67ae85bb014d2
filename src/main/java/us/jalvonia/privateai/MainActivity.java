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

import unnamed.ActivityLambda;
import unnamed.Assertions;
import unnamed.BarStyle;
import unnamed.BaseComponentActivity;
import unnamed.ClassRef;
import unnamed.ClassRefs;
import unnamed.ComposeHostView;
import unnamed.ContentLambda;
import unnamed.CoroutineBody;
import unnamed.CoroutineHelpers;
import unnamed.DefaultLayout;
import unnamed.EdgeToEdgeApi35;
import unnamed.EdgeToEdgeBase;
import unnamed.EdgeToEdgeSupport;
import unnamed.MainActivityViewModel;
import unnamed.ModelExtras;
import unnamed.ModelFactory;
import unnamed.ModelProvider;
import unnamed.ModelStore;
import unnamed.ObjectsUtil;
import unnamed.SwitchingFunction;
import unnamed.ViewTreeLifecycle;
import unnamed.ViewTreeModelStore;
import unnamed.ViewTreeSavedState;

public final class MainActivity extends BaseComponentActivity {
    public static final int DEFAULT_VALUE = 0;
    public MainActivityViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ActivityGuard.process(this);
        ActivityHook.attach(this);
        // Both calls run before super.onCreate, ahead of any view model or content setup.
        super.onCreate(savedInstanceState);

        ModelFactory factory = MainActivityViewModel.FACTORY;
        ModelStore store = getModelStore();
        ModelExtras extras = getDefaultExtras();
        ModelProvider provider = new ModelProvider(store, factory, extras);
        ClassRef modelClass = ClassRefs.of(MainActivityViewModel.class);
        String className = modelClass.getQualifiedName();
        // A null qualified name means a local or anonymous class, which cannot be keyed, so stop
        // here.
        if (className == null) {
            Assertions.fail("Local and anonymous classes can not be ViewModels");
            return;
        }
        // This key has the same form the default provider uses, so a recreated activity gets the
        // existing model back from the store.
        this.viewModel = (MainActivityViewModel) provider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className));
        Log.d("MainActivity", "Created new activity with intent " + getIntent());
        Intent intent = getIntent();

        // Must come after the view model assignment, because handleIntent throws while viewModel
        // is unset.
        handleIntent(intent);

        SwitchingFunction lightDarkCheck = new SwitchingFunction(17);
        BarStyle lightStyle = new BarStyle(0, 0, lightDarkCheck);
        int lightScrim = EdgeToEdgeSupport.lightScrim;
        int darkScrim = EdgeToEdgeSupport.darkScrim;
        SwitchingFunction darkCheck = new SwitchingFunction(17);
        BarStyle darkStyle = new BarStyle(lightScrim, darkScrim, darkCheck);
        View view = getWindow().getDecorView();
        Resources resources = view.getResources();
        boolean isSystemInDarkTheme = (Boolean) lightDarkCheck.invoke(resources);
        Resources resources2 = view.getResources();
        boolean isDarkMode = (Boolean) darkCheck.invoke(resources2);
        // The edge-to-edge implementation is created once and cached
        EdgeToEdgeBase impl = EdgeToEdgeSupport.cachedImpl;
        // The implementation is cached statically, so the SDK level check runs once per process
        // for all activities.
        if (impl == null) {
            if (Build.VERSION.SDK_INT >= 35) {
                impl = new EdgeToEdgeApi35();
            } else {
                impl = new EdgeToEdgeBase();
            }
            EdgeToEdgeSupport.cachedImpl = impl;
        }
        impl.setUp(lightStyle, darkStyle, this.getWindow(), view, isSystemInDarkTheme, isDarkMode);
        impl.configureWindow(this.getWindow());

        ActivityLambda activityLambda = new ActivityLambda(12, this);
        ContentLambda content = new ContentLambda(activityLambda, true, 1426855490);
        ViewGroup.LayoutParams layoutParams = DefaultLayout.LAYOUT_PARAMS;

        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content);
        // Reuse a host view already at child 0 and only swap its content, instead of adding a
        // second one.
        View existingComposeView = rootView.getChildAt(0);
        if (!(existingComposeView instanceof ComposeHostView)) {
            existingComposeView = null;
        }

        ComposeHostView composeView = (ComposeHostView) existingComposeView;

        if (composeView != null) {
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
        } else {
            ComposeHostView newComposeView = new ComposeHostView(this);
            newComposeView.setParentCompositionContext(null);
            newComposeView.setContent(content);
            View decorView = this.getWindow().getDecorView();
            // Register this activity as the view tree owners when none are set yet
            if (ViewTreeLifecycle.find(decorView) == null) {
                decorView.setTag(2131099774, this);
            }

            if (ViewTreeModelStore.find(decorView) == null) {
                decorView.setTag(2131099778, this);
            }

            if (ViewTreeSavedState.find(decorView) == null) {
                decorView.setTag(2131099777, this);
            }

            this.setContentView(newComposeView, DefaultLayout.LAYOUT_PARAMS);
        }

    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent still returns the first intent here, so the new one is passed on directly.
        this.handleIntent(intent);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Configuration changes keep the view model alive, so the active item is released only on
        // a real stop.
        if (!this.isChangingConfigurations()) {
            MainActivityViewModel model = this.viewModel;
            if (model == null) {
                ObjectsUtil.throwUninitialized("viewModel");
                throw null;
            }
            model.release(model.activeItem, ((Number) model.activeId.getValue()).longValue(), false);
        }
    }

    public final void handleIntent(Intent intent) {
        MainActivityViewModel model = this.viewModel;
        if (model == null) {
            ObjectsUtil.throwUninitialized("viewModel");
            throw null;
        }

        StringBuilder sb = new StringBuilder();
        String str = sb.append("Received new intent: ").append(intent).toString();
        Log.d("MainActivityVM", str);

        // Only plain-text shares are handled; other intents are just logged. A missing text extra
        // is ignored.
        if (ObjectsUtil.areEqual(intent.getAction(), "android.intent.action.SEND")
                && ObjectsUtil.areEqual(intent.getType(), "text/plain")) {
            String stringExtra = intent.getStringExtra("android.intent.extra.TEXT");
            Log.d("MainActivityVM", "Received new text from intent: " + stringExtra);
            if (stringExtra != null) {
                // The work runs in a scope tied to the view model, not to the activity.
                CoroutineHelpers.launch(CoroutineHelpers.scopeOf(model), null, null, new CoroutineBody(stringExtra, model, null, 8), 3);
            }
        }

    }
}
