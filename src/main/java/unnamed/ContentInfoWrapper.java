package unnamed;

/** A built content info. */
public final class ContentInfoWrapper {
    public final AppPrefs compat;

    public ContentInfoWrapper(AppPrefs compat) {
        this.compat = compat;
    }
}
