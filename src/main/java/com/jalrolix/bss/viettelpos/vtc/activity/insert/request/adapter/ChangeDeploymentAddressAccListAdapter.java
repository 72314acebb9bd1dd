/*
 * Lists customer accounts in a RecyclerView, one row per ChangeDeploymentAddressCustomerAcc,
 * showing account number, product code, service type and infrastructure type. Tapping a row hands
 * that row's object to the EventListener given to the constructor, and the caller decides what
 * follows.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ChangeDeploymentAddressCustomerAcc;

import java.util.List;

public class ChangeDeploymentAddressAccListAdapter extends RecyclerView.Adapter<ChangeDeploymentAddressAccListAdapter.ViewHolder> {

    /**
     * The list is kept as given, so changes the caller makes to it show only after the caller
     * notifies the adapter.
     */
    private List<ChangeDeploymentAddressCustomerAcc> data;
    private EventListener eventListener;

    public ChangeDeploymentAddressAccListAdapter(List<ChangeDeploymentAddressCustomerAcc> data, EventListener eventListener) {
        this.data = data;
        this.eventListener = eventListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_change_deployment_address_account, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChangeDeploymentAddressAccListAdapter.ViewHolder holder, int position) {
        ChangeDeploymentAddressCustomerAcc obj = data.get(position);
        holder.bindData(obj);
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tvAccountNo;
        private TextView tvProduct;
        private TextView tvService;
        private TextView tvInfra;

        /**
         * The four TextViews are looked up once per created holder and reused on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvAccountNo = (TextView) itemView.findViewById(R.id.tvAccountNo);
            tvProduct = (TextView) itemView.findViewById(R.id.tvProduct);
            tvService = (TextView) itemView.findViewById(R.id.tvService);
            tvInfra = (TextView) itemView.findViewById(R.id.tvInfra);
        }

        public void bindData(final ChangeDeploymentAddressCustomerAcc obj) {
            tvAccountNo.setText(obj.getAccount());
            tvProduct.setText(obj.getProductCode());
            tvService.setText(obj.getServiceType());
            tvInfra.setText(obj.getInfraType());
            // A fresh listener is set on each bind, so a recycled row reports the object it shows
            // now, not the one it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventListener.onItemClicked(obj);
                }
            });
        }
    }

    /**
     * Callback for row taps; it receives the bound object itself rather than its position.
     */
    public interface EventListener{
        void onItemClicked(ChangeDeploymentAddressCustomerAcc obj);
    }
}
