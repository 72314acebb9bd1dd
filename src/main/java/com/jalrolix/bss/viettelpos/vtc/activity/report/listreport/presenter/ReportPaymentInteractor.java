/*
 * Runs the getPaymentReport gateway call off the UI thread and maps its outcome to presenter
 * callbacks. onPreExecute signals the start. doInBackground fills one RequestGatewayWS with the
 * caller's map and session values from MainActivity, then sends it. onPostExecute reads the result
 * code and the error fields that the same request object kept. An AsyncTask instance runs only
 * once, so each fetch needs a new interactor.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.report.listreport.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.report.model.PaymentReportModel;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;

import java.util.ArrayList;
import java.util.Map;

public class ReportPaymentInteractor extends AsyncTask<Map<String, String>, Byte, Integer> {

    public static final String KEY_CODE_REPORT = "codeReport";
    public static final String KEY_STAFF_CODE = "staffCode";
    public static final String KEY_IS_CHIEF_CENTER = "isChiefCenter";
    /**
     * One request object per task: it gathers the parameters and later holds the reply and error
     * codes read in onPostExecute.
     */
    private final RequestGatewayWS req;
    private final Context context;
    private ReportPaymentPresenter reportPaymentPresenter;

    public ReportPaymentInteractor(Context context, ReportPaymentPresenter reportPaymentPresenter) {
        this.reportPaymentPresenter = reportPaymentPresenter;
        this.context = context;
        req = new RequestGatewayWS(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        reportPaymentPresenter.onProcessStart();
    }

    @Override
    @SafeVarargs
    protected final Integer doInBackground(Map<String, String>... sources) {
        // A null map skips the call and returns -1, which onPostExecute reports as the generic
        // web-service error.
        if (sources[0] == null) {
            return -1;
        }
        int result = -1;

        try {
            Map<String, String> source = sources[0];
            for(String key : source.keySet()){
                req.addParam(key,source.get(key));
            }

            // Session values are added after the caller's entries, so each sent request carries
            // token, locale, staff code and chief-center flag.
            req.addParam("token", MainActivity.token);
            req.addParam("locale", RequestGatewayWS.getLanguageCode());
            req.addParam(KEY_STAFF_CODE, MainActivity.staffCode);
            req.addParam(KEY_IS_CHIEF_CENTER, MainActivity.isChiefCenter());
            String log = String.format("token:%s, local:%s, staffCode:%s, isChiefCenter%s",
                    MainActivity.token,
                    RequestGatewayWS.getLanguageCode(),
                    MainActivity.staffCode,
                    MainActivity.isChiefCenter());
            // Any exception while building or sending leaves result at -1, so it surfaces as the
            // generic web-service error rather than a crash.
            result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getPaymentReport", "ReportPaymentInteractor", "doInBackground", log, (Activity) context);
        } catch (Exception ignored) {
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        try {
            // A positive result means a reply arrived, and gateway code "0" marks success. Any
            // other code becomes a bracketed message: code "2" with description "Invalid" gives
            // "[2] Invalid", and an empty description falls back to the errorCallWebervice text.
            // Zero maps to the errorNetworkAccess text.
            if (result > 0) {
                String errorCode = req.getErrorCodeGW();
                String errorDescription = req.getErrorDecription();
                String errorCodeService = req.getErrorCode();
                if (errorCode != null && errorCode.equals("0")) {
                    ArrayList models = req.parseXMLToListObject("paymentReport", PaymentReportModel.class);
                    reportPaymentPresenter.onProcessSuccess(models);
                } else {
                    if (errorDescription != null && !errorDescription.isEmpty()) {
                        reportPaymentPresenter.onProcessError("[" + errorCode + "] " + errorDescription, errorCodeService);
                    } else {
                        reportPaymentPresenter.onProcessError("[" + errorCode + "] " + context.getResources().getString(R.string.errorCallWebervice), errorCodeService);
                    }
                }
            } else if (result == 0) {
                reportPaymentPresenter.onProcessError(context.getResources().getString(R.string.errorNetworkAccess), "");
            } else {
                reportPaymentPresenter.onProcessError(context.getResources().getString(R.string.errorCallWebervice), "");
            }
        } catch (Exception e) {
            Log.e("Error", e.toString());
            reportPaymentPresenter.onProcessError(e.toString(), "");
        }
    }
}
