package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrolix.bss.viettelpos.vtc.saveFilePolicy.ShowFilePolicyCommitmentFragment;
import com.jalrolix.bss.viettelpos.vtc.saveFilePolicy.ShowFilePolicyDiscountFragment;
import com.jalrolix.bss.viettelpos.vtc.saveFilePolicy.ShowFilePolicySalaryFragment;

/**
 * Pages of PolicyActivity, in the order of its tab icons: discount, commitment, salary policy.
 */
public class TabsPagerPolicyAdapter extends FragmentPagerAdapter {

    public TabsPagerPolicyAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        switch (index) {
            case 0:
                return new ShowFilePolicyDiscountFragment();
            case 1:
                return new ShowFilePolicyCommitmentFragment();
            default:
                return new ShowFilePolicySalaryFragment();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
