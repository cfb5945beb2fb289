/*
 * Passes a String array to an Object-typed launcher, so the registered contract alone decides what
 * the input means.
 */
package unnamed;

import androidx.activity.result.ActivityResultLauncher;

/** Launches the registered request. */
public final class ResultLauncher {
    public final ActivityResultLauncher<Object> launcher;

    public ResultLauncher(ActivityResultLauncher<Object> launcher) {
        this.launcher = launcher;
    }

    public void launch(String[] input) {
        launcher.launch(input);
    }
}
