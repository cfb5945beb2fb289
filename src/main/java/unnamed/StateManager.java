package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Saved-state bookkeeping of a host: whether state is saved or stopped, and the stored parts. */
public final class StateManager {
    public Object host;
    public boolean stateSaved;
    public boolean stopped;
    public final Object config = new Object();
    public final Store store = new Store();

    public static final class Store {
        public final List<Object> items = new ArrayList<>();

        public List<Object> getAll() {
            return items;
        }
    }
}
