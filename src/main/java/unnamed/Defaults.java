/*
 * Holds one shared default TimingSpec built from 15, 0 and EasingCurves.STANDARD.
 */
package unnamed;

public abstract class Defaults {
    public static final TimingSpec DEFAULT_CONFIG = new TimingSpec(15, 0, EasingCurves.STANDARD);
}
