package com.jalrolix.bss.viettelpos.vtc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A pager page that does its work only once it is both created and shown: doWorkOnVisible runs
 * the first time the page is visible with its view in place.
 */
public abstract class BaseFragmentPager extends Fragment {

    private boolean viewCreated;
    private boolean workDone;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        workDone = false;
        checkVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    private void checkVisible() {
        if (viewCreated && !workDone && getUserVisibleHint()) {
            workDone = true;
            doWorkOnVisible();
        }
    }

    protected void doWorkOnVisible() {
    }
}
