/*
 * Hosts a ViewPager under action-bar tabs and keeps the two in step: choosing a tab moves the
 * pager, and swiping the pager selects the matching tab. The pages come from
 * TabsPagerSalaryAdapter, and the tabs carry only icons, one per entry in lstIcon. A custom action
 * bar shows the salary title, and its back area runs the normal back behaviour.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.TabsPagerSalaryAdapter;

public class SalaryActivity extends FragmentActivity implements ActionBar.TabListener {
    private Activity act;
    private ViewPager viewPager;
    private ActionBar actionBar;
    /**
     * One tab is added per icon, in array order, and tab position i drives pager page i.
     */
    private int[] lstIcon = {
            R.drawable.icon_infomation_update, R.drawable.icon_time_update};
    private TabsPagerSalaryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_task_activity_layout);
        this.act = this;

        // Must follow setContentView, because addActionBar looks up the pager in the content
        // layout.
        addActionBar();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed with no action. Every other item is passed to the
        // superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void addActionBar() {
        actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);

        relaBackHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                act.onBackPressed();
            }
        });
        TextView tvName = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        tvName.setText(getString(R.string.salary_string_name));
        TextView tvAddress = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        // Only the name line of the custom bar is used, so the address line is hidden.
        tvAddress.setVisibility(View.GONE);
        viewPager = (ViewPager) findViewById(R.id.pager);

        mAdapter = new TabsPagerSalaryAdapter(getSupportFragmentManager());

        // The pager is found and given its adapter before any tab is added. Adding the first tab
        // to an empty tab bar selects it and calls onTabSelected, which uses viewPager.
        viewPager.setAdapter(mAdapter);
        // Tab navigation mode must be set for the tabs added below to be shown.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        for (int i : lstIcon) {
            actionBar.addTab(actionBar.newTab().setIcon(i).setTabListener(this));
        }
        /**
         * on swiping the viewpager make respective tab selected
         * */
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // on changing the page
                // make respected tab selected
                actionBar.setSelectedNavigationItem(position);
            }

            // Scroll progress and scroll state are ignored. Only the final page choice updates the
            // tab.
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // on tab selected
        // show respected fragment view
        viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Nothing is needed when a tab loses focus or is chosen again: the pager follows only the
     * newly selected tab.
     */
    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

}
