package unnamed;

/** A call whose failure is reported to a callback. */
public interface HttpCall {
}
