package unnamed;

import android.widget.EditText;

/** Helper state for an EditText, with its max emoji count. */
public final class EditTextHelper {
    public final EditText view;
    public final int maxEmojiCount;

    public EditTextHelper(EditText view, int maxEmojiCount) {
        this.view = view;
        this.maxEmojiCount = maxEmojiCount;
    }
}
