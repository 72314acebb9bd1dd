/*
 * Lists payment report rows for the unit code passed in the "codeReport" extra. onCreate sets up
 * the list and a progress dialog, then sends the code to ReportPaymentPresenterImpl, which calls
 * back through ReportPaymentView. onShowProgress and onHideProgress drive the dialog, onSuccess
 * fills the adapter, and onError shows an alert. A row's unpaid action opens ListUnpaidActivity
 * with that row's unit name as its code.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.report.listreport;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.report.listreport.adapter.PaymentReportAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.report.listreport.presenter.ReportPaymentPresenterImpl;
import com.jalrolix.bss.viettelpos.vtc.activity.report.listreport.presenter.ReportPaymentView;
import com.jalrolix.bss.viettelpos.vtc.activity.report.listunpaid.ListUnpaidActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.report.model.PaymentReportModel;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShowroomReportActivity extends Activity implements ReportPaymentView, PaymentReportAdapter.CallbackListener {

    private RecyclerView recyclerView;
    private PaymentReportAdapter paymentReportAdapter;
    private ProgressDialog progress;
    private ReportPaymentPresenterImpl reportPaymentPresenter;
    private HashMap<String, String> hashMapData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_branch);
        // initView runs first so the adapter exists before any presenter callback can deliver rows
        // into it.
        initView();
        progress = new ProgressDialog(this);
        progress.setCanceledOnTouchOutside(false);
        // The dialog cannot be closed by the user; only onHideProgress dismisses it.
        progress.setCancelable(false);
        progress.setMessage(getResources().getString(R.string.waitting));
        reportPaymentPresenter = new ReportPaymentPresenterImpl(this);
        // A missing extra leaves null stored under "codeReport".
        String codeReport = getIntent().getStringExtra("codeReport");
        hashMapData = new HashMap<>();
        hashMapData.put("codeReport", codeReport);
        reportPaymentPresenter.getListReportPayment(hashMapData);
    }

    public void onClickBack(View view) {
        onBackPressed();
    }

    private void initView() {
        recyclerView = findViewById(R.id.list_report_payment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        paymentReportAdapter = new PaymentReportAdapter(new ArrayList<>(), this);
        recyclerView.setAdapter(paymentReportAdapter);
    }

    @Override
    public void onShowProgress() {
        progress.show();
    }

    @Override
    public void onHideProgress() {
        progress.dismiss();
    }

    @Override
    public void onSuccess(List<PaymentReportModel> paymentReportModels) {
        // The presenter's rows go straight to the adapter built in initView.
        paymentReportAdapter.intListPaymentReport(paymentReportModels);
    }

    @Override
    public void onError(String message, String code) {
        // Failures while creating or showing the alert are caught and dropped, so the activity
        // keeps running.
        try {
            Dialog dialog = CommonActivity.createAlertDialog(this, message, getResources().getString(R.string.app_name));
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The dismiss listener checks for code "3" and then hands off to
                    // Util.handleSessionTimeOut; other codes end with the alert closing.
                    if ("3".equalsIgnoreCase(code)) {
                        Util.handleSessionTimeOut(ShowroomReportActivity.this);
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onItemClick(PaymentReportModel paymentReportModel) {

    }

    @Override
    public void onViewUnpaidDetailClick(PaymentReportModel paymentReportModel) {
        Intent intent = new Intent(this, ListUnpaidActivity.class);
        // Passes the tapped row's unit name, not this screen's own code, as the unpaid list's
        // "codeReport".
        intent.putExtra("codeReport", paymentReportModel.getUnitName());
        startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
