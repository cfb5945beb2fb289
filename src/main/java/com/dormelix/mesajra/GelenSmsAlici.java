package com.dormelix.mesajra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NotificationHelper;

/** Puts each received SMS, its parts joined, into gelen_kuyrugu for the report loop. */
public final class GelenSmsAlici extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (parts == null || parts.length == 0) return;
        StringBuilder text = new StringBuilder();
        for (SmsMessage part : parts) {
            text.append(part.getMessageBody());
        }
        try {
            NotificationHelper.queue(context, "gelen_kuyrugu", new JSONObject()
                    .put("numara", parts[0].getOriginatingAddress())
                    .put("metin", text.toString())
                    .put("zaman", parts[0].getTimestampMillis()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
