package unnamed;

import java.util.HashSet;
import java.util.Set;

public abstract class SetFactory {
    /** A set of int arrays, told apart by identity. */
    public static Set<int[]> newIntArraySet() {
        return new HashSet<>();
    }
}
