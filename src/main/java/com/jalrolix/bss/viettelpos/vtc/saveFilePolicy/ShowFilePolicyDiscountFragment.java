/*
 * Shows a list of discount policy files for a date range and opens a chosen file on the device.
 * onCreateView fills the date fields with a default range and starts a list request at once; the
 * Search button repeats it with the dates the user typed. Each network call runs in a
 * CallWSAsynTask, where request type "1" fetches the link list and type "2" fetches a file's
 * Base64 content. A tap on a list row reaches clickShowFile, which stores the row's name in
 * fileName before starting the type "2" request. onPostExecute reads fileName to write the file
 * under a "policy" folder and hands it to an ACTION_VIEW intent.
 */
package com.jalrolix.bss.viettelpos.vtc.saveFilePolicy;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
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

public class ShowFilePolicyDiscountFragment extends Fragment {

	/**
	 * Inflated once and reused; later onCreateView calls return the same view instead of inflating
	 * again.
	 */
	private View view;
	private Activity act;
	private TextView tvTitle;
	private TextView tvNotFound;
	private LinearLayout llNotFound;
	private Button btSearch;
	private EditText edtFromDate;
	private EditText edtToDate;
	/**
	 * Filled from the "OBJECT_TYPE" extra and stays null when the activity intent has no extras;
	 * it is sent unchanged with every list request.
	 */
	private String objectType;
	private String fromDate;
	private String toDate;
	private String serviceType;
	private ListView lstLink;
	/**
	 * Holds the list last parsed from a type "1" response; clickShowFile indexes into it, so it is
	 * null until a list request has succeeded.
	 */
	private ArrayList<LinkFile> lstLinkFile;
	/**
	 * Kept so showDate can tell whether a picker is already on screen and skip opening a second
	 * one.
	 */
	private DatePickerDialog pic;
	/**
	 * Set by clickShowFile just before a download starts and read in onPostExecute as the name of
	 * the saved file, so it always names the most recently tapped row.
	 */
	private String fileName;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call builds the UI and starts the first request; later calls only reuse the
		// cached view.
		if (view == null) {
			act = getActivity();
			view = inflater.inflate(R.layout.show_policy_fragment_layout,
					container, false);

			addActionBar();

			tvTitle = (TextView) view.findViewById(R.id.tv_show_title);
			tvTitle.setText(getResources().getString(R.string.discount));
			tvNotFound = (TextView) view
					.findViewById(R.id.txt_find_not_found);
			llNotFound = (LinearLayout)view.findViewById(R.id.ll_find_not_found);
			btSearch = (Button) view.findViewById(R.id.policy_buttSearch);
			edtFromDate = (EditText) view.findViewById(R.id.policy_edt_fromdate);
			edtToDate = (EditText) view.findViewById(R.id.policy_edt_todate);

			// Extras come from the hosting activity's intent, not from fragment arguments.
			final Bundle extras = act.getIntent().getExtras();
			if (extras != null) {
				objectType = extras.getString("OBJECT_TYPE");
				serviceType = extras.getString("SERVICE_TYPE");

			}

			btSearch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					fromDate=edtFromDate.getText().toString();
					toDate=edtToDate.getText().toString();
					// Uses the field text as typed, so a hand-edited range is sent without any
					// check.
					new CallWSAsynTask().execute("1", fromDate,toDate,objectType,serviceType);

				}
			});

			edtFromDate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					 showDate(edtFromDate);

				}
			});
			edtToDate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					 showDate(edtToDate);

				}
			});
			// prepareDate must run before prepareData, because the first request reads fromDate
			// and toDate, which are null until prepareDate sets them.
			prepareDate();
			prepareData();


		} else {
			// A cached view may still be attached to an old container; it is detached so the
			// framework can attach it again without an error.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	private void prepareData() {

		new CallWSAsynTask().execute("1", fromDate,toDate,objectType,serviceType);
		
	}
	
	
	/**
	 * Sets toDate to tomorrow and fromDate thirty days before that, which is 29 days before today,
	 * both as dd/MM/yyyy, and writes them into the two fields.
	 */
	private void prepareDate() {
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		String date = format.format(c.getTime());
		toDate=date;
		c.add(Calendar.DATE, -30);
		date = format.format(c.getTime());
		fromDate=date;
		edtFromDate.setText(fromDate);
		edtToDate.setText(toDate);

	}
	public void showDate(final EditText edt) {
		// Opens a picker only when none exists or the last one is closed, so repeated taps do not
		// stack dialogs.
		if (pic == null || (pic != null && !pic.isShowing())) {
			DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					// Zero-pads to two digits and turns the zero-based month into a 1-based one;
					// day 7 of monthOfYear 0 becomes "07/01/" followed by the year.
					String day = dayOfMonth < 10 ? "0"
							+ Integer.toString(dayOfMonth) : Integer
							.toString(dayOfMonth);
					String month = (monthOfYear + 1) < 10 ? "0"
							+ Integer.toString(monthOfYear + 1) : Integer
							.toString(monthOfYear + 1);
					String newval = day + "/" + month + "/" + year;
					edt.setText(newval);
					final Calendar c = Calendar.getInstance();
					c.set(year, monthOfYear, dayOfMonth);
				}
			};

			int day, month, year;
			final Calendar c = Calendar.getInstance();
			day = c.get(Calendar.DAY_OF_MONTH);
			month = c.get(Calendar.MONTH);
			year = c.get(Calendar.YEAR);

			// An empty field leaves the picker on today; otherwise the text is split on "/" as
			// day, month, year.
			String datevalue = edt.getText().toString().trim();
			if (!"".equals(datevalue)) {

				String[] dateArr = datevalue.split("/");
				day = Integer.parseInt(dateArr[0]);
				// Calendar months start at 0, so the text month 3 becomes index 2.
				month = Integer.parseInt(dateArr[1]) - 1;
				// Only the first four characters of the year part are read, so a year followed by
				// extra text still parses.
				year = dateArr[2].length() > 4 ? Integer.parseInt(dateArr[2]
						.substring(0, 4)) : Integer.parseInt(dateArr[2]);
			}
			pic = new DatePickerDialog(act, mDateSetListener, year, month,
					day);

			pic.setTitle(act.getResources().getString(R.string.chon_ngay));

			pic.show();
		}
	}

	private Handler clickShowFile = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// msg.arg1 is used as a position in lstLinkFile, so it must come from the list
			// currently shown.
			final LinkFile task = lstLinkFile.get(msg.arg1);

			if (task != null) {
				fileName = task.getName();
				new CallWSAsynTask().execute("2",task.getLink());

			}
			
			return true;
		}
	});

	
	private void fillListviewResult(ArrayList<LinkFile> lst) {
		// A new adapter is built on each call and linked to clickShowFile, so row taps always
		// reach the current list.
		lstLink = (ListView) view.findViewById(R.id.link_policy_lv_result);
		CustomPolicyAdapter adapter = new CustomPolicyAdapter(act,
				R.layout.link_policy_result_adapter, clickShowFile, lst);
		lstLink.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Replaces the action bar with a custom layout: the back area calls onBackPressed and the home
	 * button goes to the home fragment.
	 */
	private void addActionBar() {
		ActionBar bar = getActivity().getActionBar();
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setCustomView(R.layout.layout_actionbar_channel);

		LinearLayout mTitleView = (LinearLayout) bar.getCustomView()
				.findViewById(R.id.relaBackHome);
		TextView txtAddress = (TextView) bar.getCustomView().findViewById(
				R.id.txtAddressActionbar);
		txtAddress.setVisibility(View.GONE);
		TextView txtName = (TextView) bar.getCustomView().findViewById(
				R.id.txtNameActionbar);
		txtName.setText(getResources().getString(R.string.policy_string_name));

		bar.setDisplayShowCustomEnabled(true);
		bar.setDisplayHomeAsUpEnabled(true);
		mTitleView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				act.onBackPressed();
			}
		});
		Button btnHome = (Button) bar.getCustomView().findViewById(
				R.id.btnHome);

		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReplaceFragment.replaceFragmentToHome(act, false);
			}
		});
	}

	
	/**
	 * The progress dialog is created and shown in the constructor on the UI thread and closed at
	 * the end of onPostExecute.
	 */
	private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
		private RequestGatewayWS req = new RequestGatewayWS(act);
		private ProgressDialog progress = new ProgressDialog(act);

		public CallWSAsynTask() {
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(false);
			progress.setMessage(act.getResources()
					.getString(R.string.waitting));
			progress.show();
		}

		// Returns request type times the gateway result; 0 means no network, a negative value a failed call
		@Override
		protected Integer doInBackground(String... params) {

			if (CommonActivity.isNetworkConnected(act)) {
				// params[0] picks the request; "1" expects fromDate, toDate, objectType and
				// serviceType in params[1] to params[4], and "2" expects a link in params[1].
				int type = Integer.parseInt(params[0]);
				try {

					switch (type) {
					case 1:
						req.addParam("fromDate",params[1]);
						req.addParam("toDate",params[2]);
						req.addParam("objectType",params[3]);
						req.addParam("serviceType",params[4]);
						req.addParam("formType","1");
                        String postData1 = "";
                        postData1 = "fromDate:" +  params[1]+",toDate:"+params[2]+",objectType:"+params[3]+",serviceType:"+params[4]+",formType:2";
						return type * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getLinkFilePolicy",
                                "ShowFilePolicyDiscountFragment", "doInBackground", postData1, act);
					case 2:
						
						req.addParam("link", params[1]);
                        String postData2 = "";
                        postData2 = "link:" +  params[1];
						return type * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getFileByLink",
                                "ShowFilePolicyDiscountFragment", "doInBackground", postData2, act);
					default:
						// Any other type gives a negative result, so onPostExecute shows the
						// general call-error alert.
						return -type;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				return 0;
			}
			// Reached only when an exception was thrown, which onPostExecute handles like a failed
			// call.
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The switch below reacts only to 1 or 2, such as type 2 times a gateway return of 1,
			// which gives 2.
			if (result > 0) {
				String errorCodeGW = req.getErrorCodeGW();
				String errorCode = req.getErrorCode();
				// Success needs both the gateway code and the service code to be "0"; if either is
				// missing or different, the error branch runs.
				if (errorCodeGW != null && errorCodeGW.equals("0")&&errorCode!=null&&errorCode.equals("0")) {

					switch (result) {
					case 1:
						// Each "linkFile" element of the response becomes a LinkFile, and the list
						// replaces lstLinkFile for later row taps.
						lstLinkFile=req.parseXMLToListObject("linkFile", LinkFile.class);
						fillListviewResult(lstLinkFile);
						llNotFound.setVisibility(View.GONE);
						break;
					case 2:
						// Each "data" element holds one Base64 chunk of the file's content.
						List<String> data=req.parseXMLToListObject("data", String.class);
						try {
						File root = new File(Environment.getExternalStorageDirectory()+File.separator+"policy");
						if (!root.exists()) {
						// Only the last folder is created; the call has no effect if it already
						// exists.
						root.mkdir(); // this will create folder.
						}
						File filePath = new File(root,fileName); // file path
						String rootPath = root.getCanonicalPath() + File.separator;
						// Comparing canonical paths keeps the saved file inside the policy folder,
						// so a name like "../x" resolves outside it and is refused with an
						// IOException.
						if (!filePath.getCanonicalPath().startsWith(rootPath)) {
							throw new IOException("Invalid file name: " + fileName);
						}
						// The file is marked for removal when the process exits, so the viewer can
						// open it now but it is not kept after that.
						filePath.deleteOnExit();
						filePath.createNewFile();

						FileOutputStream fos_1 = new FileOutputStream(filePath);
						// Each returned element is Base64-decoded on its own and appended in
						// order.
						try {
							for (String file_str : data) {
								byte[] bit_come = Base64.decode(file_str, Base64.DEFAULT);
								fos_1.write(bit_come);
							}
						} finally {
							fos_1.close();
						}
						Uri path=Uri.fromFile(filePath);
						
						try {
							Intent target = new Intent(Intent.ACTION_VIEW);
							// Type matching uses substring tests in this order and the first match
							// wins; "a.docx" hits ".doc" and gets the Word type, and "a.pdf.txt"
							// is given the PDF type because ".pdf" is tested before ".txt".
							if (filePath.toString().contains(".doc") || filePath.toString().contains(".docx")) {
								// Word document
								target.setDataAndType(path,"application/msword");
							} else if(filePath.toString().contains(".pdf")) {
								// PDF file
								target.setDataAndType(path,"application/pdf");
							} else if(filePath.toString().contains(".ppt") || filePath.toString().contains(".pptx")) {
								// Powerpoint file
								target.setDataAndType(path,"application/vnd.ms-powerpoint");
							} else if(filePath.toString().contains(".xls") || filePath.toString().contains(".xlsx")) {
								// Excel file
								target.setDataAndType(path,"application/vnd.ms-excel");
							} else if(filePath.toString().contains(".zip") || filePath.toString().contains(".rar")) {
								// ZIP or RAR archive
								target.setDataAndType(path,filePath.toString().contains(".rar") ? "application/x-rar-compressed" : "application/zip");
							} else if(filePath.toString().contains(".rtf")) {
								// RTF file
								target.setDataAndType(path,"application/rtf");
							} else if(filePath.toString().contains(".wav") || filePath.toString().contains(".mp3")) {
								// WAV audio file
								target.setDataAndType(path,"audio/x-wav");
							} else if(filePath.toString().contains(".gif")) {
								// GIF file
								target.setDataAndType(path,"image/gif");
							} else if(filePath.toString().contains(".jpg") || filePath.toString().contains(".jpeg") || filePath.toString().contains(".png")) {
								// JPG or PNG file
								target.setDataAndType(path,filePath.toString().contains(".png") ? "image/png" : "image/jpeg");
							} else if(filePath.toString().contains(".txt")) {
								// Text file
								target.setDataAndType(path,"text/plain");
							} else if(filePath.toString().contains(".3gp") || filePath.toString().contains(".mpg") ||
									filePath.toString().contains(".mpeg") || filePath.toString().contains(".mpe") || filePath.toString().contains(".mp4") || filePath.toString().contains(".avi")) {
								// Video files
								target.setDataAndType(path,"video/*");
							} else {
								// Any other name gets a wildcard type and the system chooses which
								// app can open it.
								target.setDataAndType(path,"*/*");
							}
							target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(target);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
							// Shown when no installed app can handle the chosen type.
							Toast.makeText(act, "Error download", Toast.LENGTH_LONG).show();
						}

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Catches storage, decoding and path errors; the list stays visible
                            // because llNotFound is only changed after this block.
                            Toast.makeText(act, "Error download", Toast.LENGTH_LONG).show();
                        }

						llNotFound.setVisibility(View.GONE);
						break;

					}

				} else {
					String des = req.getErrorDecription();
					if (des != null && !des.isEmpty()) {
						// Error code "3" with a description opens an alert whose button sends the
						// user back to login instead of showing the message inline.
						if("3".equals(errorCode)){
							CommonActivity.createAlertDialog(
									act,
									"["+req.getErrorCodeGW()+"] "+des,
									act.getResources().getString(
											R.string.app_name),new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											MainActivity.backToLogin(act);
										}
									}).show();
						}else{
						// Other described errors show the gateway code and text and clear the list
						// to an empty adapter.
						tvNotFound.setText("["+req.getErrorCodeGW()+"] "+des);
						llNotFound.setVisibility(View.VISIBLE);
						fillListviewResult(new ArrayList<LinkFile>());
						}
					} else {
						// With no description, a generic call-error text follows the gateway code.
						tvNotFound.setText("["+req.getErrorCodeGW()+"] "+
								getResources().getString(
										R.string.errorCallWebervice));
						llNotFound.setVisibility(View.VISIBLE);
						fillListviewResult(new ArrayList<LinkFile>());

					}
				}

			} else if (result == 0) {
				// Zero means doInBackground found no network, so nothing was sent.
				CommonActivity
						.createAlertDialog(
								act,
								act.getResources().getString(
										R.string.errorNetworkAccess),
								act.getResources()
										.getString(R.string.app_name)).show();
			} else {

				CommonActivity.createAlertDialog(
						act,
						act.getResources().getString(
								R.string.errorCallWebervice),
						act.getResources().getString(R.string.app_name)).show();
			}

			// Runs after every branch, so the dialog opened by the constructor is closed on
			// success and on each error path.
			progress.dismiss();

		}

	}

}
