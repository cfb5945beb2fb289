package unnamed;

import android.widget.TextView;

/** Helper state for a TextView. */
public final class TextViewHelper {
    public final TextView view;

    public TextViewHelper(TextView view) {
        this.view = view;
    }
}
