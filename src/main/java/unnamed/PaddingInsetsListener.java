/*
 * Window-insets listener that recomputes a view's padding from fixed base values each time insets
 * are dispatched.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** Sets the view's padding to the given one plus the system bars' insets. */
public final class PaddingInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * The base padding is kept apart from the view's current padding, so each dispatch starts from
     * it and never adds the bars twice.
     */
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public PaddingInsetsListener(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Example: a base top of 16 with a 63-pixel status bar gives a top padding of 79, and the
        // top goes back to 16 if the bar later reports 0.
        view.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom);
        // The insets are returned unconsumed, so children still receive them.
        return insets;
    }
}
