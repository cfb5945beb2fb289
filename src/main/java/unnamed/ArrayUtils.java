package unnamed;

import java.util.Arrays;
import java.util.List;

public abstract class ArrayUtils {
    public static List<Object> listOf(Object[] values) {
        return Arrays.asList(values);
    }
}
