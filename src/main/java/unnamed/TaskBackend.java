package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/** Where the task runner's threads come from. */
public final class TaskBackend {
    public ThreadPoolExecutor executor;
}
