/*
 * Lets the user pick a reason from a gateway-supplied list, add free text, and submit both for the
 * request whose id arrives in the REQUEST_ID extra. The spinner starts with a single placeholder
 * whose code is empty. initUI starts operation 1 (getReasonRegOnline), and its results are
 * appended after the placeholder. The update button refuses to send while the selected code is
 * empty. Otherwise it starts operation 2 (updateProgressRegOnline) with staff code, request id,
 * trimmed description, reason and a fixed status. A successful update shows the server message,
 * returns RESULT_OK and closes.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.ftth;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;
import com.jalrolix.bss.viettelpos.vtc.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class ReasonActivity extends Activity implements OnClickListener {
    public static Activity act;
    SpinnerTaskAdapter adapter;
    private TextView tvTitleReason;
    private EditText edtContent;
    private Button btnUpdate;
    private Spinner mSpinerType;
    /**
     * Holds the reason strings last returned by the gateway, and stays null until operation 1
     * succeeds.
     */
    private List<String> arrReason;
    private ArrayList<SpinnerObject> mListReason = new ArrayList<>();
    /**
     * reason is the code of the selected spinner item. It stays null until the selection listener
     * is attached after reasons load, and it is "" while the placeholder is selected. The update
     * button treats both as empty.
     */
    private String reason;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reason);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The static act is the context the update button uses for toasts and for hiding the
        // keyboard.
        act = ReasonActivity.this;
        // The dialog is built before initUI because the task constructor shows it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.loading));

        // The placeholder's empty code makes the TextUtils.isEmpty check reject a submit until a
        // real reason is chosen.
        SpinnerObject mSpinnerObject = new SpinnerObject();
        mSpinnerObject.setObjCode("");
        mSpinnerObject.setObjName(getString(R.string.choose_reason));
        mListReason.add(mSpinnerObject);
        adapter = new SpinnerTaskAdapter(ReasonActivity.this, mListReason);
        mSpinerType = (Spinner) findViewById(R.id.spnReason);
        mSpinerType.setAdapter(adapter);

        initUI();
        changeActionBar();

    }

    /**
     * ham khoi tao cac thong tin UI
     */
    private void initUI() {
        tvTitleReason = (TextView) findViewById(R.id.tvTitleReason);
        edtContent = (EditText) findViewById(R.id.edtContent);
        btnUpdate = (Button) findViewById(R.id.btnUpdate);

        // This uses the local getString(String) overload, so the layout's title text gets a red
        // trailing asterisk.
        tvTitleReason.setText(getString(tvTitleReason.getText().toString()));
        btnUpdate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.hideKeyboard(act);
                // For example, pressing update before any reasons load leaves reason null, so only
                // the toast appears and no request is sent.
                if (TextUtils.isEmpty(reason)) {
                    Toast.makeText(act, getString(R.string.please_select_reason), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The REQUEST_ID extra becomes params[1] in doInBackground.
                new CallWSAsyncTask().execute("2", getIntent().getStringExtra("REQUEST_ID"));
            }
        });
        // Reasons are requested as soon as the screen opens.
        new CallWSAsyncTask().execute("1");


    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared only if it still points to this instance, so a newer
        // ReasonActivity that has set act keeps it.
        if (act == this) {
            act = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }

    }

    private void changeActionBar() {
        final ActionBar action = getActionBar();
        action.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        action.setCustomView(R.layout.layout_actionbar_customer_request);

        LinearLayout layout = (LinearLayout) action
                .getCustomView().findViewById(R.id.relaBackHome);
        LinearLayout lnRight = (LinearLayout) action
                .getCustomView().findViewById(R.id.lnRight);

        TextView txtNameActionbar = (TextView) action
                .getCustomView().findViewById(R.id.txtNameActionbar);
        txtNameActionbar.setText(getResources().getString(R.string.update_reason_title));
        action.setDisplayShowCustomEnabled(true);

        lnRight.setVisibility(View.GONE);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                ReasonActivity.this.onBackPressed();
            }
        });
    }

    /**
     * khoi tao du lieu cho cac Spinner
     */
    private void initSpinnerReasonData() {
        // Each reason string serves as both code and display name. Items are appended after
        // whatever the list already holds, so a second successful load would add them again.
        for (int i = 0; i < arrReason.size(); i++) {
            SpinnerObject obj = new SpinnerObject();
            obj.setObjCode(arrReason.get(i));
            obj.setObjName(arrReason.get(i));
            mListReason.add(obj);
        }
        adapter.notifyDataSetChanged();
        // The listener is attached only here, after real rows exist, which is why reason stays
        // null before the first load.
        mSpinerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                reason = mListReason.get(position)
                        .getObjCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        // The placeholder keeps the list non-empty, so this always reselects it and forces the
        // user to choose a reason.
        if (mListReason.size() > 0) {
            mSpinerType.setSelection(0);

        }

    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }


    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req;

        public CallWSAsyncTask() {
            req = new RequestGatewayWS(ReasonActivity.this);
            // The dialog is shown on the UI thread when the task is constructed.
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            int result = 0;
            if (CommonActivity.isNetworkConnected(ReasonActivity.this)) {
                // Operation 1 loads reasons and operation 2 sends the update.
                int num = Integer.parseInt(params[0]);
                switch (num) {
                    // update status
                    case 2:
                        try {
                            req.addParam("staffCode", MainActivity.staffCode);
                            // params[1] is the request id passed by the update button.
                            req.addParam("requestId", params[1]);
                            req.addParam("description", edtContent.getText().toString().trim());
                            req.addParam("reason", reason);
                            // Every update sends this same fixed status value.
                            req.addParam("status", "3");
                            String message = "Token: "
                                    + MainActivity.token
                                    + ", locale"
                                    + RequestGatewayWS.getLanguageCode();
                            int code = req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "updateProgressRegOnline",
                                    "HistoryActivity", "getlist",
                                    message, ReasonActivity.this);
                            // The code is multiplied by 2, so a returned code of 1 becomes 2,
                            // which selects the update branch in onPostExecute.
                            result = code * num;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            String message = "Token: "
                                    + MainActivity.token
                                    + ", locale"
                                    + RequestGatewayWS.getLanguageCode();
                            int code = req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getReasonRegOnline",
                                    "HistoryActivity", "getlist",
                                    message, ReasonActivity.this);
                            // A returned code of 1 stays 1, which selects the reason-loading
                            // branch in onPostExecute.
                            result = code * num;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        result = -num;
                        break;
                }

            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);

            // Only positive results read the error codes. A result of 0 is handled by the else-if
            // below, and negative results just dismiss the dialog.
            if (code > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                String errorDecription = req.getErrorDecription();

                if (errorCodeGW != null && errorCodeGW.equals("0") && errorCode != null && errorCode.equals("0")) {
                    switch (code) {
                        // getReasonRegOnline
                        case 1:
                            // Reasons are parsed from "reason" elements as plain strings. A null
                            // or empty result leaves the spinner as it was.
                            arrReason = req.parseXMLToListObject(
                                    "reason", String.class);
                            if (arrReason != null && arrReason.size() > 0) {
                                initSpinnerReasonData();
                            }
                            break;
                        case 2:
                            // On success, the server's description is shown as confirmation.
                            Toast.makeText(ReasonActivity.this, errorDecription, Toast.LENGTH_SHORT).show();
                            // RESULT_OK tells the caller the update went through before this
                            // screen closes.
                            setResult(RESULT_OK);
                            finish();
                            break;
                        default:
                            break;
                    }

                } else {
                    if (code == 0) {
                        CommonActivity.createAlertDialog(
                                ReasonActivity.this,
                                getString(R.string.errorNetworkAccess),
                                getString(R.string.app_name)).show();
                    } else if (errorCode != null && errorCode.equals("3")) {
                        // For error code "3", the dialog shows "[gateway code] description", and
                        // its button returns the user to login.
                        CommonActivity.createAlertDialog(ReasonActivity.this, "[" + req.getErrorCodeGW() + "] " + errorDecription,
                                getResources().getString(R.string.app_name), new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MainActivity.backToLogin(ReasonActivity.this);
                                    }
                                }).show();
                    } else {
                        CommonActivity.createAlertDialog(
                                ReasonActivity.this,
                                errorDecription,
                                getString(R.string.app_name)).show();
                    }
                }
            } else if (code == 0) {
                // A result of 0 comes from no network or a thrown exception, and shows the
                // network-access alert.
                CommonActivity.createAlertDialog(
                        ReasonActivity.this,
                        getString(R.string.errorNetworkAccess),
                        getString(R.string.app_name)).show();
            }
            // The dialog is dismissed on every path, including negative results.
            progressDialog.dismiss();
        }
    }

    /**
     * Overloads Activity.getString(int). Calls with resource ids still reach the framework method,
     * and only String arguments come here. For example, "Reason" becomes "Reason *" of length 8,
     * and the span [7, 8) colours only the asterisk red.
     */
    private SpannableString getString(String s) {
        SpannableString str = new SpannableString(s + " *");
        str.setSpan(new ForegroundColorSpan(Color.RED), str.length() - 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }
}
