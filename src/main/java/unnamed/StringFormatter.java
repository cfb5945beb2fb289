package unnamed;

public abstract class StringFormatter {
    /** The position of an Aztec table number (1 upper to 6 binary) in the table order. */
    public static int ordinal(int table) {
        return table - 1;
    }

    /** A name made of the prefix and the number, e.g. "Q10000". */
    public static String format(int number, String prefix) {
        return prefix + number;
    }
}
