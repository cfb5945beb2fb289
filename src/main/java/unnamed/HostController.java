/*
 * Holds one StateManager, created with the controller and never replaced.
 */
package unnamed;

public final class HostController {
    public final StateManager manager = new StateManager();
}
