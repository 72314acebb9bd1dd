/*
 * Runs the sign-in screen: it checks location permission, wires the username and password form and
 * the language radios, and sends the credentials to a gateway web service on a background task. On
 * launch it first looks for a cached session in the static objectIntentMainActivity, or for a
 * stored login name and password, and when either is found it forwards at once to MainActivity or
 * to the PIN login screen. A submitted login goes through validate, password encryption and
 * CallWSAsynTask. Its onPostExecute either forces an app update, reports the gateway error, or
 * parses staff, shop and menu data and opens confirmSetLoginCode. That dialog routes either
 * straight to MainActivity or to PIN setup, and it saves the LOGIN_NAME preference that
 * checkDisplay reads, together with LOGIN_PASS, on later launches.
 */
package com.jalrolix.bss.viettelpos.vtc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalrolix.bss.pos.SQLite.database.ConfigTableDataSource;
import com.jalrolix.bss.pos.commons.CommonTimeoutManager;
import com.jalrolix.bss.pos.instance.POSUser;
import com.jalrolix.bss.pos.utils.LanguageUtils;
import com.jalrolix.bss.pos.utils.SharePreferenceUtils;
import com.jalrolix.bss.pos.utils.Utils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.DataIntentMainActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Shop;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Staff;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.Constant;
import com.jalrolix.bss.viettelpos.vtc.commons.SetupLanguage;
import com.jalrolix.bss.viettelpos.vtc.login.pin.PinConfirmActivity;
import com.jalrolix.bss.viettelpos.vtc.login.pin.PinLoginActivity;
import com.jalrolix.bss.viettelpos.vtc.utils.RuntimePermissionLocation;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Serves as its own click listener for the login button and the PIN label, and as its own checked
 * listener for the show-password box. The two language radios get anonymous listeners instead.
 */
public class LoginActivity extends Activity implements OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static String LOG_TAG = LoginActivity.class.getName();
    private EditText edtUserName, edtPassword;
    private Button btnLogin;
    private TextView inputPin;
    String description = "";
    String forceUpgrade = "";
    String version = "";
    /**
     * user holds the uppercased login name and pass holds the encrypted password. Both are set in
     * onClick and read again after the service answers, in onPostExecute and confirmSetLoginCode.
     */
    String user = "";
    String pass = "";

    /**
     * Set in onCreate to the newest instance. It serves as the Context for dialogs, preferences
     * and the request object, including from inside CallWSAsynTask.
     */
    public static Activity act;
    private TelephonyManager tele;
    private ConfigTableDataSource configTableDataSource;
    /**
     * Holds the result of the latest location permission check; both onCreate and
     * onRequestPermissionsResult refresh it.
     */
    private boolean flagPermission;

    private CheckBox checkBox_show_password;
    private RadioButton radio_en,radio_kh;
    /**
     * Wraps the stored language choice that picks the initial radio and that the radio listeners
     * overwrite.
     */
    private SharePreferenceUtils sharedPreferences;
    private String actionType = "";

    public static Activity getInstance() {
        return act;
    }

    /**
     * Static, so it outlives this activity. Once the confirm dialog's close button fills it, every
     * later onCreate or permission result in the same process skips the form and forwards straight
     * to MainActivity with these values.
     */
    public static DataIntentMainActivity objectIntentMainActivity = null;
    public static boolean isApp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored language is applied before setContentView so that the inflated layout picks
        // up strings in that locale.
        CommonActivity.ChangeLanguage(this);
        setContentView(R.layout.login_layout);
        this.act = this;
        flagPermission = RuntimePermissionLocation.CheckingPermissionIsEnabledOrNot(this);
        // Without location permission nothing else is wired here. Setup resumes in
        // onRequestPermissionsResult once the user answers the request.
        if (!flagPermission) {
            RuntimePermissionLocation.requestReadAndPermission(this.act);
        } else {

            // A cached session from an earlier close-button route rebuilds the same extras
            // MainActivity received then, without contacting the service.
            if (objectIntentMainActivity != null) {
                final Intent intent = new Intent(act, MainActivity.class);
                intent.putExtra("channelTypeId", objectIntentMainActivity.getChannelTypeId());
                intent.putExtra("province", objectIntentMainActivity.getProvince());
                intent.putExtra("shopId", objectIntentMainActivity.getShopId());
                intent.putExtra("shopCode", objectIntentMainActivity.getShopCode());
                intent.putExtra("shopName", objectIntentMainActivity.getShopName());
                intent.putExtra("staffId", objectIntentMainActivity.getStaffId());
                intent.putExtra("staffCode", objectIntentMainActivity.getStaffCode());
                intent.putExtra("listMenuVSA", objectIntentMainActivity.getListMenuVSA());
                intent.putExtra("token", objectIntentMainActivity.getToken());
                intent.putExtra("account", objectIntentMainActivity.getAccount());
                intent.putExtra("shopType", objectIntentMainActivity.getShopType());

                startActivity(intent);
                // finish() does not end onCreate, so the view wiring below still runs on the
                // finishing instance.
                finish();
            } else {
                // May itself start PinLoginActivity and finish when both a login name and a
                // password are stored.
                checkDisplay();
            }

            Log.d("onResume: ", getIntent().getDataString() + "");
            edtUserName = (EditText) findViewById(R.id.edtUserName);
            edtPassword = (EditText) findViewById(R.id.edtPassword);
            btnLogin = (Button) findViewById(R.id.btnLogin);
            inputPin = findViewById(R.id.tvPincode);
            checkBox_show_password = findViewById(R.id.checkBox_show_password);
            checkBox_show_password.setOnCheckedChangeListener(this);
            radio_kh = findViewById(R.id.radio_kh);
            radio_en = findViewById(R.id.radio_en);

            btnLogin.setOnClickListener(this);
            inputPin.setOnClickListener(this);

            tele = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

            // These extras come from the intent that opened the screen. For each of the three
            // known action types, a flag goes into the shared click file, and a type-specific file
            // gets a check flag plus the account extra, all under keys MainActivity defines.
            // Matching ignores case, and a missing or unknown actionType writes nothing.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String actionType1 = extras.getString("actionType");
                if (actionType1 != null) {
                    if (actionType1.equalsIgnoreCase("UPDATE_TASK")) {
                        SharedPreferences preferences = getSharedPreferences(
                                MainActivity.SHAREPREFERENCES_CLICK_NOTI, MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString(MainActivity.KEY_CLICK_UPDATE, "OK");
                        editor.apply();

                        preferences = getSharedPreferences(
                                MainActivity.SHAREPREFERENCES_CLICK_NOTI_UPDATE, MODE_PRIVATE);
                        editor = preferences.edit();
                        editor.putString(MainActivity.KEY_SHAREPREFERCES_CHECK, "OK");
                        editor.putString(MainActivity.KEY_ACCOUNT_CLICK_NOTI,
                                extras.getString("account"));
                        editor.apply();
                    }
                    if (actionType1.equalsIgnoreCase("REQUEST_CONFIG")) {
                        SharedPreferences preferences = getSharedPreferences(
                                MainActivity.SHAREPREFERENCES_CLICK_NOTI, MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString(MainActivity.KEY_CLICK_REQUEST, "OK");
                        editor.apply();

                        preferences = getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_REQUEST_CONFIG, MODE_PRIVATE);
                        editor = preferences.edit();
                        editor.putString(MainActivity.KEY_SHAREPREFERCES_CHECK, "OK");
                        editor.putString(MainActivity.KEY_ACCOUNT_CLICK_NOTI, extras.getString("account"));
                        editor.apply();
                    }
                    if (actionType1.equalsIgnoreCase("ASSIGN_TASK_FOR_TEAM")) {
                        SharedPreferences preferences = getSharedPreferences(
                                MainActivity.SHAREPREFERENCES_CLICK_NOTI, MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString(MainActivity.KEY_CLICK_ASSIGN_TASK_FOR_TEAM, "OK");
                        editor.apply();

                        preferences = getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_KEY_CLICK_ASSIGN_TASK_FOR_TEAM, MODE_PRIVATE);
                        editor = preferences.edit();
                        editor.putString(MainActivity.KEY_SHAREPREFERCES_CHECK, "OK");
                        editor.putString(MainActivity.KEY_ACCOUNT_CLICK_NOTI, extras.getString("account"));
                        editor.apply();
                    }
                }
            }

            SharedPreferences preferences = getSharedPreferences("smartphone_preferences", Context.MODE_PRIVATE);
            if (preferences != null) {
                preferences.getString("login_name", "");
            }

            sharedPreferences = new SharePreferenceUtils(LoginActivity.this);
            // The stored language picks the initial radio. kh in any letter case selects Khmer;
            // every other value, including empty, selects English.
            if(sharedPreferences.getLanguage().toLowerCase().equals("kh")){
                radio_kh.setChecked(true);
            }else {
                radio_en.setChecked(true);
            }

            // Listeners are attached only after the initial setChecked, so the starting selection
            // does not fire a language change and restart.
            radio_en.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Checked stores en and unchecked stores kh. The chosen code is then applied
                    // and the activity recreated, so every string reloads in the new language.
                    if(b){
                        radio_en.setChecked(true);
                        sharedPreferences.putLanguage("en");
                    }else {
                        radio_kh.setChecked(true);
                        sharedPreferences.putLanguage("kh");
                    }

                    LanguageUtils.setLanguage(LoginActivity.this,sharedPreferences.getLanguage());
                    LoginActivity.this.restartActivity();
                }
            });

            // Mirror of the English listener: checked stores kh and unchecked stores en, then the
            // language is applied and the activity restarted.
            radio_kh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b){
                        radio_kh.setChecked(true);
                        sharedPreferences.putLanguage("kh");
                    }else {
                        radio_en.setChecked(true);
                        sharedPreferences.putLanguage("en");
                    }
                    LanguageUtils.setLanguage(LoginActivity.this,sharedPreferences.getLanguage());
                    LoginActivity.this.restartActivity();
                }
            });


        }

    }

    /**
     * Copies the actionType extra of a later intent into the field. It is null when the extra is
     * absent.
     */
    public void handleIntent(Intent intent) {
        actionType = intent.getStringExtra("actionType");

        Log.d("handleIntent: ", String.valueOf(actionType));

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request code is handled. If permission is still refused, an alert is
        // shown and the form stays unwired. Otherwise this branch repeats the onCreate setup step
        // for step, so changes to one copy must be made in both.
        switch (requestCode) {
            case RuntimePermissionLocation.REQUEST_LOCATION: {
                // Rechecked against act, the instance saved in onCreate.
                flagPermission = RuntimePermissionLocation.CheckingPermissionIsEnabledOrNot(this.act);

                if (!flagPermission) {
                    // A refusal leaves the form without listeners; this alert is the only
                    // feedback.
                    Dialog dialog = CommonActivity.createAlertDialogPermission(this.act, "Please! alow permission location", getResources().getString(R.string.app_name));
                    dialog.show();


                } else {

                    if (objectIntentMainActivity != null) {
                        final Intent intent = new Intent(act, MainActivity.class);
                        intent.putExtra("channelTypeId", objectIntentMainActivity.getChannelTypeId());
                        intent.putExtra("province", objectIntentMainActivity.getProvince());
                        intent.putExtra("shopId", objectIntentMainActivity.getShopId());
                        intent.putExtra("shopCode", objectIntentMainActivity.getShopCode());
                        intent.putExtra("shopName", objectIntentMainActivity.getShopName());
                        intent.putExtra("staffId", objectIntentMainActivity.getStaffId());
                        intent.putExtra("staffCode", objectIntentMainActivity.getStaffCode());
                        intent.putExtra("listMenuVSA", objectIntentMainActivity.getListMenuVSA());
                        intent.putExtra("token", objectIntentMainActivity.getToken());
                        intent.putExtra("account", objectIntentMainActivity.getAccount());
                        intent.putExtra("shopType", objectIntentMainActivity.getShopType());

                        startActivity(intent);
                        finish();
                    } else {
                        checkDisplay();
                    }

                    Log.d("onResume: ", getIntent().getDataString() + "");
                    edtUserName = (EditText) findViewById(R.id.edtUserName);
                    edtPassword = (EditText) findViewById(R.id.edtPassword);
                    btnLogin = (Button) findViewById(R.id.btnLogin);
                    inputPin = findViewById(R.id.tvPincode);
                    checkBox_show_password = findViewById(R.id.checkBox_show_password);
                    checkBox_show_password.setOnCheckedChangeListener(this);
                    radio_kh = findViewById(R.id.radio_kh);
                    radio_en = findViewById(R.id.radio_en);

                    btnLogin.setOnClickListener(this);
                    inputPin.setOnClickListener(this);

                    tele = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

                    Bundle extras = getIntent().getExtras();
                    if (extras != null) {
                        String actionType1 = extras.getString("actionType");
                        if (actionType1 != null) {
                            if (actionType1.equalsIgnoreCase("UPDATE_TASK")) {
                                SharedPreferences preferences = getSharedPreferences(
                                        MainActivity.SHAREPREFERENCES_CLICK_NOTI, MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString(MainActivity.KEY_CLICK_UPDATE, "OK");
                                editor.apply();

                                preferences = getSharedPreferences(
                                        MainActivity.SHAREPREFERENCES_CLICK_NOTI_UPDATE, MODE_PRIVATE);
                                editor = preferences.edit();
                                editor.putString(MainActivity.KEY_SHAREPREFERCES_CHECK, "OK");
                                editor.putString(MainActivity.KEY_ACCOUNT_CLICK_NOTI,
                                        extras.getString("account"));
                                editor.apply();
                            }
                            if (actionType1.equalsIgnoreCase("REQUEST_CONFIG")) {
                                SharedPreferences preferences = getSharedPreferences(
                                        MainActivity.SHAREPREFERENCES_CLICK_NOTI, MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString(MainActivity.KEY_CLICK_REQUEST, "OK");
                                editor.apply();

                                preferences = getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_REQUEST_CONFIG, MODE_PRIVATE);
                                editor = preferences.edit();
                                editor.putString(MainActivity.KEY_SHAREPREFERCES_CHECK, "OK");
                                editor.putString(MainActivity.KEY_ACCOUNT_CLICK_NOTI, extras.getString("account"));
                                editor.apply();
                            }
                            if (actionType1.equalsIgnoreCase("ASSIGN_TASK_FOR_TEAM")) {
                                SharedPreferences preferences = getSharedPreferences(
                                        MainActivity.SHAREPREFERENCES_CLICK_NOTI, MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString(MainActivity.KEY_CLICK_ASSIGN_TASK_FOR_TEAM, "OK");
                                editor.apply();

                                preferences = getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_KEY_CLICK_ASSIGN_TASK_FOR_TEAM, MODE_PRIVATE);
                                editor = preferences.edit();
                                editor.putString(MainActivity.KEY_SHAREPREFERCES_CHECK, "OK");
                                editor.putString(MainActivity.KEY_ACCOUNT_CLICK_NOTI, extras.getString("account"));
                                editor.apply();
                            }
                        }
                    }

                    SharedPreferences preferences = getSharedPreferences("smartphone_preferences", Context.MODE_PRIVATE);
                    if (preferences != null) {
                        preferences.getString("login_name", "");
                    }

                    sharedPreferences = new SharePreferenceUtils(LoginActivity.this);
                    if(sharedPreferences.getLanguage().toLowerCase().equals("kh")){
                        radio_kh.setChecked(true);
                    }else {
                        radio_en.setChecked(true);
                    }

                    radio_en.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if(b){
                                radio_en.setChecked(true);
                                sharedPreferences.putLanguage("en");
                            }else {
                                radio_kh.setChecked(true);
                                sharedPreferences.putLanguage("kh");
                            }

                            LanguageUtils.setLanguage(LoginActivity.this,sharedPreferences.getLanguage());
                            LoginActivity.this.restartActivity();
                        }
                    });

                    radio_kh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if(b){
                                radio_kh.setChecked(true);
                                sharedPreferences.putLanguage("kh");
                            }else {
                                radio_en.setChecked(true);
                                sharedPreferences.putLanguage("en");
                            }
                            LanguageUtils.setLanguage(LoginActivity.this,sharedPreferences.getLanguage());
                            LoginActivity.this.restartActivity();

                        }
                    });
                }
            }

        }
    }

    @Override
    protected void onResume() {
        // Reapplies the stored language on every return to the screen, before super.onResume, so
        // the locale matches the saved choice.
        CommonActivity.ChangeLanguage(this);
        super.onResume();
    }

    private boolean validate() {
        // Trimmed text is written back into both fields, so surrounding spaces disappear both on
        // screen and from what onClick sends. The username is checked first, so an empty form
        // reports only the username and moves focus there.
        edtUserName.setText(edtUserName.getText().toString().trim());
        edtPassword.setText(edtPassword.getText().toString().trim());
        if (edtUserName.getText().toString().isEmpty()) {
            CommonActivity.createAlertDialog(LoginActivity.this,
                    getString(R.string.userNameRequired),
                    getString(R.string.app_name)).show();
            edtUserName.requestFocus();
            return false;
        } else if (edtPassword.getText().toString().isEmpty()) {
            CommonActivity.createAlertDialog(LoginActivity.this,
                    getString(R.string.passwordRequired),
                    getString(R.string.app_name)).show();
            edtPassword.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        try {
            // Only btnLogin with valid input starts a request. When validate returns false, it has
            // already shown its own alert.
            if (v.equals(btnLogin) && validate()) {
                SharedPreferences preferences = getSharedPreferences("smartphone_preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // The login name is stored uppercased. commit writes synchronously, so it is saved
                // before the request starts.
                editor.putString("login_name", edtUserName.getText().toString().toUpperCase());
                editor.commit();
                user = edtUserName.getText().toString().toUpperCase();
                // The typed password is encrypted before it is kept in pass or sent. The raw text
                // never leaves this method.
                pass = Utils.encryptPassword(act, edtPassword.getText().toString());
                CallWSAsynTask call = new CallWSAsynTask();
                // The first argument 1 selects the login branch in doInBackground. The task
                // constructor has already shown the progress dialog.
                call.execute("1", user, pass);
            }


        } catch (Exception e) {
            // An exception anywhere above, for example from encryption, is shown as an alert with
            // the exception text.
            CommonActivity.createAlertDialog(LoginActivity.this,
                    getResources().getString(R.string.exception)
                            + " " + e.toString(),
                    getResources().getString(R.string.app_name)).show();
        }
    }

    /**
     * Returns 0 instead of throwing when item is null or not a plain integer. For example, "3b"
     * gives 0, so checkUpdateVersion compares such parts as zero.
     */
    public Integer parseStringToInt(String item) {
        try {
            return Integer.parseInt(item);
        } catch (Exception ex) {
            Log.e("error: ", ex.toString());
            return 0;
        }
    }

    /**
     * Reads the language code that SetupLanguage saved to a file. Any failure returns an empty
     * string, which onPostExecute treats like any non-kh code by choosing the English update
     * message.
     */
    public String getLangauge() {
        try {
            SetupLanguage setupLanguage = new SetupLanguage();
            return setupLanguage.readFromFile(getApplicationContext());
        } catch (Exception ex) {
            Log.e("error: ", ex.toString());
        }
        return "";
    }

    /**
     * Returns true only when versionOther, the server's version, is strictly newer than version,
     * comparing up to three dot-separated numeric parts in order. Example: 1.2.3 against 1.3.0 has
     * equal majors, then 3 > 2, so true. 1.2.3 against 1.2.3 gives false, and so does 1.4.0
     * against 1.3.9. When the compared prefix is equal but either string has fewer parts, as with
     * 1.2 against 1.2.5, the result is false.
     */
    public boolean checkUpdateVersion(String version, String versionOther) {
        // split takes a regex, so the dot is escaped to split on literal dots.
        String[] arr = version.split("\\.");
        String[] arr1 = versionOther.split("\\.");
        if (arr != null && arr1 != null && arr.length >= 1 && arr1.length >= 1) {
            String item = arr[0];
            String itemOther = arr1[0];

            if (parseStringToInt(itemOther).equals(parseStringToInt(item))) {
                if (arr.length >= 2 && arr1.length >= 2) {
                    item = arr[1];
                    itemOther = arr1[1];

                    if (parseStringToInt(itemOther).equals(parseStringToInt(item))) {
                        if (arr.length >= 3 && arr1.length >= 3) {
                            item = arr[2];
                            itemOther = arr1[2];
                            if (parseStringToInt(itemOther).equals(parseStringToInt(item))) {
                                return false;
                            } else if (parseStringToInt(itemOther) > parseStringToInt(item)) {
                                return true;
                            }
                        }
                    } else if (parseStringToInt(itemOther) > parseStringToInt(item)) {
                        return true;
                    }
                }
            } else if (parseStringToInt(itemOther) > parseStringToInt(item)) {
                return true;
            }
        }

        return false;
    }

    //check phiên bản hiện tại
    public String checkVersion() {
        try {
            // Returns the installed package's versionName, or an empty string on failure. An empty
            // string splits into one empty part that parses to 0, so any server version with a
            // positive major, such as 2.0, counts as newer.
            PackageInfo manager = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String version = manager.versionName;
            return version;
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Builds a message from the current version, the server version, the localized feature notes
     * and a closing prompt. It shows them in a dialog that cannot be cancelled and has a single
     * button. That button opens the app's store listing and finishes this activity, so from here
     * the login cannot continue on the older version.
     */
    public void showUpdateVersion(String description, String version, String versionOther) {
        StringBuffer message = new StringBuffer();
        message
                .append(this.getApplicationContext().getResources().getText(R.string.current_version) + version)
                .append("\n");
        message
                .append(this.getApplicationContext().getResources().getText(R.string.new_version) + versionOther)
                .append("\n");
        message
                .append(this.getApplicationContext().getResources().getText(R.string.new_feature) + description)
                .append("\n");
        message
                .append(this.getApplicationContext().getResources().getText(R.string.update_message));

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(R.string.updateversion);
        alertDialog.setMessage(message.toString());
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.button_update),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri
                                .parse("https://play.google.com/store/apps/details?id=com.jalrolix.bss.viettelpos.vtc"));
                        startActivity(intent);
                        finish();

                    }
                });
        alertDialog.show();
    }

    boolean isCheckRadio = false;

    /**
     * Jumps to PinLoginActivity and finishes only when both LOGIN_NAME and LOGIN_PASS are
     * non-empty. With either one missing, the login form stays.
     */
    private void checkDisplay() {
        String loginName = Utils.getStringSharedPreferences(act, "LOGIN_NAME", "");
        String loginPass = Utils.getStringSharedPreferences(act, "LOGIN_PASS", "");
        if (!loginName.isEmpty() && !loginPass.isEmpty()) {
            startActivity(new Intent(getApplicationContext(), PinLoginActivity.class));
            finish();
        }
    }

    /**
     * Runs one gateway call. The constructor shows a non-cancelable progress dialog, so the task
     * must be created on the UI thread. doInBackground fills and sends req, and onPostExecute
     * reads the parsed reply from that same req object.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(act);
        private ProgressDialog progress;

        public CallWSAsynTask() {
            progress = new ProgressDialog(act);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Result codes: 0 means no network, or the request threw before finishing. Otherwise
            // the value is actionType times the row code that sendRequestWS returns.
            Integer result = 0;
            boolean is3GConnected = CommonActivity.isNetworkConnected(act);
            if (is3GConnected) {
                // Only action 1 is handled. Any other number multiplies by the initial -1, for
                // example "2" gives -2, and onPostExecute reports req.getErrorMsg().
                Integer actionType = Integer.parseInt(params[0]);
                Integer rowCode = -1;
                if (actionType == 1) { // doLogin
                    try {
                        req.addParam("userName", params[1]);
                        req.addParam("password", params[2]);

                        SharedPreferences preferences = act.getSharedPreferences(
                                MainActivity.SHAREPREFERENCES_TOKEN, MODE_PRIVATE);
                        // The device token saved under SHAREPREFERENCES_TOKEN goes with the login.
                        // It is null when nothing was saved, and null is passed on as it is.
                        String device_id = preferences.getString("token", null);
                        req.addParam("deviceId", device_id);
                        String infoLogger = "username:" + params[1] + "," + "password:" + params[2];
                        rowCode = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "doLoginEncryptRSA", "PinConfirmActivity",
                                "doInBackground", infoLogger, act);
                        // actionType is 1 here, so result equals rowCode. If addParam or
                        // sendRequestWS throws, result stays 0 and onPostExecute reports a network
                        // error.
                        result = actionType * rowCode;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    result = actionType * rowCode;
                }
            } else {
                result = 0;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            /*
             * 1 : getVersionAndroid app
			 */
            super.onPostExecute(result);
            // A positive result succeeds only when both the gateway code and the error code are
            // the string "0". Any other pair shows the gateway code in brackets, followed by the
            // server's description or a generic web-service message.
            if (result > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                if (errorCodeGW != null && errorCodeGW.equals("0") && errorCode != null
                        && errorCode.equals("0")) {
                    // Only result 1 is processed. Any other positive result with success codes
                    // ends with just the progress dialog dismissed.
                    if (result == 1) {
                        // A non-empty versionAndroid newer than the installed version replaces the
                        // login with the update dialog. The progress dialog is dismissed first,
                        // because the early return skips the final dismiss.
                        String versionOther = req.getTagVal("versionAndroid");
                        if (versionOther != null
                                && !versionOther.equals("")) {
                            String version = checkVersion();
                            if (checkUpdateVersion(version, versionOther)) {
                                String mess = "";
                                // The update notes come from the tag that matches the saved
                                // language: kh uses the Khmer tag, and every other value uses
                                // English.
                                if (getLangauge().equals("kh")) {
                                    mess = req.getTagVal("messageAndroidKh");
                                } else {
                                    mess = req.getTagVal("messageAndroidEn");
                                }
                                progress.dismiss();
                                showUpdateVersion(mess, version, versionOther);
                                return;
                            }
                        }
                        // The static broadband lists on MainActivity are reset so the new session
                        // starts without them.
                        MainActivity.lstFixBroadbandManager = null;
                        MainActivity.lstFixBroadbandEmployee = null;
                        ArrayList<Staff> staff = req.parseXMLToListObject("staff", Staff.class);
                        ArrayList<Shop> shop = req.parseXMLToListObject("shop", Shop.class);
                        String dataComponents = "";
                        // Cuts from the first <components> to the last </components>, which
                        // substring excludes, then re-appends the closing tag. For example,
                        // x<components>A</components>y yields <components>A</components>. The
                        // <menus> block is cut the same way and appended, so the result holds
                        // either block, both, or stays empty when neither tag pair appears.
                        int indexOfStart = req.getResultXML().indexOf("<components>");
                        int indexOfEnd = req.getResultXML().lastIndexOf("</components>");
                        if (indexOfStart > -1 && indexOfEnd > -1) {
                            dataComponents = req.getResultXML().substring(indexOfStart, indexOfEnd);
                            dataComponents = dataComponents + "</components>";
                        }
                        indexOfStart = req.getResultXML().indexOf("<menus>");
                        indexOfEnd = req.getResultXML().lastIndexOf("</menus>");
                        if (indexOfStart > -1 && indexOfEnd > -1) {
                            String dataMenu = req.getResultXML().substring(indexOfStart, indexOfEnd);
                            dataComponents = dataComponents + dataMenu;
                            dataComponents = dataComponents + "</menus>";
                        }
                        String strListMenuVSA = dataComponents;

                        // Success needs at least one staff record whose shopId is non-empty;
                        // anything else shows errorLoginFail.
                        if (staff != null && staff.size() > 0
                                && !staff.get(0).getShopId().isEmpty()) {
                            String tokenOut = req.getTagVal("token");
                            // The dialog is shown first. The session and config setup below then
                            // run at once, whichever button the user later taps.
                            confirmSetLoginCode(user,pass,staff,shop,strListMenuVSA,tokenOut);

                            // them config_table voi key= shopCode
                            try {
                                // Clears the timeout manager before the POSUser instance is built
                                // for this login.
                                CommonTimeoutManager
                                        .setTimeOutManager(null);
                                // lay dc language_code cua jvm:vi,en
                                // khi ko phai la vi thi cho la en thong
                                // bao loi se theo ngon ngu en
                                String language = Locale.getDefault()
                                        .getLanguage()
                                        .equals("vi") ? "10" : "11";
                                POSUser.getInstance(user, pass,
                                        language);
                                // The config table stores the first shop's code under
                                // CONFIG_TABLE_USER_KEY. close sits in finally, so the data source
                                // is closed even when createConfigTable throws. Failures here are
                                // only logged, and the dialog already shown stays up.
                                configTableDataSource = new ConfigTableDataSource(
                                        LoginActivity.this);
                                configTableDataSource.open();
                                try {
                                    configTableDataSource.createConfigTable(
                                            Constant.CONFIG_TABLE_USER_KEY,
                                            shop.get(0).getShopCode());
                                } finally {
                                    configTableDataSource.close();
                                }
                                Log.d("Login",
                                        "err : Ghi du lieu vao bang USER thanh cong");
                            } catch (Exception e) {
                                Log.d("Login",
                                        "err : khong the tao table config_table");
                                e.printStackTrace();
                            }

                        } else {
                            CommonActivity.createAlertDialog(act,
                                    getResources().getString(R.string.errorLoginFail),
                                    getResources().getString(R.string.app_name)).show();
                        }
                    }

                } else {
                    // The server's error description is preferred; the generic string is used only
                    // when it is null or empty.
                    String description = req.getErrorDecription();
                    if (description != null
                            && !description.isEmpty()) {
                        CommonActivity.createAlertDialog(act,
                                "["+req.getErrorCodeGW()+"] "+ description,
                                getResources().getString(R.string.app_name)).show();
                    } else {
                        CommonActivity.createAlertDialog(act,
                                "["+req.getErrorCodeGW()+"] "+ getResources().getString(R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name)).show();
                    }

                }

            } else if (result == 0) {
                // Result 0 covers both no connectivity and an exception during the request.
                CommonActivity.createAlertDialog(act,
                        getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                // A negative result shows whatever message req recorded for the failure.
                CommonActivity.createAlertDialog(act, req.getErrorMsg(),
                        getResources().getString(R.string.app_name)).show();
            }
            // Reached on every path except the update return, which already dismissed the dialog.
            progress.dismiss();
        }

    }

    /**
     * Shows a dialog offering two routes after a successful login. Before either button is tapped,
     * it sets CHECK_PIN to true and saves LOGIN_NAME from the user field. Both routes read only
     * the first entry of the staff and shop lists.
     */
    private void confirmSetLoginCode(String userName, String pass, ArrayList<Staff> staff , ArrayList<Shop> shop, String strListMenuVSA,String tokenOut) {
        final Dialog dialogAgent;

        dialogAgent = new Dialog(act, R.style.MyCustomTheme);

        dialogAgent.setContentView(R.layout.show_confirm_dialog);

        TextView btnCLose = (TextView) dialogAgent
                .findViewById(R.id.btn_fa_call_close);
        TextView btnConfirm = (TextView) dialogAgent
                .findViewById(R.id.btn_fa_confirm_ok);
        Utils.setBooleanSharedPreferences(act, "CHECK_PIN",
                true);
        Utils.setStringSharedPreferences(act, "LOGIN_NAME", user);

        // Close goes straight to MainActivity with the shop and staff extras and the menu XML
        // under listMenuVSA.
        btnCLose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        act,
                        MainActivity.class);
                intent.putExtra("channelTypeId",
                        shop.get(0)
                                .getChannelTypeId());
                intent.putExtra("province", shop.get(0).getProvince());
                intent.putExtra("provinceCode", shop.get(0)
                        .getProvinceCode());
                intent.putExtra("shopId", staff.get(0).getShopId());
                intent.putExtra("shopCode",
                        shop.get(0).getShopCode());
                intent.putExtra("shopName", shop.get(0)
                        .getName());
                intent.putExtra("shopType",
                        shop.get(0).getShopType());
                intent.putExtra("staffId",
                        staff.get(0).getStaffId());
                intent.putExtra("staffCode", staff.get(0)
                        .getStaffCode());
                intent.putExtra("listMenuVSA",
                        strListMenuVSA);
                // Filling this static cache makes later LoginActivity launches in this process
                // forward to MainActivity without a new login.
                objectIntentMainActivity = new DataIntentMainActivity();
                objectIntentMainActivity.setChannelTypeId(shop.get(0).getChannelTypeId());
                objectIntentMainActivity.setProvince(shop.get(0).getProvince());
                objectIntentMainActivity.setShopId(staff.get(0).getShopId());
                objectIntentMainActivity.setShopCode(shop.get(0).getShopCode());
                objectIntentMainActivity.setShopName(shop.get(0).getName());
                objectIntentMainActivity.setStaffId(staff.get(0).getStaffId());
                objectIntentMainActivity.setStaffCode(staff.get(0).getStaffCode());
                objectIntentMainActivity.setListMenuVSA(strListMenuVSA);
                objectIntentMainActivity.setToken(tokenOut);
                objectIntentMainActivity.setShopType(shop.get(0).getShopType());

                // The account extra comes from the intent that opened this login screen, such as a
                // notification tap, and is passed on to MainActivity.
                Intent intentLogin = act.getIntent();
                if (intentLogin != null) {
                    intent.putExtra("account", intentLogin.getStringExtra("account"));
                    objectIntentMainActivity.setAccount(intentLogin.getStringExtra("account"));
                }

                // A null token is cached as an empty string, so the cached session never holds
                // null here.
                if (tokenOut != null) {
                    objectIntentMainActivity.setToken(tokenOut);
                    intent.putExtra("token", tokenOut);
                } else {
                    objectIntentMainActivity.setToken("");
                }

                intent.putExtra("token", "");
                startActivity(intent);
                finish();

                dialogAgent.dismiss();
            }
        });

        // Confirm opens PinConfirmActivity with the same session data plus the user and the
        // encrypted password. Note that the menu XML travels under strListMenuVSA here, not under
        // listMenuVSA as it does for MainActivity.
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("staffCode", staff.get(0).getStaffCode());
                bundle.putString("staffId", staff.get(0).getStaffId());
                bundle.putString("shopCode", shop.get(0).getShopCode());
                bundle.putString("shopId", staff.get(0).getShopId());
                bundle.putString("shopName", shop.get(0).getName());
                bundle.putString("province", shop.get(0).getProvince());
                bundle.putString("shopType", shop.get(0).getShopType());
                bundle.putString("channelTypeId", shop.get(0).getChannelTypeId());
                bundle.putString("strListMenuVSA", strListMenuVSA);

                bundle.putString("user", userName);
                bundle.putString("password", pass);
                bundle.putString("tokenOut", tokenOut);

                Intent intent2 = new Intent(LoginActivity.this, PinConfirmActivity.class);
                intent2.putExtras(bundle);
                startActivity(intent2);
                finish();

                dialogAgent.dismiss();
            }
        });
        dialogAgent.show();
    }

    /**
     * Toggles the password field between visible and masked text and updates the checkbox label to
     * match. The cursor is moved back to the end after the input type changes.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if(b){
            checkBox_show_password.setText(getResources().getString(R.string.hide_password));
            edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            edtPassword.setSelection(edtPassword.length());
        }else {
            checkBox_show_password.setText(getResources().getString(R.string.show_password));
            edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edtPassword.setSelection(edtPassword.length());
        }

    }
    /**
     * Reuses the current intent, so the new instance handles the same extras, such as actionType
     * and account, again in onCreate.
     */
    private void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    View.OnClickListener dismisDialog = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (dialogSendSMS != null && dialogSendSMS.isShowing()) {
                dialogSendSMS.dismiss();
            }
        }
    };
    private ProgressDialog dialogSendSMS;

    public boolean checkVersionAppToUpdate(){
        boolean isCheck = false;

        return isCheck;
    }
}
