/*
 * Lists contract payment records as expandable rows and loads a row's service debt details on
 * demand from a gateway web service. getView binds contract fields into a cached ViewHolder. A row
 * tap stores the position in selectTask and redraws the list; the rebind of that position starts a
 * background request, fills the detail panel from the parsed reply and animates it open, while
 * every other rebound row collapses its panel. The payment button passes the row's contract either
 * to a Handler, as a Message carrying its list index, or, when no Handler was given, to a
 * PaymentInterface callback with the contract id and number.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ContractPayment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.PaymentRecoverInfo;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ServicePayment;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.BundleDetailAccount;
import com.jalrolix.bss.viettelpos.vtc.survey.dialog.DialogDiscountInfo;

import java.util.ArrayList;

public class CustomPaymentAdapter extends BaseAdapter {

    /**
     * Supplies the layout inflater, resources and the context for dialogs and the web service
     * request.
     */
    private Activity act;
    /**
     * Backing rows, indexed directly by position; a null list yields zero rows.
     */
    private ArrayList<ContractPayment> list;
    /**
     * When non-null, payment() reports through this Handler and the callback is skipped.
     */
    private Handler payment;
    /**
     * Used by payment() only when the Handler is null.
     */
    private PaymentInterface paymentCallback;
    /**
     * Sent as the invoiceListId parameter of every detail request.
     */
    private String invoiceId;
    /**
     * Stays null with the first constructor, which makes the discount label's click do nothing.
     */
    private ArrayList<BundleDetailAccount> lstDiscountInfo;
    /**
     * Inflated for each new row; it must contain every view id looked up in getView or the holder
     * fields end up null.
     */
    int layoutResourceId;

    /**
     * Leaves lstDiscountInfo null, so tapping the discount label shows no dialog.
     */
    public CustomPaymentAdapter(Activity act, int layoutResourceId, String invoiceId, Handler payment,
                                ArrayList<ContractPayment> list, PaymentInterface paymentCallback) {
        this.act = act;
        this.list = list;
        this.payment = payment;
        this.invoiceId = invoiceId;
        this.layoutResourceId = layoutResourceId;
        this.paymentCallback = paymentCallback;
    }

    /**
     * Same as the first constructor, but also stores the discount entries shown by the discount
     * label's dialog.
     */
    public CustomPaymentAdapter(Activity act, int layoutResourceId, String invoiceId, Handler payment,
                                ArrayList<ContractPayment> list,
                                ArrayList<BundleDetailAccount> lstDiscountInfo, PaymentInterface paymentCallback) {
        this.act = act;
        this.list = list;
        this.payment = payment;
        this.invoiceId = invoiceId;
        this.layoutResourceId = layoutResourceId;
        this.paymentCallback = paymentCallback;
        this.lstDiscountInfo = lstDiscountInfo;
    }

    /**
     * Receives the chosen contract's id and number when no Handler was supplied to the adapter.
     */
    public interface PaymentInterface {
        void PaymentContractId(String contractId, String isdn);
    }

    @Override
    public int getCount() {
        // Row count follows the list size, so every position passed to getView is a valid index
        // into list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Rows are not exposed through the adapter API; payment() reads the contract straight from
        // list instead.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Caches the row's child views in the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {
        TextView txtNumberContract;
        TextView txtMonthlyFee;
        TextView txtAccountIsdn;
        TextView txtName;
        TextView txtServiceType;
        TextView txtProduct;
        TextView txtPackagePrice;
        TextView txtManagementUnit;
        TextView txtStatusContact;
        TextView txtStatusSub;
        TextView txtDiscountInfo;
        TextView txtPreTax;
        TextView txtTax;
        TextView txtNegAdjust;
        TextView txtPosAdjust;
        TextView txtAmountMoney;
        TextView txtStartCycle;
        TextView txtBillCycle;
        TextView txtHotCharge;
        TextView txtPrepaid;
        TextView textViewDuration;
        LinearLayout moreInfoClick;
        RelativeLayout moreInfoShow;
        RelativeLayout rlProduct;
        RelativeLayout rlPackagePrice;
        RelativeLayout ll_monthly_fee;
        Button btPayment;
        LinearLayout llRecoverInfo;
        TextView txtActionType;
        TextView txtReason;
        TextView txtStaffCode;
        TextView txtTime;
    }


    /**
     * Position whose details should be fetched on its next bind; -10 means none is pending, and a
     * row click sets it before the list is redrawn.
     */
    int selectTask = -10;

    /**
     * Builds or recycles a row, binds the contract fields, then either starts the detail fetch for
     * the selected position or collapses the detail panel, and finally attaches the click handlers
     * for the row and its payment button.
     */
    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        final ViewHolder holder;

        // A null row means nothing to recycle, so the layout is inflated and its views looked up
        // once.
        if (row == null) {
            LayoutInflater inflater = act.getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.txtNumberContract = (TextView) row.findViewById(R.id.delete_debit_tv_number_contract);
            holder.txtPrepaid = (TextView) row.findViewById(R.id.payment_prepaid);
            holder.txtAccountIsdn = (TextView) row.findViewById(R.id.delete_debit_tv_account);
            holder.txtName = (TextView) row.findViewById(R.id.delete_debit_tv_customer_name);
            holder.txtMonthlyFee = (TextView) row.findViewById(R.id.delete_debit_tv_monthly_fee);
            holder.txtServiceType = (TextView) row.findViewById(R.id.delete_debit_tv_service_type);
            holder.txtProduct = (TextView) row.findViewById(R.id.tvDesProduct);
            holder.txtPackagePrice = (TextView) row.findViewById(R.id.tvDesPackagePrice);
            holder.txtManagementUnit = (TextView) row.findViewById(R.id.tvDesManagementUnit);
            holder.txtStatusContact = (TextView) row.findViewById(R.id.delete_debit_tv_status_contract);
            holder.txtStatusSub = (TextView) row.findViewById(R.id.delete_debit_tv_status_sub);
            holder.txtDiscountInfo = (TextView) row.findViewById(R.id.delete_debit_tv_discount_info);
            holder.txtPreTax = (TextView) row.findViewById(R.id.payment_preTax);
            holder.txtTax = (TextView) row.findViewById(R.id.payment_taxCard);
            holder.txtNegAdjust = (TextView) row.findViewById(R.id.payment_adjust);
            holder.txtPosAdjust = (TextView) row.findViewById(R.id.payment_adjust_positive);
            holder.txtAmountMoney = (TextView) row.findViewById(R.id.payment_amountMoneyPay);
            holder.txtStartCycle = (TextView) row.findViewById(R.id.payment_startCycleDebit);
            holder.txtBillCycle = (TextView) row.findViewById(R.id.payment_billCycleFrom);
            holder.textViewDuration = (TextView) row.findViewById(R.id.textViewDuration);
            holder.txtHotCharge = (TextView) row.findViewById(R.id.payment_hotCharge);
            holder.moreInfoClick = (LinearLayout) row.findViewById(R.id.ll_layout_payment);
            holder.moreInfoShow = (RelativeLayout) row.findViewById(R.id.payment_rl_more_info);
            holder.rlProduct = (RelativeLayout) row.findViewById(R.id.assign_result_rlProduct);
            holder.rlPackagePrice = (RelativeLayout) row.findViewById(R.id.assign_result_rlPackagePrice);
            holder.btPayment = (Button) row.findViewById(R.id.bt_payment);

            holder.txtActionType = (TextView) row.findViewById(R.id.payment_actionType);
            holder.txtReason = (TextView) row.findViewById(R.id.payment_reason);
            holder.txtStaffCode = (TextView) row.findViewById(R.id.payment_staffCode);
            holder.txtTime = (TextView) row.findViewById(R.id.payment_time);
            holder.llRecoverInfo = (LinearLayout) row.findViewById(R.id.ll_recover_info);
            holder.ll_monthly_fee = (RelativeLayout) row.findViewById(R.id.assign_result_ll_monthly_fee);


            // Stores the holder so later binds of this recycled view reuse the same references.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // The leading two spaces on each value separate it from the label in the row layout.
        if (list != null && list.size() > 0) {
            holder.txtNumberContract.setText("  " + list.get(position).getContractNo());
            holder.txtAccountIsdn.setText("  " + list.get(position).getIsdn());
            holder.txtName.setText("  " + list.get(position).getCustName());
            holder.txtServiceType.setText("  " + list.get(position).getContractForService());
            holder.txtManagementUnit.setText("  " + list.get(position).getManagementUnit());
            holder.txtMonthlyFee.setText("  " + list.get(position).getMonthlyFeeFeature());
            holder.txtDiscountInfo.setText("  " + act.getResources().getString(R.string.detail_discount_info));
            // The listener is replaced on every bind; with no discount list it ignores the tap.
            holder.txtDiscountInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (lstDiscountInfo != null) {
                        DialogDiscountInfo dialogDiscountInfo = new DialogDiscountInfo(lstDiscountInfo, act);
                        dialogDiscountInfo.showDialog();
                    }
                }
            });

            // Mobile contracts hide the monthly fee row; any other service type shows it again,
            // which resets recycled rows.
            if (list.get(position).getContractForService().equalsIgnoreCase("mobile")) {
                holder.ll_monthly_fee.setVisibility(View.GONE);
            } else {
                holder.ll_monthly_fee.setVisibility(View.VISIBLE);
            }

            // Contract status codes map as "2" Active, "3" Cancel, "4" Delete; any other value,
            // including null, falls to the last label.
            if ("2".equals(list.get(position).getStatus())) {
                holder.txtStatusContact.setText(" Active ");
            } else if ("3".equals(list.get(position).getStatus())) {
                holder.txtStatusContact.setText(" Cancel ");
            } else if ("4".equals(list.get(position).getStatus())) {
                holder.txtStatusContact.setText(" Delete ");
            } else {
                holder.txtStatusContact.setText(" InAcvite ");
            }

            // Subscriber status "1" is inactive, "3" cancelled, and any value other than 1, 2 or 3
            // shows Delete.
            if ("1".equals(list.get(position).getSubStatus())) {
                holder.txtStatusSub.setText(" InActive ");
            } else if ("2".equals(list.get(position).getSubStatus())) {
                // For active subscribers the block flags are checked in order, so a value holding
                // both "1" and "2" shows one-way blocking.
                if (!list.get(position).getActStatusSub().isEmpty() && list.get(position).getActStatusSub().contains
                        ("1")) {
                    holder.txtStatusSub.setText(" Block one way ");
                } else if (!list.get(position).getActStatusSub().isEmpty() && list.get(position).getActStatusSub()
                        .contains("2")) {
                    holder.txtStatusSub.setText(" Block two way ");
                } else {
                    holder.txtStatusSub.setText(" Active ");
                }
            } else if ("3".equals(list.get(position).getSubStatus())) {
                holder.txtStatusSub.setText(" Cancel ");
            } else {
                holder.txtStatusSub.setText(" Delete ");
            }
        }

        // Price and product are only written when the contract has a number.
        if (list != null && list.get(position) != null) {
            if (list.get(position).getIsdn() != null) {
                String packagePrice = list.get(position).getPackagePrice();
                String productCode = list.get(position).getProductCode();
                holder.txtPackagePrice.setText("  " + packagePrice);
                holder.txtProduct.setText("  " + productCode);
            }
        }
        // Only the row matching selectTask fetches details; every other row takes the collapse
        // branch.
        if (position == selectTask) {
            // Reset before the request starts, so further binds of this position do not fetch
            // again; a later tap on the row therefore selects it anew instead of clearing it.
            selectTask = -10;
            new AsyncTask<String, String, Integer>() {

                private RequestGatewayWS req;
                private ProgressDialog progress;

                protected void onPreExecute() {
                    super.onPreExecute();
                    // Created on the UI thread before the background work so onPostExecute can
                    // read the same request's error codes and reply.
                    req = new RequestGatewayWS(act);

                    // Non-cancelable dialog blocks further taps until onPostExecute dismisses it.
                    progress = new ProgressDialog(act);
                    progress.setCanceledOnTouchOutside(false);
                    progress.setCancelable(false);
                    progress.setMessage(act.getResources().getString(R.string.waitting));
                    progress.show();
                }

                @Override
                protected Integer doInBackground(String... params) {
                    int check = 0;
                    // With no network, check stays 0, which onPostExecute reports as a network
                    // error.
                    if (CommonActivity.isNetworkConnected(act)) {

                        // params[0] is the "1" passed to execute, selecting the service payment
                        // request.
                        check = Integer.parseInt(params[0]);
                        // Stays -1 when check is not 1, so the product below comes out negative
                        // and reports a web service error.
                        int step = -1;
                        try {
                            if (check == 1) {// request service payment
                                req.addParam("staffId", MainActivity.staffId);
                                req.addParam("invoiceListId", invoiceId);
                                req.addParam("contractId", list.get(position).getContractId());
                                String input = "staffId:" + MainActivity.staffId + ",invoiceListId:" + invoiceId
                                        + ",contractId:" + list.get(position).getContractId();
                                String wsUrl = "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl";
                                String wsCode = "searchServicePayment";
                                String className = "CustomPaymentAdapter";
                                String methodName = "doInBackground";
                                // The step value returned by the request becomes the result code
                                // handed to onPostExecute.
                                step = req.sendRequestWS(wsUrl, wsCode, className, methodName, input, act);
                            }
                            // With check 1 the result is step itself; for example step 1 gives 1
                            // and reaches the parsing branch, while a negative step gives the
                            // generic service error.
                            check = step * check;

                        } catch (Exception e) {
                            // Any failure, including a bad parameter or request error, is reported
                            // the same way as no network.
                            check = 0;
                            e.printStackTrace();
                        }
                    }

                    return check;
                }

                @Override
                protected void onPostExecute(Integer resultCheck) {
                    super.onPostExecute(resultCheck);
                    // Positive results mean a reply arrived; 0 is a network or request failure,
                    // and negatives are web service failures.
                    if (resultCheck > 0) {
                        String errorCodeGW = req.getErrorCodeGW();
                        String errorCode = req.getErrorCode();

                        // Both the gateway and the service error code must equal "0" for the reply
                        // to be treated as success.
                        if (errorCodeGW != null && errorCodeGW.equals("0") && errorCode != null && errorCode.equals("0")) {
                            // Only result code 1 is parsed; other positive codes with success
                            // codes update nothing.
                            if (resultCheck == 1) {
                                ArrayList<ServicePayment> lstService = req.parseXMLToListObject("service",
                                        ServicePayment.class);
                                // An empty or missing service list leaves the detail panel as it
                                // was.
                                if (lstService != null && lstService.size() > 0) {

                                    // Only the first service element is shown.
                                    ServicePayment service = lstService.get(0);

                                    holder.txtPreTax.setText("  " + service.getDebitAmountNotTaxInfor());
                                    holder.txtTax.setText("  " + service.getDebitAmountTaxInfor());
                                    holder.txtNegAdjust.setText("  " + service.getNegativeAdjustment());
                                    holder.txtPosAdjust.setText("  " + service.getPositiveAdjustment());
                                    holder.txtAmountMoney.setText("  " + service.getTransferCurrency());
                                    holder.txtStartCycle.setText("  " + service.getStartOfCycleDebit());
                                    holder.txtBillCycle.setText("  " + service.getBillCycleFrom());
                                    holder.textViewDuration.setText("  " + service.getDuration());

                                    // The recoverInfo tag content is wrapped back in its element
                                    // so it can be parsed as a standalone object.
                                    PaymentRecoverInfo recoverInfo = (PaymentRecoverInfo) RequestGatewayWS.parseXMLToObject
                                            ("<recoverInfo>" + req.getTagVal("recoverInfo") + "</recoverInfo>",
                                                    PaymentRecoverInfo.class);
                                    // The recovery section is shown only when that object parses,
                                    // and is hidden otherwise so a recycled row does not keep old
                                    // values.
                                    if (recoverInfo != null) {
                                        holder.llRecoverInfo.setVisibility(View.VISIBLE);
                                        holder.txtActionType.setText(recoverInfo.getActionType());
                                        holder.txtReason.setText(recoverInfo.getReason());
                                        holder.txtStaffCode.setText(recoverInfo.getStaffCode());
                                        holder.txtTime.setText(recoverInfo.getTime());
                                    } else {
                                        holder.llRecoverInfo.setVisibility(View.GONE);
                                    }

                                    holder.txtPrepaid.setText("  " + service.getAmountRetain());
                                    holder.txtHotCharge.setText("  " + service.getHotCharge());
                                    // Made visible before measuring so the measured height
                                    // includes its children.
                                    holder.moreInfoShow.setVisibility(View.VISIBLE);


                                    // Measures the panel within the list's width after making it
                                    // visible, so wrapped text is counted. The collapse below leaves
                                    // its height at 0, so this measurement gives the target height
                                    // to grow to.
                                    final int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec
                                            .AT_MOST);
                                    final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec
                                            .UNSPECIFIED);
                                    holder.moreInfoShow.measure(widthSpec, heightSpec);

                                    // Grows from 0, the height the collapse branch leaves, to the
                                    // measured height.
                                    ValueAnimator mAnimator = ValueAnimator.ofInt(0, holder.moreInfoShow
                                            .getMeasuredHeight());
                                    // Each frame writes the animated value into the panel's layout
                                    // height, which makes the panel expand.
                                    mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        public void onAnimationUpdate(ValueAnimator animator) {
                                            Integer value = (Integer) animator.getAnimatedValue();
                                            ViewGroup.LayoutParams layoutParams = holder.moreInfoShow.getLayoutParams();
                                            layoutParams.height = value.intValue();
                                            holder.moreInfoShow.setLayoutParams(layoutParams);
                                        }
                                    });
                                    mAnimator.start();
                                }
                            }

                        } else {
                            // Failure codes are shown as "[gateway code] description", or a
                            // generic message when the description is empty.
                            String des = req.getErrorDecription();
                            if (des != null && !des.isEmpty()) {
                                // Error code "3" adds a click handler that sends the user back to
                                // the login screen.
                                if ("3".equals(errorCode)) {
                                    CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + des,
                                            "mBCCS", new View.OnClickListener() {

                                                @Override
                                                public void onClick(View arg0) {
                                                    // Runs when the alert's button is clicked.
                                                    MainActivity.backToLogin(act);
                                                }
                                            }).show();
                                } else {
                                    // Any other error code only shows the message.
                                    CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + des,
                                            "mBCCS").show();
                                }
                            } else {
                                // Used when the service reports failure without a description.
                                CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW()
                                                + "] Error call web service.\nContact to administrator.",
                                        "mBCCS").show();
                            }
                        }
                    } else if (resultCheck == 0) {
                        // Also reached when doInBackground caught an exception, since that sets
                        // the result to 0.
                        CommonActivity.createAlertDialog(act, "Error network access.\nPlease check the internet " +
                                "access.", "mBCCS").show();
                    } else {
                        // Negative results, such as a negative step, get the generic service
                        // error.
                        CommonActivity.createAlertDialog(act, "Error call web service.\nContact to administrator."
                                , "mBCCS").show();
                    }

                    // Dismissed on every outcome, after any alert has been built.
                    progress.dismiss();
                }
            }.execute("1");
        } else {
            // Hides the panel at once and then animates its height from the current value to 0, so
            // the next expand starts from 0.
            holder.moreInfoShow.setVisibility(View.GONE);
            ValueAnimator mAnimator = ValueAnimator.ofInt(holder.moreInfoShow.getHeight(), 0);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animator) {
                    Integer value = (Integer) animator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = holder.moreInfoShow.getLayoutParams();
                    layoutParams.height = value.intValue();
                    holder.moreInfoShow.setLayoutParams(layoutParams);
                }
            });
            mAnimator.start();
        }


        // Tapping a row selects its position, or clears the selection when that position is still
        // pending, and notifyDataSetChanged makes getView run the fetch or collapse.
        row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (selectTask == position) {
                    // -1 matches no position, so the redraw collapses every rebound row.
                    selectTask = -1;
                } else {
                    selectTask = position;
                }
                notifyDataSetChanged();
            }
        });

        // Looks up the contract by position when clicked, not when bound.
        holder.btPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payment(list.get(position), list);
            }
        });

        return row;
    }

    /**
     * Routes the payment request to whichever receiver was supplied: the Handler first, otherwise
     * the callback; with neither, nothing happens.
     */
    public void payment(ContractPayment contractPayment, ArrayList<ContractPayment> list) {
        if (payment != null) {
            Message msg = new Message();
            // indexOf relies on ContractPayment equality and gives -1 if the contract is not in
            // the given list.
            int index = list.indexOf(contractPayment);
            Log.e("log------>List", index + "");
            // The receiving Handler gets only the index in arg1, not the contract itself.
            msg.arg1 = index;
            payment.sendMessage(msg);
        } else if (paymentCallback != null) {
            paymentCallback.PaymentContractId(contractPayment.getContractId(), contractPayment.getIsdn());
        }

    }

}
