package unnamed;

/// Продолжение-обёртка для suspend-функции, хранящее результат выполнения тела
/// и текущую точку возобновления (label)
public final class CoroutineState extends nf0 {
    public qu3 owner;
    /// Результат текущей фазы выполнения
    public Object result;
    /// Битовая маска состояния выполнения; при возобновлении выставляется старший бит (MIN_VALUE)
    public int labelBits;

    public CoroutineState(lf0 delegate) {
        super(delegate);
    }

    /**
     * Stores the resumed value and sets the top bit, so the body sees it is resuming rather than
     * starting fresh, then re-enters via ac0.b with this.
     */
    @Override
    public final Object u(Object value) {
        result = value;
        labelBits |= Integer.MIN_VALUE;
        return ac0.b(null, this);
    }
}
