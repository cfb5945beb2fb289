/*
 * Runs the stored row's action directly on the thread that delivered the click, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

/** Runs the checklist row's action. */
public final class RowClickListener implements View.OnClickListener {
    public final int kind;
    public final PermissionRow row;

    public RowClickListener(int kind, PermissionRow row) {
        this.kind = kind;
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        row.action.run();
    }
}
