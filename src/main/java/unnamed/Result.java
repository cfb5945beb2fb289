package unnamed;

/** A result of the given kind. */
public abstract class Result {
    public final int kind;

    protected Result(int kind) {
        this.kind = kind;
    }
}
