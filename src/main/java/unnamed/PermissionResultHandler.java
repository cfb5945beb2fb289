package unnamed;

import android.os.PowerManager;

import androidx.activity.result.ActivityResultCallback;

import com.dormelix.mesajra.MainActivity;

import java.util.Map;

/**
 * The permission result: ends the first-run batch, then offers the battery exemption (only after
 * that batch, see MainActivity.onCreate), and refreshes the screen.
 */
public final class PermissionResultHandler implements ActivityResultCallback<Map<String, Boolean>> {
    public final int kind;
    public final MainActivity activity;

    public PermissionResultHandler(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Map<String, Boolean> result) {
        boolean firstRun = activity.requestingPermissions;
        activity.requestingPermissions = false;
        if (firstRun && !activity.getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(activity.getPackageName())) {
            activity.requestBatteryOptimizationExemption();
        }
        activity.pendingPermission = null;
        if (!activity.isFinishing()) {
            activity.refreshStatus();
        }
    }
}
