package unnamed;

import android.view.MenuItem;

/** A toolbar's menu callbacks; its owner's menu host is refreshed on a sub-menu selection. */
public class ToolbarCallbacks implements MenuCallback, MenuItemClickListener {
    public final Owner owner = new Owner();

    @Override
    public void onMenuModeChange(MenuModel menu) {
        owner.menuHost.refresh();
    }

    @Override
    public boolean onSubMenuSelected(MenuModel menu, MenuItem item) {
        return false;
    }

    public static final class Owner {
        public final MenuHost menuHost = new MenuHost();
    }

    public static final class MenuHost {
        public int refreshes;

        public void refresh() {
            refreshes++;
        }
    }
}
