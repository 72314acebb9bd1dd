/*
 * Fetches a request's images from the gateway web service on a background thread and shows them in
 * a RecyclerView. Creating the task opens a progress dialog. doInBackground sends the request id
 * and image type and returns the status code from sendRequestWS. onPostExecute then runs on the UI
 * thread: on success it parses the "imgeList" elements, maps each through ImageTakeMapper and
 * installs a fresh adapter, and otherwise it shows an alert chosen by the status and error codes.
 * The dialog is dismissed at the end of onPostExecute whatever branch ran.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.ImageTakePhotoAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.model.ImageTakeMapper;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ImageReponse;

import java.util.ArrayList;

public class CallWsGetImages extends AsyncTask<String, Byte, Integer> {
    private Activity activity;
    private RequestGatewayWS req;

    private ProgressDialog progress;

    ImageTakePhotoAdapter mAdapterImageTake;
    RecyclerView recyclerImagePhoto;
    /**
     * The dialog is shown at once, before execute is called, and stays up until onPostExecute
     * dismisses it. Because setCancelable(true) is set, the back key can close it earlier.
     */
    public CallWsGetImages(Activity activity, RecyclerView recyclerImagePhoto,ImageTakePhotoAdapter mAdapterImageTake) {
        req = new RequestGatewayWS(activity);
        this.activity = activity;
        this.mAdapterImageTake = mAdapterImageTake;
        this.recyclerImagePhoto = recyclerImagePhoto;
        progress = new ProgressDialog(activity);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(true);
        progress.setMessage(activity.getString(R.string.waitting));
        progress.show();

    }


    @Override
    protected Integer doInBackground(String... param) {
        // Every part except the last ends with a comma, so the joined fifth argument of
        // sendRequestWS has the form token:...,locale:...,requestId:...,typeImage:...
        String token = "token:" + MainActivity.token + ",";
        String locale = "locale:" + RequestGatewayWS.getLanguageCode() + ",";
        String action = "requestId:" + param[0] + ",";
        String typeImage = "typeImage:" + param[1];
        // The caller must pass at least two strings, the request id first and the image type
        // second. With fewer, indexing param throws ArrayIndexOutOfBoundsException.
        req.addParam("requestId", param[0]);
        req.addParam("typeImage", param[1]);
        String mUrl = "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl";
        return req.sendRequestWS(mUrl, "getImageRequestLocationCustomer", "RequestFBBFragment", "imgeList", token+locale+action+typeImage, activity);
    }


    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // A positive status means a response arrived, 0 is reported as a network access error, and
        // a negative value as a web service error.
        if (result > 0) {
            String errorCode = req.getErrorCodeGW();
            String errror = req.getErrorCode();
            // Both the gateway code and the service code must be the string "0". If either is null
            // or different, the error branch runs.
            if (errorCode != null && errorCode.equals("0") && errror != null && errror.equals("0")) {
                ArrayList<ImageReponse> imageRequestList = req.parseXMLToListObject("imgeList", ImageReponse.class);

                ArrayList<com.jalrolix.bss.viettelpos.vtc.activity.data.model.ImageTakePhoto> mImageRequestList = new ArrayList<>();
                for (ImageReponse imageRequest :
                        imageRequestList) {
                    mImageRequestList.add(ImageTakeMapper.toImageTakePhoto(imageRequest));
                }
                // A new adapter is built and assigned to the field, so the adapter passed to the
                // constructor is not the one that ends up showing the list.
                mAdapterImageTake = new ImageTakePhotoAdapter(activity,true,true);
                mAdapterImageTake.setData(mImageRequestList);
                recyclerImagePhoto.setAdapter(mAdapterImageTake);
            } else {
                String decription = req.getErrorDecription();
                "Not found data !".equals(decription);
                if (decription != null && !decription.isEmpty()) {
                    // Service error code "3" makes the alert's click send the user back to login
                    // through MainActivity.backToLogin. Other codes only show the message.
                    if ("3".equals(errror))
                        CommonActivity.createAlertDialog(activity, "[" + req.getErrorCodeGW() + "] " + decription, activity.getString(R.string.app_name),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MainActivity.backToLogin(activity);
                                    }
                                }).show();
                    else {
                        CommonActivity.createAlertDialog(activity, "[" + req.getErrorCodeGW() + "] " + decription, activity.getString(R.string.app_name)).show();
                    }
                } else {
                    // When the description is null or empty, the alert falls back to the generic
                    // web service error text, still prefixed with the gateway code in brackets.
                    CommonActivity.createAlertDialog(activity, "[" + req.getErrorCodeGW() + "] " + activity.getString(R.string.errorCallWebervice), activity.getString(R.string.app_name)).show();
                }
            }
        } else if (result == 0) {
            CommonActivity.createAlertDialog(activity, activity.getString(R.string.errorNetworkAccess), activity.getString(R.string.app_name)).show();
        } else {
            CommonActivity.createAlertDialog(activity, activity.getString(R.string.errorCallWebervice), activity.getString(R.string.app_name)).show();
        }
        String endcode = req.getErrorDecription();
        "Not found data !".equals(endcode);

        // This runs after every branch above, so the dialog always closes once a result comes
        // back.
        progress.dismiss();
    }

}
