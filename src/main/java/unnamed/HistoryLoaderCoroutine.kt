/*
 * Picks one of three MainActivity jobs by kind: a delayed status refresh, a rebuild of the job
 * history list, or a lifecycle-bound watcher. loadHistory fetches jobs off the main thread, then
 * refills the isler container with one satir_is row per job, masking the recipient and styling the
 * status badge. observeLifecycle calls refreshStatus on every change of the combined
 * NotificationHelper flows, only while the activity is at least STARTED.
 */
package unnamed

import android.content.res.ColorStateList
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dormelix.mesajra.MainActivity
import com.dormelix.mesajra.R
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext

/** A coroutine body of MainActivity: kind 0 refreshAfterDelay, 1 loadHistory, 3 observeLifecycle. */
class HistoryLoaderCoroutine(
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * Any kind other than 0 or 1, not just 3, falls through to observeLifecycle.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> refreshAfterDelay()
            1 -> loadHistory()
            else -> observeLifecycle()
        }
    }

    suspend fun refreshAfterDelay() {
        delay(400)
        activity.refreshStatus()
    }

    /**
     * Only recentJobs runs on Dispatchers.IO; the view work after it resumes on the caller's
     * context, which must be the main thread.
     */
    suspend fun loadHistory() {
        val jobs = withContext(Dispatchers.IO) {
            activity.recentJobs()
        }
        val list = activity.findViewById<LinearLayout>(R.id.isler)
        // Clearing first keeps repeated calls from stacking duplicate rows.
        list.removeAllViews()
        activity.findViewById<View>(R.id.islerBos).visibility =
            if (jobs.isEmpty()) View.VISIBLE else View.GONE
        val today = LocalDate.now()
        for (j in jobs) {
            val row = activity.layoutInflater.inflate(R.layout.satir_is, list, false)
            // Hide the middle of the recipient number, keeping its start and end
            val alici = j.recipient.trim().let { s ->
                when {
                    // Example: "+123456789012" keeps six leading chars, giving "+12345***9012";
                    // "0123456789" gives "0123***6789"; six to nine chars like "123456" give
                    // "12***56"; shorter values show unmasked.
                    s.length >= 10 -> s.substring(0, if (s.startsWith("+")) 6 else 4) + "***" + s.takeLast(4)
                    s.length >= 6 -> s.take(2) + "***" + s.takeLast(2)
                    else -> s
                }
            }
            row.findViewById<TextView>(R.id.alici).text = alici
            val (durumTxt, yaziRenk, zeminRenk) = when (j.status) {
                "ILETILDI" -> Triple("İletildi", R.color.basari, R.color.marka_acik)
                "GONDERILDI" -> Triple("Gönderildi", R.color.marka_yazi, R.color.marka_acik)
                "BASARISIZ" -> Triple("Başarısız", R.color.hata, R.color.hata_acik)
                "GONDERILIYOR" -> Triple("Gönderiliyor", R.color.uyari, R.color.uyari_acik)
                else -> Triple(j.status, R.color.metin_ikincil, R.color.arka)
            }
            row.findViewById<TextView>(R.id.durum).apply {
                text = durumTxt
                setTextColor(activity.getColor(yaziRenk))
                backgroundTintList = ColorStateList.valueOf(activity.getColor(zeminRenk))
            }
            // Times falling on today's local date use shortTimeFormatter, anything else
            // dateTimeFormatter, both in the device's default zone.
            val zaman = Instant.ofEpochMilli(j.time).atZone(ZoneId.systemDefault())
                .let { if (it.toLocalDate() == today) activity.shortTimeFormatter else activity.dateTimeFormatter }
                .format(Instant.ofEpochMilli(j.time).atZone(ZoneId.systemDefault()))
            val kanal = when (j.channel) {
                "WHATSAPP" -> "WhatsApp"
                "ARAMA" -> "Arama"
                else -> j.channel
            }
            // Only SMS jobs with more than one part get a part count, so a 3-part SMS job 42 ends
            // in "SMS · 3 parça · #42".
            val parca = if (j.channel == "SMS" && j.parts > 1) " · ${j.parts} parça" else ""
            row.findViewById<TextView>(R.id.alt).text = "$zaman · $kanal$parca · #${j.id}"
            val hataTv = row.findViewById<TextView>(R.id.hata)
            if (j.status == "BASARISIZ") {
                // Nulls are dropped before joining, so a missing detail leaves just errorText and
                // both missing leave empty text.
                hataTv.text = listOfNotNull(
                    j.errorText,
                    j.detail?.let { "($it)" }
                ).joinToString(" ")
                hataTv.visibility = View.VISIBLE
            }
            list.addView(row)
        }
    }

    suspend fun refreshOnStateChange() {
        // React to every change of the shared state flows
        combine(NotificationHelper.state, NotificationHelper.progress) { a, b -> a to b }
            .collectLatest {
                activity.refreshStatus()
            }
    }

    suspend fun observeLifecycle() {
        // repeatOnLifecycle starts collection on each move to STARTED, cancels it when the
        // activity drops below, and suspends until the lifecycle is destroyed.
        activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            refreshOnStateChange()
        }
    }
}
