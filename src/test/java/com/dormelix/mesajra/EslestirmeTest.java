/*
 * Tests the pairing screen against the MockWebServer dispatcher: a valid code pairs and opens the
 * main screen, a blank field sends nothing, and a rejected code or an unreachable server keeps the
 * pairing screen with its message.
 */
package com.dormelix.mesajra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;

public class EslestirmeTest extends Ortam {
    /**
     * Opens the app unpaired, fills in the address and code, and presses the pair button.
     */
    private void gir(String adresYazisi, String kod) {
        cihaz.baslat();
        cihaz.gec(0);
        ((EditText) cihaz.current.findViewById(R.id.sunucuAdresi)).setText(adresYazisi);
        ((EditText) cihaz.current.findViewById(R.id.eslesmeKodu)).setText(kod);
        cihaz.current.findViewById(R.id.eslestir).performClick();
    }

    @Test
    public void kodlaEslesirVeAnaEkranAcilir() throws Exception {
        // The trailing slash is dropped, since the sunucu label shows the address without it; the
        // dispatcher accepts only 482913 and hands out key a1 with firma and ad.
        gir(adres + "/", "482913");
        assertTrue(bekle(() -> cihaz.current instanceof MainActivity));
        assertEquals("/api/cihaz/eslestir {\"kod\":\"482913\"}", istekler.get(0));
        assertEquals("a1", prefs().getString("anahtar", null));
        assertEquals("Örnek Ltd · Depo telefonu", yazi(R.id.firmaCihaz));
        assertEquals("Sunucu: " + adres, yazi(R.id.sunucu));
    }

    @Test
    public void bosAlanIstekGondermez() {
        // A code of one space counts as empty, so no request reaches the server and the fill-in
        // message is shown.
        gir(adres, " ");
        cihaz.gec(200);
        assertEquals(0, sunucu.getRequestCount());
        assertEquals("Sunucu adresini ve eşleştirme kodunu girin", yazi(R.id.eslesmeMesaji));
    }

    @Test
    public void reddedilenKodVeUlasilamayanSunucuEkrandaKalir() throws Exception {
        gir(adres, "111111");
        assertTrue(bekle(() -> yazi(R.id.eslesmeMesaji).equals("Kod geçersiz")));
        assertTrue(cihaz.current instanceof EslestirActivity);
        assertTrue(cihaz.current.findViewById(R.id.eslestir).isEnabled());
        // The button is still enabled after the rejection, so after shutdown it can be pressed
        // again and must show the connection failure.
        sunucu.shutdown();
        cihaz.current.findViewById(R.id.eslestir).performClick();
        assertTrue(bekle(() -> yazi(R.id.eslesmeMesaji).contains("Failed to connect")));
        assertTrue(cihaz.current instanceof EslestirActivity);
    }
}
