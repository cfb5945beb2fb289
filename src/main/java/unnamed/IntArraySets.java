/*
 * Returns a Set of int arrays produced by SetFactory.newIntArraySet.
 */
package unnamed;

import java.util.Set;

public abstract class IntArraySets {

    public static Set<int[]> create() {
        return SetFactory.newIntArraySet();
    }
}
