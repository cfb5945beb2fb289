/*
 * Reads the active SIM subscriptions and keeps two cases apart: null means no permission, an empty
 * list means no active SIM.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.util.Collections;
import java.util.List;

public abstract class PhoneUtils {
    /** The active SIM subscriptions; null when they can't be read (no permission). */
    public static List<SubscriptionInfo> getActiveSims(Context context) {
        if (!DeviceChecks.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }
        try {
            // The platform can return null when no SIM is active, so null becomes an empty list.
            // Access can still be refused at call time, which the catch turns into null.
            List<SubscriptionInfo> sims = context.getSystemService(SubscriptionManager.class).getActiveSubscriptionInfoList();
            return sims != null ? sims : Collections.emptyList();
        } catch (SecurityException e) {
            return null;
        }
    }
}
