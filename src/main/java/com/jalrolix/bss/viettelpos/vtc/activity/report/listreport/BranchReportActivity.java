/*
 * Lists payment report rows for the unit whose code arrives in the "codeReport" extra, and lets
 * the user drill down from them. onCreate builds the list and a progress dialog, then passes the
 * code in a map to ReportPaymentPresenterImpl. The presenter answers through the ReportPaymentView
 * callbacks: it shows and hides progress, hands the rows to the adapter on success, and reports
 * errors with a message and code. Tapping a row opens ShowroomReportActivity for that row's unit
 * name. The unpaid action opens ListUnpaidActivity for the same unit name.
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

public class BranchReportActivity extends Activity implements ReportPaymentView, PaymentReportAdapter.CallbackListener {

    private RecyclerView recyclerView;
    private PaymentReportAdapter paymentReportAdapter;
    private ProgressDialog progress;
    private ReportPaymentPresenterImpl reportPaymentPresenter;
    private HashMap<String, String> hashMapData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_branch);
        // The adapter and the dialog are both created before the presenter is asked for data,
        // because its callbacks use them.
        initView();
        progress = new ProgressDialog(this);
        progress.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes the dialog, so it stays until onHideProgress
        // dismisses it.
        progress.setCancelable(false);
        progress.setMessage(getResources().getString(R.string.waitting));
        reportPaymentPresenter = new ReportPaymentPresenterImpl(this);
        // If the extra is absent, the map holds null under "codeReport".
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
        // Replaces the rows shown with the presenter's result through the adapter created in
        // initView.
        paymentReportAdapter.intListPaymentReport(paymentReportModels);
    }

    @Override
    public void onError(String message, String code) {
        // Any exception while building or showing the alert is swallowed, so reporting an error
        // cannot crash this screen.
        try {
            Dialog dialog = CommonActivity.createAlertDialog(this, message, getResources().getString(R.string.app_name));
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Code "3" sends the user through Util.handleSessionTimeOut once the alert is
                    // closed; any other code only closes the alert.
                    if ("3".equalsIgnoreCase(code)) {
                        Util.handleSessionTimeOut(BranchReportActivity.this);
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onItemClick(PaymentReportModel paymentReportModel) {
        Intent intent = new Intent(getContext(), ShowroomReportActivity.class);
        // The row's unit name becomes the next screen's "codeReport", so the child screen loads
        // the report one level down.
        intent.putExtra("codeReport", paymentReportModel.getUnitName());
        startActivity(intent);
    }

    @Override
    public void onViewUnpaidDetailClick(PaymentReportModel paymentReportModel) {
        Intent intent = new Intent(this, ListUnpaidActivity.class);
        intent.putExtra("codeReport", paymentReportModel.getUnitName());
        startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
