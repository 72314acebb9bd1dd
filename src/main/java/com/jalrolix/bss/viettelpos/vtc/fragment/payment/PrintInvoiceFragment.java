/*
 * Builds an invoice-printing screen with two swipeable tabs, the SC invoice page first and the MC
 * invoice page second, linked to a tab strip that stretches its tabs to fill the width. It swaps
 * the activity's action bar for a custom view titled with the print-invoice text. The back link in
 * that view acts as the back key, and its home button returns to the home fragment. initView also
 * refills the public static listSpinStatus with three status options.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.payment;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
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
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.utils.UIHelper;

import java.util.ArrayList;

public class PrintInvoiceFragment extends BaseFragment {

    private PagerSlidingTabStrip tabStripInvoice;
    private ViewPager vpgInvoice;
    private PagerAdapter mPagerAdapter;
    /**
     * Shared status choices: an empty code for the prompt, "1" for active and "0" for suspended.
     */
    public static ArrayList<SpinnerObject> listSpinStatus = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_print_invoice;
    }

    @Override
    protected void initView(View view) {
        changeActionBar();
        tabStripInvoice = (PagerSlidingTabStrip) view.findViewById(R.id.tabStripInvoice);
        tabStripInvoice.setShouldExpand(true);
        vpgInvoice = (ViewPager) view.findViewById(R.id.vpgInvoice);
        // Cleared first so that rebuilding the view does not add the three entries a second time.
        listSpinStatus.clear();
        listSpinStatus.add(new SpinnerObject("", mActivity.getString(R.string.tv_Choose_)));
        listSpinStatus.add(new SpinnerObject("1", mActivity.getString(R.string.tvActive)));
        listSpinStatus.add(new SpinnerObject("0", mActivity.getString(R.string.tvSuspended)));
        // Pages are managed by this fragment's child manager, so they live and die with this
        // fragment.
        mPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager());
        vpgInvoice.setAdapter(mPagerAdapter);
        tabStripInvoice.setViewPager(vpgInvoice);
    }

    private void changeActionBar() {
        // The activity must have an action bar, since it is used below without a null check.
        ActionBar mActionBar = getActivity().getActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout llBack = (LinearLayout) mActionBar.getCustomView().findViewById(R.id.relaBackHome);

        TextView txtAddressActionbar = (TextView) mActionBar.getCustomView().findViewById(
                R.id.txtAddressActionbar);
        // The address line is hidden, so only the name line carries the title.
        txtAddressActionbar.setVisibility(View.GONE);

        TextView txtNameActionbar = (TextView) mActionBar.getCustomView().findViewById(
                R.id.txtNameActionbar);

        txtNameActionbar.setText(mActivity.getString(R.string.print_invoice));
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        Button btnHome = (Button) mActionBar.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReplaceFragment.replaceFragmentToHome(mActivity, false);
            }
        });

    }

    @Override
    protected void init() {

    }

    @Override
    public void onDestroyView() {
        // Hide the keyboard before the view goes away so it does not stay open over the next
        // screen.
        UIHelper.hideKeyboard(mActivity);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * A state pager keeps only saved state for off-screen pages and recreates them through
     * getItem.
     */
    private class FragmentPagerAdapter extends FragmentStatePagerAdapter {

        public FragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Indexes must match getPageTitle. The default branches are not reached while getCount
            // returns 2.
            switch (i) {
                case 0:
                    return new InvoiceSCFragment();
                case 1:
                    return new InvoiceMCFragment();
                default:
                    return new Fragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return mActivity.getString(R.string.tvInvoiceSC);
                case 1:
                    return mActivity.getString(R.string.tvInvoiceMC);
                default:
                    return "";
            }
        }

        @Override
        public int getCount() {
            // Two pages, SC and MC, matching the cases in getItem and getPageTitle.
            return 2;
        }
    }
}
