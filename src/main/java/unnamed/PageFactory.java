/*
 * A g0 subclass built from an og0 key. EMPTY_FACTORY is one shared vg0 constructed with 28.
 */
package unnamed;

public final class PageFactory extends g0 {
    public static final vg0 EMPTY_FACTORY = new vg0(28);

    public PageFactory(og0 key) {
        super(key);
    }
}
