/*
 * Shows a paged list of survey results for a location code and service code taken from the
 * fragment arguments. An AsyncTask fetches 20 rows per page from the gateway, keeps only rows
 * below the optional efficiency threshold, sorts them and puts them in the list view. The Next and
 * Back buttons and each task's completion share pageNo, pageNums and lstMKC. Tapping a row opens a
 * map fragment centred on that row's coordinates.
 */
package com.jalrolix.bss.viettelpos.vtc.report;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.report.adapter.ReportAddressAdapter;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SurveyMapFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.map.Form;
import com.jalrolix.bss.viettelpos.vtc.survey.mkc.res.Return;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ReportResultFragment extends Fragment {
	private Activity act;
	private View mView;
	private SpinnerObject serviceObj;
	private TextView txtPageNo;
	private Dialog dialog;
	private ArrayList<Return> lstMKC;
	private Bundle bundle;
	private ListView lst;
	private int pageNo;
	private int pageNums;
	/**
	 * Passed unchanged as the third argument of the SurveyMapFragment constructor, together with
	 * the tapped row's coordinates.
	 */
	private static final int RADIAN = 500;
	private static final String LOG = ReportResultFragment.class.getName();
	/**
	 * Raw threshold text from the arguments. filterEfficiency parses it, and the action bar title
	 * shows it, or 100 when it is empty.
	 */
	private String efficiency;
	private Form objectSearch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// The inflated view is cached, so when the fragment comes back from the back stack the
		// existing list is reused and the first request is not sent again.
		if (mView == null) {
			act = getActivity();
			mView =  inflater.inflate(
					R.layout.manager_request_view_result_layout, container,
					false);
			bundle = getArguments();
			String locationCode = null;
			String serviceId = null;
			String serviceCode = null;
			// Without arguments every value stays null, and the search form is built and sent with
			// null fields.
			if(bundle != null){
				locationCode = bundle.getString("locationCode");
				serviceCode = bundle.getString("serviceCode");
				serviceId = bundle.getString("serviceId");
				efficiency = bundle.getString("efficiency");
			}

			lst = ((ListView) mView.findViewById(R.id.manager_request_lv_result));
			serviceObj = new SpinnerObject();
			serviceObj.setObjCode(serviceCode);
			serviceObj.setObjId(serviceId);
			
			// pageNo is zero-based; the label always shows pageNo + 1.
			pageNo = 0;

			txtPageNo = (TextView) mView.findViewById(R.id.manager_request_tv_page);
			txtPageNo.setText(getResources().getString(R.string.managerRequestPageNo) + " " + (pageNo + 1));

			Button buttManagerReqResultNext = (Button) mView
					.findViewById(R.id.buttManagerReqResultNext);

			buttManagerReqResultNext.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// pageNums stays 0 until a response arrives, so Next does nothing before the
					// first page loads. With a total of 45, pageNums is 3 and pages 0..2 request
					// offsets 0, 20 and 40.
					if (pageNo < (pageNums - 1)) {
						pageNo += 1;
						txtPageNo.setText(getResources().getString(
								R.string.managerRequestPageNo)
								+ " "
								+ (pageNo + 1)
								+ "/"
								+ pageNums);
						
						// 20 items per page, second parameter is the start offset
						new CallWSAsynTask().execute("1", (pageNo*20) + "", RequestGatewayWS.parseObjectToXML(objectSearch));
					}
				}
			});
			
			Button buttManagerReqResultBack = (Button) mView
					.findViewById(R.id.buttManagerReqResultBack);
			
			buttManagerReqResultBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// On the first page Back leaves the fragment instead of paging.
					if (pageNo > 0) {
						--pageNo;
						
						txtPageNo.setText(getResources().getString(
								R.string.managerRequestPageNo)
								+ " "
								+ (pageNo + 1)
								+ "/"
								+ pageNums);
						new CallWSAsynTask().execute("1", (pageNo*20) + "", RequestGatewayWS.parseObjectToXML(objectSearch));
					} else {
						act.onBackPressed();
					}
				}
			});
			
			objectSearch = new Form();
			objectSearch.setLocationCode(locationCode);
			objectSearch.setServiceType(serviceCode);

			// Request type "1" at offset "0". objectSearch is assigned just above, before any
			// paging click can reuse it.
			new CallWSAsynTask().execute("1", "0", RequestGatewayWS.parseObjectToXML(objectSearch));
			
			lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// position indexes lstMKC directly, because the adapter was built from this
					// same list in the same order.
					if (lstMKC != null && !lstMKC.isEmpty()) {
						Return item = lstMKC.get(position);
						// A missing or empty coordinate becomes 0; a non-numeric string makes
						// parseDouble throw.
						double lat = (item.getLat() != null && !item.getLat().isEmpty()) ? Double.parseDouble(item.getLat()) : 0;
						double lng = (item.getLng() != null && !item.getLng().isEmpty()) ? Double.parseDouble(item.getLng()) : 0;
						Bundle bundle = new Bundle();
						bundle.putDouble("lat", lat);
						bundle.putDouble("lng", lng);
						bundle.putString("serviceCode", serviceObj.getObjCode());
						SurveyMapFragment mapFrag = new SurveyMapFragment(lat, lng, RADIAN, serviceObj,
								null, "2", null);
						mapFrag.setArguments(bundle);
						ReplaceFragment.replaceFragment(act, mapFrag, false);
					}
				}
			});
			
		}
		return mView;
	}


	/**
	 * Returns a new list of the rows whose integer percentage, taken from the resource connector
	 * "numerator/denominator", is below the threshold. If the text is null or not an integer, the
	 * threshold is -1, meaning no filtering. Kept rows get their percentage stored through
	 * setEfficency. Example: "3/8" gives 37, so threshold 50 keeps it and threshold 37 drops it.
	 */
	private ArrayList<Return> filterEfficiency(ArrayList<Return> list, String text){
		ArrayList<Return> result = new ArrayList<Return>();
		int efficiency = -1;
		try {
			efficiency = Integer.valueOf(text);
		} catch (Exception e){

		}

		for (Return r : list){
			// A connector without "/" or with non-numeric parts throws here; nothing in this
			// method catches it.
			String[] params = r.getResourceConnector().split("/");
			int numerator = Integer.valueOf(params[0]);
			int denominator = Integer.valueOf(params[1]);
			// A zero denominator cannot give a percentage, so such a row is kept, at 0, only when
			// no threshold is set.
			if(denominator == 0){
				if(efficiency == -1){
					r.setEfficency(0);
					result.add(r);
				}
				continue;
			}
			// Multiplying before dividing keeps precision; the result is truncated, so 2/3 gives
			// 66.
			int value = numerator * 100 / denominator;
			if(efficiency > value || efficiency == -1){
				r.setEfficency(value);
				result.add(r);
			}

			// Orders the kept rows by ascending percentage, so the least efficient come first.
			Collections.sort(result, new Comparator<Return>() {
				@Override
				public int compare(Return material1, Return material2) {
					return material1.getEfficency() - material2.getEfficency();
				}
			});
		}

		return result;
	}

	/**
	 * A new adapter is set for each page, replacing the previous page's rows instead of appending
	 * to them.
	 */
	private void fillListView(ListView list, ArrayList<Return> listPlan){

		ReportAddressAdapter adapter = new ReportAddressAdapter(listPlan, act);
		list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();	
		// The custom action bar is installed again on each resume, so the title and handlers come
		// back after another fragment has replaced them.
		addActionBar();
		
	}
	
	private void addActionBar() {
		ActionBar actionBar = act.getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_actionbar_channel);
		View view = actionBar.getCustomView();
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.relaBackHome);
		

		TextView txtName = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
		TextView txtAddress = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
		// The local variable shadows the field; the title shows 100 when no threshold was given.
		String efficiency = (this.efficiency == null || "".equals(this.efficiency)) ? "100" : this.efficiency;
		txtAddress.setVisibility(View.GONE);
		txtName.setText(getResources().getString(R.string.information_report) + "<=" + efficiency + "%");
		
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				act.onBackPressed();
			}
		});
		
		Button btnHome = (Button) view.findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ReplaceFragment.replaceFragmentToHome(act, false);
				
			}
		});
		
	}
	
	/**
	 * params are [request type, start offset or station id, request XML]. The constructor runs on
	 * the UI thread and shows a blocking progress dialog as soon as the task is created;
	 * onPostExecute dismisses it at the end.
	 */
	private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {

		private ProgressDialog progress;

		/**
		 * Each task has its own request object, whose error codes and parsed response are read
		 * later in onPostExecute.
		 */
		private RequestGatewayWS req = new RequestGatewayWS(act);

		public CallWSAsynTask() {
			progress = new ProgressDialog(act);
			progress.setCanceledOnTouchOutside(false);
			progress.setMessage(act.getResources().getString(R.string.waitting));
			progress.show();
		}

		// Returns request type * gateway result, 0 when offline or on error
		@Override
		protected Integer doInBackground(String... params) {
			// When offline, the task returns 0, which onPostExecute reports as a network error.
			if (CommonActivity.isNetworkConnected(act)) {
				int type = Integer.parseInt(params[0]);
				int code = -1;
				try {
					switch (type) {
					case 1:
						String xml = params[2];
						req.addObject(xml);
						req.addParam2("start", params[1]);
						req.addParam2("count", "20");
						code = req.sendRequestWS2("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
										"surveyBoxByLocationCode");
						break;
					case 2:
						req.addParam("stationId", params[1]);
						req.addParam("staffId", MainActivity.staffId);

						String desc = "stationId:"+params[1]+",staffId:"+MainActivity.staffId;
						code = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
								"getTeamCode","ReportResultFragment", "doInBackground", desc,act);
						break;
					default:
						break;
					}

				} catch (Exception e) {
					e.printStackTrace();
					return 0;
				}
				// Multiplying by the type lets onPostExecute tell the request types apart when
				// code is 1: type 1 gives 1 and type 2 gives 2. An unknown type leaves code at -1,
				// so type 3 gives -3, which takes the error-message branch.
				return type * code;
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result > 0) {
				String errorCodeGW = req.getErrorCodeGW();
				String errorCode = req.getErrorCode();
				// A result counts as success only when the gateway code is "0" and the service
				// error code is absent or "0"; any other result shows an alert.
				if (errorCodeGW != null && errorCodeGW.equals("0") && (errorCode == null || errorCode.equals("0"))) {
					switch (result) {
						case 1:
							lstMKC = req.parseXMLToListObject("return",
									Return.class);
							lstMKC = filterEfficiency(lstMKC, efficiency);
							fillListView(lst, lstMKC);

							if (!lstMKC.isEmpty()) {
								// The page count comes from the total on the first row; a total of
								// 45 gives ceil(45 / 20.0) = 3.
								pageNums = Integer.parseInt(lstMKC.get(0).getTotal());
								pageNums = (int) Math.ceil(pageNums / 20.0);
								txtPageNo.setText(getResources().getString(R.string.managerRequestPageNo)
										+ " " + (pageNo + 1) + "/" + pageNums);
							} else {
								CommonActivity
										.createAlertDialog(
												act,
												getResources()
														.getString(
																R.string.inforManagerRequestNoResult),
												getResources().getString(
														R.string.app_name),
												new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														act.onBackPressed();
													}
												}).show();
							}
							break;
						case 2:
							// Type 2 puts the returned result tag into a field of the fragment's
							// dialog.
							String plan =  req.getTagVal("result");
							EditText edtPlan = (EditText) dialog.findViewById(R.id.mkc_edt_14);
							edtPlan.setText(plan);
 						default:
							break;
					}
				} else {
					String message = req.getErrorDecription();
					if (message!= null && !message.isEmpty()) {

						// Error code "3" sends the user back to the login screen when the alert is
						// dismissed.
						if ("3".equals(errorCode)) {
							CommonActivity
                                    .createAlertDialog(
											act,
									"[" + req.getErrorCodeGW() + "] " + message,
											getResources().getString(
													R.string.app_name),
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													MainActivity.backToLogin(act);
												}
											}).show();
						} else {
							CommonActivity
                                    .createAlertDialog(
											act,
									"[" + req.getErrorCodeGW() + "] " + message,
											getResources().getString(
													R.string.app_name)).show();
						}
					} else {
						CommonActivity
                                .createAlertDialog(
										act,
										"[" + req.getErrorCodeGW() +"] " + getResources()
												.getString(
														R.string.errorCallWebervice),
										getResources().getString(
												R.string.app_name)).show();
					}
				}
			} else {
				// 0 means offline or an exception in the background call, and a negative value
				// means the gateway call itself failed.
				if (result == 0) {
					CommonActivity.createAlertDialog(
							act,
                            getResources().getString(
                                    R.string.errorNetworkAccess),
                            getResources().getString(
                                    R.string.app_name)).show();
				} else {
					CommonActivity.createAlertDialog(
							act,
                            req.getErrorMsg(),
                            getResources().getString(
                                    R.string.app_name)).show();
				}

			}
			// Runs on every branch, so the progress dialog never outlives the task.
			progress.dismiss();
		}
	}

}
