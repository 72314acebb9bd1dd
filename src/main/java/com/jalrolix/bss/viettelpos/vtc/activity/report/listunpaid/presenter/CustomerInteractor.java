/*
 * Fetches a customer list from the gateway web service off the UI thread and reports the outcome
 * to an UnpaidPresenter. doInBackground sends the caller's map plus the session token and locale.
 * onPostExecute, back on the UI thread, reads the gateway error fields and parses "customer"
 * elements into Customer objects. The isSearch flag picks which success callback receives the
 * list.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.report.listunpaid.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Customer;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;

import java.util.ArrayList;
import java.util.Map;

public class CustomerInteractor extends AsyncTask<Map<String, String>, Byte, Integer> {
    /**
     * Parameter names a caller can use in the map given to execute; doInBackground forwards every
     * map entry unchanged under its own key.
     */
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_ID_NO = "idNo";
    public static final String KEY_ISDN = "isdn";
    public static final String KEY_CUSTOMER_NAME = "customerName";
    public static final String KEY_CONTACT = "contact";

    private UnpaidPresenter unpaidPresenter;
    private final RequestGatewayWS req;
    private final Context context;
    /**
     * Set once in the constructor; true routes a successful list to
     * onProcessSearchCustomerSuccess, false to onProcessGetCustomerInfoSuccess.
     */
    boolean isSearch = false;


    public CustomerInteractor(Context context, UnpaidPresenter unpaidPresenter, boolean isSearch) {
        this.unpaidPresenter = unpaidPresenter;
        this.context = context;
        this.req = new RequestGatewayWS(context);
        this.isSearch = isSearch;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        unpaidPresenter.onProcessStart();
    }

    @Override
    @SafeVarargs
    protected final Integer doInBackground(Map<String, String>... params) {
        Map<String, String> data = params[0];
        // A null map skips the request; -1 leads onPostExecute to the generic call-error message.
        if (data == null) {
            return -1;
        }
        int result = -1;
        try {
            for (String key : data.keySet()) {
                req.addParam(key, data.get(key));
            }

            // Session values follow the caller's entries and go on every request.
            req.addParam("token", MainActivity.token);
            req.addParam("locale", RequestGatewayWS.getLanguageCode());

            result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                    "getListCustomer", "CustomerInteractor", "doInBackground", "", (Activity) context);

        } catch (Exception e) {
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        try {
            // A result above zero means a response arrived; 0 is reported as a network access
            // error. Anything below zero, including the -1 default kept when doInBackground
            // throws, is reported as a generic call error.
            if (result > 0) {
                String errorCode = req.getErrorCodeGW();
                String message = req.getErrorDecription();
                String errorCodeWS = req.getErrorCode();
                // Success needs gateway code "0" and the description "Success"; code "0" with any
                // other text falls to the error branch, e.g. "[0] Failed".
                if (errorCode != null && errorCode.equals("0") && "Success".equals(message)) {
                    ArrayList<Customer> customers = req.parseXMLToListObject("customer", Customer.class);
                    if (isSearch) {
                        unpaidPresenter.onProcessSearchCustomerSuccess(customers);
                    } else {
                        unpaidPresenter.onProcessGetCustomerInfoSuccess(customers);
                    }
                } else {
                    if (message != null && !message.isEmpty()) {
                        unpaidPresenter.onProcessError("[" + errorCode + "] " + message, errorCodeWS);
                    } else {
                        unpaidPresenter.onProcessError("[" + errorCode + "] " + context.getResources().getString(R.string.errorCallWebervice), errorCodeWS);
                    }
                }
            } else if (result == 0) {
                unpaidPresenter.onProcessError(context.getResources().getString(R.string.errorNetworkAccess), "");
            } else {
                unpaidPresenter.onProcessError(context.getResources().getString(R.string.errorCallWebervice), "");
            }
        } catch (Exception e) {
            Log.e("Error", e.toString());
            unpaidPresenter.onProcessError(e.toString(), "");
        }
    }
}
