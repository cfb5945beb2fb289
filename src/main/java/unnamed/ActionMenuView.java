package unnamed;

/** The action menu view's callbacks, readable from this package. */
public class ActionMenuView {
    public ToolbarCallbacks mMenuBuilderCallback;
    public MenuItemClickListener mOnMenuItemClickListener;
}
