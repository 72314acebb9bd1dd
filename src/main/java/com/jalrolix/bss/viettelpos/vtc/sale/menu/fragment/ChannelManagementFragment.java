package com.jalrolix.bss.viettelpos.vtc.sale.menu.fragment;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.pos.uploadImage.UploadImage_Activity;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;
import com.jalrolix.bss.viettelpos.vtc.sale.adapter.GridMenuAdapter;

import java.util.ArrayList;

/**
 * Grid menu of channel-management functions, built like the other management menus: the channel
 * image upload.
 */
public class ChannelManagementFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        changeActionBar();
        View view = inflater.inflate(R.layout.layout_customer_management, container, false);
        GridView grid = (GridView) view.findViewById(R.id.gridView_cus);
        ArrayList<Manager> managers = new ArrayList<Manager>();
        managers.add(new Manager(R.drawable.icon_channel_manager,
                getResources().getString(R.string.pos_menu_upload_image), 0, "UPLOAD_IMAGE"));
        grid.setAdapter(new GridMenuAdapter(managers, getActivity()));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                startActivity(new Intent(getActivity(), UploadImage_Activity.class));
            }
        });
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
