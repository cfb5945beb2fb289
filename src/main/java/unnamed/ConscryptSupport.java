package unnamed;

/** Whether Conscrypt is on the class path. */
public abstract class ConscryptSupport {
    public static final boolean AVAILABLE = isAvailable();

    private static boolean isAvailable() {
        try {
            Class.forName("org.conscrypt.Conscrypt", false, ConscryptSupport.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
