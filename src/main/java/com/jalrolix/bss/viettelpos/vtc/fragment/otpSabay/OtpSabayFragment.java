/*
 * Screen where the user submits a typed OTP together with a comma-separated list of member numbers
 * for one phone number, or asks for the OTP to be resent. newinstance stores the member list and
 * the phone number in static fields rather than fragment arguments; init joins the members' isdn
 * values into one string and reads the login name from shared preferences. Each button first
 * checks connectivity, then starts a CallWSAsyncTask that shows a blocking progress dialog, calls
 * the gateway web service off the main thread and reports the outcome in an alert. After a
 * successful send, the static onBackErrorDec callback receives the phone number and server
 * description before the screen navigates back.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.otpSabay;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.addMembersSabay.model.AddMembersSabayItems;
import com.jalrolix.bss.viettelpos.vtc.utils.UtitConnect;

import java.util.List;

public class OtpSabayFragment extends BaseFragment implements View.OnClickListener {
    static final int PICK_CONTACT_REQUEST = 6;
    private Activity act;
    private Button btnResend, btnSave;
    private EditText edNoPhone;
    String lastLogin;
    /**
     * Static, so it is shared by all instances and each newinstance call replaces it.
     */
    public static List<AddMembersSabayItems> listItem;
    /**
     * Phone number the OTP is requested for; also passed back through onBackErrorDec after a send.
     */
    private static String strNoPhone;
    /**
     * Shared static callback; it must be registered via setValueOnBackError before a send
     * succeeds, because the success dialog's click handler invokes it.
     */
    public static OnBackErrorDec onBackErrorDec;
    /**
     * Comma-joined member isdn values built in init and sent as the members parameter.
     */
    String replace;

    public OtpSabayFragment() {
    }

    /**
     * setArguments is not used, so the data lives only in the static fields.
     */
    public static OtpSabayFragment newinstance(List<AddMembersSabayItems> list, String str) {
        OtpSabayFragment fragment = new OtpSabayFragment();
        listItem = list;
        strNoPhone = str;
        return fragment;
    }


    @Override
    protected void initView(View view) {
        btnResend = (Button) view.findViewById(R.id.btnResend);
        btnSave = (Button) view.findViewById(R.id.btnSave);
        edNoPhone = (EditText) view.findViewById(R.id.edNoPhone);
        btnResend.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    protected void init() {
        changeActionBar();
        replace = getStringList(listItem);
        // The login name is sent as the msisdn_n3_p3 parameter and is an empty string if never
        // saved.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("smartphone_preferences", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            lastLogin = sharedPreferences.getString("login_name", "");
        }
        Log.d("log", "values: " + replace);
    }

    /**
     * Joins isdn values with commas and drops the trailing one, e.g. entries 111 and 222 give
     * "111," then "111,222," then "111,222"; an empty list returns early, because substring would
     * otherwise get an end index of -1 and throw.
     */
    private String getStringList(List<AddMembersSabayItems> list) {
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            str = str + list.get(i).getIsdn() + ",";
        }
        if (str.isEmpty())
            return str;
        str = str.substring(0, str.length() - 1);


        return str;
    }


    /**
     * Replaces the activity action bar with a custom layout titled with the OTP string and hides
     * the address line; the back area calls the activity's onBackPressed and the home button jumps
     * to the home fragment.
     */
    private void changeActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);

        LinearLayout layoutLeftAction = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);
        TextView txtNameAction = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        TextView txtAddressAction = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        txtAddressAction.setVisibility(View.GONE);
        txtNameAction.setText(getResources().getString(R.string.otp));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        layoutLeftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                act.onBackPressed();
            }
        });
        final Button btnHome = (Button) actionBar.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Go home
                ReplaceFragment.replaceFragmentToHome(act, false);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the action-bar and dialog handlers, which run later outside the attach call.
        act = getActivity();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSave:
                if (validate()) {
                    // Action 2 sends five values in the order doInBackground reads them: action,
                    // login name, phone, member list, and the typed OTP trimmed of surrounding
                    // spaces.
                    new CallWSAsyncTask().execute("2", lastLogin, strNoPhone, replace, edNoPhone.getText().toString().trim());
                }
                break;
            case R.id.btnResend:
                if (validate()) {
                    // Action 1 only needs the login name and phone, so params[3] and params[4] are
                    // never read for it.
                    new CallWSAsyncTask().execute("1", lastLogin, strNoPhone);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false and shows an alert when there is no connection, so no task and no progress
     * dialog is started.
     */
    private boolean validate() {
        if (!UtitConnect.hasConnection(act)) {
            CommonActivity.createAlertDialog(mActivity, getString(R.string.errorNetworkAccess), getString(R.string.app_name)).show();
            return false;
        }
        return true;
    }


    public static void setValueOnBackError(OnBackErrorDec onBackError) {
        onBackErrorDec = onBackError;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_otp_sabay;
    }

    private class CallWSAsyncTask extends
            AsyncTask<String, Byte, Integer> {
        /**
         * A fresh request per task keeps parameters from one call out of another; onPostExecute
         * reads the error codes from this same object.
         */
        private RequestGatewayWS req = new RequestGatewayWS(mActivity);

        private ProgressDialog progress = new ProgressDialog(mActivity);

        /**
         * The dialog appears as soon as the task is constructed on the UI thread in onClick and
         * cannot be cancelled, so the user waits until onPostExecute dismisses it.
         */
        public CallWSAsyncTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(getString(R.string.waitting));
            progress.show();

        }

        @Override
        protected Integer doInBackground(String... params) {
            // Stays 0 when there is no network, which onPostExecute reports as a network error.
            int flag = 0;
            // 1 get otp
            // 2 send otp
            if (CommonActivity.isNetworkConnected(mActivity)) {
                int action = Integer.parseInt(params[0]);

                try {
                    switch (action) {
                        // Resend: asks the gateway to issue a new OTP for the phone number.
                        case 1:
                            String cmd = "getOTP_Sabay";
                            req.addParam("msisdn_n3_p3", params[1]);
                            req.addParam("msisdn", params[2]);//strNoPhone
                            // Descriptive text combining the session token, language code and both
                            // numbers, handed to sendRequestWS along with the call.
                            String infoLog = "Token: " + MainActivity.token + ", locale" + RequestGatewayWS.getLanguageCode() + " , msisdn_n3_p3" + params[1] + ", msisdn" + params[2];
                            flag = req.sendRequestWS("https://mbccs.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",

                                    cmd, "OtpSabayFragment", "resend", infoLog, mActivity);
                            break;
                        case 2:
                            // Send: submits the member list and the typed OTP for the phone
                            // number.
                            cmd = "sendOTP_Sabay";

                            req.addParam("msisdn_n3_p3", params[1]);
                            req.addParam("msisdn", params[2]);//strNoPhone
                            req.addParam("members", params[3]);
                            req.addParam("otp", params[4]);
                            infoLog = "Token: " + MainActivity.token + ", locale" + RequestGatewayWS.getLanguageCode() + " , msisdn_n3_p3" + params[1] + ", msisdn" + params[2];

                            flag = req.sendRequestWS("https://mbccs.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    cmd, "OtpSabayFragment", "send", infoLog, mActivity);
                            break;
                        default:
                            flag = -1;
                            break;
                    }
                    // Encodes which request ran: a positive flag times the action yields 1 for
                    // resend and 2 for send, e.g. flag 1 with action 2 gives 2; a zero flag stays
                    // 0 and the default's -1 stays negative.
                    flag = action * flag;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any failure here, including parse or transport errors, is reported like a
                    // missing network.
                    flag = 0;
                }
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Positive means a request completed; the gateway code and then the business error
            // code must both be "0" for success.
            if (result > 0) {
                String gwErrorCode = "";
                String errorCode = "";
                gwErrorCode = req.getErrorCodeGW();
                errorCode = req.getErrorCode();
                if (gwErrorCode != null && gwErrorCode.equals("0")) {
                    if (errorCode != null && errorCode.equals("0")) {
                        // The result value tells which action ran, per the encoding in
                        // doInBackground.
                        switch (result) {
                            case 1:
                                CommonActivity.createAlertDialog(mActivity,
                                        getString(R.string.sucess),
                                        getString(R.string.app_name)).show();
                                break;
                            case 2:
                                // Held as final for the click handler, which passes the server's
                                // description back with the phone number.
                                final String errorDec = req.getErrorDecription();
                                CommonActivity
                                        .createAlertDialog(
                                                mActivity,
                                                getString(R.string.sucess),
                                                getString(R.string.app_name),
                                                new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        // Hands the outcome to whoever registered through
                                                        // setValueOnBackError, then leaves this screen.
                                                        onBackErrorDec.StrErrorDec(strNoPhone, errorDec);
                                                        act.onBackPressed();
                                                    }
                                                }).show();
                                break;

                            default:
                                break;
                        }

                    } else {
                        final String errorDecription = req
                                .getErrorDecription();
                        if (errorDecription != null
                                && !errorDecription.isEmpty()) {
                            // Error code "3" returns to the login screen when the dialog is
                            // tapped; other codes just show the description prefixed with the
                            // gateway code in brackets.
                            if ("3".equals(errorCode)) {
                                CommonActivity.createAlertDialog(
                                        mActivity,
                                        "[" + req.getErrorCodeGW()
                                                + "] " + errorDecription,
                                        getString(R.string.app_name),
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                MainActivity.backToLogin(mActivity);
                                            }
                                        }).show();
                            } else {
                                CommonActivity.createAlertDialog(
                                        mActivity,
                                        "[" + req.getErrorCodeGW()
                                                + "] " + errorDecription,
                                        getString(R.string.app_name))
                                        .show();
                            }
                        } else {
                            // Without a description from the server, a generic web-service error
                            // is shown with the gateway code.
                            CommonActivity.createAlertDialog(
                                    mActivity,
                                    "[" + req.getErrorCodeGW()
                                            + "] "
                                            + getString(R.string.errorCallWebervice),
                                    getString(R.string.app_name)).show();
                        }
                    }

                } else {
                    // Gateway code not "0": same message handling as the business-error branch,
                    // still checking the business code for "3".
                    final String errorDecription = req.getErrorDecription();
                    if (errorDecription != null && !errorDecription.isEmpty()) {
                        if ("3".equals(errorCode)) {
                            CommonActivity.createAlertDialog(
                                    mActivity,
                                    "[" + req.getErrorCodeGW() + "] "
                                            + errorDecription,
                                    getString(R.string.app_name),
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            MainActivity.backToLogin(mActivity);
                                        }
                                    }).show();
                        } else {
                            CommonActivity.createAlertDialog(
                                    mActivity,
                                    "[" + req.getErrorCodeGW() + "] "
                                            + errorDecription,
                                    getString(R.string.app_name)).show();
                        }
                    } else {
                        CommonActivity.createAlertDialog(
                                mActivity,
                                "[" + req.getErrorCodeGW()
                                        + "] "
                                        + getString(R.string.errorCallWebervice),
                                getString(R.string.app_name)).show();
                    }
                }
            } else if (result == 0) {
                // Zero covers both no connection and any exception caught in doInBackground.
                CommonActivity.createAlertDialog(mActivity,
                        getString(R.string.errorNetworkAccess),
                        getString(R.string.app_name)).show();
            } else {
                // Negative results, such as the default case for an unknown action, get the
                // generic web-service error.
                CommonActivity.createAlertDialog(mActivity,
                        getString(R.string.errorCallWebervice),
                        getString(R.string.app_name)).show();
            }
            // Runs after every branch above, closing the progress dialog shown in the constructor.
            progress.dismiss();

        }
    }

}
