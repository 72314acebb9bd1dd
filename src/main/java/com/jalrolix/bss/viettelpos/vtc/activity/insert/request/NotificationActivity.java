/*
 * Shows the user's notification log in a vertical list and, when an entry is tapped, hands the
 * chosen action back to the calling activity as a result code plus shared preference flags.
 * onCreate builds the action bar and the list, then starts CallWSAsynTask to fetch the log for
 * MainActivity.staffId. While that fetch runs, it resets MainActivity.new_notifi and clears the
 * four click-flag preference files. When the task finishes on the UI thread, a successful reply is
 * parsed into Notification objects and given to fillRecyclerViewResult, which installs the adapter
 * and the tap handler; each failure path shows an alert instead. A tap on a recognised action
 * writes "OK" and the account into the matching preference file, sets result 100, 101 or 102 with
 * the entry's alias, and finishes.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.pos.SQLite.database.TechnicalStationDB;
import com.jalrolix.bss.pos.utils.SharePreferenceUtils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.NotificationAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Notification;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends FragmentActivity {
	private Activity act;
	private SharePreferenceUtils sharedPreferences;
	private TechnicalStationDB stationDB;

	private RecyclerView recyclerviewNoti;
	private NotificationAdapter adapter;

	private Button btnNo;
	private Button btnAsync;

	LinearLayoutManager linearLayoutManager;
	boolean loading = false;
	/**
	 * Holds the account read from the last tapped notification's request JSON; it stays empty
	 * until a tap parses one.
	 */
	private String account = "";

	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		setContentView(R.layout.activity_notification);

		addActionBar();

		recyclerviewNoti = (RecyclerView) findViewById(R.id.recyclerviewNoti);

		linearLayoutManager = new LinearLayoutManager(act);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		recyclerviewNoti.setLayoutManager(linearLayoutManager);

		// The fetch runs asynchronously, so the preference clearing below happens before the list
		// arrives, not after it.
		loadTask();

		// Xóa sharePer
		MainActivity.new_notifi = 0;
		// Each click-flag file is cleared with a synchronous commit(), so a flag left by an
		// earlier visit cannot carry into this one; the tap handler and the back button write to
		// the same files.
		SharedPreferences numCheckUpdate = act
				.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_NOTI_UPDATE, MODE_PRIVATE);
		SharedPreferences.Editor editorCheckUpdate = numCheckUpdate.edit();
		editorCheckUpdate.clear();
		editorCheckUpdate.commit();

		SharedPreferences numRequestConfigUpdate = act
				.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_REQUEST_CONFIG, MODE_PRIVATE);
		SharedPreferences.Editor editorRequestConfigUpdate = numRequestConfigUpdate.edit();
		editorRequestConfigUpdate.clear();
		editorRequestConfigUpdate.commit();

		SharedPreferences numCheckClickNoti = act
				.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_NOTI, MODE_PRIVATE);
		SharedPreferences.Editor editorCheckClickNoti = numCheckClickNoti.edit();
		editorCheckClickNoti.clear();
		editorCheckClickNoti.commit();

		SharedPreferences clickAssignTaskForTeam = act
				.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_KEY_CLICK_ASSIGN_TASK_FOR_TEAM,
						MODE_PRIVATE);
		SharedPreferences.Editor editorTakePartInCompetitionNoti = clickAssignTaskForTeam.edit();
		editorTakePartInCompetitionNoti.clear();
		editorTakePartInCompetitionNoti.commit();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Replaces any previous adapter with one over lstResult; the list is captured as final so the
	 * tap handler can look up the tapped entry by its adapter position.
	 */
	private void fillRecyclerViewResult(final ArrayList<Notification> lstResult) {
		adapter = new NotificationAdapter(act, lstResult);
		recyclerviewNoti.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		adapter.setOnItemClickListener(new NotificationAdapter.OnItemClickListener() {
			@Override
			public void setOnItemClickListener(View view, int position) {
				Log.d("setOnItemClick", lstResult.get(position).toString());

				// An entry with no request payload cannot be routed, so it only shows an error
				// alert and the activity stays open.
				if (lstResult.get(position).getRequest() != null) {
					try {
						// The payload must be JSON with string fields "account" and "actionType";
						// if either is missing, getString throws JSONException, which is only
						// logged, so the tap does nothing further from that point.
						JSONObject jsonObject = new JSONObject(lstResult.get(position).getRequest());
						account = jsonObject.getString("account");

						// The general click flag is cleared on every parsed tap, before the action
						// type is checked, even when the type matches none of the branches below.
						SharedPreferences numClickNoti = act
								.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_NOTI, MODE_PRIVATE);
						SharedPreferences.Editor editorClickNoti = numClickNoti.edit();
						editorClickNoti.clear();
						editorClickNoti.commit();

						String actionType = jsonObject.getString("actionType");

						// The three checks compare against distinct strings, so at most one branch
						// runs; each branch saves its flag with apply(), which writes in the
						// background, then returns its own result code with the entry's alias and
						// finishes.
						if (actionType.equalsIgnoreCase("UPDATE_TASK")) {
							SharedPreferences numUpdateNoti = act.getSharedPreferences(
									MainActivity.SHAREPREFERENCES_CLICK_NOTI_UPDATE, MODE_PRIVATE);
							SharedPreferences.Editor editorUpdateNoti = numUpdateNoti.edit();
							editorUpdateNoti.putString(MainActivity.KEY_SHAREPREFERCES_CHECK, "OK");
							editorUpdateNoti.putString(MainActivity.KEY_ACCOUNT_CLICK_NOTI,
									jsonObject.getString("account"));
							editorUpdateNoti.apply();

							setResult(100, new Intent().putExtra("data", lstResult.get(position).getAlias()));
							act.finish();
						}

						if (actionType.equalsIgnoreCase("ASSIGN_TASK_FOR_TEAM")) {

							// The team-assignment route is taken only when the user's menu rights
							// string contains ">ASSIGN_TASK_MANAGEMENT<"; otherwise an alert is
							// shown and no flag, result or finish happens.
							if (MainActivity.lstMenuVSA
									.contains(">ASSIGN_TASK_MANAGEMENT<")) {
								SharedPreferences numUpdateNoti = act.getSharedPreferences(
										MainActivity.SHAREPREFERENCES_CLICK_KEY_CLICK_ASSIGN_TASK_FOR_TEAM,
										MODE_PRIVATE);
								SharedPreferences.Editor editorUpdateNoti = numUpdateNoti.edit();
								editorUpdateNoti.putString(MainActivity.KEY_SHAREPREFERCES_CHECK, "OK");
								editorUpdateNoti.putString(MainActivity.KEY_ACCOUNT_CLICK_NOTI,
										jsonObject.getString("account"));
								editorUpdateNoti.apply();

								setResult(102, new Intent().putExtra("data", lstResult.get(position).getAlias()));
								act.finish();

							} else {

								CommonActivity.createAlertDialog(act,
										getResources()
												.getString(R.string.not_permission_assign),
										getResources().getString(R.string.notification)).show();

							}

						}

						// Result code 101 sits between UPDATE_TASK's 100 and
						// ASSIGN_TASK_FOR_TEAM's 102, so the caller can tell the three routes
						// apart.
						if (actionType.equalsIgnoreCase("REQUEST_CONFIG")) {
							SharedPreferences numUpdateNoti = act
									.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_REQUEST_CONFIG, MODE_PRIVATE);
							SharedPreferences.Editor editorUpdateNoti = numUpdateNoti.edit();
							editorUpdateNoti.putString(MainActivity.KEY_SHAREPREFERCES_CHECK, "OK");
							editorUpdateNoti.putString(MainActivity.KEY_ACCOUNT_CLICK_NOTI,
									jsonObject.getString("account"));
							editorUpdateNoti.apply();

							setResult(101, new Intent().putExtra("data", lstResult.get(position).getAlias()));
							act.finish();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					CommonActivity.createAlertDialog(act,
							getResources().getString(R.string.title_error_click_notif),
							getResources().getString(R.string.app_name)).show();
				}
			}
		});
	}

	/**
	 * Always passes mode "1", the only mode doInBackground sends a request for; creating the task
	 * shows the progress dialog at once on the calling thread.
	 */
	public void loadTask() {
		new CallWSAsynTask().execute("1");
	}

	/**
	 * Add Action Bar Custom
	 */
	private void addActionBar() {
		actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_actionbar_channel);

		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		LinearLayout btnBackLayout = (LinearLayout) actionBar
				.getCustomView()
				.findViewById(R.id.relaBackHome);
		btnBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the general click flag is cleared here; the three route-specific files were
				// already emptied in onCreate.
				SharedPreferences numCheckClickNoti = act
						.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_NOTI, MODE_PRIVATE);
				SharedPreferences.Editor editorCheckClickNoti = numCheckClickNoti.edit();
				editorCheckClickNoti.clear();
				editorCheckClickNoti.commit();
				// RESULT_CANCELED with empty "data" tells the caller that no notification was
				// chosen.
				setResult(RESULT_CANCELED, new Intent().putExtra("data", ""));
				act.finish();
			}
		});

		TextView txtTitle = (TextView) actionBar
				.getCustomView()
				.findViewById(R.id.txtNameActionbar);
		txtTitle.setText(getString(R.string.title_notification));

		TextView txtAddress = (TextView) actionBar
				.getCustomView()
				.findViewById(R.id.txtAddressActionbar);
		txtAddress.setVisibility(View.GONE);
	}

	/**
	 * Fetches the notification log off the UI thread and reports the outcome as an integer: 0 for
	 * no network or an exception before the key is computed, otherwise keyBBGN multiplied by the
	 * request's return value.
	 */
	private class CallWSAsynTask extends
			AsyncTask<String, Byte, Integer> {

		/**
		 * Created with the task, so the parameters added in doInBackground and the reply they
		 * produce stay on this object for onPostExecute to read.
		 */
		private RequestGatewayWS request = new RequestGatewayWS(act);
		private ProgressDialog progress = new ProgressDialog(act);

		/**
		 * The dialog is shown in the constructor, so the task must be built on the UI thread; back
		 * can cancel it, but a touch outside cannot.
		 */
		public CallWSAsynTask() {
			super();
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(true);
			progress.setMessage(act.getResources().getString(R.string.waitting));
			progress.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			int key = 0;
			if (CommonActivity.isNetworkConnected(act)) {
				int keyResult = -1;
				// Example: with params[0] "1" and a request that returns 1, key becomes 1 × 1 = 1,
				// the only value onPostExecute turns into a list; any other mode leaves keyResult
				// at -1, giving a negative key.
				int keyBBGN = Integer.parseInt(params[0]);
				try {
						if (keyBBGN == 1){

							request.addParam("staffId", MainActivity.staffId);

							keyResult = request.sendRequestWSLog("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getNotificationLog");
						}

					key = keyBBGN * keyResult;

				} catch (Exception e) {
					e.printStackTrace();
					return key;
				}
			}
			return key;

		}

		@Override
		protected void onPostExecute(Integer result) {

			super.onPostExecute(result);

			// A positive result still needs both the gateway code and the service code to be "0"
			// before the reply is parsed; a service code of "3" gives a dialog whose button sends
			// the user back to login.
			if (result > 0) {
				String erroCode = request.getErrorCodeGW();
				String errorCode = request.getErrorCode();
				if (erroCode != null && erroCode.equals("0")) {
					if (errorCode != null && errorCode.equals("0")) {
						if (result == 1) {
							loading = false;
							Log.d("onPostExecute: ", request.getResultXML());
							// Parses the "listNotificationLog" elements of the reply into
							// Notification objects and hands them to the list.
							final ArrayList<Notification> lstResult = request.parseXMLToListObject("listNotificationLog", Notification.class);
							fillRecyclerViewResult(lstResult);
						}
					} else {
						String description = request.getErrorDecription();
						if (description != null && !description.isEmpty()) {
							if("3".equals(errorCode)){
								CommonActivity.createAlertDialog(act,
										"[" + request.getErrorCodeGW() + "] " + description,
										getResources().getString(R.string.app_name),
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												MainActivity.backToLogin(act);
											}
										}).show();
							}else {
								CommonActivity.createAlertDialog(act,
										"[" + request.getErrorCodeGW() + "] " + description,
										getResources().getString(R.string.app_name)).show();
							}
						} else {
							CommonActivity
									.createAlertDialog(
											act,
											"[" + request.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice),
											getResources().getString(R.string.app_name)).show();
						}

					}
				} else {
					// Gateway failures are handled like service failures: the description,
					// prefixed with the gateway code in brackets, is shown, and service code "3"
					// adds the return-to-login action.
					String description = request.getErrorDecription();
					if (description != null && !description.isEmpty()) {
						if ("3".equals(errorCode)){
							CommonActivity.createAlertDialog(act,
									"[" + request.getErrorCodeGW() + "] " + description,
									getResources().getString(R.string.app_name),
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											MainActivity.backToLogin(act);
										}
									}).show();
						} else {
							CommonActivity.createAlertDialog(act,
									"[" + request.getErrorCodeGW() + "] " + description,
									getResources().getString(R.string.app_name)).show();
						}
					} else {
						CommonActivity
								.createAlertDialog(
										act,
										"[" + request.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice),
										getResources().getString(R.string.app_name)).show();
					}
				}

			} else {
				// Zero means doInBackground found no network or threw early; a negative value
				// means the call itself failed.
				if (result == 0) {
					CommonActivity.createAlertDialog(act,
							getResources().getString(R.string.errorNetworkAccess),
							getResources().getString(R.string.app_name)).show();
				} else {
					CommonActivity.createAlertDialog(act,
							getResources().getString(R.string.errorCallWebervice),
							getResources().getString(R.string.app_name)).show();
				}
			}
			// Dismissed on every path through this method, after any alert has been created.
			progress.dismiss();
		}

	}
}
