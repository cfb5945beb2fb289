package com.dormelix.mesajra;

import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: runs the app on the stand-in device (Cihaz) the way Android starts it, types
 * the stub server's address and a pairing code into the pairing screen and presses its button, keeps
 * the device running for mesajra.sure seconds and prints what the screen and the notification show
 * whenever that changes; mesajra.gelen ("number:text") is an SMS that the phone receives once the
 * main screen shows. Run by start.sh, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidHost {
    @Test
    public void start() throws InterruptedException {
        String adres = System.getProperty("mesajra.adres", "http://127.0.0.1:8080");
        String kod = System.getProperty("mesajra.kod", "");
        long bitis = System.currentTimeMillis() + 1000L * Integer.getInteger("mesajra.sure", 60);
        Cihaz cihaz = new Cihaz().simTak().whatsappKur();
        cihaz.baslat();
        String gelen = System.getProperty("mesajra.gelen", "");
        boolean yazildi = false;
        String ekran = "";
        String bildirim = "";
        int disAcilan = 0;
        while (System.currentTimeMillis() < bitis) {
            Thread.sleep(100);
            cihaz.gec(100);
            if (!yazildi && cihaz.current instanceof EslestirActivity) {
                yazildi = true;
                ((EditText) cihaz.current.findViewById(R.id.sunucuAdresi)).setText(adres);
                ((EditText) cihaz.current.findViewById(R.id.eslesmeKodu)).setText(kod);
                cihaz.current.findViewById(R.id.eslestir).performClick();
                System.out.println("> Sunucu adresi ve kod yazıldı, Eşleştir'e basıldı");
            }
            if (!gelen.isEmpty() && cihaz.service != null && cihaz.current instanceof MainActivity) {
                cihaz.smsGelsin(gelen.substring(0, gelen.indexOf(':')), gelen.substring(gelen.indexOf(':') + 1));
                System.out.println("> Gelen SMS: " + gelen);
                gelen = "";
            }
            for (; disAcilan < cihaz.disAcilanlar.size(); disAcilan++) {
                System.out.println("> Açılan: " + cihaz.disAcilanlar.get(disAcilan));
            }
            if (cihaz.current != null && !cihaz.current.isFinishing() && !cihaz.ekran().equals(ekran)) {
                ekran = cihaz.ekran();
                System.out.print(ekran);
            }
            if (!cihaz.bildirim().equals(bildirim)) {
                bildirim = cihaz.bildirim();
                System.out.println("> Bildirim: " + bildirim);
            }
        }
        cihaz.kapat();
    }
}
