/*
 * Shows the top level of the payment report drill-down. onCreate always requests rows with an
 * empty "codeReport", because this screen takes no code from its intent. It builds the list and a
 * progress dialog, then calls ReportPaymentPresenterImpl, whose ReportPaymentView callbacks toggle
 * the dialog, fill PaymentReportAdapter, or show an error alert. Tapping a row opens
 * BranchReportActivity for that row's unit name, which in turn leads to ShowroomReportActivity.
 * The unpaid action opens ListUnpaidActivity for the row's unit name.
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

public class VTCReportActivity extends Activity implements ReportPaymentView, PaymentReportAdapter.CallbackListener {

    private RecyclerView recyclerView;
    private PaymentReportAdapter paymentReportAdapter;
    private ProgressDialog progress;
    private ReportPaymentPresenterImpl reportPaymentPresenter;
    private HashMap<String, String> hashMapData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_branch);
        // initView runs before the presenter call so the adapter exists when rows arrive in
        // onSuccess.
        initView();
        progress = new ProgressDialog(this);
        progress.setCanceledOnTouchOutside(false);
        // The dialog cannot be cancelled by the user and closes only through onHideProgress.
        progress.setCancelable(false);
        progress.setMessage(getResources().getString(R.string.waitting));
        reportPaymentPresenter = new ReportPaymentPresenterImpl(this);
        hashMapData = new HashMap<>();
        // TotalReportActivity also sends an empty code for shop type "1", the type that opens this
        // screen.
        hashMapData.put("codeReport", "");
        reportPaymentPresenter.getListReportPayment(hashMapData);
    }

    private void initView() {
        recyclerView = findViewById(R.id.list_report_payment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        paymentReportAdapter = new PaymentReportAdapter(new ArrayList<>(), this);
        recyclerView.setAdapter(paymentReportAdapter);
    }

    public void onClickBack(View view) {
        onBackPressed();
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
        // Hands the returned rows to the adapter created in initView.
        paymentReportAdapter.intListPaymentReport(paymentReportModels);
    }

    @Override
    public void onError(String message, String code) {
        // Any exception while building or showing the alert is caught and ignored, so this
        // activity is never torn down by it.
        try {
            Dialog dialog = CommonActivity.createAlertDialog(this, message, getResources().getString(R.string.app_name));
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Once the alert is closed, code "3" goes to Util.handleSessionTimeOut; all
                    // other codes leave the user on this list.
                    if ("3".equalsIgnoreCase(code)) {
                        Util.handleSessionTimeOut(VTCReportActivity.this);
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onItemClick(PaymentReportModel paymentReportModel) {
        Intent intent = new Intent(getContext(), BranchReportActivity.class);
        // The row's unit name becomes BranchReportActivity's "codeReport", which it then sends to
        // its own presenter.
        intent.putExtra("codeReport", paymentReportModel.getUnitName());
        startActivity(intent);
    }

    @Override
    public void onViewUnpaidDetailClick(PaymentReportModel paymentReportModel) {
        Intent intent = new Intent(this, ListUnpaidActivity.class);
        // The unpaid list is scoped to the tapped row's unit name, not to this screen's empty
        // code.
        intent.putExtra("codeReport", paymentReportModel.getUnitName());
        startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
