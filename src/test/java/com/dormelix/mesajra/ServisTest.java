/*
 * Tests the background service against the MockWebServer dispatcher: a job from the long-poll is
 * stored, failed and reported; the heartbeat stores update data and removes old jobs; a report
 * queued while the server fails is sent after reconnecting; and a 401 unpairs the device. Queue
 * tables are counted directly in the database.
 */
package com.dormelix.mesajra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import unnamed.ConnectionState;
import unnamed.JobDatabase;
import unnamed.NotificationHelper;

public class ServisTest extends Ortam {
    @Test
    public void uzunSorguIsiSaklarBildirirVeRaporlar() throws Exception {
        cihaz.izinleriVer("android.permission.POST_NOTIFICATIONS");
        servisBaslat();
        assertTrue(MesajraServisi.isRunning);
        // FAKS is not a known channel, so job 7 ends BASARISIZ with detail KANAL_GECERSIZ, keeping
        // teslim 1 as its delivery.
        isler.add("{\"id\":7,\"kanal\":\"FAKS\",\"alici\":\"+905551112233\",\"metin\":\"x\",\"teslim\":1}");
        assertTrue(durumu(7, "BASARISIZ"));
        assertEquals(1, is(7).delivery);
        assertEquals("KANAL_GECERSIZ", is(7).detail);
        assertTrue(bekle(() -> istekler.stream().anyMatch(s -> s.startsWith("/api/cihaz/rapor"))));
        JSONObject rapor = raporlar().get(0);
        assertEquals(7, rapor.getLong("id"));
        assertEquals("BASARISIZ", rapor.getString("durum"));
        // The report queue empties once the server has taken the report.
        assertTrue(bekle(() -> kuyruk("rapor_kuyrugu") == 0));
        assertEquals(ConnectionState.BAGLI, NotificationHelper.state.getValue().state);
        assertTrue(bekle(() -> cihaz.bildirim().startsWith("Mesajra · Bağlı")));
        // The failed job is the one error in the notification's daily totals.
        assertTrue(cihaz.bildirim().endsWith("0 SMS, 0 WhatsApp, 1 hata"));
    }

    @Test
    public void nabizGuncellemeyiSaklarVeEskiIsleriSiler() throws Exception {
        // The heartbeat answer carries an update with code 5, version and address, which must land
        // in gKod, gSurum and gAdres.
        nabizCevabi = "{\"guncelleme\":{\"kod\":5,\"surum\":\"1.0.4\",\"adres\":\"https://ornek/m.apk\"}}";
        eslestir("Örnek Ltd", "Depo telefonu");
        JobDatabase.insertJob(JobDatabase.getDao(app), 3, "SMS", "+905551112233", 0);
        // Job 3 is back-dated eight days and must be gone once the service runs.
        JobDatabase.getDao(app).getWritableDatabase().execSQL("UPDATE isler SET zaman=? WHERE id=3",
                new Object[]{System.currentTimeMillis() - 8L * 24 * 3600 * 1000});
        servisBaslat();
        assertTrue(bekle(() -> prefs().getInt("gKod", 0) == 5));
        assertEquals("1.0.4", prefs().getString("gSurum", null));
        assertEquals("https://ornek/m.apk", prefs().getString("gAdres", null));
        // The first recorded call is the heartbeat, sending version code 4 and zero daily counts.
        assertTrue(istekler.get(0).startsWith("/api/cihaz/nabiz {\"surumKod\":4,\"sms\":0,\"whatsapp\":0,\"hata\":0}"));
        assertNull(is(3));
        int once = istekler.size();
        cihaz.gec(60_000);
        // After gec(60_000) a newer call must be recorded, and it must be a heartbeat.
        assertTrue(bekle(() -> istekler.size() > once && istekler.get(istekler.size() - 1).startsWith("/api/cihaz/nabiz")));
    }

    @Test
    public void sunucuHatasindaTekrarDenerVeRaporuSonraGonderir() throws Exception {
        // With every call failing, the state must become HATA with the server's mesaj.
        hata = 500;
        servisBaslat();
        assertTrue(bekle(() -> NotificationHelper.state.getValue().state == ConnectionState.HATA));
        assertEquals("Sunucu kapalı", NotificationHelper.state.getValue().message);
        // A report made during the errors stays in rapor_kuyrugu.
        NotificationHelper.terminalFail(app, 9, "BASARISIZ", "X", "y");
        cihaz.gec(1000);
        assertEquals(1, kuyruk("rapor_kuyrugu"));
        hata = 0;
        // After RETRY_MS the service must reconnect, and after REPORT_WAIT_MS the queued report
        // for job 9 must be sent and the queue emptied.
        cihaz.gec(MesajraServisi.RETRY_MS);
        assertTrue(bekle(() -> NotificationHelper.state.getValue().state == ConnectionState.BAGLI));
        cihaz.gec(MesajraServisi.REPORT_WAIT_MS);
        assertTrue(bekle(() -> kuyruk("rapor_kuyrugu") == 0));
        assertEquals(9, raporlar().get(0).getLong("id"));
    }

    @Test
    public void reddedilenAnahtarEslesmeyiKaldirir() throws Exception {
        eslestir("Örnek Ltd", "Depo telefonu");
        cihaz.baslat();
        assertTrue(bekle(() -> cihaz.service != null));
        // A 401 on the service's calls must stop it and remove anahtar; resuming the screen then
        // lands on pairing.
        hata = 401;
        assertTrue(bekle(() -> cihaz.service == null));
        assertFalse(MesajraServisi.isRunning);
        assertNull(prefs().getString("anahtar", null));
        cihaz.controller.pause().resume();
        cihaz.gec(0);
        assertTrue(cihaz.current instanceof EslestirActivity);
    }

    private int kuyruk(String tablo) {
        JobDatabase db = JobDatabase.getDao(app);
        // Counts the table's rows while holding the lock on the JobDatabase instance.
        synchronized (db) {
            return (int) android.database.DatabaseUtils.queryNumEntries(db.getReadableDatabase(), tablo);
        }
    }
}
