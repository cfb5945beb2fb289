package unnamed;

/** The emoji font provider that was found. */
public final class ProviderResult {
    public final ProviderImpl result;

    public ProviderResult(ProviderImpl result) {
        this.result = result;
    }
}
