/*
 * A menu item that carries only an immutable int id.
 */
package unnamed;

public final class MenuItemModel {
    public final int id;

    public MenuItemModel(int id) {
        this.id = id;
    }
}
