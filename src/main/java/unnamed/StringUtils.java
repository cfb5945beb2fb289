package unnamed;

public abstract class StringUtils {
    public static boolean isBlank(CharSequence text) {
        return text.toString().trim().isEmpty();
    }

    /** The part after the first delimiter; the whole text when there is none. */
    public static String substringAfter(String text, String delimiter) {
        int index = text.indexOf(delimiter);
        return index == -1 ? text : text.substring(index + delimiter.length());
    }

    public static boolean contains(CharSequence text, CharSequence other) {
        return text.toString().contains(other);
    }
}
