/*
 * A 2D velocity in pixels per second, stored as two floats packed into one long, with x in the
 * high 32 bits and y in the low 32. Static helpers read, copy, add, subtract and scale packed
 * values directly. The class wraps one long for equality, hashing and text.
 */
package unnamed;

// Velocity of 2D vectors measured in pixels per second.
public final class Velocity {
    /**
     * Holds the raw float bits of x above those of y.
     */
    public final long packedValue;

    public Velocity(long packedValue) {
        this.packedValue = packedValue;
    }

    // Components whose bit is set in the mask keep their packed value.
    public static long copy(long value, float newX, float newY, int keepMask) {
        // Mask bit 1 keeps x and bit 2 keeps y; mask 3 returns the same pair, and mask 0 uses newX
        // and newY.
        float x = (keepMask & 1) != 0 ? Float.intBitsToFloat((int) (value >> 32)) : newX;
        float y = (keepMask & 2) != 0 ? Float.intBitsToFloat((int) (value & 4294967295L)) : newY;
        // Masking y's bits to 32 stops sign extension from overwriting x. For example, y = -1f has
        // bits 0xBF800000, which without the mask would fill the high half with ones.
        return (long) Float.floatToRawIntBits(x) << 32 | Float.floatToRawIntBits(y) & 4294967295L;
    }

    public static final float getX(long value) {
        // Shifting right by 32 and casting to int keeps the high half, whatever its sign.
        return Float.intBitsToFloat((int) (value >> 32));
    }

    public static final float getY(long value) {
        return Float.intBitsToFloat((int) (value & 4294967295L));
    }

    public static final long minus(long value, long other) {
        float x = Float.intBitsToFloat((int) (value >> 32)) - Float.intBitsToFloat((int) (other >> 32));
        float y = Float.intBitsToFloat((int) (value & 4294967295L)) - Float.intBitsToFloat((int) (other & 4294967295L));
        return (long) Float.floatToRawIntBits(x) << 32 | Float.floatToRawIntBits(y) & 4294967295L;
    }

    public static final long plus(long value, long other) {
        float x1 = Float.intBitsToFloat((int) (value >> 32));
        float x = Float.intBitsToFloat((int) (other >> 32)) + x1;
        float y1 = Float.intBitsToFloat((int) (value & 4294967295L));
        float y = Float.intBitsToFloat((int) (other & 4294967295L)) + y1;
        long packedX = Float.floatToRawIntBits(x);
        return Float.floatToRawIntBits(y) & 4294967295L | packedX << 32;
    }

    /**
     * Both components are scaled by the same factor; for example, (2, -4) times 0.5 gives (1, -2).
     */
    public static final long times(float factor, long value) {
        float x = Float.intBitsToFloat((int) (value >> 32)) * factor;
        float y = Float.intBitsToFloat((int) (value & 4294967295L)) * factor;
        long packedX = Float.floatToRawIntBits(x);
        return Float.floatToRawIntBits(y) & 4294967295L | packedX << 32;
    }

    public static String toString(long value) {
        // For example, x 1 and y 2 print as "(1.0, 2.0) px/sec".
        return "(" + getX(value) + ", " + getY(value) + ") px/sec";
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares raw bits, so 0.0 and -0.0 are unequal, while identical NaN bit patterns are
        // equal.
        return (obj instanceof Velocity) && this.packedValue == ((Velocity) obj).packedValue;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packedValue);
    }

    @Override
    public final String toString() {
        return toString(this.packedValue);
    }
}
