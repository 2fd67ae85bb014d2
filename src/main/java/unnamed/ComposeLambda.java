/*
 * A two-argument ky1 lambda that calls one of two functions again with its stored arguments. The
 * flags argument is unboxed but not used. Kind 0 calls n15.b with target, primary, block and
 * j00.d0(secondary | 1). Kind 1 calls j00.e with target, block, j00.d0(primary | 1) and secondary.
 */
package unnamed;

public final class ComposeLambda extends ky1 implements va1 {

    public final int kind;
    public final Object target;
    public final int primary;
    public final va1 block;
    public final int secondary;

    /**
     * Sets kind 0. In this kind, secondary is the value ORed with 1 before it is passed to j00.d0.
     */
    public ComposeLambda(int primary, int secondary, f90 block, x73 target) {
        super(2);
        this.kind = 0;
        this.target = target;
        this.primary = primary;
        this.block = block;
        this.secondary = secondary;
    }

    @Override
    public final Object h(Object obj, Object flagsArg) {
        int k = this.kind;
        o74 unit = o74.a;
        int intCache = this.secondary;
        int mask = this.primary;
        va1 key = this.block;
        Object target = this.target;
        ub1 composer = (ub1) obj;
        ((Number) flagsArg).intValue();
        switch (k) {
            case 0:
                {
                    x73 cacheCopy = (x73) target;
                    int flagOut = j00.d0(intCache | 1);
                    n15.b(cacheCopy, mask, (f90) key, composer, flagOut);
                    return unit;
                }
            default:
                {
                    oe2 flushQueue = (oe2) target;
                    int flagBypass = j00.d0(mask | 1);
                    j00.e(flushQueue, key, composer, flagBypass, intCache);
                    return unit;
                }
        }
    }

    /**
     * Sets kind 1. Here primary is the value ORed with 1, so swapping primary and secondary
     * between the constructors changes the result.
     */
    public ComposeLambda(oe2 target, va1 block, int primary, int secondary) {
        super(2);
        this.kind = 1;
        this.target = target;
        this.block = block;
        this.primary = primary;
        this.secondary = secondary;
    }
}
