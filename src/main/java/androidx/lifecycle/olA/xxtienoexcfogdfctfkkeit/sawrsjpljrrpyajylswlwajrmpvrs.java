/*
 * Holds eight fixed int constants in a final class with no methods.
 */
package androidx.lifecycle.olA.xxtienoexcfogdfctfkkeit;

public final class sawrsjpljrrpyajylswlwajrmpvrs {
    /**
     * These static final literals are compile-time constants, inlined into callers, so changing
     * one needs every caller recompiled.
     */
    public static final int KHDEQLXGOZ = -220797658;
    public static final int LKUYJKZODU = 2016022885;
    public static final int NYYVYHEBCZ = -399741978;
    public static final int PBFIONPNYX = 1900701770;
    public static final int PXNYMBQHZW = -1710856367;
    public static final int SBAGCMAAFI = -489044206;
    public static final int VCBSCHYISE = -1238216865;
    public static final int YTILEADWWM = -1084065207;
}
