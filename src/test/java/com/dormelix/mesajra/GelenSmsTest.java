/*
 * Checks that an incoming SMS in two parts reaches /api/cihaz/gelen as one message with number,
 * joined text and a time, and that gelen_kuyrugu is left empty.
 */
package com.dormelix.mesajra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class GelenSmsTest extends Ortam {
    @Test
    public void ikiParcaliSmsSunucuyaTekMesajOlarakGider() throws Exception {
        servisBaslat();
        cihaz.smsGelsin("+905551112233", "İPTAL ", "lütfen");
        assertTrue(bekle(() -> alinan("/api/cihaz/gelen", "mesajlar").size() == 1));
        JSONObject mesaj = alinan("/api/cihaz/gelen", "mesajlar").get(0);
        assertEquals("+905551112233", mesaj.getString("numara"));
        // The parts are joined as they came, the first part's trailing space kept: "İPTAL " plus
        // "lütfen".
        assertEquals("İPTAL lütfen", mesaj.getString("metin"));
        assertTrue(mesaj.getLong("zaman") > 0);
        assertTrue(bekle(() -> android.database.DatabaseUtils.queryNumEntries(
                unnamed.JobDatabase.getDao(app).getReadableDatabase(), "gelen_kuyrugu") == 0));
    }
}
