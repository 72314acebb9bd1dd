package com.jalrolix.bss.viettelpos.vtc.sale.menu.fragment;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;
import com.jalrolix.bss.viettelpos.vtc.sale.adapter.GridMenuAdapter;

import java.util.ArrayList;

/**
 * Grid menu of channel-management functions, built like the other management menus. No channel
 * screen is part of the app, so the grid holds no tiles.
 */
public class ChannelManagementFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        changeActionBar();
        View view = inflater.inflate(R.layout.layout_customer_management, container, false);
        GridView grid = (GridView) view.findViewById(R.id.gridView_cus);
        grid.setAdapter(new GridMenuAdapter(new ArrayList<Manager>(), getActivity()));
        return view;
    }

    private void changeActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        View customView = actionBar.getCustomView();
        customView.findViewById(R.id.txtAddressActionbar).setVisibility(View.GONE);
        ((TextView) customView.findViewById(R.id.txtNameActionbar))
                .setText(getResources().getString(R.string.sale_string_channel_manager));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ((LinearLayout) customView.findViewById(R.id.relaBackHome)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ((Button) customView.findViewById(R.id.btnHome)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(getActivity(), false);
            }
        });
    }
}
