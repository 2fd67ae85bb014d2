package unnamed;

/**
 * Stateless singleton. toString always returns "Active".
 */
public final class ActiveState implements ConnectionState {
    public static final ActiveState INSTANCE = new ActiveState();

    @Override
    public final String toString() {
        return "Active";
    }
}
