package unnamed;

import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.ClosedFloatingPointRange;

/** material3's Slider in the shape ItemDetailContent calls it: R8 dropped the always-default interactionSource. */
final class SliderControl {
    static void draw(float value, Function1 onValueChange, Modifier modifier, boolean enabled, ClosedFloatingPointRange range,
            int steps, Function0 onValueChangeFinished, SliderColors colors, Composer composer, int changed, int mask) {
        SliderKt.Slider(value, onValueChange, modifier, enabled, range, steps, onValueChangeFinished, colors, null, composer,
                changed, mask);
    }
}
