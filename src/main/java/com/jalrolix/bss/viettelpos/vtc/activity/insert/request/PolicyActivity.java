/*
 * Shows policy pages in a ViewPager, with one icon tab in the action bar for each entry in
 * lstIcon. onCreate sets the layout and then calls addActionBar. addActionBar sets up the custom
 * title bar, attaches the pager adapter and adds the tabs. Two listeners keep the selected tab and
 * the current page at the same index in both directions, and the bar's back layout triggers the
 * normal back behaviour.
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
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.TabsPagerPolicyAdapter;

public class PolicyActivity extends FragmentActivity implements ActionBar.TabListener {

    private Activity act;
    private ViewPager viewPager;
    private ActionBar actionBar;
    private TabsPagerPolicyAdapter mAdapter;
    /**
     * One tab is added per icon in this order, and tab i selects pager page i, so this order also
     * decides which page each icon opens.
     */
    private int[] lstIcon = {R.drawable.icon_discount, R.drawable.icon_commitment, R.drawable.icon_salary};
    public int mPositionMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before addActionBar, which looks up the pager inside it.
        setContentView(R.layout.update_task_activity_layout);

        act = this;
        addActionBar();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without any action; other items go to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Add Action Bar Custom
     */
    private void addActionBar() {
        actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);

        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        LinearLayout btnBackLayout = (LinearLayout) actionBar
                .getCustomView()
                .findViewById(R.id.relaBackHome);
        btnBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.onBackPressed();
            }
        });

        TextView txtTitle = (TextView) actionBar
                .getCustomView()
                .findViewById(R.id.txtNameActionbar);
        txtTitle.setText(getString(R.string.policy_string_name));

        TextView txtAddress = (TextView) actionBar
                .getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        txtAddress.setVisibility(View.GONE);

        // Set up the ViewPager
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The pager and its adapter are set before any tab is added, because adding the first tab
        // selects it and calls onTabSelected, which moves the pager.
        mAdapter = new TabsPagerPolicyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // Adding Tabs
        for (int iconId : lstIcon) {
            actionBar.addTab(actionBar.newTab().setIcon(iconId)
                    .setTabListener(this));
        }

        viewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    // on changing the page
                    // make respected tab selected
                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the tab in step when the user swipes; the onTabSelected call this
                        // triggers asks for the page already shown.
                        actionBar.setSelectedNavigationItem(position);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Tab position maps directly to page index.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }
}
