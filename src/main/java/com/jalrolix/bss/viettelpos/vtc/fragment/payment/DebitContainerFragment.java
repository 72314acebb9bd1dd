/*
 * Shows a two-page pager of debit screens, a view page at index 0 and a history page at index 1,
 * with a tab bar whose kind depends on the platform level. On Lollipop and above, initView finds a
 * TabLayout and init fills it with custom tab views, then links tab selection and page selection
 * both ways. Below Lollipop a PagerSlidingTabStrip is bound straight to the pager. init relies on
 * the pager and tab widgets that initView looks up. Selecting the history page, by tab or by
 * swipe, restyles both tabs and asks the history fragment to load its data.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.payment;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.TabLayout;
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

public class DebitContainerFragment extends BaseFragment {
	private Context mContext;
	
	private PagerAdapter mPagerAdapter;
	
	private DebitHistoryFragment mDebitHistoryFragment;
	private DebitViewFragment mDebitViewFragment;
	private ViewPager mViewPager;
	private TabLayout mTabLayout;
	private PagerSlidingTabStrip mTabStrip;
	@Override
	protected int getLayout() {
		// Both layouts must hold a tab_view, but it is cast to TabLayout or PagerSlidingTabStrip
		// by the same version check in initView and init, so all three checks must stay in step.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
			return R.layout.fragment_debit_container;
		}
		else 
			return R.layout.fragment_debit_container_android_4;
	}

	@Override
    protected void initView(View v) {
		changeActionBar();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			mTabLayout = (TabLayout)v.findViewById(R.id.tab_view);
		}
		else {
			mTabStrip = (PagerSlidingTabStrip) v.findViewById(R.id.tab_view);
			// Lets the tabs stretch across the strip's width.
			mTabStrip.setShouldExpand(true);
		}
		mViewPager = (ViewPager)v.findViewById(R.id.viewPager);
	}

	@Override
	protected void init() {
		mContext = getActivity();		
		
		// This is the private subclass of FragmentStatePagerAdapter declared below, which hands
		// back the two page fields set just after; the child fragment manager keeps those pages
		// nested inside this fragment.
		mPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		
		mDebitHistoryFragment = new DebitHistoryFragment();
		mDebitViewFragment = new DebitViewFragment(mContext);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			// The two tabs are added and tab 0 is selected before any listener is attached, so
			// this first selection does not move the pager.
			initTabView();
			mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					// A tab's position is its page index, matching the adapter's order of view
					// then history.
					mViewPager.setCurrentItem(tab.getPosition());					
				}
	
				@Override
				public void onTabUnselected(TabLayout.Tab tab) {
	
				}
	
				@Override
				public void onTabReselected(TabLayout.Tab tab) {
	
				}
			});
			
			mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	
				}
	
				@Override
				public void onPageSelected(int position) {
					// A swipe restyles the tabs; updateTabSelected calls select() on the new tab,
					// which fires onTabSelected and sets the pager to the page it already shows.
					updateTabSelected(position);
					
				}
	
				@Override
				public void onPageScrollStateChanged(int state) {
	
				}
			});
		}
		else{
			// Here the strip takes its labels from getPageTitle, and page changes run no restyling
			// and no history load.
			mTabStrip.setViewPager(mViewPager);
		}
	}

	private void initTabView(){
		// The order of these calls sets the tab indices that the adapter, updateTabSelected and
		// removeTabSelected all rely on.
		addTab(mContext.getResources().getString(R.string.string_view), R.drawable.ic_view);
		addTab(mContext.getResources().getString(R.string.string_history), R.drawable.icon_history);
		updateTabSelected(0);
	}
	
	/**
	 * The custom_tab_view layout must contain tvTitle and img_icon, which later styling looks up
	 * on each tab.
	 */
	private void addTab(String title, int drawableID){
		TabLayout.Tab tab = mTabLayout.newTab();
		tab.setCustomView(R.layout.custom_tab_view);
		((TextView)tab.getCustomView().findViewById(R.id.tvTitle)).setText(title);
		// updateTabSelected(0) in initTabView replaces this icon right away with the drawables set
		// in removeTabSelected and updateTabSelected.
		tab.getCustomView().findViewById(R.id.img_icon).setBackground(mContext.getResources().getDrawable(drawableID));
		mTabLayout.addTab(tab);
	}
	
	private class FragmentPagerAdapter extends FragmentStatePagerAdapter {

		public FragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The same two instances come back on every call; getCount caps positions at 2, so the
			// empty Fragment is only reached outside that range.
			switch (position){
				case 0 :
					return mDebitViewFragment;
				case 1 :
					return mDebitHistoryFragment;
				default :
					return new Fragment();
			}
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position){
				case 0 :
					// Used as tab labels by the strip below Lollipop; the TabLayout path sets its
					// own titles in addTab.
					return getResources().getString(R.string.string_view);
				case 1 :
					return getResources().getString(R.string.string_history);
				default :
					return "";
			}
		}
	}
	
	/**
	 * Resets both tabs to gray, then highlights tab idx in green with its selected icon; for idx 1
	 * it also calls loadData, so the history is reloaded every time page 1 becomes selected.
	 */
	private void updateTabSelected(final int idx){
		removeTabSelected();
		mTabLayout.getTabAt(idx).select();
		((TextView) mTabLayout.getTabAt(idx).getCustomView().findViewById(R.id.tvTitle)).setTextColor(mContext.getResources().getColor(R.color.green_dark));

		switch (idx){
			case 0 :
				mTabLayout.getTabAt(idx).getCustomView().findViewById(R.id.img_icon).setBackground(mContext.getResources().getDrawable(R.drawable.ic_debit_tab_select));
				break;
			case 1 :
				mTabLayout.getTabAt(idx).getCustomView().findViewById(R.id.img_icon).setBackground(mContext.getResources().getDrawable(R.drawable.icon_history_selected));
				mDebitHistoryFragment.loadData();
				break;
		}
	}
	
	
	/**
	 * Assumes both tabs already exist, which holds because the first call comes from initTabView
	 * after both addTab calls.
	 */
	private void removeTabSelected(){
		TabLayout.Tab tab1 = mTabLayout.getTabAt(0);
		TabLayout.Tab tab2 = mTabLayout.getTabAt(1);
		

		((TextView) tab1.getCustomView().findViewById(R.id.tvTitle)).setTextColor(mContext.getResources().getColor(R.color.dark_gray));
		((TextView) tab2.getCustomView().findViewById(R.id.tvTitle)).setTextColor(mContext.getResources().getColor(R.color.dark_gray));
		
		tab1.getCustomView().findViewById(R.id.img_icon).setBackground(mContext.getResources().getDrawable(R.drawable.ic_debit_tab));
		tab2.getCustomView().findViewById(R.id.img_icon).setBackground(mContext.getResources().getDrawable(R.drawable.icon_history));
	}
	
	private void changeActionBar() {

		// Replaces the platform action bar's content with a custom layout whose address line is
		// hidden and whose title is set to the debit string.
		ActionBar actionBar = getActivity().getActionBar();

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_actionbar_channel);
		LinearLayout layoutBack = (LinearLayout) actionBar.getCustomView()
				.findViewById(R.id.relaBackHome);
		TextView txtAddress = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtAddressActionbar);
		txtAddress.setVisibility(View.GONE);
		TextView txtNameActionBar = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtNameActionbar);
		txtNameActionBar.setText(getResources().getString(
				R.string.string_debit));

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		layoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back area acts like the device back key.
				mActivity.onBackPressed();
			}
		});

		((Button) actionBar.getCustomView().findViewById(R.id.btnHome))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The home button goes to the home screen through ReplaceFragment.
						ReplaceFragment.replaceFragmentToHome(mActivity, false);
					}
				});
	}
}
