package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/** Popup menus shown one beside the other; hover changes are posted to its handler. */
public final class CascadingPopup {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<ShownMenu> shownMenus = new ArrayList<>();
}
