/*
 * Hosts two swipeable tabs: the first builds a PaymentFragment and the second a
 * PaymentPrintFragment. A PagerSlidingTabStrip is linked to the pager and shows their titles.
 * While visible, it replaces the activity's action bar with a custom layout that has a title, a
 * back control that calls onBackPressed, and a home button that returns to the home fragment.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.payment;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.bluetooth.BluetoothDevice;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;

import java.util.ArrayList;

public class PaymentContainerFragment extends BaseFragment {

    private final static int REQUEST_ENABLE_BT = 100;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager mViewPager;

    private PagerAdapter mPagerAdapter;
    private ArrayList<BluetoothDevice> mDeviceList = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.fragment_payment_container;
    }

    @Override
    protected void initView(View v) {
        changeActionBar();
        tabStrip = (PagerSlidingTabStrip) v.findViewById(R.id.tabStrip);
        // Tabs stretch to share the strip's full width instead of keeping their natural size.
        tabStrip.setShouldExpand(true);
        mViewPager = (ViewPager) v.findViewById(R.id.viewPager);
    }

    @Override
    protected void init() {
        // The child fragment manager owns the pages, so they are nested under this fragment rather
        // than added to the activity.
        mPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // The strip must be linked after the pager has its adapter, because it reads the page
        // count and titles from that adapter.
        tabStrip.setViewPager(mViewPager);
    }

    private class FragmentPagerAdapter extends FragmentStatePagerAdapter {

        public FragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment mFragment = null;
            // Each call returns a new instance, since the state pager adapter may destroy pages
            // and ask again. Positions other than 0 and 1 get an empty Fragment.
            switch (i) {
                case 0:
                    mFragment = new PaymentFragment();
                    break;
                case 1:
                    mFragment = new PaymentPrintFragment();
                    break;
                default:
                    mFragment = new Fragment();
                    break;
            }
            return mFragment;
        }

        @Override
        public int getCount() {
            // Must match the cases handled in getItem and getPageTitle. Raising it without adding
            // cases shows blank pages with empty titles.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case 0:
                    title = getResources().getString(R.string.home_payment);
                    break;
                case 1:
                    title = getResources().getString(R.string.reprint);
                    break;
            }
            return title;
        }
    }

    private void changeActionBar() {
        android.app.ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);

        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        TextView tvAddress = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        // The address line of the shared action bar layout is hidden, leaving only the title.
        tvAddress.setVisibility(View.GONE);
        TextView tvTitle = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtNameActionbar);
        tvTitle.setText(getResources().getString(R.string.deleteDebitStr));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        relaBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        Button btnHome = (Button) actionBar.getCustomView()
                .findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(mActivity, false);
            }
        });
    }
}
