/*
 * Lets staff settle customer debts against an invoice through one gateway web service. On open it
 * fetches the staff's invoice list and shows it in a dialog where the user picks an invoice; the
 * search button then fetches discount info and, once an invoice is picked, the customer's
 * contracts. Tapping a contract fetches its service payment and opens a confirm dialog, and a
 * valid amount is sent as XML, after which the invoice list is fetched again. Every call runs
 * through CallWSAsynTask with a numeric action code, and the contract list, service lookup and
 * payment all read the picked invoice in infoInvoice, so it must be set first.
 */
package com.jalrolix.bss.viettelpos.vtc.sale.menu.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.InvoiceListAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.CustomPaymentAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ContractPayment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Invoice;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.PaymentIn;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ServicePayment;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.BundleDetailAccount;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PaymentFragment extends Fragment {

    private View view;
    /**
     * Contracts from action 1; the `payment` handler indexes into it with the row position, so it
     * must match the list given to the adapter.
     */
    private ArrayList<ContractPayment> lstDebitInfor;
    /**
     * Stays null until the user taps a row in the invoice dialog; fillListviewResult, action 3 and
     * the payment builder all dereference it.
     */
    private Invoice infoInvoice;
    private ListView lvResult, lvInvoice;
    /**
     * Invoices from action 2; chooseInvoice reads from it by position.
     */
    private ArrayList<Invoice> lstInvoice;
    private Activity act;
    private Dialog dialView, dialComfirm;
    private Button buttClose, buttPayment, buttSearch;
    private EditText edtIsdnAcc, edtIdNo, amountConfirm;
    private TextView numberInvoice, limitAmount;
    private LinearLayout viewLimitAmount;

    /**
     * Starts empty so the contract adapter gets a list even if action 5 has not finished. Action 5
     * replaces the reference, so an adapter keeps the list that was current when
     * fillListviewResult ran.
     */
    private ArrayList<BundleDetailAccount> lstDiscountInfo = new ArrayList<>();
    /**
     * Inflates the form and wires the search button, then requests the invoice list (action 2)
     * right away, which opens the invoice picker once it arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.payment_layout, container, false);
        act = getActivity();
        // Pan mode keeps the focused input visible over the soft keyboard without resizing the
        // layout.
        act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        edtIsdnAcc = (EditText) view.findViewById(R.id.payment_edt_isdnorAccount);
        edtIdNo = (EditText) view.findViewById(R.id.payment_edt_idNo);
        buttSearch = (Button) view.findViewById(R.id.payment_buttSearch);
        buttSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isdn = edtIsdnAcc.getText().toString();
                String idNoNumber = edtIdNo.getText().toString();
                // Search needs at least one of the two fields; account alone or ID number alone is
                // enough.
                if ("".equals(isdn) && "".equals(idNoNumber)) {
                    Toast.makeText(act, "Input is empty", Toast.LENGTH_LONG).show();
                } else {
                    // Discount info is requested on every search and runs as its own task, next to
                    // the contract or invoice request below.
                    new CallWSAsynTask().execute("5", isdn);
                    // Search customer when an invoice is chosen, otherwise load the invoice list
                    if (infoInvoice != null && infoInvoice.getInvoiceListId() != null
                            && !"".equals(infoInvoice.getInvoiceListId())) {
                        // Action 1 sends both fields, so an empty one is still sent as an empty
                        // string.
                        new CallWSAsynTask().execute("1", isdn, idNoNumber);
                    } else {
                        // With no invoice picked yet, the invoice list is requested again so the
                        // picker reopens.
                        new CallWSAsynTask().execute("2");
                    }
                }
            }
        });
        changeActionBar();
        new CallWSAsynTask().execute("2");

        return view;
    }

    /**
     * Shows the contracts from action 1. The adapter gets the picked invoice id, the `payment`
     * handler for row taps and the current discount list, so infoInvoice must not be null here.
     */
    private void fillListviewResult(ArrayList<ContractPayment> lstData) {
        lvResult = (ListView) view.findViewById(R.id.payment_lv_result);
        CustomPaymentAdapter adapter = new
                CustomPaymentAdapter(act,
                R.layout.payment_result_adapter,
                infoInvoice.getInvoiceListId(),
                payment,
                lstData,
                lstDiscountInfo,
                null);
        lvResult.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the confirm dialog for one service. confirmPay must run before the listeners are
     * attached, because it assigns buttClose, buttPayment, amountConfirm and limitAmount from this
     * new dialog.
     */
    private void confirmPayment(final ServicePayment item) {
        dialComfirm = new Dialog(act);
        dialComfirm.setTitle(R.string.deleteDebitInfoDebit);
        dialComfirm.setContentView(R.layout.view_payment_layout);
        Button bttViewClose = (Button) dialComfirm.findViewById(R.id.payment_btt_view_close);
        bttViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialComfirm.dismiss();
            }
        });
        confirmPay(item);
        // buttClose has the same view id as bttViewClose, so this listener replaces the one set
        // above; both only dismiss the dialog.
        buttClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialComfirm.dismiss();

            }
        });
        buttPayment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks in order: the amount is not empty, parses as a number, is not zero, and
                // is not above the shown limit. For example, with limit 500, the input 600 is
                // rejected and 500 passes, because the comparison is strict.
                String infor = amountConfirm.getText().toString();
                if (infor != null && !"".equals(infor)) {
                    double amount;
                    try {
                        amount = Double.parseDouble(infor);
                    } catch (NumberFormatException e) {
                        Toast.makeText(act, R.string.payment_toast_input_money, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (amount == 0) {
                        Toast.makeText(act, "You must input money to payment greater than 0", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // limitAmount's text is set only when confirmPay shows the limit row; an empty
                    // text skips the check.
                    String limit = limitAmount.getText().toString();
                    if (!limit.isEmpty()) {
                        Double limit_ = Double.parseDouble(limit);
                        if (Double.valueOf(infor) > limit_) {
                            Toast.makeText(act, "You can not payment over limit", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // The receipt date is today's date as a two-digit day, a two-digit month and a
                    // four-digit year, separated by slashes.
                    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date date = new Date();
                    System.out.println(dateFormat.format(date));
                    PaymentIn payment = new PaymentIn();
                    payment.setContractId(item.getContractIdInfor());
                    payment.setInvoiceId(infoInvoice.getInvoiceListId());
                    payment.setLoginName(MainActivity.staffCode);
                    payment.setReceiptDate(dateFormat.format(date));
                    payment.setShopId(MainActivity.shopId);
                    payment.setStaffId(MainActivity.staffId);
                    payment.setStaffCode(MainActivity.staffCode);
                    payment.setShopCode(MainActivity.shopCode);
                    // The amount is sent as the text the user typed, not as the parsed double.
                    payment.setTransferCurrency(infor);
                    // The request object is turned into XML, and action 4 sends that XML as its
                    // payload.
                    String dataXml = RequestGatewayWS.parseObjectToXML(payment);
                    new CallWSAsynTask().execute("4", dataXml);
                    dialComfirm.dismiss();

                } else {
                    Toast.makeText(act, "Amount pay is empty", Toast.LENGTH_LONG).show();
                }

            }
        });
        dialComfirm.show();
    }

    /**
     * Binds the confirm dialog's views and fills them from the service. A limitRemain of "-1" or
     * empty hides the limit row. Otherwise the row shows the remaining limit, which buttPayment
     * then enforces.
     */
    private void confirmPay(ServicePayment item) {
        numberInvoice = (TextView) dialComfirm.findViewById(R.id.payment_tv_numberInvoice);
        amountConfirm = (EditText) dialComfirm.findViewById(R.id.payment_tv_amount_money);
        buttPayment = (Button) dialComfirm.findViewById(R.id.payment_btt_payment);
        buttClose = (Button) dialComfirm.findViewById(R.id.payment_btt_view_close);
        limitAmount = (TextView) dialComfirm.findViewById(R.id.limit_amount_payment);
        viewLimitAmount = (LinearLayout) dialComfirm.findViewById(R.id.ll_limit_amount);
        if (item.getLimitRemain().isEmpty() || "-1".equals(item.getLimitRemain())) {
            viewLimitAmount.setVisibility(View.GONE);
        } else {
            viewLimitAmount.setVisibility(View.VISIBLE);
            limitAmount.setText(item.getLimitRemain());
        }
        // Fill data to view
        numberInvoice.setText(infoInvoice.getFullInvoice());
        // Pre-fills the amount with the service's own transfer amount, which the user may edit.
        amountConfirm.setText(item.getTransferCurrency());
    }

    /**
     * The picker cannot be cancelled, so it closes only when chooseInvoice handles a row tap.
     */
    private void viewInvoice(ArrayList<Invoice> lstInvoice) {
        dialView = new Dialog(act);
        dialView.setTitle(R.string.deleteDebitViewInvoice);
        dialView.setContentView(R.layout.view_invoice_layout);
        dialView.setCancelable(false);
        lvInvoice = (ListView) dialView.findViewById(R.id.payment_lv_invoice);
        prepareViewInfo(lstInvoice);
        dialView.show();
    }

    /**
     * The adapter reports a tapped row to chooseInvoice as a message whose arg1 is the row
     * position.
     */
    private void prepareViewInfo(ArrayList<Invoice> lst) {
        InvoiceListAdapter adapter = new
                InvoiceListAdapter(act,
                R.layout.invoice_result_adapter,
                chooseInvoice,
                lst);
        lvInvoice.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Receives contract row taps: arg1 is the position in lstDebitInfor, and that contract's id
     * starts action 3, which fetches its service payment.
     */
    private Handler payment = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            int posotion = msg.arg1;
            ContractPayment item = lstDebitInfor.get(posotion);
            new CallWSAsynTask().execute("3", item.getContractId());

            return true;
        }
    });
    /**
     * Stores the tapped invoice as infoInvoice and closes the picker, which enables the contract
     * search path in the search button.
     */
    private Handler chooseInvoice = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            int posotion = msg.arg1;
            infoInvoice = lstInvoice.get(posotion);
            dialView.dismiss();
            return true;
        }
    });

    /**
     * Replaces the action bar with a custom view: hides the address text, sets the title, sends
     * the back area to onBackPressed and makes the home button replace the screen with the home
     * fragment.
     */
    private void changeActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        View viewActionBar = actionBar.getCustomView();

        LinearLayout relaBackhome = (LinearLayout) viewActionBar.findViewById(R.id.relaBackHome);

        TextView tvAddressActionbar = (TextView) viewActionBar.findViewById(R.id.txtAddressActionbar);

        tvAddressActionbar.setVisibility(View.GONE);

        TextView mTitle = (TextView) viewActionBar.findViewById(R.id.txtNameActionbar);

        mTitle.setText(getResources().getString(R.string.deleteDebitStr));

        actionBar.setDisplayShowCustomEnabled(true);

        actionBar.setDisplayHomeAsUpEnabled(true);
        relaBackhome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                act.onBackPressed();

            }
        });
        Button btnHome = (Button) actionBar.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(act, false);

            }
        });
    }

    /**
     * Runs one gateway call per instance. Parameter 0 is the action code: 1 customer contracts
     * (account, idNo), 2 invoice list, 3 service payment (contractId), 4 payment (XML), 5 discount
     * info (isdn). Each task has its own request object, so parameters never carry over between
     * calls.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {

        private RequestGatewayWS req = new RequestGatewayWS(act);
        private ProgressDialog progress;

        /**
         * The progress dialog is shown as soon as the task is built, on the calling UI thread, and
         * onPostExecute dismisses it on every branch.
         */
        public CallWSAsynTask() {
            progress = new ProgressDialog(act);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        /**
         * Returns 0 when offline or when the call throws. Otherwise it returns errorCode times the
         * action code, so onPostExecute can read the action back from the result.
         */
        @Override
        protected Integer doInBackground(String... arrParam) {
            if (CommonActivity.isNetworkConnected(act)) {
                // An action code outside 1..5 matches no case, leaving errorCode at -1 and giving
                // a negative result.
                int pos = Integer.parseInt(arrParam[0]);
                int errorCode = -1;
                try {
                    switch (pos) {
                        case 1:
                            req.addParam("account", arrParam[1]);
                            req.addParam("idNo", arrParam[2]);
                            // A readable summary of the parameters, passed to sendRequestWS with
                            // the service name.
                            String data = "account:" + arrParam[1] + "," + "idNo:" + arrParam[2];
                            errorCode = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "getCustomerToPayment", "PaymentFragment", "doInBackground", data, act);
                            break;
                        case 2:
                            req.addParam("staffCode", MainActivity.staffCode);
                            req.addParam("shopCode", MainActivity.shopCode);
                            String data1 = "staffCode:" + MainActivity.staffCode + "," + "shopCode:"
                                    + MainActivity.shopCode;
                            errorCode = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "getInvoiceList", "PaymentFragment", "doInBackground", data1, act);
                            break;
                        case 3:
                            req.addParam("staffId", MainActivity.staffId);
                            // Reads the picked invoice, so action 3 relies on infoInvoice being
                            // set before a contract row can be tapped.
                            req.addParam("invoiceListId", infoInvoice.getInvoiceListId());
                            req.addParam("contractId", arrParam[1]);
                            String data3 = "staffId:" + MainActivity.staffId + "," + "invoiceListId:"
                                    + infoInvoice.getInvoiceListId() + "," + "contractId:" + arrParam[1];
                            errorCode = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "searchServicePayment", "PaymentFragment", "doInBackground", data3, act);
                            break;
                        case 4:
                            req.addObject(arrParam[1]);
                            errorCode = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "paymentForService", "PaymentFragment", "doInBackground", arrParam[1], act);
                            break;
                        case 5:
                            req.addParam("isdn", arrParam[1]);
                            String data5 = "isdn:" + arrParam[1];
                            errorCode = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "getListDiscountInfo", "PaymentFragment", "doInBackground", data5, act);
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }

                // For example, action 3 with errorCode 1 returns 3, and with errorCode -1 returns
                // -3. A result only matches a case in onPostExecute when errorCode was 1.
                return errorCode * pos;
            } else {
                return 0;
            }
        }

        /**
         * Handles the result on the UI thread: a positive result is an action code, checked
         * against the gateway and service error codes; 0 means no network or an exception; a
         * negative result shows the request's error message.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            String message = "";
            if (result > 0) {
                String errorGW = req.getErrorCodeGW();
                String errorWS = req.getErrorCode();
                int pos = result;
                ArrayList<ServicePayment> lstService;
                // Only when both the gateway code and the service code are "0" is the response
                // parsed; any other pair shows an error dialog.
                if (errorGW != null && errorGW.equals("0") && errorWS != null && errorWS.equals("0")) {
                    switch (pos) {
                        case 1:
                            lstDebitInfor = req.parseXMLToListObject("paymentCon", ContractPayment.class);
                            fillListviewResult(lstDebitInfor);

                            break;
                        // Get list invoice
                        case 2:
                            lstInvoice = req.parseXMLToListObject("invoiceOut", Invoice.class);
                            if (lstInvoice != null && lstInvoice.size() > 0) {
                                viewInvoice(lstInvoice);
                            } else {
                                message = req.getErrorDecription();
                                // An empty invoice list shows the error description, then hides
                                // the search button, so no search can run without invoices.
                                Dialog dialog = CommonActivity.createAlertDialog(act, "[" + req.getErrorDecription() + "] " + message, getResources().getString(R.string.app_name));
                                dialog.show();
                                buttSearch.setVisibility(View.GONE);
                            }
                            break;
                        case 3:
                            lstService = req.parseXMLToListObject("service", ServicePayment.class);
                            if (lstService != null && lstService.size() > 0) {
                                // Only the first service returned is offered for payment; an empty
                                // list shows nothing.
                                ServicePayment item = lstService.get(0);
                                confirmPayment(item);
                            }
                            break;
                        // Payment
                        case 4:
                            message = req.getErrorDecription();
                            Toast.makeText(act, message, Toast.LENGTH_LONG).show();
                            // After a payment, the invoice list is fetched again, which reopens
                            // the invoice picker.
                            new CallWSAsynTask().execute("2");
                            break;
                        // get discount info
                        case 5:
                            ArrayList<BundleDetailAccount> lstDiscoumtInfor = req.parseXMLToListObject
                                ("subDiscountAdslLeaseLines", BundleDetailAccount.class);
                            // A missing discount list falls back to an empty one, so the adapter
                            // is never given null.
                            if (lstDiscoumtInfor != null) {
                                lstDiscountInfo = lstDiscoumtInfor;
                            } else {
                                lstDiscountInfo = new ArrayList<>();
                            }
                            break;
                    }
                } else {
                    message = req.getErrorDecription();
                    if (message != null && !message.isEmpty()) {
                        // A service code of "3" gives a dialog whose button sends the user back to
                        // the login screen.
                        if ("3".equals(errorWS)) {
                            Dialog dialog = CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + message, getResources().getString(R.string.app_name), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(act);
                                }
                            });
                            dialog.show();
                        } else {
                            Dialog dialog = CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + message, getResources().getString(R.string.app_name));
                            dialog.show();
                        }
                    } else {
                        // With no description from the service, a generic web service error is
                        // shown with the gateway code.
                        Dialog dialog = CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name));
                        dialog.show();
                    }
                }

            } else if (result == 0) {
                Dialog dialog = CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name));
                dialog.show();
            } else {
                message = req.getErrorMsg();
                Dialog dialog = CommonActivity.createAlertDialog(act, message,
                        getResources().getString(R.string.app_name));
                dialog.show();
            }
            progress.dismiss();

        }

    }

}
