/*
 * Lists policy commitment files from a web service for a date range, then downloads and opens the
 * one the user picks. onCreateView builds the screen once and sets a default range running from 29
 * days before today to tomorrow. It then starts CallWSAsynTask with operation "1", and the Search
 * button repeats that call with the dates typed in. A row click reaches the clickShowFile handler,
 * which stores the row's name in fileName and starts the task with operation "2" for that link.
 * The task's integer result tells onPostExecute whether to fill the list, write and open the
 * decoded file, or show an error, so fileName and lstLinkFile are state shared between a click and
 * the download result.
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

/**
 * The inflated view is kept in a field, so a return from the back stack reuses the same widgets,
 * dates and list instead of rebuilding them.
 */
public class ShowFilePolicyCommitmentFragment extends Fragment {
    private View view;
    private Activity act;
    private DatePickerDialog pic;
    /**
     * Read from the host activity's intent extras; they stay null when there are no extras and are
     * then sent to the service as they are.
     */
    private String objectType, serviceType;
    /**
     * Dates in dd/MM/yyyy form, set by prepareDate and replaced with the edit box text on each
     * search.
     */
    private String fromDate, toDate;

    private TextView tvTitle, tvNotFound;
    private EditText edtFromDate, edtToDate;
    private Button btSearch;
    private ListView lstLink;
    private LinearLayout llNotFound;

    /**
     * Results of the last list query; clickShowFile looks up rows here by position, so it must
     * match the list given to the adapter.
     */
    private ArrayList<LinkFile> lstLinkFile;
    /**
     * Name of the file chosen last; it is set before the download task starts and read when its
     * result arrives to name the saved file.
     */
    private String fileName;

    /**
     * ham xu ly tao view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires up the view; later calls return the kept view.
        if (view == null) {
            act = getActivity();
            view = inflater.inflate(R.layout.show_policy_fragment_layout, container,
                    false);
            addActionBar();
            tvTitle = (TextView) view.findViewById(R.id.tv_show_title);
            tvTitle.setText("Commitment");
            tvNotFound = (TextView) view.findViewById(R.id.txt_find_not_found);
            llNotFound = (LinearLayout) view.findViewById(R.id.ll_find_not_found);
            btSearch = (Button) view.findViewById(R.id.policy_buttSearch);
            edtFromDate = (EditText) view.findViewById(R.id.policy_edt_fromdate);
            edtToDate = (EditText) view.findViewById(R.id.policy_edt_todate);
            // The extras come from the activity's intent, not from fragment arguments.
            Bundle bundle = act.getIntent().getExtras();
            if (bundle != null) {
                objectType = bundle.getString("OBJECT_TYPE");
                serviceType = bundle.getString("SERVICE_TYPE");
            }

            btSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromDate = edtFromDate.getText().toString();
                    toDate = edtToDate.getText().toString();
                    // Operation "1" lists files; the parameter order fromDate, toDate, objectType,
                    // serviceType matches params[1] to params[4] in doInBackground.
                    new CallWSAsynTask().execute("1", fromDate, toDate, objectType, serviceType);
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
            // prepareDate must run before prepareData, because the first query reads the fromDate
            // and toDate set there.
            prepareDate();
            prepareData();
        } else {
            // The view is reused, so detach it from its previous parent first
            ViewGroup parent = (ViewGroup) view.getParent();
            // A view still attached to an old parent cannot be added to a new container, so it is
            // removed first.
            if (parent != null)
                parent.removeView(view);
        }
        return view;
    }

    /**
     * Load du lieu
     */
    private void prepareData() {
        new CallWSAsynTask().execute("1", fromDate, toDate, objectType, serviceType);
    }

    /**
     * Thiet lap ngay mac dinh
     */
    private void prepareDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        // toDate becomes tomorrow; the -30 then moves the same calendar to 29 days before today,
        // so the default range covers 31 days counting both ends.
        cal.add(Calendar.DATE, 1);
        toDate = dateFormat.format(cal.getTime());
        cal.add(Calendar.DATE, -30);
        fromDate = dateFormat.format(cal.getTime());
        edtFromDate.setText(fromDate);
        edtToDate.setText(toDate);
    }

    /**
     * Hien thi dialog chon ngay
     *
     * @param edt
     */
    public void showDate(final EditText edt) {

        // Guard so a second tap while a picker is open does not stack another dialog.
        if (pic == null || (pic != null && !pic.isShowing())) {
            DatePickerDialog.OnDateSetListener callback = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker yourEditText, int year,
                                      int month, int day) {
                    // Day and month are padded to two digits to keep the dd/MM/yyyy form that the
                    // parsing below reads back; day 5 with month index 2 becomes "05/03/" followed
                    // by the year.
                    edt.setText((day < 10 ? "0" + Integer.toString(day) : day)
                            + "/" + (((month + 1) < 10) ? "0" + Integer.toString((month + 1)) : (month + 1)) + "/" + year);
                    Calendar myCal = Calendar.getInstance();
                    myCal.set(year, month, day);
                }
            };

            // Defaults to today when the box is empty.
            Calendar ca = Calendar.getInstance();
            int mYear = ca.get(Calendar.YEAR);
            int mMonth = ca.get(Calendar.MONTH);
            int mDay = ca.get(Calendar.DAY_OF_MONTH);
            String dateText = edt.getText().toString().trim();
            if (!"".equals(dateText)) {
                // Assumes dd/MM/yyyy: the first part is the day, the second a 1-based month turned
                // into Calendar's 0-based month, the third the year. Text with fewer than two
                // slashes or with non-digits makes the array index or parseInt throw.
                String[] firstsplit = dateText.split("/");
                mDay = Integer.parseInt(firstsplit[0]);
                mMonth = Integer.parseInt(firstsplit[1]) - 1;
                String yearStr = firstsplit[2];
                // Only the first four characters of the year part are kept, so a six-character
                // year part such as "2024xx" is read as 2024.
                if (yearStr.length() > 4) {
                    yearStr = yearStr.substring(0, 4);
                }
                mYear = Integer.parseInt(yearStr);
            }
            // The picker opens on the date taken from the box, and pic is kept so the guard above
            // can test isShowing.
            pic = new DatePickerDialog(this.act, callback, mYear, mMonth, mDay);
            pic.setTitle(act.getResources().getString(R.string.chon_ngay));
            pic.show();
        }
    }


    /**
     * Ham dien vao listview link download file
     *
     * @param list
     */
    private void fillListviewResult(ArrayList<LinkFile> list) {
        // Each call sets a new adapter that replaces the old one, so passing an empty list clears
        // the rows.
        lstLink = (ListView) view.findViewById(R.id.link_policy_lv_result);
        // The adapter gets clickShowFile; that handler treats message.arg1 as a position in
        // lstLinkFile.
        CustomPolicyAdapter adapter = new CustomPolicyAdapter(act, R.layout.link_policy_result_adapter, clickShowFile, list);
        lstLink.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * AsyntaskTask call webservice
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        /**
         * One request object per task holds the added parameters and, after sending, the error
         * codes and parsed response that onPostExecute reads.
         */
        private RequestGatewayWS req = null;
        private ProgressDialog progress;

        /**
         * The progress dialog is shown in the constructor, on the UI thread before execute runs;
         * it cannot be cancelled by the user and is dismissed at the end of onPostExecute.
         */
        public CallWSAsynTask() {
            req = new RequestGatewayWS(act);
            progress = new ProgressDialog(act);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Result codes: 0 means no network, a negative value means an unknown operation or an
            // exception, and a positive value is the operation number.
            Integer status = 0;
            // The network check comes before the operation is parsed, so an offline call returns 0
            // whatever operation was asked for.
            if (!CommonActivity.isNetworkConnected(act)) {
                return status;
            }

            // params[0] is the operation number; it becomes the result once sendRequestWS's return
            // is multiplied in.
            status = Integer.parseInt(params[0]);

            try {
                switch (status) {
                    case 1:
                        req.addParam("fromDate", params[1]);
                        req.addParam("toDate", params[2]);
                        req.addParam("objectType", params[3]);
                        req.addParam("serviceType", params[4]);
                        req.addParam("formType", "2");
                        // dataProcess repeats the parameters as text and is passed to
                        // sendRequestWS along with the method and class names.
                        String dataProcess = "fromDate:" + params[1] + ",toDate:" + params[2]
                                + ",objectType:" + params[3] + ",serviceType:" + params[4] + ",formType:2";
                        // Multiplying keeps the operation number only when sendRequestWS returns
                        // 1: a 0 becomes the network error result, and a negative value becomes a
                        // web service error in onPostExecute.
                        status *= req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getLinkFilePolicy", "ShowFilePolicyCommitmentFragment", "doInBackground", dataProcess, act);
                        break;
                    case 2:
                        req.addParam("link", params[1]);
                        String data = "link:" + params[1];
                        // Same rule with status 2: a return of 1 gives 2 and leads to the download
                        // branch; any other positive return matches no case in onPostExecute.
                        status *= req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getFileByLink", "ShowFilePolicyCommitmentFragment", "doInBackground", data, act);
                        break;
                    default:
                        // Unknown operation numbers become negative and are shown as a web service
                        // error.
                        status *= -1;
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any exception is reported as -1, which shows the web service error.
                return -1;
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A positive result means a response came back; both the gateway code and the service
            // code must be "0" before the response is used.
            if (result > 0) {
                String errorGw = req.getErrorCodeGW();
                String errorWs = req.getErrorCode();
                if (errorGw != null && errorGw.equals("0") && errorWs != null && errorWs.equals("0")) {
                    switch (result) {
                        case 1:
                            // The parsed linkFile items replace the list and the not-found panel
                            // is hidden.
                            lstLinkFile = req.parseXMLToListObject("linkFile", LinkFile.class);
                            fillListviewResult(lstLinkFile);
                            llNotFound.setVisibility(View.GONE);
                            break;
                        case 2:
                            // The file arrives as a list of Base64 "data" strings; each is decoded
                            // and appended in order, so the pieces join into one file.
                            List<String> lstResult = req.parseXMLToListObject("data", String.class);
                            try {
                                // Files are saved under a "policy" folder on external storage;
                                // mkdir creates only that one level.
                                File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "policy");
                                if (!folder.exists()) {
                                    folder.mkdir();
                                }
                                File file = new File(folder, fileName);
                                // Canonical paths resolve ".." and links, so a name that would
                                // place the file outside the folder is refused with an IOException
                                // and caught below as a download error.
                                if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                                    throw new IOException("Invalid file name: " + fileName);
                                }
                                file.deleteOnExit();
                                // createNewFile leaves an existing file in place, and the stream
                                // opened next truncates it, so a second download under the same
                                // name overwrites the first.
                                file.createNewFile();
                                FileOutputStream fos = new FileOutputStream(file);
                                try {
                                    for (String item : lstResult) {
                                        byte[] data = Base64.decode(item, Base64.DEFAULT);
                                        fos.write(data);
                                    }
                                } finally {
                                    // Closing in finally releases the stream even when a Base64
                                    // piece fails to decode, before the outer catch shows the
                                    // error.
                                    fos.close();
                                }

                                Uri path = Uri.fromFile(file);

                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    if (file.toString().contains(".doc")
                                            || file.toString().contains(".docx")) {
                                        // Word document
                                        intent.setDataAndType(path, "application/msword");
                                    } else if (file.toString().contains(".pdf")) {
                                        // PDF file
                                        intent.setDataAndType(path, "application/pdf");
                                    } else if (file.toString().contains(".ppt")
                                            || file.toString().contains(".pptx")) {
                                        // Powerpoint file
                                        intent.setDataAndType(path, "application/vnd.ms-powerpoint");
                                    } else if (file.toString().contains(".xls")
                                            || file.toString().contains(".xlsx")) {
                                        // Excel file
                                        intent.setDataAndType(path, "application/vnd.ms-excel");
                                    } else if (file.toString().contains(".zip")
                                            || file.toString().contains(".rar")) {
                                        // ZIP or RAR archive
                                        intent.setDataAndType(path, file.toString().contains(".zip")
                                                ? "application/zip" : "application/x-rar-compressed");
                                    } else if (file.toString().contains(".rtf")) {
                                        // RTF file
                                        intent.setDataAndType(path, "application/rtf");
                                    } else if (file.toString().contains(".wav") || file.toString().contains(".mp3")) {
                                        // WAV audio file
                                        intent.setDataAndType(path, "audio/x-wav");
                                    } else if (file.toString().contains(".gif")) {
                                        // GIF file
                                        intent.setDataAndType(path, "image/gif");
                                    } else if (file.toString().contains(".jpg")
                                            || file.toString().contains(".jpeg")
                                            || file.toString().contains(".png")) {
                                        // JPG or PNG file
                                        intent.setDataAndType(path, file.toString().contains(".png") ? "image/png" : "image/jpeg");
                                    } else if (file.toString().contains(".txt")) {
                                        // Text file
                                        intent.setDataAndType(path, "text/plain");
                                    } else if (file.toString().contains(".3gp")
                                            || file.toString().contains(".mpg")
                                            || file.toString().contains(".mpeg")
                                            || file.toString().contains(".mpe")
                                            || file.toString().contains(".mp4")
                                            || file.toString().contains(".avi")) {
                                        // Video files
                                        intent.setDataAndType(path, "video/*");
                                    } else {
                                        // Other types of files
                                        intent.setDataAndType(path, "*/*");
                                    }
                                    // If no installed app handles the chosen type, startActivity
                                    // throws ActivityNotFoundException and the user sees a toast
                                    // instead.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);

                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                    Toast.makeText(act, "Error download", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(act, "Error download", Toast.LENGTH_LONG).show();
                            }
                            // The not-found panel is hidden even after a download error, since
                            // that error is reported by toast.
                            llNotFound.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    String error = req.getErrorDecription();
                    if (error != null && !error.isEmpty()) {
                        // Service code "3" shows an alert whose button returns the user to login;
                        // other codes show the message in the not-found panel.
                        if ("3".equals(errorWs)) {
                            CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + error,
                                    act.getResources().getString(R.string.app_name), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MainActivity.backToLogin(act);
                                }
                            }).show();
                        } else {
                            // The message is prefixed with the gateway code in brackets, so
                            // gateway code "5" with text "X" shows "[5] X", and the list is
                            // cleared.
                            tvNotFound.setText("[" + req.getErrorCodeGW() + "] " + error);
                            llNotFound.setVisibility(View.VISIBLE);
                            fillListviewResult(new ArrayList<LinkFile>());
                        }
                    } else {
                        // With no description, the generic web service error text is shown with
                        // the same bracketed gateway code.
                        tvNotFound.setText("[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice));
                        llNotFound.setVisibility(View.VISIBLE);
                        fillListviewResult(new ArrayList<LinkFile>());
                    }
                }
            } else {
                // A 0 comes only from the network check in doInBackground; negative values come
                // from unknown operations or exceptions.
                if (result == 0) {
                    CommonActivity.createAlertDialog(act, act.getResources().getString(R.string.errorNetworkAccess),
                            act.getResources().getString(R.string.app_name)).show();
                } else {
                    CommonActivity.createAlertDialog(act, act.getResources().getString(R.string.errorCallWebervice),
                            act.getResources().getString(R.string.app_name)).show();
                }
            }
            // Reached after every branch above, including the error ones, so the dialog from the
            // constructor is always closed when onPostExecute completes.
            progress.dismiss();
        }
    }

    /**
     * su kien download khi click link
     */
    private Handler clickShowFile = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // message.arg1 is the clicked row's position in lstLinkFile; a null entry starts no
            // download.
            LinkFile lf = lstLinkFile.get(message.arg1);
            if (lf != null) {
                // Set before the task starts so the download branch can name the saved file.
                fileName = lf.getName();
                new CallWSAsynTask().execute("2", lf.getLink());
            }
            return true;
        }
    });

    /*--------Ham tao actionbar--------------------------------------------------------------*/
    /**
     * ham tao actionbar
     */
    private void addActionBar() {
        // The host activity's action bar is switched to a custom layout, replacing its standard
        // title display.
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar.setCustomView(R.layout.layout_actionbar_channel);

        LinearLayout llBack = (LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        TextView tvAddress = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        TextView tvName = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);

        tvAddress.setVisibility(View.GONE);
        // The address line is hidden and only the policy screen name is shown.
        tvName.setText(getResources().getString(R.string.policy_string_name));

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        llBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The back area delegates to the activity's back handling, while the home button
                // below replaces the current screen with the home fragment.
                act.onBackPressed();
            }
        });
        Button btnHome = (Button) actionBar.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(act, false);
            }
        });
    }
}
