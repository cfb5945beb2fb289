/*
 * Answers three device questions: whether a runtime permission is granted, whether WhatsAppServisi
 * is an enabled accessibility service, and whether a package is installed. hasPermission compares
 * DelayUtils.checkPermission with PERMISSION_GRANTED.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.dormelix.mesajra.WhatsAppServisi;

public abstract class DeviceChecks {
    public static boolean hasPermission(Context context, String permission) {
        return DelayUtils.checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the WhatsApp accessibility service is among the enabled ones. */
    public static boolean isAccessibilityEnabled(Context context) {
        // The secure setting lists flattened component names separated by colons; a null value is
        // treated as no enabled services.
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) {
            return false;
        }
        ComponentName service = new ComponentName(context, WhatsAppServisi.class);
        for (String name : enabled.split(":")) {
            // Comparing ComponentName objects matches both the full and the short flattened class
            // form, and an entry without a slash unflattens to null and never matches.
            if (service.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for only basic info; the exception below is the not-installed signal.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
