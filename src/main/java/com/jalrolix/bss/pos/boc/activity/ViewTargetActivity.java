/*
 * Loads the current user's targets from the gateway and shows them in a list, using legacy managed
 * dialogs to sequence the work. onCreate shows the progress dialog, and its onPrepareDialog starts
 * a ViewTargetThread that runs viewTarget off the UI thread. The thread posts a result code and
 * the dialog id to handler, which dismisses the progress dialog and then either fills the list
 * from lstItem or shows an alert. The alert text comes from alertMsg. viewTarget writes alertMsg
 * and lstItem on the worker thread, and the UI thread reads them only after the message arrives.
 */
package com.jalrolix.bss.pos.boc.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;

import com.jalrolix.bss.pos.boc.adapter.ViewTargetAdapter;
import com.jalrolix.bss.pos.boc.object.BocDataObject;
import com.jalrolix.bss.pos.boc.parseXML.BocDataHandler;
import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.commons.CommonInput;
import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.instance.POSUser;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.HashMap;
import java.util.List;

public class ViewTargetActivity extends CommonActivity {
	private final int ACTION_VIEW_TARGET = 1;
	private final int DIA_ID_ALERT = 1;
	private final int DIA_ID_PROGRESS = 2;
	private ProgressDialog progressDialog;
	/**
	 * Selects which work ViewTargetThread performs; it must be set before showDialog, because
	 * onPrepareDialog passes it to the thread.
	 */
	private int actionId = -1;
	String alertMsg = "", progressMessage = "";
	ListView listView;
	List<BocDataObject> lstItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_only_listview);
		listView = (ListView) findViewById(R.id.listView);
		actionId = ACTION_VIEW_TARGET;
		progressMessage = getResources().getString(R.string.dialog);
		showDialog(DIA_ID_PROGRESS);
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread,
	 * where dialogs and the list can be touched.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int result = msg.getData().getInt("result");
			int progId = msg.getData().getInt("progress_id");
			try {
				// The empty catch ignores a failed dismiss, for example when no dialog with that
				// id is showing.
				ViewTargetActivity.this.dismissDialog(progId);
			} catch (Exception e) {
			}
			// Code 0 means viewTarget succeeded and lstItem holds data. Code 1 means it failed and
			// alertMsg explains why, or falls back to a generic failure text. Code 2, from an
			// exception in the thread, matches default, so the progress dialog is dismissed and
			// nothing else is shown.
			switch (result) {

			case 0:
				fillItem();
				break;
			case 1:
				if ("".equals(alertMsg)) {
					alertMsg = getResources().getString(R.string.alert_fail);
				}
				ViewTargetActivity.this.showDialog(DIA_ID_ALERT);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Carries the action id, the handler and the progress dialog id. It sends exactly one message
	 * per run, whatever the outcome.
	 */
	private class ViewTargetThread extends Thread {
		private int threadId;
		private Handler threadHandler;
		private int progId;

		public ViewTargetThread(int actionId, Handler threadHandler,
				int progressId) {
			this.threadId = actionId;
			this.threadHandler = threadHandler;
			this.progId = progressId;
		}

		@Override
		public void run() {
			Message msg = this.threadHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("action", threadId);
			bundle.putInt("progress_id", progId);
			try {
				if (this.threadId == ACTION_VIEW_TARGET) {
					bundle.putInt("result", viewTarget());
					bundle.putInt("action", ACTION_VIEW_TARGET);
				}

			} catch (Exception e) {
				// Overwrites any result put earlier, so the handler sees 2 for any exception
				// escaping viewTarget.
				bundle.putInt("result", 2);
				bundle.putString("exception", e.toString());
			}
			msg.setData(bundle);
			this.threadHandler.sendMessage(msg);
		}
	}

	/**
	 * Returns 0 only when every step passes: the session is not timed out, the gateway reports
	 * error "0", the parsed payload reports error code "0", and the list is non-empty. Each
	 * failing step sets alertMsg to its own reason and returns 1, and exceptions are caught here
	 * and also mapped to 1.
	 */
	private int viewTarget() {
		int result = 1;
		try {
			// A non-zero value from checkTimeout means the session expired; no request is sent in
			// that case.
			if (checkTimeout(true) != 0) {
				alertMsg = getResources()
						.getString(R.string.system_time_out_alert);
				return result = 1;
			}

			POSUser pu = POSUser.getInstance(null, null);

			String functionKey = "pos_viewTarget";
			CommonInput input = new CommonInput();
			input.addValidateGateway("username",
					"1dd54a3a8a09bd77c380604c3d4a06d4");
			input.addValidateGateway("password",
					"00d1fb1ab0c4d66af7d5f797cbcb600d");
			input.addValidateGateway("wscode", functionKey);

			HashMap<String, String> privateParams = new HashMap<String, String>();
			privateParams.put("staffCode", pu.getUser());
			privateParams.put("areaCode", pu.getUser());

			String rawData = input.buildRawDataRequest("xdb:viewTarget", privateParams);
			String envelope = input.buildInputGatewayWithRawData(rawData);

			Log.e("REQUEST ViewStock", "xdb:viewTarget");
			String response = input.sendRequest(envelope,
					getResources().getString(R.string.bccs_gateway));
			Log.e("RESPONSE ViewStock", response);

			CommonOutput output = input.parseGWResponse(response);
			if (!output.getError().equals("0")) {
				alertMsg = output.getError() + " - " + output.getRet();
				return result = 1;
			}

			String original = output.getOriginal();
			BocDataHandler handler = (BocDataHandler) parseXMLHandler(
					new BocDataHandler(), original);
			CommonOutput outputXml = handler.getItem();
			if (!outputXml.getErrorCode().equals("0")) {
				alertMsg = outputXml.getDescription();
				return result = 1;
			}
			lstItem = handler.getLstBocDataObject();
			// A successful reply with no rows is still reported as a failure so the user sees the
			// no-data alert instead of a blank list.
			if (lstItem == null || lstItem.isEmpty()) {
				alertMsg = getResources().getString(R.string.no_data);
				return result = 1;
			}

			result = 0;

		} catch (Exception e) {
			e.printStackTrace();
			alertMsg = getResources().getString(R.string.error_exception);
			result = 1;
		}
		return result;
	}

	/**
	 * Managed dialogs are created once per id and reused. So the alert's message is set again in
	 * onPrepareDialog rather than relying on the text captured here.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIA_ID_ALERT:
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ViewTargetActivity.this);
				builder.setMessage(alertMsg);
				builder.setCancelable(false);
				builder.setCancelable(false);
				builder.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								ViewTargetActivity.this.dismissDialog(DIA_ID_ALERT);
							}
						});
				builder.setTitle(com.downloader.R.string.app_name);
				dialog = builder.create();
			} catch (Exception e) {
			}
			break;
		case DIA_ID_PROGRESS:
			try {

				// ProgressDialog.show already displays the dialog; returning it lets the activity
				// manage it under DIA_ID_PROGRESS so dismissDialog(progId) can close it.
				progressDialog = ProgressDialog.show(ViewTargetActivity.this,
						"", progressMessage, true, false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog = progressDialog;
			} catch (Exception e) {
			}
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Runs on every showDialog call, so each time the progress dialog is shown a new request
	 * thread is started.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case DIA_ID_ALERT:
			((AlertDialog) dialog).setMessage(alertMsg);
			break;
		case DIA_ID_PROGRESS:
			((ProgressDialog) dialog).setMessage(progressMessage);
			// the progress dialog's id travels with the thread so the handler can dismiss it
			ViewTargetThread thread = new ViewTargetThread(actionId, handler,
					id);
			thread.start();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Must run on the UI thread after viewTarget returned 0, when lstItem is non-null and
	 * non-empty.
	 */
	private void fillItem(){
		ViewTargetAdapter adapter = new ViewTargetAdapter(context,lstItem);
		listView.setAdapter(adapter);
	}

	}
