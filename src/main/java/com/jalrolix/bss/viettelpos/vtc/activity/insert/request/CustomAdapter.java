/*
 * Builds rows for a BaseAdapter that show each Customer's name, address, mobile number and
 * distance to a reference point given at construction. getView inflates a new row on every call,
 * fills it from the list and connects two click targets to a ClickListenerCustomer. The distance
 * comes from distanceBetween2Points and is written back into the Customer before display, so
 * drawing a row changes the list's items. The complaint button follows a flag that
 * setVisibleReceiveComplaint can only switch on.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Customer;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {

    private Activity act;
    private ArrayList<Customer> list;
    /**
     * Address label read from resources once and prefixed to each address as "label : address".
     */
    private String strAddr;
    /**
     * Reference coordinates used as the second point of every distance; they are unboxed when
     * passed to distanceBetween2Points, so a null throws NullPointerException once a row with
     * coordinates is drawn.
     */
    private Double la2;
    private Double lo2;


    /**
     * The row listeners read this field when clicked, so a listener set through
     * setOnItemClickListennerCustomer also applies to rows already on screen.
     */
    ClickListenerCustomer clickListenerCustomer;
    private boolean isVisibleReceiveComplaint = false;

    public CustomAdapter(Activity activity, ArrayList<Customer> list,
                         Double la2,
                         Double lo2, ClickListenerCustomer clickListenerCustomer) {
        super();
        this.act = activity;
        this.list = list;
        this.la2 = la2;
        this.lo2 = lo2;
        this.strAddr = activity.getResources().getString(
                R.string.customInforCusAddress);
        this.clickListenerCustomer = clickListenerCustomer;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The holder captures this position and Customer so both click listeners report the row
        // they were made for; the recycled view argument is not reused.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.data = list.get(position);
        viewHolder.position = position;
        view = act.getLayoutInflater().inflate(R.layout.customer_infor_item_layout,
                parent, false);
        viewHolder.linearKmCustomer = view.findViewById(R.id.linearKmCustomer);
        viewHolder.linearKmCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListenerCustomer.onItemClick(viewHolder.position, view, viewHolder.data);

            }
        });

        viewHolder.txtCusName = view.findViewById(R.id.custom_item_tv_name);
        viewHolder.txtCusAddr = view.findViewById(R.id.custom_item_tv_address);
        viewHolder.btnReceiveComplaint = view.findViewById(R.id.btn_receive_complaint);
        view.setTag(viewHolder);

        viewHolder.tvCustomerPhone = view.findViewById(R.id.tvCustomerPhone);
        viewHolder.txtCusName.setText(list.get(position).getName());

        viewHolder.txtCusAddr.setText(strAddr + " : " + list.get(position).getAddress());
        viewHolder.tvCustomerPhone.setText(list.get(position).getTelMobile());
        String kmCus;
        // A distance is computed only when both coordinate strings are non-null and non-empty;
        // parseDouble throws NumberFormatException on non-numeric text.
        if (list.get(position).getLat() != null && !list.get(position).getLat().isEmpty()
                && list.get(position).getLng() != null && !list.get(position).getLng().isEmpty()) {
            Double lat = Double.parseDouble(list.get(position).getLat());
            Double lng = Double.parseDouble(list.get(position).getLng());
            kmCus = String.valueOf(distanceBetween2Points(
                    lat,
                    lng,
                    la2,
                    lo2));
        } else {
            kmCus = "Not location";
        }
        // Stores the text on the Customer, so the number or "Not location" stays on the item after
        // the row is drawn.
        list.get(position).setDistance(kmCus);
        viewHolder.tvKmCustomer = view.findViewById(R.id.tvKmCustomer);
        viewHolder.tvKmCustomer.setText(list.get(position).getDistance());
        // Rows drawn before setVisibleReceiveComplaint is called keep the button hidden until
        // getView runs for them again.
        if (isVisibleReceiveComplaint) {
            viewHolder.btnReceiveComplaint.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btnReceiveComplaint.setVisibility(View.GONE);
        }
        viewHolder.btnReceiveComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickListenerCustomer.onItemReceiveComplaintClick(viewHolder.position, view, viewHolder.data);
            }
        });

        return view;
    }

    class ViewHolder {
        TextView txtCusName;
        TextView txtCusAddr;
        TextView btnReceiveComplaint;
        TextView tvKmCustomer;
        TextView tvCustomerPhone;
        LinearLayout linearKmCustomer;
        Customer data;
        int position;
    }

    public void setVisibleReceiveComplaint() {
        isVisibleReceiveComplaint = true;
    }

    public void setOnItemClickListennerCustomer(ClickListenerCustomer clickListenerCustomer) {
        this.clickListenerCustomer = clickListenerCustomer;
    }

    public interface ClickListenerCustomer {

        void onItemClick(int position, View view, Customer data);

        void onItemReceiveComplaintClick(int position, View view, Customer data);

        void onLaLog(String lat, String lng, View view);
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
        // Scales the central angle by the Earth's mean radius in kilometres: two equator points
        // one degree of longitude apart give c about 0.017453 and d about 111.195.
        double d = 6371 * c;
        // Rounds to hundredths: 111.1949 becomes 11119.49, rounds to 11119 and divides back to
        // 111.19.
        return ((double) Math.round(d * 100)) / 100;
    }
}
