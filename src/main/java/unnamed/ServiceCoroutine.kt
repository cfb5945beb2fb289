/*
 * Exposes MesajraServisi work as suspend entry points and keeps its notification in step with the
 * shared NotificationHelper flows. notifyOnStateChange restarts notifyAfterDelay on each change;
 * because collectLatest cancels the pending 300 ms delay, a burst of changes posts one
 * notification.
 */
package unnamed

import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.dormelix.mesajra.MesajraServisi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

class ServiceCoroutine(private val service: MesajraServisi) {

    suspend fun runChannel() {
        service.channel.run()
    }

    suspend fun runSendLoop() {
        service.sendLoop()
    }

    suspend fun runHeartbeatLoop() {
        service.heartbeatLoop()
    }

    suspend fun runReportLoop() {
        service.report()
    }

    suspend fun notifyAfterDelay() {
        delay(300)
        // Skips posting when the service has stopped or, on Android 13 and later, notification
        // permission is missing; any exception from notify is swallowed.
        if (!MesajraServisi.isRunning) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(service, android.Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) return
        try {
            val nm = service.getSystemService(NotificationManager::class.java)
            nm.notify(1, service.buildNotification())
        } catch (_: Exception) {
        }
    }

    suspend fun notifyOnStateChange() {
        // Refresh the notification whenever the shared state flows change
        combine(NotificationHelper.state, NotificationHelper.progress) { a, b -> a to b }
            .collectLatest {
                ServiceCoroutine(service).notifyAfterDelay()
            }
    }
}
