/*
 * Presenter that fetches payment-report rows like the plain one, but hands the view a single row
 * holding the sums of the four revenue and subscriber totals.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.report.listreport.presenter;

import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.report.model.PaymentReportModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TotalReportPresenterImpl implements ReportPaymentPresenter {
    private ReportPaymentView reportPaymentView;

    public TotalReportPresenterImpl(ReportPaymentView reportPaymentView) {
        this.reportPaymentView = reportPaymentView;
    }

    @Override
    public void getListReportPayment(Map<String, String> source) {
        new ReportPaymentInteractor(reportPaymentView.getContext(), this).execute(source);
    }

    @Override
    public void onProcessStart() {
        reportPaymentView.onShowProgress();
    }

    @Override
    public void onProcessSuccess(List<PaymentReportModel> models) {
        reportPaymentView.onHideProgress();
        if (models == null || models.size() == 0) {
            Toast.makeText(reportPaymentView.getContext(), R.string.not_found_data, Toast.LENGTH_SHORT).show();
            // With an empty list the loop is skipped, and the view still gets one row holding the
            // new model's starting values.
            models = Collections.emptyList();
        }
        // Each getter here and on every row must return text Double.parseDouble accepts; a null or
        // non-numeric value throws and stops the callback.
        PaymentReportModel total = new PaymentReportModel();
        for (PaymentReportModel model : models) {
            // Locale.US keeps the decimal point, so the next parseDouble can read the running sum
            // back. For example, "1.5" plus "2" is stored as "3.500000", and counts become strings
            // like "12.000000".
            total.setTotalRevenue(String.format(Locale.US, "%f",
                    Double.parseDouble(total.getTotalRevenue()) + Double.parseDouble(model.getTotalRevenue())));

            total.setTotalRevenuePaid(String.format(Locale.US, "%f",
                    Double.parseDouble(total.getTotalRevenuePaid()) + Double.parseDouble(model.getTotalRevenuePaid())));

            total.setTotalSubscriber(String.format(Locale.US, "%f",
                    Double.parseDouble(total.getTotalSubscriber()) + Double.parseDouble(model.getTotalSubscriber())));

            total.setTotalSubscriberPaid(String.format(Locale.US, "%f",
                    Double.parseDouble(total.getTotalSubscriberPaid()) + Double.parseDouble(model.getTotalSubscriberPaid())));
        }

        // Fixed-size list of exactly one row.
        reportPaymentView.onSuccess(Arrays.asList(total));
    }

    @Override
    public void onProcessError(String errMsg, String errCode) {
        reportPaymentView.onHideProgress();
        reportPaymentView.onError(errMsg, errCode);
    }
}
