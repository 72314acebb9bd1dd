/*
 * Presenter that starts a payment-report fetch for its view and relays progress, rows and errors
 * back to it unchanged.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.report.listreport.presenter;

import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.report.model.PaymentReportModel;

import java.util.List;
import java.util.Map;

public class ReportPaymentPresenterImpl implements ReportPaymentPresenter {
    private ReportPaymentView transactionView;

    public ReportPaymentPresenterImpl(ReportPaymentView transactionView) {
        this.transactionView = transactionView;
    }

    @Override
    public void getListReportPayment(Map<String, String> source) {
        // A new interactor is needed per call because an AsyncTask executes only once. The view's
        // context must be an Activity, since the interactor casts it.
        new ReportPaymentInteractor(transactionView.getContext(), this).execute(source);
    }

    @Override
    public void onProcessStart() {
        transactionView.onShowProgress();
    }

    @Override
    public void onProcessSuccess(List<PaymentReportModel> models) {
        transactionView.onHideProgress();
        // An empty or null list shows a toast, yet the view still receives it as is.
        if (models == null || models.size() == 0) {
            Toast.makeText(transactionView.getContext(), R.string.not_found_data, Toast.LENGTH_SHORT).show();
        }
        transactionView.onSuccess(models);
    }

    @Override
    public void onProcessError(String errMsg, String errCode) {
        transactionView.onHideProgress();
        transactionView.onError(errMsg, errCode);
    }

}
