package unnamed;

/** A menu presenter: its menu and the callback it reports to. */
public class MenuPresenterBase {
    public MenuModel menu;
    public MenuPresenterCallback callback;
}
