/*
 * Loads the stock held under the current POSUser's staff code as soon as the screen opens, then
 * lists it. onCreate sets actionId and progressMessage and shows the progress dialog. That
 * dialog's onPrepareDialog starts a ViewStockThread, which runs viewStock off the main thread and
 * posts the result to handler. On success the handler binds lstItem to the list; on failure it
 * shows alertMsg in an alert whose OK button closes the screen.
 */
package com.jalrolix.bss.pos.sale.action.main;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.commons.CommonInput;
import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.instance.POSUser;
import com.jalrolix.bss.pos.sale.adapter.ViewStockAdapter;
import com.jalrolix.bss.pos.sale.object.SaleItem;
import com.jalrolix.bss.pos.sale.parsexml.SaleItemXMLHandler;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.HashMap;
import java.util.List;

public class ViewStockInforActivity extends CommonActivity {

	/**
	 * The only action code; the worker calls viewStock only when its id equals this value.
	 */
	private final int ACTION_VIEW_STOCK = 1;

	/**
	 * Ids for showDialog and dismissDialog; DIA_ID_PROGRESS also travels to the worker as
	 * progress_id.
	 */
	private final int DIA_ID_ALERT = 1;
	private final int DIA_ID_PROGRESS = 2;

	private ProgressDialog progressDialog;
	private int actionId = -1;
	/**
	 * Written by viewStock on the worker thread when it fails and read on the main thread by the
	 * handler and the alert.
	 */
	String alertMsg = "";
	String progressMessage = "";

	ListView listView;
	/**
	 * Filled by viewStock on the worker thread and bound to listView by fillItem on the main
	 * thread.
	 */
	List<SaleItem> lstItem;

	/**
	 * Replaces the action bar with a custom layout titled with the stock-view string, hides its
	 * address line and makes its back area finish the activity.
	 */
	private void changeActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_actionbar_channel);
		LinearLayout layoutBack = (LinearLayout) actionBar.getCustomView()
				.findViewById(R.id.relaBackHome);
		TextView txtAddress = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtAddressActionbar);
		txtAddress.setVisibility(View.GONE);
		TextView txtTitle = (TextView) actionBar.getCustomView().findViewById(
				R.id.txtNameActionbar);
		txtTitle.setText(getResources().getString(R.string.view_stock));
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		layoutBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeActionBar();
		setContentView(R.layout.layout_only_listview);
		this.getActionBar().setDisplayHomeAsUpEnabled(false);
		this.getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(true);
		this.getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.rgb(20, 78, 80)));

		listView = (ListView) findViewById(R.id.listView);
		// Both fields are set before showDialog because onPrepareDialog reads them when it starts
		// the worker, so the request fires as soon as the screen is created.
		actionId = ACTION_VIEW_STOCK;
		progressMessage = getResources().getString(R.string.dialog);
		showDialog(DIA_ID_PROGRESS);
	}

	/**
	 * Runs on the worker thread and returns 0 after storing a non-empty list in lstItem. It
	 * returns 1 with alertMsg set on a non-zero checkTimeout, a gateway or inner error code other
	 * than "0", a null or empty list, or a caught exception.
	 */
	private int viewStock() {
		int result;
		try {
			int resultWS = checkTimeout(true);
			if (resultWS != 0) {
				alertMsg = getResources().getString(R.string.system_time_out_alert);
				return 1;
			}
			POSUser pu = POSUser.getInstance(null, null);
			CommonInput lstInput = new CommonInput();
			lstInput.addValidateGateway("username",
					"1dd54a3a8a09bd77c380604c3d4a06d4");
			lstInput.addValidateGateway("password",
					"00353ef22ea5f2054233285ecb288094");
			lstInput.addValidateGateway("wscode", "pos_viewStockByStaffCode");

			HashMap<String, String> privateParams = new HashMap<String, String>();
			// Only the staff code is sent; this request carries no date range or filter.
			privateParams.put("staffCode", pu.getUser());
			String rawData = lstInput.buildRawDataRequest("imin:viewStockByStaffCode",
					privateParams);

			String input = lstInput.buildInputGatewayWithRawData(rawData);
			Log.e("REQUEST ViewStock", "imin:viewStockByStaffCode");
			String responseStr = lstInput.sendRequest(input,
					getResources().getString(R.string.bccs_gateway));
			Log.e("RESPONSE ViewStock", responseStr);

			CommonOutput output = lstInput.parseGWResponse(responseStr);
			// The gateway envelope is checked first, its error and ret joined by " - "; then the
			// service XML from getOriginal is parsed and its own error code checked.
			if (!output.getError().equals("0")) {
				alertMsg = output.getError() + " - " + output.getRet();
				return 1;
			}
			String res = output.getOriginal();
			SaleItemXMLHandler handler = (SaleItemXMLHandler) parseXMLHandler(
					new SaleItemXMLHandler(), res);
			CommonOutput common = handler.getItem();
			if (!common.getErrorCode().equals("0")) {
				alertMsg = common.getDescription();
				return 1;
			}
			// Assigned before the emptiness check, so an empty reply still replaces lstItem while
			// 1 is returned with the no-data text.
			lstItem = handler.getSaleItemList();
			if (lstItem == null || lstItem.isEmpty()) {
				alertMsg = getResources().getString(R.string.no_data);
				return 1;
			}

			return 0;

		} catch (Exception e) {
			result = 1;
			e.printStackTrace();
			alertMsg =getResources().getString(R.string.error_exception);
		}
		return result;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		try {
			switch (id) {
			case DIA_ID_ALERT:
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ViewStockInforActivity.this);
				alertDialogBuilder.setMessage(alertMsg);
				// Back cannot dismiss the alert; OK dismisses it and finishes the activity, so any
				// failed load closes the screen.
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton(
						getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dismissDialog(DIA_ID_ALERT);
								finish();
							}
						});

				alertDialogBuilder.setTitle(com.downloader.R.string.app_name);
				return alertDialogBuilder.create();
			case DIA_ID_PROGRESS:
				// ProgressDialog.show builds and displays an indeterminate, non-cancelable spinner
				// at once; onPrepareDialog runs after this first build and starts the worker.
				progressDialog = ProgressDialog.show(this, "",
						progressMessage, true, false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				return progressDialog;
			}
		} catch (Exception ex) {

		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case DIA_ID_ALERT:
			((AlertDialog) dialog).setMessage(alertMsg);
			break;
		case DIA_ID_PROGRESS:
			((ProgressDialog) dialog).setMessage(progressMessage);
			(new ViewStockThread(actionId, handler, id)).start();
			break;
		}
	}

	/**
	 * Runs viewStock away from the main thread and reports through a Message bundle holding
	 * action, progress_id, result and, when the call throws, an exception string.
	 */
	private class ViewStockThread extends Thread {

		private int progId;
		private int threadId;
		private Handler threadHandler;

		public ViewStockThread(int threadId, Handler threadHandler, int progId) {
			this.threadId = threadId;
			this.threadHandler = threadHandler;
			this.progId = progId;
		}

		@Override
		public void run() {
			Message msg = threadHandler.obtainMessage();
			Bundle bunde = new Bundle();
			bunde.putInt("action", threadId);
			bunde.putInt("progress_id", this.progId);

			try {
				if (threadId == ACTION_VIEW_STOCK) {
					bunde.putInt("result", viewStock());
					bunde.putInt("action", ACTION_VIEW_STOCK);
				}
			} catch (Exception e) {
				// 2 marks an exception thrown out of viewStock itself; viewStock returns 1 for the
				// failures it catches.
				bunde.putInt("result", 2);
				bunde.putString("exception", e.toString());
			}
			msg.setData(bunde);
			threadHandler.sendMessage(msg);
		}
	}

	/**
	 * Built as a field on the main thread, so the no-argument Handler binds to that looper and may
	 * touch views in handleMessage.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int result = msg.getData().getInt("result");
			int progId = msg.getData().getInt("progress_id");
			try {
				// An exception from dismissing, such as when the spinner is no longer showing, is
				// ignored so the result is still handled.
				dismissDialog(progId);
			} catch (Exception ex) {
			}

			// 0 = success, 1 = failure
			switch (result) {
			case 1:
				// viewStock's own message wins; the generic failure text is used only while
				// alertMsg is still empty.
				if ("".equals(alertMsg)) {
					alertMsg = getResources()
							.getString(R.string.alert_fail);
				}
				showDialog(DIA_ID_ALERT);
				break;

			case 0:
				fillItem();
				break;
			}
		}
	};

	private void fillItem() {
		// Called on result 0, which viewStock returns only after storing a non-empty list.
		ViewStockAdapter adapter = new ViewStockAdapter(context, lstItem);
		listView.setAdapter(adapter);
	}
}
