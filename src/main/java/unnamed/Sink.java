package unnamed;

/** Something to write bytes to. */
public interface Sink {
}
