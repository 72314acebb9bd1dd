/*
 * Shows a paged, filterable list of potential customers in a RecyclerView and lets the user
 * search, add, edit and delete entries. Every network call goes through CallWSAsyncTask. Command
 * "1" fetches page mNextPage using the current filter fields, command "2" deletes one customer by
 * id, and onPostExecute applies the outcome to the shared list and the total counter. The paging
 * fields, the mLoading flag and the list are shared by the scroll listener, the pull-to-refresh
 * handler and onActivityResult, each of which resets or advances them before starting a load.
 * Search, add and edit open other activities for a result, and a RESULT_OK return resets paging
 * and reloads from page 0.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.potentialCustomer;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;

import java.util.ArrayList;

/**
 * The fragment is both the click listener for the add button and the adapter's callback for row
 * taps and delete requests.
 */
public class PotentialCustomerFragment extends Fragment implements
        View.OnClickListener, PotentialCustomerAdapter.OnClickListener {
    /**
     * Set in onActivityCreated and read by the CallWSAsyncTask constructor, so no task may be
     * created before that point.
     */
    private Context mContext;
    private Activity act;
    private LinearLayoutManager linearLayoutManager;
    private PotentialCustomerAdapter potentialCustomerAdapter;
    private TextView mTvTotal;
    /**
     * The one list instance handed to the adapter; it is cleared and appended in place rather than
     * replaced, so the adapter always sees the current data.
     */
    private ArrayList<PotentialCustomer> mListPotentialCustomers = new ArrayList<PotentialCustomer>();
    private View view;
    private RecyclerView rvPotentialCustomer;
    private Button btnAdd;
    private Dialog dialog;
    /**
     * Zero-based index of the last page appended, or -1 when nothing is loaded yet; -1 makes the
     * next successful load clear the list before adding.
     */
    private int mCurrentPage = -1;
    /**
     * Page number sent as pageNo on the next list request; it is advanced only after a successful,
     * non-empty page.
     */
    private int mNextPage = 0;
    /**
     * Page count from the server's totalPage; while it is 0 the scroll listener never asks for
     * more.
     */
    private int mTotalPage = 0;
    /**
     * True while a list load is running; it keeps the scroll listener and onActivityResult from
     * starting a second load.
     */
    private boolean mLoading = false;
    private SwipeRefreshLayout mSwipeLayout;

    /**
     * Current search filter, passed to the search screen and sent with every list request; empty
     * strings are sent as they are.
     */
    private String mFilterName = "";
    private String mFilterPhone = "";
    private String mFilterAddress = "";
    private String mFilterProvince = "";
    private String mFilterKindOfCustomer = "";
    /**
     * -1 means no status filter; only values above 0 are sent to the server.
     */
    private int mFilterStatus = -1;
    /**
     * Request codes let onActivityResult tell the screens apart; add and edit results are handled
     * the same way.
     */
    private static final int SEARCH_ACTIVITY_REQUEST_CODE = 2;
    private static final int ADD_ACTIVITY_REQUEST_CODE = 3;
    private static final int EDIT_ACTIVITY_REQUEST_CODE = 4;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_list_potential_customer,
                container, false);
        act = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewLayout(view);
    }

    private void initViewLayout(View v) {

        rvPotentialCustomer = (RecyclerView) v
                .findViewById(R.id.recycler_view);
        mSwipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.layout_swipe_list);
        mTvTotal = (TextView) v.findViewById(R.id.tv_total);
        btnAdd = (Button) v.findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(this);
        // The adapter reads the shared list directly and reports taps and deletes back to this
        // fragment.
        potentialCustomerAdapter = new PotentialCustomerAdapter(act, mListPotentialCustomers, this);
        rvPotentialCustomer.setAdapter(potentialCustomerAdapter);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPotentialCustomer.setLayoutManager(linearLayoutManager);
        rvPotentialCustomer.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int total = linearLayoutManager.getItemCount();        //retrieve total number of items
                int lastItem = linearLayoutManager.findLastVisibleItemPosition();    //retrieve last visible item
                // Loads more only when the last row is visible, no load is running and a page
                // remains. With mTotalPage 3 after the first page (mCurrentPage 0), 3 > 1 allows
                // page 1; once page 2 is loaded mCurrentPage is 2, and 3 > 3 stops further loads.
                if (!mLoading && total <= (lastItem + 1) && mTotalPage > (mCurrentPage + 1)) {                //start loading when scrolled to last item
                    // Set before the task starts so the many scroll events fired during the fetch
                    // start no further requests.
                    mLoading = true;
                    new CallWSAsyncTask().execute("1");
                }
            }

        });

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Returns paging to the first-load state, so the next success clears the list and
                // page 0 is requested.
                mCurrentPage = -1;

                mNextPage = 0;

                mTotalPage = 0;

                // Blocks the scroll listener while the reload runs.
                mLoading = true;

                // The swipe spinner is hidden at once; the task's progress dialog shows the wait
                // instead.
                mSwipeLayout.setRefreshing(false);

                // Old rows are removed and the adapter told before the reload, so stale entries
                // are not shown while it runs.
                mListPotentialCustomers.clear();
                potentialCustomerAdapter.notifyDataSetChanged();

                getData();
            }

        });
    }

    /**
     * Starts a list load with the current filters and mNextPage.
     */
    private void getData() {
        new CallWSAsyncTask().execute("1");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        addActionBar();
        super.onActivityCreated(savedInstanceState);
        // mContext must be assigned before getData, because the task constructor uses it.
        mContext = getActivity();

        getData();
    }

    /**
     * Replaces the action bar with a custom layout, hides its address text, shows the search
     * button and wires the back, home and search buttons.
     */
    private void addActionBar() {
        ActionBar mActionBar = getActivity().getActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout lnBack = (LinearLayout) mActionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        TextView tvAddress = (TextView) mActionBar.getCustomView().findViewById(
                R.id.txtAddressActionbar);
        tvAddress.setVisibility(View.GONE);
        TextView tvTitle = (TextView) mActionBar.getCustomView().findViewById(
                R.id.txtNameActionbar);
        tvTitle.setText(getResources().getString(
                R.string.list_potential_customer));
        Button btnSearch = (Button) mActionBar.getCustomView().findViewById(
                R.id.btnSearch);
        btnSearch.setVisibility(View.VISIBLE);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        lnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes back first, then hides the soft keyboard if a view still has focus.
                act.onBackPressed();
                hideKeyboard();
            }
        });

        Button btnHome = (Button) mActionBar.getCustomView().findViewById(
                R.id.btnHome);

        btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(act, false);
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current filter under the same keys that onActivityResult reads back
                // from the search screen.
                Intent intent = new Intent(act, SearchPotentialCustomerActivity.class);
                intent.putExtra("name", mFilterName);
                intent.putExtra("phone", mFilterPhone);
                intent.putExtra("address", mFilterAddress);
                intent.putExtra("status", mFilterStatus);
                intent.putExtra("province", mFilterProvince);
                intent.putExtra("kindOfCustomer", mFilterKindOfCustomer);
                startActivityForResult(intent, SEARCH_ACTIVITY_REQUEST_CODE);
            }
        });
    }

    /**
     * Does nothing when no view has focus, since hiding the keyboard needs that view's window
     * token.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view == null) {
            return;
        }

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed search replaces the filter with the returned values and reloads from page 0;
        // mTotalPage is left as it was until the next success sets it.
        if (requestCode == SEARCH_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                mFilterName = "";
                mFilterPhone = "";
                mFilterAddress = "";
                mFilterProvince = "";
                mFilterStatus = -1;

                mCurrentPage = -1;

                mNextPage = 0;

                // getStringExtra returns null for a missing key; province is checked for null when
                // the request is built, while the other fields are sent as they are.
                mFilterName = data.getStringExtra("name");
                mFilterPhone = data.getStringExtra("phone");
                mFilterAddress = data.getStringExtra("address");
                mFilterStatus = data.getIntExtra("status", -1);
                mFilterProvince = data.getStringExtra("province");
                mFilterKindOfCustomer = data.getStringExtra("kindOfCustomer");

                // If a load is already running, the new filter and page counters are stored but no
                // reload is started here.
                if (!mLoading) {
                    mLoading = true;
                    mListPotentialCustomers.clear();
                    potentialCustomerAdapter.notifyDataSetChanged();
                    new CallWSAsyncTask().execute("1");
                }

            }
        } else if (requestCode == ADD_ACTIVITY_REQUEST_CODE || requestCode == EDIT_ACTIVITY_REQUEST_CODE) {
            // After a successful add or edit, every filter, kindOfCustomer included, is cleared
            // and the unfiltered list is reloaded from page 0.
            if (resultCode == Activity.RESULT_OK) {
                mFilterName = "";
                mFilterPhone = "";
                mFilterAddress = "";
                mFilterProvince = "";
                mFilterStatus = -1;
                mFilterKindOfCustomer = "";

                mCurrentPage = -1;

                mNextPage = 0;

                if (!mLoading) {
                    mLoading = true;
                    mListPotentialCustomers.clear();
                    potentialCustomerAdapter.notifyDataSetChanged();
                    new CallWSAsyncTask().execute("1");
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Only the add button is registered with this listener.
        switch (view.getId()) {
            case R.id.btn_add: {
                Intent intent = new Intent(mContext, PotentialCustomerActivity.class);
                intent.putExtra("type", "add");
                startActivityForResult(intent, ADD_ACTIVITY_REQUEST_CODE);
                break;
            }
        }
    }

    /**
     * Opens the edit screen with the tapped customer in the "data" extra; a RESULT_OK return
     * reloads the list.
     */
    @Override
    public void onClickPotentialCustomer(PotentialCustomer potentialCustomer) {
        Intent intent = new Intent(mContext, PotentialCustomerActivity.class);
        intent.putExtra("type", "edit");
        intent.putExtra("data", potentialCustomer);
        startActivityForResult(intent, EDIT_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Adapter position of the row awaiting deletion, read in onPostExecute to remove that row once
     * the server confirms; a later delete request overwrites it.
     */
    private int indexRemove = -1;

    @Override
    public void deletePotentialCustomer(int position, final PotentialCustomer potentialCustomer) {
        // Kept in a field because the delete task's result carries only the command, not the
        // position.
        indexRemove = position;
        CommonActivity.createDialog(act,
                getString(R.string.confirm_remove),
                getString(R.string.app_name),
                getString(R.string.yes),
                getString(R.string.no),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On confirmation, runs command 2 with this customer's id.
                        new CallWSAsyncTask().execute("2", potentialCustomer.getCustId());
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On refusal, all rows are rebound so the list is redrawn with nothing
                        // removed.
                        potentialCustomerAdapter.notifyDataSetChanged();
                    }
                }).show();
    }

    /**
     * One-shot task for both commands; each instance owns its own RequestGatewayWS, so the error
     * codes read in onPostExecute belong to this call.
     */
    private class CallWSAsyncTask extends
            AsyncTask<String, Byte, Integer> {

        private ProgressDialog progress;
        private RequestGatewayWS req;

        /**
         * Runs on the calling thread and shows a modal, non-cancelable progress dialog at once;
         * onPostExecute dismisses it on every path.
         */
        public CallWSAsyncTask() {
            req = new RequestGatewayWS(mContext);
            progress = new ProgressDialog(mContext);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(mContext.getResources().getString(R.string.waitting));
            progress.show();
        }

        /**
         * @param params params[0]: 1 = load the potential customer list,
         *               2 = delete a potential customer;
         *               params[1]: custId (delete only)
         * @return 0 on no network or an exception, otherwise the command
         *         multiplied by the web service result (-1 for an unknown command)
         */
        @Override
        protected Integer doInBackground(String... params) {

            int response = 0;
            // The command is the text before the first "-" ("1" gives 1); this parse sits outside
            // the try block.
            int command = Integer.parseInt(params[0].split("-")[0]);
            // Without a network the task returns 0, which onPostExecute shows as a network error.
            if (!CommonActivity.isNetworkConnected(mContext)) {
                return response;
            }

            try {
                switch (command) {
                    case 1: {
                        String status = "";
                        // A status of -1 or 0 is sent as an empty string.
                        if (mFilterStatus > 0) {
                            status = String.valueOf(mFilterStatus);
                        }
                        req.addParam("token", MainActivity.token);
                        req.addParam("pageNo", String.valueOf(mNextPage));
                        req.addParam("name", mFilterName);
                        req.addParam("phoneNumber", mFilterPhone);
                        req.addParam("address", mFilterAddress);
                        req.addParam("status", status);
                        req.addParam("kindOfCustomer", mFilterKindOfCustomer);
                        if (mFilterProvince != null && !mFilterProvince.isEmpty()) {
                            req.addParam("province", mFilterProvince);
                        } else {
                            req.addParam("province", "");
                        }
                        req.addParam("locale", RequestGatewayWS.getLanguageCode());
                        // Joins the same values as comma-separated key:value pairs and passes them
                        // to sendRequestWS together with the added parameters.
                        String original = "token:" + MainActivity.token + "," +
                                "pageNo:" + String.valueOf(mNextPage) + "," +
                                "name:" + mFilterName + "," +
                                "phoneNumber:" + mFilterPhone + "," +
                                "address:" + mFilterAddress + "," +
                                "status:" + status + "," +
                                "province:" + (mFilterProvince != null ? mFilterProvince : "") +
                                "," + "locale:" + RequestGatewayWS.getLanguageCode();
                        String soapAction = "getListPotentialCust";
                        response = req
                                .sendRequestWS(
                                        "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                        soapAction,
                                        "PotentialCustomerFragment", "doInBackground",
                                        original, (Activity) mContext);
                        break;
                    }
                    case 2: {
                        String custId = params[1];
                        req.addParam("token", MainActivity.token);
                        req.addParam("locale", RequestGatewayWS.getLanguageCode());
                        req.addParam("custId", custId);
                        String original = "token:" + MainActivity.token + "," +
                                "custId:" + custId + "," +
                                "locale:" + RequestGatewayWS.getLanguageCode();
                        String soapAction = "deletePotentialCust";
                        response = req
                                .sendRequestWS(
                                        "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                        soapAction,
                                        "PotentialCustomerFragment", "doInBackground",
                                        original, act);
                        break;
                    }
                    default:
                        response = -1;
                        break;
                }

                // Scales the gateway result by the command. If sendRequestWS returns 1, a load
                // yields 1 and a delete yields 2, so onPostExecute can tell them apart; an unknown
                // command stays -1.
                response *= command;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mSwipeLayout.setRefreshing(false);
            // Positive results are dispatched by value; only 1 and 2 are handled, and any other
            // positive value just dismisses the dialog.
            if (result > 0) {
                String errorCodeWS = req.getErrorCodeGW();
                String errorCodeServer = req.getErrorCode();
                switch (result) {
                    case 1:
                        // Success needs both the gateway code and the server code to equal "0".
                        if (errorCodeWS != null && errorCodeWS.equals("0")
                                && errorCodeServer != null
                                && errorCodeServer.equals("0")) {

                            ArrayList<PotentialCustomer> listTemp = req.parseXMLToListObject(
                                    "PotentialCustomer", PotentialCustomer.class);
                            // An empty or missing page sets the total to "0" and shows a
                            // no-content alert.
                            if (listTemp != null && listTemp.size() > 0) {

                                // The first page after a reset replaces the list instead of
                                // extending it.
                                if (mCurrentPage == -1) {
                                    mListPotentialCustomers.clear();
                                }

                                mListPotentialCustomers.addAll(listTemp);
                                potentialCustomerAdapter.notifyDataSetChanged();
                                // totalPage and totalSize are re-read from the raw result XML on
                                // every page; totalPage must parse as an integer.
                                mTotalPage = Integer.parseInt(RequestGatewayWS.parseXMLToVal(req.getResultXML(), "totalPage"));
                                String totalSize = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "totalSize");

                                // On the first load mCurrentPage goes from -1 to 0 and mNextPage
                                // from 0 to 1 when totalPage is above 0; mNextPage never passes
                                // mTotalPage.
                                mCurrentPage++;

                                if (mNextPage < mTotalPage) {
                                    mNextPage++;
                                }

                                mTvTotal.setText(totalSize);
                            } else {
                                mTvTotal.setText("0");
                                CommonActivity.createAlertDialog(act, getResources().getString(R.string.notContten),
                                        getResources().getString(R.string.app_name)).show();
                            }

                        } else {
                            String error = req.getErrorDecription();
                            if (error != null && !error.isEmpty()) {
                                // Server code "3" shows a dialog whose button calls
                                // MainActivity.backToLogin; other errors show the text with the
                                // gateway code in brackets.
                                if (errorCodeServer != null && errorCodeServer.equals("3")) {
                                    CommonActivity.createAlertDialog((Activity) mContext,
                                            "[" + req.getErrorCodeGW() + "] " + error,
                                            getResources().getString(R.string.app_name),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    MainActivity.backToLogin((Activity) mContext);
                                                }
                                            }).show();
                                } else {
                                    CommonActivity.createAlertDialog(
                                            (Activity) mContext,
                                            "[" + req.getErrorCodeGW() + "] "
                                                    + error,
                                            getResources().getString(R.string.app_name)).show();
                                }
                            } else {
                                CommonActivity.createAlertDialog(
                                        (Activity) mContext,
                                        "["
                                                + req.getErrorCodeGW()
                                                + "] "
                                                + getResources().getString(
                                                R.string.errorCallWebervice),
                                        getResources().getString(R.string.app_name)).show();
                            }
                        }
                        // mLoading is cleared on every list outcome, so scrolling can load again.
                        mLoading = false;
                        break;
                    case 2: {
                        if (errorCodeWS != null && errorCodeWS.equals("0")
                                && errorCodeServer != null
                                && errorCodeServer.equals("0")) {

                            // The removal is announced at the stored index, the item is dropped,
                            // then the rows from that index on are rebound so their positions
                            // shift up.
                            potentialCustomerAdapter.notifyItemRemoved(indexRemove);
                            mListPotentialCustomers.remove(indexRemove);
                            potentialCustomerAdapter.notifyItemRangeChanged(indexRemove, mListPotentialCustomers.size());
                            // Closes any row left open by a swipe.
                            potentialCustomerAdapter.mItemManger.closeAllItems();
                            // The count is lowered from the displayed number rather than fetched
                            // again, and never goes below 0.
                            int total = Integer.parseInt(mTvTotal.getText().toString());
                            if (total > 0) {
                                mTvTotal.setText(String.valueOf(total - 1));
                            }
                        } else {
                            String error = req.getErrorDecription();
                            if (error != null && !error.isEmpty()) {
                                if (errorCodeServer != null && errorCodeServer.equals("3")) {
                                    CommonActivity.createAlertDialog(act,
                                            "[" + req.getErrorCodeGW() + "] " + error,
                                            getResources().getString(R.string.app_name),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    MainActivity.backToLogin(act);
                                                }
                                            }).show();
                                } else {
                                    CommonActivity.createAlertDialog(
                                            act,
                                            "[" + req.getErrorCodeGW() + "] "
                                                    + error,
                                            getResources().getString(R.string.app_name)).show();
                                }
                            } else {
                                CommonActivity.createAlertDialog(
                                        act,
                                        "["
                                                + req.getErrorCodeGW()
                                                + "] "
                                                + getResources().getString(
                                                R.string.errorCallWebervice),
                                        getResources().getString(R.string.app_name)).show();
                            }
                        }
                        break;
                    }
                }
            } else if (result == 0) {
                // 0 means no network or an exception in doInBackground.
                mLoading = false;
                CommonActivity.createAlertDialog(
                        (Activity) mContext,
                        getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                // A negative result comes from an unknown command.
                mLoading = false;
                CommonActivity.createAlertDialog(
                        (Activity) mContext,
                        getResources().getString(R.string.errorCallWebervice),
                        getResources().getString(R.string.app_name)).show();
            }
            progress.dismiss();
        }
    }
}
