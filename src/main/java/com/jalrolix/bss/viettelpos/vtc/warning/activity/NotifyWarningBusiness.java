/*
 * Asks the gateway web service whether a SIM serial has new tasks and, if so, posts a notification
 * that opens the splash screen. callNotify starts a one-shot AsyncTask. Its doInBackground sends
 * the request through the RequestGatewayWS held by that task. Its onPostExecute then reads the
 * gateway and service error codes and the totalTaskNew tag from the same object, so the response
 * is read only after the call finishes. Each callNotify makes a fresh task, since an AsyncTask
 * runs once.
 */
package com.jalrolix.bss.viettelpos.vtc.warning.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.splashscreen.SplashScreen;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;

import java.util.List;

public class NotifyWarningBusiness {
    private final static String LOG = NotifyWarningBusiness.class.getName();
    /**
     * The serial is sent as the "serial" parameter and inside the plain text string.
     */
    private String serial = "";
    private Context mActivity;


    public NotifyWarningBusiness(Context mActivity, String serial) {
        this.serial = serial;
        this.mActivity = mActivity;
    }

    public void callNotify() {
        // "1" selects request type 1, the only type doInBackground sends.
        new CallWSAsyn().execute("1");
    }

    private class CallWSAsyn extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(mActivity);

        public CallWSAsyn() {
        }

        @Override
        protected Integer doInBackground(String... params) {
            boolean isNetworkConnected = CommonActivity.isNetworkConnected(mActivity);
            // Stays 0 when offline or when the request throws; onPostExecute logs that as a failed
            // web-service call.
            int result = 0;
            if (isNetworkConnected) {
                int type = Integer.parseInt(params[0]);
                int resultWS = -1;
                try {
                    if (type == 1) {
                        req.addParam("serial", serial);
                        String plainText = "serial:" + serial;
                        resultWS = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getNotificationTask", "CancelTaskFragment", "doInBackground", plainText, mActivity);
                    }
                    // With type 1 the result equals the request's return value. For another
                    // positive type, resultWS stays -1 and the product is negative, e.g. type 2
                    // gives -2.
                    result = resultWS * type;

                } catch (Exception e) {
                    Log.e(LOG, e.toString());
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Only a positive result goes on; 0 or a negative result is logged as a failed call.
            if (result > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCodeN = req.getErrorCode();
                // Both codes must be the string "0"; a null code counts as an error.
                if (errorCodeGW != null && errorCodeN != null && errorCodeGW.equals("0") && errorCodeN.equals("0")) {
                    // A result of exactly 1 is the only value that can lead to a notification;
                    // other positive results do nothing more.
                    if (result == 1) {
                        String totalNeWTask = req.getTagVal("totalTaskNew").toString();
                        // No notification when the count is empty or "0"; otherwise the text reads
                        // as the taksNew string, the count, then "task".
                        if (totalNeWTask != null && !"".equals(totalNeWTask) && !"0".equals(totalNeWTask)) {
                            NotificationCompat.Builder mBuilder =
                                    new NotificationCompat.Builder(mActivity, "notifycation").setSmallIcon(R.drawable.job_manager_policy);
                            mBuilder.setContentTitle(mActivity.getResources().getString(R.string.app_name))
                                    .setContentText(mActivity.getResources().getString(R.string.taksNew) + " " + totalNeWTask + " task");
                            // Creates an explicit intent for SplashScreen
                            Intent resultIntent = null;
                            TaskStackBuilder stackBuilder = null;
                            // The notify extra is 1 when MainActivity has no staff id and 0
                            // otherwise; both branches build the same SplashScreen back stack.
                            if (MainActivity.staffId == null || "".equals(MainActivity.staffId)) {
                                resultIntent = new Intent(mActivity, SplashScreen.class);
                                resultIntent.putExtra("notify", 1);
                                stackBuilder = TaskStackBuilder.create(mActivity);
                                // Adds the back stack for the Intent (but not the Intent itself)
                                stackBuilder.addParentStack(SplashScreen.class);
                            } else {
                                resultIntent = new Intent(mActivity, SplashScreen.class);
                                resultIntent.putExtra("notify", 0);
                                stackBuilder = TaskStackBuilder.create(mActivity);
                                stackBuilder.addParentStack(SplashScreen.class);
                            }
                            // Adds the Intent that starts the Activity to the top of the stack

                            stackBuilder.addNextIntent(resultIntent);
                            // FLAG_UPDATE_CURRENT replaces the extras of a matching existing
                            // PendingIntent, so the newest notify value wins. FLAG_IMMUTABLE gives
                            // the explicit mutability that newer Android versions require.
                            PendingIntent resultPendingIntent =
                                    stackBuilder.getPendingIntent(
                                            0,
                                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                                    );
                            mBuilder.setContentIntent(resultPendingIntent);
                            NotificationManager mNotificationManager =
                                    (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                            // From Android O a notification needs a channel; creating one with an
                            // existing id does not add a second channel.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                mNotificationManager.createNotificationChannel(new NotificationChannel("notifycation",
                                        mActivity.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
                            }
                            Notification notification = mBuilder.build();
                            // Vibrate and play the default sound
                            notification.defaults |= Notification.DEFAULT_VIBRATE;
                            notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;
                            // The same tag and id 0 are used each time, so a new notification
                            // replaces the previous one.
                            mNotificationManager.notify("notifycation", 0, notification);
                        }
                    }

                } else {
                    Log.e(LOG, mActivity.getResources().getString(R.string.exception));
                }
            } else {
                Log.e(LOG, mActivity.getResources().getString(R.string.errorCallWebervice));
            }
        }
    }

    /**
     * Compares the package of the top activity in the most recent running task with myPackage. It
     * reads element 0, so it expects at least one task in the list.
     */
    private boolean isForeground(String myPackage) {
        ActivityManager manager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        List< ActivityManager.RunningTaskInfo > runningTaskInfo = manager.getRunningTasks(1);
        ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
        if (componentInfo.getPackageName().equals(myPackage)) return true;
        return false;
    }


}
