package com.dormelix.mesajra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

import unnamed.AppPrefs;

public class WhatsAppAramaTest extends Ortam {
    private void is(long id, String kanal) {
        isler.add("{\"id\":" + id + ",\"kanal\":\"" + kanal + "\",\"alici\":\"+90 555 111 22 33\",\"metin\":\"Selam & hoş geldiniz\"}");
    }

    @Test
    public void whatsappIsindeGondereBasilir() throws Exception {
        cihaz.whatsappKur();
        servisBaslat();
        is(1, "WHATSAPP");
        assertTrue(durumu(1, "GONDERILDI"));
        Intent acilan = cihaz.disAcilanlar.get(0);
        assertEquals("com.whatsapp", acilan.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=905551112233&text=Selam%20%26%20ho%C5%9F%20geldiniz", acilan.getDataString());
        assertEquals(1, new AppPrefs(app, 8).getDailyCounts().whatsapp);
        assertTrue(bekle(() -> raporlar().size() == 1));
    }

    @Test
    public void aramaIsiNumarayiCevirir() throws Exception {
        cihaz.izinleriVer("android.permission.CALL_PHONE");
        servisBaslat();
        is(1, "ARAMA");
        assertTrue(durumu(1, "GONDERILDI"));
        assertEquals(Intent.ACTION_CALL, cihaz.disAcilanlar.get(0).getAction());
        assertEquals("tel:+90 555 111 22 33", cihaz.disAcilanlar.get(0).getDataString());
        assertEquals(0, new AppPrefs(app, 8).getDailyCounts().errors);
    }

    @Test
    public void whatsappYokBasilmadiVeAramaIzniYok() throws Exception {
        servisBaslat();
        is(1, "WHATSAPP");
        assertTrue(durumu(1, "BASARISIZ"));
        assertEquals("WHATSAPP_YOK", is(1).detail);
        cihaz.whatsappKur();
        cihaz.whatsappGonder = false;
        is(2, "WHATSAPP");
        assertTrue(bekle(() -> !cihaz.disAcilanlar.isEmpty()));
        cihaz.gec(MesajraServisi.WHATSAPP_WAIT_MS);
        assertTrue(durumu(2, "BASARISIZ"));
        assertEquals("WHATSAPP_ZAMAN_ASIMI", is(2).detail);
        is(3, "ARAMA");
        assertTrue(durumu(3, "BASARISIZ"));
        assertEquals("ARAMA_IZIN_YOK", is(3).detail);
        assertEquals(3, new AppPrefs(app, 8).getDailyCounts().errors);
    }
}
