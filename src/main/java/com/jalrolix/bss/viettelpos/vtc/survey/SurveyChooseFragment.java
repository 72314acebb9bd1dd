/*
 * Collects a survey type, a service and a technology type from three spinners, then opens the next
 * survey screen with the chosen values. onCreateView reads the fragment arguments and fills the
 * spinners. The service list comes from the shared MainActivity.lstServiceType cache; when that
 * cache is null or empty, CallWSAsynTask loads it from the gateway web service, stores it back in
 * the cache and binds it through fillSpinner. The button handler reads the selected spinner tags
 * and opens either SurveyMapInputFragment or SurveyAddressFragment, passing customerAcc, contact
 * and the change-address flag on. In change-deployment-address mode, the service and technology
 * spinners are preselected from customerAcc and all three spinners are locked.
 */
package com.jalrolix.bss.viettelpos.vtc.survey;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ChangeDeploymentAddressCustomerAcc;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Service;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;

import java.util.ArrayList;

public class SurveyChooseFragment extends Fragment {
	Spinner spinTechnologyType;
	ArrayList<SpinnerObject> lstSpinTechnologyType;
	private String customerLat, customerLng, contact;
	private Activity act;
	private View view;
	private String custId;
	/**
	 * When true, customerAcc must be non-null, because the technology loop and fillSpinner both
	 * dereference it without a check.
	 */
	private boolean isFromChangeDeploymentAddress=false;
	private ChangeDeploymentAddressCustomerAcc customerAcc;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Arguments are optional. Without them the string fields stay null and the change-address
		// flag stays false.
		Bundle bundle = getArguments();
		if (bundle != null) {
			customerLat = bundle.getString("customerLat");
			customerLng = bundle.getString("customerLng");
			custId = bundle.getString("custId");
			contact = bundle.getString("contact");
			isFromChangeDeploymentAddress = bundle.getBoolean("IS_FROM_CHANGE_DEPLOYMENT_ADDRESS", false);
			customerAcc = (ChangeDeploymentAddressCustomerAcc) bundle.getSerializable("customerAcc");
		}

		view = inflater
				.inflate(R.layout.survey_choose_layout, container, false);
		act = getActivity();
		changeActionBar();

		// The fetch runs only when the shared cache is empty. The task constructor shows its
		// progress dialog immediately, so the task must be created on the UI thread.
		if (MainActivity.lstServiceType == null
				|| MainActivity.lstServiceType.isEmpty()) {
			CallWSAsynTask task = new CallWSAsynTask();
			task.execute("1");
		} else {
			fillSpinner(MainActivity.lstServiceType);
		}

		// Each survey type's code is its array index as a string ("0", "1", …). The click handler
		// sends code "0" to SurveyMapInputFragment and every other code to SurveyAddressFragment.
		final ArrayList<SpinnerObject> arrSurveyType = new ArrayList<SpinnerObject>();
		String[] lstSurveyTypes = act.getResources().getStringArray(
				R.array.surveyType);
		for (int i = 0; i < lstSurveyTypes.length; i++) {
			SpinnerObject object = new SpinnerObject();
			object.setObjCode("" + i);
			object.setObjName(lstSurveyTypes[i]);
			arrSurveyType.add(object);
		}
		Spinner spinSurveyType = (Spinner) view
				.findViewById(R.id.survey_choose_spin_surveyType);
		SpinnerAdapter adapterApConfig = new SpinnerAdapter(act, arrSurveyType);
		spinSurveyType.setAdapter(adapterApConfig);
		adapterApConfig.notifyDataSetChanged();


		// Technology types; preselect the customer's infrastructure type when changing address
		{
			lstSpinTechnologyType = new ArrayList<SpinnerObject>();
			// If no technology code matches the customer's infrastructure type, posSpin stays 0
			// and the first entry is selected.
			int posSpin = 0;
			String[] arr = act.getResources().getStringArray(R.array.technologyType);
			for (int i = 0; i < arr.length; i++) {
				SpinnerObject object = new SpinnerObject();
				// Code and name are the same string, so the match at the next check compares the
				// infrastructure type against the displayed text.
				object.setObjCode(arr[i]);
				object.setObjName(arr[i]);
				lstSpinTechnologyType.add(object);

				if (isFromChangeDeploymentAddress && customerAcc.getInfraType().equals(object.getObjCode())) {
					posSpin = i;
				}
			}
			spinTechnologyType = (Spinner) view.findViewById(R.id.survey_choose_spin_technology);
			SpinnerAdapter areaTechnologyAdapter = new SpinnerAdapter(act, lstSpinTechnologyType);
			spinTechnologyType.setAdapter(areaTechnologyAdapter);
			adapterApConfig.notifyDataSetChanged();
			spinTechnologyType.setSelection(posSpin);
		}

		Button nextbut = (Button) view.findViewById(R.id.buttChooseSurvey);
		nextbut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Spinner spinSurveyType = (Spinner) SurveyChooseFragment.this.view
						.findViewById(R.id.survey_choose_spin_surveyType);
				Spinner spinService = (Spinner) SurveyChooseFragment.this.view
						.findViewById(R.id.survey_choose_spin_service);

				// A selection is read from the tag on tv_spin_item in the selected item view. A
				// missing view or null tag is treated as no survey type chosen.
				View viewSpin = spinSurveyType.getSelectedView();
				if (viewSpin != null && viewSpin.findViewById(R.id.tv_spin_item).getTag()!=null) {
					String surveyTypeSelected = viewSpin.findViewById(R.id.tv_spin_item).getTag().toString();

					View selectedView = spinService.getSelectedView();
					// A service tag of "-1" is rejected the same way as a missing tag, which shows
					// the choose-service error.
					if (selectedView != null && selectedView.findViewById(R.id.tv_spin_item).getTag()!=null
							&& !selectedView.findViewById(R.id.tv_spin_item).getTag().toString().equals("-1")) {
						String serviceTypeSelected = selectedView.findViewById(R.id.tv_spin_item).getTag().toString();
						if (surveyTypeSelected.equals("0")) {

							// The Service object is looked up by position in
							// MainActivity.lstServiceType. This works because the service spinner
							// is always bound to that same list, either from the cache or right
							// after the fetch stores it.
							SurveyMapInputFragment nextFrag = new SurveyMapInputFragment(
									MainActivity.lstServiceType.get(spinService.getSelectedItemPosition()),
									lstSpinTechnologyType.get(spinTechnologyType.getSelectedItemPosition()),
									customerLat, customerLng, custId, null,
									null);

							Bundle bundle = new Bundle();
							bundle.putSerializable("customerAcc", customerAcc);
							bundle.putString("contact", contact);
							bundle.putBoolean("IS_FROM_CHANGE_DEPLOYMENT_ADDRESS",isFromChangeDeploymentAddress);
							nextFrag.setArguments(bundle);

							ReplaceFragment.replaceFragment(act, nextFrag, false);
						} else {
							SurveyAddressFragment nextFrag = new SurveyAddressFragment(MainActivity.lstServiceType.get(spinService.getSelectedItemPosition()));
							Bundle bundle = new Bundle();
							bundle.putSerializable("customerAcc", customerAcc);
							bundle.putString("contact", contact);
							bundle.putString("custId", custId);
							bundle.putBoolean("IS_FROM_CHANGE_DEPLOYMENT_ADDRESS",isFromChangeDeploymentAddress);
							nextFrag.setArguments(bundle);
							ReplaceFragment.replaceFragment(act, nextFrag, false);
						}
					} else {
						Dialog dialog = CommonActivity.createAlertDialog(act,
								getResources().getString(R.string.errorSurveyChooseService),
								getResources().getString(R.string.app_name));
						dialog.show();
					}
				} else {
					Dialog dialog = CommonActivity.createAlertDialog(act,
							getResources().getString(R.string.errorSurveyChooseSurveyType),
							getResources().getString(R.string.app_name));
					dialog.show();
				}

			}
		});

		// The spinners are locked after their selections are set, so the preselected values cannot
		// be changed in change-address mode.
		if (isFromChangeDeploymentAddress) {
			spinSurveyType.setEnabled(false);
			spinTechnologyType.setEnabled(false);
		}
		return view;
	}

	/**
	 * Binds the given list to the service spinner. In change-address mode it selects the first
	 * entry whose code equals the customer's service type. If nothing matches, the default
	 * selection is kept, and the spinner is disabled either way.
	 */
	private void fillSpinner(
			final ArrayList<SpinnerObject> listServiceOjbects) {
		// Binding data
		final Spinner spinServiceType = (Spinner) view
				.findViewById(R.id.survey_choose_spin_service);
		SpinnerAdapter adapterService = new SpinnerAdapter(act,
				listServiceOjbects);
		spinServiceType.setAdapter(adapterService);
		adapterService.notifyDataSetChanged();

		if (isFromChangeDeploymentAddress) {
			for(int i=0;i<listServiceOjbects.size();i++){
				if(listServiceOjbects.get(i).getObjCode().equals(customerAcc.getServiceType())){
					spinServiceType.setSelection(i);
					break;
				}
			}
			spinServiceType.setEnabled(false);
		}
	}

	/**
	 * Runs the gateway call off the UI thread and encodes the outcome as an Integer for
	 * onPostExecute: 0 means no network, a negative value means a failed request, and a positive
	 * value is the request's response code.
	 */
	private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
		private RequestGatewayWS req = new RequestGatewayWS(act);
		private ProgressDialog progress;

		public CallWSAsynTask() {

			progress = new ProgressDialog(act);
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(false);
			progress.setMessage(act.getResources().getString(
					R.string.waitting));
			progress.show();
		}

		@Override
		protected Integer doInBackground(String... arg0) {
			// Check connect access Internet
			if (!CommonActivity.isNetworkConnected(act)) {
				// An exception in the request also leaves result at 0, so it shows the same
				// network error dialog as a missing connection.
				return 0;
			}
			int check = Integer.parseInt(arg0[0]);
			int result = 0;
			int responseCode = -1;
			if (check == 1) {
				try {
					String functionKey = "getListService";
					responseCode = req
							.sendRequestWS(
									"https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
									functionKey, "SurveyChooseFragment",
									"doInBackground", "", act);
					// With check 1, result equals responseCode. For example, a response code of 1
					// yields 1 and reaches the parse branch, while 2 falls to the switch's default
					// and only dismisses the progress dialog.
					result = check * responseCode;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Any other argument skips the request. responseCode stays -1, so "2" gives -2,
				// which onPostExecute reports using req.getErrorMsg().
				result = check * responseCode;
			}

			return result;

		}

		@Override
		protected void onPostExecute(Integer check) {
			super.onPostExecute(check);
			// Non-positive results split into two cases: exactly 0 shows the network message, and
			// any negative value shows the request's own error message.
			if (check <= 0) {
				if (check == 0) {
					Dialog dialog = CommonActivity.createAlertDialog(act,
							getResources().getString(R.string.errorNetworkAccess),
							getResources().getString(R.string.app_name));
					dialog.show();
				} else {
					Dialog dialog = CommonActivity.createAlertDialog(act, req.getErrorMsg(),
							getResources().getString(R.string.app_name));
					dialog.show();
				}
			} else {
				String errorCodeGW = req.getErrorCodeGW();
				String errorCode = req.getErrorCode();

				// Success requires both the gateway code and the inner error code to equal "0". A
				// null value for either counts as failure.
				if (errorCodeGW != null && errorCodeGW.equals("0")
						&& errorCode != null && errorCode.equals("0")) {
					switch (check) {
					case 1:
						ArrayList<Service> arrService = req
								.parseXMLToListObject("service",
										Service.class);
						ArrayList<SpinnerObject> lstSpinServiceObject = new ArrayList<SpinnerObject>();
						for (int i = 0; i < arrService.size(); i++) {
							// Also fills the shared code-to-name map. A repeated service code
							// overwrites the earlier name in the map, while the spinner list keeps
							// both entries.
							MainActivity.hmServiceType.put(arrService.get(i).getServiceCode(),
									arrService.get(i).getServiceName());
							SpinnerObject sp = new SpinnerObject();
							sp.setObjCode(arrService.get(i).getServiceCode());
							sp.setObjName(arrService.get(i).getServiceName());
							sp.setObjId(arrService.get(i).getServiceId());
							lstSpinServiceObject.add(sp);
						}

						// Replacing the cache lets later instances of this screen skip the fetch.
						MainActivity.lstServiceType = lstSpinServiceObject;
						fillSpinner(lstSpinServiceObject);

						break;
					default:
						break;
					}
				} else {
					String errorDesc = req.getErrorDecription();
					if (errorDesc != null && !errorDesc.isEmpty()) {
						// Error code "3" shows a dialog whose button sends the user back to login
						// through MainActivity.backToLogin. Other codes only show the message.
						if("3".equals(errorCode)){
							Dialog dialog = CommonActivity.createAlertDialog(
									act,
									"[" + req.getErrorCodeGW() + "] "
											+ errorDesc,
									getResources().getString(
											R.string.app_name), new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											MainActivity.backToLogin(act);
										}
									});
							dialog.show();
						} else {
							Dialog dialog = CommonActivity.createAlertDialog(
									act,
									"[" + req.getErrorCodeGW() + "] "
											+ errorDesc,
									getResources().getString(
											R.string.app_name));
							dialog.show();
						}
					} else {
						// Without a description, the gateway code is prefixed to a generic
						// web-service error text.
						Dialog dialog = CommonActivity.createAlertDialog(
								act,
								"["
										+ req.getErrorCodeGW()
										+ "] "
										+ getResources().getString(
												R.string.errorCallWebervice),
								getResources().getString(
										R.string.app_name));
						dialog.show();
					}
				}
			}
			// Reached on every path, including the default switch case, so the blocking progress
			// dialog is always closed.
			progress.dismiss();
		}
	}

	/**
	 * Needs the activity's action bar to have a custom view containing relaBackHome and
	 * txtNameActionbar. The back handler clears MainActivity.cusInforReq before delegating to the
	 * activity's back navigation.
	 */
	private void changeActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		LinearLayout layoutBack = (LinearLayout) actionBar.getCustomView()
				.findViewById(R.id.relaBackHome);
		TextView title = (TextView) actionBar.getCustomView().findViewById(
				R.id.txtNameActionbar);

		title.setText(getResources().getString(R.string.createReqSurvey));
		layoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MainActivity.cusInforReq = null;
				act.onBackPressed();
			}
		});
	}
}
