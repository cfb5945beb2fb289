/*
 * Shared click handler for the main screen's buttons, with kind fixed at construction. Start/stop
 * toggles the foreground service and saves the choice, update opens the stored address, and any
 * other kind stops the service, clears the registration and local jobs, then opens pairing.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import com.dormelix.mesajra.MainActivity;
import com.dormelix.mesajra.MesajraServisi;

/** The main screen's buttons: 0 start/stop, 1 update, 2 remove the pairing. */
public final class MainButtonListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public MainButtonListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences prefs = (SharedPreferences) activity.prefsHelper.target;
        switch (kind) {
            case 0:
                // The saved flag is the running state before the click: pressing while running
                // stores true, pressing while stopped stores false.
                boolean stop = MesajraServisi.isRunning;
                prefs.edit().putBoolean("durduruldu", stop).apply();
                if (stop) {
                    ServisYoneticisi.stop(activity);
                } else {
                    ServisYoneticisi.start(activity);
                }
                // Reloads history on the activity's lifecycle scope, which is cancelled when the
                // activity is destroyed.
                CoroutineUtils.launch(DelayUtils.lifecycleScopeOf(activity), null, null, new HistoryLoaderCoroutine(activity, null, 0), 3);
                break;
            case 1:
                activity.openUrl(prefs.getString("gAdres", ""));
                break;
            default:
                // The service is stopped before the registration and jobs are cleared.
                ServisYoneticisi.stop(activity);
                activity.prefsHelper.clearRegistration();
                JobDatabase.getDao(activity).clearAll();
                activity.openPairingActivity();
                break;
        }
    }
}
