/*
 * WrapperBase subtype that hands its WrappedValue straight to the inherited constructor.
 */
package unnamed;

public final class ExceptionWrapper extends WrapperBase {
    public ExceptionWrapper(WrappedValue wrappedValue) {
        super(wrappedValue);
    }
}
