/*
 * Drives one tab of a task update screen, where a field worker reviews a task's goods serials,
 * material quantities and location-tagged photos, then submits them. initView wires the views and
 * starts two CallWSAsynTask calls: operation "1" loads the task's photos, goods and materials, and
 * operation "4" loads the photo types. onPostExecute turns each response into table rows inside
 * goodsInfo and materialsInfo. Those rows fill the EditText lists that run parallel to lstGoods
 * and lstItem by index. Photos go from takePhotoWithPermission through the camera and the cropper
 * into onActivityResult, which stores them with the current GPS or network fix. The update button
 * checks photos and quantities before prepareRequest builds the XML for operation "2".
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
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.vision.barcode.Barcode;
import com.theartofdev.edmodo.cropper.CropImage;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ScanBarcodeActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.data.model.ImageTakePhoto;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.ImageTakePhotoAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.EditTextMaterialQuantity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Goods;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ImageGood;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ImageNumberError;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ImageReponse;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ImageType;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.InforTaskToUpdate;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.InfrastructureUpdateIn;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Item;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Serial;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragmentPager;
import com.jalrolix.bss.viettelpos.vtc.infrastructure.object.Entry;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;
import com.jalrolix.bss.viettelpos.vtc.utils.ConvertUtil;
import com.jalrolix.bss.viettelpos.vtc.utils.DebugLog;
import com.jalrolix.bss.viettelpos.vtc.utils.PermissionUtil;
import com.jalrolix.bss.viettelpos.vtc.utils.RuntimePermissionLocation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Keeps all screen state in instance fields shared by the web-service callbacks, the activity
 * results and the click handlers. The order of events matters: the goods and image-type responses
 * must arrive before photos can be typed or the form can be submitted.
 */
public class InfrastructureMoreFragment extends BaseFragmentPager implements
        Serializable {

    /**
     * Permissions needed to take and store a photo with a location on platforms before API 33.
     * takePhotoWithPermission checks these before it opens the camera.
     */
    String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Used instead of PERMISSIONS on API 33 and later, where READ_MEDIA_IMAGES replaces the two
     * external-storage permissions.
     */
    String[] PERMISSIONSAndroid13 = {Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Barcode scanning only needs the camera, so scanBarcode asks for this single permission.
     */
    String[] PERMISSIONS_BARCODE = {Manifest.permission.CAMERA};
    /**
     * Permission request codes. onRequestPermissionsResult switches on them to resume the action
     * that asked: take a photo, scan a barcode, or start location updates.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;
    public static final int MY_PERMISSIONS_LOCATION = 2;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA_BARCODE = 3;
    private static final String PICTURE_2_NAME = "take_pictureSearchInfo.jpg";
    /**
     * Request code for the camera intent. It must differ from CHOOSE_SERIAL (10), REQUEST_BARCODE
     * (181) and the cropper's code, because onActivityResult tells the results apart only by this
     * number.
     */
    private static final int CAMERA_REQUEST = 1888;
    private View view;
    private LinearLayout matelrialLabel, goodLabelNewDeploy;
    private RelativeLayout goodLabel;
    private Activity act;
    private LinearLayout goodsInfo, materialsInfo, llTakePhoto, llProductInfo;
    private Spinner spImageType;
    /**
     * Photo types from operation "4". Each entry pairs a display name (paramName) with a required
     * photo count (paramValue), which validateNumberImage and countTypeImage compare against the
     * photo list.
     */
    private ArrayList<ImageType> lstImageType;
    private ArrayList<SpinnerObject> lstSpinImageType;
    /**
     * Materials from the last operation "1" response. Index i matches allEdmaterialsInfo index i,
     * because every item adds exactly one quantity entry, in both the range branch and the
     * single-quantity branch.
     */
    private ArrayList<Item> lstItem;
    private ArrayList<Serial> lstSerial;
    /**
     * Photos shown in the recycler, each holding Base64 data, a name, a type name and latitude and
     * longitude as strings. Operation "1" replaces the contents, and the crop result appends to it
     * or overwrites an entry.
     */
    private ArrayList<ImageTakePhoto> listImageTakePhoto;
    /**
     * Type name read from the spinner by countTypeImage. The next appended photo is tagged with
     * it.
     */
    String currentTypeImageSelect;
    private ArrayList<Goods> lstGoods;
    private Button updateInfras;
    private EditText edNewSerial;
    private EditText edOldSerial;
    private EditText edQuantity, edQuantityFrom, edQuantityTo;
    private LinearLayout llPhoto;
    private RecyclerView recyclerImagePhoto;
    ImageTakePhotoAdapter mAdapterImageTake;
    /**
     * The serial field of the GPON row, set while the goods rows are built. A barcode scan writes
     * into it, and the submit check and prepareRequest read it when isGpon is set. It is null
     * until such a row exists.
     */
    EditText barcodeEdittext;
    Uri mFileUri;
    File photoFile;
    long time;
    /**
     * -1 means the next cropped photo is appended. Any other value is the index of the photo it
     * overwrites, as chosen by countTypeImage.
     */
    int indexListImageReplace = -1;
    LocationManager locationManager;
    Location myLocation;
    LocationListener locationListener;
    /**
     * Stops startLocationManager from registering a second listener. onDestroy clears it after
     * removing the listener.
     */
    boolean isInitLocation = false;
    /**
     * New-serial fields in goods order, so allEdNewSerialInfo.get(i) belongs to lstGoods.get(i). A
     * standalone GPON field may be appended after them. Old-serial fields are collected only in
     * the layout used when the task's isKNSC value is "1".
     */
    private List<EditText> allEdNewSerialInfo, allEdOldSerialInfo;
    private List<EditTextMaterialQuantity> allEdmaterialsInfo;
    /**
     * Set when the goods response carries isGpon "true". It makes a non-empty GPON serial
     * mandatory on submit and adds that serial to the request.
     */
    private boolean isGpon;
    String broadId;
    /**
     * maxLength caps the quantity and index fields at 5 characters; maxLengthSerial caps the
     * serial fields at 20.
     */
    int maxLength = 5, maxLengthSerial = 20;
    /**
     * Largest allowed distance in meters between any two photos. It starts at 20 and is replaced
     * by the maxDistanceImage tag of the goods response.
     */
    double maxDistanceImage = 20;
    /**
     * Task selected on the search tab. It stays null when none was selected; initView then skips
     * operation "1" and prepareRequest leaves out the task identifiers.
     */
    private InforTaskToUpdate taskInfo = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept as an Activity for dialogs, toasts, resources and the views built at
        // runtime. The cast requires the fragment to be attached to an Activity.
        act = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout here. Finding views and starting requests waits for
        // doWorkOnVisible, which calls initView.
        view = inflater.inflate(R.layout.infrastructure_more_fragment,
                container,
                false);
        Log.d("InfraTab", "Tab 4 onCreateView:");
        return view;
    }

    @Override
    protected void doWorkOnVisible() {
        super.doWorkOnVisible();
        Log.d("InfraTab", "Tab 4 doWorkOnVisible");
        // All wiring and both web-service calls happen here rather than in onCreateView, so they
        // run when the pager reports the tab as visible.
        initView();
    }

    private void initView() {

        // A fresh list is made on every init. Photos from an earlier init are dropped until
        // operation "1" refills them from the server.
        listImageTakePhoto = new ArrayList<ImageTakePhoto>();

        goodsInfo = (LinearLayout) view
                .findViewById(R.id.updateInfras_ll_goodInfo);
        goodLabel = (RelativeLayout) view
                .findViewById(R.id.id_rl_goods_label);
        goodLabelNewDeploy = (LinearLayout) view
                .findViewById(R.id.id_rl_goods_label_new_deploy);
        matelrialLabel = (LinearLayout) view
                .findViewById(R.id.id_ll_material_label);
        materialsInfo = (LinearLayout) view
                .findViewById(R.id.updateInfras_ll_meterialInfo);
        updateInfras = (Button) view.findViewById(R.id.updateInfrasMore_btt_update);
        llTakePhoto = (LinearLayout) view.findViewById(R.id.imgTakePhoto);
        spImageType = (Spinner) view.findViewById(R.id.spnImageType);
        llPhoto = (LinearLayout) view.findViewById(R.id.llPhoto);
        llProductInfo = (LinearLayout) view.findViewById(R.id.llProductInfo);
        // Reads static state left by the search tab: a TV service with no TV box hides the product
        // section.
        if ((SearchTaskUpdateFragment1.SERVICE_TYPE.equals("TV") && !SearchTaskUpdateFragment1.isHasTVBox)) {
            llProductInfo.setVisibility(View.GONE);
        }

        recyclerImagePhoto = (RecyclerView) view.findViewById(R.id.recyclerImagePhoto);
        LinearLayoutManager horizontalLayoutManager =
                new LinearLayoutManager(getActivity());
        horizontalLayoutManager.setOrientation(
                LinearLayoutManager.HORIZONTAL);
        recyclerImagePhoto.setLayoutManager(horizontalLayoutManager);

        // Loads the task's infrastructure only when a task was chosen. The argument order
        // (staff-task id, task id, service id) matches params[1] to params[3] in case 1.
        if (SearchTaskUpdateFragment1.inforTaskUpdate != null) {
            taskInfo = SearchTaskUpdateFragment1.inforTaskUpdate;
            new CallWSAsynTask().execute("1",
                    taskInfo.getTaskStaffMngtId(),
                    taskInfo.getTaskMngtId(),
                    taskInfo.getTelServiceId());
        }

        Log.d("InfraInit", "chay vao day");
        updateInfras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Empty when no GPON row was built, which the GPON check below treats as a missing
                // serial.
                String barcode = barcodeEdittext != null ? barcodeEdittext
                        .getText().toString() : "";

                // check anh
                boolean pass = true;

                // Size and distance checks run only after a photo was taken or replaced here
                // (changeImage). Photos loaded from the server alone skip them.
                if (changeImage) {
                    for (int i = 0; i < listImageTakePhoto.size(); i++) {
                        // The limit is 1024 KB per decoded image. The first oversized photo shows
                        // a toast and clears pass, but nothing returns here: the later checks
                        // still run and only prepareRequest is skipped.
                        double sizeImg = ConvertUtil.fromBase64ToKB(listImageTakePhoto.get(i).imageBase64);
                        if (sizeImg > 1024) {

                            Toast.makeText(
                                    act,
                                    act.getResources().getString(R.string.errorImageSize),
                                    Toast.LENGTH_LONG).show();
                            pass = false;
                            break;
                        }
                    }

                    // kiem tra khoang cach
                    if (listImageTakePhoto.size() > 1) {
                        // Finds the largest distance between any two photos, keeping the
                        // zero-based indices of that pair. A pair whose coordinates fail to parse
                        // is skipped. Example: photos 0, 1 and 2 lie 0 m, 15 m and 30 m from photo
                        // 0; the largest pair is 0 and 2 at 30 m, and 30 > 20 shows "Distance from
                        // image 0 and 2".
                        double maxDistanceInImage = 0;
                        String khoang_1 = "", khoang_2 = "";
                        for (int i = 0; i < listImageTakePhoto.size() - 1; i++) {
                            for (int j = i; j < listImageTakePhoto.size(); j++) {
                                ImageTakePhoto img1 = listImageTakePhoto.get(i);
                                ImageTakePhoto img2 = listImageTakePhoto.get(j);
                                try {
                                    double currentDistance = ConvertUtil.getDistanceFromLatLonInMeter(Double.parseDouble(img1.lat),
                                            Double.parseDouble(img1.lon),
                                            Double.parseDouble(img2.lat),
                                            Double.parseDouble(img2.lon));
                                    if (currentDistance > maxDistanceInImage) {
                                        try {
                                            khoang_1 = "" + i;
                                            khoang_2 = "" + j;
                                        } catch (Exception ex) {
                                        }
                                        maxDistanceInImage = currentDistance;
                                    }
                                } catch (Exception e) {
                                    continue;
                                }
                            }
                        }
                        // A spread above the server threshold ends the submit, without the later
                        // count, GPON and quantity checks.
                        if (maxDistanceInImage > maxDistanceImage) {
                            Toast.makeText(act, "Distance from image " + khoang_1 + " and " + khoang_2 + " is > "
                                    + maxDistanceImage + "m", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }

                // Photo-count and GPON checks are skipped when UpdateTaskActivity.isNewTreats is
                // set, which is also when photo taking is disabled.
                if (!UpdateTaskActivity.isNewTreats) {
                    // Demands an exact count for every type. The toast reads the type name, the
                    // required count and "photo" or "photos", depending on whether that count is
                    // above 1.
                    ImageNumberError imageNumberError = validateNumberImage();
                    if (imageNumberError.isError) {
                        Toast.makeText(
                                act,
                                imageNumberError.typeImage
                                        + " "
                                        + getResources()
                                        .getString(
                                                R.string.image_require)
                                        + " "
                                        + imageNumberError.maxNumber
                                        + (imageNumberError.maxNumber > 1 ?
                                        " " + getResources()
                                                .getString(R.string.photos)
                                                .toLowerCase() :
                                        " " + getResources()
                                                .getString(R.string.photo)
                                                .toLowerCase()),
                                Toast.LENGTH_LONG).show();
                        return;
                    }

                    // For GPON tasks the serial field, whether scanned or typed, must not be
                    // empty.
                    if (isGpon) {
                        if ("".equals(barcode)) {
                            Toast.makeText(
                                    act,
                                    act.getResources().getString(
                                            R.string.errorSerialGponEmpty),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }

                // Checks each material row against its item's max. A range row fails when to -
                // from > max (from 100, to 180, max 50 gives 80 > 50). A single row fails when its
                // value > max. A row whose fields or max fail to parse, such as an empty field,
                // throws into the catch, is printed, and passes.
                for (int i = 0; allEdmaterialsInfo != null && i < allEdmaterialsInfo.size(); i++) {
                    if (!allEdmaterialsInfo.get(i).onlyQuantity) {
                        try {
                            int from = Integer.parseInt(
                                    allEdmaterialsInfo.get(i).quantityFrom.getText().toString());
                            int to = Integer.parseInt(
                                    allEdmaterialsInfo.get(i).quantityTo.getText().toString());

                            int max = Integer.parseInt(
                                    lstItem.get(i).getMax());
                            if (to - from > max) {
                                Toast.makeText(act, getResources().getString(R.string.max_of)
                                        + " " + lstItem.get(i).getStockModelName()
                                        + " " + getResources().getString(R.string.is)
                                        + " " + max, Toast.LENGTH_LONG).show();
                                return;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        try {
                            int value = Integer.parseInt(
                                    allEdmaterialsInfo.get(i).quantityEditText.getText().toString());

                            int max = Integer.parseInt(
                                    lstItem.get(i).getMax());
                            if (value > max) {
                                Toast.makeText(act, getResources().getString(R.string.max_of)
                                        + " " + lstItem.get(i).getStockModelName()
                                        + " " + getResources().getString(R.string.is)
                                        + " " + max, Toast.LENGTH_LONG).show();
                                return;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                }
                // pass is only cleared by the image-size check. Every other failure has already
                // returned.
                if (pass)
                    prepareRequest();
            }
        });

        // Location updates also start on this tap, so a fix may be ready by the time the cropped
        // photo returns and needs coordinates.
        llTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhotoWithPermission();
                startLocationManager();
            }
        });
        // Holds only the millisecond field of the current time, a value from 0 to 999.
        time = Calendar.getInstance().get(Calendar.MILLISECOND);
        String taskMngtId = taskInfo == null ? "" : taskInfo.getTaskMngtId();
        // Loads the photo types used by the spinner and by the count rules. An empty task id is
        // sent when no task is selected.
        new CallWSAsynTask().execute("4",
                "TYPE_IMAGE_CUSTOMER",
                taskMngtId);

        //check permission location
        startLocationManager();

        // The task's editability decides whether the update button shows and whether photos can be
        // taken or typed.
        if (UpdateTaskActivity.taskCanUpdate) {
            updateInfras.setVisibility(View.VISIBLE);
            llTakePhoto.setEnabled(true);
            spImageType.setEnabled(true);
        } else {
            updateInfras.setVisibility(View.GONE);
            llTakePhoto.setEnabled(false);
            spImageType.setEnabled(false);
        }

        // New treatment tasks keep the photo controls disabled even when the task can be updated.
        if (UpdateTaskActivity.isNewTreats) {
            llTakePhoto.setEnabled(false);
            spImageType.setEnabled(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("InfraTab", "Tab 4 isVisibleToUser: " + isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        // Stops the location updates registered by startLocationManager, so the listener no longer
        // writes into this fragment.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        isInitLocation = false;
        super.onDestroy();
    }

    /**
     * For each photo type, counts photos whose type equals the type's paramName. It returns the
     * first type whose count differs from paramValue in either direction, with name, required
     * count and actual count. Example: a type needing 2 with 1 photo gives an error carrying 2 and
     * 1. With no types, or all counts equal, it returns the no-error object.
     */
    private ImageNumberError validateNumberImage() {
        for (int i = 0; i < lstImageType.size(); i++) {
            int countImage = 0;
            for (int j = 0; j < listImageTakePhoto.size(); j++) {
                if (listImageTakePhoto.get(j).imageType.equals(lstImageType.get(i).getParamName())) {
                    countImage++;
                }
            }
            if (countImage != lstImageType.get(i).getParamValue()) {
                return new ImageNumberError(true,
                        lstImageType.get(i).getParamName(),
                        lstImageType.get(i).getParamValue(),
                        countImage);
            }
        }
        return new ImageNumberError();
    }

    // 1 -> may take another photo of the selected type
    // 0 -> the selected type already has enough photos
    // -1 -> the selected type was not found
    private int countTypeImage() {
        // The selected type is identified by the text shown in the spinner row, not by an id. The
        // first type whose paramName equals that text is used.
        View viewSel = spImageType.getSelectedView();
        TextView tv = (TextView) viewSel.findViewById(R.id.tv_spin_task_item);
        String tamp = tv.getText().toString();
        currentTypeImageSelect = tamp;
        int max = 0;
        int countImage = 0;

        ImageType imageTypeTamp = null;
        for (int i = 0; i < lstImageType.size(); i++) {
            if (lstImageType.get(i).getParamName().equals(tamp)) {
                imageTypeTamp = lstImageType.get(i);
                break;
            }
        }
        // Defaults to append. The loop below records the first photo of the selected type as the
        // one that may be replaced.
        indexListImageReplace = -1;
        indexListImageReplace = -1;
        if (imageTypeTamp != null) {
            for (int i = 0; i < listImageTakePhoto.size(); i++) {
                if (listImageTakePhoto.get(i).imageType.equals(imageTypeTamp.getParamName())) {
                    if (indexListImageReplace == -1) {
                        indexListImageReplace = i;
                    }
                    countImage++;
                }
            }
            max = imageTypeTamp.getParamValue();
            // Below the limit the recorded index is dropped, so the new photo is appended. At or
            // above it the index is kept and 0 is returned. Example: limit 2 with photos of that
            // type at indexes 1 and 3 keeps index 1.
            if (countImage < max) {
                indexListImageReplace = -1;
                return 1;
            } else {
                return 0;
            }
        }
        // No type matched the spinner text, which includes an empty type list. The caller then
        // does nothing.
        return -1;
    }

    /**
     * One instance performs one gateway call. doInBackground returns the call's result multiplied
     * by the operation code, and onPostExecute switches on that product. A result of 1 therefore
     * maps to the operation's own case, for example 1 × 3 = 3 for serials. 0 means no network or
     * an exception, and a negative value shows the request's error message.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        /**
         * Carries the request parameters in and the parsed response out. onPostExecute reads the
         * same instance, so it cannot be shared between calls.
         */
        RequestGatewayWS req = new RequestGatewayWS(act);
        ProgressDialog progress = new ProgressDialog(act);

        /**
         * The dialog is shown as soon as the task is built on the UI thread. The user can cancel
         * it with back, but not by touching outside it. onPostExecute dismisses it at the end.
         */
        public CallWSAsynTask() {
            // set thong tin dialog
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(act.getResources().getString(
                    R.string.waitting));
            // Show dialog
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            //  1 = infrastructure info of the task
            //  2 = updateInfrastructure
            //  3 = serial range
            //  4 = image types
            if (CommonActivity.isNetworkConnected(act)) {
                int result = -1;
                // params[0] is the operation code; the remaining params depend on it, as listed
                // above.
                switch (Integer.parseInt(params[0])) {
                    case 1: {
                        try {

                            req.addParam("taskStaffMngtId", params[1]);
                            req.addParam("taskMngtId", params[2]);
                            req.addParam("telServiceId", params[3]);
                            // Tags the request with this tab's number, matching the tab "4" set on
                            // the update payload.
                            req.addParam("tab", "4");


                            // Text copy of the parameters, passed to sendRequestWS alongside the
                            // added params.
                            String rawData = "taskStaffMngtId:" + params[1]
                                    + ",taskMngtId:" + params[2]
                                    + ",telServiceId:" + params[3];
                            String wsCode = "getInforForInfrastructure";
                            String moduleName = "InfrastructureFragment";
                            String methodName = "doInBackground";
                            // The same gateway endpoint serves all four operations. Only the
                            // service code and parameters differ.
                            String URL_WS = "https://gateway.example/GatewayWS/GatewayWS?wsdl";
                            result = req.sendRequestWS(
                                    URL_WS,
                                    wsCode,
                                    moduleName,
                                    methodName, rawData, act);
                            return result * Integer.parseInt(params[0]);

                        } catch (Exception e) {
                            e.printStackTrace();
                            return 0;
                        }
                    }
                    case 2: {
                        try {
                            // The body is the XML built by prepareRequest, added as a single
                            // object rather than as named parameters.
                            req.addObject(params[1]);
                            String rawData = params[1];
                            String wsCode = "updateInfrastructure";
                            String moduleName = "InfrastructureFragment";
                            String methodName = "doInBackground";
                            String URL_WS = "https://gateway.example/GatewayWS/GatewayWS?wsdl";
                            result = req.sendRequestWS(
                                    URL_WS,
                                    wsCode,
                                    moduleName,
                                    methodName, rawData, act);
                            return result * Integer.parseInt(params[0]);

                        } catch (Exception e) {
                            e.printStackTrace();
                            return 0;
                        }
                    }
                    case 3: {
                        try {
                            // Serial ranges are looked up with the session token and shop from
                            // MainActivity's static fields, for the stock model of the tapped row.
                            req.addParam("token", MainActivity.token);
                            req.addParam("shopId", MainActivity.shopId);
                            req.addParam("stockModelId", params[1]);
                            req.addParam("locale", "en_US");

                            String rawData = "token:" + MainActivity.token
                                    + ",shopId:" + MainActivity.shopId
                                    + ",stockModelId:" + params[1] + ", staffId:" + MainActivity.staffId;
                            String wsCode = "getRangeSerial";
                            String moduleName = "InfrastructureFragment";
                            String methodName = "doInBackground";
                            String URL_WS = "https://gateway.example/GatewayWS/GatewayWS?wsdl";
                            result = req.sendRequestWS(
                                    URL_WS,
                                    wsCode,
                                    moduleName,
                                    methodName, rawData, act);
                            return result * Integer.parseInt(params[0]);

                        } catch (Exception e) {
                            e.printStackTrace();
                            return 0;
                        }
                    }
                    case 4: {
                        try {

                            req.addParam("action", params[1]);
                            req.addParam("taskMngtId", params[2]);

                            String rawData = "action:" + params[1]
                                    + ",taskMngtId:" + params[2];
                            String wsCode = "getListImageType";
                            String moduleName = "InfrastructureMoreFragment";
                            String methodName = "doInBackground";
                            String URL_WS = "https://gateway.example/GatewayWS/GatewayWS?wsdl";
                            result = req.sendRequestWS(
                                    URL_WS,
                                    wsCode,
                                    moduleName,
                                    methodName, rawData, act);
                            return result * Integer.parseInt(params[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return 0;
                        }
                    }
                    // An unknown code keeps result at -1, so it returns the negative of the code.
                    // For example, "5" gives -5, which onPostExecute reports with getErrorMsg.
                    default:
                        return result * Integer.parseInt(params[0]);
                }

            } else {
                // 0 is the shared no-network and exception value. It produces the network-access
                // dialog.
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only a positive result whose gateway code and service code are both "0" reaches the
            // per-operation cases. A positive result with other codes shows the server's error.
            if (result > 0) {
                String errorGw = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                if (errorGw != null && errorGw.equals("0") && errorCode != null && errorCode.equals("0")) {
                    switch (result) {
                        case 1: {
                            time = Calendar.getInstance().get(Calendar.MILLISECOND);
                            // Each load builds a new adapter and refills the shared photo list in
                            // place, so the adapter and the submit code see the same list object.
                            ArrayList<ImageReponse> lstImageReponse = req.parseXMLToListObject("imageGood", ImageReponse.class);
                            mAdapterImageTake = new ImageTakePhotoAdapter(getActivity(), true, false);
                            recyclerImagePhoto.setAdapter(mAdapterImageTake);
                            ImageTakePhoto imageTakePhoto;
                            listImageTakePhoto.clear();
                            for (int i = 0; i < lstImageReponse.size(); i++) {
                                ImageReponse imageReponse = lstImageReponse.get(i);
                                imageTakePhoto = new ImageTakePhoto(imageReponse.getImage(),
                                        imageReponse.getImageName(), imageReponse.getImageType(), imageReponse.getLat(), imageReponse.getLon());
                                listImageTakePhoto.add(imageTakePhoto);
                            }
                            mAdapterImageTake.setData(listImageTakePhoto);


                            // The server sets the distance threshold used by the submit check.
                            maxDistanceImage = Double.parseDouble(req.getTagVal("maxDistanceImage"));

                            // Current GPON serial on the server, used to prefill whichever GPON
                            // field gets built.
                            String sGpon = req.getTagVal("serialGpon");

                            // New lists on every load restart the field indexes at 0, keeping them
                            // aligned with the freshly parsed lstGoods.
                            allEdOldSerialInfo = new ArrayList<EditText>();
                            allEdNewSerialInfo = new ArrayList<EditText>();
                            allEdmaterialsInfo = new ArrayList<EditTextMaterialQuantity>();
                            boolean hasGpon = false;
                            lstGoods = req.parseXMLToListObject("goods", Goods.class);
                            // Old rows are removed first, so a repeated load replaces the tables
                            // instead of adding to them.
                            goodsInfo.removeAllViews();
                            materialsInfo.removeAllViews();
                            if (lstGoods != null && !lstGoods.isEmpty()) {
                                int i=0;
                                for (Goods good : lstGoods) {
                                    final Goods curGood = good;
                                    // Each good keeps its index for its detail link. The link
                                    // stores it in position, so the serial chosen in
                                    // ChooseSerialActivity lands in
                                    // allEdNewSerialInfo.get(position). Every good adds exactly
                                    // one new-serial field before any continue, which keeps that
                                    // index valid.
                                    final int pos =i++;
                                    good.setPosition(pos);
                                    // When isKNSC is not "1", each row has name, new serial and
                                    // link, with weights 3 + 4 + 1 out of 8. When it is "1", the
                                    // other branch adds an old-serial column, with weights 2 + 3 +
                                    // 3 + 1 out of 9.
                                    if (!"1".equals(taskInfo.getIsKNSC())) {
                                        goodLabel.setVisibility(View.GONE);
                                        TableRow tableRow = new TableRow(act);
                                        tableRow.setLayoutParams(new TableRow.LayoutParams(
                                                TableLayout.LayoutParams.MATCH_PARENT,
                                                TableLayout.LayoutParams.MATCH_PARENT,
                                                8));

                                        TableRow.LayoutParams linerName = new TableRow.LayoutParams(0,
                                                TableLayout.LayoutParams.MATCH_PARENT,
                                                3);
                                        TextView goodsName = new TextView(act);
                                        goodsName.setText(good.getStockModelName());
                                        goodsName.setGravity(Gravity.BOTTOM);
                                        goodsName.setLayoutParams(linerName);
                                        // Old serial
                                        edOldSerial = new EditText(act);
                                        setEnableForEdText(edOldSerial);
                                        // New serial
                                        TableRow.LayoutParams linerSerial = new TableRow.LayoutParams(0,
                                                TableLayout.LayoutParams.MATCH_PARENT,
                                                4);
                                        edNewSerial = new EditText(act);
                                        allEdNewSerialInfo.add(edNewSerial);
                                        edNewSerial.setLayoutParams(linerSerial);
                                        setEnableForEdText(edNewSerial);
                                        edNewSerial.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLengthSerial)});
                                        edNewSerial.setText(good.getSerial());
                                        edNewSerial.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_6));
                                        TableRow.LayoutParams linerConnect = new TableRow.LayoutParams(0,
                                                TableLayout.LayoutParams.MATCH_PARENT,
                                                1);
                                        // A good named exactly "Serial GPON" gets a scan icon
                                        // instead of the detail link. Its field becomes
                                        // barcodeEdittext, prefilled with the server's GPON
                                        // serial, and hasGpon stops the standalone GPON row from
                                        // being added later.
                                        if (good.getStockModelName().equals("Serial GPON")) {
                                            // Image scan
                                            ImageView scanSerial = new ImageView(act);
                                            scanSerial.setLayoutParams(linerConnect);
                                            scanSerial.setImageDrawable(getResources().getDrawable(R.drawable.scan));

                                            tableRow.addView(goodsName);
                                            tableRow.addView(edNewSerial);
                                            tableRow.addView(scanSerial);

                                            goodsInfo.addView(tableRow);
                                            barcodeEdittext = edNewSerial;
                                            barcodeEdittext.setText(sGpon);
                                            edNewSerial.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_6));
                                            scanSerial.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    scanBarcode();
                                                }
                                            });
                                            hasGpon = true;
                                            continue;
                                        }
                                        // Chi tiet HH connect
                                        TextView txtConnect = new TextView(act);
                                        txtConnect.setText(act.getResources().getString(R.string.chitiethhConnect));
                                        txtConnect.setLayoutParams(linerConnect);
                                        txtConnect.setTypeface(null, Typeface.ITALIC);
                                        txtConnect.setTextColor(act.getResources().getColor(R.color.textDialogTitle));
                                        txtConnect.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);

                                        tableRow.addView(goodsName);
                                        tableRow.addView(edNewSerial);
                                        tableRow.addView(txtConnect);

                                        goodsInfo.addView(tableRow);
                                        txtConnect.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Remembers which row asked, then requests serial
                                                // ranges for this good's stock model. The case 3
                                                // handler opens the chooser with them.
                                                position = pos;
                                                new CallWSAsynTask().execute("3", curGood.getStockModelId());
                                            }
                                        });
                                    } else {
                                        goodLabelNewDeploy.setVisibility(View.GONE);
                                        TableRow tableRow = new TableRow(act);
                                        tableRow.setLayoutParams(new TableRow.LayoutParams(
                                                TableLayout.LayoutParams.MATCH_PARENT,
                                                TableLayout.LayoutParams.MATCH_PARENT,
                                                9));

                                        TableRow.LayoutParams linerName = new TableRow.LayoutParams(0,
                                                TableLayout.LayoutParams.MATCH_PARENT, 2);
                                        TextView goodsName = new TextView(act);
                                        goodsName.setText(good.getStockModelName());
                                        goodsName.setGravity(Gravity.BOTTOM);
                                        goodsName.setLayoutParams(linerName);

                                        // Old serial
                                        TableRow.LayoutParams linerOldSerial = new TableRow.LayoutParams(
                                                0, TableLayout.LayoutParams.MATCH_PARENT, 3);
                                        edOldSerial = new EditText(act);
                                        allEdOldSerialInfo.add(edOldSerial);
                                        setEnableForEdText(edOldSerial);
                                        edOldSerial.setLayoutParams(linerOldSerial);
                                        edOldSerial.setInputType(InputType.TYPE_CLASS_NUMBER);
                                        edOldSerial.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLengthSerial)});
                                        edOldSerial.setText(good.getSerial());
                                        edOldSerial.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_7));

                                        // New serial
                                        TableRow.LayoutParams linerSerial = new TableRow.LayoutParams(
                                                0, TableLayout.LayoutParams.MATCH_PARENT, 3);
                                        edNewSerial = new EditText(act);
                                        allEdNewSerialInfo.add(edNewSerial);
                                        setEnableForEdText(edNewSerial);
                                        edNewSerial.setLayoutParams(linerSerial);
                                        edNewSerial.setInputType(InputType.TYPE_CLASS_NUMBER);
                                        edNewSerial.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLengthSerial)});
                                        edNewSerial.setText(good.getNewSerial());
                                        edNewSerial.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_7));

                                        // Chi tiet HH connect
                                        TableRow.LayoutParams linerConnect = new TableRow.LayoutParams(
                                                0, TableLayout.LayoutParams.MATCH_PARENT, 1);
                                        TextView txtConnect = new TextView(act);
                                        // The detail link is usable only when the task can be
                                        // updated, like the serial fields.
                                        if (UpdateTaskActivity.taskCanUpdate) {
                                            txtConnect.setEnabled(true);
                                        } else {
                                            txtConnect.setEnabled(false);
                                        }
                                        txtConnect.setText(act.getResources().getString(R.string.chitiethhConnect));
                                        txtConnect.setLayoutParams(linerConnect);
                                        txtConnect.setTypeface(null, Typeface.ITALIC);
                                        txtConnect.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
                                        txtConnect.setTextColor(act.getResources().getColor(R.color.textDialogTitle));

                                        tableRow.addView(goodsName);
                                        tableRow.addView(edOldSerial);
                                        tableRow.addView(edNewSerial);
                                        tableRow.addView(txtConnect);

                                        goodsInfo.addView(tableRow);
                                        txtConnect.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                position = pos;
                                                new CallWSAsynTask().execute("3", curGood.getStockModelId());
                                            }
                                        });
                                    }

                                }
                            } else {
                                // With no goods both header layouts are hidden and a single red
                                // message row is shown.
                                goodLabel.setVisibility(View.GONE);
                                goodLabelNewDeploy.setVisibility(View.GONE);
                                TableRow tableRow = new TableRow(act);
                                tableRow.setLayoutParams(new TableRow.LayoutParams(
                                        TableLayout.LayoutParams.MATCH_PARENT,
                                        TableLayout.LayoutParams.MATCH_PARENT,
                                        6.5f));
                                TableRow.LayoutParams linerNoGoods = new TableRow.LayoutParams(
                                        0, TableLayout.LayoutParams.MATCH_PARENT, 6.5f);
                                TextView noGoods = new TextView(act);
                                noGoods.setText(act.getResources().getString(
                                        R.string.infrastructureNoGoods));
                                noGoods.setGravity(Gravity.CENTER_HORIZONTAL
                                        | Gravity.CENTER_VERTICAL);
                                noGoods.setTextColor(act.getResources()
                                        .getColor(R.color.red));
                                noGoods.setLayoutParams(linerNoGoods);

                                tableRow.addView(noGoods);
                                goodsInfo.addView(tableRow);
                            }


                            // The isGpon tag only sets the flag. When no goods row was the GPON
                            // serial, a standalone GPON row is added, with a scan icon enabled
                            // only for updatable tasks. Its field is appended after the goods
                            // fields, so prepareRequest's bound on lstGoods leaves it out of the
                            // serial list; its value is sent through setGponSerial instead.
                            String isGponLocal = req.getTagVal("isGpon");
                            if ("true".equals(isGponLocal)) {
                                isGpon = true;
                                if (!hasGpon) {
                                    TableRow tableRow = new TableRow(act);
                                    tableRow.setLayoutParams(new TableRow.LayoutParams(
                                            TableLayout.LayoutParams.MATCH_PARENT,
                                            TableLayout.LayoutParams.MATCH_PARENT,
                                            8));

                                    TableRow.LayoutParams linerName = new TableRow.LayoutParams(0,
                                            TableLayout.LayoutParams.MATCH_PARENT,
                                            3);
                                    TextView goodsName = new TextView(act);
                                    goodsName.setText("Serial GPON");
                                    goodsName.setGravity(Gravity.BOTTOM);
                                    goodsName.setLayoutParams(linerName);

                                    // Old serial
                                    edOldSerial = new EditText(act);

                                    // New serial
                                    TableRow.LayoutParams linerSerial = new TableRow.LayoutParams(
                                            0, TableLayout.LayoutParams.MATCH_PARENT, 4);
                                    edNewSerial = new EditText(act);
                                    allEdNewSerialInfo.add(edNewSerial);
                                    setEnableForEdText(edNewSerial);
                                    edNewSerial.setLayoutParams(linerSerial);
                                    edNewSerial.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLengthSerial)});
                                    edNewSerial.setText("");
                                    edNewSerial.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_6));


                                    // Image scan
                                    TableRow.LayoutParams linerOldScan = new TableRow.LayoutParams(
                                            0, TableLayout.LayoutParams.MATCH_PARENT, 1);
                                    ImageView scanOldSerial = new ImageView(act);
                                    if (UpdateTaskActivity.taskCanUpdate) {
                                        scanOldSerial.setEnabled(true);
                                    } else {
                                        scanOldSerial.setEnabled(false);
                                    }
                                    scanOldSerial.setImageDrawable(getResources().getDrawable(R.drawable.scan));
                                    scanOldSerial.setLayoutParams(linerOldScan);
                                    scanOldSerial.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            scanBarcode();
                                        }
                                    });

                                    tableRow.addView(goodsName);
                                    tableRow.addView(edNewSerial);
                                    tableRow.addView(scanOldSerial);

                                    goodsInfo.addView(tableRow);
                                    barcodeEdittext = edNewSerial;


                                    barcodeEdittext.setText(sGpon);
                                }

                            }

                            /*e. hang hoa bo sung*/
                            lstItem = req.parseXMLToListObject("item", Item.class);

                            // Items with a cable index get a from/to pair (weights 3.5 + 1.5 +
                            // 1.5). The others get one quantity field (3.5 + 3). Both rows total
                            // 6.5.
                            if (lstItem != null && !lstItem.isEmpty()) {
                                for (Item item : lstItem) {
                                    if(item.getIsCableIndex() != null){
                                        TableRow tableRow = new TableRow(act);
                                        tableRow.setLayoutParams(new TableRow.LayoutParams(
                                                TableLayout.LayoutParams.MATCH_PARENT,
                                                TableLayout.LayoutParams.MATCH_PARENT,
                                                6.5f));

                                        TableRow.LayoutParams linerName = new TableRow.LayoutParams(
                                                0, TableLayout.LayoutParams.MATCH_PARENT, 3.5f);
                                        TextView materialName = new TextView(act);
                                        materialName.setText(item.getStockModelName());
                                        materialName.setGravity(Gravity.BOTTOM);
                                        materialName
                                                .setLayoutParams(linerName);

                                        TableRow.LayoutParams linerSoluongFrom = new TableRow.LayoutParams(
                                                0, TableLayout.LayoutParams.MATCH_PARENT, 1.5f);
                                        edQuantityFrom = new EditText(act);
                                        setEnableForEdText(edQuantityFrom);
                                        edQuantityFrom.setLayoutParams(linerSoluongFrom);
                                        edQuantityFrom.setText(item.getFromIndex());
                                        edQuantityFrom.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_7));
                                        edQuantityFrom.setInputType(InputType.TYPE_CLASS_NUMBER);
                                        edQuantityFrom.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                                        TableRow.LayoutParams linerSoluongTo = new TableRow.LayoutParams(
                                                0, TableLayout.LayoutParams.MATCH_PARENT, 1.5f);
                                        edQuantityTo = new EditText(act);
                                        setEnableForEdText(edQuantityTo);
                                        edQuantityTo.setLayoutParams(linerSoluongTo);
                                        edQuantityTo.setText(item.getToIndex());
                                        edQuantityTo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_7));
                                        edQuantityTo.setInputType(InputType.TYPE_CLASS_NUMBER);
                                        edQuantityTo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

                                        // Paired entry. Validation and prepareRequest read
                                        // quantityFrom and quantityTo from entries whose
                                        // onlyQuantity flag is false.
                                        allEdmaterialsInfo.add(new EditTextMaterialQuantity(edQuantityFrom, edQuantityTo));


                                        tableRow.addView(materialName);
                                        tableRow.addView(edQuantityFrom);
                                        tableRow.addView(edQuantityTo);

                                        materialsInfo.addView(tableRow);

                                    }
                                    else{
                                        TableRow tableRow = new TableRow(act);
                                        tableRow.setLayoutParams(new TableRow.LayoutParams(
                                                TableLayout.LayoutParams.MATCH_PARENT,
                                                TableLayout.LayoutParams.MATCH_PARENT,
                                                6.5f));

                                        TableRow.LayoutParams linerName = new TableRow.LayoutParams(
                                                0, TableLayout.LayoutParams.MATCH_PARENT, 3.5f);
                                        TextView materialName = new TextView(act);
                                        materialName.setText(item.getStockModelName());
                                        materialName.setGravity(Gravity.BOTTOM);
                                        materialName
                                                .setLayoutParams(linerName);

                                        TableRow.LayoutParams linerSoluong = new TableRow.LayoutParams(
                                                0, TableLayout.LayoutParams.MATCH_PARENT, 3);
                                        edQuantity = new EditText(act);
                                        setEnableForEdText(edQuantity);
                                        // Single-field entry, read through quantityEditText where
                                        // onlyQuantity is true.
                                        allEdmaterialsInfo.add(new EditTextMaterialQuantity(edQuantity));
                                        edQuantity.setLayoutParams(linerSoluong);
                                        edQuantity.setText(item.getQuantity());
                                        edQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_7));
                                        edQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
                                        edQuantity.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                                        tableRow.addView(materialName);
                                        tableRow.addView(edQuantity);

                                        materialsInfo.addView(tableRow);
                                    }
                                }
                            } else {
                                // With no materials the header is hidden and a red message row is
                                // shown.
                                matelrialLabel.setVisibility(View.GONE);
                                TableRow tableRow = new TableRow(act);
                                tableRow.setLayoutParams(new TableRow.LayoutParams(
                                        TableLayout.LayoutParams.MATCH_PARENT,
                                        TableLayout.LayoutParams.MATCH_PARENT,
                                        6.5f));
                                TableRow.LayoutParams linerNoMaterial = new TableRow.LayoutParams(
                                        0, TableLayout.LayoutParams.MATCH_PARENT, 6.5f);
                                TextView noMaterial = new TextView(act);
                                noMaterial.setText(act.getResources().getString(
                                        R.string.infrastructureNoMaterial));
                                noMaterial.setGravity(Gravity.CENTER_HORIZONTAL
                                        | Gravity.CENTER_VERTICAL);
                                noMaterial.setTextColor(act.getResources()
                                        .getColor(R.color.red));
                                noMaterial.setLayoutParams(linerNoMaterial);
                                tableRow.addView(noMaterial);
                                materialsInfo.addView(tableRow);

                            }
                        }
                        break;
                        case 2:
                            // A successful update still shows a dialog, using the server's
                            // description with the gateway code as the message.
                            String errorMsg = req.getErrorDecription();
                            CommonActivity.createAlertDialog(
                                    act,
                                    "[" + req.getErrorCodeGW() + "] " + errorMsg,
                                    getResources().getString(R.string.app_name)).show();

                            break;
                        case 3:  // Serial
                            ArrayList<Serial> lstSerialTamp = req.parseXMLToListObject("serial", Serial.class);
                            lstSerial = lstSerialTamp;
                            Intent myIntent = new Intent(act, ChooseSerialActivity.class);
                            Bundle bunde = new Bundle();
                            ArrayList<Serial> myList = new ArrayList<>();
                            // At most 1000 serials go into the chooser's bundle. For example, 2500
                            // returned serials pass only the first 1000, while lstSerial keeps the
                            // full list.
                            if (lstSerialTamp.size() > 1000) {
                                for (int i = 0; i < 1000; i++) {
                                    myList.add(lstSerialTamp.get(i));
                                }
                                bunde.putSerializable("lstSerial", myList);
                            } else {
                                bunde.putSerializable("lstSerial", lstSerialTamp);
                            }


                            myIntent.putExtras(bunde);
                            startActivityForResult(myIntent, CHOOSE_SERIAL);
                            break;
                        case 4: {
                            // The spinner shows paramName for each type, which is the text
                            // countTypeImage later matches against lstImageType.
                            lstImageType = req.parseXMLToListObject("ImageType", ImageType.class);
                            lstSpinImageType = new ArrayList<SpinnerObject>();
                            for (int i = 0; i < lstImageType.size(); i++) {
                                SpinnerObject objImageType = new SpinnerObject();
                                objImageType.setObjCode(lstImageType.get(i).getParamCode());
                                objImageType.setObjId(lstImageType.get(i).getParamId());
                                objImageType.setObjName(lstImageType.get(i).getParamName());
                                lstSpinImageType.add(objImageType);
                            }
                            fillSpinner(spImageType, lstSpinImageType);
                        }
                        break;

                    }
                } else {
                    // Service error "3" gets a dialog whose button returns to login through
                    // MainActivity.backToLogin. Other errors show the description, or a generic
                    // web-service error when it is empty.
                    String error = req.getErrorCode();
                    String errorMsg = req.getErrorDecription();
                    if (errorMsg != null && !errorMsg.isEmpty()) {
                        if ("3".equals(error)) {
                            CommonActivity
                                    .createAlertDialog(
                                            act,
                                            "[" + req.getErrorCodeGW() + "] " + errorMsg,
                                            getResources().getString(R.string.app_name),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View arg0) {
                                                    MainActivity
                                                            .backToLogin(act);
                                                }
                                            }).show();
                        } else {
                            CommonActivity.createAlertDialog(
                                    act,
                                    "[" + req.getErrorCodeGW() + "] "+ errorMsg,
                                    getResources().getString(R.string.app_name)).show();
                        }
                    } else {
                        CommonActivity.createAlertDialog(
                                act,
                                "[" + req.getErrorCodeGW() + "] " + getResources().getString(
                                        R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name)).show();
                    }
                }
            } else if (result == 0) {
                CommonActivity.createAlertDialog(
                        act,
                        getResources()
                                .getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                CommonActivity.createAlertDialog(
                        act,
                        req.getErrorMsg(),
                        getResources().getString(R.string.app_name)).show();
            }
            // Runs after every branch, closing the dialog opened in the constructor.
            progress.dismiss();
        }
    }

    ;

    /**
     * Serial and quantity fields are editable only while the task can be updated.
     */
    private void setEnableForEdText(EditText edTemp) {
        if (UpdateTaskActivity.taskCanUpdate) {
            edTemp.setEnabled(true);
        } else {
            edTemp.setEnabled(false);
        }
    }

    /**
     * Index into allEdNewSerialInfo of the row whose detail link was tapped last.
     */
    private int position;

    /**
     * Without camera permission it asks with code 3, and the grant callback calls scanBarcode
     * again. With permission it opens the scanner, whose result is handled under REQUEST_BARCODE.
     */
    public void scanBarcode() {
        if (!PermissionUtil.hasPermissions(getActivity(), PERMISSIONS_BARCODE)) {
            requestPermissions(PERMISSIONS_BARCODE,
                    MY_PERMISSIONS_REQUEST_CAMERA_BARCODE);
        } else {
            Intent intent = new Intent(getActivity(), ScanBarcodeActivity.class);
            startActivityForResult(intent, REQUEST_BARCODE);
        }
    }

    /**
     * Replaces the spinner's adapter with one over the given objects.
     */
    private void fillSpinner(View layout, ArrayList<SpinnerObject> list) {
        final Spinner sp = (Spinner) layout;
        SpinnerTaskAdapter adapter = new SpinnerTaskAdapter(act, list);
        sp.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Request code for ChooseSerialActivity; its result fills the new-serial field at position.
     */
    private final int CHOOSE_SERIAL = 10;

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Writes the chosen serial into the row that opened the chooser and focuses it. An
        // exception, such as a bad index, is ignored.
        if (requestCode == CHOOSE_SERIAL && resultCode == Activity.RESULT_OK) {
            try {
                EditText curEd = allEdNewSerialInfo.get(position);
                curEd.setText(imageReturnedIntent.getStringExtra("serial"));
                curEd.requestFocus();
                curEd.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_7));
            } catch (Exception ex) {

            }
        }
        if (resultCode == act.RESULT_OK) {
            if (requestCode == REQUEST_BARCODE) {
                if (imageReturnedIntent != null) {
                    Barcode barcode = imageReturnedIntent
                            .getParcelableExtra("barcode");
                    // The scanner returns a Barcode parcelable under "barcode"; its display value
                    // becomes the GPON serial.
                    barcodeEdittext.setText(barcode.displayValue);
                }
            } else if (requestCode == CAMERA_REQUEST) {
                try {
                    // If the camera's file exists, it is cropped from its path. Otherwise the
                    // cropper is opened on the camera URI.
                    String anhChup = getImagePath();
                    if (anhChup == null) {
                        startActivityForResult(
                                CropImage.activity(mFileUri).getIntent(getActivity()),
                                CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);

                    } else {
                        performCrop(anhChup);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage
                        .getActivityResult(imageReturnedIntent);
                if (resultCode == act.RESULT_OK) {
                    try {
                        Uri resultUri = result.getUri();
                        // The cropped file's size decides the compression branch below; 100000
                        // bytes is the cut-off.
                        File file = new File(resultUri.getPath());
                        double fileByte = file.length();
                        // File size > 100kb thi nen anh lai
                        InputStream iStream = getActivity().getContentResolver().openInputStream(resultUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(iStream);
                        iStream.close();
                        // Every cropped photo is scaled to 800 × 800 pixels whatever its aspect.
                        // encodeImage then compresses it to JPEG at quality 50 and Base64-encodes
                        // it.
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 800, 800, true);
                        if (fileByte > 100000) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                        }
                        String encodeImage = encodeImage(scaledBitmap);

                        // A photo is rejected while no location fix exists, because each stored
                        // photo needs coordinates for the distance check.
                        if (myLocation == null) {
                            CommonActivity.createAlertDialog(act,"Cannot get location","Location Failed!").show();
                            return;
                        }
                        // Overwrites the photo chosen by countTypeImage, or appends a new one
                        // named "good_" plus the current milliseconds, typed with the selected
                        // spinner type.
                        if (indexListImageReplace >= 0) { //true chup anh da ton tai, thay anh
                            listImageTakePhoto.get(indexListImageReplace).imageBase64 = encodeImage;
                            listImageTakePhoto.get(indexListImageReplace).lat = myLocation.getLatitude() + "";
                            listImageTakePhoto.get(indexListImageReplace).lon = myLocation.getLongitude() + "";
                        } else {
                            listImageTakePhoto.add(new ImageTakePhoto(encodeImage,
                                    "good_" + System.currentTimeMillis() + ".jpg",
                                    currentTypeImageSelect,
                                    myLocation.getLatitude() + "",
                                    myLocation.getLongitude() + ""));
                        }
                        // Turns on the size and distance checks and makes prepareRequest send the
                        // photo list.
                        changeImage = true;
                        // The camera file is no longer needed once its Base64 copy is stored.
                        deletePhoto();
                        mAdapterImageTake.notifyDataSetChanged();
                    } catch (Exception e) {
                        DebugLog.d(e.getMessage());
                    }

                }
            }

        } else if (requestCode == CAMERA_REQUEST) {
            // A camera result other than OK reopens the cropper on the camera URI, if the photo file exists.
            if (mFileUri != null && photoFile != null && photoFile.exists()) {
                startActivityForResult(CropImage.activity(mFileUri).getIntent(getActivity()), CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE
                && resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            // The cropper reports failures with its own error code; the exception is only logged.
            Exception error = CropImage.getActivityResult(imageReturnedIntent).getError();
            DebugLog.d(error.getMessage());
        }
    }

    /**
     * Request code for ScanBarcodeActivity.
     */
    public static final int REQUEST_BARCODE = 181;
    /**
     * Set after the first photo is added or replaced here.
     */
    boolean changeImage = false;

    /**
     * countTypeImage decides the path. With 1, it checks permissions and opens the camera,
     * appending a new photo. With 0, it shows a confirmation; the second listener goes on to the
     * camera, and since indexListImageReplace still points at the type's first photo, the new
     * photo replaces it. With -1 nothing happens.
     */
    void takePhotoWithPermission() {
        int result = countTypeImage();
        if (result == 1) {
            // The local array hides the field so that API 33 and later can use the media-images
            // set instead.
            String[] PERMISSIONS = this.PERMISSIONS;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PERMISSIONS = PERMISSIONSAndroid13;
            }
            // The fragment asks, so the result arrives in its own onRequestPermissionsResult.
            if (!PermissionUtil.hasPermissions(getActivity(), PERMISSIONS)) {
                requestPermissions(PERMISSIONS,
                        MY_PERMISSIONS_REQUEST_CAMERA);
            } else {
                takePhoto();
            }
        } else if (result == 0) {
            CommonActivity
                    .createDialog(
                            act,
                            getResources().getString(R.string.image_with_type)
                                    + currentTypeImageSelect
                                    + " "
                                    + getResources().getString(
                                    R.string.image_with_type2),
                            getResources().getString(
                                    R.string.image_with_type3), getResources()
                                    .getString(R.string.no_), getResources()
                                    .getString(R.string.yes_),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mAdapterImageTake.notifyDataSetChanged();
                                    String[] PERMISSIONS = InfrastructureMoreFragment.this.PERMISSIONS;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        PERMISSIONS = PERMISSIONSAndroid13;
                                    }
                                    if (!PermissionUtil.hasPermissions(getActivity(), PERMISSIONS)) {
                                        requestPermissions(PERMISSIONS,
                                                MY_PERMISSIONS_REQUEST_CAMERA);
                                    } else {
                                        takePhoto();
                                    }
                                }
                            }).show();
        }
    }

    /**
     * Deletes the previous camera file and creates a new file in the public Pictures directory. On
     * API 24 and later it passes the file through the FileProvider authority with read permission,
     * and on older versions as a file URI. Nothing starts when no camera app resolves or the file
     * cannot be created.
     */
    private void takePhoto() {
        try {
            deletePhoto();
            Intent cameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            if (cameraIntent.resolveActivity(act.getPackageManager()) != null) {
                photoFile = createImageFile();
                if (photoFile != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mFileUri = FileProvider.getUriForFile(act,
                                "com.jalrolix.bss.viettelpos.vtc",
                                photoFile);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
                        cameraIntent
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    }
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                }
            }
        } catch (Exception er) {
            DebugLog.d(er.getMessage());
        }
    }

    /**
     * Only the first grant result is checked. For the photo request that is CAMERA, which comes
     * first in both permission arrays. On a grant the action that asked is started again.
     */
    @Override
    public void onRequestPermissionsResult(int REQUEST, String[] permissions,
                                           int[] grantResults) {
        switch (REQUEST) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    takePhoto();

                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_CAMERA_BARCODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scanBarcode();
                }
                return;
            }
            case MY_PERMISSIONS_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocationManager();
                }
                return;
            }
        }
    }

    /**
     * Without the GPS permission it only asks, and the grant callback calls this again. Otherwise
     * it registers once: network updates first, seeding myLocation from the last known network
     * fix, then GPS only if no fix exists yet. Updates are limited to every 3000 ms or 5 m, and
     * each one overwrites myLocation.
     */
    private void startLocationManager() {
        // The permission is the one the GPS provider below needs.
        if (ContextCompat.checkSelfPermission(getActivity(),
                RuntimePermissionLocation.GPS_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{RuntimePermissionLocation.GPS_LOCATION}, MY_PERMISSIONS_LOCATION);
        } else if (!isInitLocation) {
            isInitLocation = true;

            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }
            };
            try {
                locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

                boolean gps_enabled = locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean network_enabled = locationManager
                        .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (gps_enabled || network_enabled) {
                    if (network_enabled) {
                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER,
                                3000, 5, locationListener);
                        if (locationManager != null) {
                            Location networklocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (networklocation != null) {
                                myLocation = networklocation;
                            }
                        }
                    }

                    if (gps_enabled && myLocation == null) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                                3000, 5, locationListener);
                        if (locationManager != null) {
                            Location gpslocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (gpslocation != null) {
                                myLocation = gpslocation;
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
     * Removes the current camera file, found from photoFile or else from mFileUri under the
     * Pictures directory. Errors are printed and ignored.
     */
    private void deletePhoto() {
        try {
            File sd = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File dest = new File("");
            if (photoFile != null) {
                dest = new File(photoFile.getAbsolutePath());
            } else {
                dest = new File(sd, mFileUri.getPath());
            }
            if (dest.exists()) {
                dest.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A random UUID name gives each capture its own file in the public Pictures directory.
     */
    private File createImageFile() {
        try {
            File sd = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            return new File(sd, UUID.randomUUID().toString() + ".jpg");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Resolves the camera file the same way deletePhoto does. It returns the absolute path only
     * when the file exists, and null otherwise or on error.
     */
    private String getImagePath() {
        try {
            File sd = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File dest = new File("");
            if (photoFile != null) {
                dest = new File(photoFile.getAbsolutePath());
            } else {
                dest = new File(sd, mFileUri.getPath());
            }
            if (dest.exists()) {
                return dest.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts the cropper on the file only if it exists. Its result comes back under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void performCrop(String picUri) {
        try {
            File file = new File(picUri);
            if (file.exists()) {
                CropImage.ActivityBuilder builder = CropImage.activity(Uri.fromFile(new File(picUri)));
                startActivityForResult(builder.getIntent(getActivity()), CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * JPEG at quality 50, then Base64. This is the string stored in ImageTakePhoto and checked
     * against the 1024 KB limit.
     */
    private String encodeImage(Bitmap bitmap) {
        String base64Image = "";
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
        byte[] byteArray = outputStream.toByteArray();
        base64Image = Base64.encodeToString(byteArray, Base64.DEFAULT);

        return base64Image;
    }

    /**
     * Builds the update payload from the screen. Old and new serials are keyed by each good's
     * subStockModelRelId. Materials are keyed by stockModelId, with either the quantity or
     * "from-to" (from 12, to 40 gives "12-40"). The payload is serialized and sent as operation
     * "2".
     */
    private void prepareRequest() {
        try {
            ArrayList<Entry> lstGoodEntry = new ArrayList<Entry>();
            ArrayList<Entry> lstSerialEntry = new ArrayList<Entry>();
            ArrayList<Entry> lstItemEntry = new ArrayList<Entry>();

            // Set lstOldSerial
            for (int i = 0; i < allEdOldSerialInfo.size(); i++) {
                Entry serialEntry = new Entry();
                serialEntry.setKey(lstGoods.get(i).getSubStockModelRelId());
                serialEntry.setValue(allEdOldSerialInfo.get(i).getText().toString());
                lstGoodEntry.add(serialEntry);
            }
            // Set lstNewSerial
            for (int i = 0; i < allEdNewSerialInfo.size(); i++) {
                // Fields past the goods count, which means the standalone GPON field, are left out
                // here; the GPON value goes in through setGponSerial.
                if (i < lstGoods.size()) {
                    Entry serialEntry = new Entry();
                    serialEntry.setKey(lstGoods.get(i).getSubStockModelRelId());
                    serialEntry.setValue(allEdNewSerialInfo.get(i).getText().toString());
                    lstSerialEntry.add(serialEntry);
                }
            }
            // Set lstItem
            for (int i = 0; i < allEdmaterialsInfo.size(); i++) {
                Entry itemEntry = new Entry();
                itemEntry.setKey(lstItem.get(i).getStockModelId());
                if(allEdmaterialsInfo.get(i).onlyQuantity){
                    itemEntry.setValue(allEdmaterialsInfo.get(i).quantityEditText.getText().toString());
                }
                else{
                    itemEntry.setValue(allEdmaterialsInfo.get(i).quantityFrom.getText().toString() + "-" + allEdmaterialsInfo.get(i).quantityTo.getText().toString());
                }
                lstItemEntry.add(itemEntry);
            }

            InfrastructureUpdateIn inforStructureUpdate = new InfrastructureUpdateIn();
            inforStructureUpdate.setLstGood(lstGoodEntry);
            inforStructureUpdate.setLstNewSerial(lstSerialEntry);
            inforStructureUpdate.setLstItem(lstItemEntry);
            // Set Global param
            if (taskInfo != null) {
                inforStructureUpdate.setSubId(taskInfo.getSubId());
                inforStructureUpdate.setTaskMngtId(taskInfo.getTaskMngtId());
                inforStructureUpdate.setTaskStaffMngtId(taskInfo.getTaskStaffMngtId());
                inforStructureUpdate.setTelServiceId(taskInfo.getTelServiceId());
            }

            if (isGpon) {
                inforStructureUpdate.setGponSerial(barcodeEdittext.getText().toString());
            }
            inforStructureUpdate.setShopCodeLogin(MainActivity.shopCode);
            inforStructureUpdate.setLoginName(MainActivity.staffCode);

            // Marks the payload as coming from tab 4 and not as a deployment update.
            inforStructureUpdate.setIsUpdateDeployment("0");
            inforStructureUpdate.setTab("4");

            // Stays empty unless photos changed, so a submit without new photos sends no photo
            // elements.
            StringBuffer strImage = new StringBuffer();
            if (changeImage) {

                for (int i = 0; i < listImageTakePhoto.size(); i++) {
                    ImageTakePhoto tamp = listImageTakePhoto.get(i);
                    strImage.append(RequestGatewayWS.parseObjectToXML(new ImageGood(
                            tamp.imageBase64,
                            tamp.imageName,
                            tamp.lat,
                            tamp.lon,
                            tamp.imageType)));
                }

            }

            String str = RequestGatewayWS.parseObjectToXML(inforStructureUpdate);
            // Splices the serialized photos in where the payload's XML contains an empty imageGood
            // element, and removes any empty imageInfra element. Both replacements only act where
            // the serializer emits those empty tags.
            str = str.replace("<imageGood/>", strImage.toString());
            str = str.replace("<imageInfra/>", "");
            new CallWSAsynTask().execute("2", str);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
