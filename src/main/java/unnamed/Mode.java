/*
 * A plain enum whose three constants carry no data or methods.
 */
package unnamed;

public enum Mode {
    NONE,
    SINGLE,
    MULTIPLE
}
