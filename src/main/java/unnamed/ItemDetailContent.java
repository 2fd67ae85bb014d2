/*
 * Renders a settings screen as a weighted, vertically scrolling column inside a caller's Compose
 * column. It turns one AppSettings snapshot into checkboxes, sliders, dropdown boxes and a
 * template text field. The body only reads the snapshot, and each edit goes out through an
 * injected callback, most of them wrapped in an adapter that is cached in a composer slot and
 * keyed on that callback. purchaseStatus decides whether an unlock notice appears and which
 * controls are enabled, and a non-null model adds the template section. Each node opened with
 * startReusableNode is closed by a matching endNode, and each optional branch opens its own keyed
 * replace group so slots line up between passes.
 */
package unnamed;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.CheckboxKt;
import androidx.compose.material3.ExposedDropdownMenuKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.OutlinedTextFieldKt;
import androidx.compose.material3.SliderKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.RangesKt;
import us.jalvonia.privateai.R;
import us.jalvonia.privateai.models.db.Model;

/**
 * Column body for the app's settings screen. It is called with the column scope, the composer and
 * change flags, and always returns Unit.INSTANCE. A null AppSettings produces an empty group and
 * draws nothing. Otherwise it draws, in order: two checkbox rows, maxDiskSpace, a purchase notice, contextSize,
 * temperature, imageResizeSize, the optional template section and a flashAttention row.
 */
public final class ItemDetailContent implements Function3 {

    /**
     * Snapshot whose values the controls display. When it is null, invoke emits only an empty
     * replace group. Otherwise the body reads its fields and also passes it into several label
     * actions and into the image-size menu content.
     */
    public final AppSettings settings;
    /**
     * Compared with NOT_PURCHASED to show the unlock notice and purchase button. Compared with
     * PURCHASED to enable the context and temperature sliders, the template controls and the
     * flashAttention checkbox. A status equal to neither hides the notice and passes false to
     * those controls.
     */
    public final PurchaseStatus purchaseStatus;
    /**
     * Optional selected model; when null, the template header, dropdown and text field are all
     * skipped.
     */
    public final Model model;
    /**
     * Handed straight to the purchase button as its click action, with no remembered wrapper
     * around it.
     */
    public final Function0 onPurchaseClick;
    /**
     * Each Function1 handler below receives one changed setting. Most reach their control through
     * a remembered adapter keyed on the handler, so passing a new handler instance rebuilds that
     * adapter on the next pass.
     */
    public final Function1 onAllowMeteredConnectionChange;
    public final Function1 onUseTtsChange;
    public final Function1 onFlashAttentionChange;
    public final Function1 onTemperatureChange;
    public final Function1 onMaxDiskSpaceChange;
    public final Function1 onContextSizeChange;
    /**
     * Not wrapped here; it goes into the image-size menu content along with the size lists,
     * settings and the expanded state.
     */
    public final Function1 onImageResizeSizeChange;
    /**
     * Two-argument handler shared by the template dropdown content and the text field's edit
     * action, both of which also capture model.
     */
    public final Function2 onTemplateChange;

    /**
     * Stores each argument as given. The parameter order differs from the field order, so callers
     * must follow this signature's positions. Swapping two Function1 arguments would still compile
     * but would route changes to the wrong setting.
     */
    public ItemDetailContent(
            AppSettings settings,
            PurchaseStatus purchaseStatus,
            Function0 onPurchaseClick,
            Function1 onTemperatureChange,
            Model model,
            Function2 onTemplateChange,
            Function1 onAllowMeteredConnectionChange,
            Function1 onUseTtsChange,
            Function1 onMaxDiskSpaceChange,
            Function1 onContextSizeChange,
            Function1 onImageResizeSizeChange,
            Function1 onFlashAttentionChange) {
        this.settings = settings;
        this.purchaseStatus = purchaseStatus;
        this.onPurchaseClick = onPurchaseClick;
        this.onAllowMeteredConnectionChange = onAllowMeteredConnectionChange;
        this.model = model;
        this.onTemplateChange = onTemplateChange;
        this.onUseTtsChange = onUseTtsChange;
        this.onFlashAttentionChange = onFlashAttentionChange;
        this.onTemperatureChange = onTemperatureChange;
        this.onMaxDiskSpaceChange = onMaxDiskSpaceChange;
        this.onContextSizeChange = onContextSizeChange;
        this.onImageResizeSizeChange = onImageResizeSizeChange;
    }

    /**
     * Composable body called with the column scope, the composer and a change bitmask, in that
     * order. The arguments arrive untyped and are cast below, so other types throw
     * ClassCastException. When the composer allows skipping, nothing is re-emitted and the earlier
     * nodes stay in place.
     */
    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        ColumnScope columnScope = (ColumnScope) p1;
        Composer composer = (Composer) p2;
        int changedFlags = (Integer) p3;
        // Shared by all five rows: children are packed at the start and centered vertically.
        Arrangement.Horizontal rowArrangement = Arrangement.INSTANCE.getStart();
        Alignment.Vertical rowAlignment = Alignment.Companion.getCenterVertically();
        // When neither bit of mask 6 is set, the caller has not said whether columnScope changed.
        // The composer is then asked and records 4 for changed or 2 for unchanged. For example,
        // flags 0 with an unchanged scope become 2.
        if ((changedFlags & 6) == 0) {
            changedFlags |= composer.changed(columnScope) ? 4 : 2;
        }
        // The second argument is false only when bit 2 and bit 16 are set and bit 0 is clear, for
        // example changedFlags = 18 (0b10010). Only then can the body be skipped.
        if (composer.shouldExecute((changedFlags & 19) != 18, changedFlags & 1)) {
            // Read once into a local, so the null check and every later use see the same snapshot
            // for this pass.
            AppSettings settings = this.settings;
            // Each branch opens and closes its own replace group with a distinct key, so the slot
            // layout stays consistent when the settings change between null and non-null.
            if (settings == null) {
                composer.startReplaceGroup(1935574066);
                composer.endReplaceGroup();
            } else {
                // contextSize feeds the size label and size slider; maxDiskSpace feeds the storage text and
                // storage slider.
                int contextSize = settings.contextSize;
                int maxDiskSpace = settings.maxDiskSpaceForStates;
                composer.startReplaceGroup(1935574067);
                // The scroll position starts at 0 and is remembered, so it survives recomposition
                // while this group stays in place.
                ScrollState scrollState = ScrollKt.rememberScrollState(0, composer, 0, 1);
                // Empty modifier chain; each row, label and slider starts its own modifiers from
                // it.
                Modifier base = Modifier.Companion;
                // Weight 1 with fill set gives the column the parent's remaining height, which
                // bounds the scrolling area. The chain then adds full width, vertical scrolling,
                // the theme background and finally a 16 inset. Because the inset comes after the
                // scroll, it lies inside the scrolled content.
                Modifier modifierWeight = columnScope.weight(base, 1.0f, true);
                // Full-width modifier, reused by the purchase button, the image-size box and both
                // template controls.
                Modifier fill = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f);
                Modifier modifierContent = ModifierFactory.padding(
                        ModifierFactory.background(
                                ScrollKt.verticalScroll(modifierWeight.then(fill), scrollState, true, null, false),
                                Theme.colors(composer).background,
                                RectangleShapeKt.getRectangleShape()),
                        16.0f);
                // Children are spaced 16 apart and start-aligned; the 6 is a flags argument passed
                // through unchanged.
                MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(
                        SettingsWidgetsKt.spacedBy(16.0f), Alignment.Companion.getStart(), composer, 6);
                // Each node is set up in the same order. First the key hash, local map and
                // materialized modifier are read. Then the reusable node is started and created or
                // reused. Finally the measure policy, locals, key hash and modifier are written
                // through the ComposeUiNode setters. The rows below repeat this sequence with
                // their own values.
                int compositeKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
                Modifier modifierMaterialize = ComposedModifierKt.materializeModifier(composer, modifierContent);
                Function0 constructor = ComposeUiNode.Companion.getConstructor();
                composer.startReusableNode();
                // Inserting is true only the first time this position is composed, and only then
                // is a new node created. On later passes the existing node is reused and only the
                // setters run.
                if (composer.getInserting()) {
                    composer.createNode(constructor);
                } else {
                    composer.useNode();
                }
                // These setter references are fetched once and reused for the column and the next
                // four rows.
                Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                NodeUpdater.set(setMeasurePolicy, composer, columnMeasurePolicy);
                Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                NodeUpdater.set(setLocalMap, composer, currentCompositionLocalMap);
                Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                NodeUpdater.set(setCompositeKeyHash, composer, Integer.valueOf(compositeKeyHash));
                Function1 assertActiveNode = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                // The node check runs only after the key hash has been set on the line above.
                NodeUpdater.apply(composer, assertActiveNode);
                Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                NodeUpdater.set(setModifier, composer, modifierMaterialize);

                // First row: the metered-connection checkbox and its clickable label.
                MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(rowArrangement, rowAlignment,
                        composer, 48);
                int compositeKeyHash1 = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap currentCompositionLocalMap1 = composer.getCurrentCompositionLocalMap();
                // The row adds nothing beyond the empty chain, so it sizes to its checkbox and
                // label.
                Modifier modifierMaterialize1 = ComposedModifierKt.materializeModifier(composer, base);
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(constructor);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(setMeasurePolicy, composer, rowMeasurePolicy);
                NodeUpdater.set(setLocalMap, composer, currentCompositionLocalMap1);
                // Applies the row's key hash and the active-node check in one call, the two steps
                // the column performs separately.
                NodeUpdater.setKeyHash(compositeKeyHash1, composer, setCompositeKeyHash, composer, assertActiveNode);
                NodeUpdater.set(setModifier, composer, modifierMaterialize1);
                // The checkbox shows this snapshot value. After a tap, it changes only once the
                // caller supplies a new settings object.
                boolean allowMeteredConnection = settings.allowMeteredConnection;
                Function1 onAllowMeteredConnectionChange = this.onAllowMeteredConnectionChange;
                boolean changed = composer.changed(onAllowMeteredConnectionChange);
                Object rememberedValue = composer.rememberedValue();
                Object empty = Composer.Companion.getEmpty();
                // The wrapper is rebuilt only when the handler changes or the slot is still empty.
                // Otherwise the checkbox receives the same instance on every pass.
                if (changed || rememberedValue == empty) {
                    rememberedValue = new SettingSetter(2, onAllowMeteredConnectionChange);
                    composer.updateRememberedValue(rememberedValue);
                }
                Function1 allowMeteredConnectionSetter = (Function1) rememberedValue;
                CheckboxKt.Checkbox(allowMeteredConnection, allowMeteredConnectionSetter, null, false, null, null, composer, 0, 60);
                // The label action captures both the handler and the settings snapshot, so a
                // change to either rebuilds it and the captured snapshot matches the one shown.
                boolean keysChanged = composer.changed(onAllowMeteredConnectionChange) | composer.changed(settings);
                Object rememberedValue2 = composer.rememberedValue();
                if (keysChanged || rememberedValue2 == empty) {
                    // The trailing number tells ItemOptionAction which checkbox this is: 0 here, 1
                    // for reading aloud.
                    rememberedValue2 = new ItemOptionAction(onAllowMeteredConnectionChange, settings, 0);
                    composer.updateRememberedValue(rememberedValue2);
                }
                // The label text is clickable, so tapping it runs the remembered action as well as
                // tapping the box.
                MaterialText.draw(
                        StringResources_androidKt.stringResource(R.string.allow_metered_connection, composer, 0),
                        ModifierFactory.clickable(base, false, null, null, (Function0) rememberedValue2, 15),
                        Theme.colors(composer).onBackground,
                        0L,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        262136);
                // Closes the first row. The column node opened above stays open and receives each
                // following row as a child.
                composer.endNode();

                // Second row: read-aloud checkbox and label, built the same way as the first.
                MeasurePolicy rowMeasurePolicy2 = RowKt.rowMeasurePolicy(rowArrangement, rowAlignment,
                        composer, 48);
                int compositeKeyHash2 = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap currentCompositionLocalMap2 = composer.getCurrentCompositionLocalMap();
                Modifier modifierMaterialize2 = ComposedModifierKt.materializeModifier(composer, base);
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(constructor);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(setMeasurePolicy, composer, rowMeasurePolicy2);
                NodeUpdater.set(setLocalMap, composer, currentCompositionLocalMap2);
                NodeUpdater.setKeyHash(compositeKeyHash2, composer, setCompositeKeyHash, composer, assertActiveNode);
                NodeUpdater.set(setModifier, composer, modifierMaterialize2);
                boolean useTts = settings.useTts;
                Function1 onUseTtsChange = this.onUseTtsChange;
                boolean changed2 = composer.changed(onUseTtsChange);
                Object rememberedValue3 = composer.rememberedValue();
                if (changed2 || rememberedValue3 == empty) {
                    // Same wiring as the first row. Each SettingSetter in this body gets a
                    // different leading number (2, 4, 5, 6, 7 and 3) and its own handler.
                    rememberedValue3 = new SettingSetter(4, onUseTtsChange);
                    composer.updateRememberedValue(rememberedValue3);
                }
                Function1 useTtsSetter = (Function1) rememberedValue3;
                CheckboxKt.Checkbox(useTts, useTtsSetter, null, false, null, null, composer, 0, 60);
                // Keyed like the first label: handler plus snapshot, because both are captured.
                boolean keysChanged2 = composer.changed(onUseTtsChange) | composer.changed(settings);
                Object rememberedValue4 = composer.rememberedValue();
                if (keysChanged2 || rememberedValue4 == empty) {
                    rememberedValue4 = new ItemOptionAction(onUseTtsChange, settings, 1);
                    composer.updateRememberedValue(rememberedValue4);
                }
                MaterialText.draw(
                        StringResources_androidKt.stringResource(R.string.use_tts, composer, 0),
                        ModifierFactory.clickable(base, false, null, null, (Function0) rememberedValue4, 15),
                        Theme.colors(composer).onBackground,
                        0L,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        262136);
                composer.endNode();

                String maxDiskSpaceText;
                // The storage text has three cases: 0 and 7 each get a fixed string, and any other
                // value is formatted as value × 10. For example, value 3 passes 30.0. Each case
                // keeps its own group key.
                if (maxDiskSpace != 0) {
                    // Values outside 0..7 also reach the formatted branch; for example, 9 yields
                    // 90.0.
                    if (maxDiskSpace != 7) {
                        composer.startReplaceGroup(-1400716550);
                        // maxDiskSpace * 10.0f is a float, boxed as the single format argument of
                        // the resource.
                        maxDiskSpaceText = StringResources_androidKt.stringResource(R.string.max_disk_space_gb, new Object[] { maxDiskSpace * 10.0f }, composer, 0);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-1400719828);
                        maxDiskSpaceText = StringResources_androidKt.stringResource(R.string.max_disk_space_unlimited, composer, 0);
                        composer.endReplaceGroup();
                    }
                } else {
                    composer.startReplaceGroup(-1400722714);
                    maxDiskSpaceText = StringResources_androidKt.stringResource(R.string.max_disk_space_none, composer, 0);
                    composer.endReplaceGroup();
                }
                // Every section header uses this nested padding with the titleMedium style, so the
                // storage, context, temperature and image-size headers line up.
                Modifier modifierMaxDiskSpaceHeader = ModifierFactory.padding(
                        ModifierFactory.padding(base, 0.0f, 16.0f, 0.0f, 0.0f, 13),
                        16.0f,
                        0.0f,
                        2);
                MaterialText.draw(
                        StringResources_androidKt.stringResource(R.string.max_disk_space_for_states, composer, 0),
                        modifierMaxDiskSpaceHeader,
                        Theme.colors(composer).onBackground,
                        0L,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        MaterialTheme.INSTANCE.getTypography(composer, 6).getTitleMedium(),
                        composer,
                        48,
                        0,
                        131064);
                // The storage row holds the computed text followed by the slider.
                MeasurePolicy rowMeasurePolicy3 = RowKt.rowMeasurePolicy(rowArrangement, rowAlignment,
                        composer, 48);
                int compositeKeyHash3 = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap currentCompositionLocalMap3 = composer.getCurrentCompositionLocalMap();
                Modifier modifierMaterialize3 = ComposedModifierKt.materializeModifier(composer, base);
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(constructor);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(setMeasurePolicy, composer, rowMeasurePolicy3);
                NodeUpdater.set(setLocalMap, composer, currentCompositionLocalMap3);
                NodeUpdater.setKeyHash(compositeKeyHash3, composer, setCompositeKeyHash, composer, assertActiveNode);
                NodeUpdater.set(setModifier, composer, modifierMaterialize3);
                MaterialText.draw(
                        maxDiskSpaceText,
                        ModifierFactory.padding(base, 16.0f, 0.0f, 2),
                        Theme.colors(composer).onBackground,
                        0L,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        48,
                        0,
                        262136);
                Modifier modifierMaxDiskSpaceSlider = ModifierFactory.padding(base, 0.0f, 0.0f, 16.0f, 0.0f, 11);
                // The int setting is converted to float for the slider; the setter adapter
                // receives whatever float the slider reports.
                float maxDiskSpaceValue = (float) maxDiskSpace;
                // The storage slider range, 0 to 7, matches the special-cased top value 7 above.
                ClosedFloatingPointRange maxDiskSpaceRange = RangesKt.rangeTo(0.0f, 7.0f);
                Function1 onMaxDiskSpaceChange = this.onMaxDiskSpaceChange;
                boolean changed3 = composer.changed(onMaxDiskSpaceChange);
                Object rememberedValue5 = composer.rememberedValue();
                if (changed3 || rememberedValue5 == empty) {
                    rememberedValue5 = new SettingSetter(5, onMaxDiskSpaceChange);
                    composer.updateRememberedValue(rememberedValue5);
                }
                // Six steps over 0..7 give the slider eight stops, 0, 1, 2 through 7, one for each
                // whole setting value.
                Function1 maxDiskSpaceSetter = (Function1) rememberedValue5;
                // The storage slider passes false in the fourth argument, where the context and temperature
                // sliders pass their purchased flag.
                SliderKt.Slider(maxDiskSpaceValue, maxDiskSpaceSetter, modifierMaxDiskSpaceSlider, false, maxDiskSpaceRange, 6, null, null, null, composer, 196992, 456);
                // Closes the storage row before the optional purchase notice, so the notice sits
                // directly in the column.
                composer.endNode();

                PurchaseStatus purchaseStatus = this.purchaseStatus;
                // Only NOT_PURCHASED shows the notice and button; every other status takes the
                // empty group.
                if (purchaseStatus == PurchaseStatus.NOT_PURCHASED) {
                    composer.startReplaceGroup(-470950501);
                    Modifier modifierNotice = ModifierFactory.padding(
                            ModifierFactory.padding(base, 0.0f, 32.0f, 0.0f, 0.0f, 13),
                            16.0f,
                            0.0f,
                            2);
                    MaterialText.draw(
                            StringResources_androidKt.stringResource(R.string.unlock_settings_notice, composer, 0),
                            modifierNotice,
                            Theme.colors(composer).onBackground,
                            0L,
                            0L,
                            new TextAlignment(3),
                            0L,
                            0,
                            false,
                            0,
                            0,
                            MaterialTheme.INSTANCE.getTypography(composer, 6).getBodyMedium(),
                            composer,
                            48,
                            0,
                            130040);
                    Modifier modifierButton = ModifierFactory.padding(base, 16.0f, 0.0f, 2).then(fill);
                    // The button's content is a shared static composable lambda, and a click goes
                    // straight to onPurchaseClick.
                    ButtonKt.Button(this.onPurchaseClick, modifierButton, false, null, null, null, null, null, null, ButtonContents.purchaseLabel, composer, 805306416, 508);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-470119236);
                    composer.endReplaceGroup();
                }
                // roundToInt(6.0f) is always 6. It is passed as the context slider's step count.
                int steps = MathKt.roundToInt(6.0f);
                Modifier modifierContextSizeHeader = ModifierFactory.padding(
                        ModifierFactory.padding(base, 0.0f, 16.0f, 0.0f, 0.0f, 13),
                        16.0f,
                        0.0f,
                        2);
                MaterialText.draw(
                        StringResources_androidKt.stringResource(R.string.context_size, composer, 0),
                        modifierContextSizeHeader,
                        Theme.colors(composer).onBackground,
                        0L,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        MaterialTheme.INSTANCE.getTypography(composer, 6).getTitleMedium(),
                        composer,
                        48,
                        0,
                        131064);
                MeasurePolicy rowMeasurePolicy4 = RowKt.rowMeasurePolicy(rowArrangement, rowAlignment,
                        composer, 48);
                int compositeKeyHash4 = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap currentCompositionLocalMap4 = composer.getCurrentCompositionLocalMap();
                Modifier modifierMaterialize4 = ComposedModifierKt.materializeModifier(composer, base);
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(constructor);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(setMeasurePolicy, composer, rowMeasurePolicy4);
                NodeUpdater.set(setLocalMap, composer, currentCompositionLocalMap4);
                NodeUpdater.setKeyHash(compositeKeyHash4, composer, setCompositeKeyHash, composer, assertActiveNode);
                NodeUpdater.set(setModifier, composer, modifierMaterialize4);
                Modifier modifierContextSizeLabel = ModifierFactory.padding(base, 16.0f, 0.0f, 2);
                // The label formats the current contextSize as its only argument. Label and slider
                // therefore both move only when a new snapshot arrives.
                MaterialText.draw(
                        StringResources_androidKt.stringResource(R.string.context_size_value, new Object[] { contextSize }, composer, 0),
                        modifierContextSizeLabel,
                        Theme.colors(composer).onBackground,
                        0L,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        48,
                        0,
                        262136);
                Modifier modifierContextSizeSlider = ModifierFactory.padding(base, 0.0f, 0.0f, 16.0f, 0.0f, 11);
                // The context slider's fourth argument is true only for PURCHASED.
                boolean contextSizeEnabled = purchaseStatus == PurchaseStatus.PURCHASED;
                // The slider starts from the snapshot value, so its thumb resets to whatever the
                // next snapshot holds.
                float contextSizeValue = contextSize;
                // Context runs from 512 to 4096. The current size is shown both here and in the
                // label above.
                ClosedFloatingPointRange contextSizeRange = RangesKt.rangeTo(512.0f, 4096.0f);
                Function1 onContextSizeChange = this.onContextSizeChange;
                boolean changed4 = composer.changed(onContextSizeChange);
                Object rememberedValue6 = composer.rememberedValue();
                if (changed4 || rememberedValue6 == empty) {
                    // Rebuilt only when the context handler instance changes or the slot is empty.
                    rememberedValue6 = new SettingSetter(6, onContextSizeChange);
                    composer.updateRememberedValue(rememberedValue6);
                }
                Function1 contextSizeSetter = (Function1) rememberedValue6;
                // Six steps split the 3584-wide range into seven intervals of 512, giving stops at
                // 512, 1024, 1536 and so on up to 4096.
                SliderKt.Slider(contextSizeValue, contextSizeSetter, modifierContextSizeSlider, contextSizeEnabled, contextSizeRange, steps, null, null, null, composer, 384, 448);
                composer.endNode();

                Modifier modifierTemperatureHeader = ModifierFactory.padding(
                        ModifierFactory.padding(base, 0.0f, 16.0f, 0.0f, 0.0f, 13),
                        16.0f,
                        0.0f,
                        2);
                MaterialText.draw(
                        StringResources_androidKt.stringResource(R.string.temperature, new Object[] { settings.temperature }, composer, 0),
                        modifierTemperatureHeader,
                        Theme.colors(composer).onBackground,
                        0L,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        MaterialTheme.INSTANCE.getTypography(composer, 6).getTitleMedium(),
                        composer,
                        48,
                        0,
                        131064);
                Modifier modifierTemperatureSlider = ModifierFactory.padding(
                        ModifierFactory.padding(base, 16.0f, 0.0f, 2),
                        0.0f, 0.0f, 0.0f, 16.0f, 7);
                // Same test as the context slider, so both sliders are enabled or disabled
                // together.
                boolean temperatureEnabled = purchaseStatus == PurchaseStatus.PURCHASED;
                float temperature = settings.temperature;
                // Temperature runs from 0 to 2 and passes 19 in the step position. The header above
                // prints the same temperature value.
                ClosedFloatingPointRange temperatureRange = RangesKt.rangeTo(0.0f, 2.0f);
                Function1 onTemperatureChange = this.onTemperatureChange;
                boolean changed5 = composer.changed(onTemperatureChange);
                Object rememberedValue7 = composer.rememberedValue();
                if (changed5 || rememberedValue7 == empty) {
                    rememberedValue7 = new SettingSetter(7, onTemperatureChange);
                    composer.updateRememberedValue(rememberedValue7);
                }
                Function1 temperatureSetter = (Function1) rememberedValue7;
                // Nineteen steps split 0..2 into twenty intervals of 0.1, so the stops are 0.0,
                // 0.1, 0.2 through 2.0.
                SliderKt.Slider(temperature, temperatureSetter, modifierTemperatureSlider, temperatureEnabled, temperatureRange, 19, null, null, null, composer, 196992, 448);
                // The two lists are parallel: the label at each index names the size at the same
                // index. OptionListContent receives both, so they must keep the same length and
                // order.
                List<Integer> imageSizes = CollectionsKt.listOf(new Integer[] { 256, 512, 1024, 2048 });
                List<String> imageSizeLabels = CollectionsKt.listOf(new String[] { "256 px", "512 px", "1024 px", "2048 px" });
                Object rememberedValue8 = composer.rememberedValue();
                // This expanded flag is remembered without keys. It starts false and keeps its
                // value across settings changes.
                if (rememberedValue8 == empty) {
                    rememberedValue8 = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                    composer.updateRememberedValue(rememberedValue8);
                }
                MutableState imageSizeExpanded = (MutableState) rememberedValue8;
                Modifier modifierImageSizeHeader = ModifierFactory.padding(
                        ModifierFactory.padding(base, 0.0f, 16.0f, 0.0f, 0.0f, 13),
                        16.0f,
                        0.0f,
                        2);
                MaterialText.draw(
                        StringResources_androidKt.stringResource(R.string.image_resize_size, composer, 0),
                        modifierImageSizeHeader,
                        Theme.colors(composer).onBackground,
                        0L,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        MaterialTheme.INSTANCE.getTypography(composer, 6).getTitleMedium(),
                        composer,
                        48,
                        0,
                        131064);
                // Reading the state's value here subscribes this scope, so toggling it recomposes
                // with the new expanded flag.
                boolean expanded = (Boolean) imageSizeExpanded.getValue();
                Object rememberedExpandHandler = composer.rememberedValue();
                // The expand handler captures only the remembered state, so it needs no keys and
                // is created once.
                if (rememberedExpandHandler == empty) {
                    rememberedExpandHandler = new ChangeHandler(imageSizeExpanded, 8);
                    composer.updateRememberedValue(rememberedExpandHandler);
                }
                // The menu content is a remembered composable lambda with a fixed key. It is built
                // from the size lists, settings, the shared expanded state and
                // onImageResizeSizeChange.
                ExposedDropdownMenuKt.ExposedDropdownMenuBox(
                        expanded,
                        (Function1) rememberedExpandHandler,
                        ModifierFactory.padding(
                                ModifierFactory.padding(base, 16.0f, 0.0f, 2),
                                0.0f, 0.0f, 0.0f, 16.0f, 7).then(fill),
                        (Function3) ComposableLambdaKt.rememberComposableLambda(1956791868, true,
                                new OptionListContent(imageSizeLabels, imageSizes, settings, imageSizeExpanded, this.onImageResizeSizeChange),
                                composer, 54),
                        composer,
                        3504, 0);

                // The template section is drawn only when model is non-null. The else branch emits
                // an empty group with its own key.
                Model model = this.model;
                if (model != null) {
                    composer.startReplaceGroup(-464914522);
                    Modifier modifierTemplateHeader = ModifierFactory.padding(base, 16.0f, 0.0f, 2);
                    MaterialText.draw(
                            StringResources_androidKt.stringResource(R.string.model_prompt_template, new Object[] { model.displayName }, composer, 0),
                            modifierTemplateHeader,
                            Theme.colors(composer).onBackground,
                            0L,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            MaterialTheme.INSTANCE.getTypography(composer, 6).getTitleMedium(),
                            composer,
                            48,
                            0,
                            131064);
                    // This one flag is captured by the dropdown toggle and the dropdown content,
                    // and it also fills the text field's enabled position.
                    boolean purchased = purchaseStatus == PurchaseStatus.PURCHASED;
                    // Look up the catalog key whose value matches the model's template.
                    Object found = null;
                    // The scan is linear, and the first entry in the catalog's iteration order
                    // wins if several keys share the template.
                    Iterator it = ModelCatalog.promptTemplates.entrySet().iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        // Intrinsics.areEqual uses equals and accepts nulls, so a null template
                        // matches a null catalog value.
                        if (Intrinsics.areEqual(((Map.Entry) next).getValue(), model.promptTemplate)) {
                            found = next;
                            break;
                        }
                    }
                    Map.Entry entry = (Map.Entry) found;
                    String templateName;
                    // With no matching entry, or a null key, the dropdown gets an empty name while
                    // the text field below still shows model.promptTemplate.
                    if (entry == null || (templateName = (String) entry.getKey()) == null) {
                        templateName = "";
                    }
                    // The template menu state is remembered inside the model != null group, so it
                    // starts again at false whenever that group is left and re-entered.
                    Object rememberedValue9 = composer.rememberedValue();
                    if (rememberedValue9 == empty) {
                        rememberedValue9 = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                        composer.updateRememberedValue(rememberedValue9);
                    }
                    MutableState templateExpanded = (MutableState) rememberedValue9;
                    boolean templateMenuExpanded = (Boolean) templateExpanded.getValue();
                    // The toggle action is rebuilt whenever the purchased flag changes, since it
                    // captures purchased by value.
                    boolean keysChanged3 = composer.changed(purchased);
                    Object rememberedValue10 = composer.rememberedValue();
                    if (keysChanged3 || rememberedValue10 == empty) {
                        rememberedValue10 = new ToggleAction(purchased, templateExpanded, 2);
                        composer.updateRememberedValue(rememberedValue10);
                    }
                    Modifier modifierTemplateChoice = ModifierFactory.padding(
                            ModifierFactory.padding(base, 16.0f, 0.0f, 2),
                            0.0f, 0.0f, 0.0f, 8.0f, 7);
                    Function2 onTemplateChange = this.onTemplateChange;
                    // The toggle action from above becomes the box's expanded-change callback. The
                    // content lambda is built from the found name, purchased, the shared expanded
                    // state, the template handler and model.
                    ExposedDropdownMenuKt.ExposedDropdownMenuBox(
                            templateMenuExpanded,
                            (Function1) rememberedValue10,
                            modifierTemplateChoice.then(fill),
                            (Function3) ComposableLambdaKt.rememberComposableLambda(-1888481906, true,
                                    new DetailContent(templateName, purchased, templateExpanded, onTemplateChange, model), composer, 54),
                            composer,
                            3456, 0);
                    Modifier modifierTemplateField = ModifierFactory.padding(
                            ModifierFactory.padding(base, 0.0f, 0.0f, 0.0f, 16.0f, 7).then(fill),
                            16.0f,
                            0.0f,
                            2);
                    String template = model.promptTemplate;
                    // The edit action captures both the handler and the selected model, so a change
                    // in either rebuilds it.
                    boolean keysChanged4 = composer.changed(onTemplateChange) | composer.changed(model);
                    Object rememberedValue11 = composer.rememberedValue();
                    if (keysChanged4 || rememberedValue11 == empty) {
                        rememberedValue11 = new DetailAction(19, onTemplateChange, model);
                        composer.updateRememberedValue(rememberedValue11);
                    }
                    // The field shows the raw template string, while the choice group above shows the
                    // catalog key found for it.
                    OutlinedTextFieldKt.OutlinedTextField(template, (Function1) rememberedValue11, modifierTemplateField, purchased, false, null, null, null, null, null, null, null, null, false, null, null, null, false, 0, 0, null, null, null, composer, 384, 0, 0, 8388592);
                    // Closes the template group; the next row is emitted at the same column level
                    // in either branch.
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-461695172);
                    composer.endReplaceGroup();
                }

                // Last row: the flashAttention checkbox and its clickable label. Unlike the first rows,
                // this checkbox receives the purchased flag.
                Modifier modifierFlashAttentionRow = ModifierFactory.padding(base, 0.0f, 0.0f, 0.0f, 16.0f, 7);
                MeasurePolicy rowMeasurePolicy5 = RowKt.rowMeasurePolicy(rowArrangement, rowAlignment,
                        composer, 48);
                int compositeKeyHash5 = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap currentCompositionLocalMap5 = composer.getCurrentCompositionLocalMap();
                // Unlike the earlier rows, this row's node carries its own padding modifier.
                Modifier modifierMaterialize5 = ComposedModifierKt.materializeModifier(composer, modifierFlashAttentionRow);
                Function0 constructor2 = ComposeUiNode.Companion.getConstructor();
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(constructor2);
                } else {
                    composer.useNode();
                }
                // Same ComposeUiNode setters as before, fetched again from the companion instead
                // of taken from the locals.
                NodeUpdater.set(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, rowMeasurePolicy5);
                NodeUpdater.set(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, currentCompositionLocalMap5);
                NodeUpdater.set(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, Integer.valueOf(compositeKeyHash5));
                NodeUpdater.apply(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                NodeUpdater.set(ComposeUiNode.Companion.getSetModifier(), composer, modifierMaterialize5);
                boolean flashAttention = settings.flashAttention;
                // Only PURCHASED enables this checkbox. The label action below also receives the
                // status itself.
                boolean flashAttentionEnabled = purchaseStatus == PurchaseStatus.PURCHASED;
                Function1 onFlashAttentionChange = this.onFlashAttentionChange;
                boolean changed6 = composer.changed(onFlashAttentionChange);
                Object rememberedValue12 = composer.rememberedValue();
                if (changed6 || rememberedValue12 == empty) {
                    rememberedValue12 = new SettingSetter(3, onFlashAttentionChange);
                    composer.updateRememberedValue(rememberedValue12);
                }
                Function1 flashAttentionSetter = (Function1) rememberedValue12;
                CheckboxKt.Checkbox(flashAttention, flashAttentionSetter, null, flashAttentionEnabled, null, null, composer, 0, 52);
                // The status is keyed by its ordinal alongside the handler and settings, because
                // PurchaseAction captures all three; a change to any of them rebuilds the action.
                boolean keysChanged5 = composer.changed(purchaseStatus.ordinal()) | composer.changed(onFlashAttentionChange) | composer.changed(settings);
                Object rememberedValue13 = composer.rememberedValue();
                if (keysChanged5 || rememberedValue13 == empty) {
                    rememberedValue13 = new PurchaseAction(purchaseStatus, onFlashAttentionChange, settings, 8);
                    composer.updateRememberedValue(rememberedValue13);
                }
                // This label uses titleMedium, unlike the two earlier checkbox labels, which pass
                // null for the style.
                MaterialText.draw(
                        StringResources_androidKt.stringResource(R.string.flash_attention, composer, 0),
                        ModifierFactory.clickable(base, false, null, null, (Function0) rememberedValue13, 15),
                        Theme.colors(composer).onBackground,
                        0L,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        MaterialTheme.INSTANCE.getTypography(composer, 6).getTitleMedium(),
                        composer,
                        0,
                        0,
                        131064);
                // The closes must mirror the opens: the flashAttention row node, then the column node,
                // then replace group 1935574067.
                composer.endNode();
                composer.endNode();
                composer.endReplaceGroup();
            }
        } else {
            // Skipping keeps the column and all its children exactly as they were last composed.
            composer.skipToGroupEnd();
        }
        // Unit.INSTANCE is returned on every path, whether the body ran, was empty or was skipped.
        return Unit.INSTANCE;
    }
}
