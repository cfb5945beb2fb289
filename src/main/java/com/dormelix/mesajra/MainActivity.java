/*
 * Main status screen of the paired app, opened only once a pairing key is stored; without one it
 * hands over to EslestirActivity and closes. On a fresh creation it asks for runtime permissions
 * in one batch the first time, and on later launches asks for CALL_PHONE at most once, both
 * tracked with flags in the "mesajra" preferences. Each onResume starts the service through
 * ServisYoneticisi unless the "durduruldu" flag is set, then refreshStatus rebuilds every view
 * from the stored preferences, the connection state in NotificationHelper,
 * MesajraServisi.isRunning and live permission checks. recentJobs reads up to 50 rows of the isler
 * table.
 */
package com.dormelix.mesajra;

import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import unnamed.AppPrefs;
import unnamed.ArrayCollection;
import unnamed.ArrayUtils;
import unnamed.BaseActivity;
import unnamed.ConnectionState;
import unnamed.ConnectionStatus;
import unnamed.CoroutineUtils;
import unnamed.DailyCounts;
import unnamed.DelayUtils;
import unnamed.DeviceChecks;
import unnamed.HistoryLoaderCoroutine;
import unnamed.InsetsHelper;
import unnamed.JobDatabase;
import unnamed.JobRecord;
import unnamed.ListJoiner;
import unnamed.MainButtonListener;
import unnamed.MultiplePermissionsContract;
import unnamed.NotificationHelper;
import unnamed.PaddingInsetsListener;
import unnamed.PermissionAction;
import unnamed.PermissionResultHandler;
import unnamed.PermissionRow;
import unnamed.ResultLauncher;
import unnamed.RowClickListener;
import unnamed.ServisYoneticisi;
import unnamed.StringSearch;
import unnamed.StringUtils;

public final class MainActivity extends BaseActivity {
    public AppPrefs prefsHelper;
    public boolean requestingPermissions;
    public String pendingPermission;
    /**
     * One launcher serves every permission request in this class (onCreate and
     * requestPermissionsOnce). Its results go to the PermissionResultHandler built here.
     */
    public final ResultLauncher permissionLauncher = registerLauncher(new PermissionResultHandler(3, this), new MultiplePermissionsContract(0));

    /**
     * Formats a time on the 24-hour clock, for example 09:30.
     */
    public final DateTimeFormatter shortTimeFormatter = DateTimeFormatter.ofPattern("HH:mm");
    /**
     * Adds day and month before the time, for example 07.03 09:30.
     */
    public final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM HH:mm");

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefsHelper = new AppPrefs(this, 8);

        // Without a stored key the activity goes to pairing and finishes. The return keeps
        // setContentView and the findViewById calls below from running on an activity that is
        // already finishing.
        if (!prefsHelper.hasKey()) {
            startActivity(new Intent(this, EslestirActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);

        View anaEkran = findViewById(R.id.kok);
        // Captures the root view's padding as it is at creation and passes those four values to
        // the listener.
        InsetsHelper.setOnApplyWindowInsetsListener(anaEkran, new PaddingInsetsListener(anaEkran.getPaddingLeft(), anaEkran.getPaddingTop(), anaEkran.getPaddingRight(), anaEkran.getPaddingBottom()));

        ServisYoneticisi.initialize(this);
        ((TextView) findViewById(R.id.surum)).setText("Sürüm 1.0.3 (4)");

        ((MaterialButton) findViewById(R.id.baslatDurdur)).setOnClickListener(new MainButtonListener(this, 0));
        ((MaterialButton) findViewById(R.id.guncelle)).setOnClickListener(new MainButtonListener(this, 1));
        ((MaterialButton) findViewById(R.id.eslesmeyiKaldir)).setOnClickListener(new MainButtonListener(this, 2));

        CoroutineUtils.launch(DelayUtils.lifecycleScopeOf(this), null, null, new HistoryLoaderCoroutine(this, null, 3), 3);

        // Runs only on a fresh creation, not when the activity is recreated from saved state, so a
        // rotation never repeats the prompts.
        if (savedInstanceState == null) {
            final SharedPreferences p = getSharedPreferences("mesajra", MODE_PRIVATE);
            // The old value is kept in the local before the flag is written, so the branch below
            // still sees the first run even though the stored flag is already true.
            boolean ilkIzinler = p.getBoolean("ilkIzinler", false);
            if (!ilkIzinler) {
                p.edit().putBoolean("ilkIzinler", true).apply();
            }

            if (!ilkIzinler) {
                // CALL_PHONE is part of this first batch, so aramaIzniSoruldu is set now and the
                // later single CALL_PHONE prompt in the else branch never fires for this install.
                getSharedPreferences("mesajra", MODE_PRIVATE).edit().putBoolean("aramaIzniSoruldu", true).apply();
                ArrayList izinler = new ArrayList(new ArrayCollection(new String[]{"android.permission.SEND_SMS", "android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS", "android.permission.RECEIVE_SMS", "android.permission.CALL_PHONE"}, true));
                // POST_NOTIFICATIONS is only a runtime permission from API 33, so it is added only
                // there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) izinler.add("android.permission.POST_NOTIFICATIONS");

                List eksikler = new ArrayList();
                for (Iterator it = izinler.iterator(); it.hasNext();) {
                    String izin = (String) it.next();
                    // Any non-zero result counts as not granted, so only the missing permissions
                    // are requested.
                    if (DelayUtils.checkPermission(this, izin) != 0) eksikler.add(izin);
                }

                if (!eksikler.isEmpty()) {
                    // The return after the launch skips the battery prompt on this pass. That
                    // prompt is reached here only when nothing was missing.
                    requestingPermissions = true;

                    permissionLauncher.launch((String[]) eksikler.toArray(new String[0]));

                    return;
                }

                // "power" is the PowerManager service name. The exemption is requested only if the
                // app is not already exempt.
                if (!((PowerManager) getSystemService("power")).isIgnoringBatteryOptimizations(getPackageName())) requestBatteryOptimizationExemption();
            } else {
                SharedPreferences prefs = getSharedPreferences("mesajra", MODE_PRIVATE);
                boolean aramaIzniSoruldu = prefs.getBoolean("aramaIzniSoruldu", false);
                if (!aramaIzniSoruldu) {
                    prefs.edit().putBoolean("aramaIzniSoruldu", true).apply();
                }
                // The flag is written before this check, so CALL_PHONE is asked for here at most
                // once over all launches, and only when it is still missing.
                if (!aramaIzniSoruldu && DelayUtils.checkPermission(this, "android.permission.CALL_PHONE") != 0) {
                    permissionLauncher.launch(new String[]{"android.permission.CALL_PHONE"});
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The key is checked again on every resume rather than trusting the check in onCreate.
        if (!prefsHelper.hasKey()) {
            openPairingActivity();
        } else {
            // The service is started on every resume unless the "durduruldu" flag is true;
            // refreshStatus then shows the result.
            if (!((SharedPreferences) prefsHelper.target).getBoolean("durduruldu", false)) {
                ServisYoneticisi.start(this);
            }
            refreshStatus();
        }
    }

    /**
     * If the intent cannot be started, the general settings screen is opened instead. If that also
     * fails, the error is dropped and nothing is shown.
     */
    public final void startActivitySafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (Exception e) {
            try {
                startActivity(new Intent("android.settings.SETTINGS"));
            } catch (Exception e2) {
            }
        }
    }

    public final void openUrl(String url) {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (Exception e) {
            if (StringSearch.startsWith(url, "market://", false)) {
                startActivitySafely(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + StringUtils.substringAfter(url, "id="))));
            }
        }
    }

    public final void openPairingActivity() {
        // NEW_TASK with CLEAR_TASK empties the task, so Back cannot return to this screen after
        // unpairing.
        startActivity(new Intent(this, EslestirActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    public final void requestPermissionsOnce(String... permissions) {
        SharedPreferences p = getSharedPreferences("mesajra", MODE_PRIVATE);
        // The array must not be empty. Only the first permission is tracked in preferences and
        // pendingPermission, even though all of them are launched.
        if (permissions.length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        String permission = permissions[0];
        // Previously asked and permanently denied: only the app settings can grant it now
        if (p.getBoolean("soruldu_" + permission, false) && !shouldShowRequestPermissionRationale(permission)) {
            if (DelayUtils.checkPermission(this, permission) != 0) {
                openAppSettings();
                return;
            }
        }
        p.edit().putBoolean("soruldu_" + permission, true).apply();
        pendingPermission = permission;

        // The launcher gets a copy of the varargs array, not the caller's array.
        permissionLauncher.launch(Arrays.copyOf(permissions, permissions.length));
    }

    public final void requestBatteryOptimizationExemption() {
        try {
            // If no activity handles the direct exemption request, the fallback opens the general
            // battery optimization list through startActivitySafely.
            startActivity(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", Uri.parse("package:" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivitySafely(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
        }
    }

    public final void openAppSettings() {
        startActivitySafely(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + getPackageName())));
    }

    /**
     * Rebuilds the whole screen from current state. It is called on each resume, so every value is
     * re-read each time.
     */
    public final void refreshStatus() {
        ConnectionStatus durum = (ConnectionStatus) NotificationHelper.state.getValue();
        boolean calisiyor = MesajraServisi.isRunning;

        TextView textView = (TextView) findViewById(R.id.firmaCihaz);
        String firma = ((SharedPreferences) prefsHelper.target).getString("firma", "");
        if (firma == null) firma = "";
        String ad = ((SharedPreferences) prefsHelper.target).getString("ad", "");
        // A null name or company becomes "" before joining, and blank parts are dropped. For
        // example company "F" and blank name give "F", and both set give "F · A".
        Iterable parcalar = ArrayUtils.listOf(new String[]{firma, ad != null ? ad : ""});
        Iterator it = parcalar.iterator();

        ArrayList list = new ArrayList();
        while (it.hasNext()) {
            Object next = it.next();
            if (!StringUtils.isBlank((String) next)) {
                list.add(next);
            }
        }
        String birlesik = ListJoiner.joinToString(list, " · ", null, 62);
        // When both parts are blank the joined text is blank too, so a fixed label is shown.
        if (StringUtils.isBlank(birlesik)) birlesik = "Eşleşmiş cihaz";
        textView.setText(birlesik);

        TextView textView2 = (TextView) findViewById(R.id.sunucu);
        String kok = ((SharedPreferences) prefsHelper.target).getString("kok", null);
        // If "kok" is missing, the label falls back to this fixed address.
        if (kok == null) kok = "https://server.example";
        textView2.setText("Sunucu: " + kok);

        final String baglantiYazisi;
        final int renk;
        // "Durduruldu" is shown only when the service is not running and the flag is true. If the
        // flag is true but the service still runs, the connection state is shown.
        if (calisiyor || !((SharedPreferences) prefsHelper.target).getBoolean("durduruldu", false)) {
            if (durum.state == ConnectionState.HATA) {
                baglantiYazisi = "Hata"; renk = R.color.hata;
            } else if (durum.state == ConnectionState.BAGLI) {
                baglantiYazisi = "Bağlı"; renk = R.color.basari;
            } else {
                baglantiYazisi = "Bağlanıyor…"; renk = R.color.uyari;
            }
        } else {
            baglantiYazisi = "Durduruldu"; renk = R.color.pasif;
        }
        ((TextView) findViewById(R.id.baglanti)).setText(baglantiYazisi);
        View nokta = findViewById(R.id.nokta);
        nokta.setBackgroundTintList(ColorStateList.valueOf(getColor(renk)));

        TextView durumMesaji = (TextView) findViewById(R.id.durumMesaji);
        // The error text appears only in the HATA state with a non-blank message. The null check
        // runs before isBlank is called.
        if (durum.state == ConnectionState.HATA && durum.message != null && !StringUtils.isBlank(durum.message)) {
            durumMesaji.setText(durum.message);
            durumMesaji.setVisibility(View.VISIBLE);
        } else {
            durumMesaji.setVisibility(View.GONE);
        }

        final MaterialButton baslatDurdur = (MaterialButton) findViewById(R.id.baslatDurdur);
        // The button follows MesajraServisi.isRunning, not the "durduruldu" flag, so its label and
        // the status text can disagree.
        baslatDurdur.setText(calisiyor ? "Durdur" : "Başlat");
        baslatDurdur.setBackgroundTintList(ColorStateList.valueOf(getColor(calisiyor ? R.color.marka_acik : R.color.marka)));
        baslatDurdur.setTextColor(getColor(calisiyor ? R.color.marka_yazi : android.R.color.white));

        final View guncellemeKart = findViewById(R.id.guncellemeKart);
        // The update card needs gKod above 4 and a non-blank gAdres. The label prefers gSurum, so
        // with gKod 5 and no gSurum it reads "Yeni sürüm hazır: 5".
        if (((SharedPreferences) prefsHelper.target).getInt("gKod", 0) > 4) {
            String gAdres = ((SharedPreferences) prefsHelper.target).getString("gAdres", null);
            if (gAdres != null && !StringUtils.isBlank(gAdres)) {
                guncellemeKart.setVisibility(View.VISIBLE);
                Object yeniSurum = ((SharedPreferences) prefsHelper.target).getString("gSurum", null);
                if (yeniSurum == null) {
                    yeniSurum = ((SharedPreferences) prefsHelper.target).getInt("gKod", 0);
                }
                ((TextView) findViewById(R.id.guncellemeMetin)).setText("Yeni sürüm hazır: " + yeniSurum);
            } else {
                guncellemeKart.setVisibility(View.GONE);
            }
        } else {
            guncellemeKart.setVisibility(View.GONE);
        }

        // ── İstatistik ──────────────────────────────────────────────────────────
        DailyCounts sayaclar = prefsHelper.getDailyCounts();
        ((TextView) findViewById(R.id.sayiSms)).setText(String.valueOf(sayaclar.sms));
        ((TextView) findViewById(R.id.sayiWa)).setText(String.valueOf(sayaclar.whatsapp));
        ((TextView) findViewById(R.id.sayiHata)).setText(String.valueOf(sayaclar.errors));

        final LinearLayout izinler = (LinearLayout) findViewById(R.id.izinler);
        // Rows are rebuilt on each refresh, so the container is emptied first or every resume
        // would add a duplicate set.
        izinler.removeAllViews();

        ArrayList items = new ArrayList();
        final boolean smsGiven = DeviceChecks.hasPermission(this, "android.permission.SEND_SMS");
        items.add(new PermissionRow("SMS izni", "SMS göndermek için gerekli", smsGiven, "İzin ver", new PermissionAction(this, 5)));

        final boolean phoneGiven = DeviceChecks.hasPermission(this, "android.permission.READ_PHONE_STATE");
        items.add(new PermissionRow("Telefon izni", "SIM kartları görmek ve seçmek için", phoneGiven, "İzin ver", new PermissionAction(this, 6)));

        final boolean callGiven = DeviceChecks.hasPermission(this, "android.permission.CALL_PHONE");
        items.add(new PermissionRow("Arama izni", "Panelden/API'den gelen \"Ara\" isteğinde numarayı bu telefondan çevirmek için", callGiven, "İzin ver", new PermissionAction(this, 7)));

        // Below API 33 there is no runtime notification permission, so the row counts as granted.
        final boolean bildirimGiven = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || DeviceChecks.hasPermission(this, "android.permission.POST_NOTIFICATIONS");
        items.add(new PermissionRow("Bildirim", "Durum bildirimini göstermek için", bildirimGiven, "İzin ver", new PermissionAction(this, 8)));

        final boolean smsOkumaGiven = DeviceChecks.hasPermission(this, "android.permission.RECEIVE_SMS");
        items.add(new PermissionRow("SMS okuma", "Gelen SMS'leri (ör. İPTAL yanıtları) sunucuya iletmek için", smsOkumaGiven, "İzin ver", new PermissionAction(this, 0)));

        final boolean pilMuaf = ((PowerManager) getSystemService("power")).isIgnoringBatteryOptimizations(getPackageName());
        items.add(new PermissionRow("Pil optimizasyonu", "Arka planda kesintisiz çalışmak için Mesajra muaf tutulmalı", pilMuaf, "Muaf tut", new PermissionAction(this, 1)));

        final boolean erisilebilirlik = DeviceChecks.isAccessibilityEnabled(this);
        items.add(new PermissionRow("Erişilebilirlik hizmeti", "WhatsApp'ta Gönder'e basmak için. Açılmıyorsa: Uygulama bilgisi › ⋮ › Kısıtlı ayarlara izin ver", erisilebilirlik, "Aç", new PermissionAction(this, 2)));

        // "keyguard" is the KeyguardManager service name. This row counts as satisfied only when
        // the device is not secure, hence the negation below.
        final boolean isDeviceSecure = ((KeyguardManager) getSystemService("keyguard")).isDeviceSecure();
        final String kilitAciklama = isDeviceSecure ? "PIN/desen kilidi varken WhatsApp gönderilemez. Kilidi \"Yok\" ya da \"Kaydırma\" yapın." : "Güvenli kilit yok, WhatsApp gönderimi çalışır";
        items.add(new PermissionRow("Ekran kilidi", kilitAciklama, !isDeviceSecure, "Ayarlar", new PermissionAction(this, 3)));

        // Either of the two package names counts as installed. The selected package preference is
        // read only in that case and defaults to the first name.
        final boolean whatsappKurulu = DeviceChecks.isPackageInstalled(this, "com.whatsapp") || DeviceChecks.isPackageInstalled(this, "com.whatsapp.w4b");
        final String seciliPaket = whatsappKurulu ? ((SharedPreferences) prefsHelper.target).getString("whatsappPaketi", "com.whatsapp") : null;
        final String whatsappAciklama = whatsappKurulu ? "Kurulu (seçili paket: " + (seciliPaket != null ? seciliPaket : "com.whatsapp") + ")" : "WhatsApp ya da WhatsApp Business kurulu değil";
        items.add(new PermissionRow("WhatsApp", whatsappAciklama, whatsappKurulu, "Yükle", new PermissionAction(this, 4)));

        final Iterator it2 = items.iterator();
        while (it2.hasNext()) {
            final PermissionRow izinItem = (PermissionRow) it2.next();
            final String name = izinItem.title;
            final String desc = izinItem.description;
            final boolean isGranted = izinItem.granted;
            final String buttonText = izinItem.buttonText;

            // The row is inflated against the container for its layout params without being
            // attached. It is added explicitly after it is filled in.
            final View satir = getLayoutInflater().inflate(R.layout.satir_izin, (ViewGroup) izinler, false);
            ((ImageView) satir.findViewById(R.id.simge)).setImageResource(isGranted ? R.drawable.ic_tamam : R.drawable.ic_uyari);
            ((TextView) satir.findViewById(R.id.baslik)).setText(name);
            ((TextView) satir.findViewById(R.id.aciklama)).setText(desc);
            final MaterialButton dugme = (MaterialButton) satir.findViewById(R.id.dugme);
            // Satisfied rows hide their button. The others get a listener bound to their own row
            // item, which carries the PermissionAction set above.
            if (isGranted) {
                dugme.setVisibility(View.GONE);
            } else {
                dugme.setText(buttonText);
                dugme.setOnClickListener(new RowClickListener(2, izinItem));
            }
            izinler.addView(satir);
        }

        // Another HistoryLoaderCoroutine is started at the end of each refresh, in the same
        // lifecycle scope as the one in onCreate.
        CoroutineUtils.launch(DelayUtils.lifecycleScopeOf(this), null, null, new HistoryLoaderCoroutine(this, null, 1), 3);
    }

    /** The newest jobs of isler, newest first. */
    public final List<JobRecord> recentJobs() {
        // Locking on the database object serializes this read with any other code that
        // synchronizes on the same instance.
        JobDatabase db = JobDatabase.getDao(this);
        List<JobRecord> jobs = new ArrayList<>();
        synchronized (db) {
            // olusma orders the rows and id breaks ties. The limit is passed as a bound argument.
            // try-with-resources closes the cursor even if readJob throws.
            try (Cursor c = db.getReadableDatabase().rawQuery("SELECT id,kanal,alici,durum,hataKodu,hata,parca,zaman,teslim FROM isler ORDER BY olusma DESC, id DESC LIMIT ?", new String[]{"50"})) {
                while (c.moveToNext()) jobs.add(JobDatabase.readJob(c));
            }
        }
        // An empty table gives an empty list, not null.
        return jobs;
    }

}
