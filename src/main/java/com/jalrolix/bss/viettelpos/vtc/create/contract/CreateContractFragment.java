/*
 * Drives a contract-signing screen for a customer request. It loads lookup lists (sign reasons,
 * address levels, invoice and payment options, image types) through one web-service task class
 * keyed by numeric request ids. It checks the form and fills a shared request object, then submits
 * it. Photos are taken with the camera, cropped, shrunk, EXIF-rotated and saved; each is tracked
 * both as a base64 thumbnail for the on-screen list and as a FileObj for upload. A successful
 * signing starts an investment lookup and an image upload side by side, and the upload's success
 * hands the collected data to the subscriber-activation screen. Address spinners cascade from
 * province to district to precinct, and several lists are cached in static fields of MainActivity
 * so later visits skip the network.
 */
package com.jalrolix.bss.viettelpos.vtc.create.contract;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.data.model.ImageTakePhoto;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.ImageTakePhotoAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.District;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ImageType;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Payment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Precinct;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Province;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.create.contract.object.FileObj;
import com.jalrolix.bss.viettelpos.vtc.create.contract.object.ImageInput;
import com.jalrolix.bss.viettelpos.vtc.create.contract.object.UploadImageInput;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerAdapter;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.object.GetInvest;
import com.jalrolix.bss.viettelpos.vtc.utils.DebugLog;
import com.jalrolix.bss.viettelpos.vtc.utils.PathUtils;
import com.jalrolix.bss.viettelpos.vtc.utils.PermissionUtil;
import com.jalrolix.bss.viettelpos.vtc.utils.Util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CreateContractFragment extends Fragment {
    /**
     * Fixed file name in the public Pictures folder shared by deletePhoto, createImageFile and
     * getImagePath, so all three act on the same single file.
     */
    private static final String PICTURE_2_NAME = "take_pictureCreateContract.jpg";
    /**
     * Request code that onActivityResult matches to send a camera result from takePhoto into
     * cropping. It must differ from the crop library's request code and from the codes 1 and 1010
     * used for capture and gallery, or the result branches would collide.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;

    private View view;
    private Activity act;
    private String account;

    private String province;
    private String provinceCode;
    private String district;
    private String districtCode;
    private String precinctCode;
    String strEmail;
    String strPhone;
    private String reqId;
    private SpinnerObject serviceObj;
    private Dialog dialog;
    private Dialog dialogBankInfor;
    private int changeAction;
    /**
     * Empty by default, so the isEmpty check in onCreateView hides the bundled-TV row when no
     * bundled account was given.
     */
    private String accBundleTv = "";
    private String card = "";
    private TextView moreInfo;
    private TextView moreInfoUnder;
    private Spinner spinProvince,spinDistrict,spinPrecint;
    private LinearLayout mLnInvesterment;
    private EditText investCore;
    private EditText investOut;
    /**
     * Indexed by mIdImageClick in takeCapture to build the capture file's name prefix.
     */
    private List<String> mListIdSpinner = new ArrayList<>();
    /**
     * Held so the item click inside dialogUploadImage can dismiss the chooser it belongs to.
     */
    private AlertDialog alert;
    /**
     * Slot index of the image being filled; compressImage paints the processed bitmap onto the
     * ImageView at this position in mListIv.
     */
    private int mIdImageClick;
    private int mIdImageDeleteClick;
    /**
     * ImageViews by slot index; only the one at mIdImageClick receives the processed image.
     */
    private List<ImageView> mListIv = new ArrayList<>();
    private List<ImageView> mListDelete = new ArrayList<>();
    /**
     * Processed images awaiting upload, one per file saved by bitmap2File. The crop replacement
     * path drops the first entry of the current type so a replaced photo is not sent twice.
     * uploadFileMultiAfterRegister encodes each entry's bitmap, and the list is then passed on to
     * the activation screen.
     */
    private List<FileObj> mListFileObj = new ArrayList<>();
    private int idFileSplit = 0;
    /**
     * Supplies the day_month_year prefix of the upload names built in bitmap2File.
     */
    private SimpleDateFormat format = new SimpleDateFormat("dd_MM_yyyy");
    private Spinner spImageType;
    /**
     * Image types from request 15; each entry's paramValue is the per-type photo limit that
     * countTypeImage compares against.
     */
    private ArrayList<ImageType> lstImageType;
    private ArrayList<SpinnerObject> lstSpinImageType;
    private File pathImageLocal;
    private RecyclerView recyclerImagePhoto;
    /**
     * Photos shown in the horizontal list, each holding a base64 JPEG and its type name. The
     * create button needs at least one whose type is exactly Contract.
     */
    private ArrayList<ImageTakePhoto> listImageTakePhoto;
    ImageTakePhotoAdapter mAdapterImageTake;
    private LinearLayout llTakePhoto;
    /**
     * Shown name of the chosen image type, set by countTypeImage. It tags list entries, FileObj
     * entries and saved file names, so it must be set before a camera or crop result arrives.
     */
    String currentTypeImageSelect;
    /**
     * Absolute path of the temp file made by takeCapture, read back when a result with request
     * code 1 arrives.
     */
    private String pathCapture;
    private ProgressDialog progress;
    private String mPathFileZ;

    String address;
    /**
     * Flipped on each tap of the more-info link to show or hide the investment panel and swap the
     * link text.
     */
    private boolean IsShow = false;
    private LinearLayout mLayoutBundleTv;
    private EditText mEdtBundleTv;

    /**
     * Permissions asked for before the camera on platform versions below API 33.
     */
    String[] PERMISSIONS = {
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Set used from API 33, where reading images needs READ_MEDIA_IMAGES instead of the external
     * storage permissions.
     */
    String[] PERMISSIONSAndroid13 = {
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
    };
    static String mPathFileZip;

    /**
     * Position in listImageTakePhoto of the first photo of the selected type when that type's
     * limit is reached, otherwise -1. A crop result overwrites that entry instead of appending
     * when it is 0 or more.
     */
    int indexListImageReplace = -1;
    private String fileZipName;
    /**
     * Set from the signContract reply's isGenQr tag, true only when it equals 1 ignoring case, and
     * forwarded to the activation screen.
     */
    private boolean isGenQr = false;

    public CreateContractFragment() {
    }

    /**
     * Keeps the service, request id, account, bundled-TV account, card and address for later
     * gateway calls and for the hand-off to the activation screen.
     */
    public CreateContractFragment(SpinnerObject serviceObj, String reqId, String account, String accBundleTv, float totalInvestment, Long longTime, String card, String address) {
        this.reqId = reqId;
        this.serviceObj = serviceObj;
        this.account = account;
        this.accBundleTv = accBundleTv;
        this.card = card;
        this.address = address;
    }

    /**
     * Builds the screen and starts the first loads: sign reasons for the service (request 11),
     * provinces, print types, payment methods and notice types when MainActivity has no cached
     * copy, and image types (request 15). Each CallWSAsynTask shows its own wait dialog, so
     * several may be open while these run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.create_contract_layout, container, false);
        act = getActivity();

        changeActionBar();

        // Customer's saved address codes. The province, district and precinct handlers in
        // onPostExecute each use their code once to preselect the matching entry and then clear
        // it.
        provinceCode = MainActivity.cusInforReq.getProvinceCode();
        districtCode = MainActivity.cusInforReq.getDistrictCode();
        precinctCode = MainActivity.cusInforReq.getPrecinctCode();

        // One request object gathers data across the screen: ids here, form choices in validate,
        // and bank details from the bank dialog.
        signContract = new wsRequest();

        signContract.setCustId(MainActivity.cusInforReq.getCustId());
        signContract.setReqId(reqId);
        signContract.setShopId(MainActivity.shopId);
        signContract.setStaffId(MainActivity.staffId);
        signContract.setStaffCode(MainActivity.staffCode);
        signContract.setShopCode(MainActivity.shopCode);

        //spinner
        spinProvince = (Spinner) view.findViewById(R.id.contract_spin_province);
        spinDistrict = (Spinner) view.findViewById(R.id.contract_spin_district);
        spinPrecint = (Spinner) view.findViewById(R.id.contract_spin_precinct);
        mLnInvesterment = (LinearLayout) view.findViewById(R.id.lnInvesterment);
        moreInfo = (TextView) view.findViewById(R.id.tv_upload_photo);
        moreInfoUnder = (TextView) view.findViewById(R.id.tv_upload_photo_under);
        investCore = (EditText) view.findViewById(R.id.contract_tv_invest_edtAmountCore);
        investOut = (EditText) view.findViewById(R.id.contract_tv_invest_edtAmountOut);
        mLayoutBundleTv = (LinearLayout) view.findViewById(R.id.layout_acc_bundle_tv);
        mEdtBundleTv = (EditText) view.findViewById(R.id.contract_edt_account_bundle_tv);
        // The bundled-TV row appears only when a non-empty bundled account was passed in.
        if (accBundleTv.isEmpty()) {
            mLayoutBundleTv.setVisibility(View.GONE);
        } else {
            mLayoutBundleTv.setVisibility(View.VISIBLE);
            mEdtBundleTv.setText(accBundleTv);
        }

        // The investment panel and its toggle link stay hidden until signing succeeds; case 10 in
        // onPostExecute then shows the link.
        mLnInvesterment.setVisibility(View.GONE);
        moreInfo.setVisibility(View.GONE);
        moreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsShow) {
                    mLnInvesterment.setVisibility(View.GONE);
                    moreInfo.setText(act.getResources().getString(R.string.updateTaskStrAssignToMoreInfoTask));
                    IsShow = false;
                } else {
                    mLnInvesterment.setVisibility(View.VISIBLE);
                    moreInfo.setText(act.getResources().getString(R.string.updateTaskStrAssignToLessInfoTask));
                    IsShow = true;
                }
            }
        });
        //fill data
        EditText payerEt = view.findViewById(R.id.contract_edt_payer);
        payerEt.setText(MainActivity.cusInforReq.getName());

        EditText accText = view.findViewById(R.id.contract_edt_account);
        accText.setText(account);
        accText.setFocusable(false);

        view.findViewById(R.id.viewButtActiveSubscriber).setVisibility(View.GONE);

        // Reasons depend on the service code, so they are fetched on every visit rather than
        // cached.
        new CallWSAsynTask().execute("11",serviceObj.getObjCode());

        // Uses the cached province list when present and preselects the customer's province from
        // it; on a cache miss, request 1 loads the list and onPostExecute does the preselection.
        if (MainActivity.lstProvince == null || MainActivity.lstProvince.isEmpty()) {
            new CallWSAsynTask().execute("1");
        } else {
            fillSpinner(spinProvince, MainActivity.lstProvince);

            for (int i = 0; i < MainActivity.lstProvince.size(); i++) {
                if (MainActivity.lstProvince.get(i).getObjCode().equals(provinceCode)) {
                    spinProvince.setSelection(i);
                    break;
                }
            }
        }

        // Print, payment and notice lists come from MainActivity's cache when it has entries, else
        // from requests 6, 7 and 5, whose handlers also fill that cache.
        if (MainActivity.lstPrintInvoiceType == null || MainActivity.lstPrintInvoiceType.isEmpty()) {
            new CallWSAsynTask().execute("6");
        } else {
            fillSpinner((Spinner) view.findViewById(R.id.contract_spin_printInvoice), MainActivity.lstPrintInvoiceType);
        }

        if (MainActivity.lstPayment == null || MainActivity.lstPayment.isEmpty()) {
            new CallWSAsynTask().execute("7");
        } else {
            fillSpinner((Spinner) view.findViewById(R.id.contract_spin_payment), MainActivity.lstPayment);
        }

        if (MainActivity.lstNotifyInvoiceType == null || MainActivity.lstNotifyInvoiceType.isEmpty()) {
            new CallWSAsynTask().execute("5");
        } else {
            fillSpinner((Spinner) view.findViewById(R.id.contract_spin_notifyInvoice), MainActivity.lstNotifyInvoiceType);
        }

        Spinner payMethodSp = (Spinner) view.findViewById(R.id.contract_spin_payment);
        payMethodSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> adapterView, View selectedView, int i, long l) {
                if (selectedView == null) return;
                selectedView.findViewById(R.id.tv_spin_item).getTag().toString();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Changing province clears the precincts and then either clears the districts, for the
        // placeholder tag -1, or loads districts for the chosen code. The code is kept in province
        // because the district handler sends it again with request 3.
        spinProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> adapterView, View selectedView, int i, long l) {
                if (selectedView == null) return;
                province = selectedView.findViewById(R.id.tv_spin_item).getTag().toString();
                fillSpinner(spinPrecint, new ArrayList<SpinnerObject>());

                if (province.equals("-1")) {
                    fillSpinner(spinDistrict, new ArrayList<SpinnerObject>());
                }
                else {
                    new CallWSAsynTask().execute("2", province);
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Loads precincts for the chosen province and district, or empties the precinct spinner
        // when the placeholder tag -1 is chosen.
        spinDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> adapterView, View selectedView, int i, long l) {

                if(selectedView == null) return;
                district = selectedView.findViewById(R.id.tv_spin_item).getTag().toString();

                if(district.equals("-1")) {
                    fillSpinner(spinPrecint, new ArrayList<SpinnerObject>());
                }
                else {
                    new CallWSAsynTask().execute("3", province, district);
                }
            }


            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        ((Button)view.findViewById(R.id.buttCreateContract)).setOnClickListener(new View.OnClickListener() {
            // Submits the contract. validate runs first and may show its own error, then at least
            // one photo must exist and at least one must have type Contract. Request 10 is sent
            // with the request as XML only when validate returned an object and a Contract photo
            // exists.
            @Override
            public void onClick(View v) {
                Log.d("test", "=====================================Create contract=======================================");

                wsRequest req = validate();
                boolean isImageContract = false;
                if (!(listImageTakePhoto.size() >= 1)) {
                    CommonActivity.createAlertDialog(act, getResources().getString(R.string.take_picture), getResources().getString(R.string.app_name),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                    return;
                }

                // The type match is exact and case-sensitive against Contract.
                for (int i = 0; i < listImageTakePhoto.size(); i++) {
                    if (listImageTakePhoto.get(i).imageType.equals("Contract")) {
                        isImageContract = true;
                        break;
                    }
                }
                // When nothing is sent the button is made clickable here; after a send,
                // onPostExecute does it.
                if (req != null && isImageContract) {
                    new CallWSAsynTask().execute("10", RequestGatewayWS.parseObjectToXML(req));
                } else {
                    ((Button) view.findViewById(R.id.buttCreateContract)).setClickable(true);

                }

                if (!isImageContract) {
                    CommonActivity.createAlertDialog(act, getResources().getString(R.string.take_picture), getResources().getString(R.string.app_name),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
            }
        });

        ((Button)view.findViewById(R.id.buttActiveSubscriber)).setOnClickListener(new View.OnClickListener() {
            // Activates the subscriber for this request (request 12) using staff, shop and agent
            // identity from MainActivity; its button becomes visible only after signing succeeds.
            @Override
            public void onClick(View v) {
                wsRequest req = new wsRequest();
                req.setStaffId(MainActivity.staffId);
                req.setShopId(MainActivity.shopId);
                req.setAgentCode(MainActivity.agentCode);
                req.setConnectionStaffCode(MainActivity.connectionStaffCode);
                req.setConnectionStaffId(MainActivity.connectionStaffId);
                req.setShopCode(MainActivity.shopCode);
                req.setReqId(reqId);

                new CallWSAsynTask().execute("12", RequestGatewayWS.parseObjectToXML(req));
            }
        });

        spImageType = view.findViewById(R.id.spnImageType);

        // The list scrolls horizontally. The adapter is given the same list instance, so later
        // changes to listImageTakePhoto appear after notifyDataSetChanged.
        recyclerImagePhoto = view.findViewById(R.id.recyclerImagePhoto);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerImagePhoto.setLayoutManager(llm);
        listImageTakePhoto = new ArrayList<>();
        mAdapterImageTake = new ImageTakePhotoAdapter(getActivity(), true, false);
        recyclerImagePhoto.setAdapter(mAdapterImageTake);
        mAdapterImageTake.setData(listImageTakePhoto);
        llTakePhoto = view.findViewById(R.id.imgTakePhoto);

        llTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhotoWithPermission();
            }
        });

        // Loads the image types. Until this reply fills spImageType there is no selected view, so
        // countTypeImage ends in its catch and a tap on the photo button shows an error instead of
        // opening the camera.
        new CallWSAsynTask().execute("15");
        return view;
    }

    /**
     * Decides whether another photo of the selected type is allowed. It reads the shown type name,
     * finds the ImageType with that name, and counts existing photos of that type while
     * remembering the first one's position. It returns 1 below the limit (index reset to -1), 0 at
     * or above it (index kept for replacement), and -1 when no type matches or an exception
     * occurred. Example: limit 2 with photos of this type at positions 0 and 3 gives 0 and index
     * 0.
     */
    private int countTypeImage() {
        ImageType it = null;
        try {
            currentTypeImageSelect = ((TextView)spImageType.getSelectedView().findViewById(R.id.tv_spin_item)).getText().toString();
            for (int i = 0; i < lstImageType.size(); i++) {
                if (lstImageType.get(i).getParamName().equals(currentTypeImageSelect)) {
                    it = lstImageType.get(i);

                    break;
                }
            }
            indexListImageReplace = -1;
            if (it != null) {
                int count = 0;
                for (int i = 0; i < listImageTakePhoto.size(); i++) {
                    if (listImageTakePhoto.get(i).imageType.equals(it.getParamName())) {
                        if (indexListImageReplace == -1) {
                            indexListImageReplace = i;
                        }
                        count++;
                    }
                }
                if (count < it.getParamValue()) {

                    indexListImageReplace = -1;
                    return 1;
                } else {
                    return 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonActivity.createAlertDialog(act, getResources().getString(R.string.exception), getResources().getString(R.string.app_name)).show();
        }
        return -1;

    }

    /**
     * Starts the camera writing into a new file from Util.createImageFileExternal; the result
     * comes back with CAMERA_REQUEST. From API 24 the file is shared as a FileProvider content URI
     * with read permission granted, since plain file URIs cannot be handed to other apps there.
     * Older versions pass the file URI. Nothing starts when no camera app resolves or no file was
     * made.
     */
    private void takePhoto() {
        try {
            pathImageLocal = Util.createImageFileExternal();

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (cameraIntent.resolveActivity(act.getPackageManager()) != null) {

                if (pathImageLocal != null) {
                    // Continue only if the File was successfully created
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri photoURI = FileProvider.getUriForFile(act,
                                "com.jalrolix.bss.viettelpos.vtc",
                                pathImageLocal);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile((pathImageLocal)));
                    }
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                }
            }
        } catch (Exception ex) {
            DebugLog.d(ex.getMessage());
        }
    }



    /**
     * Removes the fixed PICTURE_2_NAME file when present; failures are only logged.
     */
    private void deletePhoto() {
        try {
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File image = new File(storageDir, PICTURE_2_NAME);
            if (image.exists()) {
                image.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns a File for the fixed picture path without creating anything on disk.
     */
    private File createImageFile() {
        try {
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            return new File(storageDir, PICTURE_2_NAME);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Path of the stored picture, or null if it does not exist.
     */
    private String getImagePath() {
        try {
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            File image = new File(storageDir, PICTURE_2_NAME);
            if (image.exists()) {
                return image.getAbsolutePath();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Opens the crop screen on an existing file; its result returns with
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE. A missing file starts nothing.
     */
    private void performCrop(String absolutePath) {
        try {
            File file = new File(absolutePath);
            if (file.exists()) {
                CropImage.ActivityBuilder builder = CropImage.activity(Uri.fromFile(file));
                startActivityForResult(builder.getIntent(getActivity()), CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the thumbnail string stored with each listed photo: JPEG at quality 30, then base64
     * with default flags, which insert line breaks.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Entry point for the photo button. Below the type's limit it goes straight to the permission
     * check. At the limit it asks for confirmation and, on yes, continues with
     * indexListImageReplace still set, so the new shot replaces the first photo of that type. A
     * result of -1 does nothing further.
     */
    void takePhotoWithPermission() {
        int countType = countTypeImage();
        if (countType == 1) {
            takePhotoIfPermitted();
        } else if (countType == 0) {
            AlertDialog alertDialog = CommonActivity.createDialog(act, getResources().getString(R.string.image_with_type)
                            + currentTypeImageSelect
                            + " " + getResources().getString(R.string.image_with_type2),
                    getResources().getString(R.string.image_with_type3),
                    getResources().getString(R.string.no_),
                    getResources().getString(R.string.yes_),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                        }
                    }, new View.OnClickListener() {

                        // YES
                        @Override
                        public void onClick(View arg0) {
                            mAdapterImageTake.notifyDataSetChanged();
                            takePhotoIfPermitted();
                        }
                    });
            alertDialog.show();
        }
    }

    /**
     * Chooses the permission set for the platform level. It either requests any missing
     * permissions, continuing in onRequestPermissionsResult, or opens the camera at once.
     */
    private void takePhotoIfPermitted() {
        String[] PERMISSIONS_TAKE_PHOTO = PERMISSIONS;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PERMISSIONS_TAKE_PHOTO = PERMISSIONSAndroid13;
        }
        if (!PermissionUtil.hasPermissions(getActivity(), PERMISSIONS_TAKE_PHOTO)) {
            requestPermissions(PERMISSIONS_TAKE_PHOTO,
                    MY_PERMISSIONS_REQUEST_CAMERA);
        } else {
            takePhoto();

        }
    }

    /**
     * Checks the form top to bottom and copies each choice into signContract, stopping at the
     * first problem. That field gets focus, a dialog names it, and null is returned. A spinner
     * counts as unset when nothing is selected or the selected row's tag is -1. Because the shared
     * object is filled in place, values set before a failure remain set. On success the same
     * signContract instance is returned.
     */
    private wsRequest validate() {

        Spinner reasonSp = view.findViewById(R.id.contract_spin_reasonContract);
        View selectReason = reasonSp.getSelectedView();
        if ( selectReason == null || selectReason.findViewById(R.id.tv_spin_item).getTag().toString().equals("-1")) {
            view.findViewById(R.id.contract_spin_reasonContract).setFocusableInTouchMode(true);
            view.findViewById(R.id.contract_spin_reasonContract).setFocusable(true);
            view.findViewById(R.id.contract_spin_reasonContract).requestFocus();

            CommonActivity.createAlertDialog(act, getResources().getString(R.string.createContractReason) + " " + getResources().getString(R.string.errorContractInputEmpty), getResources().getString(R.string.app_name)).show();

            return null;
        } else {
            // The reason sends its id, read from the row's tv_spin_id text, while the other
            // spinners send the code stored as the tv_spin_item tag.
            signContract.setReasonId(((TextView)selectReason.findViewById(R.id.tv_spin_id)).getText().toString());
        }

        // Payment method is optional: it is copied only when a real entry is chosen and never
        // causes a failure.
        Spinner payMethodSp = view.findViewById(R.id.contract_spin_payment);
        View selectPayMethod = payMethodSp.getSelectedView();
        if (selectPayMethod != null && !selectPayMethod.findViewById(R.id.tv_spin_item).getTag().toString().equals("-1")) {
            signContract.setPayMethod(selectPayMethod.findViewById(R.id.tv_spin_item).getTag().toString());
        }

        Spinner printMethodSp = view.findViewById(R.id.contract_spin_printInvoice);
        View selectPrintMethod = printMethodSp.getSelectedView();
        if (selectPrintMethod == null || selectPrintMethod.findViewById(R.id.tv_spin_item).getTag().toString().equals("-1")) {
            view.findViewById(R.id.contract_spin_printInvoice).setFocusableInTouchMode(true);
            view.findViewById(R.id.contract_spin_printInvoice).setFocusable(true);
            view.findViewById(R.id.contract_spin_printInvoice).requestFocus();

            CommonActivity.createAlertDialog(act, getResources().getString(R.string.createContractPrintInvoiceType) + " " + getResources().getString(R.string.errorContractInputEmpty), getResources().getString(R.string.app_name)).show();

            return null;
        } else {
            signContract.setPrintMethod(selectPrintMethod.findViewById(R.id.tv_spin_item).getTag().toString());
        }

        Spinner reciveTypeSp = view.findViewById(R.id.contract_spin_notifyInvoice);
        View selectReciveType = reciveTypeSp.getSelectedView();
        if (selectReciveType == null || selectReciveType.findViewById(R.id.tv_spin_item).getTag().toString().equals("-1")) {
            view.findViewById(R.id.contract_spin_notifyInvoice).setFocusableInTouchMode(true);
            view.findViewById(R.id.contract_spin_notifyInvoice).setFocusable(true);
            view.findViewById(R.id.contract_spin_notifyInvoice).requestFocus();

            CommonActivity.createAlertDialog(act, getResources().getString(R.string.createContractInvoicerRecvType) + " " + getResources().getString(R.string.errorContractInputEmpty), getResources().getString(R.string.app_name)).show();

            return null;
        } else {
            signContract.setNoticeCharge(selectReciveType.findViewById(R.id.tv_spin_item).getTag().toString());
        }

        // The chosen notice code decides below whether an email is required.
        String noticeChargeCode = selectReciveType.findViewById(R.id.tv_spin_item).getTag().toString();

        strEmail = ((EditText) view.findViewById(R.id.contract_edt_email)).getText().toString();

        signContract.setEmail(strEmail);

        // An empty email fails only for notice codes 1 and 5, while a non-empty one must pass
        // MainActivity.validateEmail whatever the notice type.
        if (strEmail.isEmpty()) {
            if (noticeChargeCode.equals("1") || noticeChargeCode.equals("5")) {
                view.findViewById(R.id.contract_edt_email).setFocusable(true);
                view.findViewById(R.id.contract_edt_email).requestFocus();

                CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNotifyInvoiceEmailEmpty), getResources().getString(R.string.app_name)).show();
                return null;
            }
        } else if(!MainActivity.validateEmail(strEmail)) {
            view.findViewById(R.id.contract_edt_email).setFocusable(true);
            view.findViewById(R.id.contract_edt_email).requestFocus();
            CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNotifyInvoiceEmailInvalid), getResources().getString(R.string.app_name)).show();
            return null;
        }

        strPhone = ((EditText) view.findViewById(R.id.contract_edt_phone)).getText().toString();

        if (strPhone.isEmpty()) {
            view.findViewById(R.id.contract_edt_phone).setFocusable(true);
            view.findViewById(R.id.contract_edt_phone).requestFocus();

            CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNotifyInvoicePhoneEmpty), getResources().getString(R.string.app_name)).show();
            return null;
        } else {
            signContract.setTelMobile(strPhone);
        }

        // Address checks come after the contact checks, so an empty phone is reported before a
        // missing province.
        Spinner provinceSp = (Spinner) view.findViewById(R.id.contract_spin_province);
        View selectProvince = provinceSp.getSelectedView();
        if (selectProvince == null || selectProvince.findViewById(R.id.tv_spin_item).getTag().toString().equals("-1")) {
            view.findViewById(R.id.contract_spin_province).setFocusableInTouchMode(true);
            view.findViewById(R.id.contract_spin_province).setFocusable(true);
            view.findViewById(R.id.contract_spin_province).requestFocus();

            CommonActivity.createAlertDialog(act, getResources().getString(R.string.createContractProvince) + " " + getResources().getString(R.string.errorContractInputEmpty), getResources().getString(R.string.app_name)).show();

            return null;
        } else {
            signContract.setProvince(selectProvince.findViewById(R.id.tv_spin_item).getTag().toString());
        }

        Spinner districtSp = view.findViewById(R.id.contract_spin_district);
        View selectDistrict = districtSp.getSelectedView();
        if (selectDistrict == null || selectDistrict.findViewById(R.id.tv_spin_item).getTag().toString().equals("-1")) {
            view.findViewById(R.id.contract_spin_district).setFocusableInTouchMode(true);
            view.findViewById(R.id.contract_spin_district).setFocusable(true);
            view.findViewById(R.id.contract_spin_district).requestFocus();

            CommonActivity.createAlertDialog(act, getResources().getString(R.string.createContractDistrict) + " " + getResources().getString(R.string.errorContractInputEmpty), getResources().getString(R.string.app_name)).show();

            return null;
        } else {
            signContract.setDistrict(selectDistrict.findViewById(R.id.tv_spin_item).getTag().toString());
        }

        Spinner precinctSp = view.findViewById(R.id.contract_spin_precinct);
        View selectPrecinct = precinctSp.getSelectedView();
        if (selectPrecinct == null || selectPrecinct.findViewById(R.id.tv_spin_item).getTag().toString().equals("-1")) {
            view.findViewById(R.id.contract_spin_precinct).setFocusableInTouchMode(true);
            view.findViewById(R.id.contract_spin_precinct).setFocusable(true);
            view.findViewById(R.id.contract_spin_precinct).requestFocus();

            CommonActivity.createAlertDialog(act, getResources().getString(R.string.createContractPrecinct) + " " + getResources().getString(R.string.errorContractInputEmpty), getResources().getString(R.string.app_name)).show();

            return null;
        } else {
            signContract.setPrecinct(selectPrecinct.findViewById(R.id.tv_spin_item).getTag().toString());
        }

        return signContract;
    }

    /**
     * Shared request built in onCreateView, filled by validate and by the bank dialog, and sent as
     * XML by request 10.
     */
    private wsRequest signContract;

    /**
     * Reads the bank dialog into a BankTransInfor. Account and account name are required; the
     * contract number is free text. A non-empty transfer date in dd/MM/yyyy must be later than
     * today. Today is formatted and parsed back to drop the time of day, so a date equal to today
     * fails and tomorrow passes. An unparsable date shows the generic bank error. Returns null
     * after any failure dialog.
     */
    private BankTransInfor validateBankInfor() {
        BankTransInfor bankInfor = new BankTransInfor();

        EditText bankAccountEdt = dialogBankInfor.findViewById(R.id.contract_edt_bankAccount);
        String account = bankAccountEdt.getText().toString();
        bankInfor.setAccount(account);
        if (account.isEmpty()) {
            dialogBankInfor.findViewById(R.id.contract_edt_bankAccount).setFocusable(true);
            dialogBankInfor.findViewById(R.id.contract_edt_bankAccount).requestFocus();

            CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorContractBankInforNull),getResources().getString(R.string.app_name)).show();
            return null;
        }

        EditText bankAccNameEdt = dialogBankInfor.findViewById(R.id.contract_edt_bankAccName);
        String accName = bankAccNameEdt.getText().toString();
        bankInfor.setAccountName(accName);
        if (accName.isEmpty()) {
            dialogBankInfor.findViewById(R.id.contract_edt_bankAccName).setFocusable(true);
            dialogBankInfor.findViewById(R.id.contract_edt_bankAccName).requestFocus();

            CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorContractBankInforNull),getResources().getString(R.string.app_name)).show();
            return null;
        }

        bankInfor.setContract(((EditText)dialogBankInfor.findViewById(R.id.contract_edt_bankContract)).getText().toString());

        String transDateStr = ((EditText)dialogBankInfor.findViewById(R.id.contract_edt_bankTransDate)).getText().toString();
        bankInfor.setTransDate(transDateStr);

        if (!transDateStr.isEmpty()) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                Date currentDate = formatter.parse(formatter.format(new Date()));
                Date transDate = formatter.parse(transDateStr);


                if (transDate.compareTo(currentDate) <= 0) {
                    dialogBankInfor.findViewById(R.id.contract_edt_bankTransDate).setFocusable(true);
                    dialogBankInfor.findViewById(R.id.contract_edt_bankTransDate).requestFocus();

                    CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorBankTransDateInvalid),getResources().getString(R.string.app_name)).show();
                    return null;
                }

                bankInfor.setTransDate(transDateStr);
            } catch (Exception e) {
                e.printStackTrace();
                CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorContractBankInforNull),getResources().getString(R.string.app_name)).show();
                return null;
            }

        }

        return bankInfor;
    }

    /**
     * Shows the bank detail form with the bank code as its title. Accept validates, takes the bank
     * code from that title, stores the details in signContract, then closes both this dialog and
     * the search dialog, so dialog must already exist from showDialogSearchBank.
     */
    private void showDialogBankInfor(final String title) {
        dialogBankInfor = new Dialog(act);
        dialogBankInfor.setTitle(title);
        dialogBankInfor.setContentView(R.layout.bank_trans_dialog_layout);

        EditText transDate = dialogBankInfor.findViewById(R.id.contract_edt_bankTransDate);
        transDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog((EditText) view);
            }
        });


        Button acceptButt = dialogBankInfor.findViewById(R.id.buttAcceptBankInfor);
        acceptButt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BankTransInfor infor = validateBankInfor();
                if (infor != null) {
                    infor.setBankCode(title);

                    signContract.setAccount(infor.getAccount());
                    signContract.setAccountName(infor.getAccountName());
                    signContract.setBankCode(infor.getBankCode());
                    signContract.setBankContractNo(infor.getContract());
                    signContract.setBankContractDate(infor.getTransDate());

                    dialogBankInfor.dismiss();
                    dialog.dismiss();
                }
            }
        });

        Button cancelButt = dialogBankInfor.findViewById(R.id.buttCancelBankInfor);
        cancelButt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogBankInfor.dismiss();
            }
        });

        dialogBankInfor.show();
    }

    /**
     * Bank search dialog. Search sends request 8 with the code and name, and onPostExecute fills
     * the results through fillListResult, which reads this same dialog field. It cannot be closed
     * by touch or back; cancel resets the payment spinner to its first entry and closes it.
     */
    private void showDialogSearchBank() {
        dialog = new Dialog(act);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.setTitle(R.string.app_name);
        dialog.setContentView(R.layout.search_bank_dialog_layout);

        Button searchButt = dialog.findViewById(R.id.buttSearchBankInfor);
        searchButt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String bankCode = ((EditText)dialog.findViewById(R.id.contract_edt_bankCode)).getText().toString();
                String bankName = ((EditText)dialog.findViewById(R.id.contract_edt_bankName)).getText().toString();

                new CallWSAsynTask().execute("8", bankCode, bankName);
            }
        });

        Button cancelButt = dialog.findViewById(R.id.buttCancelSearch);
        cancelButt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Spinner paySp = (Spinner) view.findViewById(R.id.contract_spin_payment);
                paySp.setSelection(0);

                dialog.dismiss();
            }
        });

        ListView listView = dialog.findViewById(R.id.search_bank_result);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View selectedView, int position, long id) {
                if (selectedView == null) return;

                TextView bankCode = (TextView) selectedView.findViewById(R.id.custom_item_tv_bankCode);
                selectedView.findViewById(R.id.custom_item_tv_bankName);


            }
        });

        dialog.show();
    }

    /**
     * Sets a new SpinnerAdapter on each call, replacing earlier items and selection; an empty list
     * leaves the spinner empty.
     */
    private void fillSpinner(View sp, ArrayList<SpinnerObject> lstObj) {
        Spinner spinner = (Spinner) sp;
        SpinnerAdapter adapter = new SpinnerAdapter(act, lstObj);
        spinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Writes bank search results into the list inside the current search dialog.
     */
    private void fillListResult(ArrayList<Banks> lst) {

        BanksAdapter adapter = new BanksAdapter(act, lst);
        ListView lv = dialog.findViewById(R.id.search_bank_result);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs one gateway call per instance, chosen by the first string argument as a request id from
     * 1 to 15, with later arguments specific to that call. Each instance owns its
     * RequestGatewayWS, so parameters added for one call never mix with another. Its wait dialog
     * is shown when the task is created and dismissed at the end of onPostExecute.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(act);
        private ProgressDialog progress = new ProgressDialog(act);

        /**
         * Shows a non-cancellable wait dialog as soon as the task is constructed, before execute
         * is called.
         */
        public CallWSAsynTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        /**
         * Returns the request id multiplied by the send result, so onPostExecute can tell which
         * call finished. It returns 0 when there is no network or an exception occurs, and a
         * negative value from the default branch or a negative send result. Example: request 2
         * with a send result of 1 returns 2.
         */
        @Override
        protected Integer doInBackground(String... arg0) {
            if (CommonActivity.isNetworkConnected(act)) {
                // A non-numeric first argument throws NumberFormatException here, before the try
                // block.
                int runFunc = Integer.parseInt(arg0[0]);
                int result = -1;
                try {
                    switch(runFunc) {

                        case 1: //===get province list
                            result = 1 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListProvince", "CreateContractFragment", "doInBackground","",act);
                            break;
                        case 2: //===get district list
                            req.addParam("provinceCode", arg0[1]);

                            String para = "provinceCode:" + arg0[1];
                            result = 2 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListDistrict", "CreateContractFragment", "doInBackground",para,act);
                            break;
                        case 3: //===get precinct list
                            req.addParam("provinceCode", arg0[1]);
                            req.addParam("districtCode", arg0[2]);

                            para = "provinceCode:" + arg0[1] + ",districtCode:" + arg0[2];

                            result = 3 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListPrecinct", "CreateContractFragment", "doInBackground",para,act);
                            break;

                        case 4: //===get reason list
                            req.addParam("serviceType", arg0[1]);
                            req.addParam("productCode", arg0[2]);
                            para = "serviceType:" + arg0[1] + ",productCode:" + arg0[2];
                            result = 4 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListReasonConnect", "CreateContractFragment", "doInBackground",para,act);
                            break;

                        case 5: //===get notify charges
                            result = 5 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getNoticeCharges", "CreateContractFragment", "doInBackground","",act);
                            break;

                        case 6: //===get print invoice
                            result = 6 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getPrintMethods", "CreateContractFragment", "doInBackground","",act);
                            break;

                        case 7: //===get payment
                            result = 7 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListPayment", "CreateContractFragment", "doInBackground","",act);
                            break;

                        case 8: //===get banks
                            req.addParam("bankCode", arg0[1]);
                            req.addParam("bankName", arg0[2]);
                            para = "bankCode:" + arg0[1] + ",bankName:" + arg0[2];
                            result = 8 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getBanks", "CreateContractFragment", "doInBackground",para,act);
                            break;

                        case 9: //===get nick domains
                            result = 9 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getNickDomains", "CreateContractFragment", "doInBackground", "", act);
                            break;

                        case 10: //===sign contract
                            // Two objects go into the body in this order: the debit-flow role
                            // value wrapped in a flowGenQrCodePayment element, then the contract
                            // XML. The contract XML is also passed as the description argument.
                            req.addObject("<flowGenQrCodePayment>" + MainActivity.getRoleDebitFlowCompRequest() + "</flowGenQrCodePayment>");
                            req.addObject(arg0[1]);
                            result = 10 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "signContract", "CreateContractFragment", "doInBackground", arg0[1], act);
                            break;
                        case 11://getSignContractReasons
                            req.addParam("serviceAlias", arg0[1]);
                            String desc = "serviceAlias:" + arg0[1];
                            result = 11 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getSignContractReasons", "CreateContractFragment", "doInBackground", desc, act);
                            break;
                        case 12: //===active subscriber
                            req.addObject(arg0[1]);
                            result = 12 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "activeSubscriber", "CreateContractFragment", "doInBackground", arg0[1], act);
                            break;
                        case 13: //===Upload image
                            // The prepared image XML goes in as an object, with account,
                            // subscriber id and login added as separate parameters.
                            req.addObject(arg0[1]);
                            req.addParam("account", account);
                            req.addParam("subId", reqId);
                            req.addParam("userLogin", MainActivity.staffCode);
                            desc = "account:" + account + ",subId:" + reqId + ",userLogin:" + MainActivity.staffCode;
                            result = 13 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "uploadImage", "CreateContractFragment", "doInBackground", desc, act);
                            break;
                        case 14: //===get invest
                            req.addObject(arg0[1]);
                            result = 14 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getInvest", "CreateContractFragment", "doInBackground", arg0[1], act);
                            break;
                        case 15: //===Get type image
                            // The action value TYPE_IMAGE_CONTRACT selects which image-type list
                            // the gateway returns.
                            req.addParam("action", "TYPE_IMAGE_CONTRACT");
                            result = 15 * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl","getListImageType", "CreateContractFragment", "doInBackground","action: TYPE_IMAGE_CONTRACT", act);
                            break;
                        // With result still -1, an id of 99 yields -99. That falls into the
                        // negative branch of onPostExecute.
                        default: {
                            // unknown request: negative request id
                            return runFunc * result;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }

                return result;
            } else {
                return 0;
            }
        }

        /**
         * Re-enables the create button whenever a task finishes, then branches on the code from
         * doInBackground. A positive code counts as success only when both the gateway and service
         * error codes are the string 0, and the switch then keys on that code to parse and show
         * the reply. Other positive codes show the gateway's description, and when one exists with
         * error code 3 the dialog button returns to login. Zero shows a network error; negatives
         * show the request's error message.
         */
        @Override
        protected void onPostExecute(Integer codeRes) {
            super.onPostExecute(codeRes);
            ((Button) view.findViewById(R.id.buttCreateContract)).setClickable(true);

            if (codeRes > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                if (errorCodeGW != null && errorCodeGW.equals("0") && errorCode != null && errorCode.equals("0")) {
                    switch(codeRes) {
                        case 11:
                            // Reasons keep name, code and reason id; validate later sends that id.
                            ArrayList<Reasons> lstReasonRes = req.parseXMLToListObject("reasons", Reasons.class);

                            ArrayList<SpinnerObject> lstReason = new ArrayList<SpinnerObject>();

                            for (int i = 0; i < lstReasonRes.size(); i++) {
                                SpinnerObject item = new SpinnerObject();
                                item.setObjName(lstReasonRes.get(i).getName());
                                item.setObjCode(lstReasonRes.get(i).getCode());
                                item.setObjId(lstReasonRes.get(i).getReasonId());
                                lstReason.add(item);
                            }
                            fillSpinner(view.findViewById(R.id.contract_spin_reasonContract), lstReason);
                            break;
                        case 1: //===get province
                            ArrayList<Province> lstProvinceRes = req.parseXMLToListObject("province", Province.class);
                            ArrayList<SpinnerObject> lstSpinProvince = new ArrayList<SpinnerObject>();

                            // The shared placeholder entry goes first only when the reply has
                            // rows, so an empty reply leaves the spinner empty.
                            if (!lstProvinceRes.isEmpty()) {
                                lstSpinProvince.add(MainActivity.objectChoose);
                            }

                            for (int i = 0; i < lstProvinceRes.size(); i++) {
                                SpinnerObject item = new SpinnerObject();
                                item.setObjCode(lstProvinceRes.get(i).getProvinceCode());
                                item.setObjName(lstProvinceRes.get(i).getProvinceName());
                                lstSpinProvince.add(item);
                            }

                            // Cached in MainActivity so later visits skip request 1.
                            MainActivity.lstProvince = lstSpinProvince;
                            fillSpinner(spinProvince, lstSpinProvince);

                            // Preselects the customer's province once. Clearing provinceCode
                            // afterwards means later reloads keep the user's own choice.
                            if (provinceCode != null) {
                                for (int i = 0; i < MainActivity.lstProvince.size(); i++) {
                                    if (MainActivity.lstProvince.get(i).getObjCode().equals(provinceCode)) {
                                        spinProvince.setSelection(i);
                                        break;
                                    }
                                }
                                provinceCode = null;
                            }
                            break;
                        case 5: //===get notify
                            ArrayList<ApDomains> lstNotify = req.parseXMLToListObject("apDomains", ApDomains.class);
                            ArrayList<SpinnerObject> lstSpinNotify = new ArrayList<SpinnerObject>();

                            if (!lstNotify.isEmpty()) {
                                lstSpinNotify.add(MainActivity.objectChoose);
                            }

                            for (int i = 0; i < lstNotify.size(); i++) {
                                SpinnerObject item = new SpinnerObject();
                                item.setObjCode(lstNotify.get(i).getCode());
                                item.setObjName(lstNotify.get(i).getName());
                                lstSpinNotify.add(item);
                            }
                            // Notice types are cached for later visits.
                            MainActivity.lstNotifyInvoiceType = lstSpinNotify;

                            fillSpinner((Spinner) view.findViewById(R.id.contract_spin_notifyInvoice), lstSpinNotify);
                            break;
                        case 2: //===get district
                            ArrayList<District> lstDistrictRes = req.parseXMLToListObject("district", District.class);
                            ArrayList<SpinnerObject> lstSpinDistrict = new ArrayList<SpinnerObject>();

                            if (!lstDistrictRes.isEmpty()) {
                                lstSpinDistrict.add(MainActivity.objectChoose);
                            }
                            for (int i = 0; i < lstDistrictRes.size(); i++) {
                                SpinnerObject item = new SpinnerObject();
                                item.setObjCode(lstDistrictRes.get(i).getDistrictCode());
                                item.setObjName(lstDistrictRes.get(i).getDistrictName());
                                lstSpinDistrict.add(item);
                            }
                            // Districts are not cached, since they depend on the chosen province.
                            fillSpinner(spinDistrict, lstSpinDistrict);

                            // Same one-time preselection as for provinces, using districtCode.
                            if (districtCode != null) {
                                for (int i = 0; i < lstSpinDistrict.size(); i++) {
                                    if (lstSpinDistrict.get(i).getObjCode().equals(districtCode)) {
                                        spinDistrict.setSelection(i);
                                        break;
                                    }
                                }

                                districtCode = null;
                            }

                            break;
                        case 3: //===get precinct
                            ArrayList<Precinct> lstPrecinctRes = req.parseXMLToListObject("precinct", Precinct.class);
                            ArrayList<SpinnerObject> lstSpinPrecinct = new ArrayList<SpinnerObject>();

                            if (!lstPrecinctRes.isEmpty()) {
                                lstSpinPrecinct.add(MainActivity.objectChoose);
                            }
                            for (int i = 0; i < lstPrecinctRes.size(); i++) {
                                SpinnerObject item = new SpinnerObject();
                                item.setObjCode(lstPrecinctRes.get(i).getPrecinctCode());
                                item.setObjName(lstPrecinctRes.get(i).getPrecinctName());
                                lstSpinPrecinct.add(item);
                            }
                            fillSpinner(spinPrecint, lstSpinPrecinct);

                            // Same one-time preselection, using precinctCode.
                            if (precinctCode != null) {
                                for (int i = 0; i < lstSpinPrecinct.size(); i++) {
                                    if (lstSpinPrecinct.get(i).getObjCode().equals(precinctCode)) {
                                        spinPrecint.setSelection(i);
                                        break;
                                    }
                                }

                                precinctCode = null;
                            }
                            break;
                        case 6: //===get print invoice
                            ArrayList<ApDomains> lstPrint = req.parseXMLToListObject("apDomains", ApDomains.class);
                            ArrayList<SpinnerObject> lstSpinPrint = new ArrayList<SpinnerObject>();

                            // Keeps only the first entry whose code is 2 and adds no placeholder,
                            // so the spinner holds at most one entry; this reduced list is also
                            // what gets cached for later visits.
                            for (int i = 0; i < lstPrint.size(); i++) {
                                if (lstPrint.get(i).getCode().equals("2")) {
                                    SpinnerObject item = new SpinnerObject();
                                    item.setObjCode(lstPrint.get(i).getCode());
                                    item.setObjName(lstPrint.get(i).getName());
                                    lstSpinPrint.add(item);
                                    break;
                                }
                            }

                            MainActivity.lstPrintInvoiceType = lstSpinPrint;

                            fillSpinner((Spinner) view.findViewById(R.id.contract_spin_printInvoice), lstSpinPrint);
                            break;

                        case 7: //===get payment
                            ArrayList<Payment> lstPayment = req.parseXMLToListObject("payment", Payment.class);
                            ArrayList<SpinnerObject> lstSpinPayment = new ArrayList<SpinnerObject>();

                            if (!lstPayment.isEmpty()) {
                                lstSpinPayment.add(MainActivity.objectChoose);
                            }

                            for (int i = 0; i < lstPayment.size(); i++) {
                                SpinnerObject item = new SpinnerObject();
                                item.setObjName(lstPayment.get(i).getPayName());
                                item.setObjCode(lstPayment.get(i).getPayCode());
                                lstSpinPayment.add(item);
                            }
                            MainActivity.lstPayment = lstSpinPayment;

                            fillSpinner((Spinner) view.findViewById(R.id.contract_spin_payment), lstSpinPayment);
                            break;

                        case 8: //===get banks
                            ArrayList<Banks> lstBankRes = req.parseXMLToListObject("banks", Banks.class);

                            fillListResult(lstBankRes);
                            break;

                        // Nick domains are only cached in MainActivity; this screen shows nothing
                        // for them.
                        case 9: //===get nick domains
                            ArrayList<Domains> lstNickRes = req.parseXMLToListObject("domains", Domains.class);

                            ArrayList<SpinnerObject> lstNick = new ArrayList<SpinnerObject>();

                            for (int i = 0; i < lstNickRes.size(); i++) {
                                SpinnerObject item = new SpinnerObject();
                                item.setObjName(lstNickRes.get(i).getName());
                                item.setObjCode(lstNickRes.get(i).getCode());
                                lstNick.add(item);
                            }
                            MainActivity.lstNickDomain = lstNick;
                            break;
                        // After signing, the handler records isGenQr, shows success, and reveals
                        // the activation button and the investment link. It then starts the
                        // investment lookup (14) and the image upload (13) on the thread pool, so
                        // they run side by side instead of queueing on the serial executor.
                        case 10://signContract
                        {
                            isGenQr = "1".equalsIgnoreCase(req.getTagVal("isGenQr"));
                            CommonActivity.createAlertDialog(act, getResources().getString(R.string.iforCreateContractSuccess),getResources().getString(R.string.app_name)).show();
                            view.findViewById(R.id.viewButtActiveSubscriber).setVisibility(View.VISIBLE);
                            moreInfo.setVisibility(View.VISIBLE);
                            moreInfoUnder.setVisibility(View.VISIBLE);
                            GetInvest investRequest = new GetInvest();
                            investRequest.setReqId(reqId);
                            String xml = RequestGatewayWS.parseObjectToXMLEntity(investRequest);

                            new CallWSAsynTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"14", xml);

                            uploadFileMultiAfterRegister();
                        }
                        break;
                        // Activation success waits for the user to close the dialog before
                        // uploading images.
                        case 12://ActiveSubscriber
                            CommonActivity.createAlertDialog(act, getResources().getString(R.string.activeSubscriberSuccess),getResources().getString(R.string.app_name),new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    uploadFileMultiAfterRegister();
                                }
                            }
                            ).show();
                            break;

                        // Upload success opens the activation screen with the customer, contact
                        // details, file list, request id and QR flag gathered on this screen.
                        case 13:
                            ReplaceFragment.replaceFragmentToActiveSubcriberFragment(act, true, account, accBundleTv, MainActivity.cusInforReq.getName(), card, strPhone, strEmail, address, mListFileObj,reqId,isGenQr);

                            break;

                        case 14:
                            // Rounds to two decimals by scaling by 100. Example: an amountCore of
                            // 12.346 gives round(1234.6)=1235, shown as 12.35. An amountBox of 1.2
                            // plus an amountProduct of 3.457 gives 4.657, shown as 4.66. A missing
                            // or non-numeric tag throws before either field is set, so both stay
                            // unchanged.
                            try {
                                String amountCore = req.getTagVal("amountCore");
                                String amountBox = req.getTagVal("amountBox");
                                String amountProduct = req.getTagVal("amountProduct");
                                float amountInCore = Math.round(Float.valueOf(amountCore) * 100.0f) / 100.0f;
                                float amountOut = Math.round((Float.valueOf(amountBox) + Float.valueOf(amountProduct)) * 100.0f) / 100.0f;
                                investCore.setText(String.valueOf(amountInCore));
                                investOut.setText(String.valueOf(amountOut));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        // Fills spImageType with type names as the shown text, and keeps
                        // lstImageType for the limits countTypeImage reads.
                        case 15://lstImageType
                            lstImageType = req.parseXMLToListObject("ImageType", ImageType.class);
                            lstSpinImageType = new ArrayList<SpinnerObject>();
                            for (int i = 0; i < lstImageType.size(); i++) {
                                SpinnerObject item = new SpinnerObject();
                                item.setObjCode(lstImageType.get(i).getParamCode());
                                item.setObjId(lstImageType.get(i).getParamId());
                                item.setObjName(lstImageType.get(i).getParamName());
                                lstSpinImageType.add(item);
                            }
                            fillSpinner(spImageType, lstSpinImageType);
                            break;

                        default:
                            break;
                    }
                } else {
                    // A missing description falls back to a generic service error, still prefixed
                    // with the gateway error code in brackets.
                    String message = req.getErrorDecription();
                    if (message == null || message.isEmpty()) {
                        CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW()+"] " + getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name)).show();
                    } else if("3".equals(errorCode)) {
                        CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW()+"] " + message, getResources().getString(R.string.app_name), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MainActivity.backToLogin(act);
                            }
                        }).show();
                    } else {
                        CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW()+"] " + message, getResources().getString(R.string.app_name)).show();
                    }

                }
            } else if (codeRes == 0) {
                CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNetworkAccess), getResources().getString(R.string.app_name)).show();
            } else {
                CommonActivity.createAlertDialog(act, req.getErrorMsg(), getResources().getString(R.string.app_name)).show();
            }

            progress.dismiss();
        }

    }

    /**
     * Reads a file and returns it as a full-quality JPEG in base64 without line breaks. A null or
     * empty path, a missing file or any failure returns an empty string.
     */
    private String convertImageToBase64(String pathString) {
        String result = "";
        if (pathString != null && !"".equals(pathString)) {
            try {
                File file = new File(pathString);
                if (file.exists()) {
                    Bitmap bm = BitmapFactory.decodeStream(new FileInputStream(file));
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); // bm
                    // is
                    // the
                    // bitmap
                    // object
                    byte[] b = baos.toByteArray();
                    result = Base64.encodeToString(b, Base64.NO_WRAP);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same encoding for the bitmap held by a FileObj; an absent bitmap gives an empty string.
     */
    private String convertImageToBase64(FileObj fileObj) {
        String result = "";
        try {
            if (fileObj.getBmp() != null) {
                Bitmap bm = fileObj.getBmp();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); // bm
                // is
                // the
                // bitmap
                // object
                byte[] b = baos.toByteArray();
                result = Base64.encodeToString(b, Base64.NO_WRAP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Uploads every processed photo after signing. With no files it closes the fragment's progress
     * dialog if it is showing, then shows a completion dialog whose OK goes to the customer search
     * screen. Otherwise each FileObj becomes an ImageInput named by its upload name with its
     * bitmap in base64. The set is serialized, and the list and wrapper element tags are stripped
     * so the entries sit directly in the body of request 13. Any exception goes to the search
     * screen.
     */
    private void uploadFileMultiAfterRegister() {
        try {
                if (mListFileObj == null || mListFileObj.isEmpty()) {
                    if(progress!=null && progress.isShowing()){
                        progress.dismiss();
                    }
                    createAlertDialogFix(act, getString(R.string.uploadComplete), getString(R.string.dk_sussce)).show();
                } else {
                    UploadImageInput uploadImageInput = new UploadImageInput();
                    ArrayList<ImageInput> lstImage = new ArrayList<>();
                    for (FileObj fileObj : mListFileObj) {
                        ImageInput imageInput = new ImageInput();
                        imageInput.setImageName(fileObj.getName());
                        imageInput.setImage(convertImageToBase64(fileObj));
                        lstImage.add(imageInput);
                    }
                    uploadImageInput.setLstImageInput(lstImage);
                    uploadImageInput.setAccount(account);
                    uploadImageInput.setSubId(reqId);
                    uploadImageInput.setUserLogin(MainActivity.shopCode);
                    String args = RequestGatewayWS.parseObjectToXML(uploadImageInput);
                    args = args.replace("<lstImageInput>", "").replace("</lstImageInput>", "").replace("<uploadImageInput>", "").replace("</uploadImageInput>", "");
                    new CallWSAsynTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "13", args);
                }
        } catch (Exception e) {
            if(progress!=null && progress.isShowing()){
                progress.dismiss();
            }
            ReplaceFragment.replaceFragmentToSearchCustomInforFragment(act, true);
            e.printStackTrace();
        }

    }

    /**
     * Writes each FileObj's file into a new zip at filZipPath in 1 KB chunks, naming each entry by
     * the part after the last slash. Any failure, including two files with the same entry name,
     * returns null.
     */
    public File zipFileImage(List<FileObj> list, String filZipPath) {
        File fileZip = new File(filZipPath);
        try {
            ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(fileZip));
            byte[] buffer = new byte[1024];
            for (int i = 0; i < list.size(); i++) {
                String path = list.get(i).getFile().getPath();
                FileInputStream fin = new FileInputStream(path);
                BufferedInputStream origin = new BufferedInputStream(fin, 1024);
                ZipEntry ze = new ZipEntry(path.substring(path.lastIndexOf("/") + 1));
                zout.putNextEntry(ze);
                int count;
                while ((count = origin.read(buffer, 0, 1024)) != -1) {
                    zout.write(buffer, 0, count);
                }
                origin.close();
            }
            zout.close();
            return fileZip;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Fills the field as dd/MM/yyyy with zero padding; the picker's month is zero-based, so 1 is
     * added. Example: day 5 and month index 2 give 05/03/ followed by the year. The picker opens
     * on today.
     */
    public void showDatePickerDialog(final EditText ed) {
        DatePickerDialog.OnDateSetListener fromDateDListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                ed.setText((dayOfMonth < 10 ? "0" + Integer.toString(dayOfMonth) : dayOfMonth) + "/" + (monthOfYear + 1 < 10 ? "0" + Integer.toString(monthOfYear + 1) : monthOfYear + 1) + "/" + year);
                Calendar myCalendar = Calendar.getInstance();
                myCalendar.set(year, monthOfYear, dayOfMonth);
            }
        };

        Calendar myCalendar = Calendar.getInstance();

        int day = myCalendar.get(Calendar.DAY_OF_MONTH);
        int month = myCalendar.get(Calendar.MONTH);
        int year = myCalendar.get(Calendar.YEAR);

        DatePickerDialog datePicker = new DatePickerDialog(act, fromDateDListener, year, month, day);
        datePicker.setTitle(act.getResources().getString(R.string.chon_ngay));
        datePicker.show();
    }


    /**
     * Offers capture as item 0 and gallery as item 1, and closes the dialog after either choice.
     */
    public void dialogUploadImage() {
        final CharSequence[] item = {getString(R.string.new_upload), getString(R.string.browser)};
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle(getString(R.string.choose_type_upload));
        builder.setItems(item, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        takeCapture();
                        break;
                    case 1:
                        selectFromGallery();

                        break;

                    default:
                        break;
                }
                alert.dismiss();
            }
        });
        alert = builder.create();
        alert.show();
    }

    /**
     * Opens a gallery chooser whose result returns with request code 1010; a failure to launch is
     * ignored.
     */
    public void selectFromGallery() {
        try {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            galleryIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), 1010);
        } catch (Exception e) {
        }
    }


    /**
     * Takes a full-size photo into a temp file in the public Pictures folder, named from the
     * slot's code and the current time. The path is kept in pathCapture and the result returns
     * with request code 1. mkdirs also returns false when the folder already exists, so the log
     * line alone does not mean failure.
     */
    private void takeCapture() {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            String path = "staff01_" + mListIdSpinner.get(mIdImageClick) + "-" + System.currentTimeMillis();
            pathCapture = null;
            try {

                File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                boolean success = storageDir.mkdirs();
                if (!success) {
                    Log.i("Log", "Can't  not directory");
                }

                File outFile = File.createTempFile(path, ".jpg", storageDir);
                if (outFile != null) {
                    pathCapture = outFile.getAbsolutePath();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 1);
                }

            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
        }
    }


    /**
     * insert Action bar
     */
    private void changeActionBar() {
        // Sets the title and makes back set result 1 when signing has succeeded, judged by the
        // activation button being visible, otherwise 0, before leaving.
        ActionBar actionBar = getActivity().getActionBar();
        View customView = actionBar.getCustomView();
        TextView txtNameActionbar = customView.findViewById(R.id.txtNameActionbar);
        txtNameActionbar.setText(getResources().getString(R.string.createContractButton));
        LinearLayout lnBack = customView.findViewById(R.id.relaBackHome);
        lnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (view.findViewById(R.id.viewButtActiveSubscriber).getVisibility() == View.VISIBLE) {
                    act.setResult(1);
                } else {
                    act.setResult(0);
                }

                act.onBackPressed();
            }
        });
    }

    /**
     * Handles the photo results. A camera shot with CAMERA_REQUEST goes to cropping. A crop result
     * is decoded into a thumbnail that either replaces the entry at indexListImageReplace or is
     * appended with a type-and-time name; the file's folder is then rescanned and the file is
     * passed to compressImage. Request codes 1 (takeCapture) and 1010 (gallery) go straight to
     * compressImage. Results other than OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {

                try {
                    performCrop(pathImageLocal.getAbsolutePath());


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Uri resultUri = result.getUri();
                        InputStream in = getActivity().getContentResolver().openInputStream(resultUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        String imgBase64 = encodeImage(bitmap);
                        // When replacing, the first FileObj of the same type is dropped, because
                        // compressImage adds a fresh one through bitmap2File.
                        if (indexListImageReplace >= 0) {
                            listImageTakePhoto.get(indexListImageReplace).imageBase64 = imgBase64;
                            for (int i = 0; i < mListFileObj.size(); i++) {
                                if (mListFileObj.get(i).getCodeSpinner().equals(currentTypeImageSelect)) {
                                    mListFileObj.remove(i);
                                    break;
                                }
                            }
                        } else {
                            listImageTakePhoto.add(new ImageTakePhoto(imgBase64, currentTypeImageSelect + System.currentTimeMillis() + ".jpg", currentTypeImageSelect, "", ""));
                        }
                        mAdapterImageTake.notifyDataSetChanged();


                        // getPath can return null; the substring then throws, which skips the scan
                        // and compressImage.
                        String imagePath = getPath(resultUri, act);
                        String imageDir = imagePath.substring(0, imagePath.lastIndexOf("/"));
                        // Scans the containing folder with the JPEG MIME type so the media store
                        // sees the file.
                        MediaScannerConnection.scanFile(act, new String[]{ imageDir }, new String[]{"image/jpeg"}, null);
                        Log.i("Log path", "-----------------------ImgPath: " + imagePath);

                        compressImage(imagePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    DebugLog.d(result.getError().getMessage());
                }
            }
        }

        if(resultCode == Activity.RESULT_OK) {
            Uri filePath = null;
            if (requestCode == 1) {
                try {
                    if (pathCapture != null) {
                        Log.i("Log path", "-----------------------ImgPath: " + pathCapture);
                        compressImage(pathCapture);
                    }
                } catch (Exception ex) {
                }
            } else if (requestCode == 1010) {
                try {
                    if (data != null) {
                        filePath = data.getData();
                    }
                    String imagePath = getPath(filePath, act);
                    String imageDir = imagePath.substring(0, imagePath.lastIndexOf("/"));
                    MediaScannerConnection.scanFile(act, new String[]{ imageDir }, new String[]{"image/jpeg"}, null);
                    Log.i("Log path", "-----------------------ImgPath: " + imagePath);
                    compressImage(imagePath);
                }catch (Exception e){

                }

            }
        }

    }

    /**
     * Resolves a URI to a file path through PathUtils; any failure gives null.
     */
    public String getPath(Uri uri, Activity activity) {
        String filepath = null;
        try {
            filepath =  PathUtils.getPath(activity, uri);
        }catch (Exception e){
            e.printStackTrace();
        }

        return filepath;
    }

    /**
     * Shrinks an image to fit within 420 wide by 612 high while keeping its shape, and fixes EXIF
     * rotation. It then shows the result on the clicked slot and saves it through bitmap2File,
     * which records the FileObj for upload. Errors are only logged, so a failure adds no file.
     */
    private void compressImage(String imgPath) {
        try {
            Bitmap scaledBitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
			/*
			 * by setting this field as true, the actual bitmap pixels are not
			 * loaded in the memory. Just the bounds are loaded. If you try the
			 * use the bitmap here, you will get null.
			 */
            options.inJustDecodeBounds = true;
            Bitmap bmp = BitmapFactory.decodeFile(imgPath, options);

            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;
			/*
			 * max Height and width values of the compressed image is taken as
			 * 612x420
			 */

            float maxHeight = 612.0f;
            float maxWidth = 420.0f;
            // Example: a photo 3000 wide and 4000 high has ratio 0.75, above 420/612≈0.686, so
            // width binds. The scale 420/3000=0.14 gives 420 by 560. A taller photo with a ratio
            // below 0.686 is bound by height and ends 612 high.
            float imgRatio = (float) actualWidth / actualHeight;
            float maxRatio = maxWidth / maxHeight;

			/*
			 * width and height values are set maintaining the aspect ratio of
			 * the image
			 */

            if (actualHeight > maxHeight || actualWidth > maxWidth) {
                if (imgRatio < maxRatio) {
                    imgRatio = maxHeight / actualHeight;
                    actualWidth = (int) (imgRatio * actualWidth);
                    actualHeight = (int) maxHeight;
                } else if (imgRatio > maxRatio) {
                    imgRatio = maxWidth / actualWidth;
                    actualHeight = (int) (imgRatio * actualHeight);
                    actualWidth = (int) maxWidth;
                } else {
                    actualHeight = (int) maxHeight;
                    actualWidth = (int) maxWidth;

                }
            }

			/*
			 * setting inSampleSize value allows to load a scaled down version of
			 * the original image
			 */

            options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

			/*
			 * inJustDecodeBounds set to false to load the actual bitmap
			 */
            options.inJustDecodeBounds = false;

			/*
			 * this options allow android to claim the bitmap memory if it runs
			 * low on memory
			 */
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[16 * 1024];

            try {
                // load the bitmap from its path
                bmp = BitmapFactory.decodeFile(imgPath, options);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }
            try {
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }

            // After the full decode, outWidth and outHeight hold the downsampled size, so these
            // ratios map the decoded bitmap onto the target. The matrix scales about the centre
            // and the bitmap is drawn centred, filling the target canvas.
            float ratioX = actualWidth / (float) options.outWidth;
            float ratioY = actualHeight / (float) options.outHeight;
            float middleX = actualWidth / 2.0f;
            float middleY = actualHeight / 2.0f;

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));


			/*
			 * check the rotation of the image and display it properly
			 */


            ExifInterface exif;
            try {
                exif = new ExifInterface(imgPath);

                // Only the 90, 180 and 270 degree tags rotate. Any other value, including
                // undefined, keeps an identity matrix, and createBitmap then returns the image
                // unrotated.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                Log.d("EXIF", "Exif: " + orientation);
                Matrix matrix = new Matrix();
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.postRotate(90);
                    Log.d("EXIF", "Exif: " + orientation);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.postRotate(180);
                    Log.d("EXIF", "Exif: " + orientation);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.postRotate(270);
                    Log.d("EXIF", "Exif: " + orientation);
                }
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
                if (scaledBitmap != null) {
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), scaledBitmap);

                    // Paints the result onto the ImageView at mIdImageClick, if that index exists
                    // in mListIv.
                    for (int i = 0; i < mListIv.size(); i++) {
                        if (mIdImageClick == i)
                            mListIv.get(i).setBackground(drawable);
                    }
                    // Writing the file also appends the FileObj that uploadFileMultiAfterRegister
                    // later sends.
                    File pathFile = bitmap2File(scaledBitmap);

                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the decode sample factor. It takes the smaller of the rounded height and width ratios
     * when the source exceeds the target, then raises it until the decoded pixel count is at most
     * twice the target's. Example: a 3000 by 4000 source with a 420 by 560 target gives
     * round(7.14)=7 for both ratios; 12,000,000/49≈244,898 is under the cap of 470,400, so 7 is
     * returned. A source within the target returns 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int oHeight = options.outHeight;
        final int oWidth = options.outWidth;
        int inSampleSize = 1;

        if (oHeight > reqHeight || oWidth > reqWidth) {
            final int heightRatio = Math.round((float) oHeight / (float) reqHeight);
            final int widthRatio = Math.round((float) oWidth / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        final float totalPixels = oWidth * oHeight;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Saves the bitmap as a full-quality JPEG named type-millis.jpg in a fixed folder under
     * external storage, creating the folder if needed. It then appends a FileObj whose upload name
     * is day_month_year, millis and type. A failed write is only logged, and the FileObj is still
     * added.
     */
    private File bitmap2File(Bitmap bmp) {
        File pathFileFolder = new File(Environment.getExternalStorageDirectory() + "/VTC_UploadImage");
        if (!pathFileFolder.exists()) {
            pathFileFolder.mkdir();
        }
        String pathFile = "" + pathFileFolder + "/" + currentTypeImageSelect + "-" + System.currentTimeMillis() + ".jpg";
        File fileImage = new File(pathFile);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bitmapdata = bos.toByteArray();
        try {
            fileImage.createNewFile();
            FileOutputStream fos = new FileOutputStream(fileImage);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String fileNameSave = format.format(new Date()) + "_" + System.currentTimeMillis() + "_" + currentTypeImageSelect + ".jpg";
        FileObj fileObj = new FileObj(currentTypeImageSelect, fileImage, pathFile, fileNameSave, bmp);
        mListFileObj.add(fileObj);

        return fileImage;
    }

    /**
     * Builds a non-cancellable dialog with one button; OK closes it and returns to the customer
     * search screen. Returns null if building fails.
     */
    private Dialog createAlertDialogFix(Activity actitvity, String content, String title) {
        try {
            final Dialog dialog = new Dialog(actitvity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_dialog);

            TextView tvTilte = (TextView) dialog.findViewById(R.id.tvDialogTitle);
            tvTilte.setText(title);

            TextView tvContent = (TextView) dialog.findViewById(R.id.tvDialogContent);
            tvContent.setText(content);

            Button btnLeft = (Button) dialog.findViewById(R.id.btnLeft);
            btnLeft.setText(actitvity.getString(R.string.ok));
            (dialog.findViewById(R.id.btnRight)).setVisibility(View.GONE);
            (dialog.findViewById(R.id.btnView)).setVisibility(View.GONE);
            dialog.setCancelable(false);

            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ReplaceFragment.replaceFragmentToSearchCustomInforFragment(actitvity,true);
                }
            });

            return dialog;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Goes on to takePhoto only when the first requested permission, the camera in both sets, was
     * granted; the others are not checked here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    takePhoto();

                }

            }
        }
    }
}
