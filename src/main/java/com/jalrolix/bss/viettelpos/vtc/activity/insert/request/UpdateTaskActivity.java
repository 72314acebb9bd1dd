/*
 * Hosts the task-update screen, with a ViewPager of fragments and a matching row of action-bar
 * tabs. Both are built from the static task state in SearchTaskUpdateFragment1 (inforTaskUpdate,
 * sourceTypeForUpdate, SERVICE_TYPE). onCreate calls addActionBar, which gets the page list from
 * getListTab and then picks a tab icon set through the same branches. Tabs and pages are matched
 * by position. Selecting a tab moves the pager, and swiping a page selects the tab. The class also
 * publishes static flags that other classes read, and clears fragment statics when the user
 * leaves.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.TabsPagerAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.InforTaskToUpdate;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskUpdate;

import java.util.ArrayList;
import java.util.List;

public class UpdateTaskActivity extends FragmentActivity implements ActionBar.TabListener {
    private Activity act;
    private ViewPager viewPager;
    private ActionBar actionBar;
    private TabsPagerAdapter mAdapter;
    private ArrayList<TaskUpdate> lstTaskInfor;
    /**
     * Set in onCreate to true when either the GPS or the network location provider is enabled. If
     * the lookup throws, it keeps whatever value it had before.
     */
    public static boolean canGetLocation = false;
    private int[] lstIcon = {R.drawable.icon_infomation_update, R.drawable.icon_time_update,
            R.drawable.icon_infrastructure_update, R.drawable.icon_goods_update};
    /**
     * The two-tab set (info, time), used for SOC v2 tasks, for progress "0" tasks and for source
     * "8" tasks that are not at progress "1".
     */
    private int[] lstIconLess = {R.drawable.icon_infomation_update, R.drawable.icon_time_update};
    private int[] lstIconNewDeploy = {R.drawable.icon_infomation_update, R.drawable.icon_time_update,
            R.drawable.icon_infrastructure_update, R.drawable.icon_goods_update};
    /**
     * Used when getIsKNSC() is "1". The fifth icon lines up with the ResolveComplainFragment page
     * that getListTab adds last in that case.
     */
    private int[] lstIconNewTreats = {R.drawable.icon_infomation_update, R.drawable.icon_time_update,
            R.drawable.icon_infrastructure_update, R.drawable.icon_goods_update,
            R.drawable.icon_resolve_complain_update};

    private int[] lstIconRevokeModem = {R.drawable.icon_infomation_update, R.drawable.icon_time_update,
            R.drawable.ic_revoke_modem};

    /**
     * Three tabs for confirm tasks. They line up with TaskInfoFragment,
     * UpdateTaskConfirmInfo1Fragment and UpdateTaskConfirmInfo2Fragment, because getListTab leaves
     * out the time page for these tasks.
     */
    private final int[] lstIconProcessConfirmInfo = {R.drawable.icon_infomation_update,
            R.drawable.ic_user_circle, R.drawable.ic_marker_circle};

    public static String account = "";

    public static boolean taskCanUpdate = false;
    /**
     * Reset to false in addActionBar and set to true only on the KNSC "1" branch.
     */
    public static boolean isNewTreats = false;

    @Override
    protected void onCreate(Bundle arg0) {

        super.onCreate(arg0);
        // Reads the "DATA" extra before the layout is inflated. A missing intent leaves
        // lstTaskInfor null.
        Intent intent = getIntent();
        if (intent != null) {
            lstTaskInfor = (ArrayList<TaskUpdate>) intent
                    .getSerializableExtra("DATA");
        }
        setContentView(R.layout.update_task_activity_layout);
        act = this;
        // Builds the pager and tabs before the location check runs, so canGetLocation is still
        // unset while this call runs.
        addActionBar();
        try {
            LocationManager locationManager = (LocationManager) this
                    .getSystemService(Context.LOCATION_SERVICE);

            boolean isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetWorkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // Location counts as available when at least one of the two providers is on. Both off
            // is the only case that gives false.
            if (!isGPSEnabled && !isNetWorkEnabled) {
                canGetLocation = false;
            } else {
                canGetLocation = true;
            }
        } catch (Exception e) {
            // A failure here only logs the trace, and the screen stays usable.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The static complaint and update fields outlive this activity. Clearing them on exit
        // stops the next opening of the screen from seeing values left by this task.
        super.onBackPressed();
        ResolveComplainFragment.cause = "";
        ResolveComplainFragment.satisfileLever = "";
        ResolveComplainFragment.complainResuft = "";
        TaskInfoFragment.updateComplain = false;
        TaskInfoFragment.updateInfratructure = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            // The settings item is consumed and does nothing.
            case R.id.action_settings:

                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void addActionBar() {

        // Set up the action bar.
        actionBar = getActionBar();
        // Shows only the custom view, so the title and back control come from
        // layout_actionbar_channel and not from the standard bar.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);

        LinearLayout rela_back = ((LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.relaBackHome));

        rela_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the custom back control clears the same static
                // fields as the system back key.
                act.onBackPressed();
            }
        });

        TextView txtTitle = ((TextView) actionBar.getCustomView().findViewById(
                R.id.txtNameActionbar));
        txtTitle.setText(getString(R.string.updateTaskStrTitleBar));

        TextView txtAddressViettel = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        txtAddressViettel.setVisibility(View.GONE);
        viewPager = (ViewPager) findViewById(R.id.pager);

        List<Fragment> listFragments = getListTab();

        // The adapter is attached before any tab is added. Adding a tab can select it, and
        // onTabSelected then calls setCurrentItem on this pager.
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager(),
                listFragments);
        viewPager.setAdapter(mAdapter);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // Cleared on every build so a flag left by an earlier task does not carry over. When
        // inforTaskUpdate is null, no tabs are added at all.
        isNewTreats = false;
        if (SearchTaskUpdateFragment1.inforTaskUpdate != null) {
            InforTaskToUpdate infor = SearchTaskUpdateFragment1.inforTaskUpdate;


                // The SOC v2 check comes first, so these tasks get only the info and time tabs,
                // even though getListTab may give them more pages.
                if (infor.isSocV2()) {
                    for (int i : lstIconLess) {
                        actionBar.addTab(actionBar.newTab().setIcon(i)
                                .setTabListener(this));
                    }
                } else if (SearchTaskUpdateFragment1.sourceTypeForUpdate.equals("8")) {
                    //Task lay modem
                    if (infor.getTaskStaffProgress().equals("1")) {
                        // Source "8" tasks at progress "1" get info, time and revoke-modem tabs.
                        // These match the TaskInfo, Time and RevokeModem pages in order.
                        for (int i : lstIconRevokeModem) {
                            if (SearchTaskUpdateFragment1.SERVICE_TYPE
                                    .equals("TV")
                                    && i == R.drawable.icon_infrastructure_update) {
                                continue;
                            }
                            actionBar.addTab(actionBar.newTab().setIcon(i)
                                    .setTabListener(this));
                        }

                    } else {
                        for (int i : lstIconLess) {
                            if (SearchTaskUpdateFragment1.SERVICE_TYPE
                                    .equals("TV")
                                    && i == R.drawable.icon_infrastructure_update) {
                                continue;
                            }
                            actionBar.addTab(actionBar.newTab().setIcon(i)
                                    .setTabListener(this));
                        }
                    }


                } else if (isAddProcessConfirm()) {

                    // Reached only for sources other than "8", where getListTab has left out
                    // TimeFragment. Three tabs then match three pages.
                    for (int i : lstIconProcessConfirmInfo) {
                        if (actionBar != null) {
                            actionBar.addTab(actionBar.newTab().setIcon(i)
                                    .setTabListener(this));
                        }
                    }

                } else if ("0".equals(infor.getTaskStaffProgress())) {
                    // Progress "0" tasks show only the first two tabs, while the pager can still
                    // be swiped to the later pages.
                    for (int i : lstIconLess) {
                        if (SearchTaskUpdateFragment1.SERVICE_TYPE
                                .equals("TV")
                                && i == R.drawable.icon_infrastructure_update) {
                            continue;
                        }
                        actionBar.addTab(actionBar.newTab().setIcon(i)
                                .setTabListener(this));
                    }
                } else {
                    // The TV skip keeps this list in step with getListTab, which drops
                    // InfrastructureFragment for TV. For example, TV with KNSC "1" gives four tabs
                    // and four pages: info, time, more, resolve.
                    if ("1".equals(infor.getIsKNSC())) {
                        for (int i : lstIconNewTreats) {
                            if (SearchTaskUpdateFragment1.SERVICE_TYPE
                                    .equals("TV")
                                    && i == R.drawable.icon_infrastructure_update) {
                                continue;
                            }
                            actionBar.addTab(actionBar.newTab().setIcon(i)
                                    .setTabListener(this));
                            // Set inside the loop, so it becomes true as soon as the first tab is
                            // added and stays true.
                            isNewTreats = true;
                        }
                    } else if ("0".equals(infor.getIsKNSC())) {
                        // Gives the deploy set of up to four tabs. If getIsKNSC() is neither "1"
                        // nor "0", no tabs are added past this branch.
                        for (int i : lstIconNewDeploy) {
                            if (SearchTaskUpdateFragment1.SERVICE_TYPE
                                    .equals("TV")
                                    && i == R.drawable.icon_infrastructure_update) {
                                continue;
                            }
                            actionBar.addTab(actionBar.newTab().setIcon(i)
                                    .setTabListener(this));
                        }
                    }
                }
        }

        /**
         * on swiping the viewpager make respective tab selected
         */
        viewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // on changing the page
                        // make respected tab selected
                        if (position < actionBar.getNavigationItemCount()) {
                            actionBar.setSelectedNavigationItem(position);
                        }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
    }

    /**
     * Null-safe wrapper, so callers can test the confirm case before checking inforTaskUpdate.
     */
    private boolean isAddProcessConfirm() {
        return SearchTaskUpdateFragment1.inforTaskUpdate != null && SearchTaskUpdateFragment1.inforTaskUpdate.isAddProcessConfirm();
    }

    private List<Fragment> getListTab() {
        List<Fragment> listFragments = new ArrayList<Fragment>();
        // The info page is always at index 0, which matches the first icon in every tab set.
        listFragments.add(new TaskInfoFragment());

        // Confirm tasks, other than source "8" ones, skip the time page, so their confirm pages
        // start at index 1.
        if (!isAddProcessConfirm() || "8".equals(SearchTaskUpdateFragment1.sourceTypeForUpdate)) {
            listFragments.add(new TimeFragment());
        }


        // The branch order matches addActionBar, where source "8" wins over confirm. This keeps
        // page indices in line with the tab icons.
        if (SearchTaskUpdateFragment1.inforTaskUpdate != null) {
            InforTaskToUpdate infor = SearchTaskUpdateFragment1.inforTaskUpdate;
            if (SearchTaskUpdateFragment1.sourceTypeForUpdate.equals("8")) {
                listFragments.add(new RevokeModemFragment());
            } else if (isAddProcessConfirm()) {

                listFragments.add(UpdateTaskConfirmInfo1Fragment.newInstance());
                listFragments.add(UpdateTaskConfirmInfo2Fragment.newInstance());

            } else {
                if (!SearchTaskUpdateFragment1.SERVICE_TYPE
                        .equals("TV")) {
                    listFragments.add(new InfrastructureFragment());
                }
                listFragments.add(new InfrastructureMoreFragment());
                if ("1".equals(infor.getIsKNSC())) {
                    listFragments.add(new ResolveComplainFragment());
                }
            }


        } else {
            // With no task info, the default pages are built, but addActionBar adds no tabs, so
            // the pages are reached only by swiping.
            if (!SearchTaskUpdateFragment1.SERVICE_TYPE.equals("TV")) {
                listFragments.add(new InfrastructureFragment());
            }
            listFragments.add(new InfrastructureMoreFragment());
        }

        return listFragments;
    }

    /**
     * The tab position is used directly as the page index, which relies on the tab list being an
     * in-order prefix of the page list.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // on tab selected
        // show respected fragment view

        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

}
