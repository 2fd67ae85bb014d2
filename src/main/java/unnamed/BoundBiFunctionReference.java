/*
 * Wraps a bound call of MainActivityViewModel.setSelectedModelsTemplate as a two-argument Kotlin
 * function: invoke casts the bound receiver and both arguments and passes them on.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import us.jalvonia.privateai.models.db.Model;

/** viewModel::setSelectedModelsTemplate as the bound function reference MainScreenLambda makes. */
final class BoundBiFunctionReference extends FunctionReferenceImpl implements Function2 {
    /**
     * Only the first six arguments reach FunctionReferenceImpl; the last two are accepted and
     * dropped.
     */
    BoundBiFunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused,
            int kind) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public Unit invoke(Object model, Object template) {
        ((MainActivityViewModel) getBoundReceiver()).setSelectedModelsTemplate((Model) model, (String) template);
        return Unit.INSTANCE;
    }
}
