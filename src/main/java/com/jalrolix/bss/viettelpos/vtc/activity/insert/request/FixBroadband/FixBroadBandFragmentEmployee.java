package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband;

import android.app.ActionBar;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;

/**
 * The fixed-broadband menu for staff who are not managers: the tiles of FixBroadBandFragmentManager
 * without the manager's task dashboard, each shown by the same menu right and opened by the
 * manager screen's onClick.
 */
public class FixBroadBandFragmentEmployee extends FixBroadBandFragmentManager {

    @Override
    protected void initView(View v) {
        addActionBar();
        relativeTaskmanageFixBB = (RelativeLayout) v.findViewById(R.id.relativeTaskmanageFixBB);
        relativeRegisterFixBB = (RelativeLayout) v.findViewById(R.id.relativeRegisterFixBB);
        relativeCustomerFixBB = (RelativeLayout) v.findViewById(R.id.relativeCustomerFixBB);
        relativeUpdateInfrasFixBB = (RelativeLayout) v.findViewById(R.id.relativeUpdateInfrasFixBB);
        relativeUpdateInterruption = (RelativeLayout) v.findViewById(R.id.relativeUpdateInterruption);
        relativeTaskmanageFixBB.setOnClickListener(this);
        relativeRegisterFixBB.setOnClickListener(this);
        relativeCustomerFixBB.setOnClickListener(this);
        relativeUpdateInfrasFixBB.setOnClickListener(this);
        relativeUpdateInterruption.setOnClickListener(this);
        relativeRegisterFixBB.setVisibility(MainActivity.lstMenuVSA.contains(">SP_BRCD.REGISTER_SUB<") ? View.VISIBLE : View.GONE);
        relativeTaskmanageFixBB.setVisibility(MainActivity.lstMenuVSA.contains(">SP_BRCD.TASK_MANAGEMENT<") ? View.VISIBLE : View.GONE);
        relativeCustomerFixBB.setVisibility(MainActivity.lstMenuVSA.contains(">SP_BRCD.CUSTOMER_CARE<")
                || MainActivity.lstMenuVSA.contains("REG_FTTH_ONLINE") ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_fixbroadband_employee;
    }

    private void addActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);
        TextView txtAddressActionbar = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);
        TextView txtName = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        txtName.setText(getResources().getString(R.string.fix_broadband_string_name));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        OnClickListener toHome = new OnClickListener() {
            @Override
            public void onClick(View view) {
                ReplaceFragment.replaceFragmentToHome(getActivity(), false);
            }
        };
        relaBackHome.setOnClickListener(toHome);
        Button btnHome = (Button) actionBar.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(toHome);
    }
}
