/*
 * Shows a list of invoices for the logged-in staff member, fetched from a gateway web service.
 * onCreate shows a progress dialog, and onPrepareDialog starts a ViewInvoiceThread when that
 * dialog is prepared. The thread runs viewInvoice off the UI thread and posts an integer result to
 * handler. On 0, handler fills the ListView from lstItem; on 1, it shows an alert whose OK button
 * closes the activity. The worker thread and the UI thread share alertMsg and lstItem: viewInvoice
 * writes them before the message is sent, and handler reads them after.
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
import com.jalrolix.bss.pos.sale.adapter.ViewInvoiceAdapter;
import com.jalrolix.bss.pos.sale.object.Invoice;
import com.jalrolix.bss.pos.sale.parsexml.ListInvoiceHandler;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.HashMap;
import java.util.List;

public class ViewInvoiceActitivy extends CommonActivity{	
	/**
	 * Action code that ViewInvoiceThread checks to decide which work to run; it is the only action
	 * defined here.
	 */
	final private int ACTION_VIEW_INVOICE = 1;
	
	/**
	 * Dialog ids passed to showDialog; onCreateDialog and onPrepareDialog branch on them.
	 */
	final private int DIA_ID_ALERT = 1;
	final private int DIA_ID_PROGRESS = 2;
	private int actionId = -1;
	/**
	 * Failure text set by viewInvoice on the worker thread and shown by the alert dialog; handler
	 * substitutes a generic message if it is still empty.
	 */
	String alertMsg = "";
	ListView listView;
	
	/**
	 * Invoices from the last successful fetch, passed to the adapter in fillItem.
	 */
	List<Invoice> lstItem;
	
	/**
	 * Replaces the action bar with a custom view that shows the screen title and hides the address
	 * line; the back area closes the activity.
	 */
	private void changeActionBar() {
		ActionBar mActionBar = getActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout back = (LinearLayout)mActionBar.getCustomView().findViewById(R.id.relaBackHome);
        TextView txtAddress = (TextView)mActionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        txtAddress.setVisibility(View.GONE);
        TextView txtName = (TextView)mActionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        txtName.setText(getResources().getString(R.string.view_invoice));
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		}); 
	}

	/**
	 * Sets the action to run and shows the progress dialog, which starts loading through
	 * onPrepareDialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeActionBar();
		setContentView(R.layout.layout_only_listview);
		
		getActionBar().setDisplayHomeAsUpEnabled(false);
	 	getActionBar().setHomeButtonEnabled(true);
	 	getActionBar().setDisplayShowTitleEnabled(true);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(
				20, 78, 80)));
		listView = (ListView) findViewById(R.id.listView);
		actionId = ACTION_VIEW_INVOICE;
		progressMessage = getResources().getString(R.string.dialog);
		showDialog(DIA_ID_PROGRESS);
	}
	
	/**
	 * Runs on the worker thread and returns 0 when invoices were loaded, or 1 with alertMsg set.
	 * Every exception is caught here and turned into 1, so callers see only these two values.
	 */
	private int viewInvoice(){
		
		try {
			
			// A non-zero timeout check stops the request before anything is sent.
			if (checkTimeout(true) != 0) {
				alertMsg = getResources().getString(
						R.string.system_time_out_alert);
				return 1;
			}

			POSUser user = POSUser.getInstance(null, null);

			CommonInput input = new CommonInput();

			// Gateway credentials
			input.addValidateGateway("username",
					"GATEWAY_USERNAME_PLACEHOLDER");
			input.addValidateGateway("password",
					"GATEWAY_PASSWORD_PLACEHOLDER");
			input.addValidateGateway("wscode",
					"pos_viewInvoiceListByStaffCode");
			
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("staffCode", user.getUser());
			
			String rawData = input.buildRawDataRequest("imin:viewInvoiceListByStaffCode", hashMap);
			// Wraps the service-specific raw data in the gateway envelope built from the
			// validation fields added above.
			String original = input.buildInputGatewayWithRawData(rawData);
			Log.e("REQUEST viewInvoice", "imin:viewInvoiceListByStaffCode");
			String responseStr = input.sendRequest(original,
					getResources().getString(R.string.bccs_gateway));
			Log.e("RESPONSE viewInvoice", responseStr);

			CommonOutput commonOutput = input.parseGWResponse(responseStr);
			// Errors are checked at two levels: first the gateway error, then the inner service
			// errorCode. For example, gateway error "5" with ret "X" gives alertMsg "5 - X".
			if (commonOutput.getError().equals("0")) {
				
				original = commonOutput.getOriginal();
				ListInvoiceHandler handler = (ListInvoiceHandler) parseXMLHandler(new ListInvoiceHandler(), original);
				CommonOutput commonOutputResult = handler.getItem();
				if (commonOutputResult.getErrorCode().equals("0")) {
					lstItem = handler.getListInvoice();
					// A successful call that returns no invoices is still reported as a failure,
					// using the no-data message.
					if (lstItem == null || lstItem.isEmpty()) {
						alertMsg = getResources().getString(R.string.no_data);
						return 1;
					}
					return 0;
				} else {
					alertMsg = commonOutputResult.getDescription();
					return 1;
				}
				
			} else {
				alertMsg = commonOutput.getError() + " - "
						+ commonOutput.getRet();
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			alertMsg = getResources().getString(R.string.error_exception);
			return 1;
		}
	}
	
	
	private ProgressDialog progressDialog;
	String progressMessage = "";

	@Override
	protected Dialog onCreateDialog(int idDialog) {
		Dialog dialog = null;
		if (idDialog == DIA_ID_ALERT) {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(alertMsg);
				builder.setCancelable(false);

				builder.setCancelable(false);
				builder.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dismissDialog(DIA_ID_ALERT);
								finish();
							}
						});

				builder.setTitle(com.downloader.R.string.app_name);
				dialog = builder.create();
			} catch (Exception e) {
			}
		}else if(idDialog == DIA_ID_PROGRESS){
			try {
				progressDialog = ProgressDialog.show(this, "",
						progressMessage, true, false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog = progressDialog;
			} catch (Exception ex) {
			}
		}
		return dialog;
	}
	
	/**
	 * onPrepareDialog runs on every showDialog call. Because of this, each showing of the progress
	 * dialog starts a new worker thread.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == DIA_ID_ALERT) {
			((AlertDialog) dialog).setMessage(alertMsg);
		} else if (id == DIA_ID_PROGRESS) {
			((ProgressDialog) dialog).setMessage(progressMessage);
			new ViewInvoiceThread(actionId, handler, id).start();
		}
	}
	
	/**
	 * Created on the activity's thread, so its messages are handled there, where it is safe to
	 * touch views and dialogs.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int ret = msg.getData().getInt("result");
			int progressId = msg.getData().getInt("progress_id");
			try {
				// The progress dialog is dismissed first, whatever the result.
				dismissDialog(progressId);
			} catch (Exception e) {
			}
			if (ret == 0) {
				fillItem();
			} else if (ret == 1) {
				// This fallback covers a failure path that left no text in alertMsg.
				if ("".equals(alertMsg)) {
					alertMsg = getResources().getString(
							R.string.alert_fail);
				}
				showDialog(DIA_ID_ALERT);
			}
		}
	};
	
	/**
	 * Runs one action in the background and reports its outcome to the handler in a Bundle with
	 * keys "result", "action" and "progress_id".
	 */
	private class ViewInvoiceThread extends Thread {
		private int threadId;
		private Handler threadHandler;
		private int progId;

		public ViewInvoiceThread(int id, Handler handler, int progressId) {
			threadId = id;
			threadHandler = handler;
			progId = progressId;
		}

		@Override
		public void run() {

			Message msg = threadHandler.obtainMessage();
			Bundle b = new Bundle();
			b.putInt("action", threadId);
			b.putInt("progress_id", progId);
			try {
				if (threadId == ACTION_VIEW_INVOICE) {
					int ret = viewInvoice();
					b.putInt("result", ret);
					b.putInt("action", ACTION_VIEW_INVOICE);
				}
			} catch (Exception e) {
				b.putInt("result", 2);
				b.putString("exception", e.toString());
			}
			msg.setData(b);
			// Sending the message hands control back to the UI thread; the Bundle's progress id
			// tells the handler which dialog to dismiss.
			threadHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Runs only on result 0, when viewInvoice has set lstItem to a non-empty list.
	 */
	private void fillItem() {		
		ViewInvoiceAdapter adapter = new ViewInvoiceAdapter(context, lstItem);
		listView.setAdapter(adapter);		
	}
}
