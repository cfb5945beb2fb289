package com.dormelix.mesajra;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kotlin.Unit;
import kotlinx.coroutines.CompletableDeferred;
import unnamed.AppPrefs;
import unnamed.JobDatabase;
import unnamed.NotificationHelper;
import unnamed.SmsSender;

/**
 * The results of an SMS job's parts (SmsSender.createPendingIntent): counts sent and delivered
 * parts in isler and writes the final status once all parts are in, or at the first failed part.
 */
public final class SmsSonucAlici extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra("id", -1L);
        int total = intent.getIntExtra("toplam", 1);
        boolean sent = "com.dormelix.mesajra.SMS_GONDERILDI".equals(intent.getAction());
        boolean ok = getResultCode() == Activity.RESULT_OK;
        JobDatabase db = JobDatabase.getDao(context);
        String status;
        int count;
        String firstCode;
        String firstError;
        int delivery;
        synchronized (db) {
            SQLiteDatabase w = db.getWritableDatabase();
            if (!ok) {
                w.execSQL("UPDATE isler SET ilkHataKodu=?, ilkHata=? WHERE id=? AND ilkHataKodu IS NULL", new Object[]{
                        "SMS_" + getResultCode(), (sent ? "SMS gönderilemedi" : "SMS iletilemedi") + " (kod " + getResultCode() + ")", id});
            } else {
                w.execSQL(sent ? "UPDATE isler SET gonderilen=gonderilen+1 WHERE id=?" : "UPDATE isler SET iletilen=iletilen+1 WHERE id=?", new Object[]{id});
            }
            try (Cursor c = w.rawQuery("SELECT durum, " + (sent ? "gonderilen" : "iletilen") + ", ilkHataKodu, ilkHata, teslim FROM isler WHERE id=?", new String[]{String.valueOf(id)})) {
                if (!c.moveToFirst()) return;
                status = c.getString(0);
                count = c.getInt(1);
                firstCode = c.getString(2);
                firstError = c.getString(3);
                delivery = c.getInt(4);
            }
        }
        if (sent) {
            // Only a job still being sent takes the result: a final status stays.
            if (!"GONDERILIYOR".equals(status)) return;
            if (!ok) {
                NotificationHelper.terminalFail(context, id, "BASARISIZ", firstCode, firstError);
            } else if (count >= total) {
                new AppPrefs(context, 8).incrementCounter("sms");
                NotificationHelper.finish(context, id, "GONDERILDI", null, null, true);
            } else {
                return;
            }
            CompletableDeferred<Unit> waiter = SmsSender.pendingResults.get(id);
            if (waiter != null) waiter.complete(Unit.INSTANCE);
        } else if (ok && count >= total && "GONDERILDI".equals(status)) {
            NotificationHelper.finish(context, id, "ILETILDI", null, null, delivery == 1);
        }
    }
}
