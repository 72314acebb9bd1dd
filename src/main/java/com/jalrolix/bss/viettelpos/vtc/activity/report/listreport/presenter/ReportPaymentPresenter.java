/*
 * Contract a report presenter fulfils: getListReportPayment starts a fetch, and the onProcess
 * methods receive its start, rows or error.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.report.listreport.presenter;

import com.jalrolix.bss.viettelpos.vtc.activity.report.model.PaymentReportModel;

import java.util.List;
import java.util.Map;

public interface ReportPaymentPresenter {
    void getListReportPayment(Map<String, String> source);
    void onProcessStart();
    void onProcessSuccess(List<PaymentReportModel> models);
    void onProcessError(String errMsg, String errCode);
}
