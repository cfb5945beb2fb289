package unnamed;

/** The state of a task that has not finished yet. */
public final class Incomplete {
}
