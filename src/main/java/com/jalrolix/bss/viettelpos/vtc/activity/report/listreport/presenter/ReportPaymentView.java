/*
 * Screen-side contract for progress, results, errors with a service code, and the Context used for
 * requests and toasts.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.report.listreport.presenter;

import android.content.Context;

import com.jalrolix.bss.viettelpos.vtc.activity.report.model.PaymentReportModel;

import java.util.List;

public interface ReportPaymentView {
    void onShowProgress();
    void onHideProgress();
    void onSuccess(List<PaymentReportModel> models);
    void onError(String errMsg, String errCode);
    Context getContext();
}
