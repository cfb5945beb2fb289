/*
 * Pairs platform WindowInsets with the view they were dispatched to; toCompat is a static factory
 * that stores both exactly as given.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

/** Window insets as seen by one view. */
public final class InsetsCompat {
    public final WindowInsets insets;
    public final View view;

    public InsetsCompat(WindowInsets insets, View view) {
        this.insets = insets;
        this.view = view;
    }

    public static InsetsCompat toCompat(WindowInsets insets, View view) {
        return new InsetsCompat(insets, view);
    }
}
