/*
 * Shows a list of percentage-of-target figures for the current user on the day passed in the
 * launching intent. onCreate inflates the layout and starts a background task that calls the
 * gateway through getArrayListBocDataObject. That method stores a successful result in the shared
 * arrBocData field. Back on the UI thread, the task binds that field to the list through an
 * adapter and shows an empty-data text when the field holds no items.
 */
package com.jalrolix.bss.pos.boc.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrolix.bss.pos.boc.adapter.BocListTasksPercentDataAdapter;
import com.jalrolix.bss.pos.boc.object.BocDataObject;
import com.jalrolix.bss.pos.boc.parseXML.BocDataHandler;
import com.jalrolix.bss.pos.boc.rawdata.BocDataTasksPercentRawData;
import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.commons.CommonInput;
import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.instance.POSUser;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.ArrayList;

public class BocTasksPercentActivity extends CommonActivity {
	final static int PROGRESS_ID = 0;
	
	/**
	 * Starts as an empty list and is replaced only after a fully successful reply, so a gateway
	 * error or an exception leaves it empty and the screen shows the empty-data message.
	 */
	ArrayList<BocDataObject> arrBocData = new ArrayList<BocDataObject>();
	BocListTasksPercentDataAdapter adapter;
	ListView list;
	TextView txtEmptyData;
	
	final static String CHECKVERSION = "check";
	final static String RESULT = "result";
	final static int ACTION_LOAD_DATA_BOC = 1;
	final static String EX = "exception";
	
	final static String PROG_ID = "progress_id";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boc_tasks_percent);
		txtEmptyData = (TextView) findViewById(R.id.txtEmptyData);
		list = (ListView) findViewById(R.id.listTasksPercent);
		
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// fills arrBocData as a side effect, off the UI thread
				getArrayListBocDataObject();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// onPostExecute runs on the UI thread after doInBackground finishes, so it reads
				// the field the background call has just set; the method's return value is
				// ignored.
				adapter = new BocListTasksPercentDataAdapter(BocTasksPercentActivity.this, arrBocData);
				list.setAdapter(adapter);
				if(arrBocData.size() == 0)
					txtEmptyData.setText(getResources().getString(R.string.emptyData));
			}
		}.execute();
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});				
	}
	
	/**
	 * Builds a gateway request from the "day" intent extra and the upper-cased user code, sends
	 * it, and parses the reply in two layers. The gateway envelope must report error "0", then the
	 * inner payload must report error code "0"; only then is arrBocData replaced. On either error
	 * it returns a new empty list without touching the field.
	 */
	public ArrayList<BocDataObject> getArrayListBocDataObject() {

		try {
			CommonInput input = new CommonInput();
			BocDataObject bocData = new BocDataObject();
			Bundle extras = getIntent().getExtras();
			// getExtras() must not be null and must carry "day"; otherwise the exception is caught
			// below and the list stays empty.
			String day = extras.getString("day");
			Log.d("day :", "Day in intent:" + day);
			String user = POSUser.getInstance(null, null).getUser();
			user = user.toUpperCase();
			bocData.setStaffCode(user);
			bocData.setDay(day);
			input.addValidateGateway("username",
					"1dd54a3a8a09bd77c380604c3d4a06d4");
			input.addValidateGateway("password",
					"00d1fb1ab0c4d66af7d5f797cbcb600d");
			String functionKey = getResources().getString(
					R.string.pos_getListTargetsPercent);
			input.addValidateGateway("wscode", functionKey);

			String rawData = BocDataTasksPercentRawData
					.buildRawDataForListDataTasksPercentHandler(bocData);
			String envelope = input.buildInputGatewayWithRawData(rawData);
			Log.v("envelope CollectionManagementBean", functionKey);
			String response = input.sendRequest(envelope,
					getResources().getString(R.string.bccs_gateway));
			Log.v("RESPONSE CollectionManagementBean", response);

			CommonOutput output = input.parseGWResponse(response);

			// Error codes are compared as strings, so only the exact text "0" counts as success.
			if (!output.getError().equals("0")) {
				return new ArrayList<BocDataObject>();
			}

			String original = output.getOriginal();
			BocDataHandler bocDataHandler = BocDataTasksPercentRawData
					.parseRawDataForListDataTasksPercent(original);
			if (!bocDataHandler.getItem().getErrorCode().equals("0")) {
				return new ArrayList<BocDataObject>();

			}
            arrBocData = bocDataHandler.getLstBocDataObject();
            System.out.println(arrBocData.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the field, which is still the initial empty list if an exception was thrown
		// before it was reassigned.
		return arrBocData;
	}
   
}
