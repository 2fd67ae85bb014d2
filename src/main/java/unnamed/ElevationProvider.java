/*
 * An ng0 element that exposes a height, with a key that is always bf1.M.
 */
package unnamed;

public interface ElevationProvider extends ng0 {
    float getHeight();

    @Override
    default og0 getKey() {
        return bf1.M;
    }
}
