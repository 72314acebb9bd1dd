/*
 * Lists the policy files for one object type and service type over a date range, then downloads a
 * chosen file and opens it. onCreateView builds the screen once, fills both date fields with a
 * default range and starts a list request. The search button repeats that request with the dates
 * as typed. Each request runs through the inner task, whose first argument picks the work: "1"
 * fetches the file list and "2" fetches one file's content by its link. The list is kept in
 * lstLinkFile, and a row click passes its index back through clickShowFile, which records fileName
 * and starts the download.
 */
package com.jalrolix.bss.viettelpos.vtc.saveFilePolicy;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.CustomPolicyAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.LinkFile;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds its inflated view across onCreateView calls, so the fields below survive while the
 * fragment is only detached and attached again.
 */
public class ShowFilePolicySalaryFragment extends Fragment {
	private View view;
	private Activity act;
	private ListView lstLink;
	private EditText edtFromDate;
	private EditText edtToDate;

	private Button btSearch;
	private String fromDate;
	private String toDate;
	/**
	 * The list shown by the last successful list request; clickShowFile reads row indexes against
	 * it, so it must match the adapter's current data.
	 */
	private ArrayList<LinkFile> lstLinkFile;
	private TextView tvNotFound,tvTitle;
	private LinearLayout llNotFound;
	private String serviceType, objectType;
	/**
	 * Set by clickShowFile before the download task starts and read in onPostExecute to name the
	 * saved file, so it carries state between the two calls.
	 */
	private String fileName;

	/**
	 * Kept so that showDate can refuse to open a second picker while one is already showing.
	 */
	DatePickerDialog pic;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Only the first call builds the screen and sends the initial request; later calls reuse
		// the cached view and send nothing.
		if (view == null) {
			act = getActivity();
			view = inflater.inflate(R.layout.show_policy_fragment_layout,
					container, false);
			addActionBar();
			tvTitle=view.findViewById(R.id.tv_show_title);
			tvTitle.setText("Basic salary");
			tvNotFound = (TextView) view.findViewById(R.id.txt_find_not_found);
			llNotFound = (LinearLayout) view.findViewById(R.id.ll_find_not_found);
			btSearch = view.findViewById(R.id.policy_buttSearch);
			edtFromDate = view.findViewById(R.id.policy_edt_fromdate);
			edtToDate = view.findViewById(R.id.policy_edt_todate);
			// Both types come from the hosting activity's intent and stay null if it has no
			// extras; they are passed to the request as they are.
			Bundle bundle = act.getIntent().getExtras();
			if (bundle != null) {
				objectType = bundle.getString("OBJECT_TYPE");
				serviceType = bundle.getString("SERVICE_TYPE");
			}
			btSearch.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					fromDate = edtFromDate.getText().toString();
					toDate = edtToDate.getText().toString();
					// The dates are sent exactly as the fields show them, in dd/MM/yyyy form, with
					// no check that the start date comes before the end date.
					new CallWSAsynTask().execute("1", fromDate, toDate, objectType, serviceType);
				}
			});

			edtFromDate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showDate(edtFromDate);
				}
			});
			edtToDate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showDate(edtToDate);
				}
			});
			// prepareDate must run before prepareData, because the first request reads fromDate
			// and toDate from the fields it sets.
			prepareDate();
			prepareData();

		} else {
			// A View can have only one parent, so the cached view is detached from its old
			// container before it is returned again.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}

		return view;
	}
	private void prepareData() {
		new CallWSAsynTask().execute("1", fromDate, toDate, objectType, serviceType);
	}
	/**
	 * Sets a default range that ends tomorrow and starts 29 days before today, then writes both
	 * dates into the fields.
	 */
	private void prepareDate() {
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		Calendar cal = Calendar.getInstance();
		// Adding one day lets the end of the range include all of today.
		cal.add(Calendar.DAY_OF_MONTH, +1);
		toDate = format.format(cal.getTime());
		// The second shift applies to the already moved calendar, so the net change from today is
		// one day minus 30, which is 29 days back.
		cal.add(Calendar.DAY_OF_MONTH, -30);
		fromDate = format.format(cal.getTime());
		edtFromDate.setText(fromDate);
		edtToDate.setText(toDate);
	}
	public void showDate(final EditText edt) {
		// A second tap while the dialog is open would otherwise stack another picker on top of it.
		if (pic != null && pic.isShowing()) {
			return;
		}
		DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
								  int dayOfMonth) {
				// Pads the day and the 1-based month to two digits, so day 5 with month index 2 in
				// year Y gives 05/03/Y, matching the format prepareDate writes.
				String date_Selected = (dayOfMonth < 10 ? "0"
						+ Integer.toString(dayOfMonth) : dayOfMonth)
						+ "/"
						+ ((monthOfYear + 1) < 10 ? "0"
						+ Integer.toString(monthOfYear + 1) : (monthOfYear + 1))
						+ "/" + year;

				edt.setText(date_Selected);
				Calendar c = Calendar.getInstance();
				c.set(year, monthOfYear, dayOfMonth);
			}
		};
		Calendar calendar = Calendar.getInstance();
		int mDay = calendar.get(Calendar.DAY_OF_MONTH);
		int mMonth = calendar.get(Calendar.MONTH);
		int mYear = calendar.get(Calendar.YEAR);

		// Start the picker at the date already entered (dd/MM/yyyy)
		String dateString = edt.getText().toString().trim();
		// With no usable text the picker opens on today. Otherwise the text is split on "/" and
		// the month is turned back into the 0-based index that Calendar uses.
		if (!"".equals(dateString)) {
			String[] spl = dateString.split("/");
			String dayS = spl[0];
			mDay = Integer.parseInt(dayS);
			String monthS = spl[1];
			mMonth = Integer.parseInt(monthS) - 1;
			String yearS = spl[2];
			// Keeps at most four characters of the year part, so a year part such as 12345 is read
			// as 1234.
			int index = yearS.length() > 4 ? 4 : yearS.length();
			yearS = yearS.substring(0, index);
			mYear = Integer.parseInt(yearS);
		}

		pic = new DatePickerDialog(act, callBack, mYear, mMonth, mDay);
		pic.setTitle(act.getResources().getString(R.string.chon_ngay));
		pic.show();
	}

	/**
	 * Looks up the list view and gives it a new adapter each time. An empty list clears the rows
	 * left by an earlier result.
	 */
	private void fillListviewResult(ArrayList<LinkFile> lstLinkFile){
		lstLink =  view.findViewById(R.id.link_policy_lv_result);
		CustomPolicyAdapter adapter = new CustomPolicyAdapter(act,
				R.layout.link_policy_result_adapter, clickShowFile, lstLinkFile);
		lstLink.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	/**
	 * The adapter receives this handler. msg.arg1 is read as a row index into lstLinkFile, and a
	 * non-null row starts a download of its link.
	 */
	private Handler clickShowFile = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			LinkFile obj = lstLinkFile.get(msg.arg1);
			if (obj != null) {
				fileName = obj.getName();
				new CallWSAsynTask().execute("2", obj.getLink());
			}
			return true;
		}
	});

	/**
	 * Replaces the activity's action bar with a custom layout: the back area calls the activity's
	 * back handling and the home button goes to the home fragment.
	 */
	private void addActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_actionbar_channel);
		View viewActionBar = actionBar.getCustomView();
		LinearLayout llBack = (LinearLayout) viewActionBar
				.findViewById(R.id.relaBackHome);
		TextView txtNameActionbar = (TextView) viewActionBar
				.findViewById(R.id.txtNameActionbar);
		TextView txtAddressActionbar = (TextView) viewActionBar
				.findViewById(R.id.txtAddressActionbar);
		txtAddressActionbar.setVisibility(View.GONE);
		txtNameActionbar.setText(getResources().getString(
				R.string.policy_string_name));
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		llBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				act.onBackPressed();
			}
		});
		Button ic_home = (Button) viewActionBar.findViewById(R.id.btnHome);
		ic_home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ReplaceFragment.replaceFragmentToHome(act, false);
			}

		});
	}

	/**
	 * One instance serves a single request and must be built on the UI thread, since its
	 * constructor creates the dialog and shows it before execute is called.
	 */
	private class CallWSAsynTask extends
			AsyncTask<String, Byte, Integer> {
		private RequestGatewayWS req;
		private ProgressDialog progress;

		/**
		 * The progress dialog cannot be cancelled, so the user must wait until onPostExecute
		 * dismisses it.
		 */
		public CallWSAsynTask() {
			req = new RequestGatewayWS(act);

			progress = new ProgressDialog(act);
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(false);
			progress.setMessage(act.getResources().getString(R.string.waitting));
			progress.show();
		}

		protected Integer doInBackground(String... param) {
			// A result of 0 means there is no network; onPostExecute shows the network-access
			// alert for it.
			if (!CommonActivity.isNetworkConnected(act))
				return 0;
			// param[0] selects the operation and also becomes the multiplier in the returned code,
			// so it must parse as an integer.
			int call = Integer.parseInt(param[0]);
			int res = -1;
			try {
				switch (call) {
					case 1:
						req.addParam("fromDate", param[1]);
						req.addParam("toDate", param[2]);
						req.addParam("objectType", param[3]);
						req.addParam("serviceType", param[4]);
						req.addParam("formType", "3");

						String lstInput1 = "fromDate:" + param[1]
								+ ",toDate:" + param[2]
								+ ",objectType:" + param[3]
								+ ",serviceType:" + param[4]
								+ ",formType:" + 2;

						res = req.sendRequestWS(
								"https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
								"getLinkFilePolicy",
								"ShowFilePolicySalaryFragment", "doInBackground",
								lstInput1, act);
						break;
					case 2:
						req.addParam("link", param[1]);
						String input2 = "link:" + param[1];
						res = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
								"getFileByLink", "ShowFilePolicySalaryFragment", "doInBackground",
								input2, act);
						break;

					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
			// The result packs the operation into the sign and size of call * res. With res 1,
			// call 1 gives 1 (list) and call 2 gives 2 (download). Res left at -1, or an unknown
			// call, gives a negative value and the generic error. A res of 0 falls into the
			// network-error branch, as does the early return; the catch gives -1.
			return call * res;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Only positive codes mean a call went through; the gateway code and the service code
			// must then both equal "0" before any data is used.
			if (result > 0) {
				String errorGW = req.getErrorCodeGW();
				String errorWS = req.getErrorCode();
				if (errorGW != null && errorGW.equals("0")
						&& errorWS != null && errorWS.equals("0")) {
					switch (result) {
						case 1:
							// The rows are parsed from the response's linkFile elements, and
							// llNotFound is hidden because a result arrived, even when the list is
							// empty.
							lstLinkFile = req.parseXMLToListObject(
									"linkFile", LinkFile.class);
							fillListviewResult(lstLinkFile);
							llNotFound.setVisibility(View.GONE);
							break;
						case 2:
							// The file's content comes back as one or more Base64 strings under
							// data elements; each is decoded and written to the file in order.
							List<String> list = req.parseXMLToListObject(
									"data", String.class);

                            try {
								// The folder "policy" sits under external storage and is created
								// if it does not exist; its parent must already be there for mkdir
								// to work.
								File root = new File(Environment.getExternalStorageDirectory()
										+ File.separator + "policy");
								if (!root.exists()) {
									root.mkdir();
								}
								File pdfFile = new File(root, fileName);
								// The name comes from the server's list. Comparing canonical paths
								// stops a name containing ".." or separators from placing the file
								// outside the folder.
								if (!pdfFile.getCanonicalPath().startsWith(
										root.getCanonicalPath() + File.separator)) {
									throw new IOException("Invalid file name: " + fileName);
								}
								pdfFile.deleteOnExit();
								pdfFile.createNewFile();

								FileOutputStream fos = new FileOutputStream(
										pdfFile);
								try {
									// fos.close runs in finally, so the stream is closed even when
									// a Base64 decode or a write throws.
									for (String str : list) {
										byte[] bytes = Base64.decode(str,
												Base64.DEFAULT);
										fos.write(bytes);
									}
								} finally {
									fos.close();
								}
								Uri uri = Uri.fromFile(pdfFile);

								// The type is chosen by substring tests on the whole path, in
								// order, so ".docx" already matches ".doc" and a name like
								// a.pdf.zip is opened as application/pdf.
								try {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									/***** Check when file is .doc *****/
									if (pdfFile.toString().contains(".doc")
											|| pdfFile.toString().contains(
											".docx")) {
										// Word document
										intent.setDataAndType(uri,
												"application/msword");
									} else if (pdfFile.toString().contains(
											".pdf")) {

										// PDF file
										intent.setDataAndType(uri,
												"application/pdf");
									} else if (pdfFile.toString().contains(".ppt")
											|| pdfFile.toString().contains(
											".pptx")) {

										// Powerpoint file
										intent.setDataAndType(uri,
												"application/vnd.ms-powerpoint");
									} else if (pdfFile.toString().contains(".xls")
											|| pdfFile.toString().contains(
											".xlsx")) {

										// Excel file
										intent.setDataAndType(uri,
												"application/vnd.ms-excel");
									} else if (pdfFile.toString().contains(".zip")
											|| pdfFile.toString().contains(".rar")) {

										// Archive file
										intent.setDataAndType(uri,
												pdfFile.toString().contains(".zip")
														? "application/zip"
														: "application/x-rar-compressed");
									} else if (pdfFile.toString().contains(".rtf")) {

										// RTF file
										intent.setDataAndType(uri,
												"application/rtf");
									} else if (pdfFile.toString().contains(".wav")
											|| pdfFile.toString().contains(".mp3")) {

										// WAV audio file
										intent.setDataAndType(uri,
												"audio/x-wav");
									} else if (pdfFile.toString().contains(".gif")) {

										// GIF file
										intent.setDataAndType(uri, "image/gif");
									} else if (pdfFile.toString().contains(".jpg")
											|| pdfFile.toString().contains(".jpeg")
											|| pdfFile.toString().contains(".png")) {

										// JPG or PNG file
										intent.setDataAndType(uri, pdfFile.toString().contains(".png")
												? "image/png" : "image/jpeg");
									} else if (pdfFile.toString().contains(".txt")) {

										// Text file
										intent.setDataAndType(uri, "text/plain");
									} else if (pdfFile.toString().contains(".3gp")
											|| pdfFile.toString().contains(
											".mpg")
											|| pdfFile.toString().contains(
											".mpeg")
											|| pdfFile.toString().contains(
											".mpe")
											|| pdfFile.toString().contains(
											".mp4")
											|| pdfFile.toString().contains(
											".avi")) {

										// Video files
										intent.setDataAndType(uri, "video/*");
									} else {
										// Any name with none of the listed extensions is opened
										// with a wildcard type, leaving the choice of app to the
										// system.
										intent.setDataAndType(uri, "*/*");
									}
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									// With no app able to open the file, the
									// ActivityNotFoundException is caught and the same download
									// error toast is shown.
									startActivity(intent);
								} catch (ActivityNotFoundException e) {
									e.printStackTrace();
									Toast.makeText(act, "Error download", Toast.LENGTH_LONG).show();
								}
                            }catch (Exception e){
                                e.printStackTrace();
                                Toast.makeText(act, "Error download", Toast.LENGTH_LONG).show();
                            }

                            llNotFound.setVisibility(View.GONE);
							break;
						default:
							break;
					}

				} else {
					// Reached when either error code is non-zero; the service's description is
					// shown when it has one, otherwise a generic web-service error.
					String des = req.getErrorDecription();
					if (des != null && !des.isEmpty()) {
						// A service code of "3" shows a dialog that sends the user back to login
						// instead of showing the not-found message.
						if ("3".equals(errorWS)) {
							Dialog dialog = CommonActivity.createAlertDialog(
									act, "[" + req.getErrorCodeGW() + "] " + des,
									act.getResources().getString(R.string.app_name),
									new OnClickListener() {

										@Override
										public void onClick(View v) {
											MainActivity.backToLogin(act);
										}
									});
							dialog.show();
						} else {
							// The gateway code is shown in brackets before the message, and the
							// list is cleared so old rows are not left on screen.
							tvNotFound.setText("[" + req.getErrorCodeGW() + "] " + des);
							llNotFound.setVisibility(View.VISIBLE);
							fillListviewResult(new ArrayList<LinkFile>());
						}
					} else {
						tvNotFound.setText("[" + req.getErrorCodeGW() + "] " + getResources()
								.getString(R.string.errorCallWebervice));
						llNotFound.setVisibility(View.VISIBLE);
						fillListviewResult(new ArrayList<LinkFile>());
					}
				}
			} else if (result == 0) {
				CommonActivity.createAlertDialog(act,
						act.getResources().getString(R.string.errorNetworkAccess),
						act.getResources().getString(R.string.app_name))
						.show();
			} else {
				// Negative codes, from the catch, from res left at -1 or from an unknown
				// operation, all end here in one generic alert.
				CommonActivity.createAlertDialog(act,
						act.getResources().getString(R.string.errorCallWebervice),
						act.getResources().getString(R.string.app_name)).show();
			}
			// Every branch above ends here, so the dialog from the constructor is dismissed
			// whatever the result was.
			progress.dismiss();
		}
	}

}
