/*
 * Shared base of the app's Robolectric tests: each test gets a fresh MockWebServer whose
 * dispatcher answers as the server, a Cihaz with its application, and helpers to pair, start the
 * service, poll for a condition and read what the server received. Tests steer the answers through
 * the volatile fields hata, sorguTutulur and nabizCevabi, which they change while the app's
 * threads are calling. kur resets static state before each test, and kapat stops the device,
 * closes the database and shuts the server.
 */
package com.dormelix.mesajra;

import android.app.Application;
import android.content.SharedPreferences;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kotlinx.coroutines.CompletableDeferredKt;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppPrefs;
import unnamed.ConnectionState;
import unnamed.JobDatabase;
import unnamed.JobRecord;
import unnamed.NotificationHelper;

/** The app on the stand-in device, against its server, played by MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public abstract class Ortam {
    protected final MockWebServer sunucu = new MockWebServer();
    /** Jobs the long-poll hands out, one a call. */
    protected final BlockingQueue<String> isler = new LinkedBlockingQueue<>();
    /** Every call but the long-poll: "path body". */
    protected final List<String> istekler = new CopyOnWriteArrayList<>();
    /** A status that every call is answered with; 0 for none. */
    protected volatile int hata;
    /**
     * Body of each nabiz answer; a test sets it to carry an update.
     */
    protected volatile String nabizCevabi = "{}";
    /** While set, the long-poll holds its answer as a real server does while no job waits. */
    protected volatile boolean sorguTutulur;
    protected Cihaz cihaz;
    protected Application app;
    protected String adres;

    @Before
    public void kur() throws IOException {
        // These fields are static, so they are reset here, or one test's database and connection
        // state would carry into the next.
        JobDatabase.instance = null;
        NotificationHelper.setState(ConnectionState.BAGLANIYOR, null);
        NotificationHelper.primarySignal = CompletableDeferredKt.CompletableDeferred(null);
        NotificationHelper.secondarySignal = CompletableDeferredKt.CompletableDeferred(null);
        sunucu.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) throws InterruptedException {
                // hata is checked first, so while it is set even the long-poll and pairing fail,
                // and none of these calls is recorded.
                if (hata != 0) return new MockResponse().setResponseCode(hata).setBody("{\"mesaj\":\"Sunucu kapalı\"}");
                if (r.getPath().startsWith("/api/cihaz/bekle")) {
                    // Waits up to 300 ms for a job, then keeps waiting in 50 ms steps only while
                    // sorguTutulur is set; with no job the answer has an empty isler array.
                    String is = isler.poll(300, TimeUnit.MILLISECONDS);
                    while (is == null && sorguTutulur) is = isler.poll(50, TimeUnit.MILLISECONDS);
                    return new MockResponse().setBody("{\"isler\":[" + (is == null ? "" : is) + "]}");
                }
                // Stored as path, a space and body, e.g. "/api/cihaz/eslestir {"kod":"482913"}";
                // readUtf8 consumes the body, so it is read only here.
                istekler.add(r.getPath() + " " + r.getBody().readUtf8());
                if (r.getPath().equals("/api/cihaz/eslestir")) {
                    // Only a body containing 482913 pairs, with key a1; any other code gets 404
                    // and the Kod geçersiz message.
                    return istekler.get(istekler.size() - 1).contains("482913")
                            ? new MockResponse().setBody("{\"anahtar\":\"a1\",\"ad\":\"Depo telefonu\",\"firma\":\"Örnek Ltd\"}")
                            : new MockResponse().setResponseCode(404).setBody("{\"mesaj\":\"Kod geçersiz\"}");
                }
                return new MockResponse().setBody(r.getPath().equals("/api/cihaz/nabiz") ? nabizCevabi : "{}");
            }
        });
        sunucu.start();
        // The server URL ends in a slash, removed so adres can be joined with paths and compared
        // with the text on screen.
        adres = sunucu.url("").toString().replaceAll("/$", "");
        cihaz = new Cihaz();
        app = cihaz.app;
    }

    @After
    public void kapat() throws IOException {
        // Cleared first so a held long-poll stops waiting before the server shuts down.
        sorguTutulur = false;
        cihaz.kapat();
        if (JobDatabase.instance != null) JobDatabase.instance.close();
        sunucu.shutdown();
    }

    protected SharedPreferences prefs() {
        // The SharedPreferences behind AppPrefs, the same store that pairing, counters and update
        // fields are read from.
        return (SharedPreferences) new AppPrefs(app, 8).target;
    }

    /** A device paired with the server. */
    protected void eslestir(String firma, String ad) {
        AppPrefs p = new AppPrefs(app, 8);
        // Stores the server address and key a1, the key the dispatcher hands out, then firma and
        // ad.
        p.saveRoot(adres);
        p.saveKey("a1");
        prefs().edit().putString("firma", firma).putString("ad", ad).apply();
    }

    /** A paired device whose service runs (the app's own start, without the screen). */
    protected void servisBaslat() {
        eslestir("Örnek Ltd", "Depo telefonu");
        unnamed.ServisYoneticisi.start(app);
        cihaz.gec(0);
    }

    protected boolean bekle(BooleanSupplier kosul) throws InterruptedException {
        // Polls the condition through the device for up to 10 s and returns whether it held.
        return cihaz.bekle(kosul, 10_000);
    }

    protected JobRecord is(long id) {
        return JobDatabase.getDao(app).findJob(id);
    }

    protected boolean durumu(long id, String durum) throws InterruptedException {
        // True once job id exists with the given status, within bekle's 10 s limit.
        return bekle(() -> is(id) != null && durum.equals(is(id).status));
    }

    /** What the server received at the path, each item of the named array. */
    protected List<JSONObject> alinan(String yol, String alan) {
        List<JSONObject> sonuc = new ArrayList<>();
        try {
            for (String istek : istekler) {
                // Matching path plus a space skips longer paths that share the prefix; each
                // matching body's array named alan adds its objects in order.
                if (!istek.startsWith(yol + " ")) continue;
                JSONArray dizi = new JSONObject(istek.substring(yol.length() + 1)).getJSONArray(alan);
                for (int i = 0; i < dizi.length(); i++) sonuc.add(dizi.getJSONObject(i));
            }
        } catch (JSONException e) {
            // Rethrown unchecked because alinan is called inside BooleanSupplier lambdas, which
            // cannot throw JSONException.
            throw new IllegalStateException(e);
        }
        return sonuc;
    }

    protected List<JSONObject> raporlar() {
        return alinan("/api/cihaz/rapor", "raporlar");
    }

    protected String yazi(int id) {
        return ((TextView) cihaz.current.findViewById(id)).getText().toString();
    }
}
