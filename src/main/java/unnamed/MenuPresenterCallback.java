package unnamed;

/** Told when a sub-menu opens and when a menu closes. */
public interface MenuPresenterCallback {
    boolean onOpenSubMenu(MenuModel menu);

    void onMenuClosed(MenuModel menu, boolean allMenusAreClosing);
}
