/*
 * The neutral modifier: fold returns the initial value untouched, then returns its argument so
 * chaining adds nothing, and all holds for every predicate.
 */
package unnamed;

public final class EmptyModifier implements UiModifier {
    public static final EmptyModifier INSTANCE = new EmptyModifier();

    @Override
    public final Object fold(SuspendBlock operation, Object initial) {
        return initial;
    }

    @Override
    public final UiModifier then(UiModifier element) {
        return element;
    }

    @Override
    public final boolean all(Condition predicate) {
        return true;
    }

    @Override
    public final String toString() {
        return "Modifier";
    }
}
