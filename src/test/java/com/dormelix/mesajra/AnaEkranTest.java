/*
 * Robolectric tests of the main screen of a paired device: the connection status and its error
 * text, start and stop, the daily counters, the update card, unpairing, the permission list and
 * the job history. Each test pairs through eslestir, opens the screen with ac, then drives it by
 * clicking views, editing preferences and calling refreshStatus, and checks the texts and
 * visibilities that result. The server's answers are steered through the base class fields hata
 * and sorguTutulur.
 */
package com.dormelix.mesajra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AppPrefs;
import unnamed.JobDatabase;

public class AnaEkranTest extends Ortam {
    /**
     * Starts the app and returns the current activity cast to MainActivity; callers pair first,
     * since the cast fails when the current activity is the pairing screen.
     */
    private MainActivity ac() {
        cihaz.baslat();
        cihaz.gec(0);
        return (MainActivity) cihaz.current;
    }

    private View gorunum(int id) {
        return cihaz.current.findViewById(id);
    }

    /**
     * The last intent recorded in disAcilanlar, as its action, a space and its data URI; at least
     * one intent must have been recorded.
     */
    private String son() {
        Intent i = cihaz.disAcilanlar.get(cihaz.disAcilanlar.size() - 1);
        return i.getAction() + " " + i.getDataString();
    }

    /**
     * The status follows the server by itself, with no refreshStatus call until the company label
     * is checked at the end.
     */
    @Test
    public void baglantiDurumuEkranaKendiligindenGelir() throws Exception {
        sorguTutulur = true;
        // A blank device name leaves firmaCihaz showing the firma alone, without the " · "
        // separator and name shown when both are set.
        eslestir("Örnek Ltd", " ");
        ac();
        assertEquals("Örnek Ltd", yazi(R.id.firmaCihaz));
        assertEquals("Sürüm 1.0.3 (4)", yazi(R.id.surum));
        assertTrue(bekle(() -> yazi(R.id.baglanti).equals("Bağlı")));
        assertTrue(bekle(() -> cihaz.bildirim().startsWith("Mesajra · Bağlı")));
        // From here every call gets status 500 with a mesaj body and the long-poll stops holding,
        // so the screen must switch to Hata and show that mesaj.
        hata = 500;
        sorguTutulur = false;
        assertTrue(bekle(() -> yazi(R.id.baglanti).equals("Hata")));
        assertEquals("Sunucu kapalı", yazi(R.id.durumMesaji));
        // The status dot's background tint must be the hata color.
        assertEquals(app.getColor(R.color.hata), gorunum(R.id.nokta).getBackgroundTintList().getDefaultColor());
        hata = 0;
        // After hata is reset, RETRY_MS is passed to gec before waiting for the status to return
        // to Bağlı.
        cihaz.gec(MesajraServisi.RETRY_MS);
        assertTrue(bekle(() -> yazi(R.id.baglanti).equals("Bağlı")));
        assertEquals(View.GONE, gorunum(R.id.durumMesaji).getVisibility());
        // With firma emptied, refreshStatus falls back to the fixed paired-device label.
        prefs().edit().putString("firma", "").apply();
        ((MainActivity) cihaz.current).refreshStatus();
        assertEquals("Eşleşmiş cihaz", yazi(R.id.firmaCihaz));
    }

    /**
     * The button stops the service and stores durduruldu as true; a pause and resume must not
     * restart it, and a second click starts the service again and clears the flag.
     */
    @Test
    public void baslatDurdurDurumuKorur() throws Exception {
        eslestir("Örnek Ltd", "Depo telefonu");
        ac();
        assertTrue(cihaz.service != null);
        assertEquals("Durdur", yazi(R.id.baslatDurdur));
        gorunum(R.id.baslatDurdur).performClick();
        cihaz.gec(400);
        assertTrue(cihaz.service == null && prefs().getBoolean("durduruldu", false));
        assertEquals("Durduruldu", yazi(R.id.baglanti));
        assertEquals("Başlat", yazi(R.id.baslatDurdur));
        // Pausing and resuming checks that the stored stop survives the activity's lifecycle.
        cihaz.controller.pause().resume();
        cihaz.gec(0);
        assertTrue(cihaz.service == null);
        assertEquals("Durduruldu", yazi(R.id.baglanti));
        gorunum(R.id.baslatDurdur).performClick();
        cihaz.gec(400);
        assertTrue(cihaz.service != null && !prefs().getBoolean("durduruldu", true));
        assertEquals("Durdur", yazi(R.id.baslatDurdur));
    }

    /**
     * Counters are kept per day: counts of 2 SMS, 1 WhatsApp and 1 error show as "2 1 1", and once
     * sayacGun is set to a past day refreshStatus shows "0 0 0".
     */
    @Test
    public void gununSayaclariYeniGundeSifirlanir() {
        eslestir("Örnek Ltd", "Depo telefonu");
        AppPrefs p = new AppPrefs(app, 8);
        p.incrementCounter("sms");
        p.incrementCounter("sms");
        p.incrementCounter("whatsapp");
        p.incrementCounter("hata");
        ac();
        assertEquals("2 1 1", yazi(R.id.sayiSms) + " " + yazi(R.id.sayiWa) + " " + yazi(R.id.sayiHata));
        prefs().edit().putString("sayacGun", "2000-01-01").apply();
        ((MainActivity) cihaz.current).refreshStatus();
        assertEquals("0 0 0", yazi(R.id.sayiSms) + " " + yazi(R.id.sayiWa) + " " + yazi(R.id.sayiHata));
    }

    /**
     * The card shows while gKod is above the installed version code and gAdres is not blank: with
     * gKod 5 it shows gSurum, or the code 5 when gSurum is missing; a blank address, or gKod 4,
     * equal to the code shown as (4) in the version text, hides it.
     */
    @Test
    public void guncellemeKartiKosullari() {
        eslestir("Örnek Ltd", "Depo telefonu");
        prefs().edit().putInt("gKod", 5).putString("gSurum", "1.0.4").putString("gAdres", "https://ornek/m.apk").apply();
        MainActivity main = ac();
        assertEquals("Yeni sürüm hazır: 1.0.4", yazi(R.id.guncellemeMetin));
        // The update button opens gAdres with an ACTION_VIEW intent.
        gorunum(R.id.guncelle).performClick();
        cihaz.gec(0);
        assertEquals("android.intent.action.VIEW https://ornek/m.apk", son());
        prefs().edit().remove("gSurum").apply();
        main.refreshStatus();
        assertEquals("Yeni sürüm hazır: 5", yazi(R.id.guncellemeMetin));
        prefs().edit().putString("gAdres", " ").apply();
        main.refreshStatus();
        assertEquals(View.GONE, gorunum(R.id.guncellemeKart).getVisibility());
        prefs().edit().putInt("gKod", 4).putString("gAdres", "https://ornek/m.apk").apply();
        main.refreshStatus();
        assertEquals(View.GONE, gorunum(R.id.guncellemeKart).getVisibility());
    }

    /**
     * Unpairing must stop the service, remove anahtar, delete stored jobs and go back to
     * EslestirActivity; job 1 is inserted first so its removal can be checked.
     */
    @Test
    public void eslesmeyiKaldirmakHerSeyiTemizler() {
        eslestir("Örnek Ltd", "Depo telefonu");
        JobDatabase.insertJob(JobDatabase.getDao(app), 1, "SMS", "+905551112233", 0);
        ac();
        gorunum(R.id.eslesmeyiKaldir).performClick();
        cihaz.gec(0);
        assertTrue(cihaz.current instanceof EslestirActivity);
        assertTrue(cihaz.service == null);
        assertNull(prefs().getString("anahtar", null));
        assertNull(is(1));
    }

    /**
     * With izinVer false nothing is granted and the list has nine rows; the first row's button
     * first requests SEND_SMS, and pressing it again opens the app details settings instead.
     */
    @Test
    public void izinListesiVeSatirEylemleri() {
        cihaz.izinVer = false;
        eslestir("Örnek Ltd", "Depo telefonu");
        MainActivity main = ac();
        LinearLayout izinler = (LinearLayout) gorunum(R.id.izinler);
        assertEquals(9, izinler.getChildCount());
        assertEquals("SMS izni", ((TextView) izinler.getChildAt(0).findViewById(R.id.baslik)).getText().toString());
        izinler.getChildAt(0).findViewById(R.id.dugme).performClick();
        cihaz.gec(0);
        assertArrayEquals(new String[]{"android.permission.SEND_SMS"}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        ((LinearLayout) gorunum(R.id.izinler)).getChildAt(0).findViewById(R.id.dugme).performClick();
        cihaz.gec(0);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:com.dormelix.mesajra", son());
        ((LinearLayout) gorunum(R.id.izinler)).getChildAt(6).findViewById(R.id.dugme).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        ((LinearLayout) gorunum(R.id.izinler)).getChildAt(8).findViewById(R.id.dugme).performClick();
        assertEquals("market://details?id=com.whatsapp", shadowOf(app).getNextStartedActivity().getDataString());
        // Once SEND_SMS is granted, refreshStatus hides the first row's button.
        cihaz.izinleriVer("android.permission.SEND_SMS");
        main.refreshStatus();
        assertEquals(View.GONE, ((LinearLayout) gorunum(R.id.izinler)).getChildAt(0).findViewById(R.id.dugme).getVisibility());
    }

    /**
     * The first launch requests six permissions, SEND_SMS first, and asks to ignore battery
     * optimizations; a later launch asks only for CALL_PHONE, and only while aramaIzniSoruldu is
     * false.
     */
    @Test
    public void ilkAcilistaIzinlerSonraPilSonrakilerdeBirKezArama() {
        eslestir("Örnek Ltd", "Depo telefonu");
        MainActivity main = ac();
        ShadowActivity.PermissionsRequest ilk = shadowOf(main).getLastRequestedPermission();
        assertEquals("android.permission.SEND_SMS", ilk.requestedPermissions[0]);
        assertEquals(6, ilk.requestedPermissions.length);
        assertTrue(cihaz.disAcilanlar.stream().anyMatch(i -> Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(i.getAction())));
        cihaz.kapat();
        // Denying CALL_PHONE and clearing aramaIzniSoruldu sets up the single later request.
        shadowOf(app).denyPermissions("android.permission.CALL_PHONE");
        prefs().edit().putBoolean("aramaIzniSoruldu", false).apply();
        assertArrayEquals(new String[]{"android.permission.CALL_PHONE"}, shadowOf(ac()).getLastRequestedPermission().requestedPermissions);
        cihaz.kapat();
        // The third launch finds aramaIzniSoruldu set again by the second and requests nothing.
        assertNull(shadowOf(ac()).getLastRequestedPermission());
    }

    /**
     * History lists jobs newest first with masked recipients: 0123456789 shows as 0123***6789, the
     * padded " 123456 " is trimmed to 12***56, and the short 12345 stays whole.
     */
    @Test
    public void isGecmisiYenidenEskiye() throws Exception {
        eslestir("Örnek Ltd", "Depo telefonu");
        ac();
        assertEquals(View.VISIBLE, gorunum(R.id.islerBos).getVisibility());
        JobDatabase db = JobDatabase.getDao(app);
        JobDatabase.insertJob(db, 1, "SMS", "+905551112233", 0);
        // Job 1 is marked sent in 3 parts and back-dated two days, so its row shows a date and the
        // part count instead of today's time.
        db.getWritableDatabase().execSQL("UPDATE isler SET durum='GONDERILDI', parca=3, zaman=? WHERE id=1",
                new Object[]{System.currentTimeMillis() - 2L * 24 * 3600 * 1000});
        JobDatabase.insertJob(db, 2, "WHATSAPP", "0123456789", 0);
        db.updateJobStatus(2, "BASARISIZ", "WHATSAPP_YOK", "WhatsApp kurulu değil");
        JobDatabase.insertJob(db, 3, "ARAMA", " 123456 ", 0);
        db.updateJobStatus(3, "ILETILDI", null, null);
        JobDatabase.insertJob(db, 4, "SMS", "12345", 0);
        String saat = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
        ((MainActivity) cihaz.current).refreshStatus();
        LinearLayout isler = (LinearLayout) gorunum(R.id.isler);
        assertTrue(bekle(() -> isler.getChildCount() == 4));
        assertEquals(View.GONE, gorunum(R.id.islerBos).getVisibility());
        String[][] beklenen = {
            {"12345", "Gönderiliyor", "SMS · #4", null},
            {"12***56", "İletildi", "Arama · #3", null},
            {"0123***6789", "Başarısız", "WhatsApp · #2", "WhatsApp kurulu değil (WHATSAPP_YOK)"},
            {"+90555***2233", "Gönderildi", "SMS · 3 parça · #1", null}};
        for (int i = 0; i < 4; i++) {
            View satir = isler.getChildAt(i);
            assertEquals(beklenen[i][0], ((TextView) satir.findViewById(R.id.alici)).getText().toString());
            assertEquals(beklenen[i][1], ((TextView) satir.findViewById(R.id.durum)).getText().toString());
            String alt = ((TextView) satir.findViewById(R.id.alt)).getText().toString();
            // Other rows start with the time: "HH:mm" plus " · " is 8 characters before the
            // expected ending, within the limit of 9; row 4 must instead start with a date whose
            // third character is a dot.
            assertTrue(alt, alt.endsWith(" · " + beklenen[i][2]) && (i == 3 ? !alt.startsWith(saat) && alt.charAt(2) == '.' : alt.length() - beklenen[i][2].length() <= 9));
            TextView hataSatiri = satir.findViewById(R.id.hata);
            // Only the failed job shows its error line, as the message followed by the code in
            // parentheses.
            assertEquals(beklenen[i][3] != null, hataSatiri.getVisibility() == View.VISIBLE);
            if (beklenen[i][3] != null) assertEquals(beklenen[i][3], hataSatiri.getText().toString());
        }
    }
}
