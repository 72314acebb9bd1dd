/*
 * Feeds a RecyclerView with one row per BankScanQR, showing a bank name, a formatted limit and a
 * bank image decoded from a Base64 string. RecyclerView calls onCreateViewHolder to inflate
 * item_bank_scan_qr and cache its three views, then onBindViewHolder for each visible position.
 * getItemCount sets how many positions exist. The list is kept by reference as passed in, so later
 * changes to it appear only after the caller notifies the adapter.
 */
package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.commons.UtilsBase64;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.BankScanQR;

import java.util.List;

public class BankScanQRAdapter extends RecyclerView.Adapter<BankScanQRAdapter.ViewHolder> {

    private Context context;
    private List<BankScanQR> listData;


    public BankScanQRAdapter(Context context, List<BankScanQR> listData) {
        this.context = context;
        this.listData = listData;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivBank;
        private TextView tvBankName;
        private TextView tvMoney;


        /**
         * Looks up the child views once per inflated row, so binding a recycled row does not
         * repeat findViewById.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ivBank = itemView.findViewById(R.id.ivBank);
            tvBankName = itemView.findViewById(R.id.tvBankName);
            tvMoney = itemView.findViewById(R.id.tvMoney);
        }
    }


    @Override
    public BankScanQRAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_scan_qr, parent, false);
        return new BankScanQRAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(BankScanQRAdapter.ViewHolder holder, int position) {
        // A null list already yields zero rows through getItemCount. A null item skips binding, so
        // a recycled row keeps the texts it showed before.
        if (listData != null && !listData.isEmpty()) {
            BankScanQR item = listData.get(position);
            if (item != null) {
                holder.tvBankName.setText(item.getBankName());
                holder.tvMoney.setText(item.getLimitFormat());

                // Clears the old image first because rows are recycled. If decoding returns null
                // or throws, the row stays blank instead of showing the previous bank's logo.
                holder.ivBank.setImageDrawable(null);
                try {
                    // Any decode exception is caught and printed; the name and limit texts set
                    // above remain.
                    Bitmap bitmap = UtilsBase64.convertBase64ToBitmap(item.getImage());
                    if (bitmap != null) {
                        holder.ivBank.setImageBitmap(bitmap);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        if (listData != null) {
            return listData.size();
        }
        return 0;
    }
}
