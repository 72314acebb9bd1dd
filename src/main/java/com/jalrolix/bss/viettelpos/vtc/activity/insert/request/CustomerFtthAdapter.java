/*
 * Binds CustomerFtth items to RecyclerView rows showing name, address, account and the distance
 * from the item's deploy coordinates to a reference point given at construction. Each ViewHolder
 * looks up its views once when created. onBindViewHolder fills them and sets two listeners that
 * pass the bound position and item to ClickListenerCustomer: a tap on the row goes to onItemClick,
 * and a tap on the distance area goes to onLocationClick. The distance is only shown, not stored
 * on the item, and the complaint button is always hidden.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.CustomerFtth;

import java.util.ArrayList;

public class CustomerFtthAdapter extends RecyclerView.Adapter<CustomerFtthAdapter.ViewHolder> {
    private Activity act;
    private ArrayList<CustomerFtth> list;
    private String strAddr;
    /**
     * Reference point used as the second point of every distance; unboxing a null throws
     * NullPointerException when a row with deploy coordinates is bound.
     */
    private Double la2;
    private Double lo2;


    ClickListenerCustomer clickListenerCustomer;


    public CustomerFtthAdapter(Activity act, ArrayList<CustomerFtth> list, Double la2, Double lo2, ClickListenerCustomer clickListenerCustomer) {
        this.act = act;
        this.list = list;
        this.la2 = la2;
        this.lo2 = lo2;
        this.strAddr = act.getResources().getString(
                R.string.customInforCusAddress);
        this.clickListenerCustomer = clickListenerCustomer;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, because the RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customer_ftth_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CustomerFtth data = list.get(position);
        // The listeners capture the position and item at bind time, so they report old values if
        // the list changes without the row being rebound.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                clickListenerCustomer.onItemClick(position, view, data);

            }
        });
        holder.linearKmCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickListenerCustomer.onLocationClick(position, view, data);

            }
        });
        holder.txtCusName.setText(data.getName());

        holder.txtCusAddr.setText(strAddr + " : " + data.getAddress());
        // The phone field shows the account value.
        holder.tvCustomerPhone.setText(data.getAccount());
        String kmCus;
        // Both deploy coordinates must be non-null and non-empty, otherwise the row shows "Not
        // location"; parseDouble throws NumberFormatException on non-numeric text.
        if (data.getDeployLat() != null && !data.getDeployLat().isEmpty()
                && data.getDeployLng() != null && !data.getDeployLng().isEmpty()) {
            Double lat = Double.parseDouble(data.getDeployLat());
            Double lng = Double.parseDouble(data.getDeployLng());
            kmCus = String.valueOf(distanceBetween2Points(
                    lat,
                    lng,
                    la2,
                    lo2));
        } else {
            kmCus = "Not location";
        }
        holder.tvKmCustomer.setText(kmCus);
        holder.btnReceiveComplaint.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView txtCusName;
        TextView txtCusAddr;
        TextView btnReceiveComplaint;
        TextView tvKmCustomer;
        TextView tvCustomerPhone;
        LinearLayout linearKmCustomer;

        public ViewHolder(View view) {
            super(view);
            txtCusName = view.findViewById(R.id.custom_item_tv_name);
            txtCusAddr = view.findViewById(R.id.custom_item_tv_address);
            tvKmCustomer = view.findViewById(R.id.tvKmCustomer);
            tvCustomerPhone = view.findViewById(R.id.tvCustomerPhone);
            btnReceiveComplaint = view.findViewById(R.id.btn_receive_complaint);
            linearKmCustomer = view.findViewById(R.id.linearKmCustomer);
            // The layout must contain a view with id root, since onBindViewHolder sets the row
            // click listener on it.
            root = view.findViewById(R.id.root);
        }
    }

    public interface ClickListenerCustomer {

        void onItemClick(int position, View view, CustomerFtth data);

        void onLocationClick(int position, View view, CustomerFtth data);
    }

    /**
     * Haversine distance in kilometres, rounded to two decimals.
     */
    public static double distanceBetween2Points(double lat1, double lon1, double lat2, double lon2) {
        double dLat = (lat2 - lat1) * (Math.PI / 180);
        double dLon = (lon2 - lon1) * (Math.PI / 180);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(lat1 * (Math.PI / 180)) * Math.cos(lat2 * (Math.PI / 180)) *
                        Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // Multiplies the central angle by the Earth's mean radius in kilometres.
        double d = 6371 * c;
        // Rounds to hundredths: 2.345678 km becomes 234.5678, rounds to 235 and gives 2.35.
        return ((double) Math.round(d * 100)) / 100;
    }
}
