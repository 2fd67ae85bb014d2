/*
 * Builds thirty public constants exactly once, in the static initializer. Each one is a qb3 with 1
 * as its first argument, or a yb3. Each pairs a qg0, a wb3 or j90.u with a vb3, an r62 or xb3.n.
 * Two further qb3 instances are built but not kept. applyFilter is independent of these constants
 * and works on whatever ub3 it is given.
 */
package unnamed;

/// Набор констант qb3/yb3, собранных из пар qg0/wb3 и vb3/r62,
/// и вспомогательная функция applyFilter
public abstract class FilterConstants {
    /**
     * Twenty fields are qb3 and ten are yb3. A field's declared type must match the constructor
     * used for it in the static block.
     */
    public static final qb3 FILTER_1;
    public static final qb3 FILTER_2;
    public static final qb3 FILTER_3;
    public static final qb3 FILTER_4;
    public static final qb3 FILTER_5;
    public static final qb3 FILTER_6;
    public static final qb3 FILTER_7;
    public static final qb3 FILTER_8;
    public static final qb3 FILTER_9;
    public static final qb3 FILTER_10;
    public static final qb3 FILTER_11;
    public static final qb3 FILTER_12;
    public static final qb3 FILTER_13;
    public static final qb3 FILTER_14;
    public static final qb3 FILTER_15;
    public static final yb3 FILTER_16;
    public static final yb3 FILTER_17;
    public static final yb3 FILTER_18;
    public static final yb3 FILTER_19;
    public static final qb3 FILTER_20;
    public static final qb3 FILTER_21;
    public static final yb3 FILTER_22;
    public static final yb3 FILTER_23;
    public static final yb3 FILTER_24;
    public static final qb3 FILTER_25;
    public static final qb3 FILTER_26;
    public static final qb3 FILTER_27;
    public static final yb3 FILTER_28;
    public static final yb3 FILTER_29;
    public static final yb3 FILTER_30;

    static {
        // создаётся без сохранения в поле
        new qb3(1,
            new qg0(16),
            new r62(28));
        // Every qb3 here takes 1 as its first argument, followed by a first element and a second
        // element.
        FILTER_1 = new qb3(1,
            new qg0(23),
            new vb3(10));
        FILTER_2 = new qb3(1,
            new wb3(5),
            new vb3(22));
        FILTER_3 = new qb3(1,
            new wb3(12),
            new vb3(24));
        FILTER_4 = new qb3(1,
            new wb3(14),
            new vb3(25));
        FILTER_5 = new qb3(1,
            new qg0(21),
            new vb3(7));
        FILTER_6 = new qb3(1,
            new wb3(2),
            new vb3(18));
        FILTER_7 = new qb3(1,
            new wb3(13),
            new vb3(26));
        FILTER_8 = new qb3(1,
            new wb3(15),
            new vb3(27));
        // FILTER_9 and FILTER_10 use r62 as their second element, as does the first unkept
        // instance. Every other constant uses a vb3 or xb3.n.
        FILTER_9 = new qb3(1,
            new wb3(16),
            new r62(27));
        FILTER_10 = new qb3(1,
            new qg0(17),
            new r62(29));
        FILTER_11 = new qb3(1,
            new qg0(18),
            new vb3(0));
        FILTER_12 = new qb3(1,
            new qg0(19),
            new vb3(1));
        FILTER_13 = new qb3(1,
            new qg0(20),
            new vb3(2));
        FILTER_14 = new qb3(1,
            new qg0(22),
            new vb3(3));
        // создаётся без сохранения в поле
        new qb3(1,
            new qg0(24),
            new vb3(4));
        FILTER_15 = new qb3(1,
            new qg0(25),
            new vb3(5));
        // Unlike the others, FILTER_16 is built from the shared instances j90.u and xb3.n rather
        // than from new objects.
        FILTER_16 = new yb3(
            j90.u,
            xb3.n);
        FILTER_17 = new yb3(
            new qg0(26),
            new vb3(6));
        FILTER_18 = new yb3(
            new qg0(27),
            new vb3(8));
        FILTER_19 = new yb3(
            new qg0(28),
            new vb3(9));
        FILTER_20 = new qb3(1,
            new qg0(29),
            new vb3(11));
        FILTER_21 = new qb3(1,
            new wb3(0),
            new vb3(12));
        FILTER_22 = new yb3(
            new wb3(1),
            new vb3(13));
        FILTER_23 = new yb3(
            new wb3(3),
            new vb3(14));
        FILTER_24 = new yb3(
            new wb3(4),
            new vb3(15));
        FILTER_25 = new qb3(1,
            new wb3(6),
            new vb3(16));
        FILTER_26 = new qb3(1,
            new wb3(7),
            new vb3(17));
        FILTER_27 = new qb3(1,
            new wb3(8),
            new vb3(19));
        FILTER_28 = new yb3(
            new wb3(9),
            new vb3(20));
        FILTER_29 = new yb3(
            new wb3(10),
            new vb3(21));
        FILTER_30 = new yb3(
            new wb3(11),
            new vb3(23));
    }

    /// Результат filter.f для непустого значения; иначе (или при null-результате) Boolean.FALSE
    public static final Object applyFilter(Object value, ub3 filter, za3 scope) {
        // filter.f is never called for a null value.
        Object mapped = value != null ? filter.f(scope, value) : null;
        // A null value and a null result from filter.f both become Boolean.FALSE, so callers
        // cannot tell the two cases apart.
        return mapped != null ? mapped : Boolean.FALSE;
    }
}
