package unnamed;

/**
 * Immutable holder of a source, an index and an owner.
 */
public final class TextToken {
    public final xe4 source;
    public final int index;
    public final ad1 owner;

    public TextToken(xe4 source, int index, ad1 owner) {
        this.source = source;
        this.index = index;
        this.owner = owner;
    }

}
