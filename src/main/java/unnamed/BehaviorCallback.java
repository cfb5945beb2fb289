package unnamed;

/** A bottom sheet callback that hands state changes to its owner. */
public final class BehaviorCallback {
    public final int kind;
    public final AppPrefs owner;

    public BehaviorCallback(int kind, AppPrefs owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public void onStateChanged(int state) {
        owner.onStateChanged(state);
    }
}
