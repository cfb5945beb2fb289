/*
 * Sends the text of one job as SMS and waits for its outcome. sendSmsParts checks the permission
 * and the SIM, picks an SmsManager for the requested slot, splits the text, stores the part count
 * in the isler table, builds a sent and a delivery PendingIntent per part with
 * createPendingIntent, and registers a CompletableDeferred in pendingResults under the job id
 * before sending. This object only creates, awaits and removes that deferred, so whatever
 * completes it must use the same job id within two minutes. Each failure path ends the job through
 * NotificationHelper.terminalFail and returns.
 */
package unnamed

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.telephony.SmsManager
import com.dormelix.mesajra.MesajraServisi
import com.dormelix.mesajra.SmsSonucAlici
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

object SmsSender {
    /**
     * One entry per job id; a second send for the same id replaces the earlier deferred, and the
     * first waiter then times out.
     */
    @JvmField
    val pendingResults = ConcurrentHashMap<Long, CompletableDeferred<Unit>>()
    /**
     * Seeded from the clock so codes differ across process restarts: if the millis end in 12345,
     * the seed is 12,345,000 and the first code is 12,345,001. The largest seed, 99,999,000, fits
     * in an Int.
     */
    @JvmField
    val requestCodes = AtomicInteger((System.currentTimeMillis() % 100000).toInt() * 1000)

    /**
     * Her SMS parcasi icin benzersiz bir requestCode ile tek kullanimlik bir PendingIntent olusturur.
     */
    @JvmStatic
    fun createPendingIntent(
        ctx: Context,
        action: String,
        jobId: Long,
        index: Int,
        total: Int,
        flags: Int
    ): PendingIntent {
        // The data URI makes each intent distinct by job, part and action under Intent equality,
        // so PendingIntents for different parts are not merged; the extras carry the same values
        // to the receiver.
        val intent = Intent(action)
            .setClass(ctx, SmsSonucAlici::class.java)
            .setData(Uri.parse("mesajra://sms/$jobId/$index/$action"))
            .putExtra("id", jobId)
            .putExtra("parca", index)
            .putExtra("toplam", total)
        // FLAG_ONE_SHOT is always added to the caller's flags, and every call takes a fresh
        // request code.
        return PendingIntent.getBroadcast(
            ctx,
            requestCodes.incrementAndGet(),
            intent,
            PendingIntent.FLAG_ONE_SHOT or flags
        )
    }

    /**
     * Metni SMS parcalarina bolup gonderir ve gonderim sonucunu en fazla 2 dakika bekler.
     */
    suspend fun sendSmsParts(s: MesajraServisi, jobId: Long, target: String, text: String, smsSlot: Int?) {
        val dao = JobDatabase.getDao(s)
        if (!DeviceChecks.hasPermission(s, Manifest.permission.SEND_SMS)) {
            NotificationHelper.terminalFail(s, jobId, "BASARISIZ", "SMS_IZIN_YOK", "SMS gönderme izni verilmemiş")
            return
        }
        val sims = PhoneUtils.getActiveSims(s)
        // A null list takes the SimAvailable branch with the default manager; only an empty list
        // counts as no SIM.
        val smsManager = if (sims != null && sims.isEmpty()) {
            NoSim
        } else {
            // A null or out-of-range slot gives a null subId, which falls back to the default
            // manager.
            val subId = smsSlot?.let { slot -> sims?.getOrNull(slot)?.subscriptionId }
            SimAvailable(
                if (subId != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        s.getSystemService(SmsManager::class.java).createForSubscriptionId(subId)
                    } else {
                        @Suppress("DEPRECATION")
                        SmsManager.getSmsManagerForSubscriptionId(subId)
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        s.getSystemService(SmsManager::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        SmsManager.getDefault()
                    }
                }
            )
        }
        
        when (smsManager) {
            is NoSim -> {
                NotificationHelper.terminalFail(s, jobId, "BASARISIZ", "SIM_YOK", "Telefonda etkin SIM yok")
                return
            }
            is SimAvailable -> {
                val local = smsManager.manager
                val parts = try {
                    local.divideMessage(text)
                } catch (e: Exception) {
                    null
                }
                // Covers both a thrown split (null) and an empty result.
                if (parts.isNullOrEmpty()) {
                    NotificationHelper.terminalFail(s, jobId, "BASARISIZ", "SMS_PDU", "Metin SMS parçalarına bölünemedi")
                    return
                }
                
                val total = parts.size
                // Writes under the dao's lock, so other code that locks the same dao does not
                // interleave with this update.
                synchronized(dao) {
                    dao.writableDatabase.execSQL(
                        "UPDATE isler SET parca=? WHERE id=?",
                        arrayOf<Any>(total, jobId)
                    )
                }
                
                val sentPis = ArrayList<PendingIntent>(total)
                val deliverPis = ArrayList<PendingIntent>(total)
                for (i in 0 until total) {
                    sentPis.add(createPendingIntent(s, "com.dormelix.mesajra.SMS_GONDERILDI", jobId, i, total, PendingIntent.FLAG_IMMUTABLE))
                    deliverPis.add(createPendingIntent(s, "com.dormelix.mesajra.SMS_ILETILDI", jobId, i, total, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0))
                }
                val result = CompletableDeferred<Unit>()
                // Registered before sending, so a result that arrives straight after the send
                // finds the entry.
                pendingResults[jobId] = result
                try {
                    // A single part uses sendTextMessage with the first intent of each list, and
                    // the multipart call gets the full lists.
                    if (total == 1) {
                        local.sendTextMessage(target, null, parts[0], sentPis[0], deliverPis[0])
                    } else {
                        local.sendMultipartTextMessage(target, null, parts, sentPis, deliverPis)
                    }
                } catch (e: SecurityException) {
                    // The entry is removed before returning, so a failed send leaves no deferred
                    // behind.
                    pendingResults.remove(jobId)
                    NotificationHelper.terminalFail(s, jobId, "BASARISIZ", "SMS_IZIN_YOK", "SMS izni reddedildi")
                    return
                } catch (e: Exception) {
                    pendingResults.remove(jobId)
                    NotificationHelper.terminalFail(s, jobId, "BASARISIZ", "SMS_GENEL", e.message ?: "SMS gönderilemedi")
                    return
                }
                
                // 2 dakika zaman asimi
                val ok = withTimeoutOrNull(120_000L) { result.await() }
                // ok is null only when two minutes pass without completion, and the entry is
                // removed in both cases.
                pendingResults.remove(jobId)
                if (ok == null) {
                    // The status is read again because another path may already have moved the job
                    // on; only a job still in GONDERILIYOR is failed here.
                    val c = dao.findJob(jobId)?.status
                    // Sonuc gelmedi ve is hala gonderimde: basarisiz say
                    if (c == "GONDERILIYOR") {
                        NotificationHelper.terminalFail(s, jobId, "BASARISIZ", "SMS_GENEL", "2 dakika içinde gönderim sonucu gelmedi")
                    }
                }
            }
        }
    }
}
