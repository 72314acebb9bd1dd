package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.SalaryInfoFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.SalaryPreviousInfoFragment;

/**
 * Pages of SalaryActivity, in the order of its tab icons: this period's salary, then the previous
 * period's.
 */
public class TabsPagerSalaryAdapter extends FragmentPagerAdapter {

    public TabsPagerSalaryAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        if (index == 0) {
            return new SalaryInfoFragment();
        }
        return new SalaryPreviousInfoFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
