package unnamed;

/** The state of a channel. */
public abstract class State {
}
