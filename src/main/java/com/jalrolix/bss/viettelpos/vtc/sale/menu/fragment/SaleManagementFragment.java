/*
 * Shows a grid of sales functions and opens the screen that matches a tapped entry. onCreateView
 * sets up the custom action bar, inflates the layout only on the first call, rebuilds the entry
 * list and binds it to the grid through GridMenuAdapter. It then asks the shared
 * CommonTimeoutManager whether the session has timed out and, if so, shows a dialog whose button
 * calls MainActivity.backToLogin. A tap is dispatched by the entry's key string to an activity
 * started with request code 999, or for VIEW_INFO to a replacement fragment. When such an activity
 * comes back with result code 999, the same kind of dialog leads back to login.
 */
package com.jalrolix.bss.viettelpos.vtc.sale.menu.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.pos.commons.CommonTimeoutManager;
import com.jalrolix.bss.pos.sale.action.main.NewSaleSalingActivity;
import com.jalrolix.bss.pos.sale.action.main.NewSaleSalingAddItemActivity;
import com.jalrolix.bss.pos.sale.action.main.SaleAnypayForRetailActivity;
import com.jalrolix.bss.pos.sale.action.main.SaleConfirmBillActivity;
import com.jalrolix.bss.pos.sale.action.main.SaleCreateBillActivity;
import com.jalrolix.bss.pos.sale.action.main.SaleExportTicketSearchActivity;
import com.jalrolix.bss.pos.sale.action.main.SaleSalingActivity;
import com.jalrolix.bss.pos.salemanagement.activities.ViewInfomation;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;
import com.jalrolix.bss.viettelpos.vtc.sale.adapter.GridMenuAdapter;

import java.util.ArrayList;

public class SaleManagementFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set on every checkTimeout call: true when the timeout manager reported a timeout at that
	 * moment, false otherwise.
	 */
	protected boolean isTimeout = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		Log.d("ManagerCustomerFragment", "onCreateView onResume");
		super.onResume();
	}

	/**
	 * Root view kept across onCreateView calls, so the layout is inflated only once; act is
	 * captured in that same first call and is what the dialogs and action bar listeners use.
	 */
	private View mView;
	private Activity act;
	private GridView grid;
	/**
	 * Menu entries in display order; onItemClick reads the entry at the tapped grid position, so
	 * this list must stay in the order the adapter was given.
	 */
	private ArrayList<Manager> arrayListManager;
	private GridMenuAdapter mAdapterManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("ManagerCustomerFragment", "onCreateView ManagerCustomerFragment");
		changeActionBar();
		if (mView == null) {
			mView = inflater.inflate(R.layout.layout_customer_management,
					container, false);
			act = getActivity();
		}
		grid = (GridView) mView.findViewById(R.id.gridView_cus);
		// A fresh list each time, because addManagerList only appends; reusing the old list would
		// show every entry twice after a second onCreateView.
		arrayListManager = new ArrayList<Manager>();
		addManagerList();
		// checkTimeout returns 9 on timeout and 0 otherwise, so any nonzero value means the
		// session has expired and the login dialog is shown over the newly built grid.
		int checkTimeout = checkTimeout(true);
		if (checkTimeout != 0) {
			timeOut();
		}
		return mView;
	}

	/**
	 * Shows an alert built from the sessionTimeOut and app_name strings; its button sends the user
	 * back to login. Uses act, which onCreateView sets before calling this.
	 */
	private void timeOut() {
		CommonActivity
				.createAlertDialog(
						act,
						act.getResources().getString(R.string.sessionTimeOut),
						act.getResources().getString(R.string.app_name),
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								MainActivity.backToLogin(act);
							}
						}).show();
	}

	/**
	 * Asks the CommonTimeoutManager singleton, passing isShowDialog through, and stores the answer
	 * in isTimeout. Example: the manager returns true, so isTimeout becomes true and 9 is
	 * returned; on false it becomes false and 0 is returned.
	 */
	protected int checkTimeout(boolean isShowDialog) {

		if (CommonTimeoutManager.getInstance().checkTimeout(isShowDialog)) {
			isTimeout = true;

			return 9;
		}
		isTimeout = false;
		return 0;

	}

	/**
	 * Replaces the action bar contents with layout_actionbar_channel, hides the address text and
	 * sets the title to mobile_goods_management. The back area calls act.onBackPressed and the
	 * home button returns to the home fragment. In onCreateView this runs before act is assigned,
	 * which works because the listeners read act only when clicked.
	 */
	private void changeActionBar() {
		ActionBar mActionBar = getActivity().getActionBar();
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setCustomView(R.layout.layout_actionbar_channel);
		LinearLayout mRelaBackHome = (LinearLayout) mActionBar.getCustomView()
				.findViewById(R.id.relaBackHome);
		TextView ttHomeTab = (TextView) mActionBar.getCustomView()
				.findViewById(R.id.txtAddressActionbar);
		TextView ttHomNamTab = (TextView) mActionBar.getCustomView()
				.findViewById(R.id.txtNameActionbar);
		ttHomeTab.setVisibility(View.GONE);
		ttHomNamTab.setText(getResources().getString(
				R.string.mobile_goods_management));
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mRelaBackHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				act.onBackPressed();
			}
		});

		Button btHome = (Button) mActionBar.getCustomView().findViewById(
				R.id.btnHome);
		btHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ReplaceFragment.replaceFragmentToHome(act, false);
			}
		});
		return;
	}

	/**
	 * The up/home item finishes the hosting activity; false is returned for every item, so the
	 * event is never reported as consumed here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().finish();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Applies the action bar setup again once the activity is created, before the superclass call.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d("ManagerCustomerFragment", "onActivityCreated");
		changeActionBar();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Appends nine entries, each with an icon, a label, an int value and a key; the key is what
	 * onItemClick matches, so a new entry needs a matching branch there. Must run after grid and
	 * arrayListManager are set, since it binds the adapter and registers this fragment as item
	 * listener.
	 */
	private void addManagerList() {
		arrayListManager.add(new Manager(R.drawable.icon_sale_consign,
				getResources().getString(R.string.sale_string_sale_consign),
				0, "SALE_CONSIGN"));
		arrayListManager.add(new Manager(R.drawable.icon_import_goods,
				getResources().getString(R.string.sale_string_import_goods), 1,
				"IMPORT_GOODS"));
		arrayListManager.add(new Manager(R.drawable.icon_channel_manager,
				getResources().getString(R.string.sale_string_sale_channel), 1,
				"SALE_CHANNEL"));
		arrayListManager.add(new Manager(R.drawable.icon_create_invoice,
				getResources().getString(R.string.sale_string_create_invoice),
				0, "CREATE_INVOICE"));
		arrayListManager.add(new Manager(R.drawable.icon_import_invoice,
				getResources().getString(R.string.sale_string_import_invoice),
				1, "IMPORT_INVOICE"));
		arrayListManager.add(new Manager(R.drawable.icon_sale_retail,
				getResources().getString(R.string.sale_string_sale_retail), 1,
				"SALE_RETAIL"));
		arrayListManager.add(new Manager(R.drawable.survey_infomation,
				getResources().getString(R.string.sale_string_view_info), 1,
				"VIEW_INFO"));
		arrayListManager.add(new Manager(R.drawable.icon_anypay_account,
				getResources().getString(R.string.sale_string_sale_anypay), 1,
				"SALE_ANYPAY"));
		arrayListManager.add(new Manager(R.drawable.icon_goods_update,
				getResources().getString(R.string.sale_string_retrieve_goods), 1,
				"RETRIEVE_GOODS"));

		// Gan gia tri va load data trong list Manager vao apdater
		mAdapterManager = new GridMenuAdapter(arrayListManager, getActivity());
		grid.setAdapter(mAdapterManager);
		grid.setOnItemClickListener(this);
	}

	/**
	 * Goes back when the clicked view is relaBackHome; any other view id is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relaBackHome:
			getActivity().onBackPressed();
			break;
		default:
			break;
		}

	}

	/**
	 * Maps the tapped position to its entry's key and launches the matching screen. Example:
	 * position 4 is IMPORT_INVOICE, which starts SaleConfirmBillActivity. SALE_CONSIGN and
	 * RETRIEVE_GOODS open the same SaleSalingActivity and differ only in the function extra,
	 * export versus retrieve. A key with no branch does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String ketMenuName = arrayListManager.get(position).getKeyMenuName();
		if (ketMenuName.equals("SALE_CONSIGN")) {
			Intent intent = new Intent(getActivity(), SaleSalingActivity.class);
			intent.putExtra("function", "export");
			startActivityForResult(intent, 999);
		} else if (ketMenuName.equals("IMPORT_GOODS")) {
			Intent intent = new Intent(getActivity(),
					SaleExportTicketSearchActivity.class);
			startActivityForResult(intent, 999);
		} else if (ketMenuName.equals("SALE_CHANNEL")) {
			Intent intent = new Intent(getActivity(),
					NewSaleSalingActivity.class);
			startActivityForResult(intent, 999);
		} else if (ketMenuName.equals("CREATE_INVOICE")) {
			Intent intent = new Intent(getActivity(),
					SaleCreateBillActivity.class);
			startActivityForResult(intent, 999);
		} else if (ketMenuName.equals("IMPORT_INVOICE")) {
			Intent intent = new Intent(getActivity(),
					SaleConfirmBillActivity.class);
			startActivityForResult(intent, 999);
		} else if (ketMenuName.equals("SALE_RETAIL")) {
			Intent intent = new Intent(getActivity(),
					NewSaleSalingAddItemActivity.class);
			intent.putExtra("function", "saleForRetail");
			startActivityForResult(intent, 999);
		} else if (ketMenuName.equals("VIEW_INFO")){
			// VIEW_INFO swaps in a fragment instead of starting an activity, so no result for it
			// reaches onActivityResult.
			ViewInfomation viewInfomation = new ViewInfomation();
			ReplaceFragment.replaceFragment(act, viewInfomation, false);
		} else if (ketMenuName.equals("SALE_ANYPAY")) {
			Intent intent = new Intent(getActivity(),
					SaleAnypayForRetailActivity.class);
			startActivityForResult(intent, 999);
		} else if (ketMenuName.equals("RETRIEVE_GOODS")) {
			Intent intent = new Intent(getActivity(), SaleSalingActivity.class);
			intent.putExtra("function", "retrieve");
			startActivityForResult(intent, 999);
		}

	}

	/**
	 * Only the pair request 999 and result 999 shows the timeout dialog; results such as RESULT_OK
	 * or RESULT_CANCELED, or other request codes, are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 999 && resultCode == 999) {
			CommonActivity.createAlertDialog(
					act,
					act.getResources().getString(
							R.string.sessionTimeOut),
					act.getResources().getString(R.string.app_name),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MainActivity.backToLogin(act);
						}
					}).show();
		}

	}
}
