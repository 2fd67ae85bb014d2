/*
 * Represents a font weight from 1 to 1000, with equality, hashing and ordering all by that number;
 * the static block builds weights 100 to 900 and keeps 400, 500, 600 and 700 as NORMAL, MEDIUM,
 * SEMI_BOLD and BOLD.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FontWeight implements Comparable {
    public static final FontWeight SEMI_BOLD;
    public static final FontWeight NORMAL;
    public static final FontWeight MEDIUM;
    public static final FontWeight BOLD;
    public final int weight;

    static {
        FontWeight[] standardWeights = {new FontWeight(100), new FontWeight(200), new FontWeight(300), new FontWeight(400), new FontWeight(500), new FontWeight(600), new FontWeight(700), new FontWeight(800), new FontWeight(900)};
        NORMAL = standardWeights[3];
        MEDIUM = standardWeights[4];
        SEMI_BOLD = standardWeights[5];
        BOLD = standardWeights[6];
        CollectionsKt.listOf(standardWeights);
    }

    public FontWeight(int weight) {
        this.weight = weight;
        // Accepts 1 through 1000 inclusive; 0 or 1001 throws IllegalArgumentException, so no
        // instance with an out-of-range weight is returned.
        if (!(1 <= weight && weight < 1001)) {
            throw new IllegalArgumentException("Font weight can be in range [1, 1000]. Current value: " + weight);
        }
    }

    @Override
    public final int compareTo(Object o) {
        // Comparing with anything but a FontWeight throws ClassCastException; the result is -1, 0
        // or 1 by weight.
        FontWeight fontWeight = (FontWeight) o;
        return Intrinsics.compare(weight, fontWeight.weight);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FontWeight)) {
            return false;
        }
        int otherWeight = ((FontWeight) other).weight;
        return weight == otherWeight;
    }

    @Override
    public final int hashCode() {
        return weight;
    }

    @Override
    public final String toString() {
        // Gives, e.g., FontWeight(weight=400).
        return new StringBuilder("FontWeight(weight=").append(weight).append(')').toString();
    }
}
