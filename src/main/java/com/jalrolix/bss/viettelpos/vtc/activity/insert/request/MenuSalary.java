/*
 * Displays a salary menu with two entries: one opens SalaryActivity and the other opens
 * SubMenuSalary. onCreate sets the layout, customizes the action bar and looks up both entries in
 * init before attaching their click listeners, since the lookup must follow setContentView.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;

public class MenuSalary extends FragmentActivity {
    private RelativeLayout layoutMobile, layoutFBB;
    private Activity act;
    private ActionBar actionBar;
    private int[] lstIcon = {R.drawable.icon_infomation_update, R.drawable.icon_time_update};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        setContentView(R.layout.activity_menu_salary);
        addActionBar();
        // init must run before the listeners below are attached, because the layout fields would
        // otherwise still be null.
        init();

        layoutMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, SalaryActivity.class);
                startActivity(intent);
            }
        });

        layoutFBB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, SubMenuSalary.class);
                startActivity(intent);
            }
        });
    }

    public void init() {
        layoutMobile = (RelativeLayout) findViewById(R.id.layoutMobile);
        layoutFBB = (RelativeLayout) findViewById(R.id.layoutFBB);
    }

    /**
     * Installs the custom channel action bar, where the back area calls onBackPressed, the title
     * shows the salary home string and the address line is hidden.
     */
    private void addActionBar() {
        actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);

        LinearLayout lnlBack = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);
        lnlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.onBackPressed();
            }
        });
        TextView tvName = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        tvName.setText(getString(R.string.home_salary));
        TextView tvAddress = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        tvAddress.setVisibility(View.GONE);
    }
}
