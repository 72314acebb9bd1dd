/*
 * Loads the transaction history for the current staff id and token from a gateway web service,
 * keeps it in memory, and shows a filtered copy in a RecyclerView with the match count beside it.
 * onCreateView and onViewCreated bind the views, and onActivityCreated sets up the search watcher
 * and pull-to-refresh. loadData must run after onActivityCreated has set mContext; it builds both
 * filter spinners, starts the fetch and attaches the adapter. CallWSAsyncTask makes the request
 * off the main thread and, on success, appends the parsed rows before updateListData rebuilds the
 * filtered list. The search box and both spinners each set one filter field and then rerun the
 * same filter.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.payment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.DebitTransHistory;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;

import java.util.ArrayList;

public class DebitHistoryFragment extends Fragment {
    private Context mContext;
    private DebitHistoryAdapter mAdapter;
    private EditText mEdtHistorySearch;
    private Spinner mSpnPaymentMethod, mSpnHistoryStatus;
    private RecyclerView mRecyclerTransHistory;
    private SwipeRefreshLayout mSwipeLayout;
    private TextView mTvTotal;
    /**
     * Holds every row from the last successful fetch. It is the source that each filter pass reads
     * from.
     */
    private ArrayList<DebitTransHistory> mTransHistoryList = new ArrayList<>();
    /**
     * Holds the rows that pass the current filters. The adapter is built on this list object, so
     * it is cleared and refilled in place rather than replaced after loadData.
     */
    private ArrayList<DebitTransHistory> mTransHistoryListFilter = new ArrayList<>();
    private ArrayList<SpinnerObject> mListPaymentMethod;
    private ArrayList<SpinnerObject> mListHistoryStatus;
    /**
     * An empty string means no filter on that field. The "All" spinner entries set an empty code
     * for this reason.
     */
    private String mFilterPayCode = "";
    private String mFilterPayMethod = "";
    private String mFilterStatus = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.debit_history_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSpnPaymentMethod = view.findViewById(R.id.spn_filter_payment_method);
        mSpnHistoryStatus = view.findViewById(R.id.spn_filter_history_status);
        mRecyclerTransHistory = view.findViewById(R.id.list_debit_history);
        mSwipeLayout = view.findViewById(R.id.layout_swipe_list);
        mTvTotal = view.findViewById(R.id.tv_total);
        mEdtHistorySearch = view.findViewById(R.id.edt_input_payment_code);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every later call that needs a Context or Activity uses this field, so nothing that reads
        // it may run before this point.
        mContext = getActivity();
        mEdtHistorySearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke refilters the data already loaded, without a new request. Typing
                // "12" keeps any pay code that contains "12", such as "A123".
                String paymentCode = charSequence.toString();
                onSearchPaymentCode(paymentCode);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once because the task shows its own blocking
                // progress dialog instead.
                mSwipeLayout.setRefreshing(false);
                // Both lists are emptied before the refetch because onPostExecute appends to them
                // rather than replacing them.
                mTransHistoryList.clear();
                mTransHistoryListFilter.clear();
                // The argument "3" selects the transaction-history request inside doInBackground.
                new CallWSAsyncTask().execute("3");
            }
        });
    }

    /**
     * Builds the fixed payment-method choices. Each choice's code is matched exactly against a
     * row's pay method, and the first entry, with an empty code, matches all methods.
     */
    private void initSpinnerPaymentData() {
        mListPaymentMethod = new ArrayList<>();

        SpinnerObject spinnerAll = new SpinnerObject();
        spinnerAll.setObjId("-1");
        spinnerAll.setObjCode("");
        spinnerAll.setObjName(mContext.getString(R.string.all_payment_method));
        mListPaymentMethod.add(spinnerAll);

        SpinnerObject spinnerEmoney = new SpinnerObject();
        spinnerEmoney.setObjCode("EMONEY");
        spinnerEmoney.setObjId("0");
        spinnerEmoney.setObjName(mContext.getString(R.string.emoney));
        mListPaymentMethod.add(spinnerEmoney);

        SpinnerObject spinnerBank = new SpinnerObject();
        spinnerBank.setObjCode("BANK_RECEIPT");
        spinnerBank.setObjId("1");
        spinnerBank.setObjName(mContext.getString(R.string.banking_receipt));
        mListPaymentMethod.add(spinnerBank);

        SpinnerObject spinnerDebit = new SpinnerObject();
        spinnerDebit.setObjCode("RECEIVING_DEBT");
        spinnerDebit.setObjId("2");
        spinnerDebit.setObjName(mContext.getString(R.string.receive_debit));
        mListPaymentMethod.add(spinnerDebit);

        SpinnerTaskAdapter adapter = new SpinnerTaskAdapter((Activity) mContext, mListPaymentMethod);
        mSpnPaymentMethod.setAdapter(adapter);

        mSpnPaymentMethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Selecting a position copies that entry's code into the filter. Position 1, for
                // example, gives "EMONEY", so only rows whose pay method equals "EMONEY" stay.
                mFilterPayMethod = mListPaymentMethod.get(position).getObjCode();
                updateListData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds the status choices. Codes "1" and "0" are compared for exact equality with a row's
     * status, and the first entry, with an empty code, keeps every status.
     */
    private void initSpinnerStatusData() {
        mListHistoryStatus = new ArrayList<>();
        SpinnerObject spinnerAll = new SpinnerObject();
        spinnerAll.setObjId("-1");
        spinnerAll.setObjCode("");
        spinnerAll.setObjName(mContext.getString(R.string.all_status));
        mListHistoryStatus.add(spinnerAll);

        SpinnerObject spinnerSuccess = new SpinnerObject();
        spinnerSuccess.setObjCode("1");
        spinnerSuccess.setObjId("1");
        spinnerSuccess.setObjName(mContext.getString(R.string.transaction_success));
        mListHistoryStatus.add(spinnerSuccess);

        SpinnerObject spinnerFail = new SpinnerObject();
        spinnerFail.setObjCode("0");
        spinnerFail.setObjId("0");
        spinnerFail.setObjName(mContext.getString(R.string.transaction_fail));
        mListHistoryStatus.add(spinnerFail);

        SpinnerTaskAdapter adapter = new SpinnerTaskAdapter((Activity) mContext, mListHistoryStatus);
        mSpnHistoryStatus.setAdapter(adapter);

        mSpnHistoryStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                mFilterStatus = mListHistoryStatus.get(position).getObjCode();
                updateListData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Sets up the spinners, starts the async fetch and then attaches the adapter. The adapter is
     * attached synchronously, so it already exists when the task's onPostExecute calls
     * updateListData.
     */
    public void loadData() {
        initSpinnerPaymentData();
        initSpinnerStatusData();
        getListData();
        mAdapter = new DebitHistoryAdapter(mContext, mTransHistoryListFilter);
        mRecyclerTransHistory.setAdapter(mAdapter);
    }

    /**
     * Creates fresh lists before the request, so the adapter attached afterwards in loadData wraps
     * the new filtered list.
     */
    private void getListData() {
        mTransHistoryList = new ArrayList<>();
        mTransHistoryListFilter = new ArrayList<>();
        mTransHistoryList.clear();
        mTransHistoryListFilter.clear();
        new CallWSAsyncTask().execute("3");
    }

    private void onSearchPaymentCode(String paymentCode) {
        mFilterPayCode = paymentCode;
        updateListData();
    }

    /**
     * Rebuilds the filtered list from the full list. A row stays only if it meets all three
     * conditions: its pay code contains the search text, its method equals the chosen method, and
     * its status equals the chosen status. Each empty filter counts as a match.
     */
    private void updateListData() {
        mTransHistoryListFilter.clear();
        for (int i = 0; i < mTransHistoryList.size(); i++) {
            boolean filterSuit = (mFilterPayCode.isEmpty()
                    || mTransHistoryList.get(i).getPayCode().contains(mFilterPayCode))
                    && (mFilterPayMethod.isEmpty()
                    || mTransHistoryList.get(i).getPayMethod().equals(mFilterPayMethod))
                    && (mFilterStatus.isEmpty()
                    || mTransHistoryList.get(i).getStatus().equals(mFilterStatus));
            if (filterSuit) {
                mTransHistoryListFilter.add(mTransHistoryList.get(i));
            }
        }

        // The total shows the filtered count, not the size of the full list.
        int size = mTransHistoryListFilter.size();
        mTvTotal.setText(String.valueOf(size));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Runs one gateway request on a background thread and reports the outcome to onPostExecute as
     * an Integer code. A positive value means the call was made, 0 means no network, and a
     * negative value means an error.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
        RequestGatewayWS req = new RequestGatewayWS(mContext);
        ProgressDialog progress = new ProgressDialog(mContext);
        /**
         * Set only when the argument has a dash part. For "3", groupPos keeps its default of 0.
         */
        private int groupPos;

        /**
         * The dialog is shown as soon as the task is built on the UI thread, and only
         * onPostExecute dismisses it. It cannot be cancelled, so input stays blocked until the
         * result arrives.
         */
        public CallWSAsyncTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(mContext.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            // The argument has the form "type" or "type-position". For "3-2", processType is 3 and
            // groupPos is 2.
            String[] values = arg0[0].split("-");
            int processType = Integer.parseInt(values[0]);
            if (values.length > 1) {
                groupPos = Integer.parseInt(values[1]);
            }
            // Stays at -1 for any unknown process type, which makes the result negative and leads
            // to the generic error dialog.
            int success = -1;
            int result = 0;
            if (!CommonActivity.isNetworkConnected(mContext)) {
                result = 0;
            } else {
                if (processType == 3) {
                    try {
                        req.addParam("token", MainActivity.token);
                        req.addParam("payCode", "");
                        req.addParam("payMethod", "");
                        req.addParam("staffId", MainActivity.staffId);
                        req.addParam("locale", RequestGatewayWS.getLanguageCode());
                        String dataEncr = String.format("payCode:%s,payMethod:%s,,staffId:%s,,token:%s,locale:%s",
                                "", "", MainActivity.staffId, MainActivity.token, RequestGatewayWS.getLanguageCode());
                        success = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "transHistory", "DebitContainer", "doInBackground", dataEncr, (Activity) mContext);
                        // The request status is scaled by the process type so onPostExecute can
                        // tell which request finished. A status of 1 gives 3 here.
                        result = processType * success;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception during the request is reported as -1, which leads to the
                        // generic web-service error dialog.
                        result = -1;
                    }
                } else {
                    result = processType * success;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // This runs on the UI thread, so the views and lists below can be changed directly.
            mSwipeLayout.setRefreshing(false);

            // Results greater than 0 mean the request was sent. Rows are used only when both the
            // gateway code and the service code are "0".
            if (result > 0) {
                String codeGW = req.getErrorCodeGW();
                String code = req.getErrorCode();
                if (result == 3) {
                    if (codeGW != null && codeGW.equals("0") && code != null && code.equals("0")) {
                        // Each DebitTransHistoryDetail element is turned into a DebitTransHistory
                        // and added to both lists. updateListData then rebuilds the filtered list
                        // so the current filters still apply.
                        ArrayList<DebitTransHistory> listResult = req.parseXMLToListObject("DebitTransHistoryDetail", DebitTransHistory.class);
                        for (int i = 0; i < listResult.size(); i++) {
                            mTransHistoryList.add(listResult.get(i));
                            mTransHistoryListFilter.add(listResult.get(i));
                        }
                        updateListData();
                    } else {
                        String des = req.getErrorDecription();
                        // With no description, the alert shows only the gateway code in brackets
                        // followed by a generic failure message.
                        if (des == null || des.isEmpty()) {
                            CommonActivity.createAlertDialog((Activity) mContext, "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice),
                                    getResources().getString(R.string.app_name)).show();

                        } else {
                            // A service code of "3" gets an alert whose click handler sends the
                            // user back to login through MainActivity.backToLogin. Any other code
                            // only shows the description.
                            if (code != null && code.equals("3")) {
                                CommonActivity.createAlertDialog((Activity) mContext, "[" + req.getErrorCodeGW() + "] " + des, getResources().getString(R.string.app_name), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        MainActivity.backToLogin((Activity) mContext);
                                    }
                                }).show();
                            } else {
                                CommonActivity.createAlertDialog((Activity) mContext, "[" + req.getErrorCodeGW() + "] " + des,
                                        getResources().getString(R.string.app_name)).show();
                            }
                        }
                    }
                }
            } else if (result == 0) {
                // A result of 0 comes from the network check, or from a request status of 0.
                CommonActivity.createAlertDialog((Activity) mContext, getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                CommonActivity.createAlertDialog((Activity) mContext, getResources().getString(R.string.errorCallWebervice),
                        getResources().getString(R.string.app_name)).show();
            }
            // Dismissed after every branch, so the blocking dialog never stays on screen.
            progress.dismiss();
        }
    }
}
