package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;

/**
 * The setter wrappers of ItemDetailContent's checkboxes and sliders: kinds 2, 3 and 4 hand the checkbox's Boolean on,
 * 5 and 6 round the slider's Float to an Int, 7 hands the Float on.
 */
public final class SettingSetter implements Function1 {
    private final int kind;
    private final Function1 handler;

    public SettingSetter(int kind, Function1 handler) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public Unit invoke(Object value) {
        handler.invoke(kind == 5 || kind == 6 ? (Object) MathKt.roundToInt((Float) value) : value);
        return Unit.INSTANCE;
    }
}
