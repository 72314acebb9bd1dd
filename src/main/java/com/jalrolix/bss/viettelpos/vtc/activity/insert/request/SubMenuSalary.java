/*
 * Salary menu screen with two entries: layoutMobile opens StockPriceFragment and layoutFBB opens
 * APBusinessSalaryActivity, each started as a new activity on top of this one. onCreate sets the
 * layout and the custom action bar, then looks up both entry layouts before attaching their click
 * listeners.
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
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.apSalary.APBusinessSalaryActivity;

// Man hinh salary
public class SubMenuSalary extends FragmentActivity {
    private Activity act;
    private ActionBar actionBar;
    private int[] lstIcon = new int[]{R.drawable.icon_infomation_update, R.drawable.icon_time_update};

    private RelativeLayout layoutMobile;
    private RelativeLayout layoutFBB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        setContentView(R.layout.activity_sub_menu_salary);
        addActionBar();

        // init has to run before the listeners below, because it is what assigns layoutMobile and
        // layoutFBB.
        init();
        layoutMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(act, StockPriceFragment.class);
                startActivity(intent);
            }
        });
        layoutFBB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(act, APBusinessSalaryActivity.class);
                startActivity(intent);
            }
        });
    }

    public void init() {
        layoutMobile = (RelativeLayout) findViewById(R.id.layoutMobile);
        layoutFBB = (RelativeLayout) findViewById(R.id.layoutFBB);
    }


    private void addActionBar() {
        actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        // The back area in the custom action bar calls onBackPressed, returning to the previous
        // screen.
        relaBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.onBackPressed();
            }
        });

        TextView textView = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        // The title shows the home_salary string, and the address line below it is hidden.
        textView.setText(getString(R.string.home_salary));

        TextView txtAddressActionbar = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);
    }

}
