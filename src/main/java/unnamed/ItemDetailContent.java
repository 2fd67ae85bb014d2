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
import us.jalvonia.privateai.models.db.Model;

/**
 * Column body for one item's detail screen. It is called with the column scope, the composer and
 * change flags, and always returns UnitValue.INSTANCE. A null item produces an empty group and
 * draws nothing. Otherwise it draws, in order: two option rows, level, a purchase notice, size,
 * scale, resolution, the optional detail section and a highlight row.
 */
public final class ItemDetailContent implements Function3 {

    public final AppSettings item;
    public final PurchaseStatus purchaseStatus;
    public final Model detail;
    public final Function0 onPurchaseClick;
    public final Function1 onOptionOneChange;
    public final Function1 onOptionTwoChange;
    public final Function1 onOptionThreeChange;
    public final Function1 onScaleChange;
    public final Function1 onLevelChange;
    public final Function1 onSizeChange;
    public final Function1 onResolutionChange;
    public final Function2 onDetailClick;

    public ItemDetailContent(
            AppSettings item,
            PurchaseStatus purchaseStatus,
            Function0 onPurchaseClick,
            Function1 onScaleChange,
            Model detail,
            Function2 onDetailClick,
            Function1 onOptionOneChange,
            Function1 onOptionTwoChange,
            Function1 onLevelChange,
            Function1 onSizeChange,
            Function1 onResolutionChange,
            Function1 onOptionThreeChange) {
        this.item = item;
        this.purchaseStatus = purchaseStatus;
        this.onPurchaseClick = onPurchaseClick;
        this.onOptionOneChange = onOptionOneChange;
        this.detail = detail;
        this.onDetailClick = onDetailClick;
        this.onOptionTwoChange = onOptionTwoChange;
        this.onOptionThreeChange = onOptionThreeChange;
        this.onScaleChange = onScaleChange;
        this.onLevelChange = onLevelChange;
        this.onSizeChange = onSizeChange;
        this.onResolutionChange = onResolutionChange;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        ColumnScope columnScope = (ColumnScope) p1;
        Composer composer = (Composer) p2;
        int i = (Integer) p3;
        Arrangement.Horizontal rowArrangement = Arrangement.INSTANCE.getStart();
        Alignment.Vertical rowAlignment = Alignment.Companion.getCenterVertically();
        // No change bits for the scope were passed (bits 2 and 4 clear), so the composer is asked
        // and the result is recorded as 4 (changed) or 2 (unchanged).
        if ((i & 6) == 0) {
            i |= composer.changed(columnScope) ? 4 : 2;
        }
        // The second argument is false only when bit 2 and bit 16 are set and bit 0 is clear, for
        // example i = 18 (0b10010). Only then can the body be skipped.
        if (composer.shouldExecute((i & 19) != 18, i & 1)) {
            AppSettings chatImageSettings = this.item;
            // Each branch opens and closes its own replace group with a distinct key, so the slot
            // layout stays consistent when the item switches between null and non-null.
            if (chatImageSettings == null) {
                composer.startReplaceGroup(1935574066);
                composer.endReplaceGroup();
            } else {
                // quantity feeds the size label and size slider; level feeds the level text and
                // level slider.
                int i2 = chatImageSettings.contextSize;
                int i3 = chatImageSettings.maxDiskSpaceForStates;
                composer.startReplaceGroup(1935574067);
                ScrollState scrollState = ScrollKt.rememberScrollState(0, composer, 0, 1);
                Modifier base = Modifier.Companion;
                Modifier modifyFillSize = columnScope.weight(base, 1.0f, true);
                Modifier fill = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f);
                // Modifier order matters: fill and scroll first, then the background over the
                // scrolled area, then 16 padding inside it.
                Modifier modifierContent = ModifierFactory.padding(
                        ModifierFactory.background(
                                ScrollKt.verticalScroll(modifyFillSize.then(fill), scrollState, true, null, false),
                                Theme.colors(composer).background,
                                RectangleShapeKt.getRectangleShape()),
                        16.0f);
                // Children are spaced 16 apart and centred; the 6 is a flags argument passed
                // through unchanged.
                MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(
                        SettingsWidgetsKt.spacedBy(16.0f), Alignment.Companion.getStart(), composer, 6);
                // Long.hashCode folds the 64-bit key into an int, so a key of 0x1_00000002 gives 1
                // ^ 2 = 3.
                int compositeKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
                Modifier modifierMaterialize = ComposedModifierKt.materializeModifier(composer, modifierContent);
                Function0 constructor = ComposeUiNode.Companion.getConstructor();
                // The node is created while inserting and reused on later passes. The setters
                // below must run on either path so a reused node picks up new values.
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(constructor);
                } else {
                    composer.useNode();
                }
                Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                NodeUpdater.set(setMeasurePolicy, composer, columnPolicy);
                Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                NodeUpdater.set(setLocalMap, composer, currentCompositionLocalMap);
                Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                NodeUpdater.set(setCompositeKeyHash, composer, Integer.valueOf(compositeKeyHash));
                Function1 applyKeyHash = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                // The key hash is applied only after it has been set on the line above.
                NodeUpdater.apply(composer, applyKeyHash);
                Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                NodeUpdater.set(setModifier, composer, modifierMaterialize);

                // First row: the option-one toggle and its clickable label.
                MeasurePolicy rememberBoxPolicy = RowKt.rowMeasurePolicy(rowArrangement, rowAlignment,
                        composer, 48);
                int compositeKeyHash1 = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap currentCompositionLocalMap1 = composer.getCurrentCompositionLocalMap();
                Modifier modifierMaterialize1 = ComposedModifierKt.materializeModifier(composer, base);
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(constructor);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(setMeasurePolicy, composer, rememberBoxPolicy);
                NodeUpdater.set(setLocalMap, composer, currentCompositionLocalMap1);
                NodeUpdater.setKeyHash(compositeKeyHash1, composer, setCompositeKeyHash, composer, applyKeyHash);
                NodeUpdater.set(setModifier, composer, modifierMaterialize1);
                boolean enabledA = chatImageSettings.allowMeteredConnection;
                Function1 onOptionOneChange = this.onOptionOneChange;
                boolean changed = composer.changed(onOptionOneChange);
                Object rememberedValue = composer.rememberedValue();
                Object empty = Composer.Companion.getEmpty();
                // The wrapper is rebuilt only when the handler changes or the slot is still empty.
                // Otherwise the toggle receives the same instance on every pass.
                if (changed || rememberedValue == empty) {
                    rememberedValue = new SettingSetter(2, onOptionOneChange);
                    composer.updateRememberedValue(rememberedValue);
                }
                Function1 suspendHandler = (Function1) rememberedValue;
                CheckboxKt.Checkbox(enabledA, suspendHandler, null, false, null, null, composer, 0, 60);
                // The single | makes both changed() calls run on every pass. With ||, the second
                // call would be skipped whenever the first was true, and the sequence of composer
                // calls would differ between passes.
                boolean zChanged = composer.changed(onOptionOneChange) | composer.changed(chatImageSettings);
                Object rememberedValue2 = composer.rememberedValue();
                if (zChanged || rememberedValue2 == empty) {
                    // The trailing number tells ItemOptionAction which option this is: 0 here, 1
                    // for option two.
                    rememberedValue2 = new ItemOptionAction(onOptionOneChange, chatImageSettings, 0);
                    composer.updateRememberedValue(rememberedValue2);
                }
                MaterialText.draw(
                        StringResources_androidKt.stringResource(2131427337, composer, 0),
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
                // Closes the row node opened by startReusableNode above.
                composer.endNode();

                // Second row: option-two toggle and label, built the same way as the first.
                MeasurePolicy rememberBoxPolicy2 = RowKt.rowMeasurePolicy(rowArrangement, rowAlignment,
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
                NodeUpdater.set(setMeasurePolicy, composer, rememberBoxPolicy2);
                NodeUpdater.set(setLocalMap, composer, currentCompositionLocalMap2);
                NodeUpdater.setKeyHash(compositeKeyHash2, composer, setCompositeKeyHash, composer, applyKeyHash);
                NodeUpdater.set(setModifier, composer, modifierMaterialize2);
                boolean enabledB = chatImageSettings.useTts;
                Function1 onOptionTwoChange = this.onOptionTwoChange;
                boolean changed2 = composer.changed(onOptionTwoChange);
                Object rememberedValue3 = composer.rememberedValue();
                if (changed2 || rememberedValue3 == empty) {
                    rememberedValue3 = new SettingSetter(4, onOptionTwoChange);
                    composer.updateRememberedValue(rememberedValue3);
                }
                Function1 suspendHandler2 = (Function1) rememberedValue3;
                CheckboxKt.Checkbox(enabledB, suspendHandler2, null, false, null, null, composer, 0, 60);
                boolean zChanged2 = composer.changed(onOptionTwoChange) | composer.changed(chatImageSettings);
                Object rememberedValue4 = composer.rememberedValue();
                if (zChanged2 || rememberedValue4 == empty) {
                    rememberedValue4 = new ItemOptionAction(onOptionTwoChange, chatImageSettings, 1);
                    composer.updateRememberedValue(rememberedValue4);
                }
                MaterialText.draw(
                        StringResources_androidKt.stringResource(2131427533, composer, 0),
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

                String strString;
                // The level text has three cases: 0 and 7 each get a fixed string, and any other
                // level is formatted as level × 10. For example, level 3 shows 30.0. Each case
                // keeps its own group key.
                if (i3 != 0) {
                    if (i3 != 7) {
                        composer.startReplaceGroup(-1400716550);
                        strString = StringResources_androidKt.stringResource(2131427499, new Object[] { i3 * 10.0f }, composer, 0);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-1400719828);
                        strString = StringResources_androidKt.stringResource(2131427501, composer, 0);
                        composer.endReplaceGroup();
                    }
                } else {
                    composer.startReplaceGroup(-1400722714);
                    strString = StringResources_androidKt.stringResource(2131427500, composer, 0);
                    composer.endReplaceGroup();
                }
                Modifier modifierLevelHeader = ModifierFactory.padding(
                        ModifierFactory.padding(base, 0.0f, 16.0f, 0.0f, 0.0f, 13),
                        16.0f,
                        0.0f,
                        2);
                MaterialText.draw(
                        StringResources_androidKt.stringResource(2131427498, composer, 0),
                        modifierLevelHeader,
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
                MeasurePolicy rememberBoxPolicy3 = RowKt.rowMeasurePolicy(rowArrangement, rowAlignment,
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
                NodeUpdater.set(setMeasurePolicy, composer, rememberBoxPolicy3);
                NodeUpdater.set(setLocalMap, composer, currentCompositionLocalMap3);
                NodeUpdater.setKeyHash(compositeKeyHash3, composer, setCompositeKeyHash, composer, applyKeyHash);
                NodeUpdater.set(setModifier, composer, modifierMaterialize3);
                MaterialText.draw(
                        strString,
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
                Modifier modifierPaddingTop = ModifierFactory.padding(base, 0.0f, 0.0f, 16.0f, 0.0f, 11);
                float f = (float) i3;
                // The level slider range, 0 to 7, matches the special-cased top value 7 above.
                ClosedFloatingPointRange sliderRange = RangesKt.rangeTo(0.0f, 7.0f);
                Function1 onLevelChange = this.onLevelChange;
                boolean changed3 = composer.changed(onLevelChange);
                Object rememberedValue5 = composer.rememberedValue();
                if (changed3 || rememberedValue5 == empty) {
                    rememberedValue5 = new SettingSetter(5, onLevelChange);
                    composer.updateRememberedValue(rememberedValue5);
                }
                Function1 suspendHandler3 = (Function1) rememberedValue5;
                // The level slider passes false in the fourth argument, where the size and scale
                // sliders pass their purchased flag.
                SliderKt.Slider(f, suspendHandler3, modifierPaddingTop, false, sliderRange, 6, null, null, null, composer, 196992, 456);
                composer.endNode();

                PurchaseStatus purchaseStatus = this.purchaseStatus;
                // The notice and purchase button appear only for NOT_PURCHASED. Every other status
                // takes the empty group.
                if (purchaseStatus == PurchaseStatus.NOT_PURCHASED) {
                    composer.startReplaceGroup(-470950501);
                    Modifier modifierNotice = ModifierFactory.padding(
                            ModifierFactory.padding(base, 0.0f, 32.0f, 0.0f, 0.0f, 13),
                            16.0f,
                            0.0f,
                            2);
                    MaterialText.draw(
                            StringResources_androidKt.stringResource(2131427529, composer, 0),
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
                    // The purchase button calls onPurchaseClick directly, without a remembered
                    // wrapper.
                    ButtonKt.Button(this.onPurchaseClick, modifierButton, false, null, null, null, null, null, null, ButtonContents.purchaseLabel, composer, 805306416, 508);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-470119236);
                    composer.endReplaceGroup();
                }
                // roundToInt(6.0f) is always 6. It is passed as the size slider's step count.
                int steps = MathKt.roundToInt(6.0f);
                Modifier modifierDescriptionHeader = ModifierFactory.padding(
                        ModifierFactory.padding(base, 0.0f, 16.0f, 0.0f, 0.0f, 13),
                        16.0f,
                        0.0f,
                        2);
                MaterialText.draw(
                        StringResources_androidKt.stringResource(2131427381, composer, 0),
                        modifierDescriptionHeader,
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
                MeasurePolicy rememberBoxPolicy4 = RowKt.rowMeasurePolicy(rowArrangement, rowAlignment,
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
                NodeUpdater.set(setMeasurePolicy, composer, rememberBoxPolicy4);
                NodeUpdater.set(setLocalMap, composer, currentCompositionLocalMap4);
                NodeUpdater.setKeyHash(compositeKeyHash4, composer, setCompositeKeyHash, composer, applyKeyHash);
                NodeUpdater.set(setModifier, composer, modifierMaterialize4);
                Modifier modifierSizeLabel = ModifierFactory.padding(base, 16.0f, 0.0f, 2);
                MaterialText.draw(
                        StringResources_androidKt.stringResource(2131427382, new Object[] { i2 }, composer, 0),
                        modifierSizeLabel,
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
                Modifier modifierPaddingTop2 = ModifierFactory.padding(base, 0.0f, 0.0f, 16.0f, 0.0f, 11);
                // The size slider's fourth argument is true only for PURCHASED.
                boolean z = purchaseStatus == PurchaseStatus.PURCHASED;
                float f2 = i2;
                // Size runs from 512 to 4096. The current quantity is shown both here and in the
                // label above.
                ClosedFloatingPointRange sliderRange2 = RangesKt.rangeTo(512.0f, 4096.0f);
                Function1 onSizeChange = this.onSizeChange;
                boolean changed4 = composer.changed(onSizeChange);
                Object rememberedValue6 = composer.rememberedValue();
                if (changed4 || rememberedValue6 == empty) {
                    rememberedValue6 = new SettingSetter(6, onSizeChange);
                    composer.updateRememberedValue(rememberedValue6);
                }
                Function1 suspendHandler5 = (Function1) rememberedValue6;
                SliderKt.Slider(f2, suspendHandler5, modifierPaddingTop2, z, sliderRange2, steps, null, null, null, composer, 384, 448);
                composer.endNode();

                Modifier modifierScaleHeader = ModifierFactory.padding(
                        ModifierFactory.padding(base, 0.0f, 16.0f, 0.0f, 0.0f, 13),
                        16.0f,
                        0.0f,
                        2);
                MaterialText.draw(
                        StringResources_androidKt.stringResource(2131427508, new Object[] { chatImageSettings.temperature }, composer, 0),
                        modifierScaleHeader,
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
                Modifier modifierPaddingHorizontal = ModifierFactory.padding(
                        ModifierFactory.padding(base, 16.0f, 0.0f, 2),
                        0.0f, 0.0f, 0.0f, 16.0f, 7);
                boolean z2 = purchaseStatus == PurchaseStatus.PURCHASED;
                float f3 = chatImageSettings.temperature;
                // Scale runs from 0 to 2 and passes 19 in the step position. The header above
                // prints the same scale value.
                ClosedFloatingPointRange sliderRange3 = RangesKt.rangeTo(0.0f, 2.0f);
                Function1 onScaleChange = this.onScaleChange;
                boolean changed5 = composer.changed(onScaleChange);
                Object rememberedValue7 = composer.rememberedValue();
                if (changed5 || rememberedValue7 == empty) {
                    rememberedValue7 = new SettingSetter(7, onScaleChange);
                    composer.updateRememberedValue(rememberedValue7);
                }
                Function1 suspendHandler7 = (Function1) rememberedValue7;
                SliderKt.Slider(f3, suspendHandler7, modifierPaddingHorizontal, z2, sliderRange3, 19, null, null, null, composer, 196992, 448);
                // Each label spells out the value at the same index, so both lists must be edited
                // together and kept the same length and order.
                List<Integer> listListOf2 = CollectionsKt.listOf(new Integer[] { 256, 512, 1024, 2048 });
                List<String> listListOf = CollectionsKt.listOf(new String[] { "256 px", "512 px", "1024 px", "2048 px" });
                Object rememberedValue8 = composer.rememberedValue();
                // This expanded flag is remembered without keys. It starts false and keeps its
                // value across item changes.
                if (rememberedValue8 == empty) {
                    rememberedValue8 = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                    composer.updateRememberedValue(rememberedValue8);
                }
                MutableState wrappedValue = (MutableState) rememberedValue8;
                Modifier modifierResolutionHeader = ModifierFactory.padding(
                        ModifierFactory.padding(base, 0.0f, 16.0f, 0.0f, 0.0f, 13),
                        16.0f,
                        0.0f,
                        2);
                MaterialText.draw(
                        StringResources_androidKt.stringResource(2131427425, composer, 0),
                        modifierResolutionHeader,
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
                boolean expanded = (Boolean) wrappedValue.getValue();
                Object rememberedExpandHandler = composer.rememberedValue();
                if (rememberedExpandHandler == empty) {
                    // The handler is created once and stays bound to the same expanded state.
                    rememberedExpandHandler = new ChangeHandler(wrappedValue, 8);
                    composer.updateRememberedValue(rememberedExpandHandler);
                }
                ExposedDropdownMenuKt.ExposedDropdownMenuBox(
                        expanded,
                        (Function1) rememberedExpandHandler,
                        ModifierFactory.padding(
                                ModifierFactory.padding(base, 16.0f, 0.0f, 2),
                                0.0f, 0.0f, 0.0f, 16.0f, 7).then(fill),
                        (Function3) ComposableLambdaKt.rememberComposableLambda(1956791868, true,
                                new OptionListContent(listListOf, listListOf2, chatImageSettings, wrappedValue, this.onResolutionChange),
                                composer, 54),
                        composer,
                        3504, 0);

                // The detail section is drawn only when detail is non-null. The else branch emits
                // an empty group with its own key.
                Model downloadInfo = this.detail;
                if (downloadInfo != null) {
                    composer.startReplaceGroup(-464914522);
                    Modifier modifierDetailHeader = ModifierFactory.padding(base, 16.0f, 0.0f, 2);
                    MaterialText.draw(
                            StringResources_androidKt.stringResource(2131427544, new Object[] { downloadInfo.displayName }, composer, 0),
                            modifierDetailHeader,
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
                    boolean z3 = purchaseStatus == PurchaseStatus.PURCHASED;
                    // Look up the catalog key whose value matches the detail's level.
                    Object found = null;
                    // The scan is linear, and the first entry in the catalog's iteration order
                    // wins if several keys share the level.
                    Iterator it = ModelCatalog.promptTemplates.entrySet().iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (Intrinsics.areEqual(((Map.Entry) next).getValue(), downloadInfo.promptTemplate)) {
                            found = next;
                            break;
                        }
                    }
                    Map.Entry entry = (Map.Entry) found;
                    String str;
                    // With no match or a null key, the choice group is labelled with an empty
                    // string.
                    if (entry == null || (str = (String) entry.getKey()) == null) {
                        str = "";
                    }
                    // This remembered flag starts false. ToggleAction and DetailContent both
                    // receive it, together with the purchased flag.
                    Object rememberedValue9 = composer.rememberedValue();
                    if (rememberedValue9 == empty) {
                        rememberedValue9 = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                        composer.updateRememberedValue(rememberedValue9);
                    }
                    MutableState wrappedValue2 = (MutableState) rememberedValue9;
                    boolean booleanValue = (Boolean) wrappedValue2.getValue();
                    // The toggle action is rebuilt whenever the purchased flag changes, since it
                    // captures z3 by value.
                    boolean zChanged3 = composer.changed(z3);
                    Object rememberedValue10 = composer.rememberedValue();
                    if (zChanged3 || rememberedValue10 == empty) {
                        rememberedValue10 = new ToggleAction(z3, wrappedValue2, 2);
                        composer.updateRememberedValue(rememberedValue10);
                    }
                    Modifier modifierDetailChoice = ModifierFactory.padding(
                            ModifierFactory.padding(base, 16.0f, 0.0f, 2),
                            0.0f, 0.0f, 0.0f, 8.0f, 7);
                    Function2 onDetailClick = this.onDetailClick;
                    ExposedDropdownMenuKt.ExposedDropdownMenuBox(
                            booleanValue,
                            (Function1) rememberedValue10,
                            modifierDetailChoice.then(fill),
                            (Function3) ComposableLambdaKt.rememberComposableLambda(-1888481906, true,
                                    new DetailContent(str, z3, wrappedValue2, onDetailClick, downloadInfo), composer, 54),
                            composer,
                            3456, 0);
                    Modifier modifierLink = ModifierFactory.padding(
                            ModifierFactory.padding(base, 0.0f, 0.0f, 0.0f, 16.0f, 7).then(fill),
                            16.0f,
                            0.0f,
                            2);
                    String str2 = downloadInfo.promptTemplate;
                    // The link action captures both the handler and the download info, so a change
                    // in either rebuilds it.
                    boolean zChanged4 = composer.changed(onDetailClick) | composer.changed(downloadInfo);
                    Object rememberedValue11 = composer.rememberedValue();
                    if (zChanged4 || rememberedValue11 == empty) {
                        rememberedValue11 = new DetailAction(19, onDetailClick, downloadInfo);
                        composer.updateRememberedValue(rememberedValue11);
                    }
                    // The link shows the raw level string, while the choice group above shows the
                    // catalog key found for it.
                    OutlinedTextFieldKt.OutlinedTextField(str2, (Function1) rememberedValue11, modifierLink, z3, false, null, null, null, null, null, null, null, null, false, null, null, null, false, 0, 0, null, null, null, composer, 384, 0, 0, 8388592);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-461695172);
                    composer.endReplaceGroup();
                }

                // Last row: the highlight toggle and its clickable label. Unlike the option rows,
                // this toggle receives the purchased flag.
                Modifier modifierPaddingTop3 = ModifierFactory.padding(base, 0.0f, 0.0f, 0.0f, 16.0f, 7);
                MeasurePolicy rememberBoxPolicy5 = RowKt.rowMeasurePolicy(rowArrangement, rowAlignment,
                        composer, 48);
                int compositeKeyHash5 = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap currentCompositionLocalMap5 = composer.getCurrentCompositionLocalMap();
                Modifier modifierMaterialize5 = ComposedModifierKt.materializeModifier(composer, modifierPaddingTop3);
                Function0 constructor2 = ComposeUiNode.Companion.getConstructor();
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(constructor2);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, rememberBoxPolicy5);
                NodeUpdater.set(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, currentCompositionLocalMap5);
                NodeUpdater.set(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, Integer.valueOf(compositeKeyHash5));
                NodeUpdater.apply(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                NodeUpdater.set(ComposeUiNode.Companion.getSetModifier(), composer, modifierMaterialize5);
                boolean highlight = chatImageSettings.flashAttention;
                boolean z4 = purchaseStatus == PurchaseStatus.PURCHASED;
                Function1 onOptionThreeChange = this.onOptionThreeChange;
                boolean changed6 = composer.changed(onOptionThreeChange);
                Object rememberedValue12 = composer.rememberedValue();
                if (changed6 || rememberedValue12 == empty) {
                    rememberedValue12 = new SettingSetter(3, onOptionThreeChange);
                    composer.updateRememberedValue(rememberedValue12);
                }
                Function1 suspendHandler8 = (Function1) rememberedValue12;
                CheckboxKt.Checkbox(highlight, suspendHandler8, null, z4, null, null, composer, 0, 52);
                // The status ordinal is included because PurchaseAction captures the status.
                // Without it, a status change would leave a stale action. The single | keeps every
                // changed() call running on each pass.
                boolean zChanged5 = composer.changed(purchaseStatus.ordinal()) | composer.changed(onOptionThreeChange) | composer.changed(chatImageSettings);
                Object rememberedValue13 = composer.rememberedValue();
                if (zChanged5 || rememberedValue13 == empty) {
                    rememberedValue13 = new PurchaseAction(purchaseStatus, onOptionThreeChange, chatImageSettings, 8);
                    composer.updateRememberedValue(rememberedValue13);
                }
                MaterialText.draw(
                        StringResources_androidKt.stringResource(2131427418, composer, 0),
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
                // The closes must mirror the opens: the highlight row node, then the column node,
                // then replace group 1935574067.
                composer.endNode();
                composer.endNode();
                composer.endReplaceGroup();
            }
        } else {
            // Nothing relevant changed, so the composer reuses the previous output for this whole
            // group.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
