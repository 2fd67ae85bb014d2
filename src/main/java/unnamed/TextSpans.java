/*
 * Helpers for spans over a ye text. filterSpans picks spans whose a passes an optional y2
 * predicate and which overlap a range, and rebases their bounds to the start of that range.
 * overlaps defines the overlap rule that filterSpans uses. EMPTY is a shared ye instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class TextSpans {
    public static final ye EMPTY = new ye("");

    /// Спаны текста, попадающие в диапазон [start, end), со смещёнными к началу диапазона границами
    public static final List filterSpans(ye text, int start, int end, y2 predicate) {
        // An empty range, or a text without a span list, returns null rather than an empty list.
        if (start != end) {
            List spans = text.n;
            if (spans != null) {
                int index = 0;
                // When the range covers the whole text, span bounds are left as they are. The
                // original list is returned if there is no predicate, and a filtered copy
                // otherwise.
                if (start == 0 && end >= text.o.length()) {
                    if (predicate == null) {
                        return spans;
                    }
                    ArrayList filtered = new ArrayList(spans.size());
                    int size = spans.size();
                    for (; index < size; index++) {
                        Object span = spans.get(index);
                        if ((Boolean) predicate.l(((xe) span).a)) {
                            filtered.add(span);
                        }
                    }
                    return filtered;
                }
                ArrayList result = new ArrayList(spans.size());
                int size = spans.size();
                for (int i = 0; i < size; i++) {
                    xe span = (xe) spans.get(i);
                    boolean keep = true;
                    // A span is dropped if the predicate rejects it or if it does not overlap the
                    // range. With no predicate, only overlap decides.
                    if ((predicate != null ? !((Boolean) predicate.l(span.a)) : false)
                            || !overlaps(start, end, span.b, span.c)) {
                        keep = false;
                    }
                    if (keep) {
                        String tag = span.d;
                        ue item = (ue) span.a;
                        // Both bounds are passed through tr1.u with the range and then shifted by
                        // start. A span at 12..18 in the range [10, 20) thus becomes 2..8.
                        int newStart = tr1.u(span.b, start, end) - start;
                        int newEnd = tr1.u(span.c, start, end) - start;
                        result.add(new xe(newStart, newEnd, item, tag));
                    }
                }
                return result;
            }
        }
        return null;
    }

    public static final boolean overlaps(int start, int end, int spanStart, int spanEnd) {
        boolean result = false;
        // Two non-empty ranges overlap when each one starts before the other ends. So [2,5) and
        // [4,8) overlap, but [2,5) and [5,8) do not. An empty range counts only when it shares its
        // start with the other range: [3,3) with [3,6) is true.
        if (start < spanEnd & spanStart < end | (start == end | spanStart == spanEnd) & start == spanStart) {
            result = true;
        }

        return result;
    }
}
