/*
 * Shows the details of one order passed in as a parcelable argument. It fills read-only fields and
 * a goods list from that order, and lets the user cancel a pending order or open the history of a
 * cancelled one. initView binds the views and init fills them, so init depends on initView having
 * run first. Cancelling goes from a confirmation dialog to CallWSAsyncTask, which calls the
 * gateway web service off the main thread. On success it pops this fragment and asks the host
 * activity to search orders again. The history screen receives its list through a static field on
 * HistoryOrderCancelledFragment, not through arguments.
 */
package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.activity.OrderManagementActivity;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.adapter.OrderGoodMCAdapter;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.adapter.OrderGoodSCAdapter;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.dialog.CancelOrderDialog;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.DetailOrderItem;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.OrderListGoodMC;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.OrderListGoodSC;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;

import java.util.List;

public class DetailOrderManagementFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the order and onCreate reads it back.
     */
    public static final String INTENT_DATA = "INTENT_DATA";
    public static final String TAG = "DetailOMFragment";
    private ImageView btnBack, btnHistory;
    private EditText edtOrderCode, edtTransType, edtService, edtType, edtCustomerName,
            edtShopCode, edtStaffCode, edtTotalAmount, edtCurrency, edtChannelType,
            edtStatus, edtCreateDate, edtPaymentDate, edtTransID;
    private LinearLayout llStatusSuccess, llListGood;
    private Button btnCancelOrder;
    /**
     * Host activity, set in onAttach; used to open the history screen and to refresh the order
     * search after a successful cancel.
     */
    private OrderManagementActivity orderManagementActivity;
    private RecyclerView rvData;
    private OrderGoodSCAdapter orderGoodSCAdapter;
    private OrderGoodMCAdapter orderGoodMCAdapter;
    /**
     * Order shown on screen. It stays null when newInstance got null, and then init fills nothing
     * and only sets the back and history listeners.
     */
    private DetailOrderItem detailOrderItem;
    /**
     * At most one cancel dialog is kept: a new one dismisses the previous, and onDestroyView
     * dismisses it so it does not outlive the view.
     */
    private CancelOrderDialog cancelOrderDialog;
    /**
     * Only one of these two column headers is made visible, matching whichever adapter (SC or MC)
     * is attached to rvData.
     */
    private FrameLayout flHeaderSC, flHeaderMC;

    public static DetailOrderManagementFragment newInstance(DetailOrderItem detailOrderItem) {

        DetailOrderManagementFragment fragment = new DetailOrderManagementFragment();
        Bundle args = new Bundle();
        // A null order leaves the bundle empty, so onCreate reads back null.
        if(detailOrderItem != null){
            args.putParcelable(INTENT_DATA, detailOrderItem);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is an OrderManagementActivity.
        orderManagementActivity = (OrderManagementActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Any failure reading the parcelable is only printed, leaving detailOrderItem null.
            try {
                detailOrderItem = getArguments().getParcelable(INTENT_DATA);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDestroyView() {
        if (cancelOrderDialog != null)
            cancelOrderDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    protected void initView(View v) {
        btnBack = (ImageView) v.findViewById(R.id.btnBack);
        btnHistory = (ImageView) v.findViewById(R.id.btnHistory);
        edtOrderCode = (EditText) v.findViewById(R.id.edtOrderCode);
        edtTransType = (EditText) v.findViewById(R.id.edtTransType);
        edtService = (EditText) v.findViewById(R.id.edtService);
        edtType = (EditText) v.findViewById(R.id.edtType);
        edtCustomerName = (EditText) v.findViewById(R.id.edtCustomerName);
        edtShopCode = (EditText) v.findViewById(R.id.edtShopCode);
        edtStaffCode = (EditText) v.findViewById(R.id.edtStaffCode);
        edtTotalAmount = (EditText) v.findViewById(R.id.edtTotalAmount);
        edtCurrency = (EditText) v.findViewById(R.id.edtCurrency);
        edtChannelType = (EditText) v.findViewById(R.id.edtChannelType);
        edtStatus = (EditText) v.findViewById(R.id.edtStatus);
        edtCreateDate = (EditText) v.findViewById(R.id.edtCreateDate);
        llStatusSuccess = (LinearLayout) v.findViewById(R.id.llStatusSuccess);
        edtPaymentDate = (EditText) v.findViewById(R.id.edtPaymentDate);
        edtTransID = (EditText) v.findViewById(R.id.edtTransID);
        btnCancelOrder = (Button) v.findViewById(R.id.btnCancelOrder);
        llListGood = (LinearLayout) v.findViewById(R.id.llListGood);
        flHeaderSC = (FrameLayout) v.findViewById(R.id.flHeaderSC);
        flHeaderMC = (FrameLayout) v.findViewById(R.id.flHeaderMC);
        rvData = (RecyclerView) v.findViewById(R.id.rvData);
    }

    @Override
    protected void init() {
        if (detailOrderItem != null) {
            // History is tappable only for cancelled orders; otherwise the button is disabled and
            // drawn at half opacity.
            btnHistory.setEnabled(detailOrderItem.isStatusCancelled());
            btnHistory.setAlpha(detailOrderItem.isStatusCancelled() ? 1 : 0.5f);
            edtOrderCode.setText(detailOrderItem.getOrderId());
            edtTransType.setText(detailOrderItem.getTransactionType());
            edtService.setText(detailOrderItem.getService());
            edtType.setText(detailOrderItem.getType());
            edtCustomerName.setText(detailOrderItem.getCustomerName());
            edtShopCode.setText(detailOrderItem.getShopCode());
            edtStaffCode.setText(detailOrderItem.getStaffCode());
            edtTotalAmount.setText(detailOrderItem.getTotalAmount());
            edtCurrency.setText(detailOrderItem.getCurrency());
            edtChannelType.setText(detailOrderItem.getChannelType());
            edtStatus.setText(detailOrderItem.getStatus());
            edtCreateDate.setText(detailOrderItem.getCreateDate());

            // Payment date and transaction id appear only for successful orders; for other
            // statuses the whole block is hidden and its fields are not set.
            if (detailOrderItem.isStatusSuccess()) {
                llStatusSuccess.setVisibility(View.VISIBLE);
                edtPaymentDate.setText(detailOrderItem.getPaymentDate());
                edtTransID.setText(detailOrderItem.getTransactionId());
            } else {
                llStatusSuccess.setVisibility(View.GONE);
            }
            // Only pending orders get the cancel button; the click passes the order id to the
            // confirmation dialog.
            if (detailOrderItem.isStatusPending()) {
                btnCancelOrder.setVisibility(View.VISIBLE);
                btnCancelOrder.setOnClickListener(view -> showDialogAskCancelOrder(detailOrderItem.getOrderId()));
            } else
                btnCancelOrder.setVisibility(View.GONE);

            // SC is checked first, so an item reporting both kinds is shown as SC; if neither
            // holds, the goods section keeps its layout's default visibility.
            if (detailOrderItem.isSC()) {
                initRecyclerViewSC(detailOrderItem.getOrderListGoodSCS());
            } else if (detailOrderItem.isMC()) {
                initRecyclerViewMC(detailOrderItem.getOrderListGoodMCS());
            }
        }

        // These listeners are set even without an order, so back always works.
        btnBack.setOnClickListener(view -> popBackStackFM());
        btnHistory.setOnClickListener(view -> goToHistoryOrderCancelledFragment());
    }

    private void goToHistoryOrderCancelledFragment() {
        // Does nothing without a host activity or an order.
        if (orderManagementActivity != null && detailOrderItem != null) {
            // The static list must be assigned before the new fragment builds its view, because
            // its init reads it; that fragment sets it back to null in onDestroyView.
            HistoryOrderCancelledFragment.orderHistoryList = detailOrderItem.getOrderHistoryList();
            HistoryOrderCancelledFragment fragment = HistoryOrderCancelledFragment.newInstance();
            orderManagementActivity.addFragment(fragment, true);
        }
    }
private void showDialogAskCancelOrder(String orderID) {
        if (cancelOrderDialog != null)
            cancelOrderDialog.dismiss();
        // The dialog's callback starts the web-service task with action "1", which doInBackground
        // treats as the cancel request, followed by the order id and the reason entered.
        cancelOrderDialog = new CancelOrderDialog(getContext(), orderID, (orderId, reason1) -> new CallWSAsyncTask().execute(new String[]{"1", orderId, reason1}));
        // Showing a dialog on a detached fragment or on a finishing or destroyed activity's window
        // fails, so in those states the dialog is created but not shown.
        if (isAdded() && getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing())
            cancelOrderDialog.show();
    }

    private void initRecyclerViewSC(List<OrderListGoodSC> list) {
        // A null or empty list hides the whole goods section; with a list but no context, no
        // visibility changes.
        if(list != null && !list.isEmpty()) {
            if (getContext() != null) {
                llListGood.setVisibility(View.VISIBLE);
                flHeaderSC.setVisibility(View.VISIBLE);
                flHeaderMC.setVisibility(View.GONE);
                orderGoodSCAdapter = new OrderGoodSCAdapter(getContext(), list);
                rvData.setHasFixedSize(true);
                rvData.setLayoutManager(new LinearLayoutManager(getContext()));
                rvData.setAdapter(orderGoodSCAdapter);
            }
        }else{
            llListGood.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of initRecyclerViewSC for MC goods: shows the MC header and hides the SC one.
     */
    private void initRecyclerViewMC(List<OrderListGoodMC> list) {
        if(list != null && !list.isEmpty()) {
            if (getContext() != null) {
                llListGood.setVisibility(View.VISIBLE);
                flHeaderSC.setVisibility(View.GONE);
                flHeaderMC.setVisibility(View.VISIBLE);
                orderGoodMCAdapter = new OrderGoodMCAdapter(getContext(), list);
                rvData.setHasFixedSize(true);
                rvData.setLayoutManager(new LinearLayoutManager(getContext()));
                rvData.setAdapter(orderGoodMCAdapter);
            }
        }else{
            llListGood.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_detail_order_management;
    }

    /**
     * Sends the cancel request. The constructor shows a non-cancellable progress dialog, and
     * doInBackground returns an int code. onPostExecute maps that code and the gateway's error
     * fields to either a refresh or an alert, then dismisses the progress dialog.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {

        /**
         * Request object shared by both phases: doInBackground fills and sends it, and
         * onPostExecute reads its error code, gateway error code and description.
         */
        private RequestGatewayWS req = new RequestGatewayWS(mActivity);
        private ProgressDialog progress = new ProgressDialog(mActivity);

        /**
         * Runs where the task is created, here in the dialog's callback, so the progress dialog is
         * shown before execute is called.
         */
        public CallWSAsyncTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(mActivity.getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            // Stays 0 when there is no network or when building or sending the request throws, and
            // onPostExecute shows the network-access error for 0.
            int check = 0;
            if (CommonActivity.isNetworkConnected(mActivity)) {
                // arg0[0] is the action code; a non-numeric value throws NumberFormatException
                // here, outside the try.
                int checkReturl = Integer.parseInt(arg0[0]);
                int retVall = -1;
                if (checkReturl == 1) {
                    try {
                        req.addParam("account", MainActivity.staffCode);
                        req.addParam("orderId", arg0[1]);
                        req.addParam("reason", arg0[2]);
                        String mServiceCode = "cancelOrder";
                        String mClassName = SearchOrderFragment.class.getName();
                        String mFuntionName = "doInBackground";
                        String mContentLog =
                                "account:" + MainActivity.staffCode + ","
                                        + "orderId" + arg0[1] + ","
                                        + "reason" + arg0[2];
                        retVall = req.sendRequestWS(
                                "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                mServiceCode,
                                mClassName,
                                mFuntionName,
                                mContentLog,
                                mActivity
                        );
                        // The result is the action code times the service's return value: for
                        // action 1, a return of 1 gives 1 (success path) and a return of -1 gives
                        // -1 (generic error).
                        check = checkReturl * retVall;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other action skips the call and yields its negation, for example "2"
                    // gives 2 * -1 = -2.
                    check = checkReturl * retVall;
                }
            }
            return check;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A positive result only means the call returned; success is judged from the two error
            // codes below.
            if (result > 0) {
                String gwErrorCode = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                // Both the gateway code and the business code must equal "0"; a null in either
                // goes to the error branch.
                if (gwErrorCode != null && gwErrorCode.equalsIgnoreCase("0") && errorCode != null && errorCode.equalsIgnoreCase("0")) {
                    // Only action 1 refreshes: the detail screen is popped and the host re-runs
                    // its order search. A positive result other than 1 with both codes "0" shows
                    // nothing.
                    if (result == 1) {
                        popBackStackFM();
                        if(orderManagementActivity != null)
                            orderManagementActivity.callApiSearchOrder(true);
                       }
                } else {
                    String description = req.getErrorDecription();
                    if (description != null && !description.isEmpty()) {
                        // Error code "3" gets an alert whose button sends the user back to login;
                        // other codes get a plain alert with the gateway code in brackets before
                        // the description.
                        if ("3".equalsIgnoreCase(errorCode)) {
                            CommonActivity.createAlertDialog(
                                    mActivity,
                                    "[" + req.getErrorCodeGW() + "] " + description,
                                    mActivity.getString(R.string.app_name),
                                    (View.OnClickListener) v -> MainActivity.backToLogin(mActivity)
                            ).show();
                        } else {
                            CommonActivity.createAlertDialog(
                                    mActivity,
                                    "[" + req.getErrorCodeGW() + "] " + description,
                                    mActivity.getResources().getString(R.string.app_name)
                            ).show();
                        }

                    } else {
                        // Without a description, the gateway code is shown with a generic
                        // web-service error text.
                        CommonActivity.createAlertDialog(
                                mActivity,
                                "[" + req.getErrorCodeGW() + "] " + mActivity.getString(R.string.errorCallWebervice),
                                mActivity.getString(R.string.app_name)
                        ).show();
                    }
                }

            } else if (result == 0) {
                CommonActivity.createAlertDialog(
                        mActivity,
                        mActivity.getString(R.string.errorNetworkAccess),
                        mActivity.getString(R.string.app_name)
                ).show();
            } else {
                // Negative results, such as a -1 return from the service, get the generic
                // web-service error.
                CommonActivity.createAlertDialog(
                        mActivity,
                        mActivity.getString(R.string.errorCallWebervice),
                        mActivity.getString(R.string.app_name)
                ).show();
            }

            // The progress dialog is dismissed last, after whichever alert was shown.
            if (progress != null) {
                progress.dismiss();
            }
        }
    }
}
