/*
 * Lists the accounts assigned to the current staff member, one page at a time, from the gateway's
 * account query. The user can narrow the list with filters, open an account's detail, or show a
 * location on a map. Every server call runs through the inner AsyncTask, which builds a request
 * from its string parameters off the UI thread and then updates the shared list, paging counters
 * and loading flag on the UI thread. The first load starts in onActivityCreated once the adapter
 * is set; scrolling to the end, a swipe refresh or a returned search start further loads with the
 * same filter fields.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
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
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband.FixBroadBandFragmentEmployee;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband.FixBroadBandFragmentManager;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.UpdateFrasListAccount;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * The adapter is built with a reference to this fragment; onListItemClick and startMapActivity are
 * the public entry points for actions on a row.
 */
public class UpdateInfrastructureFragment extends Fragment implements OnClickListener {

    /**
     * Inflated once and kept, so later onCreateView calls on the same instance return the existing
     * view instead of inflating a new one.
     */
    private View mView;

    private Activity act;

    private SwipeRefreshLayout mLayoutSwipe;
    private RecyclerView mRecyclerAccount;
    private UpdateInfrastructureAdapter mAdapter;

    private TextView mTvTotal;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter is
     * notified after each change.
     */
    private ArrayList<UpdateFrasListAccount> mListAccount = new ArrayList<>();

    LinearLayoutManager mLinearLayoutManager;

    /**
     * True only until the first onActivityCreated pass builds the adapter and starts the first
     * load, so a later pass on the same instance does not reload the list.
     */
    private boolean mIsFirstInit = true;
    /**
     * mCurrentPage is the last page index appended, where -1 means none yet, so the next reply
     * replaces the list. mNextPage is the pageNo sent to the server, and mTotalPage comes from the
     * last successful reply. Example: with totalPage 3 the loads request pages 0, 1 and 2, leaving
     * mCurrentPage at 2 and mNextPage at 3.
     */
    private int mCurrentPage = -1;
    private int mNextPage = 0;
    private int mTotalPage = 0;
    /**
     * Set before a list load starts and cleared in onPostExecute, so the scroll listener and the
     * search result do not start overlapping list loads.
     */
    private boolean mLoading = false;

    /**
     * Filter values from the search screen; an empty string means the filter is left out of the
     * request.
     */
    private String mFilterAccount = "";
    private String mFilterBtsCode = "";
    private String mFilterInfrasType = "";
    private String mFilterInfrasStatus = "";
    private String mFilterConnectorCode = "";
    private String mFilterDeviceCode = "";

    /**
     * Request codes that tell apart the replies of the two activities started for a result here.
     */
    private static final int REQUEST_CODE_SEARCH_INFRAS = 112;
    private static final int REQUEST_CODE_ACCOUNT_MAP = 2222;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsFirstInit = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mView == null) {
            mView = inflater.inflate(R.layout.layout_update_fras_list_account, container, false);
            // act is captured together with the view and used later by the task, its progress
            // dialog and the alert dialogs.
            act = getActivity();
        }

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        mLayoutSwipe = (SwipeRefreshLayout) view.findViewById(R.id.layout_swipe_list);
        mRecyclerAccount = (RecyclerView) view.findViewById(R.id.list_account);

        mTvTotal = (TextView) view.findViewById(R.id.tv_total);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerAccount.setLayoutManager(mLinearLayoutManager);

        mRecyclerAccount.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int totalItemCount = mLinearLayoutManager.getItemCount();
                int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();

                // Loads the next page when the last row is visible and no load is running. With
                // totalPage 3 and mCurrentPage 1, 3 > 2 so page 2 is fetched; once mCurrentPage
                // reaches 2, the check 3 > 3 fails and scrolling fetches nothing more.
                if (!mLoading && totalItemCount <= (lastVisibleItemPosition + 1)) {
                    if (mTotalPage > mCurrentPage + 1) {
                        mLoading = true;
                        // Parameter order must match doInBackground: type "1", then account,
                        // infras type, infras status, BTS code, connector code and device code.
                        new CallWSAsyncTask().execute("1", mFilterAccount, mFilterInfrasType, mFilterInfrasStatus, mFilterBtsCode, mFilterConnectorCode, mFilterDeviceCode);
                    }
                }
            }
        });

        mLayoutSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting mCurrentPage to -1 and mNextPage to 0 makes the reply replace the list
                // with page 0 instead of appending to it, and raising mLoading keeps scrolling
                // from starting another load meanwhile.
                mCurrentPage = -1;
                mNextPage = 0;
                mTotalPage = 0;
                mLoading = true;

                // The swipe spinner is hidden at once because the task shows its own progress
                // dialog.
                mLayoutSwipe.setRefreshing(false);

                new CallWSAsyncTask().execute("1", mFilterAccount, mFilterInfrasType, mFilterInfrasStatus, mFilterBtsCode, mFilterConnectorCode, mFilterDeviceCode);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow closes the whole hosting activity; returning false in both cases leaves the
        // item unconsumed.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return false;
        }

        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        addActionBar();

        // Only the first pass builds the adapter and fetches page 0; later passes just rebuild the
        // action bar.
        if (mIsFirstInit) {

            mAdapter = new UpdateInfrastructureAdapter(act, UpdateInfrastructureFragment.this, mListAccount);
            mRecyclerAccount.setAdapter(mAdapter);

            new CallWSAsyncTask().execute("1", mFilterAccount, mFilterInfrasType, mFilterInfrasStatus, mFilterBtsCode, mFilterConnectorCode, mFilterDeviceCode);

            mIsFirstInit = false;
        }
    }

    /**
     * Replaces the activity's action bar with a custom layout holding back, home and search
     * buttons, and wires each of them.
     */
    private void addActionBar() {

        ActionBar mActionBar = getActivity().getActionBar();

        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.layout_actionbar_channel);

        LinearLayout mLayoutBack = (LinearLayout) mActionBar.getCustomView().findViewById(R.id.relaBackHome);
        TextView mTvAddress = (TextView) mActionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        TextView mTvTitle = (TextView) mActionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        mTvAddress.setVisibility(View.GONE);
        mTvTitle.setText(getResources().getString(R.string.fix_broadband_update_infrastructure));

        Button mBtnSearch = (Button) mActionBar.getCustomView().findViewById(R.id.btnSearch);
        mBtnSearch.setVisibility(View.VISIBLE);

        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        mLayoutBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back goes to the manager or the employee broadband screen, chosen by the account
                // type flag held in MainActivity.
                BaseFragment mFragment;
                if (MainActivity.isManagerAccount) {
                    mFragment = new FixBroadBandFragmentManager();
                } else {
                    mFragment = new FixBroadBandFragmentEmployee();
                }

                ReplaceFragment.replaceFragmentFromMain(getActivity(), mFragment, true);
            }
        });

        Button mBtnHome = (Button) mActionBar.getCustomView().findViewById(R.id.btnHome);
        mBtnHome.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(act, false);
            }
        });

        mBtnSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen's reply arrives in onActivityResult under
                // REQUEST_CODE_SEARCH_INFRAS.
                Intent mIntent = new Intent(act, SearchFilterUpdateInfrasActivity.class);
                startActivityForResult(mIntent, REQUEST_CODE_SEARCH_INFRAS);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Reacts only to the back layout id, passing the press to the activity's own back
        // handling.
        if (v.getId() == R.id.relaBackHome) {
            getActivity().onBackPressed();
        }
    }

    public void onListItemClick(int pos) {
        // pos indexes mListAccount directly, so it must be a valid position in the current list;
        // the detail fragment receives that row's account, infrastructure type, station code and
        // coordinates.
        String mAcc = mListAccount.get(pos).getAccount();
        String mInfrasType = mListAccount.get(pos).getInfraType();
        String mStationCode = mListAccount.get(pos).getStationCode();
        String mLat = mListAccount.get(pos).getcLat();
        String mLong = mListAccount.get(pos).getcLong();

        UpdateInfrastructureDetailFragment mFragment = new UpdateInfrastructureDetailFragment(mAcc, mInfrasType, mStationCode, mLat, mLong);
        ReplaceFragment.replaceFragmentFromMain(getActivity(), mFragment, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled searches leave the filters and the list as they are.
        if (requestCode == REQUEST_CODE_SEARCH_INFRAS && resultCode == Activity.RESULT_OK) {

            mFilterAccount = "";
            mFilterBtsCode = "";
            mFilterInfrasType = "";
            mFilterInfrasStatus = "";
            mFilterConnectorCode = "";
            mFilterDeviceCode = "";

            // Paging is reset so the new search starts at page 0 and replaces the list; mTotalPage
            // keeps its old value until the reply overwrites it.
            mCurrentPage = -1;
            mNextPage = 0;

            mFilterAccount = data.getStringExtra("account");
            mFilterBtsCode = data.getStringExtra("btsCode");
            mFilterInfrasType = data.getStringExtra("frasType");
            mFilterInfrasStatus = data.getStringExtra("frasStatus");
            mFilterConnectorCode = data.getStringExtra("connectorCode");
            mFilterDeviceCode = data.getStringExtra("deviceCode");

            // If a list load is still running, the new filters are stored but no request starts
            // now; they are used by the next load triggered by scrolling or refresh.
            if (!mLoading) {
                mLoading = true;
                mListAccount.clear();
                mAdapter.notifyDataSetChanged();

                new CallWSAsyncTask().execute("1", mFilterAccount, mFilterInfrasType, mFilterInfrasStatus, mFilterBtsCode, mFilterConnectorCode, mFilterDeviceCode);
            }
        }
    }

    /**
     * With a known location the map opens at once with the given coordinates. Without one, the
     * station's coordinates are fetched by station code and onPostExecute opens the map with only
     * those coordinates. Account, type and station code go into the intent only when account is
     * non-empty.
     */
    public void startMapActivity(String account, String infras, String lat, String lon, String stationCode, boolean isHasLocation) {
        Intent mIntent = new Intent(act, UpdateInfraShowMapActivity.class);

        if (!account.isEmpty()) {
            mIntent.putExtra("account", account);
            mIntent.putExtra("infrasType", infras);
            mIntent.putExtra("stationCode", stationCode);
        }

        mIntent.putExtra("lat", lat);
        mIntent.putExtra("long", lon);

        if (isHasLocation) {
            startActivityForResult(mIntent, REQUEST_CODE_ACCOUNT_MAP);
        } else {
            new CallWSAsyncTask().execute("2", stationCode);
        }
    }

    private void dialogNotice(String mgs) {
        String title = getResources().getString(R.string.app_name);
        CommonActivity.createAlertDialog(act, mgs, title, null).show();
    }

    /**
     * Runs one gateway request per instance, and the first parameter picks the call: "1" fetches a
     * page of accounts with the given filters, while "2" fetches a station's coordinates. Each
     * task owns a fresh RequestGatewayWS whose stored reply onPostExecute reads.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {

        private RequestGatewayWS req = new RequestGatewayWS(act);
        private ProgressDialog progress;

        /**
         * Must be built on the UI thread because it shows a blocking, non-cancelable progress
         * dialog right away; onPostExecute dismisses it at its very end.
         */
        public CallWSAsyncTask() {

            progress = new ProgressDialog(act);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        // Returns 0 when offline or on failure, the response code times the request type on success,
        // and minus the request type for an unknown type.
        @Override
        protected Integer doInBackground(String... param) {
            int mGW = 0;
            int mType = Integer.parseInt(param[0]);

            if (CommonActivity.isNetworkConnected(act)) {
                try {
                    switch (mType) {
                        case 1:
                            req.addParam("staffID", MainActivity.staffId);
                            // Empty filters are not sent as request parameters, but all six are
                            // still written into the data string passed with the request.
                            if (!param[1].isEmpty()) {
                                req.addParam("account", param[1]);
                            }
                            if (!param[2].isEmpty()) {
                                req.addParam("infrasType", param[2]);
                            }
                            if (!param[3].isEmpty()) {
                                req.addParam("infrasStatus", param[3]);
                            }
                            if (!param[4].isEmpty()) {
                                req.addParam("bts", param[4]);
                            }
                            if (!param[5].isEmpty()) {
                                req.addParam("connectorCode", param[5]);
                            }
                            if (!param[6].isEmpty()) {
                                req.addParam("deviceCode", param[6]);
                            }
                            // pageNo takes mNextPage, which onPostExecute advances after each
                            // appended page.
                            req.addParam("pageNo", String.valueOf(mNextPage));
                            req.addParam("token", MainActivity.token);
                            req.addParam("locale", RequestGatewayWS.getLanguageCode());

                            String data = "staffID:" + MainActivity.staffId + ",account:" + param[1] + ",infrasType:" + param[2] + ",infrasStatus:" + param[3] + ",bts:" + param[4] + ",connectorCode:" + param[5] + ",deviceCode:" + param[6] + ",pageNo:" + mCurrentPage + ",token:" + MainActivity.token + ",locale:" + RequestGatewayWS.getLanguageCode();
                            mGW = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getLstAccountByStaff", "UpdateInfrastructure", "doInBackground", data, act);

                            break;
                        case 2:
                            req.addParam("stationCode", param[1]);
                            req.addParam("token", MainActivity.token);
                            req.addParam("locale", RequestGatewayWS.getLanguageCode());

                            String data2 = "stationCode:" + param[1] + ",token:" + MainActivity.token + ",locale:" + RequestGatewayWS.getLanguageCode();
                            mGW = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getStation", "UpdateInfrastructure", "doInBackground", data2, act);

                            break;
                        default:
                            mGW = -1;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // mGW is assigned only by the last call in each branch, so an exception leaves
                    // it at 0 and the failure is reported as a network error.
                    return mGW;
                }
                // Scaling by the type lets onPostExecute tell the calls apart. A value of 1 from
                // sendRequestWS becomes 1 for a list request and 2 for a station request, while
                // the -1 of an unknown type becomes minus that type.
                mGW *= mType;
            }
            return mGW;

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mLayoutSwipe.setRefreshing(false);
            // Positive results are matched against 1 and 2 only; zero gives the network error
            // dialog, and negative values show the request's own error message.
            if (result > 0) {
                String code = req.getErrorCodeGW();
                String codeWs = req.getErrorCode();
                switch (result) {
                    case 1:
                        // Both the gateway code and the service code must be "0"; otherwise the
                        // page is skipped with no message and only the loading flag is cleared.
                        if (code != null && code.equals("0") && codeWs != null && codeWs.equals("0")) {
                            String description = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "errorDecription");
                            // A missing description becomes "Error", which then fails the Success
                            // check and is shown to the user with a total of 0.
                            if (description == null) {
                                description = "Error";
                            }
                            if (description != null && description.equals("Success")) {

                                ArrayList<UpdateFrasListAccount> list = req.parseXMLToListObject("lstAccount", UpdateFrasListAccount.class);
                                mTotalPage = Integer.parseInt(RequestGatewayWS.parseXMLToVal(req.getResultXML(), "totalPage"));
                                String total = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "totalSize");

                                // An mCurrentPage of -1 marks a fresh load after start, refresh or
                                // search, so the old rows are dropped before the first page is
                                // added.
                                if (mCurrentPage == -1) {
                                    mListAccount.clear();
                                }
                                mListAccount.addAll(list);
                                mAdapter.notifyDataSetChanged();
                                mCurrentPage++;
                                // mNextPage stops at mTotalPage: with 3 pages it goes 1, 2, 3 and
                                // stays at 3.
                                if (mNextPage < mTotalPage) {
                                    mNextPage++;
                                }
                                mTvTotal.setText(total);
                            } else {
                                mTvTotal.setText("0");
                                dialogNotice(description);
                            }
                        }
                        mLoading = false;
                        break;
                    case 2:
                        // The station reply gives x and y, passed to the map as lat and long; this
                        // case leaves mLoading alone, since station lookups never set it.
                        if (code != null && code.equals("0")) {

                            String x = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "x");
                            String y = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "y");

                            Intent mIntent = new Intent(act, UpdateInfraShowMapActivity.class);
                            mIntent.putExtra("lat", x);
                            mIntent.putExtra("long", y);

                            startActivity(mIntent);

                        }
                        break;
                }
            } else if (result == 0) {
                mLoading = false;
                CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNetworkAccess), getResources().getString(R.string.app_name)).show();
            } else {
                mLoading = false;
                CommonActivity.createAlertDialog(act, req.getErrorMsg(), getResources().getString(R.string.app_name)).show();
            }
            progress.dismiss();
        }
    }
}
