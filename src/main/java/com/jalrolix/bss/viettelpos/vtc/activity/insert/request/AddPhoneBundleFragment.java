/*
 * Shows and edits the phone numbers bundled with one subscriber, identified by the SUB_ID argument
 * that newInstance stores. Once the view exists, initView wires the input, the buttons and two
 * lists, and initData starts a fetch. Every server call goes through CallWSAsynTask. Mode "1"
 * loads the bundle rows and their history into the two adapters. Mode "2" adds or removes one
 * number and then starts a fresh mode "1" fetch, so the lists always come from the server, never
 * from local edits. Editing is allowed only when isEnableEdit is true, and that is computed once
 * in initView.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.HistoryBundle;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.InfoBundle;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;

import java.util.ArrayList;
import java.util.Objects;

public class AddPhoneBundleFragment extends Fragment {

    /**
     * Sent to the gateway as the "action" parameter of an update call.
     */
    private static final String ACTION_ADD = "ADD";
    private static final String ACTION_REMOVE = "REMOVE";

    private Button btnAdd;
    private EditText edtPhoneNumber;
    private ImageView btnBack;

    private String subId = "";
    private String staffId = "";

    /**
     * Replaced wholesale by each successful fetch in onPostExecute, then handed to infoAdapter.
     */
    private ArrayList<InfoBundle> listInfo = new ArrayList<>();
    private ArrayList<HistoryBundle> listHistory = new ArrayList<>();

    private RecyclerView rvInfo;
    private RecyclerView rvHistory;

    /**
     * Set in onCreateView; the async task constructor and every dialog depend on it being assigned
     * first.
     */
    private AddPhoneBundleActivity mActivity;
    private View mView;

    private InfoBundleAdapter infoAdapter;
    private HistoryBundleAdapter historyAdapter;

    /**
     * True when the current user holds the add-phone menu permission or is the staff member this
     * screen was opened for; it gates both the input field and the remove action in the adapter.
     */
    private boolean isEnableEdit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys must match the ones written by newInstance; a fragment created without
        // arguments fails here.
        subId = getArguments().getString("SUB_ID");
        staffId = getArguments().getString("STAFF_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused, so a second onCreateView returns the same
        // hierarchy instead of inflating it again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_add_phone_bundle, container, false);
        }
        mActivity = (AddPhoneBundleActivity) getActivity();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData because onPostExecute of the fetch writes into the
        // adapters and the button that initView creates.
        initView();
        initData();
    }

    private void initData() {
        // Mode "1" with only the subscriber id; see the switch in doInBackground.
        new
                CallWSAsynTask().execute("1", subId);
    }

    private void initView() {
        isEnableEdit = MainActivity.lstMenuVSA.contains("SP_CDBR_MBCCS_ADD_PHONE_NUMBER_FOR_BUNDLE")
                || Objects.equals(staffId, MainActivity.staffId);

        edtPhoneNumber = (EditText) mView.findViewById(R.id.edtPhoneNumber);
        btnAdd = (Button) mView.findViewById(R.id.btnAdd);
        btnBack = (ImageView) mView.findViewById(R.id.btnBack);
        rvInfo = (RecyclerView) mView.findViewById(R.id.rvInfo);
        rvHistory = (RecyclerView) mView.findViewById(R.id.rvHistory);

        edtPhoneNumber.setEnabled(isEnableEdit);
        // Starts disabled; only the text watcher and a completed fetch turn it on, both through
        // shouldEnableButton.
        btnAdd.setEnabled(false);

        edtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after every edit, so clearing the field, even programmatically
                // after a successful update, disables the button again.
                btnAdd.setEnabled(shouldEnableButton());
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed number is captured now, so the confirmation text and the request use
                // the same value even if the field changes while the dialog is open.
                final String isdn = edtPhoneNumber.getText().toString().trim();
                alertDialog(mActivity, mActivity.getString(R.string.confirm_add_phone, isdn), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new
                                CallWSAsynTask().execute("2", subId, isdn, ACTION_ADD);
                    }
                });
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        rvInfo.setLayoutManager(new LinearLayoutManager(mActivity));
        infoAdapter = new InfoBundleAdapter(mActivity, new ArrayList<InfoBundle>(), new InfoBundleAdapter.Listener() {
            @Override
            public void onRemoveClick(final InfoBundle infoBundle) {
                alertDialog(mActivity, mActivity.getString(R.string.confirm_remove_phone, infoBundle.getIsdn()), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new
                                CallWSAsynTask().execute("2", infoBundle.getSubId(), infoBundle.getIsdn(), ACTION_REMOVE);
                    }
                });
            }
        }, isEnableEdit);
        rvInfo.setAdapter(infoAdapter);

        rvHistory.setLayoutManager(new LinearLayoutManager(mActivity));
        historyAdapter = new HistoryBundleAdapter(mActivity, new ArrayList<HistoryBundle>());
        rvHistory.setAdapter(historyAdapter);

    }

    /**
     * Builds a two-button confirmation on the shared common_dialog layout: the left "no" button
     * only closes it, and the right "yes" button closes it and then runs onYes. Because it is not
     * cancelable, the user must pick one of the two.
     */
    protected void alertDialog(final Context context, String msg, final View.OnClickListener onYes) {
        try {
            final Dialog dialog = new Dialog(mActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_dialog);

            TextView tvTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
            tvTitle.setText("mBCCS");
            TextView tvMsg = (TextView) dialog.findViewById(R.id.tvDialogContent);
            tvMsg.setText(msg);
            Button btnLeft = (Button) dialog.findViewById(R.id.btnLeft);
            Button btnRight = (Button) dialog.findViewById(R.id.btnRight);
            btnLeft.setText(mActivity.getString(R.string.no));
            btnRight.setText(mActivity.getString(R.string.yes));

            dialog.findViewById(R.id.btnView).setVisibility(View.GONE);
            dialog.setCancelable(false);

            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            btnRight.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissed before onYes runs, so the progress dialog that onYes opens
                            // is not stacked over this one.
                            dialog.dismiss();
                            onYes.onClick(v);
                        }
                    });

            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Hides the soft keyboard with the focused view's window token; when nothing has focus, a new
     * detached View supplies the token instead.
     */
    private void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Check if no view has focus:
        View view = activity.getCurrentFocus();

        if (view == null) {
            view = new View(activity);
        }

        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private boolean shouldEnableButton() {
        // For example, "  " trims to empty and gives false, while "0901" gives true only if
        // isEnableEdit is also true.
        return !edtPhoneNumber.getText().toString().trim().isEmpty() && isEnableEdit;
    }

    /**
     * Runs one gateway call. params[0] picks the mode ("1" fetch, "2" update), and the Integer
     * result encodes the outcome for onPostExecute: 0 means no network or an exception, a negative
     * value means failure, and a positive value means the call went through. The constructor shows
     * a progress dialog immediately, so the task must be created on the UI thread.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private ProgressDialog progress;
        private RequestGatewayWS req;
        private SpinnerObject objSpin;

        public CallWSAsynTask() {
            req = new RequestGatewayWS(mActivity);
            progress = new ProgressDialog(mActivity);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(mActivity.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            int execute = 0;
            if (CommonActivity.isNetworkConnected(mActivity)) {
                // Parsed outside the try block; the switch below accepts only 1 and 2.
                int x = Integer.parseInt(params[0]);
                try {
                    switch (x) {
                        case 1: {
                            req.addParam("subId", params[1]);
                            String original = "subId:" + params[1];
                            // The mode is multiplied by the request's return value. When
                            // sendRequestWS returns 1, the result equals the mode (1 or 2), which
                            // is what the switch in onPostExecute relies on. A negative return
                            // turns into a negative result and shows the generic error.
                            execute = x * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getInfoCustomerBundle", "AddPhoneBundleFragment", "doInBackground", original, mActivity);
                            break;
                        }
                        case 2: {
                            req.addParam("subId", params[1]);
                            req.addParam("isdn", params[2]);
                            req.addParam("action", params[3]);
                            req.addParam("staffCode", MainActivity.staffCode);
                            String original = "subId:" + params[1] + "isdn:" + params[2] + "action" + params[3];
                            execute = x * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "updateInfoCustomerBundle", "AddPhoneBundleFragment", "doInBackground", original, mActivity);
                            break;
                        }
                        default: {
                            // An unknown mode such as "3" yields -3, which onPostExecute reports
                            // as a web-service error.
                            execute = x * -1;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return execute;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A positive result still counts as success only when both the gateway code and the
            // service code are "0".
            if (result > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                if (errorCodeGW != null && errorCodeGW.equals("0") && errorCode != null && errorCode.equals("0")) {
                    switch (result) {
                        case 1: {
                            listInfo.clear();
                            // The parsed list replaces the field reference, so the adapter
                            // receives the new list object.
                            listInfo = req.parseXMLToListObject("listBundleInfo", InfoBundle.class);
                            infoAdapter.updateData(listInfo);
                            btnAdd.setEnabled(shouldEnableButton());

                            listHistory.clear();
                            listHistory = req.parseXMLToListObject("listBundleInfoHis", HistoryBundle.class);
                            historyAdapter.updateData(listHistory);
                            break;
                        }
                        case 2: {
                            // This clears the input, and the text watcher then disables the add
                            // button. The mode "1" fetch that follows reloads both lists, so the
                            // add or removal shows up.
                            edtPhoneNumber.setText("");
                            hideKeyboard(mActivity);
                            new
                                    CallWSAsynTask().execute("1", subId);
                            break;
                        }
                    }
                } else {
                    String error = req.getErrorDecription();
                    if (error != null && !error.isEmpty()) {
                        // A service error code of "3" gets a dialog whose button sends the user
                        // back to the login screen; any other code only shows the message.
                        if ("3".equals(errorCode)) {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + error,
                                    getResources().getString(R.string.app_name),
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            MainActivity.backToLogin(mActivity);
                                        }

                                    }).show();
                        } else {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + error,
                                    getResources().getString(R.string.app_name))
                                    .show();
                        }
                    } else {
                        CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name)).show();
                    }
                }
            } else if (result == 0) {
                CommonActivity.createAlertDialog(mActivity, getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                CommonActivity.createAlertDialog(mActivity, getResources().getString(R.string.errorCallWebervice),
                        getResources().getString(R.string.app_name)).show();
            }
            // Runs after every branch, so the progress dialog from the constructor is always
            // closed once the task finishes.
            progress.dismiss();
        }
    }

    /**
     * Stores both ids under the keys that onCreate reads back.
     */
    public static AddPhoneBundleFragment newInstance(String subId, String staffId) {
        Bundle args = new Bundle();
        args.putString("SUB_ID", subId);
        args.putString("STAFF_ID", staffId);
        AddPhoneBundleFragment fragment = new AddPhoneBundleFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
