/*
 * Immutable checklist row: its texts, whether it is already granted, and the Runnable, such as a
 * PermissionAction, that RowClickListener runs on a click.
 */
package unnamed;

/** A row of the main screen's checklist. */
public final class PermissionRow {
    public final String title;
    public final String description;
    public final boolean granted;
    public final String buttonText;
    public final Runnable action;

    public PermissionRow(String title, String description, boolean granted, String buttonText, Runnable action) {
        this.title = title;
        this.description = description;
        this.granted = granted;
        this.buttonText = buttonText;
        this.action = action;
    }
}
