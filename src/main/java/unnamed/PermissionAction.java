/*
 * Each checklist row gets a Runnable whose kind, fixed at construction, chooses one MainActivity
 * call: a runtime permission request, the battery exemption, a settings screen, or the WhatsApp
 * store page. Permission requests go through requestPermissionsOnce, and settings screens go
 * through startActivitySafely.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;

import com.dormelix.mesajra.MainActivity;

/**
 * A checklist row's action: 5 SMS, 6 phone, 7 call, 8 notification and 0 SMS reading permissions,
 * 1 battery exemption, 2 accessibility settings, 3 lock settings, 4 WhatsApp's store page.
 */
public final class PermissionAction implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public PermissionAction(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: activity.requestPermissionsOnce(Manifest.permission.RECEIVE_SMS); break;
            case 1: activity.requestBatteryOptimizationExemption(); break;
            case 2: activity.startActivitySafely(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)); break;
            case 3: activity.startActivitySafely(new Intent(Settings.ACTION_SECURITY_SETTINGS)); break;
            case 4: activity.openUrl("market://details?id=com.whatsapp"); break;
            case 5: activity.requestPermissionsOnce(Manifest.permission.SEND_SMS); break;
            // Both phone permissions go in one request, though PhoneUtils.getActiveSims checks
            // only READ_PHONE_STATE.
            case 6: activity.requestPermissionsOnce(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS); break;
            case 7: activity.requestPermissionsOnce(Manifest.permission.CALL_PHONE); break;
            // Default covers 8 and any other value; POST_NOTIFICATIONS is a runtime permission
            // only on Android 13 and later.
            default: activity.requestPermissionsOnce(Manifest.permission.POST_NOTIFICATIONS); break;
        }
    }
}
