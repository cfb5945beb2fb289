/*
 * Holds one string constant, NAME_PREFIX, used as a name prefix.
 */
package unnamed;

public abstract class Util {
    public static final String NAME_PREFIX = "Mesajra";
}
