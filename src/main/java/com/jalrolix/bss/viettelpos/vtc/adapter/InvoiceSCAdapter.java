/*
 * Shows a list of InvoiceSCDetail records as rows of labelled text, including the number of print
 * copies, and passes a tapped record to an IClickItemInvoiceSC listener. Every line except the
 * serial is built by getContentFormat, which prepends the prefix that InvoiceMCAdapter also uses.
 * setData swaps in a new list and redraws every row, and a null list yields no rows.
 */
package com.jalrolix.bss.viettelpos.vtc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.Model.InvoiceSCDetail;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.ArrayList;
import java.util.List;

public class InvoiceSCAdapter extends RecyclerView.Adapter<InvoiceSCAdapter.ViewHolder> {
    private Context context;
    private List<InvoiceSCDetail> listInvoices = new ArrayList<>();
    private IClickItemInvoiceSC iClickItemInvoiceSC;

    public InvoiceSCAdapter(Context context, List<InvoiceSCDetail> listData, IClickItemInvoiceSC iClickItemInvoiceSC) {
        this.context = context;
        this.listInvoices = listData;
        this.iClickItemInvoiceSC = iClickItemInvoiceSC;
    }

    public void setData(List<InvoiceSCDetail> listData) {
        this.listInvoices = listData;
        // Every row is rebound; the list is held by reference, so later changes to that same
        // object appear only after another notify call.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_invoice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Together with getItemCount returning 0 for a null list, this return keeps get(position)
        // from running on a null or empty list.
        if (listInvoices == null || listInvoices.isEmpty()) {
            return;
        }

        final InvoiceSCDetail data = listInvoices.get(position);

        if (data != null) {
            String invoiceNo = data.getInvoiceNo();
            // Uses the invoice's create date, where the MC adapter uses the bank date.
            String createInvoiceDate = data.getCreateDate();
            String receiveName = data.getCustName();
            String totalAmount = data.getAmountTax();
            String currency = data.getCurrency();
            String status = data.getInvoiceStatus();
            String numberOfPrintCopies = data.getNumberOfPrintCopies();

            // The serial line has no prefix, while every other line starts with "- ";
            // String.format prints a null field as "null".
            holder.tvInvoiceSerial.setText(String.format(context.getString(R.string.tvInvoiceSerialParam), invoiceNo));
            holder.tvDateInvoice.setText(getContentFormat(R.string.tvCreateInvoiceDateParam, createInvoiceDate));
            holder.tvReceiveName.setText(getContentFormat(R.string.tvReceiveNameParam, receiveName));
            holder.tvTotalAmount.setText(getContentFormat(R.string.tvTotalAmountParam, totalAmount));
            holder.tvCurrency.setText(getContentFormat(R.string.tvCurrencyParam, currency));
            holder.tvStatus.setText(getContentFormat(R.string.tvStatusParam, status));
            holder.tvNumberPrintCopy.setText(getContentFormat(R.string.tvNumberOfPrintCopyParam, numberOfPrintCopies));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap reaches the listener only when both the listener and the row's record are
                // non-null.
                if (iClickItemInvoiceSC!= null && data != null) {
                    iClickItemInvoiceSC.onClickItemInvoiceSC(data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (listInvoices != null) {
            return listInvoices.size();
        }
        return 0;
    }

    private String getContentFormat(int idRes, String data) {
        // Formats the resource with the value and then prefixes it; for example, "Currency: %s"
        // with "USD" gives "- Currency: USD".
        return (prefix() + String.format(context.getString(idRes), data));
    }

    /**
     * Static so that InvoiceMCAdapter can build its lines with the same prefix.
     */
    public static String prefix() {
        return "- ";
    }

    public interface IClickItemInvoiceSC {
        void onClickItemInvoiceSC(InvoiceSCDetail data);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvInvoiceSerial;
        private final TextView tvDateInvoice;
        private final TextView tvReceiveName;
        private final TextView tvTotalAmount;
        private final TextView tvCurrency;
        private final TextView tvStatus;
        private final TextView tvNumberPrintCopy;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvInvoiceSerial = itemView.findViewById(R.id.tvInvoiceSerial);
            this.tvDateInvoice = itemView.findViewById(R.id.tvDateInvoice);
            this.tvReceiveName = itemView.findViewById(R.id.tvReceiveName);
            this.tvTotalAmount = itemView.findViewById(R.id.tvTotalAmount);
            this.tvCurrency = itemView.findViewById(R.id.tvCurrency);
            this.tvStatus = itemView.findViewById(R.id.tvStatus);
            // Unlike InvoiceMCAdapter, this holder leaves the print-copy line visible.
            this.tvNumberPrintCopy = itemView.findViewById(R.id.tvNumberPrintCopy);
        }
    }
}
