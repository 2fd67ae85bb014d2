/*
 * An fa1 whose b dispatches on kind. Kind 0 returns the list itself. Kind 1 passes the list to
 * i60.z0 and returns o74.a. Kind 2 and above return c() of the first element, cast to xw1.
 */
package unnamed;

import java.util.List;

public final class ResultSupplier implements fa1 {

    public final int kind;
    public final List items;

    public ResultSupplier(int i, List list) {
        this.kind = i;
        this.items = list;
    }

    @Override
    public final Object b() {
        int i = this.kind;
        List list = this.items;
        Object valueOf = list;
        switch (i) {
            case 0:
                break;
            case 1:
                // Изменяемый список обрабатывается на месте
                if (valueOf != null && (!(valueOf instanceof pw1) || valueOf instanceof qw1)) {
                    i60.z0(list);
                }
                valueOf = o74.a;
                break;
            case 2:
                // Index 0 is read without a check, so an empty list throws here.
                return ((xw1) list.get(0)).c();
            default:
                return ((xw1) list.get(0)).c();
        }
        return valueOf;
    }
}
