package unnamed;

/** Loads emoji metadata and reports to the callback. */
public interface MetadataLoader {
    void load(CursorUtil callback);
}
