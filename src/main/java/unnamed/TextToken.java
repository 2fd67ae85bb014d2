/*
 * An immutable triple of a source object, an int index and an owner object, with no behavior of
 * its own.
 */
package unnamed;

public final class TextToken {
    public final Object source;
    public final int index;
    public final Object owner;

    public TextToken(Object source, int index, Object owner) {
        this.source = source;
        this.index = index;
        this.owner = owner;
    }

}
