package com.jalrolix.bss.viettelpos.vtc.activity.report.listunpaid;

import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Customer;
import com.jalrolix.bss.viettelpos.vtc.activity.report.model.UnpaidModel;

import java.util.List;

/**
 * Rows of the unpaid-customer list (from the unpaid report or a customer search). A tap hands the
 * row to the Callback, which opens the customer.
 */
public class UnpaidAdapter extends RecyclerView.Adapter<UnpaidAdapter.ViewHolder> {

    public interface Callback {
        void onItemClick(UnpaidAdapterItem item);
    }

    /** One row, filled from either an unpaid-report entry or a found customer. */
    public static class UnpaidAdapterItem {
        private String idNo;
        private String isdn;
        private String account;
        private String customerName;

        public void initFromUnpaidModel(UnpaidModel model) {
            idNo = model.getIdNo();
            isdn = model.getIsdn();
            account = model.getAccount();
            customerName = model.getCustomerName();
        }

        public void initFromCustomer(Customer customer) {
            idNo = customer.getIdNo();
            isdn = customer.getIsdn();
            account = customer.getAccount();
            customerName = customer.getCustomerName();
        }

        public String getIdNo() {
            return idNo;
        }

        public String getIsdn() {
            return isdn;
        }

        public String getAccount() {
            return account;
        }

        public String getCustomerName() {
            return customerName;
        }
    }

    private List<UnpaidAdapterItem> items;
    private Callback callback;
    private Location location;

    public UnpaidAdapter(List<UnpaidAdapterItem> items, Callback callback, Location location) {
        this.items = items;
        this.callback = callback;
        this.location = location;
    }

    /** Shows the given rows in place of the current ones. */
    public void addData(List<UnpaidAdapterItem> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unpaid_customer, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final UnpaidAdapterItem item = items.get(position);
        holder.tvName.setText(item.getCustomerName());
        holder.tvAccount.setText(item.getAccount());
        holder.tvIsdn.setText(item.getIsdn());
        holder.tvIdNo.setText(item.getIdNo());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvAccount, tvIsdn, tvIdNo;

        ViewHolder(View v) {
            super(v);
            tvName = (TextView) v.findViewById(R.id.tv_unpaid_customer_name);
            tvAccount = (TextView) v.findViewById(R.id.tv_unpaid_account);
            tvIsdn = (TextView) v.findViewById(R.id.tv_unpaid_isdn);
            tvIdNo = (TextView) v.findViewById(R.id.tv_unpaid_id_no);
        }
    }
}
