/*
 * Loads one task's infrastructure details from the gateway web service and shows them in a two-tab
 * pager whose tabs and pages stay in step. onCreate builds the action bar, copies the Intent
 * extras into public fields and wires the pager, the tabs and their listeners. It then creates
 * both image lists, asks the adapter to refresh once, and starts the background call. A successful
 * reply refills both lists, publishes its request object in req and asks the adapter to refresh
 * again, so anything reading these public fields sees empty lists and a null req until then.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.data.model.ImageTakePhoto;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ImageReponse;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.adapter.RequestFBBInformationAdapter;

import java.util.ArrayList;

public class RequestFBBInformation extends FragmentActivity implements ActionBar.TabListener {

	/**
	 * Static, so every instance shares it and it holds the value from the latest onCreate.
	 */
	public static String taskMngtId;
	public String account;
	public String cus_lon;
	public String cus_lat;
	public String infra_lon;
	public String infra_lat;
	private ViewPager viewPager;
	private ActionBar actionBar;
	private RequestFBBInformationAdapter mAdapter;
	public ArrayList<ImageTakePhoto> listImageInfra;
	public ArrayList<ImageTakePhoto> listImageGood;
	public String type;
	/**
	 * Null until a successful reply, then the request object that parsed that reply.
	 */
	public RequestGatewayWS req;
	private Activity act;
	// Tab titles
	private String[] lstTab = { "Customer", "Connector" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fbb_information);
		act = this;
		addActionBar();
		// An extra missing from the Intent leaves its field null; taskMngtId is sent as the web
		// call's parameter below.
		type = getIntent().getStringExtra("type");
		cus_lon = getIntent().getStringExtra("cus_lon");
		cus_lat = getIntent().getStringExtra("cus_lat");
		infra_lat = getIntent().getStringExtra("infra_lat");
		infra_lon = getIntent().getStringExtra("infra_lon");
		account = getIntent().getStringExtra("account");
		taskMngtId = getIntent().getStringExtra("taskMngtId");
		String idTask = getIntent().getStringExtra("id");
		// Initilization
		mAdapter = new RequestFBBInformationAdapter(getSupportFragmentManager(), RequestFBBInformation.this, idTask);

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(mAdapter);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Adding Tabs
		for (String s : lstTab) {
		    // Tabs are added in lstTab order, so position 0 is "Customer" and 1 is "Connector";
		    // tab and page positions are passed across unchanged, so the adapter's pages must
		    // follow the same order.
		    actionBar.addTab(actionBar.newTab().setText(s).setTabListener(this));
		}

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
		// The lists are created before the first refresh, so it sees empty lists rather than null.
		listImageGood = new ArrayList<>();
		listImageInfra = new ArrayList<>();
		updateTaskInfo();
		// "1" is the action code that doInBackground switches on; any other code yields a negative
		// result and the generic error dialog.
		new CallWSAsynTask().execute("1", taskMngtId);
	}

	private void updateTaskInfo() {
		mAdapter.updateTaskInfo();
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Selecting a tab moves the pager to the same position; a swipe goes the other way through
		// onPageSelected.
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	/**
	 * Puts a custom layout in the action bar: its back area calls onBackPressed on act, the title
	 * shows the information string and the address line is hidden.
	 */
	private void addActionBar() {
		actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_actionbar_channel);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);

		LinearLayout ln = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);

		ln.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.onBackPressed();
			}
		});

		TextView txtNameActionbar = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
		txtNameActionbar.setText(getString(R.string.information));

		TextView txtAddressActionbar = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
		txtAddressActionbar.setVisibility(View.GONE);
	}

	/**
	 * The Integer result encodes the outcome: 0 for no network, otherwise the action code times
	 * sendRequestWS's return, or minus the code for an unknown action.
	 */
	private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
		private RequestGatewayWS req = new RequestGatewayWS(act);

		private ProgressDialog progress = null;

		/**
		 * The dialog is shown from the constructor, so the task must be created on the UI thread;
		 * cancelling the dialog with back does not stop the task, and onPostExecute dismisses it
		 * on every path.
		 */
		public CallWSAsynTask() {
			progress = new ProgressDialog(act);
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(true);
			progress.setMessage(act.getResources().getString(R.string.waitting));
			progress.show();
		}

		@Override
		protected Integer doInBackground(String... arg0) {
			// arg0[0] is the action code and arg0[1] the task id; a non-numeric code throws here.
			int id = Integer.parseInt(arg0[0]);
			int result = 0;
			if (!CommonActivity.isNetworkConnected(act)) {
				return 0;
			}
			switch (id) {
			case 1:
				try {
					req.addParam("taskMngtId", arg0[1]);
					String value = "taskMngtId:" +  arg0[1];
					String wsCode = "getInfoInfraToView";
					// For action 1 the sign of sendRequestWS's return is kept: a return of 1 gives
					// result 1, which case 1 below handles, while an exception leaves result at 0.
					result = id * req
							.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", wsCode,
									"RequestFBBInfformation", "doInBackground", value, act);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			default:
				result = id * -1;
				break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result > 0) {
				String errCodeService = req.getErrorCodeGW();
				String errCode = req.getErrorCode();
				// The call went through, but both the gateway code and the service code must equal
				// "0" to count as success; null in either counts as failure.
				if (errCodeService == null || !errCodeService.equals("0") || errCode == null || !errCode.equals("0")) {
					// With no description a generic message is shown; for service code "3" the
					// dialog's button calls MainActivity.backToLogin; otherwise the description is
					// shown, each prefixed with the gateway code in brackets.
					String errDesc = req.getErrorDecription();
					if (errDesc == null || errDesc.isEmpty()) {
						CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name)).show();
					} else if ("3".equals(errCode)) {
						CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + errDesc, getResources().getString(R.string.app_name), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MainActivity.backToLogin(act);
							}
						}).show();
					} else {
						CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + errDesc, getResources().getString(R.string.app_name)).show();
					}
				} else {
					switch (result) {
					case 1:
						ArrayList<ImageReponse> listData = req.parseXMLToListObject("imageInfra", ImageReponse.class);
						// Each list is cleared before filling, so a repeated call replaces the
						// images rather than appending to them.
						listImageInfra.clear();
						for (int i = 0; i < listData.size(); i++) {
							ImageReponse object = listData.get(i);
							ImageTakePhoto image = new ImageTakePhoto(object.getImage(), object.getImageName(), object.getImageType(), object.getLat(), object.getLon());
							listImageInfra.add(image);
						}

						ArrayList<ImageReponse> listData1 = req.parseXMLToListObject("imageGood", ImageReponse.class);
						listImageGood.clear();
						for (int i = 0; i < listData1.size(); i++) {
							ImageReponse object = listData1.get(i);
							ImageTakePhoto image = new ImageTakePhoto(object.getImage(), object.getImageName(), object.getImageType(), object.getLat(), object.getLon());
							listImageGood.add(image);
						}
						// req is published only after both lists are filled, and the adapter
						// refresh follows so it sees all the new data together.
						RequestFBBInformation.this.req = req;
						mAdapter.updateTaskInfo();
						break;
					default:
						break;
					}
				}

			} else if (result == 0) {
				// Reached when the network check failed and also when the call threw, since both
				// leave result at 0.
				CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNetworkAccess), getResources().getString(R.string.app_name)).show();
			} else {
				// loi he thong
				CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name)).show();
			}
			// Dismissed after whichever dialog was shown, on all three branches.
			progress.dismiss();
		}
	}
}
