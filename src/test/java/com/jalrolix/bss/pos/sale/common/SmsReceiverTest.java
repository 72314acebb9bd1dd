package com.jalrolix.bss.pos.sale.common;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** SMS support: a message from the short code 919 is handed on to the app with its text. */
@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

    /** A GSM SMS-DELIVER from the given three-digit sender with the 7-bit text "hello". */
    private static byte[] pdu(String senderSemiOctets) {
        String hex = "00" + "04" + "03" + "81" + senderSemiOctets + "00" + "00" + "62211701000000" + "05" + "E8329BFD06";
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static List<Intent> deliver(byte[] pdu) {
        Application app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new SmsReceiver(), new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu});
        app.sendOrderedBroadcast(sms, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void messageFrom919IsHandedOn() {
        Intent last = null;
        for (Intent i : deliver(pdu("19F9"))) {
            if ("SmsMessage.intent.MAIN".equals(i.getAction())) {
                last = i;
            }
        }
        assertEquals("hello", last.getStringExtra("msg_body"));
    }

    @Test
    public void messageFromOtherSenderIsIgnored() {
        for (Intent i : deliver(pdu("21F3"))) {
            assertEquals(false, "SmsMessage.intent.MAIN".equals(i.getAction()));
        }
    }
}
