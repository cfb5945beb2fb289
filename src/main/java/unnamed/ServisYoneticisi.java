/*
 * Controls MesajraServisi through explicit intents and creates its low-importance channel, which
 * must exist before notifications are posted to it on Android 8 and later.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.dormelix.mesajra.MesajraServisi;

/** Starts and stops MesajraServisi and makes its notification channel. */
public abstract class ServisYoneticisi {
    public static final String CHANNEL = "mesajra";

    public static void initialize(Context context) {
        // Notification channels exist only from Android 8, so earlier versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class)
                    .createNotificationChannel(new NotificationChannel(CHANNEL, "Mesajra", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static void start(Context context) {
        // On Android 8 and later the service must call startForeground soon after starting, or the
        // system stops it.
        ContextCompat.startForegroundService(context, new Intent(context, MesajraServisi.class));
    }

    public static void stop(Context context) {
        // Stopping a service that is not running has no effect.
        context.stopService(new Intent(context, MesajraServisi.class));
    }
}
