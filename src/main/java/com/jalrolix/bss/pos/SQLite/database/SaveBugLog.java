package com.jalrolix.bss.pos.SQLite.database;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jalrolix.bss.pos.sale.object.TransLog;
import com.jalrolix.bss.pos.utils.DateTimeUtils;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;

/**
 * Records client-side errors in TransLogDB. The four log methods differ only in error code and
 * wsCode: exception 99/"Debug", phone 4/"error_by_phone", location 5/"error_by_phone", timeout
 * 3/"time_out".
 */
public class SaveBugLog {
    public void logBugByException(Context activity, String className,
                                  String methodName, String message) {
        logBugByException(activity, className, methodName, message, getNetworkClass(activity));
    }

    /** The exception record with the given signal, so getNetworkClass can log its own failure. */
    private void logBugByException(Context activity, String className,
                                   String methodName, String message, String signal) {

        // & must be replaced first. Otherwise the ampersands added by later replacements would be
        // escaped again, turning "<" into "&amp;lt;". A null message throws here.
        message = message.replaceAll("&", "&amp;");
        message = message.replaceAll("\"", "&quot;");
        message = message.replaceAll("<", "&lt;");
        message = message.replaceAll(">", "&gt;");

        TransLog transLog = new TransLog();
        // Start and end time are both taken during this call, so they differ only by the time
        // spent building the record.
        transLog.setStartTime(new DateTimeUtils().getDateWhitMilliseconds());
        transLog.setClassName(className);
        // Token and staff code are read from MainActivity's static fields at the moment of
        // logging.
        transLog.setToken(MainActivity.token);
        transLog.setUserName(MainActivity.staffCode);
        transLog.setMethodName(methodName);
        transLog.setMessage(message);
        transLog.setSignal(signal);
        transLog.setOsSystem("Android");
        transLog.setErrorCode("99");
        transLog.setWsCode("Debug");
        // No web service call is involved, so request and response stay empty.
        transLog.setRequest("");
        transLog.setResponse("");
        transLog.setEndTime(new DateTimeUtils().getDateWhitMilliseconds());

        TransLogDB mdb = new TransLogDB(activity);
        mdb.insertLog(transLog);
    }
    /**
     * Same record as logBugByException, with error code 4 and wsCode "error_by_phone".
     */
    public void logBugByPhone(Activity activity, String className,
                              String methodName, String message) {

        message = message.replaceAll("&", "&amp;");
        message = message.replaceAll("\"", "&quot;");
        message = message.replaceAll("<", "&lt;");
        message = message.replaceAll(">", "&gt;");

        TransLog transLog = new TransLog();
        transLog.setStartTime(new DateTimeUtils().getDateWhitMilliseconds());
        transLog.setClassName(className);
        transLog.setToken(MainActivity.token);
        transLog.setUserName(MainActivity.staffCode);
        transLog.setMethodName(methodName);
        transLog.setMessage(message);
        transLog.setSignal(getNetworkClass(activity));
        transLog.setOsSystem("Android");
        transLog.setErrorCode("4");
        transLog.setWsCode("error_by_phone");
        transLog.setRequest("");
        transLog.setResponse("");
        transLog.setEndTime(new DateTimeUtils().getDateWhitMilliseconds());

        TransLogDB mdb = new TransLogDB(activity);
        mdb.insertLog(transLog);
    }
    /**
     * Same record as logBugByPhone, but with error code 5.
     */
    public void logBugForHackLocation(Activity activity, String className,
                                      String methodName, String message) {

        message = message.replaceAll("&", "&amp;");
        message = message.replaceAll("\"", "&quot;");
        message = message.replaceAll("<", "&lt;");
        message = message.replaceAll(">", "&gt;");

        TransLog transLog = new TransLog();
        transLog.setStartTime(new DateTimeUtils().getDateWhitMilliseconds());
        transLog.setClassName(className);
        transLog.setToken(MainActivity.token);
        transLog.setUserName(MainActivity.staffCode);
        transLog.setMethodName(methodName);
        transLog.setMessage(message);
        transLog.setSignal(getNetworkClass(activity));
        transLog.setOsSystem("Android");
        transLog.setErrorCode("5");
        transLog.setWsCode("error_by_phone");
        transLog.setRequest("");
        transLog.setResponse("");
        transLog.setEndTime(new DateTimeUtils().getDateWhitMilliseconds());

        TransLogDB mdb = new TransLogDB(activity);
        mdb.insertLog(transLog);
    }
    /**
     * Same record with error code 3 and wsCode "time_out".
     */
    public void logBugTimeOut(Activity activity, String className,
                              String methodName, String message) {

        message = message.replaceAll("&", "&amp;");
        message = message.replaceAll("\"", "&quot;");
        message = message.replaceAll("<", "&lt;");
        message = message.replaceAll(">", "&gt;");

        TransLog transLog = new TransLog();
        transLog.setStartTime(new DateTimeUtils().getDateWhitMilliseconds());
        transLog.setClassName(className);
        transLog.setToken(MainActivity.token);
        transLog.setUserName(MainActivity.staffCode);
        transLog.setMethodName(methodName);
        transLog.setMessage(message);
        transLog.setSignal(getNetworkClass(activity));
        transLog.setOsSystem("Android");
        transLog.setErrorCode("3");
        transLog.setWsCode("time_out");
        transLog.setRequest("");
        transLog.setResponse("");
        transLog.setEndTime(new DateTimeUtils().getDateWhitMilliseconds());

        TransLogDB mdb = new TransLogDB(activity);
        mdb.insertLog(transLog);
    }
    /**
     * Describes the active connection as NOT_CONNECTED, WIFI or 2G/3G/4G for mobile subtypes.
     * Other mobile subtypes yield their raw number as text. Other connection types, or an
     * exception, yield UNKNOWN.
     */
    public static String getNetworkClass(Context activity) {
        try {


            ConnectivityManager mConnectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

            if (mNetworkInfo == null || !mNetworkInfo.isConnected()) {
                return "NOT_CONNECTED";
            }

            if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (mNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return "3G";

                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";

                    default:
                        // Subtype number as text, e.g. "0" for
                        // TelephonyManager.NETWORK_TYPE_UNKNOWN.
                        return ""+mNetworkInfo.getSubtype();
                }
            }
        } catch (Exception ex) {
            Log.e("Error: ", ex.toString());
            new SaveBugLog().logBugByException(activity , "SaveBugLog","getNetworkClass", ex.toString(), "UNKNOWN");
        }
        return "UNKNOWN";
    }
}
