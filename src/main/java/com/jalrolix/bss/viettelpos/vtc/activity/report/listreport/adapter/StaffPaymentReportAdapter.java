/*
 * Fills a RecyclerView with PaymentReportModel rows using item_branch_payment_report, showing
 * revenue and subscriber totals, paid amounts, percentages and two weighted bars, with no
 * unit-name field. RecyclerView inflates each row through onCreateViewHolder, which caches its
 * child views in ViewHolderPayment, and onBindViewHolder then copies one model from mValues into
 * them. When binding throws, the row is reset to an empty state instead of keeping a partial mix.
 * Row taps and unpaid-detail taps go to the CallbackListener with the bound model, and
 * intListPaymentReport swaps the contents of the shared backing list and redraws.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.report.listreport.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.report.model.PaymentReportModel;
import com.jalrolix.bss.viettelpos.vtc.utils.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

public class StaffPaymentReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same object the constructor received. intListPaymentReport refills it in place and
     * replaces it only when it was null.
     */
    private List<PaymentReportModel> mValues;
    /**
     * Checked for null at tap time, so an adapter built with a null listener ignores taps on its
     * rows.
     */
    private  CallbackListener mListener = null;

    public StaffPaymentReportAdapter(List<PaymentReportModel> items, CallbackListener listener) {
        mValues = items;
        mListener = listener;
    }

    /**
     * Hands out the live list itself. Edits made through it need a notify call on this adapter
     * before the rows change.
     */
    public List<PaymentReportModel> getListPaymentReport() {
        return mValues;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout is used whatever the viewType. Passing false keeps the inflater from
        // attaching the row, because RecyclerView does that on its own.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_branch_payment_report, parent, false);
        return new ViewHolderPayment(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ViewHolderPayment viewHolderPayment = (ViewHolderPayment) holder;
        final PaymentReportModel mode = mValues.get(position);
        // Written before the try, so even a failed bind leaves mItem on the current model.
        viewHolderPayment.mItem = mode;
        try {
            viewHolderPayment.tv_total_revenue.setText(ConvertUtil.formatToUSD(mode.getTotalRevenue()));
            viewHolderPayment.tv_total_subscriber.setText(ConvertUtil.formatNumber(mode.getTotalSubscriber()));
            final String totalRevenuePaid = ConvertUtil.formatToUSD(mode.getTotalRevenuePaid());
            viewHolderPayment.tv_revenue_paid.setText(String.format(viewHolderPayment.mView.getResources().getString(R.string.report_paid), totalRevenuePaid));

            final String totalSubscriberPaid = ConvertUtil.formatNumber(mode.getTotalSubscriberPaid());
            viewHolderPayment.tv_subscriber_paid.setText(String.format(viewHolderPayment.mView.getResources().getString(R.string.report_paid), totalSubscriberPaid));

            final double subscriberPercent = mode.getSubscriberPercent();
            // getSubscriberPercent is a fraction. 0.4 is multiplied to 40.0, cast to float,
            // formatted and suffixed with "%", while an exact 0.0 bypasses formatting and yields
            // "0%".
            viewHolderPayment.tv_percent_subscriber.setText(String.format(viewHolderPayment.mView.getResources().getString(R.string.report_percent), (subscriberPercent == 0.0d ? "0" : ConvertUtil.formatDoubleToString((float) (subscriberPercent * 100.0))) + "%"));

            final double revenuePercent = mode.getRevenuePercent();
            viewHolderPayment.tv_percent_revenue.setText(String.format(viewHolderPayment.mView.getResources().getString(R.string.report_percent), (revenuePercent == 0.0d ? "0" : ConvertUtil.formatDoubleToString((float) (revenuePercent * 100.0))) + "%"));

            // The cast requires a LinearLayout parent. If it fails, the catch blanks the text
            // fields and bars and removes the tap listeners.
            final LinearLayout.LayoutParams layoutParamSubscriber = (LinearLayout.LayoutParams) viewHolderPayment.view_percent_subscriber.getLayoutParams();
            // The weight equals the fraction itself, for example 0.4f for 40 percent. The bar's
            // drawn share depends on the parent's weightSum and the weights beside it.
            layoutParamSubscriber.weight = (float) subscriberPercent;
            viewHolderPayment.view_percent_subscriber.setLayoutParams(layoutParamSubscriber);
            // Values of 1.0 and above select the _100 background. Anything lower, including
            // negatives, takes the partial background.
            if (subscriberPercent >= 1.0d) {
                viewHolderPayment.view_percent_subscriber.setBackground(holder.itemView.getResources().getDrawable(R.drawable.background_boder_percent_subscriber_100));
            } else {
                viewHolderPayment.view_percent_subscriber.setBackground(holder.itemView.getResources().getDrawable(R.drawable.background_boder_percent_subscriber));
            }

            final LinearLayout.LayoutParams layoutParamsRevenue = (LinearLayout.LayoutParams) viewHolderPayment.view_percent_revenue.getLayoutParams();
            layoutParamsRevenue.weight = (float) revenuePercent;
            viewHolderPayment.view_percent_revenue.setLayoutParams(layoutParamsRevenue);
            if (revenuePercent >= 1.0d) {
                viewHolderPayment.view_percent_revenue.setBackground(holder.itemView.getResources().getDrawable(R.drawable.background_boder_percent_revenue_100));
            } else {
                viewHolderPayment.view_percent_revenue.setBackground(holder.itemView.getResources().getDrawable(R.drawable.background_boder_percent_revenue));
            }

            // Captures this bind's model. Rebinding the recycled row installs a new listener, so
            // taps report the item the row now shows.
            viewHolderPayment.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(mode);
                    }
                }
            });

            viewHolderPayment.tv_unpaid_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onViewUnpaidDetailClick(mode);
                    }
                }
            });
        } catch (Exception e) {
            // Clearing the listeners means a row whose bind failed reports no model on tap, rather
            // than the item it showed before.
            e.printStackTrace();
            viewHolderPayment.tv_total_revenue.setText("");
            viewHolderPayment.tv_total_subscriber.setText("");
            viewHolderPayment.tv_revenue_paid.setText("");
            viewHolderPayment.tv_subscriber_paid.setText("");
            viewHolderPayment.tv_percent_subscriber.setText("");
            viewHolderPayment.tv_percent_revenue.setText("");
            viewHolderPayment.view_percent_subscriber.setBackground(null);
            viewHolderPayment.view_percent_revenue.setBackground(null);
            viewHolderPayment.itemView.setOnClickListener(null);
            viewHolderPayment.tv_unpaid_detail.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the constructor got null and no intListPaymentReport call
        // has followed. Returns zero for an empty list.
        return mValues.size();
    }

    /**
     * With a null backing list a new ArrayList is created; otherwise the existing one is emptied.
     * All of mList is then copied in, so mList cannot be null, and every row is rebound. Passing
     * the backing list itself empties it before the copy, leaving zero rows.
     */
    public void intListPaymentReport(List<PaymentReportModel> mList) {
        if (mValues == null) {
            mValues = new ArrayList<>();
        } else {
            mValues.clear();
        }
        mValues.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views once per inflation. Unlike PaymentReportAdapter's holder, it
     * has no unit-name view.
     */
    public class ViewHolderPayment extends RecyclerView.ViewHolder {
        public final View mView;
        public PaymentReportModel mItem;

        View view_percent_revenue;
        View view_percent_subscriber;

        TextView tv_unpaid_detail;
        TextView tv_total_revenue;
        TextView tv_total_subscriber;

        TextView tv_revenue_paid;
        TextView tv_subscriber_paid;

        TextView tv_percent_subscriber;
        TextView tv_percent_revenue;

        ConstraintLayout constraint_layout_subscriber;
        ConstraintLayout constraint_layout_revenue;

        public ViewHolderPayment(View view) {
            super(view);
            mView = view;
            view_percent_revenue = (View) mView.findViewById(R.id.view_percent_revenue);
            view_percent_subscriber = (View) mView.findViewById(R.id.view_percent_subscriber);

            tv_unpaid_detail = (TextView) mView.findViewById(R.id.tv_unpaid_detail);
            tv_total_revenue = (TextView) mView.findViewById(R.id.tv_total_revenue);
            tv_total_subscriber = (TextView) mView.findViewById(R.id.tv_total_subscriber);

            tv_revenue_paid = (TextView) mView.findViewById(R.id.tv_revenue_paid);
            tv_subscriber_paid = (TextView) mView.findViewById(R.id.tv_subscriber_paid);

            tv_percent_subscriber = (TextView) mView.findViewById(R.id.tv_percent_subscriber);
            tv_percent_revenue = (TextView) mView.findViewById(R.id.tv_percent_revenue);

            constraint_layout_subscriber = (ConstraintLayout) mView.findViewById(R.id.constraint_layout_subscriber);
            constraint_layout_revenue = (ConstraintLayout) mView.findViewById(R.id.constraint_layout_revenue);
        }
    }

    /**
     * Both methods receive the model bound to the tapped row: one for whole-row taps and one for
     * the unpaid-detail text.
     */
    public interface CallbackListener {
        void onItemClick(PaymentReportModel model);

        void onViewUnpaidDetailClick(PaymentReportModel model);
    }

}
