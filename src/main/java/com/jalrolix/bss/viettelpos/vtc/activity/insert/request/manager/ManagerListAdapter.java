/*
 * Builds the rows of a ListView of sub-requests for a fragment that shows manager request results.
 * Each row shows the customer name, the request date reformatted by parseToDate, the service name
 * and status label looked up by code in maps on MainActivity, and the account. A print button
 * appears only for entries with a non-empty bundle value and calls the fragment's printData with
 * the row position. Row views are reused through convertView.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.manager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ManagerListAdapter extends BaseAdapter {

    private Activity act;
    private ManagerRequestResultFragment managerRequestResultFragment;
    /**
     * Held by reference, not copied; getCount and getView read it directly.
     */
    private ArrayList<subRequests> lst;



    public ManagerListAdapter(Activity _act, ManagerRequestResultFragment _managerRequestResultFragment, ArrayList<subRequests> _lst) {
        act = _act;
        managerRequestResultFragment = _managerRequestResultFragment;
        lst = _lst;
    }


    @Override
    public int getCount() {
        return lst.size();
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
    public View getView(final int pos, View convertView, ViewGroup parent) {
        View item_layout = convertView;
        if (item_layout == null) {
            LayoutInflater inflater = act.getLayoutInflater();
            item_layout = inflater.inflate(R.layout.manager_request_listview_item_layout, parent, false);
        }
        subRequests entry = lst.get(pos);

        // Views are looked up on every call, including for reused rows, since no holder is kept.
        TextView tv_custName             = (TextView) item_layout.findViewById(R.id.manager_request_lv_custName);
        TextView tv_reqDate              = (TextView) item_layout.findViewById(R.id.manager_request_lv_reqdate);
        TextView tv_service              = (TextView) item_layout.findViewById(R.id.manager_request_lv_service);
        TextView tv_account              = (TextView) item_layout.findViewById(R.id.manager_request_lv_account);
        TextView tv_status               = (TextView) item_layout.findViewById(R.id.manager_request_lv_status);
        TextView tv_printBluetooth       = (TextView) item_layout.findViewById(R.id.btn_print_bluetooth);

        tv_custName.setText(entry.getCustName());
        tv_reqDate.setText(act.getResources().getString(R.string.managerRequestReqDate)+": "+parseToDate(entry.getReqDate()));
        // A service alias missing from hmServiceType makes get return null, which string
        // concatenation prints as the text null.
        tv_service.setText(act.getResources().getString(R.string.managerRequestService)+ ": "+ MainActivity.hmServiceType.get(entry.getServiceAlias()));
        tv_account.setText(act.getResources().getString(R.string.managerRequestAccount)+ ": "+ entry.getAccount());



        // The status line is set only when the map has more than one entry. Otherwise tv_status
        // is cleared.
        if (MainActivity.hmRequestStatus.size()>1) {
            tv_status.setText(act.getResources().getString(R.string.managerRequestStatus)+": "+MainActivity.hmRequestStatus.get(entry.getSubReqStatus()));
        } else {
            tv_status.setText("");
        }

        if(!lst.get(pos).getAccBundleTv().isEmpty()){
            tv_printBluetooth.setVisibility(View.VISIBLE);
        } else {
            tv_printBluetooth.setVisibility(View.GONE);
        }

        // Set again on every bind so a reused row prints the entry at its current position, not
        // the one it first showed.
        tv_printBluetooth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                managerRequestResultFragment.printData(pos);
            }
        });
        // Runs after the map-based status so code 3 always shows this fixed text, even when the
        // map branch cleared the field.
        if ("3".equals(entry.getSubReqStatus())){
            tv_status.setText("status: Connected");
        }

        return item_layout;

    }

    /**
     * Keeps only the part before the first T, reads it as yyyy-MM-dd and rewrites it as
     * dd/MM/yyyy, so a value shaped yyyy-MM-ddThh:mm:ss comes out as day, month and year. An empty
     * or unparseable input gives an empty string.
     */
    public static String parseToDate(String date){
        if (!date.isEmpty()) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat formatter2 = new SimpleDateFormat("dd/MM/yyyy");

            try {
                Date strDate = formatter.parse(date.split("T")[0]);
                return formatter2.format(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }
        }else {
            return "";
        }
    }
}
