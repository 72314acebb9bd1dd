/*
 * Supplies a FragmentPagerAdapter with the fragments it was given, one page per fragment in list
 * order.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.InfrastructureFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.InfrastructureMoreFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RevokeModemFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.TaskInfoFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.TimeFragment;

import java.util.ArrayList;
import java.util.List;

public class TabsPagerAdapter extends FragmentPagerAdapter {
	List<Fragment> lstTab;
	TaskInfoFragment taskInfoFragment;
	InfrastructureFragment infrastructureFragment;
	RevokeModemFragment revokeModemFragment;
	TimeFragment timeFragment;
	InfrastructureMoreFragment infrastructureMoreFragment;

	public TabsPagerAdapter(FragmentManager fm, List<Fragment> lst) {
		super(fm);
		// Copying the list means later changes to the caller's list do not change the pages or the
		// count.
		lstTab = new ArrayList<>();
		lstTab.addAll(lst);
	}

	@Override
	public Fragment getItem(int index) {
	    Log.d("item", "count: " + getCount());
        // An index at or past the end returns null instead of throwing; a negative index still
        // throws from the list.
        if (index >= getCount())
            return null;
	    return lstTab.get(index);
	}

	@Override
	public int getCount() {
		return lstTab.size();
	}
}
