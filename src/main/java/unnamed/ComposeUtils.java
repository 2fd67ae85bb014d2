package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function3;
import kotlin.math.MathKt;

/** rememberComposableLambda and roundToInt in the shapes ItemDetailContent calls them (R8 dropped the constants). */
final class ComposeUtils {
    static Function3 rememberLambda(int key, Object block, Composer composer) {
        return (Function3) ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 54);
    }

    static int roundToInt(float value) {
        return MathKt.roundToInt(value);
    }
}
