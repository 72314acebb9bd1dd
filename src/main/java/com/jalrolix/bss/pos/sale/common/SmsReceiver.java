package com.jalrolix.bss.pos.sale.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

/**
 * Forwards SMS bodies from sender "919" or "+919" to the app as a "SmsMessage.intent.MAIN"
 * broadcast with the extra "msg_body".
 */
public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        final Bundle bundle = intent.getExtras();

        String smsCodeReceiving = "";

        if (bundle != null) {

            final Object[] pdusObj = (Object[]) bundle.get("pdus");
            SmsMessage[] message = new SmsMessage[pdusObj.length];
            for (int i = 0; i < pdusObj.length; i++) {
                message[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                String sender = message[i].getOriginatingAddress();
                Log.e("SENDER", sender);
                if (sender.equals("919") || sender.equals("+919")) {
                    // Bodies build up across the PDUs of one delivery, so each broadcast carries
                    // every part seen so far.
                    smsCodeReceiving += message[i].getMessageBody().toString();
                    Intent mIntent = new Intent("SmsMessage.intent.MAIN").putExtra("msg_body", smsCodeReceiving);
                    context.sendBroadcast(mIntent);
                    // Keeps lower-priority receivers from getting the SMS. This only has effect
                    // when the broadcast is delivered as an ordered one.
                    abortBroadcast();
                }
                Log.e("content", smsCodeReceiving);
            }
        }
    }
}
