/*
 * Runs a started service that checks every 40 minutes for a network connection and a readable SIM
 * serial. Between 08:00 and 17:30 it then has NotifyWarningBusiness ask the gateway for new tasks.
 * Each start command discards the earlier Timer before scheduling a new one, and onDestroy cancels
 * it, so one schedule is live at a time. The check runs on the Timer's own thread.
 */
package com.jalrolix.bss.viettelpos.vtc.warning.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class NotifyWarning extends Service {
    private final static String LOG = NotifyWarning.class.getName();
    private Timer timer;
    private TimerTask timerTask;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        cancelTimer();
        super.onDestroy();
    }

    /**
     * Nulls both fields after cancelling, so a second call, or a call with nothing scheduled, does
     * nothing.
     */
    private void cancelTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.i(LOG, "Start onStartCommand");
        cancelTimer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                if (!isInternet()) {
                    return;
                }
                TelephonyManager telephonyManager = (TelephonyManager)
                        getSystemService(Context.TELEPHONY_SERVICE);

                if (telephonyManager != null) {
                    String serial = null;
                    try {
                        serial = telephonyManager.getSimSerialNumber();

                    } catch (SecurityException e) {
                        Log.e(LOG, "Permission denied to access SIM serial number. Make sure READ_PHONE_STATE permission is granted.", e);

                    } catch (Exception e) {
                        Log.e(LOG, "An error occurred while accessing SIM serial number.", e);
                    }

                    // Ends this run when the serial is empty, or stayed null because reading it
                    // threw.
                    if (serial == null || "".equals(serial)) {
                        return;
                    }
                    Date currentDate = new Date();
                    Calendar myCal = Calendar.getInstance();
                    // These are today's 08:00 and 17:30, keeping the current seconds and
                    // milliseconds. Both bounds are strict, so at 12:00 the call goes out and at
                    // 17:45 it does not.
                    myCal.set(Calendar.HOUR_OF_DAY, 8);
                    myCal.set(Calendar.MINUTE, 0);
                    Date date8el = myCal.getTime();
                    myCal.set(Calendar.HOUR_OF_DAY, 17);
                    myCal.set(Calendar.MINUTE, 30);
                    Date date17el = myCal.getTime();
                    if (currentDate.before(date17el) && currentDate.after(date8el)) {
                        // Drops the serial's last character, e.g. a 20-character serial becomes
                        // its first 19.
                        NotifyWarningBusiness notifyWarningBusiness = new NotifyWarningBusiness(getApplicationContext(), serial.substring(0, serial.length() - 1));
                        notifyWarningBusiness.callNotify();
                    }
                }
            }
        };
        timer = new Timer();
        // 1000 × 60 × 40 = 2,400,000 ms, which is 40 minutes, used as both the first delay and the
        // period.
        long delay = 1000L * 60L * 40L;
        timer.schedule(timerTask, delay, delay);

        return super.onStartCommand(intent, flags, startId);
    }

    private boolean isInternet() {
        return CommonActivity.isNetworkConnected(this);
    }

}
