/*
 * Adapts a bound receiver, held by e4 in n, to ha1.l. Kind 0 passes the ad3 argument to zh2.b on
 * the receiver and returns o74.a. Any other kind calls gv2.c with the lf0 argument.
 */
package unnamed;

public final class ComposeInvoker extends e4 implements ha1 {

    public final int kind;


    public ComposeInvoker(int i, Object obj, Class cls, String str, String str2, int i2, int k) {
        super(i, i2, cls, obj, str, str2);
        this.kind = k;
    }

    @Override
    public final Object l(Object obj) {
        int k = this.kind;
        o74 unit = o74.a;
        Object receiver = this.n;
        switch (k) {
            case 0:
                ad3 req = (ad3) obj;
                ((zh2) receiver).b(req);

                return unit;
            default:
                lf0 cont = (lf0) obj;
                gv2 target = (gv2) receiver;
                Object c = target.c(cont);
                boolean suspended = c == bh0.COROUTINE_SUSPENDED;

                // The COROUTINE_SUSPENDED marker is passed through so the caller suspends. Any
                // other result collapses to o74.a.
                return suspended ? c : unit;
        }
    }
}
