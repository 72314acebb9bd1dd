package com.jalrolix.bss.pos.sale.action.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;

/**
 * Last step of changing a subscriber's information: the user types the OTP sent to the
 * subscriber's number, and the prepared change (requestString, the fields of changeInformationPre
 * with its image blocks) goes to the gateway with it. The OTP can be sent again. Success returns
 * RESULT_OK once the server's message is closed.
 */
public class ChangeInfoVerificationActivity extends Activity {

    private static final String URL = "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl";

    /**
     * Set by the caller before the screen starts; it is too large for an Intent extra.
     */
    public static String requestString = "";

    private EditText edtOtp;
    private String isdn;
    private String strLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info_verification);
        isdn = getIntent().getStringExtra("isdn");
        strLog = getIntent().getStringExtra("str_log");
        ((TextView) findViewById(R.id.tv_isdn)).setText(isdn);
        edtOtp = findViewById(R.id.edt_otp);
        Button btnResend = findViewById(R.id.btn_resend);
        Button btnConfirm = findViewById(R.id.btn_confirm);
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CallWSAsynTask().execute("1");
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = edtOtp.getText().toString().trim();
                if (otp.isEmpty()) {
                    CommonActivity.createAlertDialog(ChangeInfoVerificationActivity.this,
                            getString(R.string.otp) + " " + getString(R.string.errorContractInputEmpty),
                            getString(R.string.app_name)).show();
                    return;
                }
                new CallWSAsynTask().execute("2", otp);
            }
        });
    }

    /**
     * "1" sends the OTP again, "2" sends the change with the OTP.
     */
    private class CallWSAsynTask extends AsyncTask<String, Void, Integer> {
        private final RequestGatewayWS req = new RequestGatewayWS(ChangeInfoVerificationActivity.this);
        private final ProgressDialog progress = new ProgressDialog(ChangeInfoVerificationActivity.this);
        private int type;

        @Override
        protected void onPreExecute() {
            progress.setCancelable(false);
            progress.setMessage(getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            if (!CommonActivity.isNetworkConnected(ChangeInfoVerificationActivity.this)) {
                return 0;
            }
            type = Integer.parseInt(params[0]);
            try {
                if (type == 1) {
                    req.addParam("isdn", isdn);
                    return req.sendRequestWS(URL, "getOTPChangeInformationPre", "ChangeInfoVerificationActivity",
                            "doInBackground", "isdn:" + isdn, ChangeInfoVerificationActivity.this);
                }
                req.addObject(requestString);
                req.addParam2("otp", params[1]);
                return req.sendRequestWS(URL, "changeInformationPre", "ChangeInfoVerificationActivity",
                        "doInBackground", strLog + ",otp:" + params[1], ChangeInfoVerificationActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            progress.dismiss();
            String title = getString(R.string.app_name);
            if (result == 0) {
                CommonActivity.createAlertDialog(ChangeInfoVerificationActivity.this,
                        getString(R.string.errorNetworkAccess), title).show();
                return;
            }
            if (result < 0) {
                CommonActivity.createAlertDialog(ChangeInfoVerificationActivity.this, req.getErrorMsg(), title).show();
                return;
            }
            String description = req.getErrorDecription();
            if (!"0".equals(req.getErrorCodeGW()) || !"0".equals(req.getErrorCode())) {
                if (description == null || description.isEmpty()) {
                    description = getString(R.string.errorCallWebervice);
                }
                if ("3".equals(req.getErrorCode())) {
                    CommonActivity.createAlertDialog(ChangeInfoVerificationActivity.this,
                            "[" + req.getErrorCodeGW() + "] " + description, title, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(ChangeInfoVerificationActivity.this);
                                }
                            }).show();
                } else {
                    CommonActivity.createAlertDialog(ChangeInfoVerificationActivity.this,
                            "[" + req.getErrorCodeGW() + "] " + description, title).show();
                }
                return;
            }
            if (type == 2) {
                CommonActivity.createAlertDialog(ChangeInfoVerificationActivity.this, description, title,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }).show();
            }
        }
    }
}
