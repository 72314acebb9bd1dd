/*
 * Shows the summary payment report that opens the drill-down. The scope code comes from the user's
 * static MainActivity state rather than from the intent. onCreate picks the code, builds the list
 * and a progress dialog, and asks TotalReportPresenterImpl for rows. The presenter replies through
 * the ReportPaymentView callbacks into TotalReportAdapter. Tapping a row opens the next level, and
 * which level depends on MainActivity.shopType. The unpaid action opens ListUnpaidActivity using
 * the same code choice as onCreate.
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
import com.jalrolix.bss.viettelpos.vtc.activity.report.listreport.adapter.TotalReportAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.report.listreport.presenter.ReportPaymentView;
import com.jalrolix.bss.viettelpos.vtc.activity.report.listreport.presenter.TotalReportPresenterImpl;
import com.jalrolix.bss.viettelpos.vtc.activity.report.listunpaid.ListUnpaidActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.report.model.PaymentReportModel;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TotalReportActivity extends Activity implements ReportPaymentView, TotalReportAdapter.CallbackListener {

    private RecyclerView recyclerView;
    private TotalReportAdapter totalReportAdapter;
    private ProgressDialog progress;
    private TotalReportPresenterImpl reportPaymentPresenter;
    private HashMap<String, String> hashMapData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_branch);
        // The adapter and the dialog are both ready before the presenter call, because its
        // callbacks use them.
        initView();
        progress = new ProgressDialog(this);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        progress.setMessage(getResources().getString(R.string.waitting));
        reportPaymentPresenter = new TotalReportPresenterImpl(this);
        hashMapData = new HashMap<>();
        // Shop type "1" sends an empty code, and "2" sends the shop code. Any other type sends the
        // shop code when isChiefCenter() returns exactly "true" (equals is case-sensitive) and the
        // staff code otherwise.
        if ("1".equals(MainActivity.shopType)) {
            hashMapData.put("codeReport", "");
        } else if ("2".equals(MainActivity.shopType)) {
            hashMapData.put("codeReport", MainActivity.shopCode);
        } else {
            if (MainActivity.isChiefCenter().equals(String.valueOf(true))) {
                hashMapData.put("codeReport", MainActivity.shopCode);
            } else {
                hashMapData.put("codeReport", MainActivity.staffCode);
            }
        }
        reportPaymentPresenter.getListReportPayment(hashMapData);
    }

    public void onClickBack(View view) {
        onBackPressed();
    }

    private void initView() {
        recyclerView = findViewById(R.id.list_report_payment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        totalReportAdapter = new TotalReportAdapter(new ArrayList<>(), this);
        recyclerView.setAdapter(totalReportAdapter);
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
        // Passes the presenter's rows to the TotalReportAdapter built in initView.
        totalReportAdapter.intListPaymentReport(paymentReportModels);
    }

    @Override
    public void onError(String message, String code) {
        // Exceptions while creating or showing the alert are swallowed, so the screen stays open.
        try {
            Dialog dialog = CommonActivity.createAlertDialog(this, message, getResources().getString(R.string.app_name));
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Code "3" triggers Util.handleSessionTimeOut after the alert is dismissed;
                    // any other code only closes it.
                    if ("3".equalsIgnoreCase(code)) {
                        Util.handleSessionTimeOut(TotalReportActivity.this);
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onItemClick(PaymentReportModel paymentReportModel) {
        Intent intent;
        // Routing ignores the tapped row and uses only MainActivity state. Type "1" opens
        // VTCReportActivity with no extra, and "2" opens BranchReportActivity with the shop code.
        // Unlike onCreate, only "3" is handled after that, and any other value starts nothing.
        switch (MainActivity.shopType) {
            case ("1"):
                intent = new Intent(getContext(), VTCReportActivity.class);
                startActivity(intent);
                break;
            case ("2"):
                intent = new Intent(getContext(), BranchReportActivity.class);
                intent.putExtra("codeReport", MainActivity.shopCode);
                startActivity(intent);
                break;
            case ("3"):
                // Under type "3", users whose lstMenuVSA lacks ">PAYMENT_REPORT_SR_STAFF_COL<" see
                // the showroom report for their shop code. Users who have it go straight to their
                // own staff report, keyed by the staff code.
                if (!MainActivity.lstMenuVSA.contains(">PAYMENT_REPORT_SR_STAFF_COL<")) {
                    intent = new Intent(getContext(), ShowroomReportActivity.class);
                    intent.putExtra("codeReport", MainActivity.shopCode);
                    startActivity(intent);
                } else {
                    intent = new Intent(getContext(), StaffPaymentReportActivity.class);
                    intent.putExtra("codeReport", MainActivity.staffCode);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onViewUnpaidDetailClick(PaymentReportModel paymentReportModel) {
        Intent intent = new Intent(this, ListUnpaidActivity.class);
        // The unpaid list gets the same scope code as onCreate, worked out again from MainActivity
        // instead of read from the tapped row.
        if ("1".equals(MainActivity.shopType)) {
            intent.putExtra("codeReport", "");
        } else if ("2".equals(MainActivity.shopType)) {
            intent.putExtra("codeReport", MainActivity.shopCode);
        } else {
            if (MainActivity.isChiefCenter().equals(String.valueOf(true))) {
                intent.putExtra("codeReport", MainActivity.shopCode);
            } else {
                intent.putExtra("codeReport", MainActivity.staffCode);
            }
        }
        startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
