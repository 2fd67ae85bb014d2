/*
 * Wraps a bound call of one of MainActivityViewModel's single-value setters as a one-argument
 * Kotlin function, with the stored kind choosing which setter invoke calls.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * The view model's one-value setters as the bound function references MainScreenLambda makes (viewModel::setUseTts
 * and so on); `kind` 5 to 11 tells which setter.
 */
final class BoundFunctionReference extends FunctionReferenceImpl implements Function1 {
    private final int kind;

    /**
     * The unused argument is dropped; kind is kept so invoke can switch on it.
     */
    BoundFunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused,
            int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object value) {
        MainActivityViewModel viewModel = (MainActivityViewModel) getBoundReceiver();
        // Each case casts the argument to the setter's boxed type, so a value of the wrong type
        // fails with ClassCastException; for example, kind 7 with 2048 calls setContextSize(2048).
        switch (kind) {
            case 5: viewModel.setAllowMeteredConnection((Boolean) value); break;
            case 6: viewModel.setUseTts((Boolean) value); break;
            case 7: viewModel.setContextSize((Integer) value); break;
            case 8: viewModel.setTemperature((Float) value); break;
            case 9: viewModel.setFlashAttention((Boolean) value); break;
            case 10: viewModel.setMaxDiskSpaceForStates((Integer) value); break;
            // Every kind outside 5 to 10, including 11, lands here and sets the image resize size.
            default: viewModel.setImageResizeSize((Integer) value);
        }
        return Unit.INSTANCE;
    }
}
