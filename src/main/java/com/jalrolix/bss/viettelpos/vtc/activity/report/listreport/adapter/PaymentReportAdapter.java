/*
 * Shows a list of PaymentReportModel entries in a RecyclerView, one item_payment_report row per
 * entry, with the unit name, revenue and subscriber totals, paid amounts, percentages and two
 * weighted bars. RecyclerView calls onCreateViewHolder to inflate a row and look up its views once
 * in ViewHolderPayment, then calls onBindViewHolder to fill that row from mValues at a position.
 * Taps on the row or on the unpaid-detail text go to the CallbackListener given at construction,
 * along with the bound model. intListPaymentReport refills mValues in place and redraws every row,
 * and getListPaymentReport hands out that same list.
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

public class PaymentReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the list passed to the constructor by reference. intListPaymentReport clears and
     * refills this same object, so a caller that still holds it sees the change too.
     */
    private List<PaymentReportModel> mValues;
    /**
     * May be null. Each tap handler checks it when the tap happens, so with no listener the taps
     * are ignored.
     */
    private  CallbackListener mListener = null;

    /**
     * Stores both references without copying. A null items list works only if intListPaymentReport
     * runs before RecyclerView asks for the item count.
     */
    public PaymentReportAdapter(List<PaymentReportModel> items, CallbackListener listener) {
        mValues = items;
        mListener = listener;
    }

    /**
     * Returns the live backing list. Changes made through it reach the screen only after a notify
     * call on this adapter.
     */
    public List<PaymentReportModel> getListPaymentReport() {
        return mValues;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used, so every row comes from the same layout. attachToRoot is false
        // because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_payment_report, parent, false);
        return new ViewHolderPayment(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ViewHolderPayment viewHolderPayment = (ViewHolderPayment) holder;
        final PaymentReportModel mode = mValues.get(position);
        // Assigned before the try, so mItem points at the new model even when filling the views
        // throws.
        viewHolderPayment.mItem = mode;
        // An exception anywhere below is only printed. Views set before the failing call show the
        // new model, and views after it keep whatever this recycled holder showed before.
        try {
            viewHolderPayment.tv_unitName.setText(mode.getUnitName());
            viewHolderPayment.tv_total_revenue.setText(ConvertUtil.formatToUSD(mode.getTotalRevenue()));
            viewHolderPayment.tv_total_subscriber.setText(ConvertUtil.formatNumber(mode.getTotalSubscriber()));
            final String totalRevenuePaid = ConvertUtil.formatToUSD(mode.getTotalRevenuePaid());
            viewHolderPayment.tv_revenue_paid.setText(String.format(viewHolderPayment.mView.getResources().getString(R.string.report_paid), totalRevenuePaid));

            final String totalSubscriberPaid = ConvertUtil.formatNumber(mode.getTotalSubscriberPaid());
            viewHolderPayment.tv_subscriber_paid.setText(String.format(viewHolderPayment.mView.getResources().getString(R.string.report_paid), totalSubscriberPaid));

            final double subscriberPercent = mode.getSubscriberPercent();
            // Percent values are fractions. 0.25 becomes formatDoubleToString(25.0f) plus "%"
            // inside report_percent, while exactly 0.0 skips the formatter and gives "0%". The
            // product is narrowed to float before formatting.
            viewHolderPayment.tv_percent_subscriber.setText(String.format(viewHolderPayment.mView.getResources().getString(R.string.report_percent), (subscriberPercent == 0.0d ? "0" : ConvertUtil.formatDoubleToString((float) (subscriberPercent * 100.0))) + "%"));

            final double revenuePercent = mode.getRevenuePercent();
            viewHolderPayment.tv_percent_revenue.setText(String.format(viewHolderPayment.mView.getResources().getString(R.string.report_percent), (revenuePercent == 0.0d ? "0" : ConvertUtil.formatDoubleToString((float) (revenuePercent * 100.0))) + "%"));

            final LinearLayout.LayoutParams layoutParamSubscriber = (LinearLayout.LayoutParams) viewHolderPayment.view_percent_subscriber.getLayoutParams();
            // The raw fraction becomes the bar's LinearLayout weight, so 0.25 gives weight 0.25f.
            // The width this produces depends on the parent's weightSum and the sibling weights in
            // the layout.
            layoutParamSubscriber.weight = (float) subscriberPercent;
            viewHolderPayment.view_percent_subscriber.setLayoutParams(layoutParamSubscriber);
            // At 1.0 or more the _100 background is chosen, below that the partial one, so 0.99
            // and 1.5 land in different branches.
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

            // The listener captures this bind's model, and each bind replaces the previous
            // listener, so a recycled row reports the item it currently shows.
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
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Reads mValues directly, so it throws NullPointerException if the adapter was built with
        // a null list and intListPaymentReport has not run yet. An empty list gives zero rows.
        return mValues.size();
    }

    /**
     * Creates the list on first use; otherwise empties the existing one, then copies mList in and
     * rebinds every row. mList must not be null, because addAll would throw. If mList is the same
     * object held in mValues, the clear empties it first and the adapter ends with no rows.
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
     * Finds each child view once when the row is inflated, so binding does not search the view
     * tree again. mView is the same view as itemView.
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

        TextView tv_unitName;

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
            tv_unitName = (TextView) mView.findViewById(R.id.tv_unitName);
        }
    }

    /**
     * Both callbacks receive the model object bound to the tapped row rather than a position.
     */
    public interface CallbackListener {
        void onItemClick(PaymentReportModel model);

        void onViewUnpaidDetailClick(PaymentReportModel model);
    }


}
