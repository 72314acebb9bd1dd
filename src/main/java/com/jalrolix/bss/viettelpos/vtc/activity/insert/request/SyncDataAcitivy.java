/*
 * Fetches the station list for the current staff member from a gateway web service, replaces the
 * local station table with it and lists station counts per province. onCreate starts
 * CallWSAsynTask with type "1". When the call succeeds and the gateway code is "0", that task
 * passes its RequestGatewayWS to CaculatorAsyncTask. CaculatorAsyncTask parses the reply, stores
 * each station, fills lstSyncData and drives a progress dialog whose value 100 attaches the list
 * adapter. The Done button closes the screen.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.jalrolix.bss.pos.SQLite.database.TechnicalStationDB;
import com.jalrolix.bss.pos.utils.SharePreferenceUtils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.SyncDataAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.TaskUpdateAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Station;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SyncData;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SyncDataAcitivy extends Activity implements OnClickListener {
	private ListView lvStationCodeSync;
	private Button btnDone;
	/**
	 * One entry per province code with its station count; created in CallWSAsynTask.onPostExecute
	 * just before CaculatorAsyncTask starts, and grown only by setTotalItem.
	 */
	private ArrayList<SyncData> lstSyncData;
	Activity mActivity;
	private TechnicalStationDB stationDB;
	private SimpleDateFormat sdf;
	private SharePreferenceUtils sharePreferenceUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sync_data_acitivy);
		lvStationCodeSync = (ListView) findViewById(R.id.lv_station_code_sync);
		btnDone = (Button) findViewById(R.id.btnDone);
		btnDone.setOnClickListener(this);
		mActivity = this;
		stationDB = new TechnicalStationDB(getBaseContext());
		sdf = new SimpleDateFormat("yyyyMMdd");
		sharePreferenceUtils = new SharePreferenceUtils(getBaseContext());

		new CallWSAsynTask().execute("1");
	}

	class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
		private RequestGatewayWS req;
		private ProgressDialog progress;
		private ArrayList<Station> lstStationCode;

		public CallWSAsynTask() {

			// Built in the constructor, so the blocking dialog shows as soon as the task object is
			// created, before execute runs.
			req = new RequestGatewayWS(mActivity);
			createDialog();
		}

		private void createDialog() {
			progress = new ProgressDialog(mActivity);
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(false);
			progress.setMessage(mActivity.getResources().getString(
					R.string.waitting));
			progress.show();
		}

		@Override
		protected void onProgressUpdate(Byte... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Integer doInBackground(String... params) {
			// 0 = no network, negative = call failed, positive = request type on success
			int result = 0;
			if (CommonActivity.isNetworkConnected(mActivity)) {
				// Only type 1 makes a call; with type 2, wsResult stays -1 and the result is -2,
				// which onPostExecute reports as a failed call.
				int type = Integer.parseInt(params[0]);
				int wsResult = -1;
				if (type == 1) {
					try {
						String wsdl = "https://ws-gateway.example/GatewayWS/GatewayWS?wsdl";

						String functionName = "getStationByTeam";
						req.addParam("staffId", MainActivity.staffId);
						req.addParam("account",TaskUpdateAdapter.ACCOUNT);
						String param = "staffId :  " + MainActivity.staffId
								+ ",account:" + TaskUpdateAdapter.ACCOUNT;
						String className = "CallWSAsynTask";
						String methodName = "doInBackground";
						wsResult = req.sendRequestWS(wsdl,
								functionName, className, methodName, param,
								mActivity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// For type 1 the result equals wsResult: an exception leaves -1, so the result is
				// -1.
				result = type * wsResult;
			}

			return result;

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (result > 0) {
				
				// A positive result is not enough: the gateway error code must also be "0" before
				// parsing; any other code shows the error description, or a generic web service
				// message when it is empty.
				String resultWs = req.getErrorCodeGW();
				if (resultWs != null && resultWs.equals("0")) {
					if (result == 1) {
						lstSyncData = new ArrayList<>();
						// Dismissed here because CaculatorAsyncTask opens its own horizontal
						// dialog in its constructor.
						progress.dismiss();
						new CaculatorAsyncTask(req).execute();
					}
				}
				else{
					progress.dismiss();
					String desc = req.getErrorDecription();
					if (desc != null && !desc.isEmpty()) {
						// error bussiness
						CommonActivity.createAlertDialog(
								mActivity,
								"[" + req.getErrorCodeGW() + "] " + desc,
								getResources().getString(R.string.app_name))
								.show();

					} else {
						// loi he thong
						desc = getResources().getString(
								R.string.errorCallWebervice);
						CommonActivity.createAlertDialog(
								mActivity,
								"[" + req.getErrorCodeGW() + "] " + desc,
								getResources().getString(R.string.app_name))
								.show();
					}
				}
			} else if (result == 0) {
				progress.dismiss();
				CommonActivity.createAlertDialog(
						mActivity,
						getResources().getString(
								R.string.errorNetworkAccess),
						getResources().getString(R.string.app_name)).show();
			} else {
				progress.dismiss();
				CommonActivity.createAlertDialog(
						mActivity,
						getResources().getString(
								R.string.errorCallWebervice),
						getResources().getString(R.string.app_name)).show();
			}

		}

	}

	private class CaculatorAsyncTask extends
			AsyncTask<Void, Integer, Void> {
		private ProgressDialog progress;
		float status = 0f;
		int total = 0;
		int index = 0;
		private RequestGatewayWS req;

		public CaculatorAsyncTask(RequestGatewayWS req) {
			this.req = req;
			createDialog();
		}

		private void createDialog() {
			progress = new ProgressDialog(mActivity);
			progress.setIndeterminate(false);
			progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progress.setCancelable(false);
			progress.setMax(100);
			progress.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			progress.setProgress(values[0]);
			// Only the value 100 attaches the adapter built from lstSyncData and closes the
			// dialog.
			if (values[0] == 100) {
				lvStationCodeSync.setAdapter(new SyncDataAdapter(
						lstSyncData, LayoutInflater.from(mActivity.getBaseContext())));
				progress.dismiss();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<Station> lst = req.parseXMLToListObject(
					"listStation", Station.class);
			total = lst.size();
			// The table is emptied before any insert, so it ends with only this reply's stations,
			// and stays empty for an empty reply.
			stationDB.deleteAllData();
			if (total > 0) {
				for (Station obj : lst) {
					index = index + 1;
					// For 3 stations status runs 33.33, 66.67, 100.0, cast to 33, 66, 100, so the
					// last station publishes 100.
					status = (float) index * 100f / total;
					SyncData sydata = new SyncData();
					sydata.setStation(obj);
					setTotalItem(obj);
					stationDB.insertStation(obj);
					publishProgress((int) status);
				}
			} else {
				// With no stations 100 is still published, so an empty adapter is set and the
				// dialog closes.
				publishProgress(100);
			}
			// Records the sync day as an integer in yyyyMMdd form.
			sharePreferenceUtils.putDate(Integer
					.valueOf(sdf.format(new Date())));
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnDone) {
			Intent intent = getIntent();
			if (intent != null) {
				// Result code 1000 is set only when the launching intent has "noti" true;
				// otherwise the screen just finishes.
				if (intent.getBooleanExtra("noti", false)) {
					setResult(1000);
					finish();
				} else {
					finish();
				}
			} else {
				finish();
			}
		}
	}

	/**
	 * Groups by province code: a match gets its count raised by one and returns true, otherwise a
	 * new entry with count 1 is appended and false returned. Codes A, B, A end as A=2, B=1.
	 */
	private boolean setTotalItem(Station st) {
		for (SyncData sd : lstSyncData) {
			if (sd.getStation().getProvinceCode()
					.equals(st.getProvinceCode())) {
				sd.setTotal(sd.getTotal() + 1);
				return true;
			}
		}
		lstSyncData.add(new SyncData(st, 1));
		return false;
	}
}
