/*
 * Supplies the two pages of a pager: position 0 gets a fragment built with mode 0, and every other
 * position gets one with mode 1, both for the same act and id. Each fragment is made on first
 * request and then kept, and updateTaskInfo forwards only to pages already created.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.RequestFBBInformation;
import com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.RequestFBBInformationFragment;

public class RequestFBBInformationAdapter extends FragmentPagerAdapter {
    RequestFBBInformation act;
    String id;

    public RequestFBBInformationAdapter(FragmentManager fm, RequestFBBInformation act, String id) {
        super(fm);
        this.act = act;
        this.id = id;
    }

    /**
     * Cached pages; each stays null until getItem first asks for its position.
     */
    RequestFBBInformationFragment f1, f2;

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (f1 == null) {
                    f1 = new RequestFBBInformationFragment(act, 0, id);
                }
                return f1;
            default:
                if (f2 == null) {
                    f2 = new RequestFBBInformationFragment(act, 1, id);
                }
                return f2;
        }


    }

    public void updateTaskInfo( ) {
        if (f1 != null) {
            f1.updateTaskInfo();
        }
        if (f2 != null) {
            f2.updateTaskInfo();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
