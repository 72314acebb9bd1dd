package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.CancelTaskFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.HistoryTaskFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.InfrastructureCancelTask;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.InfrastructureMoreCancelTask;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.ResolveComplainCancelTask;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;

/**
 * Pages of the task detail, in the order of CancelTaskActivity's tab icons: infrastructure, goods,
 * history, cancel, complaint. The last two exist only when the task can be deleted
 * (deleteTask "0").
 */
public class TabsPagerCancelAdapter extends FragmentPagerAdapter {

    public TabsPagerCancelAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        switch (index) {
            case 0:
                return new InfrastructureCancelTask();
            case 1:
                return new InfrastructureMoreCancelTask();
            case 2:
                return new HistoryTaskFragment();
            case 3:
                return new CancelTaskFragment();
            default:
                return new ResolveComplainCancelTask();
        }
    }

    @Override
    public int getCount() {
        return MainActivity.taskCancelDetail != null && "0".equals(MainActivity.taskCancelDetail.getDeleteTask()) ? 5 : 3;
    }
}
