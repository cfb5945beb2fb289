/*
 * Stores the compat wrapper and the raw platform insets for subclasses, which implement getInsets
 * to turn a type mask into sides.
 */
package unnamed;

import android.view.WindowInsets;

/** Insets read from the platform's window insets. */
public abstract class InsetsImplBase {
    public final InsetsCompat compat;
    public final WindowInsets platformInsets;

    protected InsetsImplBase(InsetsCompat compat, WindowInsets platformInsets) {
        this.compat = compat;
        this.platformInsets = platformInsets;
    }

    public abstract Insets getInsets(int typeMask);
}
