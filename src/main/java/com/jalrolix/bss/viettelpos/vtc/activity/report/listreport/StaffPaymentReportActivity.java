/*
 * Lists payment report rows for the code received in the "codeReport" extra. It is reached from
 * TotalReportActivity, which passes a staff code. After building the list and a progress dialog,
 * onCreate asks ReportPaymentPresenterImpl for the rows. The presenter replies through
 * ReportPaymentView: the progress callbacks toggle the dialog, onSuccess loads the rows into
 * staffPaymentReportAdapter, and onError shows an alert. Each row's unpaid action opens
 * ListUnpaidActivity for that row's unit name.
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

public class StaffPaymentReportActivity extends Activity implements ReportPaymentView, PaymentReportAdapter.CallbackListener {

    private RecyclerView recyclerView;
    private PaymentReportAdapter staffPaymentReportAdapter;
    private ProgressDialog progress;
    private ReportPaymentPresenterImpl reportPaymentPresenter;
    private HashMap<String, String> hashMapData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_branch);
        // The adapter must exist before the presenter is called, since onSuccess writes into it.
        initView();
        progress = new ProgressDialog(this);
        progress.setCanceledOnTouchOutside(false);
        // Back presses and outside touches are ignored, so the dialog stays up until
        // onHideProgress.
        progress.setCancelable(false);
        progress.setMessage(getResources().getString(R.string.waitting));
        reportPaymentPresenter = new ReportPaymentPresenterImpl(this);
        // Without the extra, null is stored under "codeReport".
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
        staffPaymentReportAdapter = new PaymentReportAdapter(new ArrayList<>(), this);
        recyclerView.setAdapter(staffPaymentReportAdapter);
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
        // Loads the returned rows into the adapter set up in initView.
        staffPaymentReportAdapter.intListPaymentReport(paymentReportModels);
    }

    @Override
    public void onError(String message, String code) {
        // Any exception from building or showing the alert is discarded, so error handling never
        // ends the activity.
        try {
            Dialog dialog = CommonActivity.createAlertDialog(this, message, getResources().getString(R.string.app_name));
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // After the alert is dismissed, code "3" routes to Util.handleSessionTimeOut;
                    // every other code just leaves the user on this screen.
                    if ("3".equalsIgnoreCase(code)) {
                        Util.handleSessionTimeOut(StaffPaymentReportActivity.this);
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
        // The tapped row's unit name, not the incoming staff code, becomes the unpaid list's
        // "codeReport".
        intent.putExtra("codeReport", paymentReportModel.getUnitName());
        startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
