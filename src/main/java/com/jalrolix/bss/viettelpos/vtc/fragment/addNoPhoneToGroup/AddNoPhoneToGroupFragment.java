/*
 * Screen where the user enters a phone number and taps an add image to check it against the
 * gateway. validate requires a connection and non-empty input, then CallWSAsyncTask runs with
 * action "1", the stored login name and the trimmed number. The task calls checkOwner. If both the
 * gateway and service error codes are "0", it replaces this screen with AddMembersSabayFragment
 * for the same number; otherwise it shows an alert. lastLogin is loaded in init and act is set in
 * onAttach, and both must be ready before the first tap.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.addNoPhoneToGroup;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.addMembersSabay.AddMembersSabayFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.addNoPhoneToGroup.adapter.AddNoPhoneToGroupAdapter;
import com.jalrolix.bss.viettelpos.vtc.utils.UtitConnect;

public class AddNoPhoneToGroupFragment extends BaseFragment implements View.OnClickListener {
    private AddNoPhoneToGroupAdapter mAdapter;
    private EditText edNoPhone;
    private ImageView imgAddNoPhone;
    /**
     * Read in init from "login_name" with an empty default, and sent as the msisdn_n3_p3
     * parameter.
     */
    private String lastLogin;
    /**
     * Set in onAttach, and used for the toast, back navigation and fragment replacement.
     */
    private Activity act;

    public static AddNoPhoneToGroupFragment newinstance() {
        return new AddNoPhoneToGroupFragment();
    }
    @Override
    protected void initView(View v) {
        imgAddNoPhone = v.findViewById(R.id.imgAddNoPhone);
        edNoPhone = v.findViewById(R.id.edNoPhone);
        imgAddNoPhone.setOnClickListener(this);
    }

    @Override
    protected void init() {
        changeActionBar();
        SharedPreferences preferences = getActivity().getSharedPreferences("smartphone_preferences",
                Context.MODE_PRIVATE);
        if (preferences != null) {

            lastLogin = preferences.getString("login_name", "");
            Log.d("log", "show: " + lastLogin);

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The framework passes the activity in here, and getActivity returns it by this point.
        act = getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgAddNoPhone:
                if (validate()) {
                    // Argument order matters to doInBackground: index 0 is the action, 1 the login
                    // name, 2 the number.
                    new CallWSAsyncTask().execute("1", lastLogin, edNoPhone.getText().toString().trim());
                }
                break;
            default:
                break;

        }
    }

    private boolean validate() {
        // The connection check runs first, so with no network the empty-input toast never appears.
        if (!UtitConnect.hasConnection(act)) {
            CommonActivity.createAlertDialog(mActivity, getString(R.string.errorNetworkAccess),
                    getString(R.string.app_name)).show();
            return false;
        }
        // The input is trimmed, so whitespace alone counts as empty; the same trimmed text is sent
        // and later passed to the next screen.
        if ("".equals(edNoPhone.getText().toString().trim())) {
            Toast.makeText(act, getResources().getString(R.string.not_null_no_phone), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void changeActionBar() {
        ActionBar mActionBar = getActivity().getActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.layout_actionbar_channel);
        // The custom action bar's back area calls act.onBackPressed, and its home button returns
        // to the home fragment.
        LinearLayout lnBack = (LinearLayout) mActionBar.getCustomView().findViewById(R.id.relaBackHome);
        TextView txtAddress = (TextView) mActionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        txtAddress.setVisibility(View.GONE);
        TextView txtName = (TextView) mActionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        txtName.setText(getResources().getString(R.string.add_group_sabay));
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        lnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               act.onBackPressed();
            }
        });

        Button btnHome = (Button) mActionBar.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(act, false);
            }
        });
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_add_no_phone_to_group;
    }

    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {

        RequestGatewayWS req;
        ProgressDialog progress;

        /**
         * The progress dialog is shown as soon as the task is constructed on the UI thread. It
         * cannot be cancelled and is dismissed only at the end of onPostExecute.
         */
        public CallWSAsyncTask() {
            // Each tap builds a new request object, so parameters from an earlier tap are not
            // carried over.
            req = new RequestGatewayWS(mActivity);
            progress = new ProgressDialog(mActivity);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            // Result encoding for onPostExecute: 0 means no network or an exception; otherwise the
            // result is action * result.
            int action = 0;
            // Network state is checked again in the background, since it may have changed after
            // validate ran.
            if (CommonActivity.isNetworkConnected(mActivity)) {
                action = Integer.parseInt(arg0[0]);
                int result = -1;
                try {
                    if (action == 1) {
                        String soapAction = "CheckOwner_Sabay";
                        String methodName = "checkOwner";
                        String WS = "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl";
                        // Built from the token, the locale and both parameters, and passed to
                        // sendRequestWS together with the parameters added below.
                        String rawData = "Token: " + MainActivity.token
                                + ", locale" + RequestGatewayWS.getLanguageCode()
                                +" , msisdn_n3_p3"+arg0[1]+", msisdn"+arg0[2];
                        req.addParam("msisdn_n3_p3", arg0[1]);
                        req.addParam("msisdn", arg0[2]);

                        result = req.sendRequestWS(WS, soapAction, "AddNoPhoneToGroupFragment", methodName, rawData, mActivity);
                        // With action 1 the sendRequestWS result is returned unchanged.
                        return action * result;
                    }

                } catch (Exception ex) {
                    // onPostExecute shows the errorNetworkAccess alert for this 0, the same as for
                    // no network.
                    ex.printStackTrace();
                    return 0;
                }
                // Reached only when action is not 1, with result still -1. For example, action 2
                // returns -2, which ends in the generic web service error.
                return action * result;
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // A positive result alone is not success; both error codes must also be "0". Only
            // result 1 then navigates, and any other positive value just dismisses the dialog.
            if (result > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String error = req.getErrorCode();
                if (errorCodeGW != null && errorCodeGW.equals("0") && error != null && error.equals("0")) {
                    if (result == 1) {
                        ReplaceFragment.replaceFragment(act, AddMembersSabayFragment.newinstance(edNoPhone.getText().toString().trim()), false);
                    }

                } else {
                    String message = req.getErrorDecription();
                    if (message != null && !message.isEmpty()) {
                        // Service error code "3" shows an alert whose button goes back to the
                        // login screen; any other failure code only shows the message.
                        if ("3".equals(error)) {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + message, getString(R.string.app_name), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(mActivity);
                                }
                            }).show();
                        }

                        else {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + message, getString(R.string.app_name)).show();
                        }
                    } else {
                        // With no error description, the generic web service message is shown with
                        // the gateway code as a prefix.
                        CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + getString(R.string.errorCallWebervice), getString(R.string.app_name)).show();
                    }

                }
            } else if (result == 0) {
                CommonActivity.createAlertDialog(mActivity, getString(R.string.errorNetworkAccess), getString(R.string.app_name)).show();
            } else {
                CommonActivity.createAlertDialog(mActivity, getString(R.string.errorCallWebervice), getString(R.string.app_name)).show();
            }

            // The dialog is dismissed on every branch, after any alert has been shown.
            progress.dismiss();

        }
    }
}
