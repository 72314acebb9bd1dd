/*
 * Shows the current user's targets, fetched from a gateway web service. Each onCreateView calls
 * onCreateDialog and then onPrepareDialog for the progress id, and preparing that dialog starts a
 * ViewTargetThread that runs viewTarget off the UI thread. viewTarget sends the request, parses
 * the reply into lstItem and returns 0 or 1, storing the failure text in alertMsg. The thread
 * posts the result in a Bundle to handler, which closes the progress dialog and then either fills
 * the list or shows an alert. lstItem and alertMsg are written on the worker thread and read later
 * by handler.
 */
package com.jalrolix.bss.pos.boc.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrolix.bss.pos.CommonFragment;
import com.jalrolix.bss.pos.boc.adapter.ViewTargetAdapter;
import com.jalrolix.bss.pos.boc.object.BocDataObject;
import com.jalrolix.bss.pos.boc.parseXML.BocDataHandler;
import com.jalrolix.bss.pos.commons.CommonInput;
import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.instance.POSUser;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the current user's targets loaded from the gateway on a worker thread. Progress and result
 * alerts are this fragment's own dialogs (the activity does not manage them).
 */
public class ViewTargetFragment extends CommonFragment {

	private View mView;
	private Activity act;

	ListView listView;
	List<BocDataObject> lstItem;

	private final int ACTION_VIEW_TARGET = 1;
	private int actionId = -1;

	private final int DIA_ID_ALERT = 1;
	private final int DIA_ID_PROGRESS = 2;
	private ProgressDialog progressDialog;

	String alertMsg = "";
	String progressMessage = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("ManagerCustomerFragment", "onCreateView ManagerCustomerFragment");
		changeActionBar();

		// mView is inflated once and reused, but everything after this block runs on every
		// onCreateView, so each return to this screen fetches the targets again.
		if (mView == null) {
			mView = inflater.inflate(R.layout.layout_only_listview, container, false);

			// changeActionBar has already run by now, but its listeners read act only when tapped,
			// so they get this value.
			this.act = getActivity();
			this.context = getActivity();
		}

		btnHome = (Button) mView.findViewById(R.id.btnHome);
		listView = (ListView) mView.findViewById(R.id.listView);

		// Call WS
		actionId = ACTION_VIEW_TARGET;
		progressMessage = getResources().getString(R.string.dialog);

		// onCreateDialog shows the progress dialog and stores it in progressDialog before
		// onPrepareDialog starts the worker, so handler has a dialog to dismiss when the reply
		// arrives.
		onPrepareDialog(DIA_ID_PROGRESS, onCreateDialog(DIA_ID_PROGRESS));

		return mView;
	}

	private void changeActionBar() {
		ActionBar mActionBar = getActivity().getActionBar();

		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setCustomView(R.layout.layout_actionbar_channel);

		LinearLayout imgBack = (LinearLayout) mActionBar.getCustomView().findViewById(R.id.relaBackHome);

		TextView edt = (TextView) mActionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
		edt.setVisibility(View.GONE);

		TextView title = (TextView) mActionBar.getCustomView().findViewById(R.id.txtNameActionbar);
		title.setText(getResources().getString(R.string.mobile_string_name));

		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);

		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				act.onBackPressed();

			}
		});

		final Button btnHome = (Button) mActionBar.getCustomView().findViewById(R.id.btnHome);

		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ReplaceFragment.replaceFragmentToHome(act, false);

			}
		});
	}

	// result: 0 = success, 1 = failure, 2 = exception
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Bundle.getInt returns 0 for a missing key, so a message that carries no "result" is
			// handled as success.
			int result = msg.getData().getInt("result");
			int progId = msg.getData().getInt("progress_id");

			try {
				// An exception here is dropped and the result is still handled.
				progressDialog.dismiss();
			} catch (Exception ex) {
			}
			// A reply that reaches a fragment already gone from its activity (a rotation, or the
			// user left) only closes the progress dialog.
			if (getActivity() == null) {
				return;
			}

			// Only 0 and 1 are acted on; a 2 from ViewTargetThread's catch block just leaves the
			// progress dialog closed and shows nothing else.
			switch (result) {
			case 0:
				fillItem();
				break;

			case 1:
				// viewTarget sets alertMsg on every failure, so the generic text is used only when
				// that value is empty, for example an empty payload description.
				if ("".equals(alertMsg))
					alertMsg = getResources().getString(R.string.alert_fail);

				// A new alert is built from the current alertMsg for each failure; it is not
				// cancelable, so its OK button, which goes home, is the only way out.
				Dialog alert = onCreateDialog(DIA_ID_ALERT);
				onPrepareDialog(DIA_ID_ALERT, alert);
				alert.show();
				break;

			}
		}
	};

	/**
	 * Runs on the worker thread and returns 0 only when lstItem holds at least one target; each
	 * failure path sets alertMsg before returning 1.
	 */
	private int viewTarget() {
		try {

			// Any nonzero code from checkTimeout is treated as a timeout, and the method returns
			// before a request is built.
			int responseCode = checkTimeout(true);

			// TIMEOUT
			if (responseCode != 0) {
				alertMsg = getResources().getString(R.string.system_time_out_alert);
				return 1;
			}

			CommonOutput output;

			POSUser currUser = POSUser.getInstance(null, null);
			String staffCode = currUser.getUser();
			String areaCode = currUser.getUser();

			CommonInput commonInput = new CommonInput();
			commonInput.addValidateGateway("username", "1dd54a3a8a09bd77c380604c3d4a06d4");
			commonInput.addValidateGateway("password", "00501ef2b1883030d8418d19e9f9fab0");
			commonInput.addValidateGateway("wscode", "pos_viewTarget");

			HashMap<String, String> privateParams = new HashMap<String, String>();

			privateParams.put("staffCode", staffCode);
			privateParams.put("areaCode", areaCode);
			String rawData = commonInput.buildRawDataRequest("xdb:viewTarget", privateParams);
			String envelop = commonInput.buildInputGatewayWithRawData(rawData);
			Log.e("REQUEST ViewStock", "xdb:viewTarget");

			String response = commonInput.sendRequest(envelop, getResources().getString(R.string.bccs_gateway));
			Log.e("RESPONSE ViewStock", response);

			output = commonInput.parseGWResponse(response);

			// Errors are checked at two levels, the gateway's error field first; for example,
			// error "5" with ret "X" produces the alert "5 - X".
			if (!output.getError().equals("0")) {
				alertMsg = output.getError() + " - " + output.getRet();
				return 1;
			}

			String original = output.getOriginal();

			// The original payload in the gateway reply is parsed by a BocDataHandler, and its own
			// errorCode must also be "0".
			BocDataHandler bocHandler = (BocDataHandler) parseXMLHandler(new BocDataHandler(), original);
			CommonOutput outEntity = bocHandler.getItem();

			if (!outEntity.getErrorCode().equals("0")) {
				alertMsg = outEntity.getDescription();
				return 1;
			}

			lstItem = bocHandler.getLstBocDataObject();

			// A missing or empty list counts as a failure, so the user gets the no_data alert and
			// goes home instead of seeing an empty list.
			if (lstItem == null || lstItem.isEmpty()) {
				alertMsg = getResources().getString(R.string.no_data);
				return 1;
			}

			return 0;

		} catch (Exception e) {

			// An exception from any step above becomes result 1 with the error_exception text.
			e.printStackTrace();
			alertMsg = getResources().getString(R.string.error_exception);
			return 1;
		}
	}

	/**
	 * Holds the action id, the handler to reply to and the progress id; run puts these and the
	 * action's result into one Bundle and sends it as a single message.
	 */
	private class ViewTargetThread extends Thread {
		private int threadId;
		private Handler threadHandler;
		private int progId;

		public ViewTargetThread(int id, Handler handler, int pId) {
			this.threadId = id;
			this.threadHandler = handler;
			this.progId = pId;
		}

		@SuppressWarnings("unused")
		@Override
		public void run() {
			Message msg = threadHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("action", this.threadId);
			bundle.putInt("progress_id", progId);

			try {
				switch (this.threadId) {

				case ACTION_VIEW_TARGET:
					bundle.putInt("result", viewTarget());
					bundle.putInt("action", ACTION_VIEW_TARGET);
					break;

				default:
					break;
				}

			} catch (Exception e) {
				bundle.putInt("result", 2);
				bundle.putString("exception", e.toString());
			}

			msg.setData(bundle);
			threadHandler.sendMessage(msg);
		}
	}

	public Dialog onCreateDialog(int id) {

		switch (id) {
		case DIA_ID_ALERT:
			try {
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(act);
				alertBuilder.setMessage(alertMsg);
				alertBuilder.setCancelable(false);
				alertBuilder.setCancelable(false);
				alertBuilder.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

								ReplaceFragment.replaceFragmentToHome(act, false);
							}
						});
				alertBuilder.setTitle(com.downloader.R.string.app_name);
				return alertBuilder.create();
			} catch (Exception e) {
				return null;
			}

		case DIA_ID_PROGRESS:
			try {
				// The dialog is shown at once, indeterminate and not cancelable, so only handler's
				// dismiss closes it.
				progressDialog = ProgressDialog.show(act, "", progressMessage, true, false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				return progressDialog;
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * For the progress id, this call also starts the request, so every call launches one more
	 * ViewTargetThread; for the alert id it only refreshes the message.
	 */
	public void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DIA_ID_PROGRESS:
			((ProgressDialog) dialog).setMessage(progressMessage);
			ViewTargetThread thread = new ViewTargetThread(actionId, handler, id);
			thread.start();
			break;

		case DIA_ID_ALERT:
			((AlertDialog) dialog).setMessage(alertMsg);
			break;

		default:
			break;
		}
	}

	/**
	 * A new adapter is built over lstItem on each success; ViewTargetAdapter shows no rows when
	 * that list is null.
	 */
	private void fillItem() {
		ViewTargetAdapter adapter = new ViewTargetAdapter(context, lstItem);
		listView.setAdapter(adapter);
	}
}
