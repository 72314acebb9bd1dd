/*
 * Shows a paged list of orders, lets the user filter them through SearchOrderFragment, and offers
 * two actions per order: show its payment QR code or open its detail screen. onCreate builds a
 * default request covering the last seven days and runs the first search. Results come from
 * CallWSAsyncTaskForList, which replaces or appends rows depending on page and keeps page,
 * currentRecord, isLoading and isLoadMore in step with the server's totalCount. Scrolling to the
 * bottom asks for the next page only while isLoadMore is true and isLoading is false.
 * CallWSAsyncTask serves the per-order calls; the QR action chains getInfoQRCodeOrder into
 * getQRImage through the shared infoQRCode field before the dialog appears.
 */
package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.activity;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.adapter.OrderManagementAdapter;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.dialog.PayQRCodeDialog;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.fragment.DetailOrderManagementFragment;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.fragment.SearchOrderFragment;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.BankScanQR;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.DetailOrderItem;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.InfoQRCode;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.OrderHistory;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.OrderItem;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.OrderListGoodMC;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.OrderListGoodSC;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.SearchOrderRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class OrderManagementActivity extends CommonActivity implements SwipeRefreshLayout.OnRefreshListener {

    //region ===================== CONSTANT =====================
    public static final String TAG = "SearchFilterCPAct";
    /**
     * Sent as the pageSize parameter of every search call; whether more pages exist is decided
     * from totalCount, not from this value.
     */
    public static final int PAGE_SIZE = 10;
    //endregion ===================== CONSTANT =====================

    //region ===================== View =====================
    private ImageView btnBack, btnSearch;
    private TextView tvTotalRecord;
    private RecyclerView rvData;
    //fragment
    private SearchOrderFragment searchOrderFragment;

    private DetailOrderManagementFragment detailOMFM;

    private PayQRCodeDialog payQRCodeDialog;

    private SwipeRefreshLayout srlRefresh;

    //endregion ===================== View =====================

    //region ===================== Variable =====================

    private OrderManagementAdapter orderManagementAdapter;

    /**
     * Filter used by every search call, including load-more pages; replaced when the search
     * fragment submits, otherwise kept from getDataRequestSearchOrder.
     */
    private SearchOrderRequest searchOrderRequest;

    //paging
    private int page = 1;
    /**
     * Number of rows received so far for the current filter; compared with the server's totalCount
     * to set isLoadMore.
     */
    private int currentRecord = 0;
    /**
     * Starts true so the scroll listener cannot ask for a page before the first search finishes;
     * only CallWSAsyncTaskForList.onPostExecute sets it back to false.
     */
    private boolean isLoading = true;
    /**
     * False once the last page has arrived, the server returned nothing, or an error occurred;
     * clearData turns it back on for a new search.
     */
    private boolean isLoadMore = true;

    /**
     * Produces the dd/MM/yyyy strings sent as fromDate and toDate in the default request.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    //qr
    private InfoQRCode infoQRCode;
    //endregion ===================== Variable =====================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_management);

        initView();

        listener();

        // The request must exist before callApiSearchOrder, which silently does nothing while
        // searchOrderRequest is null.
        searchOrderRequest = getDataRequestSearchOrder();

        // Passing false keeps page at 1 without calling clearData, so this first result set
        // replaces the empty adapter list.
        callApiSearchOrder(false);
    }

    @Override
    protected void onDestroy() {
        // The dialog is bound to this activity's window, so it is dismissed before the activity
        // goes away.
        if (payQRCodeDialog != null) {
            payQRCodeDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initView() {
        btnBack = findViewById(R.id.btnBack);
        btnSearch = findViewById(R.id.btnSearch);


        tvTotalRecord = findViewById(R.id.tvTotalRecord);

        srlRefresh = findViewById(R.id.srlRefresh);
        srlRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        srlRefresh.setOnRefreshListener(this);
        rvData = findViewById(R.id.rvData);

        // Shows the total label as zero until the first search reports totalCount.
        setTotalRecord("0");

        initRecyclerView();
    }

    private void listener() {
        btnBack.setOnClickListener(view -> {
            onBackPressed();
        });
        btnSearch.setOnClickListener(view -> {
            goToSearchOrder();
        });
    }

    private void initRecyclerView() {
        orderManagementAdapter = new OrderManagementAdapter(this, new ArrayList<>(), new OrderManagementAdapter.IActionListener() {
            @Override
            public void onQRCodeClick(OrderItem orderItem) {
                callAPIGetInfoQRCodeOrder(orderItem.getOrderId());
            }

            @Override
            public void onDetailClick(OrderItem orderItem) {
                callAPIViewOrderDetail(orderItem);
            }
        });
        rvData.setHasFixedSize(true);
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.setAdapter(orderManagementAdapter);
        rvData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false when the list cannot move further down, which
                // also holds when the rows do not fill the screen.
                if (recyclerView != null) {
                    boolean isAtBottom = !recyclerView.canScrollVertically(1);

                    Log.d(TAG, "isAtBottom: " + isAtBottom);
                    if (isAtBottom) {
                        // Both flags guard against duplicate requests: isLoading blocks a second
                        // call while one is in flight, isLoadMore stops calls after the last page.
                        if (isLoadMore && !isLoading) {
                            callApiSearchOrder(false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getFragmentManager();
        // Fragments added through addFragment go on the back stack, so Back first closes the
        // search or detail screen before leaving the activity.
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    public void popBackStackFragment() {
        // Posted to the UI thread because it is called from onPostExecute after a successful
        // search to close the topmost fragment, such as the search screen; popBackStack does
        // nothing when the stack is empty.
        runOnUiThread(() -> {
            try {
                FragmentManager fm = getFragmentManager();
                if (fm != null) {
                    fm.popBackStack();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Appends a later page to the rows already shown; used when page is above 1.
     */
    private void updateListData(ArrayList<OrderItem> listData) {
        if (orderManagementAdapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    orderManagementAdapter.addItemsRangeInserted(listData);
                }
            });
        }
    }

    /**
     * Replaces every row; used for page 1 and by clearData to empty the list.
     */
    private void setListData(ArrayList<OrderItem> listData) {
        if (orderManagementAdapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    orderManagementAdapter.updateAllData(listData);
                }
            });
        }
    }

    /**
     * Resets paging so the next successful response is treated as page 1 and replaces the list
     * instead of appending.
     */
    public void clearData() {
        setListData(new ArrayList<>());
        setTotalRecord("0");

        currentRecord = 0;
        page = 1;
        isLoadMore = true;
    }

    /**
     * Used when a search started from the filter screen returns no rows or an error; clearData has
     * already emptied the list and reset page, so only the counter and label are touched here.
     */
    private void resetDataWhenClickSearch() {
        currentRecord = 0;
        setTotalRecord("0");
    }

    private void setTotalRecord(String totalRecord) {
        if (tvTotalRecord != null) {
            // The qrcode_total string is a format pattern taking the total as a string; the raw
            // totalCount text from the server is passed through unchanged.
            tvTotalRecord.setText(String.format(getString(R.string.qrcode_total), totalRecord));
        }
    }

    private void goToSearchOrder() {
        searchOrderFragment = SearchOrderFragment.newInstance();
        searchOrderFragment.setActionListener(new SearchOrderFragment.IActionListener() {
            @Override
            public void onClickSearch(SearchOrderRequest request) {
                if (request != null) {
                    Log.d(TAG, "dateFrom: " + request.getFromDate() + " | dateTo: " + request.getToDate());

                    searchOrderRequest = request;
                    // Passing true makes callApiSearchOrder clear the list and reset paging before
                    // sending the new filter.
                    callApiSearchOrder(true);
                }
            }
        });
        addFragment(searchOrderFragment, true);
    }

    private void showDialogQR(InfoQRCode infoQRCode) {
        // Any previous QR dialog is closed first so only one is on screen at a time.
        if (payQRCodeDialog != null) {
            payQRCodeDialog.dismiss();
        }
        if (infoQRCode != null) {
            payQRCodeDialog = new PayQRCodeDialog(this, infoQRCode);
            payQRCodeDialog.setCanceledOnTouchOutside(false);
            payQRCodeDialog.setCancelable(true);
            // Showing a dialog on a finishing or destroyed activity is avoided; the dialog is
            // still built and stored, so onDestroy can dismiss it.
            if (!isDestroyed() && !isFinishing()) {
                payQRCodeDialog.show();
            }
        }
    }

    private void goToDetailOrder(DetailOrderItem detailOrder) {
        detailOMFM = DetailOrderManagementFragment.newInstance(detailOrder);
        addFragment(detailOMFM, true);
    }

    //region ================ REQUEST API ================
    public class CallWSAsyncTaskForList extends AsyncTask<String, Byte, Integer> {
        /**
         * Modal progress dialog shown from construction until onPostExecute; it cannot be
         * cancelled by touch or Back.
         */
        private ProgressDialog progress;
        private RequestGatewayWS req;

        /**
         * True when the search came from the filter screen or pull-to-refresh, so that an empty or
         * failed result also resets the counter and total label.
         */
        private final boolean isFromClickSearch;

        public CallWSAsyncTaskForList(boolean isFromClickSearch) {
            this.isFromClickSearch = isFromClickSearch;

            this.req = new RequestGatewayWS(OrderManagementActivity.this);

            this.progress = new ProgressDialog(OrderManagementActivity.this);
            this.progress.setCanceledOnTouchOutside(false);
            this.progress.setCancelable(false);
            this.progress.setMessage(getString(R.string.waitting));
            // The dialog, isLoading and the adapter's loading state are only set while the
            // activity is alive.
            if (!isDestroyed() && !isFinishing()) {
                this.progress.show();

                isLoading = true;
                if (orderManagementAdapter != null) {
                    orderManagementAdapter.setLoading(true);
                }
            }

        }

        @Override
        protected Integer doInBackground(String... str_send) {
            // result stays 0 when there is no network or when building or sending the request
            // throws, and onPostExecute reports 0 as a network error.
            int result = 0;
            if (isNetworkConnected(OrderManagementActivity.this)) {
                // Argument 0 selects the call; for type 1 the rest are, in order, shopCode,
                // staffCode, orderCode, channelType, transactionType, status, fromDate, toDate and
                // page, as built in callApiSearchOrder.
                int type = Integer.parseInt(str_send[0]);
                int response = -1;
                try {
                    if (type == 1) {// search order
                        // The account is always the logged-in staff code, while staffCode comes
                        // from the request and is empty for admin users.
                        req.addParam2("account", MainActivity.staffCode);
                        req.addParam2("shopCode", str_send[1]);
                        req.addParam2("staffCode", str_send[2]);
                        req.addParam2("orderCode", str_send[3]);
                        req.addParam2("channelType", str_send[4]);
                        req.addParam2("transactionType", str_send[5]);
                        req.addParam2("status", str_send[6]);
                        req.addParam2("fromDate", str_send[7]);
                        req.addParam2("toDate", str_send[8]);
                        req.addParam2("page", str_send[9]);
                        req.addParam2("pageSize", String.valueOf(PAGE_SIZE));

                        // Text form of the same parameters, passed with the method name to
                        // sendRequestWS alongside the real parameters.
                        String cmd = "account:" + MainActivity.staffCode
                                + ",shopCode:" + str_send[1]
                                + ",staffCode:" + str_send[2]
                                + ",orderCode:" + str_send[3]
                                + ",channelType:" + str_send[4]
                                + ",transactionType:" + str_send[5]
                                + ",status:" + str_send[6]
                                + ",fromDate:" + str_send[7]
                                + ",toDate:" + str_send[8]
                                + ",page:" + str_send[9]
                                + ",pageSize:" + PAGE_SIZE;
                        response = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "searchOrder", OrderManagementActivity.class.getName(), "doInBackground", cmd, OrderManagementActivity.this);
                    }

                    // Encodes the call type in the result: if sendRequestWS returns 1 for search,
                    // result is 1 and onPostExecute takes the search branch; a response left at -1
                    // gives -1 and falls into the generic web service error.
                    result = response * type;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            } else {
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A positive result only means the call completed; success also needs both the gateway
            // error code and the service error code to equal "0".
            if (result > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                if (errorCodeGW != null && errorCodeGW.equalsIgnoreCase("0")
                        && errorCode != null && errorCode.equalsIgnoreCase("0")) {
                    if (result == 1) {// search order
                        // totalCount is read as text; it is shown as is and parsed to an int only
                        // when rows arrive.
                        String totalRecord = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "totalCount");
                        setTotalRecord(totalRecord);

                        ArrayList<OrderItem> listData = req.parseXMLToListObject("orders", OrderItem.class);

                        // Runs on every successful search, so the search fragment closes as soon
                        // as its results are in, whether or not any rows came back.
                        popBackStackFragment();

                        if (listData != null && !listData.isEmpty()) {
                            // page is still the number just requested here, because it is
                            // incremented only after the rows are placed.
                            if (page == 1) {
                                setListData(listData);
                            } else {
                                updateListData(listData);
                            }

                            // An unparsable or missing totalCount falls back to 0, which ends
                            // paging after this page.
                            int total;
                            try {
                                total = Integer.parseInt(totalRecord);
                            } catch (Exception e) {
                                total = 0;
                                e.printStackTrace();
                            }

                            // Example with a total of 23: page 1 brings 10 rows, currentRecord 10,
                            // page 2, isLoadMore true; page 2 gives 20 and page 3; page 3 brings 3
                            // rows, currentRecord 23, and 23 < 23 is false, so loading stops.
                            currentRecord += listData.size();
                            page++;


                            isLoadMore = currentRecord < total;

                            Log.d(TAG, "page: " + page + " | isLoadMore: " + isLoadMore + " | currentRecord: " + currentRecord + " | totalRecord: " + totalRecord);
                        } else {
                            // An empty page ends paging even if totalCount claims more records.
                            isLoadMore = false;

                            if (isFromClickSearch) {
                                resetDataWhenClickSearch();
                            }
                        }
                    }

                } else {
                    // Any service-level error also stops paging until a new search calls
                    // clearData.
                    isLoadMore = false;

                    if (isFromClickSearch) {
                        resetDataWhenClickSearch();
                    }

                    String des = req.getErrorDecription();
                    // Without a server description the user sees the gateway code with a generic
                    // message; otherwise the description is shown with the gateway code.
                    if (des == null || des.isEmpty()) {
                        Dialog dialog = CommonActivity.createAlertDialog(OrderManagementActivity.this,
                                "[" + req.getErrorCodeGW() + "] " + getString(R.string.errorCallWebervice),
                                getString(R.string.app_name));
                        dialog.show();
                    } else {
                        // error code "3" sends the user back to login
                        if ("3".equalsIgnoreCase(errorCode)) {
                            Dialog dialog = CommonActivity.createAlertDialog(OrderManagementActivity.this,
                                    "[" + req.getErrorCodeGW() + "] " + des,
                                    getString(R.string.app_name),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            MainActivity.backToLogin(OrderManagementActivity.this);
                                        }
                                    });
                            dialog.show();
                        } else {
                            Dialog dialog = CommonActivity.createAlertDialog(OrderManagementActivity.this,
                                    "[" + req.getErrorCodeGW() + "] " + des,
                                    getString(R.string.app_name));
                            dialog.show();
                        }
                    }
                }
            } else if (result == 0) {
                Dialog dialog = CommonActivity.createAlertDialog(OrderManagementActivity.this,
                        getString(R.string.errorNetworkAccess),
                        getString(R.string.app_name));
                dialog.show();
            } else {
                Dialog dialog = CommonActivity.createAlertDialog(OrderManagementActivity.this,
                        getString(R.string.errorCallWebervice),
                        getString(R.string.app_name));
                dialog.show();
            }

            // The progress dialog is dismissed after every branch, including network and service
            // failures.
            if (progress != null) {
                progress.dismiss();
            }

            // Unblocks the scroll listener; together with isLoadMore it decides whether reaching
            // the bottom starts another page.
            isLoading = false;

            if (orderManagementAdapter != null) {
                // Tells the adapter whether more data exists and that loading has ended, after
                // isLoadMore was settled above.
                orderManagementAdapter.setHasMoreData(isLoadMore);
                orderManagementAdapter.setLoading(false);
            }
        }
    }

    public class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
        private ProgressDialog progress;
        private RequestGatewayWS req;
        /**
         * Set only by the constructor taking an order, which the detail call uses; the QR calls
         * leave it null.
         */
        private OrderItem orderItem;

        public CallWSAsyncTask() {
            this.req = new RequestGatewayWS(OrderManagementActivity.this);

            this.progress = new ProgressDialog(OrderManagementActivity.this);
            this.progress.setCanceledOnTouchOutside(false);
            this.progress.setCancelable(false);
            this.progress.setMessage(getString(R.string.waitting));
            if (!isDestroyed() && !isFinishing()) {
                this.progress.show();
            }

        }

        /**
         * Used for viewOrderDetail so the list row's status can be copied onto the detail, since
         * that status is not read from the detail response.
         */
        public CallWSAsyncTask(OrderItem orderItem) {
            this.orderItem = orderItem;

            this.req = new RequestGatewayWS(OrderManagementActivity.this);

            this.progress = new ProgressDialog(OrderManagementActivity.this);
            this.progress.setCanceledOnTouchOutside(false);
            this.progress.setCancelable(false);
            this.progress.setMessage(getString(R.string.waitting));
            if (!isDestroyed() && !isFinishing()) {
                this.progress.show();
            }

        }

        @Override
        protected Integer doInBackground(String... str_send) {
            int result = 0;
            // Same result scheme as the search task: 0 for no network or an exception, otherwise
            // the service response multiplied by the call type.
            if (isNetworkConnected(OrderManagementActivity.this)) {
                // Types: 1 fetches QR code information, 2 fetches the QR image, 3 fetches order
                // detail; argument 1 is the order id in each case.
                int type = Integer.parseInt(str_send[0]);
                int response = -1;
                try {
                    if (type == 1) {// getInfoQRCodeOrder
                        req.addParam("orderId", str_send[1]);
                        req.addParam("account", MainActivity.staffCode);

                        String cmd = "orderId:" + str_send[1]
                                + ",account:" + MainActivity.staffCode;
                        response = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "getInfoQRCodeOrder", OrderManagementActivity.class.getName(), "doInBackground", cmd, OrderManagementActivity.this);
                    } else if (type == 2) {// getQRImage
                        req.addParam2("orderId", str_send[1]);

                        String cmd = "orderId:" + str_send[1];
                        response = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "getQRImage", OrderManagementActivity.class.getName(), "doInBackground", cmd, OrderManagementActivity.this);
                    } else if (type == 3) {// viewOrderDetail
                        req.addParam("account", MainActivity.staffCode);
                        req.addParam("orderId", str_send[1]);

                        String cmd = "account:" + MainActivity.staffCode
                                + ",orderId:" + str_send[1];
                        response = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "viewOrderDetail", OrderManagementActivity.class.getName(), "doInBackground", cmd, OrderManagementActivity.this);
                    }

                    // Example: for getQRImage with type 2, a response of 1 gives result 2 and
                    // selects the getQRImage branch; a type outside 1 to 3 leaves response at -1
                    // and gives a negative result.
                    result = response * type;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            } else {
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                if (errorCodeGW != null && errorCodeGW.equalsIgnoreCase("0")
                        && errorCode != null && errorCode.equalsIgnoreCase("0")) {
                    // Only the first infoQRCode entry is used; if none is returned, nothing
                    // further happens and no QR dialog appears.
                    if (result == 1) {// getInfoQRCodeOrder
                        ArrayList<InfoQRCode> infoQRCodeList = req.parseXMLToListObject("infoQRCode", InfoQRCode.class);
                        ArrayList<BankScanQR> bankScanQRList = req.parseXMLToListObject("listBank", BankScanQR.class);

                        if (infoQRCodeList != null && !infoQRCodeList.isEmpty() && infoQRCodeList.get(0) != null) {
                            // Stored in the activity field rather than a local so the following
                            // getQRImage task can attach its image to the same object.
                            infoQRCode = infoQRCodeList.get(0);

                            if (bankScanQRList != null && !bankScanQRList.isEmpty()) {
                                infoQRCode.setBankScanQRList(bankScanQRList);
                            }

                            // Starts a second task with its own progress dialog; the QR dialog is
                            // shown only when that call returns a non-empty image.
                            callAPIGetQRImage(infoQRCode.getOrderId());
                        }
                    } else if (result == 2) {// getQRImage
                        // An empty or missing qrImage, or an infoQRCode cleared in between, means
                        // no dialog is shown and no message is given.
                        String qrImage = req.getTagVal("qrImage");
                        if (!TextUtils.isEmpty(qrImage)) {
                            if (infoQRCode != null) {
                                infoQRCode.setQrCode(qrImage);

                                showDialogQR(infoQRCode);
                            }
                        }

                    } else if (result == 3) {// viewOrderDetail
                        ArrayList<DetailOrderItem> detailOrderItemList = req.parseXMLToListObject("order", DetailOrderItem.class);
                        ArrayList<OrderHistory> orderHistoryList = req.parseXMLToListObject("orderHistory", OrderHistory.class);

                        if (detailOrderItemList != null && !detailOrderItemList.isEmpty() && detailOrderItemList.get(0) != null) {
                            DetailOrderItem detailOrderItem = detailOrderItemList.get(0);
                            // orderItem is null only when this task was built with the no-argument
                            // constructor, which the detail call does not use.
                            if (orderItem != null) {
                                detailOrderItem.setStatusCode(orderItem.getStatus());
                            }

                            if (orderHistoryList != null && !orderHistoryList.isEmpty()) {
                                detailOrderItem.setOrderHistoryList(orderHistoryList);
                            }

                            // The same orderListGood tag is parsed as one of two goods types
                            // depending on the detail's isSC() or isMC(); when neither holds, no
                            // goods list is attached.
                            if (detailOrderItem.isSC()) {
                                ArrayList<OrderListGoodSC> orderListGoodSCList = req.parseXMLToListObject("orderListGood", OrderListGoodSC.class);
                                if (orderListGoodSCList != null && !orderListGoodSCList.isEmpty()) {
                                    detailOrderItem.setOrderListGoodSCS(orderListGoodSCList);
                                }
                            } else if (detailOrderItem.isMC()) {
                                ArrayList<OrderListGoodMC> orderListGoodMCList = req.parseXMLToListObject("orderListGood", OrderListGoodMC.class);
                                if (orderListGoodMCList != null && !orderListGoodMCList.isEmpty()) {
                                    detailOrderItem.setOrderListGoodMCS(orderListGoodMCList);
                                }
                            }

                            // The detail fragment is opened only after the detail, history and
                            // goods lists have all been attached.
                            goToDetailOrder(detailOrderItem);
                        }
                    }
                } else {
                    String des = req.getErrorDecription();
                    if (des == null || des.isEmpty()) {
                        Dialog dialog = CommonActivity.createAlertDialog(OrderManagementActivity.this,
                                "[" + req.getErrorCodeGW() + "] " + getString(R.string.errorCallWebervice),
                                getString(R.string.app_name));
                        dialog.show();
                    } else {
                        // error code "3" sends the user back to login
                        if ("3".equalsIgnoreCase(errorCode)) {
                            Dialog dialog = CommonActivity.createAlertDialog(OrderManagementActivity.this,
                                    "[" + req.getErrorCodeGW() + "] " + des,
                                    getString(R.string.app_name),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            MainActivity.backToLogin(OrderManagementActivity.this);
                                        }
                                    });
                            dialog.show();
                        } else {
                            Dialog dialog = CommonActivity.createAlertDialog(OrderManagementActivity.this,
                                    "[" + req.getErrorCodeGW() + "] " + des,
                                    getString(R.string.app_name));
                            dialog.show();
                        }
                    }
                }
            } else if (result == 0) {
                Dialog dialog = CommonActivity.createAlertDialog(OrderManagementActivity.this,
                        getString(R.string.errorNetworkAccess),
                        getString(R.string.app_name));
                dialog.show();
            } else {
                Dialog dialog = CommonActivity.createAlertDialog(OrderManagementActivity.this,
                        getString(R.string.errorCallWebervice),
                        getString(R.string.app_name));
                dialog.show();
            }

            // Dismissed after every branch; the QR flow shows and dismisses two progress dialogs
            // in turn, one per task.
            if (progress != null) {
                progress.dismiss();
            }

        }
    }

    /**
     * Search entry point for startup, scrolling, the search fragment and pull-to-refresh; true
     * clears the list and paging first, false requests the current page with the current filter.
     */
    public void callApiSearchOrder(boolean isFromClickSearch) {
        if (isFromClickSearch) {
            clearData();
        }

        // Null only before onCreate assigns the default request; in that case no call is made and
        // isLoading is not touched.
        if (searchOrderRequest != null) {
            new CallWSAsyncTaskForList(isFromClickSearch).execute("1",
                    searchOrderRequest.getShopCode(),
                    searchOrderRequest.getStaffCode(),
                    searchOrderRequest.getOrderCode(),
                    searchOrderRequest.getChannelType(),
                    searchOrderRequest.getTransactionType(),
                    searchOrderRequest.getStatus(),
                    searchOrderRequest.getFromDate(),
                    searchOrderRequest.getToDate(),
                    String.valueOf(page));
        }
    }

    private void callAPIGetInfoQRCodeOrder(String orderId) {
        // First step of the QR flow; its success handler chains callAPIGetQRImage.
        new CallWSAsyncTask().execute("1", orderId);
    }

    private void callAPIGetQRImage(String orderId) {
        new CallWSAsyncTask().execute("2", orderId);
    }

    private void callAPIViewOrderDetail(OrderItem orderItem) {
        if (orderItem != null) {
            // A null order is ignored, so no progress dialog or request starts.
            new CallWSAsyncTask(orderItem).execute("3", orderItem.getOrderId());
        }
    }

    private SearchOrderRequest getDataRequestSearchOrder() {
        SearchOrderRequest filterOrderRequest = new SearchOrderRequest();

        // Admins send empty shop and staff codes, while other users are limited to their own shop
        // and staff code.
        boolean isRoleAdmin = MainActivity.isHaveRoleAdminOrderManagement();

        filterOrderRequest.setShopCode(isRoleAdmin ? "" : MainActivity.shopCode);//admin -> send ""
        filterOrderRequest.setStaffCode(isRoleAdmin ? "" : MainActivity.staffCode);//admin -> send ""

        // The remaining filters are sent as empty strings so every search carries all request
        // parameters.
        filterOrderRequest.setOrderCode("");
        filterOrderRequest.setChannelType("");
        filterOrderRequest.setTransactionType("");
        filterOrderRequest.setStatus("");

        Calendar currentDate = Calendar.getInstance();
        String currentDateStr = dateFormat.format(currentDate.getTime());

        // A clone is shifted so currentDate keeps today; example: for today 15/03/2024 the range
        // becomes 08/03/2024 to 15/03/2024.
        Calendar oneWeekAgo = (Calendar) currentDate.clone();
        oneWeekAgo.add(Calendar.DAY_OF_YEAR, -7);
        String oneWeekAgoStr = dateFormat.format(oneWeekAgo.getTime());

        filterOrderRequest.setFromDate(oneWeekAgoStr);
        filterOrderRequest.setToDate(currentDateStr);

        return filterOrderRequest;
    }
    //endregion ================ REQUEST API ================

    //region ================ UTILS ================
    private void hideRefresh() {
        runOnUiThread(() -> {
            if (srlRefresh != null) {
                srlRefresh.setRefreshing(false);
                srlRefresh.destroyDrawingCache();
            }
        });
    }
    //endregion ================ UTILS ================

    //region ================ HANDLER ================
    @Override
    public void onRefresh() {
        callApiSearchOrder(true);
        // Runs right after the search starts, so the swipe indicator disappears at once and the
        // task's modal progress dialog shows the loading instead.
        hideRefresh();
    }
    //endregion ================ HANDLER ================
}
