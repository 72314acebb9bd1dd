/*
 * Loads unpaid detail records from the gateway web service in the background and passes them to an
 * UnpaidPresenter. It follows CustomerInteractor's flow, but also sends the staff code and
 * chief-center flag from MainActivity and parses "customer" elements into UnpaidModel objects.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.report.listunpaid.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.report.model.UnpaidModel;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;

import java.util.ArrayList;
import java.util.Map;

public class UnpaidInteractor extends AsyncTask<Map<String, String>, Byte, Integer> {

    /**
     * Parameter names a caller can use in the map; every entry is sent under its own key.
     */
    public static final String KEY_CODE_REPORT = "codeReport";
    public static final String KEY_IS_CHIEF_CENTER = "isChiefCenter";

    private UnpaidPresenter unpaidPresenter;
    private final RequestGatewayWS req;
    private final Context context;


    public UnpaidInteractor(Context context, UnpaidPresenter unpaidPresenter) {
        this.unpaidPresenter = unpaidPresenter;
        this.context = context;
        req = new RequestGatewayWS(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        unpaidPresenter.onProcessStart();
    }

    @Override
    @SafeVarargs
    protected final Integer doInBackground(Map<String, String>... params) {
        Map<String, String> dataMap = params[0];
        // A null map sends nothing and returns -1, which onPostExecute reports as a generic call
        // error.
        if (dataMap == null) {
            return -1;
        }
        int result = -1;
        try {
            for (String key : dataMap.keySet()) {
                req.addParam(key, dataMap.get(key));
            }

            req.addParam("token", MainActivity.token);
            req.addParam("locale", RequestGatewayWS.getLanguageCode());
            req.addParam("staffCode",MainActivity.staffCode);
            req.addParam("isChiefCenter",MainActivity.isChiefCenter());
            // Readable summary of the session values, handed to sendRequestWS alongside the
            // request parameters.
            String data = String.format("token:%s, local:%s, staffCode:%s, isChiefCenter%s",
                    MainActivity.token,
                    RequestGatewayWS.getLanguageCode(),
                    MainActivity.staffCode,
                    MainActivity.isChiefCenter());
            result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                    "getUnpaidDetail", "UnpaidInteractor", "doInBackground", data, (Activity) context);

        } catch (Exception e) {
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        try {
            // A result above zero means a response came back; 0 maps to the network access
            // message. Negatives, including -1 from an exception in doInBackground, map to the
            // generic call-error message.
            if (result > 0) {
                String errorCode = req.getErrorCodeGW();
                String message = req.getErrorDecription();
                String errorCodeWS = req.getErrorCode();
                // Unlike CustomerInteractor, only the gateway code is checked here: "0" counts as
                // success whatever the description says.
                if (errorCode != null && errorCode.equals("0")) {
                    ArrayList<UnpaidModel> list = req.parseXMLToListObject("customer", UnpaidModel.class);
                    unpaidPresenter.onProcessGetListUnpaidSuccess(list);
                }else{
                    // Error text is the gateway code in brackets plus the description, e.g. code
                    // "12" with "Invalid staff" gives "[12] Invalid staff"; an empty description
                    // is replaced by the generic call-error string.
                    if(message != null && !message.isEmpty()){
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
            // Parsing or resource failures surface as the exception text with an empty error code.
            Log.e("Error", e.toString());
            unpaidPresenter.onProcessError(e.toString(), "");
        }
    }
}
