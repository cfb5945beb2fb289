package unnamed;

public abstract class Util {
    public static final String NAME_PREFIX = "Mesajra";
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
}
