package unnamed

import android.content.Context
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject

/**
 * What the service shares with the screen and the notification: the connection status, a progress
 * count that moves whenever a job changes, and two wake-up signals (primary: WhatsApp's Send was
 * pressed; secondary: a report was queued). A waiter replaces a used signal with a fresh one.
 */
object NotificationHelper {
    @JvmField
    val state = MutableStateFlow(ConnectionStatus(ConnectionState.BAGLANIYOR, null))

    @JvmField
    val progress = MutableStateFlow(0)

    @JvmField
    @Volatile
    var primarySignal = CompletableDeferred<Unit>()

    @JvmField
    @Volatile
    var secondarySignal = CompletableDeferred<Unit>()

    @JvmStatic
    fun setState(state: ConnectionState, message: String?) {
        this.state.value = ConnectionStatus(state, message)
    }

    @JvmStatic
    fun moved() {
        progress.update { it + 1 }
    }

    /** Puts a message into a queue of JobDatabase and wakes the report loop. */
    @JvmStatic
    fun queue(ctx: Context, queueName: String, json: JSONObject) {
        JobDatabase.getDao(ctx).insertReport(queueName, json)
        secondarySignal.complete(Unit)
    }

    /** Writes the job's status and, when report is true, queues its report. */
    @JvmStatic
    fun finish(ctx: Context, jobId: Long, status: String, code: String?, message: String?, report: Boolean) {
        JobDatabase.getDao(ctx).updateJobStatus(jobId, status, code, message)
        if (report) {
            queue(ctx, "rapor_kuyrugu", JSONObject().put("id", jobId).put("durum", status)
                .put("hataKodu", code ?: JSONObject.NULL).put("hata", message ?: JSONObject.NULL))
        }
        moved()
    }

    /** A failed job: its status written, the error counted and the report queued. */
    @JvmStatic
    fun terminalFail(ctx: Context, jobId: Long, status: String, code: String, message: String) {
        AppPrefs(ctx, 8).incrementCounter("hata")
        finish(ctx, jobId, status, code, message, true)
    }
}
