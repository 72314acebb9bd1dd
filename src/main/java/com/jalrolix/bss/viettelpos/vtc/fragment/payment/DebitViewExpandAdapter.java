/*
 * Drives an expandable list of staff debts: each group row is one staff member's debit summary,
 * and its child rows are that staff member's transactions, looked up in a map by staff id.
 * Expansion state and header updates are delegated to the owning fragment, which is asked whether
 * a group is expanded and told when a transaction is ticked. Clear and transfer actions run
 * through an inner AsyncTask that calls the gateway web service and shows a dialog for the result.
 * Clearing takes two requests: code 4 returns a transaction id and payment token, and the
 * confirmation dialog then sends them with code 6. Transfer takes one confirmed request, code 5.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.pos.utils.Utils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.DebitStaff;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.DebitStaffTransaction;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class DebitViewExpandAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	/**
	 * Group data; a group position is an index into this list, and each entry's staff id is the
	 * key into the child map.
	 */
	private List<DebitStaff> mListDataHeader;
	/**
	 * Transactions per staff id; the constructor replaces this initial empty map with the caller's
	 * map, which may be null, and getChildrenCount allows for that.
	 */
	private HashMap<String, List<DebitStaffTransaction>> mListDataChild = new HashMap<String, List<DebitStaffTransaction>>();
	private HashMap<String, String> mListChecked = new HashMap<String, String>();
	/**
	 * Owns expansion state and header totals, so every expand, collapse, header update and list
	 * refresh from this adapter goes through it.
	 */
	private DebitViewFragment mDebitViewFragment;

	public DebitViewExpandAdapter(Context context, DebitViewFragment fragment, List<DebitStaff> listDataHeader,
			HashMap<String, List<DebitStaffTransaction>> listDataChild) {

		this.mContext = context;
		this.mDebitViewFragment = fragment;
		this.mListDataHeader = listDataHeader;
		this.mListDataChild = listDataChild;
	}

	@Override
	public int getGroupCount() {
		return this.mListDataHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with no map, or no entry for its staff id, reports zero children instead of
		// failing, so it can still be drawn and expanded.
		if (mListDataChild != null && mListDataChild.get(this.mListDataHeader.get(groupPosition).getStaffId()) != null) {
			return this.mListDataChild.get(this.mListDataHeader.get(groupPosition).getStaffId()).size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.mListDataHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return this.mListDataChild.get(this.mListDataHeader.get(groupPosition).getStaffId()).get(childPosititon);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent; the row is either freshly inflated here or a recycled row
			// that is rebound in full below.
			convertView = infalInflater.inflate(R.layout.debit_view_item_layout, null);
		}

		final ImageView imgExpand = (ImageView) convertView.findViewById(R.id.btn_expand);
		LinearLayout itemMain = (LinearLayout) convertView.findViewById(R.id.item_main);
		TextView tvStaffName = (TextView) convertView.findViewById(R.id.tv_staff_name);
		TextView tvStaffCode = (TextView) convertView.findViewById(R.id.tv_staff_code);
		TextView tvCurrentAmount = (TextView) convertView.findViewById(R.id.tv_current_amount);
		TextView tvLimitAmount = (TextView) convertView.findViewById(R.id.tv_limit_amount);
		Button btnClear = (Button) convertView.findViewById(R.id.btn_clear);
		Button btnTransfer = (Button) convertView.findViewById(R.id.btn_transfer);

		String currency = this.mListDataHeader.get(groupPosition).getCurrency();

		// The logged-in staff can clear their own debit; others' debit can only be transferred
		if (mListDataHeader.get(groupPosition).getStaffCode().equals(MainActivity.staffCode)) {
			btnClear.setVisibility(View.VISIBLE);
			btnTransfer.setVisibility(View.GONE);
		} else {
			btnClear.setVisibility(View.GONE);
			btnTransfer.setVisibility(View.VISIBLE);
			String lstMenuVSA = MainActivity.lstMenuVSA;
			// A substring test on the menu-permission string: the transfer button is enabled and
			// styled only when the permission code appears anywhere in it; otherwise it stays
			// visible but greyed out and disabled.
			if (lstMenuVSA
					.contains("MBCCS_PAYMENT_DEBIT_TRANSFER")) {
				btnTransfer.setEnabled(true);
				btnTransfer.setBackground(mContext.getResources().getDrawable(R.drawable.debit_item_transfer_bg));
			} else {
				btnTransfer.setEnabled(false);
				btnTransfer.setBackgroundColor(Color.GRAY);
			}
		}

		tvStaffName.setText(this.mListDataHeader.get(groupPosition).getStaffName());
		tvStaffCode.setText(this.mListDataHeader.get(groupPosition).getStaffCode() + "-"
				+ this.mListDataHeader.get(groupPosition).getShopCode());
		tvCurrentAmount.setText(
				Utils.moneyFormatString(this.mListDataHeader.get(groupPosition).getCurrentAmount()) + " " + currency);
		tvLimitAmount
				.setText(Utils.moneyFormatString(this.mListDataHeader.get(groupPosition).getDeadlineAmount()) + " " + currency);

		// The icon is set from the fragment's state on each bind, so a recycled row never keeps
		// another group's plus or minus icon.
		if (mDebitViewFragment.isListExpanded(groupPosition)) {
			imgExpand.setBackground(mContext.getResources().getDrawable(R.drawable.ic_minus));
		} else {
			imgExpand.setBackground(mContext.getResources().getDrawable(R.drawable.ic_plus_blue));
		}

		itemMain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping anywhere on the row reuses the icon's listener, so both paths toggle
				// expansion the same way.
				imgExpand.callOnClick();
			}
		});

		imgExpand.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks the fragment for the current state at click time, not at bind time, and
				// swaps the icon to match the new state.
				if (mDebitViewFragment.isListExpanded(groupPosition)) {
					mDebitViewFragment.collapseGroup(groupPosition);
					imgExpand.setBackground(mContext.getResources().getDrawable(R.drawable.ic_plus_blue));
				} else {
					mDebitViewFragment.expandGroup(groupPosition);
					imgExpand.setBackground(mContext.getResources().getDrawable(R.drawable.ic_minus));
				}
			}
		});

		btnClear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				preCheckClear(groupPosition, imgExpand);
			}
		});

		btnTransfer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				preCheckTransfer(groupPosition, imgExpand);
			}
		});

		return convertView;
	}

	/**
	 * Runs the clear request only when the group already has transactions loaded; if not, it
	 * expands the group so they can be shown and selected first.
	 */
	private void preCheckClear(final int groupPosition, final ImageView imgExpand) {
		if (mListDataChild.get(this.mListDataHeader.get(groupPosition).getStaffId()) != null
				&& mListDataChild.get(this.mListDataHeader.get(groupPosition).getStaffId()).size() > 0) {
			// For group 3 the task receives "4-3", which doInBackground splits into function code
			// 4 and group position 3.
			new CallWSAsyncTask().execute("4-" + groupPosition);
		} else {
			// If the group is already expanded and still has no transactions, the tap does
			// nothing.
			if (!(mDebitViewFragment.isListExpanded(groupPosition))) {
				// Uses the String overload of expandGroup; group 3 is passed as "3_1" here and as
				// "3_2" from the transfer path.
				mDebitViewFragment.expandGroup((groupPosition + "_1"));
				imgExpand.setBackground(mContext.getResources().getDrawable(R.drawable.ic_minus));
			}
		}
	}

	/**
	 * Same gate as preCheckClear, but a loaded group opens the transfer confirmation dialog
	 * instead of calling the service at once.
	 */
	private void preCheckTransfer(final int groupPosition, final ImageView imgExpand) {
		if (mListDataChild.get(this.mListDataHeader.get(groupPosition).getStaffId()) != null
				&& mListDataChild.get(this.mListDataHeader.get(groupPosition).getStaffId()).size() > 0) {
			// isLoggedStaff is false, so the dialog's OK starts code 5; the two empty strings are
			// only read on the clear-confirmation path.
			createDebitConfirmDialog(false, groupPosition, "", "").show();
		} else {
			if (!(mDebitViewFragment.isListExpanded(groupPosition))) {
				mDebitViewFragment.expandGroup((groupPosition + "_2"));
				imgExpand.setBackground(mContext.getResources().getDrawable(R.drawable.ic_minus));
			}
		}
	}

	/**
	 * Starts the clear request directly, without the loaded-transactions check made by
	 * preCheckClear.
	 */
	public void callClear(int groupPosition) {
		new CallWSAsyncTask().execute("4-" + groupPosition);
	}

	/**
	 * Opens the transfer confirmation directly, without the loaded-transactions check made by
	 * preCheckTransfer.
	 */
	public void callTransfer(int groupPosition) {
		createDebitConfirmDialog(false, groupPosition, "", "").show();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.debit_view_expand_item_layout, null);
		}

		// Assumes the group has a child list, which holds whenever getChildrenCount reported at
		// least childPosition + 1 children.
		DebitStaffTransaction objectChild = mListDataChild.get(this.mListDataHeader.get(groupPosition).getStaffId())
				.get(childPosition);

		final ImageView checkView = (ImageView) convertView.findViewById(R.id.check_trans_item);
		TextView tvTransTitle = (TextView) convertView.findViewById(R.id.tv_trans_title);
		TextView tvTransDate = (TextView) convertView.findViewById(R.id.tv_trans_date);
		TextView tvTransCode = (TextView) convertView.findViewById(R.id.tv_trans_code);
		TextView tvDeadline = (TextView) convertView.findViewById(R.id.tv_deadline);
		TextView tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);

		String debitDeadLineDateStr = objectChild.getDebitDeadlineDateStr();
		SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		try {
			// The check state is only drawn when the deadline date is well-formed
			curFormater.parse(debitDeadLineDateStr);

			if (objectChild.isChecked()) {
				tvAmount.setTextColor(mContext.getResources().getColor(R.color.orange_bold));
				checkView.setBackground(mContext.getResources().getDrawable(R.drawable.checkbox_checked));
			} else {
				// Only the unchecked branch sets the box clickable; the click listener below is
				// attached either way.
				checkView.setClickable(true);
				checkView.setBackground(mContext.getResources().getDrawable(R.drawable.checkbox_nomal));
				tvAmount.setTextColor(mContext.getResources().getColor(R.color.darker_orange));
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Amount and check state are read when the row is bound; a tap acts on these values until
		// the row is bound again.
		final String amount = objectChild.getAmount();
		final boolean isCheck = objectChild.isChecked();
		checkView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tap requests the opposite of the bound state; the adapter does not flip the
				// transaction's flag itself but hands the change to the fragment.
				if (!isCheck) {
					updateCheckChildData(groupPosition, childPosition, Double.parseDouble(amount), true);
				} else {
					updateCheckChildData(groupPosition, childPosition, Double.parseDouble(amount), false);
				}
			}
		});

		tvTransTitle.setText(objectChild.getTransName());
		tvTransDate.setText(mContext.getResources().getString(R.string.trans_date) + ": " + objectChild.getTransDateStr());
		tvTransCode.setText(mContext.getResources().getString(R.string.trans_code) + ": " + objectChild.getTransCode());
		tvDeadline.setText(mContext.getResources().getString(R.string.dead_line) + ": " + objectChild.getDebitDeadlineDateStr());
		tvAmount.setText(Utils.moneyFormatString(objectChild.getAmount()) + " " + objectChild.getCurrency());

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return false;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Adds or subtracts one transaction's amount from the group's deadline amount, parsed as a
	 * double. With a deadline of "100000" and a transaction of 25000, ticking passes 125000.0 and
	 * unticking passes 75000.0.
	 */
	private void updateCheckChildData(int groupPosition, int childPosition, double amount, boolean isAdd) {
		double limitAmount = Double.parseDouble(this.mListDataHeader.get(groupPosition).getDeadlineAmount());

		if (isAdd) {
			limitAmount += amount;
		} else {
			limitAmount -= amount;
		}

		// The fragment receives the new total together with both positions and the direction, so
		// it can update the header and the transaction.
		mDebitViewFragment.updateHeaderData(groupPosition, childPosition, limitAmount, isAdd);
	}

	// Comma-separated ids of the checked transactions of the group
	private String getDebitTransIdByPosition(int groupPosition) {
		String transIdSelected = "";
		List<DebitStaffTransaction> listTransByPos = mListDataChild
				.get(this.mListDataHeader.get(groupPosition).getStaffId());

		// Keeps list order. If the checked items have ids "11" and "15", the result is "11,15"; if
		// nothing is checked, the result is the empty string.
		for (int j = 0; j < listTransByPos.size(); j++) {
			if (listTransByPos.get(j).isChecked()) {
				if (transIdSelected.isEmpty()) {
					transIdSelected = listTransByPos.get(j).getId();
				} else {
					transIdSelected += "," + listTransByPos.get(j).getId();
				}
			}
		}

		return transIdSelected;
	}

	private void setChildItemChecked(int childPosition, int groupPosition, boolean isCheck) {
		List<DebitStaffTransaction> listTransByPos = mListDataChild
				.get(this.mListDataHeader.get(groupPosition).getStaffId());

		DebitStaffTransaction staffTrans = listTransByPos.get(childPosition);
		staffTrans.setChecked(isCheck);
		mListDataChild.put(this.mListDataHeader.get(groupPosition).getStaffId(), listTransByPos);
	}

	/**
	 * Parameter format: "functionCode-groupPos" or
	 * "functionCode-groupPos-transId-paymentTokenId-amount".
	 * Returns functionCode times the request result, 0 on missing network or error.
	 */
	private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
		private ProgressDialog progress;
		/**
		 * One request object per task; doInBackground fills and sends it, and onPostExecute reads
		 * its error codes and result XML afterwards.
		 */
		RequestGatewayWS req = new RequestGatewayWS(mContext);
		/**
		 * Set from the parameter string in doInBackground and read again in onPostExecute to find
		 * the group the response belongs to.
		 */
		private int groupPos;
		private String transId;
		private String paymentTokenId;
		private String amountLimit;

		public CallWSAsyncTask() {
			// The progress dialog is shown as soon as the task is built, before execute, and is
			// dismissed at the end of onPostExecute.
			progress = new ProgressDialog(mContext);
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(false);
			progress.setMessage(mContext.getResources().getString(R.string.waitting));
			progress.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			int result = 0;

			// For "6-2-TX9-TK1-1500" this gives five parts: code 6, group 2, transId "TX9",
			// paymentTokenId "TK1" and amountLimit "1500". A two-part string sets only the group,
			// leaving the other fields null.
			String mParams[] = params[0].split("-");
			int functionCode = Integer.parseInt(mParams[0]);

			if (mParams.length == 2) {
				this.groupPos = Integer.parseInt(mParams[1]);
			}

			if (mParams.length == 5) {
				this.groupPos = Integer.parseInt(mParams[1]);
				this.transId = mParams[2];
				this.paymentTokenId = mParams[3];
				this.amountLimit = mParams[4];
			}

			// A result of 0 stands for "no network", and onPostExecute shows the network-access
			// alert. An exception gives -1 and the web service error alert.
			if (!(CommonActivity.isNetworkConnected(mContext))) {
				result = 0;
			} else {
				try {
					switch (functionCode) {
						case 4:
							// clearDebitTrans
							req.addParam("token", MainActivity.token);
							req.addParam("debitTransId", getDebitTransIdByPosition(groupPos));
							req.addParam("staffId", MainActivity.staffId);
							req.addParam("amount", mListDataHeader.get(groupPos).getDeadlineAmount());
							req.addParam("locale", RequestGatewayWS.getLanguageCode());

							String logClearDebitTrans = ",staffId:" + MainActivity.staffId
									+ ",amount:" + mListDataHeader.get(groupPos).getDeadlineAmount()
									+ ",token:" + MainActivity.token + ",locale:" + RequestGatewayWS.getLanguageCode();

							result = req.sendRequestWS("https://mbccs.gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
									"clearDebitTrans", "DebitContainer",
									"doInBackground", logClearDebitTrans, (Activity) mContext);

							// A request result of 1 becomes 4 here, which is the value
							// onPostExecute matches for this call.
							result = result * functionCode;
							break;
						case 5:
							// transferDebit
							req.addParam("token", MainActivity.token);
							req.addParam("debitTransId", getDebitTransIdByPosition(groupPos));
							req.addParam("amount", mListDataHeader.get(groupPos).getDeadlineAmount());
							req.addParam("paymentCode", "");
							req.addParam("staffId", mListDataHeader.get(groupPos).getStaffId());
							req.addParam("receiveDebtStaffId", MainActivity.staffId);
							req.addParam("locale", RequestGatewayWS.getLanguageCode());

							String logTransferDebit = "debitTransId:"
									+ getDebitTransIdByPosition(groupPos) + ",amount:"
									+ mListDataHeader.get(groupPos).getCurrentAmount() + ",paymentCode:"
									+ "" + ",staffId:" + mListDataHeader.get(groupPos).getStaffId()
									+ "receiveDebtStaffId:" + MainActivity.staffId + ",token:"
									+ MainActivity.token + ",locale:" + RequestGatewayWS.getLanguageCode();

							result = req.sendRequestWS("https://mbccs.gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
									"transferDebit", "DebitContainer",
									"doInBackground", logTransferDebit, (Activity) mContext);

							result = result * functionCode;
							break;
						case 6:
							// confirmDebitTrans
							req.addParam("token", MainActivity.token);
							req.addParam("debitTransId", getDebitTransIdByPosition(groupPos));
							req.addParam("txPaymentTokenId", this.paymentTokenId);
							req.addParam("amount", this.amountLimit);
							req.addParam("paymentCode", this.transId);
							req.addParam("staffId", mListDataHeader.get(groupPos).getStaffId());
							req.addParam("currencyCode", "");
							req.addParam("paymentContent", "");
							req.addParam("locale", RequestGatewayWS.getLanguageCode());

							String logConfirmDebitTrans = "debitTransId:" + this.transId + ",txPaymentTokenId:"
									+ this.paymentTokenId + ",amount:" + this.amountLimit + ",paymentCode:" + ""
									+ ",staffId:" + mListDataHeader.get(groupPos).getStaffId() + ",currencyCode:"
									+ "" + ",paymentContent:" + "" + ",token:" + MainActivity.token
									+ ",locale:" + RequestGatewayWS.getLanguageCode();

							result = req.sendRequestWS("https://mbccs.gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
									"confirmDebitTrans", "DebitContainer",
									"doInBackground", logConfirmDebitTrans, (Activity) mContext);

							result = result * functionCode;
							break;
						default:
							// An unknown code gives a negative result, which onPostExecute reports
							// with the web-service error alert.
							result = -1 * functionCode;
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including a failed parse, collapses to -1 whatever the
					// function code was.
					result = -1;
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// Positive results carry the function code; zero and negative results fall to the
			// network or web-service alerts below.
			if (result > 0) {
				String errorCodeGW = req.getErrorCodeGW();
				String errorCode = req.getErrorCode();

				// Only 4, 5 and 6 are handled; any other positive product shows no dialog, and the
				// progress dialog is still dismissed.
				switch (result) {
					case 4:
						// clearDebitTrans
						if (errorCodeGW != null && errorCodeGW.equals("0") && errorCode != null && errorCode.equals("0")) {
							// Success needs both the gateway code and the service code to be "0";
							// the id and token read here are passed to the confirmation dialog and
							// then sent with code 6.
							String transactionId = RequestGatewayWS.parseXMLToVal(req.getResultXML(),
									"transactionId");
							String txPaymentTokenId = RequestGatewayWS.parseXMLToVal(req.getResultXML(),
									"txPaymentTokenId");

							// The confirmation dialog runs the confirm step only when the group
							// belongs to the logged-in staff; otherwise its OK starts a transfer.
							boolean isLoggedStaff = mListDataHeader.get(groupPos).getStaffCode().equals(MainActivity.staffCode);
							createDebitConfirmDialog(isLoggedStaff, groupPos, transactionId, txPaymentTokenId).show();
						} else {
							// Error codes other than "1" and "3" show the description in an alert.
							if (errorCode != null && errorCode.equals("1")) {
								// For error code "1" the description comes from the response XML
								// tag, not from the request object, and is shown in the failure
								// notice.
								String errDesc = RequestGatewayWS.parseXMLToVal(req.getResultXML(),
										"errorDecription");

								dialogTransferNotice(errDesc, false).show();
							} else if (errorCode != null && errorCode.equals("3")) {
								String errorDesc = req.getErrorDecription();
								CommonActivity
										.createAlertDialog((Activity) mContext,
												"[" + req.getErrorCodeGW() + "] " + errorDesc,
												mContext.getResources().getString(R.string.app_name),
												new OnClickListener() {

													@Override
													public void onClick(View v) {
														// Error code "3" shows an alert whose button sends
														// the user back to login.
														MainActivity.backToLogin((Activity) mContext);
													}
												}).show();
							} else {
								// Falls back to the generic web-service message when the service
								// gives no description.
								String errorDesc = req.getErrorDecription();
								CommonActivity.createAlertDialog((Activity) mContext, "[" + req.getErrorCodeGW() + "] "
										+ (errorDesc != null && !errorDesc.isEmpty() ? errorDesc
										: mContext.getResources().getString(R.string.errorCallWebervice)),
										mContext.getResources().getString(R.string.app_name)).show();
							}
						}
						break;

					case 5:
						// transferDebit
						final String desc = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "errorDecription");

						// Transfer results are only reported when the response carries a
						// description; with an empty or missing one the user sees no dialog.
						if (desc != null && !desc.equals("")) {
							if (errorCode != null && errorCode.equals("0")) {
								// A success notice whose OK refreshes the fragment's list.
								dialogTransferNotice(desc, true).show();
							} else if (errorCode != null && errorCode.equals("3")) {
								CommonActivity
										.createAlertDialog((Activity) mContext,
												"[" + req.getErrorCodeGW() + "] " + desc,
												mContext.getResources().getString(R.string.app_name),
												new OnClickListener() {

													@Override
													public void onClick(View v) {
														MainActivity.backToLogin((Activity) mContext);
													}
												}).show();
							} else {
								dialogTransferNotice(desc, false).show();
							}
						}
						break;
					case 6:
						// confirmDebitTrans
						String desc2 = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "errorDecription");

						// Same handling as the transfer result: "0" shows success, "3" returns to
						// login, and any other code shows the description as a failure.
						if (desc2 != null && !desc2.equals("")) {
							if (errorCode != null && errorCode.equals("0")) {
								dialogTransferNotice(desc2, true).show();
							} else if (errorCode != null && errorCode.equals("3")) {
								CommonActivity
										.createAlertDialog((Activity) mContext,
												"[" + req.getErrorCodeGW() + "] " + desc2,
												mContext.getResources().getString(R.string.app_name),
												new OnClickListener() {

													@Override
													public void onClick(View v) {
														MainActivity.backToLogin((Activity) mContext);
													}
												}).show();
							} else {
								dialogTransferNotice(desc2, false).show();
							}
						}
						break;
				}
			} else if (result == 0) {
				CommonActivity.createAlertDialog((Activity) mContext,
						mContext.getResources().getString(R.string.errorNetworkAccess),
						mContext.getResources().getString(R.string.app_name)).show();
			} else {
				CommonActivity.createAlertDialog((Activity) mContext,
						mContext.getResources().getString(R.string.errorCallWebervice),
						mContext.getResources().getString(R.string.app_name)).show();
			}
			// Runs after every branch above, so the progress dialog opened in the constructor is
			// always closed.
			progress.dismiss();
		}
	}

	/**
	 * Builds one dialog for two flows. For clear confirmation, the amount is shown in the subject
	 * line, and OK sends code 6 with the id and token from the clear response. For transfer, the
	 * amount and the other staff's code are shown, and OK sends code 5.
	 */
	private Dialog createDebitConfirmDialog(final boolean isLoggedStaff, final int groupPos,
			final String transactionId, final String txPaymentTokenId) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.debit_confirm_dialog);

		TextView tvMessage1 = (TextView) dialog.findViewById(R.id.tv_dialog_message_1);
		TextView tvAmount = (TextView) dialog.findViewById(R.id.tv_dialog_amount);
		TextView tvMessage2 = (TextView) dialog.findViewById(R.id.tv_dialog_message_2);
		TextView tvSubject = (TextView) dialog.findViewById(R.id.tv_dialog_subject);
		Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);

		// The dialog cannot be dismissed by back or outside taps; only OK or Cancel closes it.
		dialog.setCancelable(false);

		// Captured when the dialog is built, so the confirm request sends this amount even if the
		// header changes while the dialog is open.
		final String amount = mListDataHeader.get(groupPos).getDeadlineAmount();
		final String staffCode = mListDataHeader.get(groupPos).getStaffCode();
		String currency = mListDataHeader.get(groupPos).getCurrency();

		if (isLoggedStaff) {
			tvMessage1.setText(mContext.getResources().getString(R.string.debit_clear_message_1));
			tvMessage2.setText(mContext.getResources().getString(R.string.debit_clear_message_2));
			tvMessage2.setVisibility(View.GONE);
			tvAmount.setVisibility(View.GONE);
			tvSubject.setText(Utils.moneyFormatString(amount) + " " + currency);
		} else {
			tvMessage1.setText(mContext.getResources().getString(R.string.debit_transfer_message_1));
			tvMessage2.setText(mContext.getResources().getString(R.string.debit_transfer_message_2));
			tvAmount.setText(Utils.moneyFormatString(amount) + " " + currency);
			tvSubject.setText(staffCode);
			tvMessage2.setVisibility(View.VISIBLE);
			tvAmount.setVisibility(View.VISIBLE);
		}

		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isLoggedStaff) {
					// With group 2, transaction id "TX9", token "TK1" and amount "1500", this
					// builds "6-2-TX9-TK1-1500", the five-part form parsed in doInBackground.
					new CallWSAsyncTask().execute("6-" + groupPos + "-" + transactionId + "-" + txPaymentTokenId
							+ "-" + amount);
				} else {
					new CallWSAsyncTask().execute("5-" + groupPos);
				}

				// The request is started before the dialog closes; the task's own progress dialog
				// then covers the screen.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		return dialog;
	}

	/**
	 * Shows a result message with a success or failure title. Only a success notice refreshes the
	 * fragment's list when OK is tapped.
	 */
	private Dialog dialogTransferNotice(String transferNotice, final boolean isSuccess) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.debit_transfer_notice_dialog);

		TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title_notice);
		TextView tvNotice = (TextView) dialog.findViewById(R.id.tv_transfer_notice);
		Button btnOk = (Button) dialog.findViewById(R.id.btn_notice_ok);

		if (isSuccess) {
			tvTitle.setText(mContext.getResources().getString(R.string.sucess));
			tvTitle.setTextColor(mContext.getResources().getColor(R.color.textDialogTitle));
		} else {
			tvTitle.setText(mContext.getResources().getString(R.string.no_error));
			tvTitle.setTextColor(mContext.getResources().getColor(R.color.red_normal));
		}

		dialog.setCancelable(false);
		tvNotice.setText(transferNotice);

		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSuccess) {
					// Reloading the list after a successful clear or transfer redraws groups and
					// transactions from the fragment's fresh data.
					mDebitViewFragment.refreshListData();
				}

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		return dialog;
	}

}
