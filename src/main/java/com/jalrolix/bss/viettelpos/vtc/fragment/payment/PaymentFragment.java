/*
 * Drives a debt-payment lookup screen. On open it fetches the staff's invoice lists and shows them
 * in a dialog that cannot be cancelled, and the chosen list is kept in infoInvoice. A search by
 * account, ID number, name or contact then loads contracts with debt, plus discount details, into
 * a result list. Picking a row fetches its service payment and opens PaymentActivity. Every
 * network call goes through CallWSAsynTask, whose first string parameter picks the web-service
 * operation and whose onPostExecute routes the parsed reply back into the fragment's shared
 * fields.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.payment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.InvoiceListAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.CustomPaymentAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ContractPayment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Invoice;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ServicePayment;
import com.jalrolix.bss.viettelpos.vtc.activity.payment.PaymentActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.BundleDetailAccount;

import java.util.ArrayList;

public class PaymentFragment extends Fragment {

    private Activity act;
    private View view;
    private Button buttSearch;
    /**
     * Contracts returned by the key 1 search. The key 5 reply also reuses them to redraw the list,
     * so they must be filled before discount details arrive.
     */
    private ArrayList<ContractPayment> lstDebitInfor;
    /**
     * Discount details from key 5. Starts empty and is reset to empty when that reply holds no
     * list.
     */
    private ArrayList<BundleDetailAccount> lstDiscountInfo = new ArrayList<>();
    private ArrayList<Invoice> lstInvoice;
    /**
     * Invoice list picked in the chooser dialog. It is null until the user picks one, and a search
     * only queries contracts once it holds a non-empty invoice list ID.
     */
    private Invoice infoInvoice;
    private ListView lvResult;
    private ListView lvInvoice;
    private EditText edtIsdnAcc;
    private EditText edtIdNo;
    private EditText edit_customerName;
    private EditText edit_contact;
    /**
     * Invoice chooser dialog, kept as a field so chooseInvoice can close it.
     */
    private Dialog dialView;

    /**
     * Looks up the debit row at msg.arg1 and starts a key 3 service search for that contract. arg1
     * must be a valid index into lstDebitInfor.
     */
    private Handler payment = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            ContractPayment debit = lstDebitInfor.get(msg.arg1);
            new CallWSAsynTask().execute("3", debit.getContractId());
            return true;
        }
    });
    /**
     * InvoiceListAdapter reports a tapped row here, with arg1 as its index in lstInvoice. This
     * holds the only dismiss call for the chooser, which is built as not cancelable.
     */
    private Handler chooseInvoice = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            infoInvoice = lstInvoice.get(msg.arg1);

            dialView.dismiss();

            return true;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.payment_layout, container, false);
        act = getActivity();

        // Pan rather than resize the window when the keyboard opens, so the focused search field
        // stays in view.
        act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        edtIsdnAcc = view.findViewById(R.id.payment_edt_isdnorAccount);
        edtIdNo = view.findViewById(R.id.payment_edt_idNo);
        edit_customerName = view.findViewById(R.id.edit_customerName);
        edit_contact = view.findViewById(R.id.edit_contact);
        buttSearch = view.findViewById(R.id.payment_buttSearch);
        buttSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String isdnOrAcc = edtIsdnAcc.getText().toString();
                String idNo = edtIdNo.getText().toString();
                String customerName = edit_customerName.getText().toString();
                String contact = edit_contact.getText().toString();

                // At least one of the four fields must hold text. All four are sent as typed,
                // empty ones included.
                if ("".equals(isdnOrAcc) && "".equals(idNo) && "".equals(customerName) && "".equals(contact)) {
                    Toast.makeText(act, "Input is empty", Toast.LENGTH_LONG)
                            .show();
                } else if (infoInvoice != null && infoInvoice.getInvoiceListId() != null
                        && !"".equals(infoInvoice.getInvoiceListId())) {

                    // With an invoice list chosen, start the contract search (key 1) and a
                    // discount lookup for the same account (key 5). The key 5 reply redraws the
                    // list from lstDebitInfor, so it relies on the key 1 reply having filled that
                    // field.
                    new CallWSAsynTask().execute("1", isdnOrAcc, idNo, customerName, contact);
                    new CallWSAsynTask().execute("5", isdnOrAcc);
                } else {
                    // No invoice list chosen yet: fetch the lists again, which reopens the chooser
                    // instead of searching.
                    new CallWSAsynTask().execute("2");
                }
            }
        });

        // Load the invoice lists as soon as the view is built, so the chooser appears before any
        // search.
        new CallWSAsynTask().execute("2");
        return view;
    }

    /**
     * Rebuilds the result list with a new adapter on each call. infoInvoice must be non-null
     * because its list ID is handed to the adapter. A row's pay action starts a key 3 search with
     * that row's contract ID and ISDN.
     */
    private void fillListViewResult(ArrayList<ContractPayment> list, ArrayList<BundleDetailAccount> listAdsl) {

        lvResult = view.findViewById(R.id.payment_lv_result);
        CustomPaymentAdapter adapter = new CustomPaymentAdapter(act, R.layout.payment_result_adapter, infoInvoice.getInvoiceListId(), null, list, listAdsl,
                new CustomPaymentAdapter.PaymentInterface() {
                    @Override
                    public void PaymentContractId(String contractId, String isdn) {
                        new CallWSAsynTask().execute("3", contractId, isdn);
                    }
                });
        lvResult.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens PaymentActivity with the service, the chosen invoice list, the contract and the ISDN
     * under fixed extra keys. Request code 101 ties the result back to onActivityResult.
     */
    private void confirmPayment(ServicePayment servicePayment, String contractId, String isdn) {
        Intent intent = new Intent(act, PaymentActivity.class);
        intent.putExtra("ServicePayment", servicePayment);
        intent.putExtra("Invoice", infoInvoice);
        intent.putExtra("contractId", contractId);
        intent.putExtra("isdnPut", isdn);
        startActivityForResult(intent, 101);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful return from PaymentActivity reruns the search. It uses the same
        // empty-field check and invoice-list branching as the search button, so the result list is
        // reloaded after a payment.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            String isdnOrAcc = edtIsdnAcc.getText().toString();
            String idNo = edtIdNo.getText().toString();
            String customerName = edit_customerName.getText().toString();
            String contact = edit_contact.getText().toString();
            if ("".equals(isdnOrAcc) && "".equals(idNo) && "".equals(customerName) && "".equals(contact)) {
                Toast.makeText(act, "Input is empty", Toast.LENGTH_LONG)
                        .show();
            } else if (infoInvoice != null && infoInvoice.getInvoiceListId() != null
                    && !"".equals(infoInvoice.getInvoiceListId())) {
                new CallWSAsynTask().execute("1", isdnOrAcc, idNo, customerName, contact);
                new CallWSAsynTask().execute("5", isdnOrAcc);
            } else {
                new CallWSAsynTask().execute("2");
            }
        }
    }

    /**
     * Shows the invoice lists in a dialog that neither the back key nor outside taps can close.
     * lvInvoice must be found in the dialog before prepareViewInfo binds it.
     */
    private void viewInvoice(ArrayList<Invoice> lstInfoInv) {

        dialView = new Dialog(act);
        dialView.setTitle(R.string.deleteDebitViewInvoice);
        dialView.setContentView(R.layout.view_invoice_layout);
        dialView.setCancelable(false);
        lvInvoice = dialView.findViewById(R.id.payment_lv_invoice);
        prepareViewInfo(lstInfoInv);
        dialView.show();
    }

    private void prepareViewInfo(ArrayList<Invoice> lstInfoInv) {
        // The adapter receives the chooseInvoice handler, which is how a tapped row reports its
        // index back.
        InvoiceListAdapter adapter = new InvoiceListAdapter(act, R.layout.invoice_result_adapter, chooseInvoice, lstInfoInv);
        lvInvoice.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs one web-service call per instance, chosen by params[0]: 1 customer debt search
     * (account, ID number, name, contact), 2 invoice lists, 3 service for a contract (contract ID,
     * ISDN), 4 XML payment submit, 5 discount info (ISDN). The constructor shows this task's own
     * progress dialog, and onPostExecute dismisses it.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {

        private ProgressDialog progress;
        private RequestGatewayWS req;
        /**
         * Saved by key 3 in the background so onPostExecute can pass them on to confirmPayment.
         */
        String contractID, isdn;

        public CallWSAsynTask() {
            req = new RequestGatewayWS(act);
            progress = new ProgressDialog(act);
            progress.setCanceledOnTouchOutside(false);
            // The back key can dismiss the progress dialog but an outside tap cannot. Dismissing
            // it does not cancel the task.
            progress.setCancelable(true);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // No network: returning 0 makes onPostExecute show the network-access error.
            if (!CommonActivity.isNetworkConnected(act)) {
                return 0;
            }
            int key = Integer.parseInt(params[0]);
            // Stays -1 if no case assigns it, which leads to the generic error branch below.
            int result = -1;
            try {
                switch (key) {
                    //key = 1 getCustomerToPayment
                    case 1:
                        String idNo = null;
                        String contact = null;
                        String customerName = null;
                        // Reads params[2] to params[4], so key 1 needs five parameters in all.
                        idNo = params[2];
                        customerName = params[3];
                        contact = params[4];

                        req.addParam("account", params[1]);
                        req.addParam("idNo", idNo);
                        req.addParam("customerName", customerName);
                        req.addParam("contact", contact);
                        String log = "account:" + params[1] + ","
                                + "idNo:" + idNo + ","
                                + "customerName:" + customerName + ","
                                + "contact:" + contact;
                        result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "getCustomerToPayment", "PaymentFragment", "doInBackground", log, act);
                        break;
                    //key = 2 getInvoiceList
                    case 2:
                        req.addParam("staffCode", MainActivity.staffCode);
                        req.addParam("shopCode", MainActivity.shopCode);

                        log = "staffCode:" + MainActivity.staffCode + ","
                                + "shopCode:" + MainActivity.shopCode;
                        result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "getInvoiceList", "PaymentFragment", "doInBackground", log, act);
                        break;
                    //key = 3 searchServicePayment
                    case 3:
                        req.addParam("staffId", MainActivity.staffId);
                        // infoInvoice must be set here. Key 3 is started from the result list, and
                        // that list is only built once an invoice list has been chosen.
                        req.addParam("invoiceListId", infoInvoice.getInvoiceListId());
                        req.addParam("contractId", params[1]);
                        contractID = params[1];
                        // isdn comes from params[2], so key 3 needs three parameters.
                        isdn = params[2];
                        log = "staffId:" + MainActivity.staffId + ","
                                + "invoiceListId:" + infoInvoice.getInvoiceListId() + ","
                                + "contractId:" + params[1];
                        result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "searchServicePayment", "PaymentFragment", "doInBackground", log, act);
                        break;
                    //key = 4 paymentForService
                    case 4:
                        String xmlPut = params[1];
                        // The XML payload is added as a whole body through addObject and also
                        // serves as the log text.
                        req.addObject(xmlPut);
                        result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "paymentForService", "PaymentFragment", "doInBackground", xmlPut, act);
                        break;
                    //key = 5 getListDiscountInfo
                    case 5:
                        req.addParam("isdn", params[1]);
                        log = "isdn:" + params[1];
                        result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "getListDiscountInfo", "PaymentFragment", "doInBackground", log, act);
                    default:
                        break;
                }

            } catch (Exception e) {
                // Any failure during the call is reported as 0, the same as no network.
                e.printStackTrace();
                result = 0;
            }
            // Packs the outcome and the operation into one number. A request result of 1 returns
            // the key itself (key 3 gives 3), 0 stays 0, and -1 turns negative (key 3 gives -3),
            // so onPostExecute can switch on the key only for success.
            return result * key;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A positive value means the request completed. The reply still counts as success only
            // when both the gateway and the business error codes are "0".
            if (result > 0) {
                String errorWsCode = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                if (errorWsCode != null && errorWsCode.equals("0") && errorCode != null && errorCode.equals("0")) {
                    switch (result) {
                        case 1:
                            //cast ket qua tra ve list debit contractpayment
                            lstDebitInfor = req.parseXMLToListObject("paymentCon", ContractPayment.class);
                            // Key 1 draws the contracts with an empty discount list. The key 5
                            // reply later redraws them with discounts.
                            fillListViewResult(lstDebitInfor, new ArrayList<>());

                            break;
                        case 2:
                            //cast ket qua tra ve list invoice
                            lstInvoice = req.parseXMLToListObject("invoiceOut", Invoice.class);
                            // A missing or empty list shows the error description and hides the
                            // search button.
                            if (lstInvoice != null && lstInvoice.size() > 0) {
                                viewInvoice(lstInvoice);
                            } else {
                                String mess = req.getErrorDecription();
                                CommonActivity.createAlertDialog(act,
                                        "[" + req.getErrorDecription() + "] " + mess, getResources().getString(R.string.app_name)).show();
                                buttSearch.setVisibility(View.GONE);

                            }
                            break;
                        case 3:
                            //cast ket qua tra ve object internet servicePayment
                            ArrayList<ServicePayment> lstServicePayment = req.parseXMLToListObject("service", ServicePayment.class);
                            if (lstServicePayment != null && lstServicePayment.size() > 0) {
                                // Only the first service is used. A non-empty limitPayment tag
                                // from the reply overrides its limit before the payment screen
                                // opens.
                                ServicePayment s = lstServicePayment.get(0);
                                String limitPayment = req.getTagVal("limitPayment");
                                if (!TextUtils.isEmpty(limitPayment)) {
                                    Log.d("PAYMENT_DEBUG", "limitPayment: " + limitPayment);
                                    s.setLimitPayment(limitPayment);
                                }
                                confirmPayment(s, contractID, isdn);
                            }
                            break;
                        case 4:
                            String mess = req.getErrorDecription();
                            Toast.makeText(act, mess, Toast.LENGTH_LONG).show();
                            // After a payment submit, reload the invoice lists, which reopens the
                            // chooser.
                            new CallWSAsynTask().execute("2");
                            break;
                        case 5:
                            ArrayList<BundleDetailAccount> listDiscountInfo = req.parseXMLToListObject("subDiscountAdslLeaseLines", BundleDetailAccount.class);
                            // A null list resets the discounts to empty without redrawing, so the
                            // list drawn by key 1 stays.
                            if (listDiscountInfo != null) {
                                lstDiscountInfo = listDiscountInfo;
                                fillListViewResult(lstDebitInfor, lstDiscountInfo);
                            } else {
                                lstDiscountInfo = new ArrayList<>();
                            }

                            break;
                        default:
                            break;
                    }
                } else {
                    String mess = req.getErrorDecription();
                    if (mess != null && !mess.isEmpty()) {
                        // Error code "3" shows an alert whose button sends the user back to login.
                        // Other codes show a plain alert with the gateway code in brackets.
                        if ("3".equals(errorCode)) {
                            CommonActivity.createAlertDialog(act,
                                    "[" + req.getErrorCodeGW() + "] " + mess, act.getString(R.string.app_name), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            MainActivity.backToLogin(act);
                                        }
                                    }).show();
                        } else {
                            CommonActivity.createAlertDialog(act,
                                    "[" + req.getErrorCodeGW() + "] " + mess, getResources().getString(R.string.app_name)).show();

                        }
                    } else {
                        // The server gave no description, so fall back to the generic web-service
                        // error text.
                        mess = act.getString(R.string.errorCallWebervice);
                        CommonActivity.createAlertDialog(act,
                                "[" + req.getErrorCodeGW() + "] " + mess, act.getString(R.string.app_name)).show();
                    }
                }
            } else if (result == 0) {
                // 0 covers both a missing connection and an exception in doInBackground.
                String mess = act.getString(R.string.errorNetworkAccess);
                CommonActivity.createAlertDialog(act,
                        mess, act.getString(R.string.app_name)).show();
            } else {
                // A negative value means the request itself reported failure.
                String mess = act.getString(R.string.errorCallWebervice);
                CommonActivity.createAlertDialog(act,
                        mess, act.getString(R.string.app_name)).show();
            }
            // Reached on every path, after the result has been handled.
            progress.dismiss();
        }
    }

}
