package com.dormelix.mesajra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.telephony.SmsManager;

import org.junit.Test;

import unnamed.AppPrefs;
import unnamed.NotificationHelper;

public class SmsTest extends Ortam {
    private void hazirla() {
        cihaz.simTak();
        cihaz.izinleriVer("android.permission.SEND_SMS", "android.permission.READ_PHONE_STATE");
        servisBaslat();
    }

    private void sms(long id, String metin) {
        isler.add("{\"id\":" + id + ",\"kanal\":\"SMS\",\"alici\":\"+905551112233\",\"metin\":\"" + metin + "\",\"sim\":0,\"teslim\":1}");
    }

    @Test
    public void cokParcaliSmsGonderilirVeIletilir() throws Exception {
        hazirla();
        sms(1, "Sayın müşterimiz, ".repeat(12));
        assertTrue(durumu(1, "ILETILDI"));
        assertEquals(4, is(1).parts);
        assertEquals(1, new AppPrefs(app, 8).getDailyCounts().sms);
        assertTrue(bekle(() -> raporlar().size() == 2));
        assertEquals("GONDERILDI", raporlar().get(0).getString("durum"));
        assertEquals("ILETILDI", raporlar().get(1).getString("durum"));
    }

    @Test
    public void izinYokSimYokVeBasarisizParca() throws Exception {
        servisBaslat();
        sms(1, "a");
        assertTrue(durumu(1, "BASARISIZ"));
        assertEquals("SMS_IZIN_YOK", is(1).detail);
        cihaz.izinleriVer("android.permission.SEND_SMS", "android.permission.READ_PHONE_STATE");
        sms(2, "b");
        assertTrue(durumu(2, "BASARISIZ"));
        assertEquals("SIM_YOK", is(2).detail);
        cihaz.simTak();
        cihaz.smsSonucu = SmsManager.RESULT_ERROR_NO_SERVICE;
        sms(3, "c");
        assertTrue(durumu(3, "BASARISIZ"));
        assertEquals("SMS_4", is(3).detail);
        assertEquals(3, new AppPrefs(app, 8).getDailyCounts().errors);
        assertTrue(bekle(() -> raporlar().size() == 3));
    }

    @Test
    public void sonucGelmezseZamanAsimiSonDurumaDokunmaz() throws Exception {
        hazirla();
        cihaz.smsCevapla = false;
        sms(1, "a");
        assertTrue(bekle(() -> is(1) != null && is(1).parts == 1));
        cihaz.gec(120_000);
        assertTrue(durumu(1, "BASARISIZ"));
        assertEquals("2 dakika içinde gönderim sonucu gelmedi", is(1).errorText);
        sms(2, "b");
        assertTrue(bekle(() -> is(2) != null && is(2).parts == 1));
        NotificationHelper.finish(app, 2, "GONDERILDI", null, null, false);
        cihaz.gec(120_000);
        cihaz.gec(1000);
        assertEquals("GONDERILDI", is(2).status);
    }
}
