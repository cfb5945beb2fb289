package unnamed;

import java.util.Objects;

public abstract class Checks {
    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
