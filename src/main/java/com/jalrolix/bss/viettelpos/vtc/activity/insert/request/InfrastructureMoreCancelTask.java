/*
 * Loads the goods and materials recorded for one task and lists them as table rows built at run
 * time, with a button that only closes the hosting activity. If taskMngtId from the intent extras
 * is non-empty, CallWSAsynTask is started and calls showDetailInfrasTask in the background.
 * onPostExecute then either shows an alert or parses the response twice: "good" records become
 * rows in goodsInfo and "item" records become rows in materialsInfo. Each row pairs a name label
 * with a disabled EditText. An empty list instead gets one red notice row, and its section label
 * is hidden.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Goods;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskStageItem;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;

import java.util.ArrayList;
import java.util.List;

public class InfrastructureMoreCancelTask extends Fragment {

	private View view;
	private Activity act;
	int maxLength = 5;
	int maxLengthSerial = 20;
	private Button cancelInfras;
	private EditText edSerial;
	private EditText edQuantity;
	private ArrayList<Goods> lstGoods;
	private ArrayList<TaskStageItem> lstItem;
	private LinearLayout goodsInfo;
	private LinearLayout goodLabel;
	private LinearLayout matelrialLabel;
	private LinearLayout materialsInfo;
	/**
	 * These hold each serial field and each quantity field in row order, and they are recreated
	 * empty on every successful response.
	 */
	private List<EditText> allEdSerialInfo;
	private List<EditText> allEdmaterialsInfo;
	String broadId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.infras_cancel_task_more, container, false);

		act = getActivity();

		goodsInfo = (LinearLayout) view.findViewById(R.id.cancelInfras_ll_goodInfo);
		goodLabel = (LinearLayout) view.findViewById(R.id.cancel_task_ll_goods_label);
		matelrialLabel = (LinearLayout) view.findViewById(R.id.cancel_task_ll_material_label);

		materialsInfo = (LinearLayout) view.findViewById(R.id.cancelInfras_ll_meterialInfo);

		cancelInfras = (Button) view.findViewById(R.id.canelInfrasMore_btt);

		// If taskMngtId is absent or empty, no request runs and both sections keep their layout
		// contents.
		String taskMngtId = act.getIntent().getExtras().getString("taskMngtId");

		if ((taskMngtId != null) && !"".equals(taskMngtId)) {
			// "1" selects the detail request in doInBackground; the second argument is the task
			// id.
			new CallWSAsynTask().execute("1", taskMngtId);
		}

		cancelInfras.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				act.finish();
			}

		});

		return view;
	}

	/**
	 * The constructor shows the progress dialog at once, so the task must be created on the UI
	 * thread. A result of 0 leads to the network alert, a positive value to the gateway code
	 * checks, and a negative value to the generic web-service error alert.
	 */
	private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
		private RequestGatewayWS req = new RequestGatewayWS(act);
		private ProgressDialog progress = new ProgressDialog(act);

		public CallWSAsynTask() {
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(true);
			progress.setMessage(act.getResources().getString(R.string.waitting));
			progress.show();
		}

		@Override
		protected Integer doInBackground(String... strings) {
			if (CommonActivity.isNetworkConnected(act)) {
				int check = Integer.parseInt(strings[0]);
				int result = -1;
				// check is 1, so check * result equals the gateway's return value; a return of 1
				// is the only value that builds rows.
				if (check == 1) {
					try {
						req.addParam("taskMngtId", strings[1]);
						String modelRequest = "taskMngtId:" + strings[1];
						result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "showDetailInfrasTask",
								"InfrastructureMoreCancelTask", "doInBackground", modelRequest, act);
						return check * result;
					} catch (Exception e) {
						// A caught exception falls through to return 0 and is reported as a
						// network-access problem.
						e.printStackTrace();
					}
				} else {
					return check * result;
				}
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result > 0) {
				String errorCodeGW = req.getErrorCodeGW();
				String errorCode = req.getErrorCode();
				// Both the gateway code and the service code must be "0" before any rows are
				// built.
				if ((errorCodeGW != null && errorCodeGW.equals("0")) && (errorCode != null && errorCode.equals("0"))) {
					if (result == 1) {

						// These lists track only the fields created from this response.
						allEdSerialInfo = new ArrayList<EditText>();
						allEdmaterialsInfo = new ArrayList<EditText>();

						lstGoods = req.parseXMLToListObject("good", Goods.class);
						if (lstGoods != null && !lstGoods.isEmpty()) {
							for (Goods aGoods : lstGoods) {
								// The goods header stays shown above the rows when goods exist.
								goodLabel.setVisibility(View.VISIBLE);

								// Inside the row, the label has weight 3.5 and the field has
								// weight 3. With zero base widths they split the row about 54% to
								// 46% (3.5 of 6.5 against 3 of 6.5).
								TableRow tr = new TableRow(act);
								tr.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT, 6.5f));
								LayoutParams layoutGone = new LayoutParams(0, LayoutParams.MATCH_PARENT, 3.5f);
								TextView tv = new TextView(act);
								tv.setText(aGoods.getStockModelName());
								tv.setGravity(Gravity.BOTTOM);
								tv.setLayoutParams(layoutGone);
								edSerial = new EditText(act);
								// The serial is shown but cannot be edited.
								edSerial.setEnabled(false);
								LayoutParams layout = new LayoutParams(0, LayoutParams.MATCH_PARENT, 3f);

								allEdSerialInfo.add(edSerial);
								edSerial.setLayoutParams(layout);
								edSerial.setText(aGoods.getSerial());

								// getDimensionPixelSize already returns whole pixels, so the size
								// is applied as PX and is not scaled a second time.
								edSerial.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_7));

								tr.addView(tv);
								tr.addView(edSerial);

								goodsInfo.addView(tr);
							}

						} else {
							// With no goods, the header is hidden and one centered red notice row
							// is added instead.
							goodLabel.setVisibility(View.GONE);

							TableRow tr = new TableRow(act);
							tr.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
									LayoutParams.MATCH_PARENT, 6.5f));
							// At weight 6.5 and alone in its row, the notice takes the full row
							// width.
							LayoutParams layout = new LayoutParams(0, LayoutParams.MATCH_PARENT, 6.5f);
							TextView tvNoGood = new TextView(act);
							tvNoGood.setText(act.getResources().getString(R.string.infrastructureNoGoods));
							tvNoGood.setGravity(Gravity.CENTER);
							tvNoGood.setTextColor(act.getResources().getColor(R.color.red));
							tvNoGood.setLayoutParams(layout);

							tr.addView(tvNoGood);
							goodsInfo.addView(tr);
						}

						// Materials are parsed from "item" elements of the same response, whether
						// or not any goods were found.
						lstItem = req.parseXMLToListObject("item", TaskStageItem.class);
						if (lstItem != null && !lstItem.isEmpty()) {
							for (TaskStageItem aMatelrials : lstItem) {
								TableRow tr = new TableRow(act);
								tr.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT, 6.5f));
								LayoutParams layoutGone = new LayoutParams(0, LayoutParams.MATCH_PARENT, 3.5f);
								TextView tv = new TextView(act);
								tv.setText(aMatelrials.getStockModelName());
								tv.setGravity(Gravity.BOTTOM);
								tv.setLayoutParams(layoutGone);

								LayoutParams layout = new LayoutParams(0, LayoutParams.MATCH_PARENT, 3f);
								edQuantity = new EditText(act);
								edQuantity.setEnabled(false);

								allEdmaterialsInfo.add(edQuantity);
								edQuantity.setLayoutParams(layout);
								edQuantity.setText(aMatelrials.getQuantity());

								edQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_7));
								// Typed input is limited to digits and at most maxLength (5)
								// characters, so typing "123456" stops at "12345". The quantity
								// text above is set before the filter is installed.
								edQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
								InputFilter[] filterArray = new InputFilter[1];
								filterArray[0] = new InputFilter.LengthFilter(maxLength);
								edQuantity.setFilters(filterArray);

								tr.addView(tv);
								tr.addView(edQuantity);

								materialsInfo.addView(tr);
							}

						} else {
							// With no materials, the material label is hidden and a red notice row
							// is added.
							matelrialLabel.setVisibility(View.GONE);

							TableRow tr = new TableRow(act);
							tr.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
									LayoutParams.MATCH_PARENT, 6.5f));
							LayoutParams layout = new LayoutParams(0, LayoutParams.MATCH_PARENT, 6.5f);
							TextView tvNoMaterial = new TextView(act);
							tvNoMaterial.setText(act.getResources().getString(R.string.infrastructureNoMaterial));
							tvNoMaterial.setGravity(Gravity.CENTER);
							tvNoMaterial.setTextColor(act.getResources().getColor(R.color.red));
							tvNoMaterial.setLayoutParams(layout);

							tr.addView(tvNoMaterial);
							materialsInfo.addView(tr);
						}

					}
				} else {
					String message = req.getErrorDecription();
					if (message != null && !message.isEmpty()) {

						// Service error code "3" gets a dialog whose click calls
						// MainActivity.backToLogin; any other code gets a plain alert.
						if ("3".equals(errorCode)) {
							CommonActivity.createAlertDialog(act,
									"[" + req.getErrorCodeGW() + "] " + message, getResources().getString(R.string.app_name),
									new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											MainActivity.backToLogin(act);
										}
									}).show();
						} else {

							CommonActivity.createAlertDialog(act,
									"[" + req.getErrorCodeGW() + "] " + message, getResources().getString(R.string.app_name)).show();
						}
					} else {

						// When the service gives no description, the gateway code is shown with
						// the generic web-service error text.
						CommonActivity.createAlertDialog(act,
								"[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name))
								.show();
					}
				}

			} else if (result == 0) {
				CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNetworkAccess),
						getResources().getString(R.string.app_name)).show();
			} else {
				CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorCallWebervice),
						getResources().getString(R.string.app_name)).show();
			}
			// This runs after every branch, so the progress dialog closes on success and on every
			// error path.
			progress.dismiss();
		}

	}
}
