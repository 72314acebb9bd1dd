/*
 * Looks up an account in a list handed over through the fragment's arguments. A click on the
 * search button compares the typed text with the account of each item in the SearchingItems stored
 * under "values", and shows the match in the result view.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.set_image_customer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.Model.SearchCustomerHomeItems;
import com.jalrolix.bss.viettelpos.vtc.Model.SearchingItems;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;

public class SearchItemsCustomerFragment extends BaseFragment implements View.OnClickListener {

    private EditText editInputAccount;
    private EditText editDate;
    private TextView tvResultSearch;
    private Button btnSearchIput;


    @Override
    protected void initView(View v) {
        editInputAccount = (EditText) v.findViewById(R.id.editInputAccount);
        editDate = (EditText) v.findViewById(R.id.editDate);
        tvResultSearch = (TextView) v.findViewById(R.id.tvResultSearch);
        btnSearchIput = (Button) v.findViewById(R.id.btnSearchIput);
        btnSearchIput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "clicked", Toast.LENGTH_LONG).show();
                Bundle bundle = getArguments();
                if (bundle != null) {
                    // The "values" argument must hold a SearchingItems object; any other type
                    // throws ClassCastException. The comparison is exact and case-sensitive. The
                    // result view is only made visible when a match is found and is not hidden
                    // again when a later search finds nothing.
                    for (SearchCustomerHomeItems s : ((SearchingItems) bundle.getSerializable("values")).getList()) {
                        if (editInputAccount.getText().toString().equals(s.getAccount())) {
                            tvResultSearch.setVisibility(View.VISIBLE);
                            tvResultSearch.setText(s.getAccount().toString());
                        }
                    }
                }
            }
        });

        // Tapping the date field only shows a toast; no date is picked or used in the search.
        editDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "clicked", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void init() {
    }

    @Override
    public void onClick(View v) {
        getId();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_searching_customer_home;
    }

}
