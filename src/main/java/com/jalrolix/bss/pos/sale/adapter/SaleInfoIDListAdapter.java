/*
 * Lists customers found by ID number, each row showing name, birth date and ID number with a
 * select button. The constructor indexes the customers by customer id in a map. Each row's holder
 * stores the id of the customer it currently shows, and the button listener looks that customer up
 * through the id when clicked. What the click does depends on the host activity: the customer list
 * screen opens registration for an existing customer, and the find-by-ID screen receives the
 * customer directly.
 */
package com.jalrolix.bss.pos.sale.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalrolix.bss.pos.cm.activity.CMFindCustomerByIdNo;
import com.jalrolix.bss.pos.sale.action.main.SaleInfoIDListActivity;
import com.jalrolix.bss.pos.sale.action.main.SaleRegisterInfoActivity;
import com.jalrolix.bss.pos.sale.object.Customer;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.HashMap;
import java.util.List;

public class SaleInfoIDListAdapter extends ArrayAdapter<Customer> {
    int layoutId;
    List<Customer> customerList;
    Context context;
    /**
     * Keyed by customer id; if two customers share an id, the later one in the list replaces the
     * earlier.
     */
    HashMap<String, Customer> custHashMap = new HashMap<>();

    public SaleInfoIDListAdapter(Context context, int layoutId,
                                 List<Customer> customerList) {
        super(context, layoutId, customerList);
        this.layoutId = layoutId;
        this.customerList = customerList;
        this.context = context;
        for (Customer cust : customerList) {
            custHashMap.put(cust.getCustId(), cust);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Customer customer = customerList.get(position);

        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater()
                    .inflate(layoutId, parent, false);
            final RowHolder holder = new RowHolder();
            holder.custId = customer.getCustId();
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.tv_sale_info_id_name);
            holder.tvBirthDate = (TextView) convertView
                    .findViewById(R.id.tv_sale_info_id_birthdate);
            holder.tvIdNo = (TextView) convertView
                    .findViewById(R.id.tv_id_sale_info_id_no);
            holder.btnSelect = convertView
                    .findViewById(R.id.btn_sale_info_list_select);
            // The listener is attached only when the row is inflated, but it reads holder.custId
            // at click time, so it follows whichever customer the recycled row now shows.
            holder.btnSelect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Customer customer = custHashMap.get(holder.custId);
                    // If the context is neither of the two activities, the click does nothing.
                    if (context instanceof SaleInfoIDListActivity) {
                        Intent intent = new Intent(context,
                                SaleRegisterInfoActivity.class);
                        // The "no" flag and the customer go as extras, and the activity is started
                        // with request code 0.
                        intent.putExtra("new_cust", "no");
                        intent.putExtra("customer", customer);
                        ((SaleInfoIDListActivity) context)
                                .startActivityForResult(intent, 0);
                    } else if (context instanceof CMFindCustomerByIdNo) {
                        ((CMFindCustomerByIdNo) context)
                                .chooseCustomer(customer);
                    }
                }
            });
            convertView.setTag(holder);

            holder.tvName.setText(customer.getName());
            holder.tvBirthDate.setText(customer.getBirthDate());
            holder.tvIdNo.setText(customer.getIdNo());

        } else {
            final RowHolder holder = (RowHolder) convertView.getTag();
            // Updating custId here keeps the existing listener pointing at this position's
            // customer.
            holder.custId = customer.getCustId();
            holder.tvName.setText(customer.getName());
            holder.tvBirthDate.setText(customer.getBirthDate());
            holder.tvIdNo.setText(customer.getIdNo());
        }

        return convertView;
    }

    static class RowHolder {
        TextView tvName;
        TextView tvBirthDate;
        TextView tvIdNo;
        Button btnSelect;
        String custId;
    }
}
