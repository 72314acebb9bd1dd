/*
 * Binds a list of LinkFile entries to rows, each with a file name and a download button. Tapping
 * the name hands the row index to a caller-supplied Handler. Tapping the button runs an AsyncTask
 * that asks a gateway web service for the file's content by its link, then writes the decoded data
 * into a "policy" folder on external storage. The background step reports an integer code to
 * onPostExecute. The RequestGatewayWS built in onPreExecute carries the response and error fields
 * between the two steps.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.LinkFile;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CustomPolicyAdapter extends BaseAdapter {

    /**
     * Drives both the row count and the per-position name and link lookups; the caller's list is
     * held, not copied.
     */
    private ArrayList<LinkFile> list;

    private Activity act;

    /**
     * Receives a Message whose arg1 is the index of the tapped row.
     */
    private Handler clickShowFile;

    /**
     * Inflated for each new row; it must contain the tv_prolicy_file_name and
     * bt_policy_dowloadFile views that getView looks up.
     */
    int layoutResourceId;

    public CustomPolicyAdapter(Activity act, int layoutResourceId,
                               Handler clickShowFile, ArrayList<LinkFile> list) {
        this.act = act;
        this.list = list;
        this.clickShowFile = clickShowFile;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled, so findViewById runs only when a fresh row is inflated; reused rows
        // get their cached views from the tag.
        if (convertView == null) {
            LayoutInflater inflater = act.getLayoutInflater();
            // attachToRoot is false because the list view adds the returned row to the parent
            // itself.
            convertView = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.txtFileName = (TextView) convertView.findViewById(R.id.tv_prolicy_file_name);
            holder.btDownload = (Button) convertView.findViewById(R.id.bt_policy_dowloadFile);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (list != null && list.size() > 0) {
            holder.txtFileName.setText("  " + list.get(position).getName());
        }
        
        // Listeners are set again on every bind because a recycled row may still hold handlers for
        // an earlier position; the final position captured here is what showFile and the download
        // task use.
        holder.txtFileName.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                showFile(position);
            }
        });
        
        holder.btDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new task; the "1" passed to execute selects the
                // fetch-by-link action.
                new AsyncTask<String, String, Integer>() {
                    private ProgressDialog progress;
                    private RequestGatewayWS req;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Created on the UI thread so that the same instance holds the response
                        // and error fields that onPostExecute reads.
                        req = new RequestGatewayWS(act);
                        progress = new ProgressDialog(act);
                        progress.setCanceledOnTouchOutside(false);
                        // The dialog cannot be dismissed by the user and stays up until
                        // onPostExecute dismisses it.
                        progress.setCancelable(false);
                        progress.setMessage(act.getResources().getString(R.string.waitting));
                        progress.show();
                    }

                    @Override
                    protected Integer doInBackground(String... param) {
                        // 0 = no network or request failed, negative = unknown action
                        int result = 0;

                        if (CommonActivity.isNetworkConnected(act)) {
                            int action = Integer.parseInt(param[0]);
                            int code = -1;

                            if (action == 1) {
                                try {
                                    req.addParam("link", list.get(position).getLink());
                                    String param1 = "link:" + list.get(position).getLink();
                                    // With action 1, result equals the returned code: a code of 1
                                    // leads to the file-writing branch. If the call throws, result
                                    // stays 0 and the user sees the network error.
                                    code = req.sendRequestWS(
                                            "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getFileByLink",
                                            "CustomPolicyAdapter", "doInBackground", param1, act);
                                    result = action * code;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Any other action leaves code at -1, so result becomes -action;
                                // for action 2 that gives -2, which falls into the generic
                                // web-service error branch.
                                result = action * code;
                            }
                        }

                        return result;
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        super.onPostExecute(result);

                        // Positive means a response came back, 0 means no network or a failed
                        // call, and negative means an unknown action.
                        if (result > 0) {
                            String errorGwCode = req.getErrorCodeGW();
                            String errorCode = req.getErrorCode();

                            // Both the gateway code and the service code must be the string "0"; a
                            // null in either counts as an error.
                            if (errorGwCode != null && errorGwCode.equals("0") && errorCode != null && errorCode.equals("0")) {
                                // Only action 1 writes a file; other positive results just fall
                                // through to dismissing the dialog.
                                if (result == 1) {
                                    // Each string under the "data" element is Base64-decoded and
                                    // appended in list order.
                                    List<String> data = req.parseXMLToListObject("data", String.class);

                                    try {
                                        String fileSystem = Environment.getExternalStorageDirectory()  + File.separator + "policy";
                                        File file = new File(fileSystem);
                                        // mkdir creates only the last folder level, directly under
                                        // the external storage root.
                                        if (!file.exists()) {
                                            file.mkdir();
                                        }
                                        
                                        String path = "policy/" + list.get(position).getName();
                                        File outputFile = new File(file, list.get(position).getName());
                                        // A name such as "../x.pdf" resolves outside the policy
                                        // folder, fails this check and throws; the outer catch
                                        // then shows the "Error download" toast.
                                        if (!outputFile.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                                            throw new IOException("Invalid file name: " + list.get(position).getName());
                                        }
                                        FileOutputStream fos = new FileOutputStream(outputFile);

                                        // The finally block closes the stream even if decoding a
                                        // chunk throws; the outer catch then reports the error,
                                        // and any bytes already written stay in the file.
                                        try {
                                            for (String chunk : data) {
                                                fos.write(Base64.decode(chunk, Base64.DEFAULT));
                                            }
                                        } finally {
                                            fos.close();
                                        }
                                        Toast.makeText(act, "Download success path: " + path, Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        Toast.makeText(act, "Error download", Toast.LENGTH_LONG).show();
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                String message = req.getErrorDecription();
                                if (message != null && !message.isEmpty()) {
                                    // Service error code "3" shows an alert whose button sends the
                                    // user back to the login screen.
                                    if ("3".equals(errorCode)) {
                                        CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + message, "mBCCS",
                                                new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                MainActivity.backToLogin(act);
                                            }
                                        }).show();
                                    } else {
                                        CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + message, "mBCCS").show();
                                    }
                                } else {
                                    // When the service gives no description, a generic message
                                    // carrying the gateway code is shown instead.
                                    CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW()
                                            + "] Error call web service.\nContact to administrator.", "mBCCS").show();
                                }
                            }
                        } else if (result == 0) {
                            CommonActivity.createAlertDialog(act,
                                    "Error network access.\nPlease check the internet access.",
                                    "mBCCS").show();
                        } else {
                            CommonActivity.createAlertDialog(act,
                                    "Error call web service.\nContact to administrator.",
                                    "mBCCS").show();
                        }
                        // Runs after whichever branch was taken, closing the dialog opened in
                        // onPreExecute.
                        progress.dismiss();
                    }
                }.execute("1");
            }
        });

        return convertView;
    }

    public void showFile(int index) {
        // arg1 carries the list index; the Handler decides how the file is shown.
        Message msg = new Message();
        Log.e("log------------------------->List", index + "");
        msg.arg1 = index;
        clickShowFile.sendMessage(msg);
    }

    /**
     * Caches the two views of a row so that recycled rows skip repeated lookups.
     */
    static class ViewHolder {
        TextView txtFileName;
        Button btDownload;
    }
}
