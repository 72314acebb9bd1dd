/*
 * Collects a four-digit PIN twice from an on-screen keypad. When both entries match, it stores the
 * login name, password and PIN in shared preferences and opens the main screen, passing along the
 * shop and staff details it received. onCreate copies those details from the launching intent and
 * wires the digit buttons to onClick. onClick appends digits through checkPin, lights one
 * indicator per digit, and on the fourth digit hands the code to validate and resets the buffer.
 * validate keeps state across calls: the first call stores the code and the next calls compare
 * against it. The class also holds dotted-version comparison helpers and an AsyncTask that sends a
 * login request, parses staff, shop and menu data from the reply, and opens the main screen.
 */
package com.jalrolix.bss.viettelpos.vtc.login.pin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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

import java.util.ArrayList;
import java.util.Locale;

/**
 * Activity for the keypad screen; it handles the digit and delete buttons itself through
 * View.OnClickListener, while the cancel button gets its own listener in onCreate.
 */
public class PinConfirmActivity extends  Activity implements View.OnClickListener {

    private Button btn_cancel, btn_delete;
    private Button pin_0, pin_1, pin_2, pin_3, pin_4, pin_5, pin_6, pin_7,
            pin_8, pin_9;

    /**
     * Number of digits entered in the current round, kept between 0 and 4; it picks which
     * indicator lights and decides when validate runs.
     */
    private int click_count = 0;

    /**
     * Digits of the current round, built up by checkPin and cleared after the fourth digit or when
     * the last digit is deleted.
     */
    private String pinCode = "";
    /**
     * The first complete entry, kept by validate so the confirmation entry can be compared against
     * it.
     */
    private String oldPinCode = "";
    private ProgressDialog dialogSendSMS;
    private boolean deactivate = false;
    private boolean changePin = false;
    int wrongCount = 0;
    int wrongTimes = 0;
    Boolean isInternetPresent = false;
    /**
     * Static reference to the current instance, set in onCreate; validate and CallWSAsynTask start
     * activities and call finish through it, so it must be set before either runs.
     */
    public static Activity act;
    boolean isOnDailog = false;
    String oldLevel = "";
    String newLevel = "";
    private ImageView pin_image_1, pin_image_2, pin_image_3, pin_image_4;
    private TextView textView_title, textView_message;
    private SharePreferenceUtils utils;
    private TelephonyManager tele;
    /**
     * Session values copied from the intent extras in onCreate and forwarded unchanged to the main
     * screen by validate.
     */
    String user, password, staffCode, staffId, channelTypeId, shopId,
            shopCode, shopName, province, shopType, tokenOut, strListMenuVSA;
    Bundle bun;
    private String tempUsername;
    private String tempPassword;
    private ConfigTableDataSource configTableDataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_by_pin);
        act = this;

        // getExtras returns null when the intent carries no extras, and the getString calls below
        // would then throw, so the launching screen must always supply a bundle.
        bun = getIntent().getExtras();

        user = bun.getString("user");
        password = bun.getString("password");
        tokenOut = bun.getString("tokenOut");
        shopCode = bun.getString("shopCode");
        shopId = bun.getString("shopId");
        staffCode = bun.getString("staffCode");
        staffId = bun.getString("staffId");
        shopName = bun.getString("shopName");
        channelTypeId = bun.getString("channelTypeId");
        province = bun.getString("province");
        shopType = bun.getString("shopType");
        strListMenuVSA = bun.getString("strListMenuVSA");

        // Each digit button's tag supplies the character that checkPin appends; the button's view
        // id decides which tag is read.
        pin_1 = (Button) findViewById(R.id.pin_1);
        pin_1.setOnClickListener(this);
        pin_2 = (Button) findViewById(R.id.pin_2);
        pin_2.setOnClickListener(this);
        pin_3 = (Button) findViewById(R.id.pin_3);
        pin_3.setOnClickListener(this);
        pin_4 = (Button) findViewById(R.id.pin_4);
        pin_4.setOnClickListener(this);
        pin_5 = (Button) findViewById(R.id.pin_5);
        pin_5.setOnClickListener(this);
        pin_6 = (Button) findViewById(R.id.pin_6);
        pin_6.setOnClickListener(this);
        pin_7 = (Button) findViewById(R.id.pin_7);
        pin_7.setOnClickListener(this);
        pin_8 = (Button) findViewById(R.id.pin_8);
        pin_8.setOnClickListener(this);
        pin_9 = (Button) findViewById(R.id.pin_9);
        pin_9.setOnClickListener(this);
        pin_0 = (Button) findViewById(R.id.pin_0);
        pin_0.setOnClickListener(this);

        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        // Cancel returns to the login screen only while the button shows text; its text is cleared
        // just below, so taps do nothing while it stays empty.
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!btn_cancel.getText().equals("")) {
                    Intent intent = new Intent(getApplicationContext(),
                            LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        });
        // Empty cancel text also makes onBackPressed call finishAffinity, so the two behaviours
        // are tied to this one value.
        btn_cancel.setText("");

        pin_image_1 = (ImageView) findViewById(R.id.pin_image_1);
        pin_image_2 = (ImageView) findViewById(R.id.pin_image_2);
        pin_image_3 = (ImageView) findViewById(R.id.pin_image_3);
        pin_image_4 = (ImageView) findViewById(R.id.pin_image_4);

        textView_title = (TextView) findViewById(R.id.textView_title);
        textView_message = (TextView) findViewById(R.id.textView_message);
        // The title starts as the set-new-PIN prompt; validate switches it to the confirm prompt
        // after the first complete entry.
        textView_title.setText(getResources().getString(R.string.set_new_pin_code));



    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // The delete button removes the last digit; every other view routed here is treated as a
        // digit key.
        if (v.getId() == R.id.btn_delete) {

            // Nothing happens when the buffer is already empty, so click_count cannot drop below
            // 0.
            if (pinCode.length() > 0) {

                // The current length picks the indicator to reset, and click_count is set to the
                // new length; for example, with "123" the third indicator is cleared, click_count
                // becomes 2, and pinCode becomes "12".
                switch (pinCode.length()) {
                    case 1:
                        pin_image_1.setImageResource(R.drawable.pin_defualt_icon);
                        click_count = 0;
                        break;
                    case 2:
                        pin_image_2.setImageResource(R.drawable.pin_defualt_icon);
                        click_count = 1;
                        break;
                    case 3:
                        pin_image_3.setImageResource(R.drawable.pin_defualt_icon);
                        click_count = 2;
                        break;
                    case 4:
                        pin_image_4.setImageResource(R.drawable.pin_defualt_icon);
                        click_count = 3;
                        break;

                    default:
                        break;
                }
                // When the count reaches 0 the buffer is cleared outright instead of being trimmed
                // by one character.
                if (click_count == 0) {
                    pinCode = "";
                } else {
                    pinCode = pinCode.substring(0, pinCode.length() - 1);
                }

            }

        } else {
            // click_count only ever holds values 0 to 4 here, so this branch runs on every digit
            // tap, counting the tap and appending its digit.
            if (click_count >= 0) {
                click_count++;
                checkPin(v.getId());
            }
            // Lights the indicator for the new count; at 4 the full code goes to validate. For
            // example, taps 1, 2, 3, 4 give pinCode "1234", which is validated before click_count
            // and pinCode return to 0 and "".
            switch (click_count) {
                case 1:
                    pin_image_1
                            .setImageResource(R.drawable.pin_inserted_icon);
                    break;

                case 2:
                    pin_image_2
                            .setImageResource(R.drawable.pin_inserted_icon);
                    break;

                case 3:
                    pin_image_3
                            .setImageResource(R.drawable.pin_inserted_icon);
                    break;

                case 4:
                    pin_image_4
                            .setImageResource(R.drawable.pin_inserted_icon);
                    // validate gets the finished code before the reset below, and it calls
                    // setImageToDefault, so the fourth indicator is cleared right after it lights.
                    validate(pinCode);
                    click_count = 0;
                    pinCode = "";
                    break;

                default:

                    break;
            }

        }
    }

    /**
     * False until the first complete entry; it is never set back to false in this class, so after
     * a mismatch only the confirmation entry is retried.
     */
    boolean checkConfirm = false;

    /**
     * Appends the tag of the pressed digit button to pinCode, with the view id choosing the
     * button; an id that matches no digit adds nothing, and the method returns true whatever it
     * appended.
     */
    public boolean checkPin(int pinId) {
        switch (pinId) {
            case R.id.pin_1:
                pin_0.getTag();
                pinCode = pinCode + pin_1.getTag();
                break;
            case R.id.pin_2:
                pinCode = pinCode + pin_2.getTag();
                break;
            case R.id.pin_3:
                pinCode = pinCode + pin_3.getTag();
                break;
            case R.id.pin_4:
                pinCode = pinCode + pin_4.getTag();
                break;
            case R.id.pin_5:
                pinCode = pinCode + pin_5.getTag();
                break;
            case R.id.pin_6:
                pinCode = pinCode + pin_6.getTag();
                break;
            case R.id.pin_7:
                pinCode = pinCode + pin_7.getTag();
                break;
            case R.id.pin_8:
                pinCode = pinCode + pin_8.getTag();
                break;
            case R.id.pin_9:
                pinCode = pinCode + pin_9.getTag();
                break;
            case R.id.pin_0:
                pinCode = pinCode + pin_0.getTag();
            default:
                break;
        }
        return true;
    }

    /**
     * Counts confirmation entries that did not match the first entry; when it goes above 5,
     * validate clears the stored preferences and sends the user back to login.
     */
    private int countWrongPin = 0;

    // The first entry is stored; the second entry must match it to save the PIN.
    public void validate(String pin) {
        try {
            // First complete entry: remember it and prompt for the same code again.
            if (!checkConfirm) {
                checkConfirm = true;
                oldPinCode = pin;
                textView_title.setText(getResources().getString(R.string.confirm_pin_code));

            } else {
                // A matching confirmation saves the login name, password and PIN under fixed
                // preference keys, then builds the intent for the main screen from the session
                // fields.
                if (oldPinCode.equals(pin)) {
                    Utils.setStringSharedPreferences(act, "LOGIN_NAME", user);
                    Utils.setStringSharedPreferences(act, "LOGIN_PASS", password);
                    Utils.setStringSharedPreferences(act, "LOGIN_PIN", pin);
                    Intent i = new Intent(act, MainActivity.class);
                    i.putExtra("channelTypeId", channelTypeId);
                    i.putExtra("province", province);
                    i.putExtra("shopId", shopId);
                    i.putExtra("shopCode", shopCode);
                    i.putExtra("shopName", shopName);
                    i.putExtra("staffId", staffId);
                    i.putExtra("staffCode", staffCode);
                    i.putExtra("listMenuVSA", strListMenuVSA);
                    i.putExtra("shopType", shopType);
                    // The same values are also placed in a fresh static holder on LoginActivity,
                    // replacing any earlier instance.
                    LoginActivity.objectIntentMainActivity = new DataIntentMainActivity();
                    LoginActivity.objectIntentMainActivity.setChannelTypeId(channelTypeId);
                    LoginActivity.objectIntentMainActivity.setProvince(province);
                    LoginActivity.objectIntentMainActivity.setShopId(shopId);
                    LoginActivity.objectIntentMainActivity.setShopCode(shopCode);
                    LoginActivity.objectIntentMainActivity.setShopName(shopName);
                    LoginActivity.objectIntentMainActivity.setStaffId(staffId);
                    LoginActivity.objectIntentMainActivity.setStaffCode(staffCode);
                    LoginActivity.objectIntentMainActivity.setListMenuVSA(strListMenuVSA);
                    LoginActivity.objectIntentMainActivity.setShopType(shopType);
                    // With no token, the intent gets an empty string and the holder's token is
                    // left unset.
                    if (tokenOut != null) {
                        LoginActivity.objectIntentMainActivity.setToken(tokenOut);
                        i.putExtra("token", tokenOut);
                    } else {
                        i.putExtra("token", "");
                    }

                    act.startActivity(i);
                    act.finish();

                } else {
                    // A mismatch vibrates for 500 ms and shows a toast with the wrong-entry count.
                    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    v.vibrate(500);
                    // The count is shown before it is incremented, so the first mismatch message
                    // ends in " 0".
                    showMessage(getResources().getString(R.string.incorrect_pin_code) + " " + countWrongPin);
                    countWrongPin++;
                    // Traced: the sixth mismatch raises the count to 6, which is greater than 5,
                    // so stored preferences are cleared through Utils.clearSharePreference and the
                    // login screen replaces this one.
                    if (countWrongPin > 5) {
                        Utils.clearSharePreference(act);
                        Intent i = new Intent(act, LoginActivity.class);
                        act.startActivity(i);
                        act.finish();

                    }

                }
            }

            // Runs after both branches, so all four indicators go back to the empty icon for the
            // next round.
            setImageToDefault();

        } catch (Exception e) {
            Log.e("PassTranformer", e.getMessage());
        }

    }

    /**
     * Short toast built on the application context, so it does not depend on this activity's
     * window.
     */
    public void showMessage(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Enables or disables the ten digit keys and the delete key together; the cancel button is
     * left unchanged.
     */
    public void enablePinClick(boolean isEnable) {
        if (isEnable) {
            pin_1.setEnabled(true);
            pin_2.setEnabled(true);
            pin_3.setEnabled(true);
            pin_4.setEnabled(true);
            pin_5.setEnabled(true);
            pin_6.setEnabled(true);
            pin_7.setEnabled(true);
            pin_8.setEnabled(true);
            pin_9.setEnabled(true);
            pin_0.setEnabled(true);
            btn_delete.setEnabled(true);
        } else {
            pin_1.setEnabled(false);
            pin_2.setEnabled(false);
            pin_3.setEnabled(false);
            pin_4.setEnabled(false);
            pin_5.setEnabled(false);
            pin_6.setEnabled(false);
            pin_7.setEnabled(false);
            pin_8.setEnabled(false);
            pin_9.setEnabled(false);
            pin_0.setEnabled(false);
            btn_delete.setEnabled(false);
        }
    }

    /**
     * super.onBackPressed finishes this activity; with the cancel text empty, finishAffinity also
     * finishes the activities below it in the same task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (btn_cancel.getText().equals("")) {
            finishAffinity();
        }
    }

    /**
     * Resets all four entry indicators to the empty icon, whatever their current state.
     */
    public void setImageToDefault() {
        pin_image_1.setImageResource(R.drawable.pin_defualt_icon);
        pin_image_2.setImageResource(R.drawable.pin_defualt_icon);
        pin_image_3.setImageResource(R.drawable.pin_defualt_icon);
        pin_image_4.setImageResource(R.drawable.pin_defualt_icon);
    }

    /**
     * Any parse failure, such as a non-numeric, empty or null string, gives 0; for example, "2a"
     * gives 0 and "12" gives 12.
     */
    public Integer parseStringToInt(String value) {
        Integer iReturn = 0;
        try {
            iReturn = Integer.parseInt(value);
        } catch (Exception e) {
            Log.e("error: ", e.toString());
            iReturn = 0;
        }
        return iReturn;
    }

    /**
     * Reads the saved language code through SetupLanguage; any failure gives an empty string,
     * which onPostExecute treats as a language other than "kh".
     */
    public String getLangauge() {
        String langauge = "";
        try {
            langauge = new SetupLanguage().readFromFile(getApplicationContext());
        } catch (Exception e) {
            Log.e("error: ", e.toString());
            langauge = "";
        }
        return langauge;
    }

    /**
     * Returns true only when the server version is greater at the first of up to three dotted
     * parts that differ. For example, "1.2.3" against "1.2.4" gives true, "1.3" against "1.2.9"
     * gives false, and "1.2" against "1.2.1" gives false because a third part is compared only
     * when both have one. Both arguments must be non-null.
     */
    public boolean checkUpdateVersion(String appVerison, String serverVersion) {
        boolean result = false;
        String[] resultApp = null;
        String[] resultServer = null;
        int resultAppLength = 0;
        int resultServerLength = 0;
        String app = "";
        String server = "";
        resultApp = appVerison.split("\\.");
        resultServer = serverVersion.split("\\.");
        resultAppLength = resultApp.length;
        resultServerLength = resultServer.length;
        if (resultApp != null && resultServer != null && resultAppLength >= 1
                && resultServerLength >= 1) {
            app = resultApp[0];
            server = resultServer[0];
            // Equal first parts move the comparison to the second part; otherwise the result is
            // true only if the server part is larger.
            if (parseStringToInt(server).equals(parseStringToInt(app))) {
                if (resultAppLength >= 2 && resultServerLength >= 2) {
                    app = resultApp[1];
                    server = resultServer[1];
                    if (parseStringToInt(server).equals(parseStringToInt(app))) {
                        // When both versions have two equal parts but either lacks a third, the
                        // result is false.
                        if (resultAppLength >= 3 && resultServerLength >= 3) {
                            app = resultApp[2];
                            server = resultServer[2];
                            if (parseStringToInt(server).equals(parseStringToInt(app))) {
                                result = false;
                            } else if (parseStringToInt(server) > parseStringToInt(app)) {
                                result = true;
                            } else {
                                result = false;
                            }

                        } else {
                            result = false;
                        }

                    } else if (parseStringToInt(server) > parseStringToInt(app)) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else if (parseStringToInt(server) > parseStringToInt(app)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;

    }

    /**
     * Returns the installed package's versionName, or an empty string if the lookup throws.
     */
    public String checkVersion() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pInfo.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A dialog that cannot be dismissed, with one button that opens the store page through
     * ACTION_VIEW and then finishes this activity.
     */
    public void showUpdateVersion(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(R.string.updateversion);
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Update",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jalrolix.bss.viettelpos.vtc"));
                        startActivity(browse);
                        finish();
                    }
                });

        alertDialog.show();
    }


    /**
     * Result codes from doInBackground drive onPostExecute: a positive value means the call
     * returned and the reply is checked, 0 means no network or an exception, and a negative value
     * shows the request's error message.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        /**
         * Both fields are built from the static act when the task is created, and the constructor
         * shows the progress dialog, so the task must be created on the UI thread after onCreate.
         */
        private RequestGatewayWS req = new RequestGatewayWS(act);
        private ProgressDialog progress = new ProgressDialog(act);

        public CallWSAsynTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(act.getResources()
                    .getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            // arg0[0] is a mode flag where 1 means login; in that case arg0[1] and arg0[2] carry
            // the user name and password.
            int isExcute = 0;
            int result = -1;
            // Without a network the mode stays 0, so the result is 0 times -1, which is 0, and
            // onPostExecute shows the network-access error.
            if (CommonActivity.isNetworkConnected(act)) {
                isExcute = Integer.parseInt(arg0[0]);
                if (isExcute == 1) {

                    try {

                        req.addParam("userName", arg0[1]);
                        req.addParam("password", arg0[2]);
                        // The device id comes from the token preferences file named by
                        // MainActivity.SHAREPREFERENCES_TOKEN, and is null when no token is
                        // stored.
                        SharedPreferences exportData = act.getSharedPreferences(MainActivity.SHAREPREFERENCES_TOKEN, MODE_PRIVATE);
                        String token = exportData.getString("token", null);
                        req.addParam("deviceId", token);

                        String msgLog = "username:" + arg0[1] + ","
                                + "password:" + arg0[2];
                        result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "doLoginEncryptRSA", "PinConfirmActivity",
                                "doInBackground", msgLog, act);
                        // Mode 1 leaves the sendRequestWS result unchanged, and any exception
                        // gives 0.
                        result = isExcute * result;
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = 0;
                    }
                } else {
                    // Other modes give the mode times -1; for example, "2" gives -2, which shows
                    // the request's error message, and "0" gives 0.
                    result = isExcute * result;
                }
                return result;

            } else {
                result = isExcute * result;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The reply counts as a success only when both the gateway error code and the service
            // error code are "0".
            if (result > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                if (errorCodeGW != null && errorCodeGW.equals("0") && errorCode != null
                        && "0".equals(errorCode)) {
                    if (result == 1) {
                        String arr[] = null;
                        String arrLine[] = null;
                        String version = "";
                        // The version is the part after the first colon in the first comma piece,
                        // and is read only when there are at least two comma pieces; for example,
                        // "v:2.1.0,x" gives "2.1.0".
                        arr = req.getTagVal("version").split(",");
                        if (arr != null && arr.length > 1) {
                            arrLine = arr[0].split(":");
                            if (arrLine != null && arrLine.length > 1) {
                                version = arrLine[1];
                            }
                        }

                        if (version != null && !version.equals("")) {
                            String appVersion = checkVersion();
                            // A newer server version dismisses the progress dialog here, because
                            // the return below skips the dismiss at the end, and shows the update
                            // dialog before any login data is parsed.
                            if (checkUpdateVersion(appVersion, version) == true) {

                                String message = "";
                                // The language code "kh" chooses messageKh; anything else,
                                // including an empty code, chooses messageEn.
                                if (getLangauge().equals("kh")) {
                                    message = req.getTagVal("messageKh");
                                } else {
                                    message = req.getTagVal("messageEn");
                                }
                                progress.dismiss();
                                showUpdateVersion(message);
                                return;
                            }
                        }

                        ArrayList<Staff> arrStaffs = req.parseXMLToListObject(
                                "staff", Staff.class);
                        ArrayList<Shop> arrShops = req.parseXMLToListObject(
                                "shop", Shop.class);

                        String listMenu = "";
                        // Takes the text from the first opening components tag up to the last
                        // closing one; substring leaves out the end tag, so it is appended again.
                        // The menus block is handled the same way, and listMenu stays empty if
                        // neither block is found.
                        int componentsStart = req.getResultXML().indexOf("<components>");
                        int componentsEnd = req.getResultXML().lastIndexOf("</components>");
                        if (componentsStart > -1 && componentsEnd > -1) {
                            String components = req.getResultXML().substring(componentsStart,
                                    componentsEnd);
                            components += "</components>";
                            listMenu = components;
                        }
                        int menusStart = req.getResultXML().indexOf("<menus>");
                        int menusEnd = req.getResultXML().lastIndexOf("</menus>");
                        if (menusStart > -1 && menusEnd > -1) {
                            String menus = req.getResultXML().substring(menusStart,
                                    menusEnd);
                            menus += "</menus>";
                            listMenu += menus;
                        }

                        // Needs the first staff record to have a non-empty shop id; shop fields
                        // are read from arrShops.get(0), so the reply must also contain at least
                        // one shop.
                        if (arrStaffs != null && arrStaffs.size() > 0
                                && !arrStaffs.get(0).getShopId().isEmpty()) {
                            String mToken = req.getTagVal("token");
                            Intent i = new Intent(act, MainActivity.class);
                            i.putExtra("channelTypeId", arrShops.get(0).getChannelTypeId());
                            i.putExtra("province", arrShops.get(0).getProvince());
                            i.putExtra("shopId", arrStaffs.get(0).getShopId());
                            i.putExtra("shopCode", arrShops.get(0).getShopCode());
                            i.putExtra("shopName", arrShops.get(0).getName());
                            i.putExtra("staffId", arrStaffs.get(0).getStaffId());
                            i.putExtra("staffCode", arrStaffs.get(0).getStaffCode());
                            i.putExtra("listMenuVSA", listMenu);
                            if (mToken != null) {
                                i.putExtra("token", mToken);
                            } else {
                                i.putExtra("token", "");
                            }
                            // The main screen is started before the local setup below, so failures
                            // in that setup are only logged and do not stop the login.
                            act.startActivity(i);
                            act.finish();

                            try {
                                // Resets the timeout manager and initializes POSUser with
                                // upper-cased, trimmed credentials; langID is "10" when the
                                // default locale language is "vi" and "11" otherwise.
                                CommonTimeoutManager.setTimeOutManager(null);
                                String langID = "11";
                                if (Locale.getDefault().getLanguage().equals("vi")) {
                                    langID = "10";
                                }
                                POSUser.getInstance(
                                        tempUsername.toUpperCase().trim(),
                                        tempPassword.toUpperCase().trim(),
                                        langID);
                                configTableDataSource = new ConfigTableDataSource(PinConfirmActivity.this);

                                configTableDataSource.open();

                                // The finally block makes sure the config database is closed even
                                // when writing the shop code fails.
                                try {
                                    configTableDataSource.createConfigTable(Constant.CONFIG_TABLE_USER_KEY, arrShops.get(0).getShopCode());
                                } finally {
                                    configTableDataSource.close();
                                }
                                Log.d("Login", "err : Ghi du lieu vao bang USER thanh cong");
                            } catch (Exception e) {
                                Log.d("Login", "err : khong the tao table config_table");
                                e.printStackTrace();
                            }
                        } else {
                            // A reply without a usable staff record shows the login-failure alert
                            // and stays on this screen.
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

                    // On a gateway or service error, the description is shown with the gateway
                    // code in brackets, or a generic web-service error is shown if there is no
                    // description.
                    String des = req.getErrorDecription();
                    if (des != null && !des.isEmpty()) {
                        CommonActivity.createAlertDialog(act,
                                "[" + req.getErrorCodeGW() + "] " + des,
                                getResources().getString(R.string.app_name))
                                .show();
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
                // A result of 0 means there was no network or the request threw an exception.
                CommonActivity.createAlertDialog(act,
                        getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                // A negative result shows whatever error message the request object holds.
                CommonActivity.createAlertDialog(act, req.getErrorMsg(),
                        getResources().getString(R.string.app_name)).show();
            }

            // Dismisses the progress dialog on every path except the early return for an update
            // prompt, which dismisses it itself.
            progress.dismiss();

        }
    }
}
