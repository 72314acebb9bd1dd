/*
 * Hosts a ViewPager of fragments from TabsPagerCancelAdapter under a custom action bar that has a
 * back area and a title. Action bar tabs and pager pages are kept in step both ways: selecting a
 * tab moves the pager, and swiping the pager selects the matching tab. The number of tabs depends
 * on MainActivity.taskCancelDetail, which must be set before this activity starts, otherwise no
 * tabs are added. The tab icons come from one of two arrays, so a tab's position in its array is
 * the pager page it opens.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.TabsPagerCancelAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;

public class CancelTaskActivity extends FragmentActivity implements
		ActionBar.TabListener {

	private ViewPager viewPager;
	private ActionBar actionBar;
	private TabsPagerCancelAdapter mAdapter;
	private Activity act;
	private DrawerLayout mDrawerLayout;
	public int mPositionMenu;
	/**
	 * Five icons, used when getDeleteTask() returns "0"; the index of each icon is the page index
	 * of its tab.
	 */
	private int[] lstIconFull = new int[] {

			R.drawable.icon_infrastructure_update,
			R.drawable.icon_goods_update, R.drawable.icon_time_update,
			R.drawable.icon_cancel_task, R.drawable.icon_resolve_complain_update, };

	/**
	 * The first three icons of the full set, used for every other getDeleteTask() value.
	 */
	private int[] lstIcon = new int[] { R.drawable.icon_infrastructure_update,
			R.drawable.icon_goods_update, R.drawable.icon_time_update };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_task_activity_layout);

		act = this;

		addActionBar();
	}

	private void addActionBar() {

		actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_actionbar_channel);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		LinearLayout rela_back_home = (LinearLayout) actionBar
				.getCustomView().findViewById(R.id.relaBackHome);
		rela_back_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The back area in the custom action bar behaves like the system back button.
				act.onBackPressed();
			}
		});

		TextView txtTitle = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtNameActionbar);
		txtTitle.setText(getString(R.string.searchTaskStr));
		TextView txtAddress = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtAddressActionbar);
		txtAddress.setVisibility(View.GONE);

		viewPager = (ViewPager) findViewById(R.id.pager);
		mAdapter = new TabsPagerCancelAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);

		// In tab navigation mode the tab bar is shown, and tab positions map one to one onto pager
		// page indexes.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

			// Tasks that are not deletable get only the first three tabs
			if (MainActivity.taskCancelDetail != null) {
				if (!("0".equals(MainActivity.taskCancelDetail
						.getDeleteTask()))) {
					for (int tab_name : lstIcon) {
						actionBar.addTab(actionBar.newTab().setIcon(tab_name)
								.setTabListener(this));
					}
				} else {
					for (int tab_name : lstIconFull) {
						actionBar.addTab(actionBar.newTab().setIcon(tab_name)
								.setTabListener(this));
					}
				}
			}

			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Keeps the highlighted tab in step with a swipe; onTabSelected then sets the
					// pager to the page it already shows.
					actionBar.setSelectedNavigationItem(position);

				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
		// Tab position is used directly as the page index, so the tab order must match the
		// adapter's page order.
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {

	}

	@Override
	public void onBackPressed() {
			super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// The settings item is consumed here and does nothing further; all other items go to the
		// default handling.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
