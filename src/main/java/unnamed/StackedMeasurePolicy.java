/*
 * A wb2 layout policy that stacks its children at a shared size. Each intrinsic method (a, c, i,
 * g) returns the largest value any child reports for the given size, or 0 when there are no
 * children. f measures every child with the same constraints and sizes the layout to the widest
 * and tallest placeable. It also records that size in stateHolder.a as an ms1. pendingReady links
 * the two kinds of pass: once a pass with measureScope.s() true has run, other passes no longer
 * write the size.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class StackedMeasurePolicy implements wb2 {
    public final ge stateHolder;
    /**
     * Starts false and is only ever set to true, so once set it stays set for the life of the
     * policy.
     */
    public boolean pendingReady;

    public StackedMeasurePolicy(ge stateHolder) {
        this.stateHolder = stateHolder;
    }

    @Override
    public final int a(at1 scope, List list, int i) {
        if (list.isEmpty()) {
            return 0;
        } else {
            // The maximum starts from the first child, not from 0. For children reporting 40, 90
            // and 60, the result is 90.
            int i2 = ((rb2) list.get(0)).f(i);
            int size = list.size();
            for (int i3 = 1; i3 < size; i3++) {
                int i4 = ((rb2) list.get(i3)).f(i);
                if (i4 > i2) {
                    i2 = i4;
                }
            }
            return i2;
        }
    }

    @Override
    public final int c(at1 scope, List list, int i) {
        if (list.isEmpty()) {
            return 0;
        } else {
            int i2 = ((rb2) list.get(0)).U(i);
            int size = list.size();
            for (int i3 = 1; i3 < size; i3++) {
                int i4 = ((rb2) list.get(i3)).U(i);
                if (i4 > i2) {
                    i2 = i4;
                }
            }
            return i2;
        }
    }

    @Override
    public final xb2 f(yb2 measureScope, List list, long j) {
        ArrayList arrayList = new ArrayList(list.size());
        int size = list.size();
        int width = 0;
        int height = 0;

        for (int i2 = 0; i2 < size; i2++) {
            // Every child is measured with the unchanged constraints j, so no child is limited by
            // its siblings.
            mv2 placeable = ((rb2) list.get(i2)).e(j);

            width = Math.max(width, placeable.n);
            height = Math.max(height, placeable.o);
            arrayList.add(placeable);
        }
        // Размер сохраняется всегда в lookahead-проходе, иначе только пока lookahead не выполнялся
        if (measureScope.s()) {
            this.pendingReady = true;
            // Width goes into the upper 32 bits and height into the lower 32. For example, 100 by
            // 50 gives (100L << 32) | 50. The mask stops a negative height from filling the upper
            // bits.
            this.stateHolder.a.setValue(new ms1(((long) width << 32) | ((long) height & 0xffffffffL)));
        } else if (!this.pendingReady) {
            this.stateHolder.a.setValue(new ms1(((long) width << 32) | ((long) height & 0xffffffffL)));
        }
        // The placement block receives every placeable, in child order.
        b9 block = new b9(2, arrayList);

        // The layout size is the largest width and the largest height found, even when these come
        // from different children.
        return measureScope.p0(width, height, tw0.n, block);
    }

    @Override
    public final int i(at1 scope, List list, int i) {
        if (list.isEmpty()) {
            return 0;
        } else {
            int i2 = ((rb2) list.get(0)).N(i);
            int size = list.size();
            for (int i3 = 1; i3 < size; i3++) {
                int i4 = ((rb2) list.get(i3)).N(i);
                if (i4 > i2) {
                    i2 = i4;
                }
            }
            return i2;
        }
    }

    @Override
    public final int g(at1 scope, List list, int i) {
        if (list.isEmpty()) {
            return 0;
        } else {
            int i2 = ((rb2) list.get(0)).W(i);
            int size = list.size();
            for (int i3 = 1; i3 < size; i3++) {
                int i4 = ((rb2) list.get(i3)).W(i);
                if (i4 > i2) {
                    i2 = i4;
                }
            }
            return i2;
        }
    }
}
