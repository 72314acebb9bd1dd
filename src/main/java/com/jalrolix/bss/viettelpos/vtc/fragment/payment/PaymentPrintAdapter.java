/*
 * Feeds a RecyclerView of saved payment receipts, one row per ReprintItems showing its ID,
 * customer name, account or phone, payment method and total. Tapping a row's reprint icon passes
 * the row's adapter position and the tapped view to the ClickListener set through
 * setOnItemClickListener.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.payment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.data.model.ReprintItems;

import java.util.ArrayList;

public class PaymentPrintAdapter extends RecyclerView.Adapter<PaymentPrintAdapter.PrintViewHolder> {
    Context context;
    private ArrayList<ReprintItems> listItems = new ArrayList<>();
    private ClickListener clickListener;
    private PaymentPrintFragment paymentPrintFragment;

    public PaymentPrintAdapter(PaymentPrintFragment paymentPrintFragment) {
        this.paymentPrintFragment = paymentPrintFragment;
    }
    /**
     * Keeps the caller's list itself rather than a copy, so later clear and addAll calls change
     * that same list.
     */
    public void setData(ArrayList<ReprintItems> listItems) {
        this.listItems = listItems;
        notifyDataSetChanged();
    }

    public void clear() {
        listItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and redraws every row, not just the new ones.
     */
    public void addAll(ArrayList<ReprintItems> results) {
        listItems.addAll(results);
        this.notifyDataSetChanged();
    }

    @Override
    public PrintViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_item_payment_print_saved,viewGroup,false);
        return  new PrintViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PrintViewHolder holder, int i) {
        // Every field is read from the item at position i and shown as text exactly as the item
        // returns it.
        holder.tvtID.setText(listItems.get(i).gettID());
        holder.tvCustomerNameRePrint.setText(listItems.get(i).getCustomerName());
        holder.tvAccountPhone.setText(listItems.get(i).getIsdnContract());
        holder.tvPaymentMothod.setText(listItems.get(i).getPayMethod());
        holder.tvTotal.setText(listItems.get(i).getTotalAmount());
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    public class PrintViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{
        TextView tvtID;
        TextView tvCustomerNameRePrint;
        TextView tvAccountPhone;
        TextView tvPaymentMothod;
        TextView tvTotal;
        ImageView imgRePrint;
        Spinner mDeviceSp;
        public PrintViewHolder(View itemView) {
            super(itemView);
            tvtID = itemView.findViewById(R.id.tvtID);
            tvCustomerNameRePrint = itemView.findViewById(R.id.tvCustomerNameRePrint);
            tvAccountPhone = itemView.findViewById(R.id.tvAccountPhone);
            tvPaymentMothod = itemView.findViewById(R.id.tvPaymentMothod);
            tvTotal = itemView.findViewById(R.id.tvTotal);
            imgRePrint = itemView.findViewById(R.id.imgRePrint);
            mDeviceSp = itemView.findViewById(R.id.sp_device_reprint);
            // clickListener must be set before any tap, because the click is forwarded without a
            // null check.
            imgRePrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can return NO_POSITION (-1) while the row is being laid
                    // out or removed.
                    clickListener.onItemClick(getAdapterPosition(),view);
                }
            });
        }

        @Override
        public void onClick(View view) {
            clickListener.onItemClick(getAdapterPosition(),view);

        }
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
