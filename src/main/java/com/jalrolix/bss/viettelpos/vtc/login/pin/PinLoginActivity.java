/*
 * Lets a returning user unlock the app with a four-digit PIN, then signs them in to a gateway web
 * service using the credentials kept in shared preferences. Each digit tap goes through onClick,
 * which appends to pinCode via checkPin and fills one of the four dots; the fourth digit calls
 * validate, which compares the entry with the stored PIN. A match starts CallWSAsynTask, whose
 * onPostExecute may first demand an app update via checkUpdateVersion, then parses staff, shop and
 * menu data from the response and opens MainActivity, also filling the static
 * LoginActivity.objectIntentMainActivity. Repeated mismatches, or the access-account button, clear
 * preferences and return to LoginActivity. The static act reference is shared by the task and the
 * listeners and is held from onCreate until onDestroy.
 */
package com.jalrolix.bss.viettelpos.vtc.login.pin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.pos.SQLite.database.ConfigTableDataSource;
import com.jalrolix.bss.pos.commons.CommonTimeoutManager;
import com.jalrolix.bss.pos.instance.POSUser;
import com.jalrolix.bss.pos.utils.LanguageUtils;
import com.jalrolix.bss.pos.utils.SharePreferenceUtils;
import com.jalrolix.bss.pos.utils.Utils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.LoginActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.DataIntentMainActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Shop;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Staff;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.Constant;
import com.jalrolix.bss.viettelpos.vtc.commons.SetupLanguage;
import com.jalrolix.bss.viettelpos.vtc.utils.DebugLog;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements View.OnClickListener so the ten digit buttons and the delete button share one
 * handler, onClick, while cancel and access-account get their own anonymous listeners.
 */
public class PinLoginActivity extends Activity implements View.OnClickListener {
    private Button pin_1;
    private Button pin_2;
    private Button pin_3;
    private Button pin_4;
    private Button pin_5;
    private Button pin_6;
    private Button pin_7;
    private Button pin_8;
    private Button pin_9;
    private Button pin_0;
    private Button btn_delete;
    private Button btn_forgotten_password;
    private Button btn_cancel;
    private TextView textView_title;
    private TextView textView_message;
    private ImageView pin_image_1;
    private ImageView pin_image_2;
    private ImageView pin_image_3;
    private ImageView pin_image_4;
    /**
     * Number of digits entered in the current attempt, from 0 to 4; it returns to 0 after the
     * fourth digit is validated and is stepped back by delete.
     */
    private int click_count = 0;
    /**
     * Digits entered so far, built from the button tags; emptied after every four-digit attempt
     * and shortened by delete.
     */
    private String pinCode = "";
    /**
     * PIN read from preferences under "LOGIN_PIN" at each validation, so a PIN saved elsewhere
     * after this screen opened is still used.
     */
    private String tempSetPinCode = "";
    private boolean deactivate = false;
    private boolean changePin = false;
    int wrongCount = 0;
    int wrongTimes = 0;
    Boolean isInternetPresent = false;
    boolean isOnDailog = false;
    String oldLevel = "";
    String newLevel = "";
    /**
     * Points at the live instance so the listeners and CallWSAsynTask can reach it; set in
     * onCreate and cleared in onDestroy.
     */
    public static Activity act;
    private SharePreferenceUtils utils;
    private ProgressDialog dialogSendSMS;
    /**
     * Failed attempts within this activity instance; once it passes 5, validate clears preferences
     * and sends the user to LoginActivity.
     */
    private int countWrongPin = 0;
    private ConfigTableDataSource configTableDataSource;
    /**
     * Saved user name and password loaded when the PIN matches; they are sent by the task and
     * reused in onPostExecute to build POSUser.
     */
    private String tempUsername;
    private String tempPassword;
    private TelephonyManager tele;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This local shadows the utils field of the same name; only the local is used in this
        // method.
        SharePreferenceUtils utils = new SharePreferenceUtils(this);
        Log.d("dainv language", utils.getLanguage());
        LanguageUtils.setLanguage(this, utils.getLanguage());
        Log.d("onCreate: ", "" + LoginActivity.isApp);
        setContentView(R.layout.login_by_pin);
        // Published before the listeners are set up, because the access-account handler and the
        // task both work through act instead of this.
        act = this;
        // khoi tao control

        pin_1 = (Button) findViewById(R.id.pin_1);
        pin_2 = (Button) findViewById(R.id.pin_2);
        pin_3 = (Button) findViewById(R.id.pin_3);
        pin_4 = (Button) findViewById(R.id.pin_4);
        pin_5 = (Button) findViewById(R.id.pin_5);
        pin_6 = (Button) findViewById(R.id.pin_6);
        pin_7 = (Button) findViewById(R.id.pin_7);
        pin_8 = (Button) findViewById(R.id.pin_8);
        pin_9 = (Button) findViewById(R.id.pin_9);
        pin_0 = (Button) findViewById(R.id.pin_0);

        btn_delete = (Button) findViewById(R.id.btn_delete);
        // ham xu ly su kien o nut
        pin_1.setOnClickListener(this);
        pin_2.setOnClickListener(this);
        pin_3.setOnClickListener(this);
        pin_4.setOnClickListener(this);
        pin_5.setOnClickListener(this);
        pin_6.setOnClickListener(this);
        pin_7.setOnClickListener(this);
        pin_8.setOnClickListener(this);
        pin_9.setOnClickListener(this);
        pin_0.setOnClickListener(this);
        btn_delete.setOnClickListener(this);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!btn_cancel.getText().equals("")) {

                    Intent intent = new Intent(getApplicationContext(),
                            MainActivity.class);
                    startActivity(intent);
                }

            }
        });
        // The text is cleared here, so while it stays empty the cancel handler above does nothing
        // and onBackPressed also closes the rest of the task.
        btn_cancel.setText("");

        btn_forgotten_password = (Button) findViewById(R.id.btn_forgotten_password);
        btn_forgotten_password.setVisibility(View.VISIBLE);
        btn_forgotten_password.setText(getResources().getString(
                R.string.access_account));
        btn_forgotten_password.setEnabled(true);
        btn_forgotten_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Access-account path: stored preferences are cleared, CHECK_PIN is set to false,
                // and LoginActivity replaces this screen; finishing keeps back from returning to
                // the PIN pad.
                Utils.clearSharePreference(act);
                Utils.setBooleanSharedPreferences(act, "CHECK_PIN", false);
                Intent intent = new Intent(act, LoginActivity.class);
                act.startActivity(intent);
                act.finish();
            }
        });

        pin_image_1 = (ImageView) findViewById(R.id.pin_image_1);
        pin_image_2 = (ImageView) findViewById(R.id.pin_image_2);
        pin_image_3 = (ImageView) findViewById(R.id.pin_image_3);
        pin_image_4 = (ImageView) findViewById(R.id.pin_image_4);

        textView_title = (TextView) findViewById(R.id.textView_title);
        textView_message = (TextView) findViewById(R.id.textView_message);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Cleared only if act still points here, so a newer instance that has already taken act
        // over keeps its reference.
        if (act == this) {
            act = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        // Any id other than delete is treated as a digit, since only digit buttons and delete are
        // routed to this handler.
        if (view.getId() != R.id.btn_delete) {
            if (click_count >= 0) {
                // The count rises and checkPin appends one digit in the same step, so after this
                // click_count equals pinCode.length().
                click_count += 1;
                checkPin(view.getId());
            }

            // The new count picks which dot to fill; at four the attempt is complete.
            switch (click_count) {

                case 1: {
                    pin_image_1.setImageResource(R.drawable.pin_inserted_icon);
                    break;
                }
                case 2: {

                    pin_image_2.setImageResource(R.drawable.pin_inserted_icon);
                    break;
                }
                case 3: {
                    pin_image_3.setImageResource(R.drawable.pin_inserted_icon);

                    break;
                }
                case 4: {
                    pin_image_4.setImageResource(R.drawable.pin_inserted_icon);
                    // kiem tra so sanh PIN ==>
                    validate(pinCode);
                    // validate has already reset the dots, and clearing count and pinCode here
                    // makes the next tap start a fresh attempt.
                    click_count = 0;
                    pinCode = "";
                    break;
                }
            }
        } else {
            // tu ruong trong PIN
            if (pinCode.length() > 0) {
                // The dot to clear is chosen from pinCode's length, and click_count is set one
                // lower; for example pinCode "73" clears dot 2 and sets the count to 1.
                switch (pinCode.length()) {
                    case 1: {
                        pin_image_1.setImageResource(R.drawable.pin_defualt_icon);
                        click_count = 0;
                        break;
                    }
                    case 2: {
                        pin_image_2.setImageResource(R.drawable.pin_defualt_icon);
                        click_count = 1;
                        break;
                    }
                    case 3: {
                        pin_image_3.setImageResource(R.drawable.pin_defualt_icon);
                        click_count = 2;
                        break;
                    }
                    case 4: {
                        pin_image_4.setImageResource(R.drawable.pin_defualt_icon);
                        click_count = 3;
                        break;
                    }

                }

                // A count of 0 empties pinCode; otherwise the last digit is dropped, so "73"
                // becomes "7".
                if (click_count == 0){
                    pinCode = "";
                } else {
                    pinCode = pinCode.substring(0, pinCode.length() -1);
                }
            }
        }
    }

    /**
     * CHECK PIN: KIEM TRA GIA TRI PIN O DAY
     *
     * @return always true
     */
    public boolean checkPin(int idbtn) {
        boolean result = false;
        switch (idbtn) {

            case R.id.pin_0:
                pinCode += pin_0.getTag();

                break;
            case R.id.pin_1:
                pinCode += pin_1.getTag();

                break;

            case R.id.pin_2:
                pinCode += pin_2.getTag();

                break;

            case R.id.pin_3:
                pinCode += pin_3.getTag();

                break;

            case R.id.pin_4:
                pinCode += pin_4.getTag();

                break;

            case R.id.pin_5:
                pinCode += pin_5.getTag();

                break;

            case R.id.pin_6:
                pinCode += pin_6.getTag();

                break;

            case R.id.pin_7:
                pinCode += pin_7.getTag();
                break;
            case R.id.pin_8:
                pinCode += pin_8.getTag();
                break;
            case R.id.pin_9:
                pinCode += pin_9.getTag();
                break;

            default:
                break;
        }

        result = true;

        return result;
    }

    /**
     * Compares the four-digit entry with the stored PIN. On a match it loads the saved credentials
     * and starts the login task; on a mismatch it vibrates, shows a toast and counts the failure.
     * The dots are reset in both cases, and any exception is only logged.
     */
    public void validate(final String pin) {

        try {

            tempSetPinCode = Utils.getStringSharedPreferences(act, "LOGIN_PIN", "");
            if (pin.equals(tempSetPinCode)) {
                tempUsername = Utils.getStringSharedPreferences(act, "LOGIN_NAME", "");
                tempPassword = Utils.getStringSharedPreferences(act, "LOGIN_PASS", "");
                tele = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // The first parameter, "1", selects the login branch in doInBackground; the next
                // two are the user name and password.
                new CallWSAsynTask().execute("1", tempUsername, tempPassword);
            } else {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 500 milliseconds
                v.vibrate(500);
                // The count is shown before it is increased, so the first failure shows 0 and the
                // fifth shows 4.
                showMessage(getResources().getString(R.string.incorrect_pin_code) + " " + countWrongPin);
                countWrongPin++;
                // Five failures bring the count to 5; the sixth makes it 6, which passes this test
                // and ends PIN login after preferences are cleared.
                if (countWrongPin > 5) {
                    Utils.clearSharePreference(act);
                    Intent intent = new Intent(act, LoginActivity.class);
                    act.startActivity(intent);
                    act.finish();
                }
            }
            // Runs for both match and mismatch, so the dots are empty again while the task runs or
            // the user retries.
            setImageToDefault();

        } catch (Exception e) {
            Log.e("PassTranformer", e.getMessage());
        }
    }

    /**
     * Short toast on the application context, so it does not depend on this activity staying open.
     */
    public void showMessage(String string) {
        Toast.makeText(getApplicationContext(), string,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * set trang thai cac nut PIN mac dinh va khi an nut button enablePinClick
     * khoa lai cac nut pin, cho nguoi dung xem hoac nha tay
     */
    public void enablePinClick(boolean status) {
        if (status) {
            this.pin_1.setEnabled(true);
            this.pin_2.setEnabled(true);
            this.pin_3.setEnabled(true);
            this.pin_4.setEnabled(true);
            this.pin_5.setEnabled(true);
            this.pin_6.setEnabled(true);
            this.pin_7.setEnabled(true);
            this.pin_8.setEnabled(true);
            this.pin_9.setEnabled(true);
            this.pin_0.setEnabled(true);
            this.btn_delete.setEnabled(true);
        } else {

            this.pin_1.setEnabled(false);
            this.pin_2.setEnabled(false);
            this.pin_3.setEnabled(false);
            this.pin_4.setEnabled(false);
            this.pin_5.setEnabled(false);
            this.pin_6.setEnabled(false);
            this.pin_7.setEnabled(false);
            this.pin_8.setEnabled(false);
            this.pin_9.setEnabled(false);
            this.pin_0.setEnabled(false);
            this.btn_delete.setEnabled(false);
        }
    }

    /**
     * Closes the whole task on back when the cancel button has no text.
     */
    @Override
    public void onBackPressed() {

        // super.onBackPressed runs first, so this activity finishes whatever the cancel text is;
        // finishAffinity is only the extra step.
        super.onBackPressed();
        if (btn_cancel.getText().equals("")) {
            finishAffinity();
        }

    }

    public void setImageToDefault() {
        pin_image_1.setImageResource(R.drawable.pin_defualt_icon);
        pin_image_2.setImageResource(R.drawable.pin_defualt_icon);
        pin_image_3.setImageResource(R.drawable.pin_defualt_icon);
        pin_image_4.setImageResource(R.drawable.pin_defualt_icon);
    }



    /**
     * Any text that is not a whole number is logged and read as 0, so a version part such as "b"
     * counts as 0. The boxed result is why checkUpdateVersion compares parts with equals rather
     * than ==.
     */
    public Integer parseStringToInt(String str) {
        int i = 0;
        try {
            i = Integer.parseInt(str);
        } catch (Exception e) {
            Log.e("error: ", e.toString());
        }
        return i;
    }

    /**
     * Reads the saved language code from the SetupLanguage file and returns "" if reading fails;
     * onPostExecute checks it for "kh" to choose the update message.
     */
    public String getLangauge() {
        String result = "";
        try {
            SetupLanguage la = new SetupLanguage();
            return la.readFromFile(getApplicationContext());
        } catch (Exception e) {
            Log.e("error: ", e.toString());
        }
        return result;
    }

    /**
     * Returns true only when the server version is strictly newer, comparing up to three
     * dot-separated parts from the left. For "1.2.3" against server "1.3.0", the majors match and
     * server minor 3 > 2, so the result is true. For "1.2" against "1.2.5", the minors match but
     * the current version has no third part, so the result is false.
     */
    public boolean checkUpdateVersion(String currnetVersion, String serverVersion) {
        String[] currentVerions = currnetVersion.split("\\.");
        String[] serverVerions = serverVersion.split("\\.");
        int lenCurrent = 0;
        int lenServer = 0;
        // A string with no dot splits into a one-element array, and "" splits into [""], which
        // parses as 0, so the length checks below pass for any input.
        if (currentVerions != null && serverVerions != null) {
            lenCurrent = currentVerions.length;
            lenServer = serverVerions.length;
            if (lenCurrent < 1 || lenServer < 1) {
                return false;
            }
        } else {
            return false;
        }
        if (parseStringToInt(serverVerions[0]).equals(parseStringToInt(currentVerions[0]))) {
            // Minor parts are compared only when both versions have at least two parts.
            if (lenCurrent >= 2 && lenServer >= 2) {
                if (parseStringToInt(serverVerions[1]).equals(parseStringToInt(currentVerions[1]))) {
                    // Patch parts are compared only when both versions have three or more; any
                    // parts after the third are ignored.
                    if (lenCurrent >= 3 && lenServer >= 3) {
                        if (parseStringToInt(serverVerions[2]).equals(parseStringToInt(currentVerions[2]))) {

                            return false;
                        } else {
                            if (parseStringToInt(serverVerions[2]) > parseStringToInt(currentVerions[2])) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }
                } else {
                    if (parseStringToInt(serverVerions[1]) > parseStringToInt(currentVerions[1])) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            // Reached when the majors match and either side has only one part, or when the minors
            // match and either side lacks a third part; "2.1" against server "2.1.4" lands here
            // and returns false.
            return false;
        } else {
            // Majors differ, so this comparison alone decides; "1.9" against server "2.0" returns
            // true.
            if (parseStringToInt(serverVerions[0]) > parseStringToInt(currentVerions[0])) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Installed versionName from PackageManager, or "" if the lookup throws.
     */
    public String checkVersion() {
        String version = "";

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            version = pInfo.versionName;

        } catch (Exception e) {
            return version;
        }


        return version;
    }


    /**
     * Blocking update prompt: it cannot be cancelled, and its one button opens the app's store
     * page and finishes this activity, so login does not go on past it.
     */
    public void showUpdateVersion(String message) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .create();

        dialog.setTitle(R.string.updateversion);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Update", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface d, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.jalrolix.bss.viettelpos.vtc"));
                startActivity(intent);
                finish();

            }
        });
        dialog.show();
    }

    /**
     * Runs the login request off the UI thread. The parameters are group, user name and password;
     * the Integer result is 0 for no network or a failed call, positive after a sent request, and
     * negative otherwise.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        /**
         * Built from act when the task is created, so act must already be set, as it is once
         * onCreate has run.
         */
        private RequestGatewayWS req = new RequestGatewayWS(act);
        private ProgressDialog progress;

        /**
         * The progress dialog appears as soon as the task is constructed, which here happens on
         * the UI thread inside validate, before execute is called.
         */
        public CallWSAsynTask() {
            progress = new ProgressDialog(act);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            int result = 0;
            // With no network connection nothing is sent and the result stays 0, which
            // onPostExecute shows as a network-access error.
            if (CommonActivity.isNetworkConnected(act)) {
                // Only group 1 sends a request; any other group multiplies by -1, so group 2 gives
                // -2 and ends in the error-message branch.
                int idGroup = Integer.parseInt(params[0]);
                int resultWS = -1;
                if (idGroup == 1) {
                    try {
                        req.addParam("userName", params[1]);
                        req.addParam("password", params[2]);

                        // deviceId is the "token" stored under
                        // MainActivity.SHAREPREFERENCES_TOKEN, and it is null when no token has
                        // been saved.
                        SharedPreferences shareToken = act
                                .getSharedPreferences(
                                        MainActivity.SHAREPREFERENCES_TOKEN, Context.MODE_PRIVATE);
                        String tokenStr = shareToken.getString(
                                "token", null);
                        req.addParam("deviceId", tokenStr);

                        String msgLog = "username:" + params[1] + ",password:"
                                + params[2];
                        String urlWS = "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl";
                        String funtionName = "doLoginEncryptRSA";
                        resultWS = req.sendRequestWSLogin(urlWS, funtionName,
                                "PinLoginActivity", "doInBackground",
                                params[1], msgLog, act);

                        // Group 1 times resultWS keeps the service's sign, so a negative resultWS
                        // goes to the error-message branch.
                        result = idGroup * resultWS;

                    } catch (Exception e) {
                        // An exception leaves the result at 0, so it is reported the same way as a
                        // missing network.
                        e.printStackTrace();
                    }
                } else {
                    result = idGroup * resultWS;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A positive result counts as a login only when both the gateway error code and the
            // error code are "0".
            if (result > 0) {
                DebugLog.d(req.getResultXML());
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                if (errorCodeGW != null && errorCodeGW.equals("0")
                        && errorCode != null && errorCode.equals("0")) {
                    // Only group 1 is handled here; any other positive result with success codes
                    // just dismisses the progress dialog.
                    if (result == 1) {
                        // A non-empty versionAndroid tag triggers the update check before any
                        // login data is used.
                        String linkChek = req.getTagVal("versionAndroid");
                        String messegeAndroid = "";
                        if (linkChek != null && !linkChek.equals("")) {
                            String versionCurrent = checkVersion();
                            boolean checkupdate = checkUpdateVersion(
                                    versionCurrent, linkChek);
                            if (checkupdate) {
                                // A saved language of "kh" picks the messageAndroidKh tag; any
                                // other value picks messageAndroidEn.
                                if (getLangauge().equals("kh")) {
                                    messegeAndroid = req
                                            .getTagVal("messageAndroidKh");
                                } else {
                                    messegeAndroid = req
                                            .getTagVal("messageAndroidEn");
                                }
                                //show thong bao update version
                                progress.dismiss();
                                showUpdateVersion(messegeAndroid);
                                // Returning here skips the final dismiss, which is why the
                                // progress dialog is dismissed just above.
                                return;
                            }
                        }

                        ArrayList<Staff> listStaff = req.parseXMLToListObject(
                                "staff", Staff.class);
                        ArrayList<Shop> listShop = req.parseXMLToListObject(
                                "shop", Shop.class);
                        String listMenuVSA = "";
                        // substring stops before end, so the closing tag is added back; for
                        // "<components>a</components>" this gives "<components>a" and then the
                        // full block again.
                        int start = req.getResultXML().indexOf("<components>");
                        int end = req.getResultXML().lastIndexOf(
                                "</components>");
                        if (start > -1 && end > -1) {
                            listMenuVSA = req.getResultXML().substring(start,
                                    end);
                            listMenuVSA = listMenuVSA + "</components>";
                        }
                        // The menus block is appended after the components block in the same way;
                        // if components are absent, listMenuVSA holds only menus.
                        start = req.getResultXML().indexOf("<menus>");
                        end = req.getResultXML().lastIndexOf("</menus>");
                        if (start > -1 && end > -1) {
                            listMenuVSA = listMenuVSA
                                    + req.getResultXML().substring(start, end);
                            listMenuVSA = listMenuVSA + "</menus>";
                        }

                        // Login goes ahead only when the first staff entry has a non-empty shopId;
                        // listShop.get(0) below requires at least one shop in the response.
                        if (listStaff != null && listStaff.size() > 0
                                && !listStaff.get(0).getShopId().isEmpty()) {
                            String token = req.getTagVal("token");
                            // The intent extras and the static
                            // LoginActivity.objectIntentMainActivity carry the same values, so
                            // MainActivity can read them from either.
                            Intent postLoginActivity = new Intent(act,
                                    MainActivity.class);
                            postLoginActivity.putExtra("channelTypeId", listShop
                                    .get(0).getChannelTypeId());
                            postLoginActivity.putExtra("province", listShop.get(0)
                                    .getProvince());
                            postLoginActivity.putExtra("shopId", listStaff.get(0)
                                    .getShopId());
                            postLoginActivity.putExtra("shopCode", listShop
                                    .get(0).getShopCode());
                            postLoginActivity.putExtra("shopName", listShop.get(0)
                                    .getName());
                            postLoginActivity.putExtra("shopType", listShop.get(0)
                                    .getShopType());
                            postLoginActivity.putExtra("staffId", listStaff.get(0)
                                    .getStaffId());
                            postLoginActivity.putExtra("staffCode",
                                    listStaff.get(0).getStaffCode());
                            postLoginActivity.putExtra("listMenuVSA",
                                    listMenuVSA);
                            LoginActivity.objectIntentMainActivity = new DataIntentMainActivity();
                            LoginActivity.objectIntentMainActivity
                                    .setChannelTypeId(listShop.get(0)
                                            .getChannelTypeId());
                            LoginActivity.objectIntentMainActivity
                                    .setProvince(listShop.get(0).getProvince());
                            LoginActivity.objectIntentMainActivity
                                    .setShopId(listStaff.get(0).getShopId());
                            LoginActivity.objectIntentMainActivity
                                    .setShopCode(listShop.get(0).getShopCode());
                            LoginActivity.objectIntentMainActivity
                                    .setShopName(listShop.get(0).getName());
                            LoginActivity.objectIntentMainActivity
                                    .setStaffId(listStaff.get(0).getStaffId());
                            LoginActivity.objectIntentMainActivity
                                    .setStaffCode(listStaff.get(0)
                                            .getStaffCode());
                            LoginActivity.objectIntentMainActivity
                                    .setListMenuVSA(listMenuVSA);
                            LoginActivity.objectIntentMainActivity
                                    .setShopType(listShop.get(0).getShopType());

                            // A missing token is sent as an empty extra, and the static object is
                            // left without a token.
                            if (token != null) {
                                LoginActivity.objectIntentMainActivity
                                        .setToken(token);
                                postLoginActivity.putExtra("token", token);
                            } else {
                                postLoginActivity.putExtra("token", "");
                            }

                            // MainActivity is started and this activity finished before the setup
                            // below; that setup still runs because this method continues after
                            // finish.
                            act.startActivity(postLoginActivity);
                            act.finish();
                            try {
                                // The timeout manager is reset to null before the new session's
                                // user is set up.
                                CommonTimeoutManager
                                        .setTimeOutManager(null);

                                // The language code comes from the device default locale, not from
                                // the language file read by getLangauge.
                                String currentLanguage = Locale.getDefault().getLanguage();
                                if (currentLanguage.equals("vi")) {
                                    currentLanguage = "10";
                                } else {
                                    currentLanguage = "11";
                                }
                                // The credentials are trimmed and uppercased before they are
                                // handed to POSUser.getInstance.
                                POSUser.getInstance(tempUsername
                                        .toUpperCase().trim(), tempPassword
                                        .toUpperCase().trim(),
                                        currentLanguage);

                                // close sits in finally so the database is closed even if
                                // createConfigTable throws; any failure in this block is only
                                // logged and does not undo the navigation already started.
                                configTableDataSource = new ConfigTableDataSource(PinLoginActivity.this);
                                configTableDataSource.open();
                                try {
                                    configTableDataSource
                                            .createConfigTable(Constant.CONFIG_TABLE_USER_KEY, listShop
                                                    .get(0).getShopCode());
                                } finally {
                                    configTableDataSource.close();
                                }
                                Log.d("Login", "err : Ghi du lieu vao bang USER thanh cong");
                            } catch (Exception e) {
                                Log.d("Login", "err : khong the tao table config_table");
                                e.printStackTrace();
                            }

                        } else {
                            // Success codes without a usable staff entry are reported as a failed
                            // login.
                            CommonActivity
                                    .createAlertDialog(
                                            act,
                                            getResources()
                                                    .getString(
                                                            R.string.errorLoginFail),
                                            getResources().getString(
                                                    R.string.app_name)).show();
                        }
                    }
                } else {
                    // A non-zero code shows the gateway code in brackets with the service
                    // description, for example "[1] text", or with a generic web-service error
                    // when there is no description.
                    String erroDesCription = req.getErrorDecription();
                    if (erroDesCription != null && !erroDesCription.isEmpty()) {
                        CommonActivity
                                .createAlertDialog(
                                        act,
                                        "["
                                                + req.getErrorCodeGW()
                                                + "] "
                                                + erroDesCription,
                                        getResources().getString(
                                                R.string.app_name)).show();
                    } else {
                        CommonActivity.createAlertDialog(
                                act,
                                "["
                                        + req.getErrorCodeGW()
                                        + "] "
                                        + getResources().getString(
                                        R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name))
                                .show();
                    }

                }

            } else if (result == 0) {
                // Result 0 covers both no network and an exception during the request.
                CommonActivity.createAlertDialog(
                        act,
                        getResources().getString(
                                R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();

            } else {
                // A negative result shows the request's own error message.
                CommonActivity.createAlertDialog(act, req.getErrorMsg(),
                        getResources().getString(R.string.app_name)).show();
            }
            // Dismisses the progress dialog on every path except the update prompt, which returned
            // earlier after dismissing it.
            progress.dismiss();
        }
    }
}
