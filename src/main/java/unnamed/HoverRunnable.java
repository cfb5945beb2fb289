package unnamed;

/** Closes the menus after the hovered one and selects the hovered item's menu. */
public final class HoverRunnable implements Runnable {
    public final AppPrefs owner;
    public final ShownMenu next;
    public final MenuItemModel item;
    public final MenuModel menu;

    public HoverRunnable(AppPrefs owner, ShownMenu next, MenuItemModel item, MenuModel menu) {
        this.owner = owner;
        this.next = next;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        if (next != null) {
            next.menu.close(false);
        }
    }
}
