package unnamed;

public abstract class ListJoiner {
    /** The items joined with the separator; the other arguments are the defaults of bits 2 to 6. */
    public static String joinToString(Iterable<?> items, CharSequence separator, Object unused, int defaults) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
