/*
 * create builds a fresh value on each call: kind 0 makes a MetricCollector, registers it in the
 * services listeners of owner and returns it, while any other kind returns a LazyHolder over
 * OwnerLambda(5, owner).
 */
package unnamed;

public final class ValueSupplier implements ValueFactory {
    public final int kind;
    public final ServiceOwner owner;

    public ValueSupplier(ServiceOwner owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object create() {
        int kind = this.kind;
        ServiceOwner owner = this.owner;
        switch (kind) {
            case 0:
                MetricCollector collector = new MetricCollector();
                owner.getServices().listeners.add(collector);
                return collector;
            default:
                OwnerLambda value = new OwnerLambda(5, owner);
                return new LazyHolder(value);
        }
    }
}
