package com.dormelix.mesajra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Telephony;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;

public class GelenSmsTest extends Ortam {
    /** An SMS-DELIVER PDU from +905551112233 with the text in UCS-2. */
    private static byte[] pdu(String metin) {
        byte[] ud = metin.getBytes(StandardCharsets.UTF_16BE);
        StringBuilder hex = new StringBuilder("00040C91095515112233000852211161000000");
        hex.append(String.format("%02X", ud.length));
        for (byte b : ud) hex.append(String.format("%02X", b));
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return out;
    }

    @Test
    public void ikiParcaliSmsSunucuyaTekMesajOlarakGider() throws Exception {
        servisBaslat();
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu("İPTAL "), pdu("lütfen")}).putExtra("format", "3gpp"));
        assertTrue(bekle(() -> alinan("/api/cihaz/gelen", "mesajlar").size() == 1));
        JSONObject mesaj = alinan("/api/cihaz/gelen", "mesajlar").get(0);
        assertEquals("+905551112233", mesaj.getString("numara"));
        assertEquals("İPTAL lütfen", mesaj.getString("metin"));
        assertTrue(mesaj.getLong("zaman") > 0);
        assertTrue(bekle(() -> android.database.DatabaseUtils.queryNumEntries(
                unnamed.JobDatabase.getDao(app).getReadableDatabase(), "gelen_kuyrugu") == 0));
    }
}
