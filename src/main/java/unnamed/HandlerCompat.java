/*
 * Creates a Handler for a Looper whose messages are asynchronous, falling back to an ordinary
 * Handler where that is unavailable. Class loading also tries to wrap such a handler for the main
 * looper in a LooperDispatcher.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.reflect.Constructor;

public abstract class HandlerCompat {

    private static volatile Choreographer choreographer;

    static {
        Object dispatcher;
        // A failure is captured as a FailureResult instead of aborting class initialization.
        try {
            dispatcher = new LooperDispatcher(createAsyncHandler(Looper.getMainLooper()), false);
        } catch (Throwable th) {
            dispatcher = new FailureResult(th);
        }
        LooperDispatcher mainDispatcher = (LooperDispatcher) (dispatcher instanceof FailureResult ? null : dispatcher);
    }

    public static final Handler createAsyncHandler(Looper looper) {
        try {
            // On API 28 and later, Handler.createAsync is invoked through reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return (Handler) Handler.class.getDeclaredMethod("createAsync", Looper.class).invoke(null, looper);
            }
            Constructor<Handler> declaredConstructor;
            // Below API 28, the hidden constructor whose boolean argument marks the handler async
            // is looked up. If it is absent, a plain handler is returned.
            try {
                declaredConstructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE);
            } catch (NoSuchMethodException e) {
                return new Handler(looper);
            }
            return declaredConstructor.newInstance(looper, null, Boolean.TRUE);
        } catch (Throwable thrown) {
            // Any reflection failure, including a wrapped invocation exception, escapes unchecked.
            throw sneakyThrow(thrown);
        }
    }

    /* Rethrows checked exceptions without declaring them. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
