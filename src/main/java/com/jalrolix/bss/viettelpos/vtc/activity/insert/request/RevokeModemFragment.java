/*
 * Lets a user record a modem being taken back from a subscriber account: a serial code, a front
 * and a back photo, and an optional corrected model name. On creation it may load the account's
 * existing equipment record from a gateway web service (command "1"), filling the name, code and
 * stored photos. Each photo runs camera capture to a public Pictures file, then a crop screen,
 * then scaling, and is kept as a Base64 JPEG in imageFront or imageBack. The submit button checks
 * those fields and sends them with command "2" through the same AsyncTask, which routes every
 * reply through onPostExecute. onActivityResult tells the flows apart by request code, so the
 * codes must stay distinct.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.RevokeModem;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.utils.DebugLog;
import com.jalrolix.bss.viettelpos.vtc.utils.PermissionUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * A support-library Fragment that is bound to its host activity: the account comes from
 * UpdateTaskActivity.account and the staff id from MainActivity.staffId, which are read as static
 * fields rather than passed in.
 */
public class RevokeModemFragment extends Fragment {

    private Intent data;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;
    public static final int MY_PERMISSIONS_LOCATION = 2;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA_BARCODE = 3;
    private static final int CAMERA_REQUEST = 2018;
    private Activity activity;
    private TextView tvNameModem;
    private EditText edCode;
    private Button btnUpdateRevokeModem;
    private LinearLayout llTakePhotoFront;
    private LinearLayout llTakePhotoBack;
    private ImageView dataImgFrontSide;
    private ImageView dataImgBackSide;
    private RelativeLayout rLayoutImgFront;
    private RelativeLayout rLayoutImgBack;
    private ImageView deleteImgFront;
    private ImageView deleteImgBack;
    Context context;
    private RevokeModem revokeModem;
    View view;
    boolean loading = false;
    /**
     * Base64 JPEG text for the front photo. It is filled either by a finished crop or by the
     * images returned from command "1", and updateRevokeModem sends it. The empty string marks "no
     * front photo yet" and blocks submission.
     */
    String imageFront = "";
    /**
     * Base64 JPEG text for the back photo, with the same sources and the same empty-string meaning
     * as imageFront.
     */
    String imageBack = "";
    boolean isTakenImageFront, isTakenImageBack;
    private int requestCode;
    private int resultCode;
    private SearchFilterModemActivity searchFilterModemActivity;
    private RelativeLayout rltSearchCorrectModemName;
    private ImageView imgSearchModem;
    /**
     * Request code for the modem-name search screen. onActivityResult matches it separately from
     * the camera codes and reads the "correctModemName" extra from the result.
     */
    public static int REQUESR_CODE_SELECTED = 110;
    private EditText edCorrectModemName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        view = inflater.inflate(R.layout.revoke_modem_fragment, container, false);

        tvNameModem = (TextView) view.findViewById(R.id.name_modem);
        edCode = (EditText) view.findViewById(R.id.code);
        btnUpdateRevokeModem = (Button) view.findViewById(R.id.updateRevokeModem);
        llTakePhotoFront = (LinearLayout) view.findViewById(R.id.imgTakePhotoFront);
        llTakePhotoBack = (LinearLayout) view.findViewById(R.id.imgTakePhotoBack);
        dataImgFrontSide = (ImageView) view.findViewById(R.id.imgFront);
        dataImgBackSide = (ImageView) view.findViewById(R.id.imgBack);
        rLayoutImgFront = (RelativeLayout) view.findViewById(R.id.layout_img_front);
        rLayoutImgBack = (RelativeLayout) view.findViewById(R.id.layout_img_back);
        rLayoutImgFront.setVisibility(View.GONE);
        rLayoutImgBack.setVisibility(View.GONE);
        deleteImgFront = (ImageView) view.findViewById(R.id.imgDeleteImgFront);
        deleteImgBack = (ImageView) view.findViewById(R.id.imgDeleteImgBack);
        rltSearchCorrectModemName = (RelativeLayout)view.findViewById(R.id.rltSearchCorrectModemName);
        imgSearchModem = (ImageView) view.findViewById(R.id.img_search_modem);
        edCorrectModemName = (EditText) view.findViewById(R.id.ed_correct_modem_name);

        // Caps the serial code at 20 characters as it is typed, so a longer value never reaches
        // updateRevokeModem.
        edCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        btnUpdateRevokeModem.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                updateRevokeModem();
            }
        });
        isTakenImageFront = false;
        isTakenImageBack = false;

        // Both file names share one millisecond timestamp and stay fixed for this view, for
        // example FRONT_1700000000000.jpg and BACK_1700000000000.jpg. A retaken photo therefore
        // overwrites the same file, and onActivityResult can find the file again by the field
        // alone.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        imgFrontFileName = "FRONT_" + timeStamp + ".jpg";
        imgBackFileName = "BACK_" + timeStamp + ".jpg";
        if (imageFront != null) {
            byte[] decodedString = Base64.decode(imageFront, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            BitmapDrawable bmpFront = new BitmapDrawable(activity.getResources(), bitmap);
            dataImgBackSide.setBackground(bmpFront);
            isTakenImageFront = true;
            rLayoutImgFront.setVisibility(View.GONE);
        }
        if (imageBack != null) {
            byte[] decodedString = Base64.decode(imageBack, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            BitmapDrawable bmpBack = new BitmapDrawable(activity.getResources(), bitmap);
            dataImgBackSide.setBackground(bmpBack);
            isTakenImageBack = true;
            rLayoutImgFront.setVisibility(View.GONE);
        }
        // The front and back buttons differ only in the file name and request code they hand to
        // onImgClick. Those two values drive the rest of the capture-crop chain.
        llTakePhotoFront.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onImgClick(imgFrontFileName, REQUEST_CAMERA_FRONT);
            }
        });

        llTakePhotoBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onImgClick(imgBackFileName, REQUEST_CAMERA_BACK);
            }
        });

        // Deleting asks for confirmation first. The "no" listener does nothing. The "yes" listener
        // clears the preview, the Base64 string and the flag, and hides the preview layout, so
        // updateRevokeModem will demand a new front photo.
        deleteImgFront.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonActivity.createDialog(
                        activity,
                        getResources().getString(R.string.image_with_type6),
                        getResources().getString(R.string.image_with_type7),
                        getResources().getString(R.string.no_),
                        getResources().getString(R.string.yes_),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dataImgFrontSide.setImageResource(0);
                                imageFront = "";
                                isTakenImageFront = false;
                                rLayoutImgFront.setVisibility(View.GONE);
                            }
                        }).show();

            }
        });
        // Back-side counterpart of the front delete handler. Clearing imageBack to "" makes the
        // back photo required again before submission.
        deleteImgBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonActivity.createDialog(
                        activity,
                        getResources().getString(R.string.image_with_type6),
                        getResources().getString(R.string.image_with_type7),
                        getResources().getString(R.string.no_),
                        getResources().getString(R.string.yes_),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dataImgBackSide.setImageResource(0);
                                imageBack = "";
                                isTakenImageBack = false;
                                rLayoutImgBack.setVisibility(View.GONE);
                            }
                        }).show();
            }
        });

        // Opens the modem search screen for a result. The selected name comes back through
        // onActivityResult under REQUESR_CODE_SELECTED. The getActivity check skips the launch
        // while the fragment is detached.
        imgSearchModem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(),SearchFilterModemActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putCharSequence("select modem name","");
                    intent.putExtras(bundle);
                    startActivityForResult(intent,REQUESR_CODE_SELECTED);
                }
            }
        });

        // The existing equipment record is loaded only when a task is selected in
        // SearchTaskUpdateFragment1. Otherwise the form starts empty. Creating the task also shows
        // its progress dialog right away.
        if (SearchTaskUpdateFragment1.inforTaskUpdate != null) {
            new CallWSAsynTask().execute("1", UpdateTaskActivity.account);
        }

        return view;
    }

    /**
     * Builds the request from the form and checks the fields in a fixed order: code, front photo,
     * back photo. The first missing value shows its toast and returns, so at most one message
     * appears and no request is sent. For example, with a code but no front photo, only the "front
     * side is required" toast shows.
     */
    private void updateRevokeModem() {
        RevokeModem revokeModem = new RevokeModem();
        revokeModem.setStaffId(MainActivity.staffId);
        revokeModem.setAccount(UpdateTaskActivity.account);
        if (edCode.getText().toString().trim().equals("")) {
            Toast.makeText(activity, R.string.sn_number_is_required, Toast.LENGTH_SHORT).show();
            return;
        } else {
            revokeModem.setCode(edCode.getText().toString().trim());
        }
        if (imageFront.equals("")) {
            Toast.makeText(activity, R.string.front_side_is_required, Toast.LENGTH_SHORT).show();
            return;
        } else {
            // encodeImage uses Base64.DEFAULT, which breaks the text into lines. Removing all
            // whitespace here turns each photo into one continuous Base64 string before it goes
            // into the request.
            revokeModem.setDataImgFrontSide(imageFront.replaceAll("\\s+", "").trim());
        }
        if (imageBack.equals("")) {
            Toast.makeText(activity, R.string.back_side_is_required, Toast.LENGTH_SHORT).show();
            return;
        } else {
            revokeModem.setDataImgBackSide(imageBack.replaceAll("\\s+", "").trim());
        }

        // The corrected name is set only when the field has non-blank text. A blank field leaves
        // the RevokeModem's own value untouched.
        if (!edCorrectModemName.getText().toString().trim().equals("") && edCorrectModemName.getText() != null){
            revokeModem.setCorrectModemName(edCorrectModemName.getText().toString().trim());
        }
        RequestGatewayWS.parseObjectToXML(revokeModem);
        // Command "2" takes the values in a fixed order. doInBackground reads them back by index 1
        // to 6, so this order and the addParam indexes must change together.
        new CallWSAsynTask().execute("2",
                revokeModem.getAccount(),
                revokeModem.getStaffId(),
                revokeModem.getCode(),
                revokeModem.getDataImgFrontSide(),
                revokeModem.getDataImgBackSide(),
                revokeModem.getCorrectModemName());
    }

    /**
     * Runs one gateway call per instance. The first argument selects the command: "1" loads
     * equipment info and "2" updates it. The Integer result tells onPostExecute which branch to
     * take. The RequestGatewayWS instance keeps the parsed reply, and onPostExecute reads it
     * afterwards.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req;
        private ProgressDialog progress;

        /**
         * The constructor runs on the thread that creates the task, which here is the UI thread.
         * It shows the progress dialog before execute is called, and onPostExecute dismisses it.
         */
        public CallWSAsynTask() {
            req = new RequestGatewayWS(activity);
            progress = new ProgressDialog(activity);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(activity
                    .getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            if (CommonActivity.isNetworkConnected(activity)) {
                String gatewayUrl = "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl";
                String cmdCode = arg0[0];
                // The command number doubles as the result. It is multiplied by sendRequestWS's
                // return value, so a return of 1 keeps 2 as 2 and onPostExecute handles case 2, a
                // return of 0 gives 0, and a negative return gives a negative result. Any
                // exception forces 0.
                int action = Integer.parseInt(cmdCode);
                String wsCode;
                try {
                    switch (action) {
                        case 1:
                            wsCode = "getTaskEquipmentInfo";
                            req.addParam("account", arg0[1]);
                            // Only the account is sent for the lookup. The string built here is a
                            // text form of the same parameters, passed along with the class and
                            // method names.
                            action *= req.sendRequestWS(gatewayUrl, wsCode, "RevokeModemFragment", "doInBackground", "account:" + arg0[1], activity);
                            break;
                        case 2:
                            wsCode = "updateTaskEquipmentInfo";
                            req.addParam("account", arg0[1]);
                            req.addParam("staffId", arg0[2]);
                            req.addParam("code", arg0[3]);
                            req.addParam("dataImgFrontSide", arg0[4]);
                            req.addParam("dataImgBackSide", arg0[5]);
                            req.addParam("correctModemName", arg0[6]);
                            action *= req.sendRequestWS(gatewayUrl, wsCode, "RevokeModemFragment", "doInBackground",
                                    "account:" + arg0[1] + ", staffId:" + arg0[2] + ", code:" + arg0[3] + ", dataImgFrontSide:" + arg0[4] + ", dataImgBackSide:" + arg0[5] + ", correctModemName:" + arg0[6], activity);

                            break;
                        default:
                            // unknown command: reported as a negative result
                            action *= -1;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    action = 0;
                }
                return action;
            } else {
                // When there is no network, 0 is returned without a request, and onPostExecute
                // shows the network-access error.
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result > 0) {
                String errorWsGwCode = req.getErrorCodeGW();
                String fcErrorCode = req.getErrorCode();
                String errorDesc;
                if (errorWsGwCode != null && errorWsGwCode.equals("0") && fcErrorCode != null && fcErrorCode.equals("0")) {
                    switch (result) {
                        case 1:
                            loading = false;
                            // The lookup reply fills the model name only when it is non-empty. It
                            // copies a returned corrected name into the edit field whenever the
                            // "status" tag exists.
                            String modemName = req.getTagVal("modelName");
                            if (modemName != null && !modemName.equals("")) {
                                // Hien thi ket qua tim modem
                                tvNameModem.setText(modemName);
                            }
                            String status = req.getTagVal("status");
                            if (status != null) {
                                if(req.getTagVal("correctModemName") != null){
                                    edCorrectModemName.setText(req.getTagVal("correctModemName"));
                                }
                                // Hien thi du lieu cap nhat thong tin modem
                                if (status.equals("3") && status != null) {
                                    // For status "3", the stored serial code and images are
                                    // restored. The first entry of listDataImage becomes the front
                                    // photo and the second, if present, the back photo. The raw
                                    // Base64 is kept in imageFront and imageBack, so the user can
                                    // resubmit without retaking the photos.
                                    if (!req.getTagVal("code").isEmpty()) {
                                        edCode.setText(req.getTagVal("code"));
                                    }
                                    ArrayList<String> listStringItem = req.parseXMLToListString("listDataImage");
                                    if (listStringItem != null && listStringItem.size() > 0) {
                                        byte[] decodedString = Base64.decode(listStringItem.get(0), Base64.DEFAULT);
                                        Bitmap bitmapFront = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                        rLayoutImgFront.setVisibility(View.VISIBLE);
                                        dataImgFrontSide.setImageBitmap(bitmapFront);
                                        imageFront = listStringItem.get(0);
                                        if (listStringItem.size() > 1) {
                                            byte[] decodedStrings = Base64.decode(listStringItem.get(1), Base64.DEFAULT);
                                            Bitmap bitmapBack = BitmapFactory.decodeByteArray(decodedStrings, 0, decodedStrings.length);
                                            rLayoutImgBack.setVisibility(View.VISIBLE);
                                            dataImgBackSide.setImageBitmap(bitmapBack);
                                            imageBack = listStringItem.get(1);
                                        }
                                    }
                                }
                                Log.e("TEST", "Name: " + modemName + "   XML: " + req.getResultXML());
                            }
                            break;
                        case 2:
                            loading = false;
                            String errorCode = req.getTagVal("errorCode");
                            // A successful update shows the gateway code and description. The host
                            // activity finishes with RESULT_OK only if the description equals
                            // "SUCCESS" ignoring case. Any other description leaves the user on
                            // the form after the dialog closes.
                            if (errorCode.equals("0")) {
                                // hien thi thong diep thanh cong
                                final String successUpdateTask = req.getErrorDecription();
                                CommonActivity.createAlertDialog(activity,
                                        "[" + req.getErrorCodeGW() + "] " + successUpdateTask,
                                        getResources().getString(R.string.app_name),
                                        new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if ("SUCCESS".equalsIgnoreCase(successUpdateTask)) {
                                                    activity.setResult(Activity.RESULT_OK);
                                                    activity.finish();
                                                }
                                            }
                                        }
                                ).show();
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    errorDesc = req.getErrorDecription();
                    if (errorDesc != null && !errorDesc.isEmpty()) {
                        // A function error code of "3" gets a dialog whose button sends the user
                        // back to the login screen. Other codes only show the message. If no
                        // description came back, a generic web-service error text is shown with
                        // the gateway code.
                        if ("3".equals(fcErrorCode)) {
                            CommonActivity.createAlertDialog(activity, "[" + req.getErrorCodeGW() + "] " + errorDesc, getResources().getString(R.string.app_name), new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(activity);
                                }
                            }).show();
                        } else {
                            CommonActivity.createAlertDialog(activity, "[" + req.getErrorCodeGW() + "] " + errorDesc, getResources().getString(R.string.app_name)).show();
                        }
                    } else {
                        CommonActivity.createAlertDialog(activity, "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name)).show();
                    }
                }
            } else if (result == 0) {
                CommonActivity.createAlertDialog(activity, getResources().getString(R.string.errorNetworkAccess), getResources().getString(R.string.app_name)).show();
            } else {
                CommonActivity.createAlertDialog(activity, req.getErrorMsg(), getResources().getString(R.string.app_name)).show();
            }
            // The progress dialog is dismissed after every branch, including the error dialogs, so
            // the spinner never outlives a finished call.
            progress.dismiss();
        }
    }

    // chup anh
    private void takePhoto() {
        try {
            // Launches a plain capture intent with no output file under CAMERA_REQUEST. The
            // permission flow calls this path, not the front/back buttons.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, CAMERA_REQUEST);
        } catch (Exception e) {
            DebugLog.d(e.getMessage());
        }
    }

    private static final String PICTURE_2_NAME = "take_RevokeModem.jpg";

    /**
     * The front codes (1001 capture, 1002 crop) and back codes (1101 capture, 1102 crop) keep
     * every step of both flows distinct. A crop code is always its capture code plus one.
     */
    private final int REQUEST_CAMERA_FRONT = 1001;
    private final int REQUEST_CAMERA_CROP_FRONT = REQUEST_CAMERA_FRONT + 1;

    private final int REQUEST_CAMERA_BACK = 1101;
    private final int REQUEST_CAMERA_CROP_BACK = REQUEST_CAMERA_BACK + 1;

    /**
     * Starts the camera, writing its full-size output to fileName in the public Pictures
     * directory. onResultCamera later reopens the file by the same name, so both calls must use
     * the same imgFrontFileName or imgBackFileName. If no camera app resolves the intent, the click
     * does nothing.
     */
    private void onImgClick(final String fileName, final int code) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {

            File photoFile = null;
            try {
                File storageDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES);
                photoFile = new File(storageDir, fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri image = FileProvider.getUriForFile(activity, "com.jalrolix.bss.viettelpos.vtc", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, image);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, code);
            }
        }
    }


    /**
     * Runs after the camera reports success. It rebuilds the same public Pictures path from the
     * file name and starts the crop screen with the crop request code. If the camera wrote no
     * file, nothing further happens.
     */
    private void onResultCamera(final String fileName, final int code) {
        try {
            File storageDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            File file = new File(storageDir, fileName);
            if (file.exists()) {
                performCrop(file.getAbsolutePath(), code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the cropped image and scales it to 800 pixels wide, keeping the aspect ratio. For
     * example, 1600x1200 becomes 800x600, since 1200*800/1600 = 600. It then stores the quality-30
     * Base64 JPEG for side 0 (front) or 1 (back) and shows the scaled bitmap. Any failure is only
     * printed, so the side keeps its previous value.
     */
    private void onResultCameraCrop(final CropImage.ActivityResult result, ImageView view, int type) {
        try {
            Uri resultUri = result.getUri();

            File imgCrop = new File(resultUri.getPath());

            double beforeFileSize = imgCrop.length();

            InputStream stream = activity.getContentResolver().openInputStream(resultUri);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();

            Bitmap bitmapNew = Bitmap.createScaledBitmap(bitmap, 800, bitmap.getHeight() * 800 / bitmap.getWidth(), true);

            if (beforeFileSize > 100000) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmapNew.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            }

            if (type == 0) {
                this.imageFront = encodeImage(bitmapNew);
                rLayoutImgFront.setVisibility(View.VISIBLE);
            } else if (type == 1) {
                this.imageBack = encodeImage(bitmapNew);
                rLayoutImgBack.setVisibility(View.VISIBLE);
            }

            // The scaled bitmap is written into the shared media store so Picasso can load it by
            // content URI. fit() sizes it to the target ImageView.
            String uriNew = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmapNew, "", null);
            Uri uriView = Uri.parse(uriNew);
            Picasso.with(activity).load(uriView).fit().into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the crop screen on the captured file. The code passed in is the crop request code,
     * which onActivityResult uses to route the result to onResultCameraCrop for the matching side.
     */
    private void performCrop(final String path, final int code) {
        try {
            final File cropImg = new File(path);
            if (cropImg.exists()) {
                CropImage.ActivityBuilder cropActivity = CropImage.activity(Uri.fromFile(cropImg));
                startActivityForResult(cropActivity.getIntent(activity), code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("TAG", "onActivityResult: " + resultCode + "--" + requestCode + "---1");
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA_FRONT) {
                onResultCamera(imgFrontFileName, REQUEST_CAMERA_CROP_FRONT);
            } else if (requestCode == REQUEST_CAMERA_BACK) {
                onResultCamera(imgBackFileName, REQUEST_CAMERA_CROP_BACK);
            } else if (requestCode == REQUEST_CAMERA_CROP_FRONT) {

                onResultCameraCrop(CropImage.getActivityResult(data),
                        dataImgFrontSide, 0);
            } else if (requestCode == REQUEST_CAMERA_CROP_BACK) {

                onResultCameraCrop(CropImage.getActivityResult(data),
                        dataImgBackSide, 1);
            }
            if(requestCode == REQUESR_CODE_SELECTED){
                // The search screen returns its choice in the extras under "correctModemName".
                // Only a non-empty name replaces the field's text.
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String modemNameCorrect = bundle.getString("correctModemName");
                    if (modemNameCorrect != null && !modemNameCorrect.isEmpty()) {
                        edCorrectModemName.setText(modemNameCorrect);
                    }
                }
            }
        }
    }

    private Uri fromFile(File file) {
        Uri contentUri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            contentUri = Uri.fromFile(file);
        } else {
            contentUri = FileProvider.getUriForFile(activity, activity.getPackageName(), file);
        }
        return contentUri;
    }

    /**
     * When showdircomment is false it requests permissions or takes the photo directly. When it is
     * true it first shows a confirmation dialog and makes the same check only on "yes". The check
     * uses READ_MEDIA_IMAGES in place of the storage permissions on Android 13 and later.
     */
    void takePhotoWithPermission(final boolean showdircomment) {
        String[] permissions = PERMISSIONS;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = PERMISSIONSAndroid13;
        }

        if (!showdircomment) {
            // the request itself always asks for the legacy permission list
            if (!PermissionUtil.hasPermissions(getActivity(), permissions)) {
                requestPermissions(PERMISSIONS,
                        MY_PERMISSIONS_REQUEST_CAMERA);
            } else {
                takePhoto();
            }
        } else {
            CommonActivity.createDialog(
                    activity,
                    getResources().getString(R.string.image_with_type4),
                    getResources().getString(R.string.image_with_type5),
                    getResources().getString(R.string.no_),
                    getResources().getString(R.string.yes_),
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    },
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String[] permissions = PERMISSIONS;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ) {
                                permissions = PERMISSIONSAndroid13;
                            }
                            if (!PermissionUtil.hasPermissions(activity, permissions)) {
                                requestPermissions(PERMISSIONS, MY_PERMISSIONS_REQUEST_CAMERA);
                            } else {
                                takePhoto();
                            }
                        }
                    }).show();
        }

    }

    /**
     * Only the first grant result is inspected. For the camera request that is CAMERA, the first
     * entry of PERMISSIONS. For the location request it is ACCESS_COARSE_LOCATION. An empty array
     * means the dialog was cancelled, and the action is skipped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                // if request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    takePhoto();
                }
                return;
            case MY_PERMISSIONS_LOCATION:
                // if request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    startLocationManager();
                }
                break;
            case MY_PERMISSIONS_REQUEST_CAMERA_BARCODE:
                if (grantResults.length > 0) {
                    int resultPermissin = grantResults[0];
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Stops location updates if a listener was registered. Resetting isInitLocation lets a
        // later startLocationManager register again.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        isInitLocation = false;
        super.onDestroy();
    }

    /**
     * start manaer location to find location user
     */
    private void startLocationManager() {
        // Without coarse location permission it only asks for it. The result returns through
        // onRequestPermissionsResult under MY_PERMISSIONS_LOCATION, which calls this method again.
        // The isInitLocation flag keeps a second call from registering another listener.
        int hasLocationPermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    MY_PERMISSIONS_LOCATION);
        } else if (!isInitLocation) {
            isInitLocation = true;
            locationListener = new LocationListener() {

                @Override
                public void onStatusChanged(String provider, int status,
                                            Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }

                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                }
            };

            try {
                locationManager = (LocationManager) activity
                        .getSystemService(Context.LOCATION_SERVICE);

                // getting GPS status
                boolean isGPSEnabled = locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);

                // getting network status
                boolean isNetworkEnabled = locationManager
                        .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                // The network provider is registered first and its last known fix is taken. GPS is
                // registered only if that left myLocation null. Both use a 3000 ms minimum
                // interval and a 5 m minimum distance. The listener keeps replacing myLocation
                // with each newer fix.
                if (isGPSEnabled || isNetworkEnabled) {

                    if (isNetworkEnabled) {
                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER, 3000, 5,
                                locationListener);
                        if (locationManager != null) {
                            Location lastKnowLocation = locationManager
                                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (lastKnowLocation != null) {
                                myLocation = lastKnowLocation;
                            }
                        }

                    }

                    if (isGPSEnabled && myLocation == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER, 3000, 5,
                                locationListener);
                        if (locationManager != null) {
                            Location lastKnowLocation = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastKnowLocation != null) {
                                myLocation = lastKnowLocation;
                            }
                        }
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Compresses to JPEG at quality 30 and encodes with Base64.DEFAULT, which wraps lines.
     * updateRevokeModem strips that whitespace before sending.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    Location myLocation;
    LocationManager locationManager;
    LocationListener locationListener;

    boolean isInitLocation = false;
    /**
     * Permissions requested for the camera flow on every version. PERMISSIONSAndroid13 is used
     * only to check, on Android 13 and later, whether a request is needed.
     */
    String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    String[] PERMISSIONSAndroid13 = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.ACCESS_COARSE_LOCATION};


    /**
     * Returns the absolute path of PICTURE_2_NAME in the public Pictures directory, or null when
     * the file does not exist or the lookup throws.
     */
    private String getImagePath() {
        try {

            File storageDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            File file = new File(storageDir, PICTURE_2_NAME);
            if (file.exists()) {
                return file.getAbsolutePath();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }

    int positionCamera = 0;

    /**
     * Returns "" for a null, empty or missing path and on any exception. Otherwise it re-encodes
     * the file as a quality-100 JPEG and encodes it with NO_WRAP, so the text has no line breaks,
     * unlike encodeImage.
     */
    private String convertImageToBase64(String imagePath) {
        String result = "";
        try {
            if (imagePath == null) {
                return result;
            }
            if ("".equals(imagePath)) {
                return result;
            }
            File f = new File(imagePath);
            if (f.exists()) {
                Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(f));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] b = baos.toByteArray();
                result = Base64.encodeToString(b, Base64.NO_WRAP);
            }
        } catch (Exception e) {

            e.printStackTrace();
            result = "";
        }
        return result;
    }

    private String imgFrontFileName = "";
    private String imgBackFileName = "";

    /**
     * Deletes every file in the app-specific external Pictures directory, which is a different
     * directory from the public one that onImgClick writes to. A null listing means the directory
     * cannot be read, and the method returns.
     */
    private void deletePhoto() {
        try {
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File[] listFile = dir.listFiles();
            if (listFile == null) {
                return;
            }
            for (File file : listFile) {
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
