/*
 * Passes every step of the activity-result flow to one androidx RequestMultiplePermissions:
 * building the request intent, answering at once when all are already granted, and parsing the
 * grant map.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.Map;

/** androidx's request-multiple-permissions contract. */
public final class MultiplePermissionsContract extends ActivityResultContract<String[], Map<String, Boolean>> {
    public final int kind;
    private final ActivityResultContracts.RequestMultiplePermissions contract = new ActivityResultContracts.RequestMultiplePermissions();

    public MultiplePermissionsContract(int kind) {
        this.kind = kind;
    }

    @Override
    public Intent createIntent(Context context, String[] input) {
        return contract.createIntent(context, input);
    }

    @Override
    public SynchronousResult<Map<String, Boolean>> getSynchronousResult(Context context, String[] input) {
        // A non-null result means no dialog is launched; null means the system dialog must be
        // shown.
        return contract.getSynchronousResult(context, input);
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // Maps each requested permission to whether it was granted; a cancelled request yields an
        // empty map.
        return contract.parseResult(resultCode, intent);
    }
}
