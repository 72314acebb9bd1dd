/*
 * Shows staff debts as an expandable list: each group is a staff debit record fetched from the
 * gateway web service, and its children are that staff member's transactions, fetched when the
 * group is expanded. onActivityCreated wires up the status spinner and the staff and shop text
 * filters, allocates the collections and starts CallWSAsyncTask with action "1"; onPostExecute
 * fills the full header list, and updateListData rebuilds the filtered list, the record count and
 * the per-currency totals from it. Expanding a group runs action "2" for that group, stores the
 * transactions under the staff id, recomputes the overdue amount and can then hand the group to
 * the adapter's clear or transfer step. The filtered list and map are passed to the adapter once
 * and are afterwards only cleared and refilled in place, never replaced.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.payment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.pos.utils.Utils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.DebitStaff;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.DebitStaffTransaction;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DebitViewFragment extends Fragment {
    private Context mContext;
    private Activity mActivity;
    private EditText mEdtStaffCode, mEdtShopCode;
    private Spinner mSpnDebitStatus;
    private SwipeRefreshLayout mSwipeDebitList;
    private ExpandableListView mExpandDebit;
    private TextView mTvTotalRecord, mTvTotalDebitUsd, mTvTotalDebitKhr;

    /**
     * mListDataHeader keeps every record from the last list response; mListDataHeaderFilter holds
     * the subset passing the current filters, and its positions are the group positions used
     * throughout.
     */
    private List<DebitStaff> mListDataHeader, mListDataHeaderFilter;
    /**
     * Both maps are keyed by staff id, and each put stores the same transaction list instance in
     * both maps, so a change to a transaction shows through either map.
     */
    private HashMap<String, List<DebitStaffTransaction>> mListDataChild, mListDataChildFilter;
    private ArrayList<SpinnerObject> mListDebitStatus;
    private DebitViewExpandAdapter mExpandAdapter;

    /**
     * A status of "0" means unpaid, which matches the spinner entry selected by default; empty
     * staff and shop codes match every record.
     */
    private String mFilterDebitStatus = "0", mFilterStaffCode = "", mFilterShopCode = "";

    public DebitViewFragment() {
    }

    /**
     * mContext set here is replaced by the hosting activity in onActivityCreated.
     */
    public DebitViewFragment(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.debit_view_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSpnDebitStatus = view.findViewById(R.id.spn_filter_debit_status);
        mSwipeDebitList = view.findViewById(R.id.layout_swipe_debit_list);
        mExpandDebit = view.findViewById(R.id.debit_expand_list);
        mTvTotalRecord = view.findViewById(R.id.tv_total_record);
        mTvTotalDebitUsd = view.findViewById(R.id.tv_total_debit_usd);
        mEdtStaffCode = view.findViewById(R.id.edt_staff_code);
        mEdtShopCode = view.findViewById(R.id.edt_shop_code);
        mTvTotalDebitKhr = view.findViewById(R.id.tv_total_debit_khr);
    }

    /**
     * Builds the three status choices. "All" has an empty code, which makes updateListData skip
     * the status test; "0" and "1" select unpaid and paid.
     */
    private void initSpinnerData() {
        mListDebitStatus = new ArrayList<>();

        SpinnerObject spinnerObject = new SpinnerObject();
        spinnerObject.setObjId("-1");
        spinnerObject.setObjCode("");
        spinnerObject.setObjName(mContext.getString(R.string.debit_status_all));
        mListDebitStatus.add(spinnerObject);

        spinnerObject = new SpinnerObject();
        spinnerObject.setObjCode("0");
        spinnerObject.setObjId("0");
        spinnerObject.setObjName(mContext.getString(R.string.debit_unpaid));
        mListDebitStatus.add(spinnerObject);

        spinnerObject = new SpinnerObject();
        spinnerObject.setObjCode("1");
        spinnerObject.setObjId("1");
        spinnerObject.setObjName(mContext.getString(R.string.paid));
        mListDebitStatus.add(spinnerObject);

        // The cast requires mContext to be an Activity, which holds because onActivityCreated
        // assigns getActivity() before calling this method.
        SpinnerTaskAdapter adapterStatus = new SpinnerTaskAdapter((Activity) mContext, mListDebitStatus);
        mSpnDebitStatus.setAdapter(adapterStatus);
        mSpnDebitStatus.setSelection(1);
        mSpnDebitStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mFilterDebitStatus = mListDebitStatus.get(position).getObjCode();
                updateListData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The swipe spinner is stopped at once because the reload shows its own blocking progress
        // dialog.
        mSwipeDebitList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeDebitList.setRefreshing(false);
                refreshListData();
            }
        });
    }

    /**
     * mContext must be set before initSpinnerData reads strings, and getListData must allocate the
     * collections before the adapter is built on them. The response cannot arrive first, because
     * onPostExecute runs on this same main thread after this method returns.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        mActivity = getActivity();
        initSpinnerData();
        mTvTotalRecord.setText("0");
        handleFilter();
        getListData();
        mExpandAdapter = new DebitViewExpandAdapter(mContext, this, mListDataHeaderFilter, mListDataChildFilter);
        mExpandDebit.setAdapter(mExpandAdapter);
    }

    /**
     * Lets the adapter ask the list view whether a group is currently open.
     */
    public boolean isListExpanded(int groupPos) {
        return mExpandDebit.isGroupExpanded(groupPos);
    }

    /**
     * Each keystroke lowercases the field text and re-filters; updateListData lowercases the
     * record codes too, so the substring match ignores case.
     */
    private void handleFilter() {
        mEdtStaffCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mFilterStaffCode = s.toString().toLowerCase();
                updateListData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEdtShopCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mFilterShopCode = s.toString().toLowerCase();
                updateListData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Marks which of a group's transactions are overdue. Each deadline is parsed as "dd/MM/yyyy
     * HH:mm:ss"; one earlier than now is checked and its amount added to the running sum, a later
     * one is unchecked. Example: amounts 10 (deadline passed) and 5 (deadline ahead) give a
     * deadline amount of "10.0", with only the first one checked. A deadline that fails to parse
     * is skipped, keeping its checked flag and leaving it out of the sum.
     */
    private void updateHeaderData(int headerPos) {
        List<DebitStaffTransaction> listTran = mListDataChildFilter.get(mListDataHeaderFilter.get(headerPos).getStaffId());
        Double deadLineAmount = 0.0;

        for (int i = 0; i < listTran.size(); i++) {
            String  debitDeadlineDateStr = listTran.get(i).getDebitDeadlineDateStr();
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            try {
                Date date = formatter.parse(debitDeadlineDateStr);
                if (date.before(new Date())){
                    deadLineAmount = deadLineAmount + Double.parseDouble(listTran.get(i).getAmount());
                    listTran.get(i).setChecked(true);
                } else {
                    listTran.get(i).setChecked(false);
                }
                // Set inside the loop, so the header ends with the sum as of the last transaction
                // whose date parsed; if none parse, its previous deadline amount stays.
                mListDataHeaderFilter.get(headerPos).setDeadlineAmount(String.valueOf(deadLineAmount));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Puts the same list back into both maps so the full and filtered maps keep sharing it.
        mListDataChild.put(mListDataHeaderFilter.get(headerPos).getStaffId(), listTran);
        mListDataChildFilter.put(mListDataHeaderFilter.get(headerPos).getStaffId(), listTran);
    }

    /**
     * Takes a deadline amount and check state from the caller for one transaction. Only the
     * filtered map is touched, but its transaction objects are the ones in the full map as well.
     */
    public void updateHeaderData(int headerPos, int childPos, Double deadLineAmount, boolean isChecked) {
        mListDataHeaderFilter.get(headerPos).setDeadlineAmount(String.valueOf(deadLineAmount));
        mListDataChildFilter.get(mListDataHeaderFilter.get(headerPos).getStaffId()).get(childPos).setChecked(isChecked);
        mExpandAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the filtered list from the full list. With status "0" only records whose current
     * amount is above 0 are kept, with "1" only those at or below 0, and then the staff and shop
     * substrings must match. Example: A in USD at 20, B in KHR at 4000 and C in USD at 0, with
     * status "0", keep A and B, show 2 records and totals of 20 USD and 4000 KHR. Kept records in
     * any other currency count as records but add to neither total.
     */
    private void updateListData() {
        mListDataHeaderFilter.clear();
        boolean isFilterValid;
        double totalUsd = 0, totalKhr = 0;
        for (int i = 0; i < mListDataHeader.size(); i++) {
            isFilterValid = true;

            if (!mFilterDebitStatus.isEmpty()) {
                double debitAmount = Double.parseDouble(mListDataHeader.get(i).getCurrentAmount());
                if ((mFilterDebitStatus.equals("0") && debitAmount <= 0) || (mFilterDebitStatus.equals("1") && debitAmount > 0)) {
                    isFilterValid = false;
                }
            }
            if ((!mFilterStaffCode.isEmpty() && !mListDataHeader.get(i).getStaffCode().toLowerCase().contains(mFilterStaffCode))
                    || (!mFilterShopCode.isEmpty() && !mListDataHeader.get(i).getShopCode().toLowerCase().contains(mFilterShopCode))) {
                isFilterValid = false;
            }
            if (isFilterValid) {
                mListDataHeaderFilter.add(mListDataHeader.get(i));
                if ("USD".equalsIgnoreCase(mListDataHeader.get(i).getCurrency())) {
                    totalUsd += Double.parseDouble(mListDataHeader.get(i).getCurrentAmount());
                } else if ("KHR".equalsIgnoreCase(mListDataHeader.get(i).getCurrency())) {
                    totalKhr += Double.parseDouble(mListDataHeader.get(i).getCurrentAmount());
                }
            }
        }
        // A total label shows its sum only when above 0, and is cleared otherwise.
        if (totalUsd > 0) {
            mTvTotalDebitUsd.setText(Utils.moneyFormatString(String.valueOf(totalUsd)) + " USD");
        } else {
            mTvTotalDebitUsd.setText("");
        }
        if (totalKhr > 0) {
            mTvTotalDebitKhr.setText(Utils.moneyFormatString(String.valueOf(totalKhr)) + " KHR");
        } else {
            mTvTotalDebitKhr.setText("");
        }
        int totalRecord = mListDataHeaderFilter.size();
        mTvTotalRecord.setText(String.valueOf(totalRecord));
        // The adapter only exists once onActivityCreated has finished, so an earlier call updates
        // just the lists and labels.
        if (mExpandAdapter != null) {
            mExpandAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts loading the group's transactions and opens the group at once; onPostExecute opens it
     * again after the data arrives.
     */
    public void expandGroup(int groupPos) {
        new CallWSAsyncTask().execute("2-" + groupPos);
        mExpandDebit.expandGroup(groupPos);
    }

    /**
     * Takes "position_flag", where flag "1" makes the finished load call the adapter's clear step
     * and "2" its transfer step. Only the leading position is used here to open the group.
     */
    public void expandGroup(String groupPos) {
        new CallWSAsyncTask().execute("2-" + groupPos);
        String[] groupSplitPos = groupPos.split("_");
        int groupAdapterPos = Integer.parseInt(groupSplitPos[0]);

        mExpandDebit.expandGroup(groupAdapterPos);
    }

    public void collapseGroup(int groupPos) {
        mExpandDebit.collapseGroup(groupPos);
    }

    /**
     * Empties all four collections in place, so the adapter shows an empty list until the new list
     * response is parsed.
     */
    public void refreshListData() {
        mListDataHeader.clear();
        mListDataHeaderFilter.clear();
        mListDataChild.clear();
        mListDataChildFilter.clear();
        new CallWSAsyncTask().execute("1");
    }

    /**
     * Allocates the collections that onActivityCreated then passes to the adapter, so it must run
     * before the adapter is created.
     */
    private void getListData() {
        mListDataHeader = new ArrayList<>();
        mListDataHeaderFilter = new ArrayList<>();
        mListDataChild = new HashMap<>();
        mListDataChildFilter = new HashMap<>();
        new CallWSAsyncTask().execute("1");
    }

    /**
     * Runs one gateway request per instance. The parameter has the form
     * "action[-position[_flag]]": action 1 loads the debit list, action 2 loads the transactions
     * of the group at that position in the filtered list.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
        ProgressDialog progress;
        /**
         * The request object holds both the parameters added in the background and the response
         * that onPostExecute reads its error codes and records from.
         */
        RequestGatewayWS req = new RequestGatewayWS(mContext);
        private int groupPos;
        private boolean isCallClear, isCallTransfer;

        /**
         * Shows a non-cancelable progress dialog as soon as the task is built; every caller builds
         * it on the main thread, and onPostExecute dismisses it on each of its paths.
         */
        public CallWSAsyncTask() {
            progress = new ProgressDialog(mContext);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(mContext.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            int check = 0;
            // Example: "2-3_1" gives action 2, group position 3 and isCallClear; "1" gives action
            // 1 and leaves the group fields at their defaults.
            String[] actionGroup = params[0].split("-");
            int action = Integer.parseInt(actionGroup[0]);

            if (actionGroup.length > 1) {
                String[] groupSplitPos = actionGroup[1].split("_");
                groupPos = Integer.parseInt(groupSplitPos[0]);
                if (groupSplitPos.length > 1) {
                    if (groupSplitPos[1].equals("1")) {
                        isCallClear = true;
                    } else if (groupSplitPos[1].equals("2")) {
                        isCallTransfer = true;
                    }
                }
            }

            // With no network check stays 0 and onPostExecute shows the network-access error. When
            // the request throws, check is -1 and the web service error is shown.
            if (CommonActivity.isNetworkConnected(mContext)) {
                // A text listing of the same parameters, passed to sendRequestWS along with the
                // method and container names.
                String original = "";

                try {
                    switch (action) {
                        case 1:
                            req.addParam("staffCode", "");
                            req.addParam("shopCode", "");
                            req.addParam("shopId", MainActivity.shopId);
                            req.addParam("token", MainActivity.token);
                            req.addParam("locale", RequestGatewayWS.getLanguageCode());
                            original = "staffCode:" + "" + ",shopCode:" + "" + "," + "status:" + "" + ","
                                    + "shopId:" + MainActivity.shopId + ","
                                    + "token:" + MainActivity.token + ","
                                    + "locale:" + RequestGatewayWS.getLanguageCode();
                            // Multiplying by the action turns a send result of 1 into the action
                            // number that onPostExecute switches on; a send result of 0 stays 0
                            // and is reported as the network error.
                            check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListDebitStaff",
                                    "DebitContainer", "doInBackground", original, (Activity) mContext) * action;
                            break;
                        case 2:
                            req.addParam("fromDate", "");
                            req.addParam("toDate", "");
                            // The position indexes the filtered list, so it must be a group
                            // position from the list as currently displayed.
                            req.addParam("staffId", mListDataHeaderFilter.get(groupPos).getStaffId());
                            req.addParam("token", MainActivity.token);
                            req.addParam("locale", RequestGatewayWS.getLanguageCode());
                            req.addParam("currency", mListDataHeaderFilter.get(groupPos).getCurrency());
                            original = "fromDate:" + "" + ",toDate:" + "" + "," + "staffId:" + mListDataHeaderFilter.get(groupPos).getStaffId() + ","
                                    + "token:" + MainActivity.token + ","
                                    + "locale:" + RequestGatewayWS.getLanguageCode() + ", "
                                    + "currency:" + mListDataHeaderFilter.get(groupPos).getCurrency();
                            check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListDebitTransaction",
                                    "DebitContainer", "doInBackground", original, (Activity) mContext) * action;
                            break;
                        // An unknown action gives a negative result, which onPostExecute reports
                        // as a web service error.
                        default:
                            check = -1 * action;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    check = -1;
                }
            }

            return check;
        }

        /**
         * A positive result is the action number of a completed request, 0 means the network error
         * and a negative value means the web service error.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mSwipeDebitList.setRefreshing(false);
            if (result > 0) {
                String errorCodeReq = req.getErrorCodeGW();
                String errorCodeWS = req.getErrorCode();
                // The response is used only when both the gateway code and the web service code
                // equal "0"; any other or null code shows an error dialog built from the gateway
                // code and the response description, or a generic message when the description is
                // empty.
                if (errorCodeReq == null || !errorCodeReq.equals("0") || errorCodeWS == null || !errorCodeWS.equals("0")) {
                    String errorDescription = req.getErrorDecription();
                    if (errorDescription != null && !errorDescription.isEmpty()) {
                        // Web service code "3" shows a dialog whose button sends the user back to
                        // the login screen.
                        if (errorCodeWS != null && errorCodeWS.equals("3")) {
                            Dialog plDialog = CommonActivity.createAlertDialog((Activity) mContext,
                                    "[" + req.getErrorCodeGW() + "] " + errorDescription,
                                    getResources().getString(R.string.app_name),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MainActivity.backToLogin((Activity) mContext);
                                        }
                                    });
                            plDialog.show();
                        } else {
                            Dialog plDialog = CommonActivity.createAlertDialog((Activity) mContext,
                                    "[" + req.getErrorCodeGW() + "] " + errorDescription,
                                    getResources().getString(R.string.app_name));
                            plDialog.show();
                        }
                    } else {
                        Dialog plDialog = CommonActivity.createAlertDialog((Activity) mContext,
                                "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name));
                        plDialog.show();
                    }
                } else {
                    switch (result) {
                        case 1:
                            // The parsed staff records are appended to the full list, and
                            // updateListData then rebuilds the filtered list, count and totals
                            // under the current filters.
                            ArrayList<DebitStaff> arrStaff = req.parseXMLToListObject("DebitStaffDetail", DebitStaff.class);
                            for (int i = 0; i < arrStaff.size(); i++) {
                                mListDataHeader.add(arrStaff.get(i));
                                mListDataHeaderFilter.add(arrStaff.get(i));
                            }
                            updateListData();
                            int totalRecord = mListDataHeaderFilter.size();
                            // Collapses every group so that no open state carries over to the
                            // reloaded rows.
                            for (int i = 0; i < totalRecord; i++) {
                                mExpandDebit.collapseGroup(i);
                            }
                            break;
                        case 2:
                            // The transactions are stored under the staff id of the group position
                            // captured when the task was started.
                            ArrayList<DebitStaffTransaction> arrStfTran = req.parseXMLToListObject("DebitTransactionDetail", DebitStaffTransaction.class);
                            mListDataChild.put(mListDataHeaderFilter.get(groupPos).getStaffId(), arrStfTran);
                            mListDataChildFilter.put(mListDataHeaderFilter.get(groupPos).getStaffId(), arrStfTran);
                            // Overdue flags and the deadline amount are computed first, then the
                            // list is re-filtered so counts and totals reflect the updated
                            // records.
                            updateHeaderData(groupPos);
                            updateListData();
                            mExpandDebit.expandGroup(groupPos);
                            // The clear and transfer steps run only after the group's transactions
                            // are loaded and marked, as requested by the "_1" or "_2" suffix.
                            if (isCallClear) {
                                mExpandAdapter.callClear(groupPos);
                            }
                            if (isCallTransfer) {
                                mExpandAdapter.callTransfer(groupPos);
                            }
                            break;
                    }
                }
            } else if (result == 0) {
                Dialog dialog = CommonActivity.createAlertDialog((Activity) mContext,
                        getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name));
                dialog.show();
            } else {
                Dialog dialog = CommonActivity.createAlertDialog((Activity) mContext,
                        getResources().getString(R.string.errorCallWebervice),
                        getResources().getString(R.string.app_name));
                dialog.show();
            }
            // Dismissal comes last so the dialog stays up until any list update or error dialog is
            // in place.
            progress.dismiss();
        }
    }
}
