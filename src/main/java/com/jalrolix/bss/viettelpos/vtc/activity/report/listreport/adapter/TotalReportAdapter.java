/*
 * Renders PaymentReportModel entries as item_branch_payment_report rows in a RecyclerView, with
 * the same totals, paid amounts, percentage labels and weighted bars as StaffPaymentReportAdapter,
 * and the same reset of a row whose bind fails. onCreateViewHolder inflates the row and
 * ViewHolderPayment keeps its child views. onBindViewHolder then writes the model at the given
 * position into those views and installs tap handlers that call the CallbackListener with that
 * model. The backing list mValues is shared with whoever passed it in, refilled in place by
 * intListPaymentReport and returned as is by getListPaymentReport.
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

public class TotalReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference from the constructor. intListPaymentReport empties and refills this
     * object, so the caller's list follows every reload.
     */
    private List<PaymentReportModel> mValues;
    /**
     * Optional. Each click handler tests it when the tap occurs, so a null listener makes taps do
     * nothing.
     */
    private  CallbackListener mListener = null;

    /**
     * No copy is made of items. If items is null, intListPaymentReport must fill the adapter
     * before getItemCount is called.
     */
    public TotalReportAdapter(List<PaymentReportModel> items, CallbackListener listener) {
        mValues = items;
        mListener = listener;
    }

    /**
     * The returned list is the adapter's own. Changing it without a notify call leaves the rows
     * showing old data.
     */
    public List<PaymentReportModel> getListPaymentReport() {
        return mValues;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single layout serves every viewType. The parent is passed only for layout params, not
        // to attach the row.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_branch_payment_report, parent, false);
        return new ViewHolderPayment(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ViewHolderPayment viewHolderPayment = (ViewHolderPayment) holder;
        final PaymentReportModel mode = mValues.get(position);
        // Set ahead of the try, so it tracks the current model even when a later call fails.
        viewHolderPayment.mItem = mode;
        try {
            viewHolderPayment.tv_total_revenue.setText(ConvertUtil.formatToUSD(mode.getTotalRevenue()));
            viewHolderPayment.tv_total_subscriber.setText(ConvertUtil.formatNumber(mode.getTotalSubscriber()));
            final String totalRevenuePaid = ConvertUtil.formatToUSD(mode.getTotalRevenuePaid());
            viewHolderPayment.tv_revenue_paid.setText(String.format(viewHolderPayment.mView.getResources().getString(R.string.report_paid), totalRevenuePaid));

            final String totalSubscriberPaid = ConvertUtil.formatNumber(mode.getTotalSubscriberPaid());
            viewHolderPayment.tv_subscriber_paid.setText(String.format(viewHolderPayment.mView.getResources().getString(R.string.report_paid), totalSubscriberPaid));

            final double subscriberPercent = mode.getSubscriberPercent();
            // The model holds fractions. 0.75 becomes 75.0 before the float cast and the
            // formatter, then gets "%" appended and goes into report_percent. Exactly zero prints
            // "0%" without formatting.
            viewHolderPayment.tv_percent_subscriber.setText(String.format(viewHolderPayment.mView.getResources().getString(R.string.report_percent), (subscriberPercent == 0.0d ? "0" : ConvertUtil.formatDoubleToString((float) (subscriberPercent * 100.0))) + "%"));

            final double revenuePercent = mode.getRevenuePercent();
            viewHolderPayment.tv_percent_revenue.setText(String.format(viewHolderPayment.mView.getResources().getString(R.string.report_percent), (revenuePercent == 0.0d ? "0" : ConvertUtil.formatDoubleToString((float) (revenuePercent * 100.0))) + "%"));

            // Needs a LinearLayout parent for this cast. A ClassCastException is swallowed below,
            // and the row is cleared of the previous item's text, bars and listeners.
            final LinearLayout.LayoutParams layoutParamSubscriber = (LinearLayout.LayoutParams) viewHolderPayment.view_percent_subscriber.getLayoutParams();
            // A fraction of 0.75 becomes weight 0.75f. The share of the width this yields is set
            // by the parent's weightSum and the other children's weights.
            layoutParamSubscriber.weight = (float) subscriberPercent;
            viewHolderPayment.view_percent_subscriber.setLayoutParams(layoutParamSubscriber);
            // The _100 drawable is used from 1.0 upward, and the partial drawable for every
            // smaller value.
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

            // The anonymous listener closes over this bind's model, and the next bind of this
            // holder replaces it, so taps never point at an item the row no longer shows.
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
            // Clear what the previous item left so the row shows nothing stale.
            viewHolderPayment.tv_total_revenue.setText("");
            viewHolderPayment.tv_total_subscriber.setText("");
            viewHolderPayment.tv_revenue_paid.setText("");
            viewHolderPayment.tv_subscriber_paid.setText("");
            viewHolderPayment.tv_percent_subscriber.setText("");
            viewHolderPayment.tv_percent_revenue.setText("");
            viewHolderPayment.view_percent_subscriber.setBackground(null);
            viewHolderPayment.view_percent_revenue.setBackground(null);
            // Without a bound model there is nothing valid to report, so the tap handlers are
            // removed rather than left pointing at the previous item.
            viewHolderPayment.itemView.setOnClickListener(null);
            viewHolderPayment.tv_unpaid_detail.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // Needs mValues to be non-null. A null list from the constructor with no later
        // intListPaymentReport throws NullPointerException here.
        return mValues.size();
    }

    /**
     * Allocates an ArrayList on first use; otherwise clears the current one, copies in all of
     * mList and rebinds every visible row. A null mList throws from addAll. Passing the backing
     * list itself clears it first, so the adapter ends up empty.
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
     * Caches the row's child views at inflation time, so each bind reads fields instead of
     * searching the tree. mView and itemView are the same view.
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
     * Both callbacks get the model from the tapped row's last successful bind, not its adapter
     * position.
     */
    public interface CallbackListener {
        void onItemClick(PaymentReportModel model);

        void onViewUnpaidDetailClick(PaymentReportModel model);
    }


}
