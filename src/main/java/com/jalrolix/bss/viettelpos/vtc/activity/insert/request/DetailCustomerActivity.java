/*
 * Hosts a customer's information in two swipeable pages with matching action-bar tabs. onCreate
 * reads the customer, a latitude and longitude, and a flag from the starting intent. addActionBar
 * then builds the custom bar, gives the pager an adapter made from those values and adds the tabs.
 * Two listeners keep the selected tab and the shown page in step in both directions.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.CustomerInformationAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Customer;

public class DetailCustomerActivity extends FragmentActivity implements ActionBar.TabListener {

	private Activity act;
	private ActionBar actionBar;
	/**
	 * Static, so the value from the most recent intent stays readable by other classes after this
	 * activity closes; it is only overwritten when an intent is present.
	 */
	public static boolean fromListUnpaid = false;
	private ViewPager viewPager;
	private Customer selectedCustomer;
	private double mMyLat;
	private double mMyLon;

	private CustomerInformationAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			selectedCustomer = (Customer) intent.getSerializableExtra("DATA");
			// Missing coordinates default to 0, and the pager adapter receives them as they are.
			mMyLat = intent.getDoubleExtra("my_lat", 0);
			mMyLon = intent.getDoubleExtra("my_lon", 0);
			fromListUnpaid = intent.getBooleanExtra("from_list_unpaid", false);
		}
		setContentView(R.layout.customer_information_activity_layout);
		act = this;
		// Must follow setContentView, because addActionBar looks up the pager in the inflated
		// layout.
		addActionBar();
	}

	private void addActionBar() {

		actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_actionbar_channel);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);

		LinearLayout lnBack = (LinearLayout) actionBar.getCustomView()
				.findViewById(R.id.relaBackHome);
		lnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				act.onBackPressed();
			}
		});

		TextView txtNameActionbar = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtNameActionbar);
		txtNameActionbar
				.setText(getResources().getString(R.string.information));
		TextView address = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtAddressActionbar);
		address.setVisibility(View.GONE);
		viewPager = (ViewPager) findViewById(R.id.pager);
		mAdapter = new CustomerInformationAdapter(getSupportFragmentManager(),
				selectedCustomer, mMyLat, mMyLon);
		viewPager.setAdapter(mAdapter);
		// The tabs are added in page order, since onTabSelected uses a tab's position directly as
		// the page index.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Adding Tabs
		actionBar
				.addTab(actionBar
						.newTab()
						.setText(
								getResources().getString(R.string.customer_info))
						.setTabListener(this));
		actionBar.addTab(actionBar.newTab()
				.setText(getResources().getString(R.string.action_detail))
				.setTabListener(this));

		/**
		 * on swiping the viewpager make respective tab selected
		 * */
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// on changing the page
				// make respected tab selected
				actionBar.setSelectedNavigationItem(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	/**
	 * Paired with onPageSelected: a tab choice moves the pager, and a swipe selects the tab at the
	 * same position.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// on tab selected
		// show respected fragment view
		viewPager.setCurrentItem(tab.getPosition());

	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
