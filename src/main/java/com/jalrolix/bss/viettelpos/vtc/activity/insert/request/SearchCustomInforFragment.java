/*
 * Lets the user search for an existing customer or register a new one, then passes that customer
 * to the next step of a request or survey flow. onCreateView builds the search screen and two
 * reusable dialogs: a read-only detail dialog (dialog) that fillDataToForm fills, and an entry
 * form (dialogInp) that readDataFromForm reads and checks. All gateway traffic goes through
 * CallWSAsynTask. Its first string parameter picks the operation in doInBackground, and the same
 * number, carried in the returned result, tells onPostExecute which spinner, dialog or navigation
 * step to update. Shared fields such as province, district, precinct, cusSelect and the image
 * lists connect the listeners, the camera and crop results, the upload and the final navigation.
 * Location comes from LocationManager listeners that are started from onCreateView and onResume
 * and removed in onPause.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.shawnlin.numberpicker.NumberPicker;
import com.theartofdev.edmodo.cropper.CropImage;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.data.model.SearchCustomInfoItems;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.SearchCustomInfoAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ChangeDeploymentAddressCustomerAcc;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.CustomType;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Customer;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Debit;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.District;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.HomeNo;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.IdType;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Precinct;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Province;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.StreetName;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.image2;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.lstImage;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.ReceiverRequestFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerAdapter;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SurveyChooseFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.mkc.res.Return;
import com.jalrolix.bss.viettelpos.vtc.utils.DebugLog;
import com.jalrolix.bss.viettelpos.vtc.utils.LogUtil;
import com.jalrolix.bss.viettelpos.vtc.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnDateSetListener so onDateSet can write a picked date into the entry form's birth
 * date field. It also implements the Google API connection callbacks, all of which are empty here.
 * The client is only built in onCreate, connected in onResume and disconnected in onPause, so
 * nothing in this class depends on those callbacks firing.
 */
public class SearchCustomInforFragment extends Fragment
        implements DatePickerDialog.OnDateSetListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code that startLocationManager uses when it asks for coarse location.
     * onRequestPermissionsResult reacts only to this code, and reruns location setup when the
     * first result in the answer is a grant.
     */
    public static final int MY_PERMISSIONS_LOCATION = 2;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1234;
    /**
     * Recycler adapter for the cropped photos shown in dialogInp. A new one is created on every
     * crop result. clearData notifies it only when it exists, because it stays null until the
     * first photo has been cropped.
     */
    SearchCustomInfoAdapter mAdapter;
    /**
     * URIs of the cropped photos, one entry per crop result. The recycler adapter shows them, and
     * clearData empties this list together with the encoded images.
     */
    ArrayList<SearchCustomInfoItems> list = new ArrayList<SearchCustomInfoItems>();
    CustomAdapter customAdapteradapter;
    private View view;
    private SpinnerAdapter adapter;
    private String address;
    private Spinner sex, sp_province, sp_district, sp_precinct, sp_street_name, sp_home_no;
    private EditText edit_customerName, edit_contact, edtHomeNo, edtStreetName, edtBorey;
    /**
     * Customers from the last search. The search button clears it before each request, and case 1
     * replaces it with the parsed answer. The result list's click handler indexes into this field,
     * so it has to be the same list that fillListviewResult was given.
     */
    private ArrayList<Customer> lstCusInfor;
    private ArrayList<SpinnerObject> lstSpinSexType, lstSpinCusType, lstSpinIdType;
    private ArrayList<CustomType> lstCusType;
    private ArrayList<IdType> lstIdType;
    /**
     * Maps a type code to its display name. hmCusType is built by cases 2 and 14, or taken from
     * MainActivity's cache, and fillDataToForm uses it to show a found customer's type. hmIdType
     * is rebuilt by cases 3 and 11.
     */
    private HashMap<String, String> hmCusType, hmIdType;
    /**
     * dialog shows a found customer read-only, and dialogInp is the entry form for a new customer.
     * Each is built once per onCreateView and then reused, so its views keep their listeners, and
     * some of their text, from one showing to the next.
     */
    private Dialog dialog, dialogInp;
    private Activity act;
    /**
     * The customer the next step works on. It is set when a search result is opened, or just
     * before the entry form is uploaded. It is read by the detail dialog's insert button and by
     * cases 4, 10, 11 and 13.
     */
    private Customer cusSelect;
    /**
     * Selected address codes. The spinner listeners set them and reset the lower levels to -1,
     * which fillFullAddress treats as not chosen. fillDataToForm loads them from a found customer
     * so that cases 8 and 9 can match against them.
     */
    private String province, district, precinct;
    /**
     * These start as empty strings so that fillFullAddress can trim them even before anything has
     * been typed.
     */
    private String homeNo = "", borey = "";
    private String streetName = "";
    private DatePickerDialog pic;
    private List<ChangeDeploymentAddressCustomerAcc> changeDeploymentAddressCustomerAccList;
    /**
     * True when the fragment was opened with IS_FROM_CHANGE_DEPLOYMENT_ADDRESS. In that case the
     * detail dialog's insert button lists the customer's accounts (operation 13) instead of
     * checking debit (operation 10).
     */
    private boolean isFromChangeDeploymentAddress = false;

    ArrayList<image2> mylist = new ArrayList<image2>();
    /**
     * Paper number from the last search. It is passed on to ReceiverRequestFragment after a
     * customer has been chosen or created.
     */
    String strPaper = "";

    private String customerLat;
    private String customerLng;
    private String custId;

    private static final String STATE_RESOLVING_ERROR = "resolving_error";
    Location myLocation;

    /**
     * isInitLocation marks that location setup has run at least once. canGetLocation records
     * whether a GPS or network provider was enabled during the last setup, and onCreateView shows
     * the settings alert while it is false.
     */
    boolean isInitLocation = false;
    LocationManager locationManager;
    LocationListener locationListener;
    boolean canGetLocation = false;

    private boolean checkFullAddress;

    /**
     * Selection listeners for the dialogInp spinners. They are created in onCreateView and
     * attached to their spinners later in the same method.
     */
    private AdapterView.OnItemSelectedListener streetNameListen, homeNoListen, provinceListen, districtListen,
            precinctListen;

    /**
     * Shows the picked date as day / month / year. DatePicker months run from 0 to 11, which is
     * why 1 is added to the month.
     */
    private DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker datePicker, int i, int i1, int i2) {
            Toast.makeText(getActivity(),
                    "picked date is " + datePicker.getDayOfMonth() + " / " + (datePicker.getMonth() + 1) + " / "
                            + datePicker.getYear(),
                    Toast.LENGTH_SHORT).show();
        }
    };

    private static final int CAMERA_REQUEST = 1888;
    private static final String PICTURE_2_NAME = "take_pictureSearchInfo.jpg";
    /**
     * File the camera writes into. takePhoto keeps it here because the camera's result intent
     * carries no path, and onActivityResult reads it back to start cropping.
     */
    private File pathImageLocal;
    /**
     * Name under the public pictures folder that deletePhoto and getImagePath work on.
     * createImageFile replaces it with a name that starts with a timestamp.
     */
    private String fileName = PICTURE_2_NAME;

    /**
     * Date parts as strings for the NumberPicker dialogs. The value listeners set them without
     * padding, and the submit buttons pad day and month before building the text.
     */
    String day_dialog, month_dialog, year_dialog;
    Uri resultUri;
    String time;
    /**
     * Base64 JPEG of every cropped photo, in the order the photos were taken. The upload sends
     * only the last two entries.
     */
    ArrayList<image2> listImg = new ArrayList<image2>();
    /**
     * The two images chosen for one upload. The insert button replaces this list before each
     * attempt.
     */
    ArrayList<image2> arrayImage = new ArrayList<image2>();
    String im = "";
    /**
     * Built in onCreate, connected in onResume and disconnected in onPause. No location data is
     * read from it in this class.
     */
    private GoogleApiClient mGoogleApiClient;
    private boolean mResolvingError;
    private DatePickerDialog.OnDateSetListener mDataSetListener;
    private String nowDate;
    private String birthDate;
    /**
     * checkInsertReq decides where the flow goes once a customer is chosen. With true it goes to
     * ReceiverRequestFragment, which receives the service, measurement, route and infrastructure
     * values below. With false it goes to SurveyChooseFragment.
     */
    private boolean checkInsertReq;
    private SpinnerObject serviceObj;
    private Return mkcObj;
    private List<LatLng> listLatLng;
    private float cableLength;
    private Long capacity;
    private SpinnerObject infraObj;

    /**
     * Stores the request context. Most of these values are only forwarded to
     * ReceiverRequestFragment, while checkInsertReq also sets the label of the detail dialog's
     * insert button.
     */
    public SearchCustomInforFragment(boolean checkInsertReq, SpinnerObject serviceObj, Return mkcObj,
            List<LatLng> listLatLng, float cableLength, Long capacity, SpinnerObject infraObj) {
        super();
        this.checkInsertReq = checkInsertReq;
        this.serviceObj = serviceObj;
        this.mkcObj = mkcObj;
        this.listLatLng = listLatLng;
        this.cableLength = cableLength;
        this.capacity = capacity;
        this.infraObj = infraObj;
    }

    /**
     * Starts the camera and tells it to write into a new external file. Nothing starts when no
     * camera app can handle the intent or no file could be created. Any exception is only logged,
     * so the user sees no error.
     */
    private void takePhoto() {
        try {
            pathImageLocal = Util.createImageFileExternal();
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (cameraIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                if (pathImageLocal != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(act, "com.jalrolix.bss.viettelpos.vtc", pathImageLocal));
                        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pathImageLocal));
                    }
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                }
            }
        } catch (Exception ex) {
            DebugLog.d(ex.getMessage());
        }
    }

    /**
     * Deletes the picture named by fileName in the public pictures folder when it exists. Failures
     * are only logged.
     */
    private void deletePhoto() {
        try {
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File filePicture = new File(path, fileName);
            if (filePicture.exists()) {
                filePicture.delete();
            }
        } catch (Exception ex) {
            DebugLog.d(ex.getMessage());
        }
    }

    /**
     * Builds a name by putting the current time in milliseconds in front of the fixed picture
     * name; a time of 1234 gives 1234take_pictureSearchInfo.jpg. The name is stored in fileName,
     * so getImagePath and deletePhoto then refer to the same file. Returns null only when building
     * the path throws.
     */
    private File createImageFile() {
        File filePicture = null;
        try {
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            fileName = (new Date()).getTime() + PICTURE_2_NAME;
            filePicture = new File(path, fileName);
        } catch (Exception ex) {
            DebugLog.d(ex.getMessage());
        }
        return filePicture;
    }

    /**
     * Absolute path of fileName inside the public pictures folder. Returns null when that file
     * does not exist, or when building the path throws.
     */
    private String getImagePath() {
        String imagePath = null;
        try {
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File filePicture = new File(path, fileName);
            if (filePicture.exists()) {
                imagePath = filePicture.getAbsolutePath();
            }
        } catch (Exception ex) {
            DebugLog.d(ex.getMessage());
        }

        return imagePath;
    }

    /**
     * Opens the crop screen for a local file path, turning the path into a file: URI. Nothing
     * happens when the file is missing. The cropped result comes back to onActivityResult under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void performCrop(String picUri) {
        try {
            File file = new File(picUri);
            if (file.exists()) {
                Uri picUriCrop = Uri.parse("file:" + picUri);
                Intent intent = CropImage.activity(picUriCrop).getIntent(getActivity());
                startActivityForResult(intent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        } catch (Exception e) {
            DebugLog.d(e.getMessage());
        }

    }

    /**
     * Returns true only when every listed permission is granted. A null context or a null array
     * skips the check and also returns true, and so does an empty array.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Handles the two-step photo flow. The camera result leads to cropping, and the crop result
     * becomes one more Base64 image in listImg plus one more URI in the recycler list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        // A cancelled camera or crop screen ends here, so nothing is added to the image lists.
        if (resultCode != activity.RESULT_OK) {
            return;
        }
        // Camera step. The photo is already in pathImageLocal, so it goes straight to cropping,
        // and the data intent is not read.
        if (requestCode == CAMERA_REQUEST) {
            try {
                String imagePath = pathImageLocal.getAbsolutePath();
                performCrop(imagePath);
            } catch (Exception ex) {
                DebugLog.d(ex.getMessage());
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            activity = getActivity();
            if (resultCode == activity.RESULT_OK) {
                try {

                    // The cropped image is decoded from its content URI and re-encoded as Base64
                    // by encodeImage. It is stored under a name that ends in the current
                    // millisecond, so two photos get different names unless they are taken in the
                    // same millisecond.
                    resultUri = result.getUri();
                    InputStream image_stream = null;
                    image_stream = activity.getContentResolver().openInputStream(resultUri);
                    Bitmap bitmap = BitmapFactory.decodeStream(image_stream);
                    image_stream.close();

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                    im = encodeImage(bitmap);
                    image2 i = new image2();
                    i.setImage(im);
                    i.setImageName("ImageSearchCustomInfo" + System.currentTimeMillis());
                    listImg.add(i);

                    Log.d("lol", "values: " + im);

                    // The recycler is set up again on every crop, with a fresh adapter over the
                    // whole URI list, so it always shows every photo taken since the last
                    // clearData.
                    RecyclerView recyclerView = (RecyclerView) dialogInp.findViewById(R.id.recyclerImgSearchInfo);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    mAdapter = new SearchCustomInfoAdapter(getActivity(), resultUri);
                    recyclerView.setAdapter(mAdapter);
                    SearchCustomInfoItems item = new SearchCustomInfoItems(resultUri);
                    list.add(item);
                    mAdapter.setData(list);
                    LinearLayout l = (LinearLayout) dialogInp.findViewById(R.id.linearTakePhoto);
                    // Removing a photo from the recycler drops the encoded image at the same
                    // position in listImg. The bounds check ignores positions that listImg does
                    // not hold.
                    mAdapter.setOnItemsClickListener(new SearchCustomInfoAdapter.ClickListener() {
                        @Override
                        public void onItemsRemoveClick(int position) {
                            if (position >= 0 && position < listImg.size()) {
                                listImg.remove(position);
                            }
                        }
                    });
                    l.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    DebugLog.d(ex.getMessage());
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                DebugLog.d(error.getMessage());
            }
        }
    }

    /**
     * Compresses at JPEG quality 100 and encodes with Base64.DEFAULT, which breaks the output into
     * lines. The resulting string is what the upload XML carries for each image.
     */
    private String encodeImage(Bitmap bitmap) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] imageByteArray = byteArrayOutputStream.toByteArray();

        return Base64.encodeToString(imageByteArray, Base64.DEFAULT);
    }

    /**
     * Resets all photo state: the upload pair, the encoded images and the URIs shown in the
     * recycler. It runs when either dialog is closed and after a successful move to the survey
     * screen.
     */
    public void clearData() {
        arrayImage.clear();
        listImg.clear();
        list.clear();
        if (mAdapter!=null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the Google API client before onResume connects it. Restores mResolvingError from the
     * saved state, and uses false when there is no saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildGoogleApiClient();

        mResolvingError = savedInstanceState != null
                && savedInstanceState.getBoolean(STATE_RESOLVING_ERROR, false);
    }

    /**
     * Activity received in onAttach. takePhoto uses its package manager to check that a camera app
     * can handle the intent.
     */
    protected Activity mActivity;

    /**
     * Reads IS_FROM_CHANGE_DEPLOYMENT_ADDRESS from the arguments, keeping false when there are no
     * arguments. The detail dialog's insert button reads the same argument again right before it
     * branches.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            isFromChangeDeploymentAddress = getArguments().getBoolean("IS_FROM_CHANGE_DEPLOYMENT_ADDRESS", false);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Builds the search screen and both dialogs each time the view is created, then starts the
     * lookups that fill the spinners. Customer types and provinces come from MainActivity's cache
     * when it is filled, and otherwise from operations 2 and 5. Streets and home numbers
     * (operations 15 and 16) are always fetched.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.search_custom_infor_layout, container, false);
        act = getActivity();
        checkFullAddress = false;
        changeActionBar();
        // This batch is requested with code 1, which this fragment's onRequestPermissionsResult
        // does not act on. Location setup instead depends on the separate request that
        // startLocationManager makes.
        String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_SMS, Manifest.permission.CAMERA};
        if (!hasPermissions(getActivity(), PERMISSIONS)) {
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 1);
        }
        startLocationManager();

        // When coarse location is not yet granted, startLocationManager leaves canGetLocation
        // false, so the GPS settings alert also shows in that case.
        if (!canGetLocation) {
            showAlertSettingGPS();
        }

        edit_customerName = (EditText) view.findViewById(R.id.edit_customerName);
        edit_contact = (EditText) view.findViewById(R.id.edit_contact);
        lstCusInfor = new ArrayList<Customer>();
        ListView lv_result = (ListView) view.findViewById(R.id.search_custom_lv_result);
        // Opens the read-only dialog for the tapped customer and then hides that dialog's photo
        // row. The hiding comes after showCustomInforDialog, so it applies to the dialog that is
        // already showing.
        lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCustomInforDialog(lstCusInfor.get(position));
                LinearLayout l = (LinearLayout) dialog.findViewById(R.id.linearTakePhoto);
                l.setVisibility(View.GONE);

            }
        });
        // Today as dd/MM/yyyy, with day and month padded to two digits. Calendar months start at
        // 0, so a month index of 2 with day 5 gives 05/03/ followed by the year. This becomes the
        // default issue date in the entry form.
        int day, month, year;
        Calendar c = Calendar.getInstance();
        day = c.get(Calendar.DATE);
        month = c.get(Calendar.MONTH);
        year = c.get(Calendar.YEAR);
        nowDate = (day < 10 ? "0" + Integer.toString(day) : day) + "/"
                + ((month + 1) < 10 ? "0" + Integer.toString((month + 1)) : (month + 1)) + "/" + year;

        // Same day and month as today, but with the year fixed at 1990.
        day = c.get(Calendar.DATE);
        month = c.get(Calendar.MONTH);
        year = 1990;

        birthDate = (day < 10 ? "0" + Integer.toString(day) : day) + "/"
                + ((month + 1) < 10 ? "0" + Integer.toString((month + 1)) : (month + 1)) + "/" + year;

        Button buttSearchCustomInfor = (Button) view.findViewById(R.id.buttSearchCustomInfor);
        // validate requires at least one of the four search fields. Operation 1 sends the paper
        // field as idNo, and sends the ISDN field both as isdn and as account.
        buttSearchCustomInfor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    lstCusInfor.clear();
                    String isdn = ((EditText) view.findViewById(R.id.search_custom_edt_isdn_acc)).getText().toString();
                    strPaper = ((EditText) view.findViewById(R.id.search_custom_edt_paper)).getText().toString();
                    new CallWSAsynTask()
                            .execute("1", strPaper, isdn, isdn,
                                    edit_customerName.getText().toString(), edit_contact.getText().toString());

                } else {
                    CommonActivity.createAlertDialog(act,
                            getResources().getString(R.string.errorSearchCustomInputEmpty),
                            getResources().getString(R.string.app_name)).show();
                }

            }
        });
        // Reads the province code from the tag on the selected row's text view, and ignores a null
        // view. Choosing -1 empties both lower spinners, while any other code fetches its
        // districts with operation 6. In both cases district and precinct go back to -1, so the
        // composed address stays blank until a full path is picked again.
        provinceListen = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    province = view.findViewById(R.id.tv_spin_item).getTag().toString();
                    if (province.equals("-1")) {
                        fillSpinner(sp_district, new ArrayList<SpinnerObject>());
                        fillSpinner(sp_precinct, new ArrayList<SpinnerObject>());
                    } else {
                        new CallWSAsynTask().execute("6", province);
                    }
                    district = "-1";
                    precinct = "-1";
                    fillFullAddress();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        // Same pattern one level down. Choosing -1 empties the precinct spinner, and any other
        // code fetches the precincts for the current province and district with operation 7.
        // Either way the precinct is reset to -1.
        districtListen = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    district = view.findViewById(R.id.tv_spin_item).getTag().toString();
                    if (district.equals("-1")) {
                        fillSpinner(sp_precinct, new ArrayList<SpinnerObject>());
                    } else {
                        new CallWSAsynTask().execute("7", province, district);
                    }
                    precinct = "-1";
                    fillFullAddress();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        // Stores the chosen precinct code and rebuilds the composed address. A -1 tag keeps the
        // address blank.
        precinctListen = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    precinct = view.findViewById(R.id.tv_spin_item).getTag().toString();
                    fillFullAddress();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        // Read-only detail dialog. fillDataToForm fills its fields and removes their key
        // listeners, and cases 8, 9, 11 and 12 complete it when their answers arrive.
        dialog = new Dialog(act);
        dialog.setTitle(R.string.app_name);
        dialog.setContentView(R.layout.custom_infor_detail_layout_image);

        Button buttCusInforDetailClose = (Button) dialog.findViewById(R.id.buttCusInforDetailClose);
        // Closing the detail dialog also clears all photo state, because both dialogs share the
        // image lists.
        buttCusInforDetailClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearData();
                dialog.dismiss();
            }
        });

        Button buttCusInforDetailInsert = (Button) dialog.findViewById(R.id.buttCusInforDetailInsert);
        // The same button moves the flow forward in both modes. Only its label shows whether a
        // request or a survey comes next.
        if (checkInsertReq) {
            buttCusInforDetailInsert.setText(R.string.butt_CreateRequest);
        } else {
            buttCusInforDetailInsert.setText(R.string.butt_surveyChooseSurvey);
        }
        // Dismisses the detail dialog and continues with cusSelect. In the
        // change-deployment-address flow, operation 13 lists the customer's accounts. Otherwise,
        // operation 10 checks the customer's debit before navigating.
        buttCusInforDetailInsert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (getArguments() != null) {
                    isFromChangeDeploymentAddress = getArguments().getBoolean("IS_FROM_CHANGE_DEPLOYMENT_ADDRESS", false);
                }
                if (isFromChangeDeploymentAddress) {
                    new CallWSAsynTask().execute("13", cusSelect.getCustId());
                } else {
                    new CallWSAsynTask().execute("10", cusSelect.getCustId());
                }
            }
        });

        // Entry form for a new customer. readDataFromForm checks it, and showCusInforInputDialog
        // resets and shows it.
        dialogInp = new Dialog(act);
        dialogInp.setTitle(R.string.app_name);
        dialogInp.setContentView(R.layout.custom_infor_detail_layout);
        sp_province = (Spinner) dialogInp.findViewById(R.id.custom_spin_detail_province);
        sp_district = (Spinner) dialogInp.findViewById(R.id.custom_spin_detail_district);
        sp_street_name = (Spinner) dialogInp.findViewById(R.id.spinnerStreetName);
        sp_home_no = (Spinner) dialogInp.findViewById(R.id.spinnerHomeNo);
        edtStreetName = (EditText) dialogInp.findViewById(R.id.edtStreetName);
        edtHomeNo = (EditText) dialogInp.findViewById(R.id.edtHomeNo);
        edtBorey = (EditText) dialogInp.findViewById(R.id.edtBorey);
        /////////// fill full address //////////////////////////
        edtStreetName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each address text field copies its text into the matching field and rebuilds the
            // composed address after every edit. The spinner listeners below write through these
            // watchers.
            @Override
            public void afterTextChanged(Editable s) {
                streetName = s.toString();
                fillFullAddress();
            }
        });
        edtHomeNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                homeNo = s.toString();
                fillFullAddress();
            }
        });
        edtBorey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                borey = s.toString();
                fillFullAddress();
            }
        });
        // Copies the chosen street text into edtStreetName. That field's text watcher then stores
        // streetName and rebuilds the address, so typing a street and choosing one end in the same
        // state.
        streetNameListen = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    streetName = ((TextView) view.findViewById(R.id.tv_spin_item)).getText().toString();
                    edtStreetName.setText(streetName);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        // Same as the street listener, but it writes the chosen home number into edtHomeNo, whose
        // watcher updates homeNo and the address.
        homeNoListen = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    homeNo = ((TextView) view.findViewById(R.id.tv_spin_item)).getText().toString();
                    edtHomeNo.setText(homeNo);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
        sp_precinct = (Spinner) dialogInp.findViewById(R.id.custom_spin_detail_precinct);
        sex = (Spinner) dialogInp.findViewById(R.id.customer_by_address_spin_sex);
        final EditText edt_address = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_street);
        Button buttCusInforGetLoc = (Button) dialogInp.findViewById(R.id.buttCusInforGetLoc);
        // Fills the entry form's coordinates from the last known fix. See getCurrentLocation.
        buttCusInforGetLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCurrentLocation();

            }
        });

        // Each entry's code is its position in the customerSex array as a string, so the first
        // entry is 0, the second 1, and so on.
        lstSpinSexType = new ArrayList<SpinnerObject>();
        String[] sexArr = act.getResources().getStringArray(R.array.customerSex);
        for (int i = 0; i < sexArr.length; i++) {
            SpinnerObject spinObj = new SpinnerObject();
            spinObj.setObjCode("" + i);
            spinObj.setObjName(sexArr[i]);
            Log.i("43", sexArr[i]);
            lstSpinSexType.add(spinObj);
        }
        // Listeners are attached only after all of them exist. Android calls onItemSelected once
        // after an adapter is set, so refilling a spinner later also runs its listener for the
        // first row.
        Spinner spinner = (Spinner) dialogInp.findViewById(R.id.spinnerStreetName);
        spinner.setOnItemSelectedListener(streetNameListen);

        spinner = (Spinner) dialogInp.findViewById(R.id.spinnerHomeNo);
        spinner.setOnItemSelectedListener(homeNoListen);

        spinner = (Spinner) dialogInp.findViewById(R.id.custom_spin_detail_province);
        spinner.setOnItemSelectedListener(provinceListen);

        spinner = (Spinner) dialogInp.findViewById(R.id.custom_spin_detail_district);
        spinner.setOnItemSelectedListener(districtListen);

        spinner = (Spinner) dialogInp.findViewById(R.id.custom_spin_detail_precinct);
        spinner.setOnItemSelectedListener(precinctListen);

        spinner = (Spinner) dialogInp.findViewById(R.id.custom_spin_detail_custype);
        // A chosen type other than -1 loads its paper types with operation 3, which case 3 places
        // in the paper type spinner. Choosing -1 empties that spinner. A null view is ignored.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    String cusType = view.findViewById(R.id.tv_spin_item).getTag().toString();
                    if (!cusType.equals("-1")) {
                        new CallWSAsynTask().execute("3", cusType);
                    } else {
                        fillSpinner(dialogInp.findViewById(R.id.custom_spin_detail_paperType),
                                new ArrayList<SpinnerObject>());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Closing the entry form clears all photo state. The typed text stays until
        // showCusInforInputDialog resets the form.
        Button buttCusInforDetailClose1 = (Button) dialogInp.findViewById(R.id.buttCusInforDetailClose);
        buttCusInforDetailClose1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearData();
                dialogInp.dismiss();
            }
        });
        LinearLayout l1 = (LinearLayout) dialogInp.findViewById(R.id.linearTakePhoto);
        // Tapping the photo row starts the camera, and each photo goes through cropping before it
        // joins listImg.
        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();

            }
        });

        Button buttCusInforDetailInsert1 = (Button) dialogInp.findViewById(R.id.buttCusInforDetailInsert);
        // Checks the form, then requires at least two photos. With enough photos, it serializes
        // the customer and the last two images to XML and sends both with operation 4. cusSelect
        // is set before the call so that case 4 can store the new id on it and pass it on.
        buttCusInforDetailInsert1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Button buttCusInforDetailInsert = (Button) dialogInp.findViewById(R.id.buttCusInforDetailInsert);
                // The button is made unclickable only while readDataFromForm runs. Every later
                // path makes it clickable again before returning.
                buttCusInforDetailInsert.setClickable(false);
                Log.i("12", "click false");

                Customer customer = readDataFromForm();

                buttCusInforDetailInsert = (Button) dialogInp.findViewById(R.id.buttCusInforDetailInsert);
                buttCusInforDetailInsert.setClickable(true);
                if (customer != null) {

                    buttCusInforDetailInsert = (Button) dialogInp.findViewById(R.id.buttCusInforDetailInsert);
                    buttCusInforDetailInsert.setClickable(true);
                    arrayImage = new ArrayList<>();
                    // Fewer than two photos ends here with the errorUpdateImage alert, and the
                    // photos already taken are kept for the next attempt.
                    if (listImg.size() < 2) {
                        CommonActivity.createAlertDialog(act,
                                getResources().getString(R.string.errorUpdateImage),
                                getResources().getString(R.string.app_name)).show();

                    } else {
                        // send only the two most recently taken images
                        for (int i = listImg.size() - 2; i < listImg.size(); i++) {

                            // With three photos the loop copies indexes 1 and 2, and with exactly
                            // two photos it copies both.
                            arrayImage.add(listImg.get(i));

                        }
                        lstImage lst = new lstImage(arrayImage);
                        lst.setImage(arrayImage);
                        cusSelect = customer;
                        String objXML = RequestGatewayWS.parseObjectToXML(customer);
                        String objXMLImageCustomer = RequestGatewayWS.parseObjectToXML(lst);
                        // Flattens the serialized wrapper. It first removes the lstImage and
                        // ArrayList wrapper tags, then renames each image2 element to lstImage and
                        // each data element to image. Removing the closing image tag has to happen
                        // before data is renamed, or the newly created closing image tags would be
                        // stripped as well.
                        String objXMLVal = objXMLImageCustomer
                                .replaceAll("<lstImage>", "")
                                .replaceAll("</lstImage>", "")
                                .replaceAll("<image class=\"java.util.ArrayList\">", "")
                                .replaceAll("</image>", "")
                                .replaceAll("<image2>", "<lstImage>")
                                .replaceAll("</image2>", "</lstImage>")
                                .replaceAll("<data>", "<image>")
                                .replaceAll("</data>", "</image>");
                        if (arrayImage.size() < 2) {
                            CommonActivity.createAlertDialog(act,
                                    getResources().getString(R.string.errorUpdateImage),
                                    getResources().getString(R.string.app_name)).show();

                        } else {
                            // The composed address is kept in the address field for
                            // ReceiverRequestFragment. It is an empty string when the field is
                            // missing from the layout.
                            EditText edt = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_address);
                            address = edt != null ? edt.getText().toString().trim() : "";
                            buttCusInforDetailInsert = (Button) dialogInp.findViewById(R.id.buttCusInforDetailInsert);
                            buttCusInforDetailInsert.setClickable(true);
                            if (arrayImage.size() >= 2) {
                                // An empty or null customer XML shows errorAddCustomInforFail, and
                                // no call is made.
                                if (objXML != null && !objXML.isEmpty())  {
                                    buttCusInforDetailInsert = (Button) dialogInp.findViewById(R.id.buttCusInforDetailInsert);
                                    buttCusInforDetailInsert.setClickable(true);
                                    new CallWSAsynTask().execute("4", objXML, objXMLVal);
                                } else {
                                    CommonActivity
                                            .createAlertDialog(act,
                                                    getResources().getString(R.string.errorAddCustomInforFail),
                                                    getResources().getString(R.string.app_name))
                                            .show();
                                }
                            } else {
                                clearData();
                                arrayImage.clear();
                                Log.d("ARRAY_", "value: " + arrayImage);
                                CommonActivity.createAlertDialog(act,
                                        getResources().getString(R.string.validateImage),
                                        getResources().getString(R.string.app_name)).show();
                            }
                        }
                    }
                } else {
                    buttCusInforDetailInsert = (Button) dialogInp.findViewById(R.id.buttCusInforDetailInsert);
                    buttCusInforDetailInsert.setClickable(true);
                }
            }
        });

        // When MainActivity already holds the customer types, lstSpinCusType becomes that same
        // list object. Case 14 later clears and refills it, so the shared cache changes too.
        lstSpinCusType = new ArrayList<SpinnerObject>();
        lstSpinIdType = new ArrayList<SpinnerObject>();
        if (MainActivity.lstCustomType == null || MainActivity.lstCustomType.isEmpty()) {
            new CallWSAsynTask().execute("2");
        } else {
            hmCusType = MainActivity.hmCusType;
            lstSpinCusType = MainActivity.lstCustomType;
        }

        // A cached province list fills the spinner right away. Otherwise, case 5 fills the spinner
        // and stores the list in MainActivity.
        if (MainActivity.lstProvince == null || MainActivity.lstProvince.isEmpty()) {
            new CallWSAsynTask().execute("5");
        } else {
            fillSpinner(sp_province, MainActivity.lstProvince);
        }

        // Streets and home numbers are fetched each time the view is built. Their rows carry only
        // names, which the street and home number listeners copy into the text fields.
        new CallWSAsynTask().execute("15");
        new CallWSAsynTask().execute("16");
        return view;
    }

    /**
     * Builds the composed address only when home number, street, province, district and precinct
     * are all set, and otherwise empties the field. The parts come from the text fields and the
     * selected spinner rows, in this order: Borey, home, street, precinct, district, province,
     * joined by comma and space. For example, Borey A, home 12 and street S give Borey A, 12, S,
     * followed by the three place names. An empty Borey is left out.
     */
    private void fillFullAddress() {
        if (homeNo.trim().isEmpty() || streetName.trim().isEmpty() || province.equals("-1") || district.equals("-1")
                || precinct.equals("-1")) {
            EditText edt_address = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_address);
            edt_address.setText("");
        } else {
            String address = "";
            String borey = ((EditText) dialogInp.findViewById(R.id.edtBorey)).getText().toString();
            if (!borey.trim().isEmpty()) {
                address += "Borey " + borey + ", ";
            }
            String home = ((EditText) dialogInp.findViewById(R.id.edtHomeNo)).getText().toString();
            if (!home.trim().isEmpty()) {
                address += home + ", ";
            }
            String street = ((EditText) dialogInp.findViewById(R.id.edtStreetName)).getText().toString();
            if (!street.trim().isEmpty()) {
                address += street + ", ";
            }
            address += ((TextView) ((Spinner) dialogInp.findViewById(R.id.custom_spin_detail_precinct)).getSelectedView()
                    .findViewById(R.id.tv_spin_item)).getText().toString() + ", ";

            address += ((TextView) ((Spinner) dialogInp.findViewById(R.id.custom_spin_detail_district)).getSelectedView()
                    .findViewById(R.id.tv_spin_item)).getText().toString() + ", ";

            address += ((TextView) ((Spinner) dialogInp.findViewById(R.id.custom_spin_detail_province)).getSelectedView()
                    .findViewById(R.id.tv_spin_item)).getText().toString();
            EditText edt_address = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_address);
            edt_address.setText(address);
        }
    }

    /**
     * Needs ACCESS_COARSE_LOCATION. Without it, the method requests that permission and returns,
     * and onRequestPermissionsResult calls it again once it is granted. Listeners are registered
     * the first time, again if the previous attempt found no provider enabled, and again after
     * onPause removed them.
     */
    private void startLocationManager() {
        // Without the permission, the request is started and this call ends;
        // onRequestPermissionsResult finishes the setup later.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    MY_PERMISSIONS_LOCATION);
        } else if (!isInitLocation || !canGetLocation || locationListener == null) {
            isInitLocation = true;
            locationListener = new LocationListener() {

                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                    LogUtil.d("test",
                            "Location change: " + location.getLatitude() + ", " + location.getLongitude());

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
                // getting GPS status
                boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                // getting network status
                boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                // When neither provider is enabled, no listener is registered, so the next call
                // sets things up again.
                if (!isGPSEnabled && !isNetworkEnabled) {
                    this.canGetLocation = false;
                } else {
                    this.canGetLocation = true;

                    if (isNetworkEnabled) {
                        // Network updates are requested every 3000 ms or after 5 metres of
                        // movement, and the last known network fix fills myLocation at once.
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3 * 1000L, 5,
                                locationListener);
                        Log.d("Network", "Network Enabled");
                        if (locationManager != null) {
                            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (location != null) {
                                myLocation = location;

                            }
                        }
                    }
                    if (isGPSEnabled) {
                        // GPS is registered only when the network step left myLocation null. With
                        // a last known network fix, or an earlier fix still in myLocation, GPS
                        // updates are not requested.
                        if (myLocation == null) {
                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3 * 1000L, 5,
                                    locationListener);
                            Log.d("GPS", "GPS Enabled");
                            if (locationManager != null) {
                                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                if (location != null) {
                                    myLocation = location;
                                }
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
     * Handles only the location request code. A grant reruns startLocationManager, and a denial
     * leaves location off until the permission exists on a later resume.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Permission Granted
                startLocationManager();

            }
            return;
        }
    }

    /**
     * Offers to open the system location settings. Both buttons just close the alert, and nothing
     * rechecks the providers afterwards.
     */
    private void showAlertSettingGPS() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        alertDialog.setTitle("GPS is settings");

        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");

        alertDialog.setPositiveButton(getResources().getString(R.string.action_settings),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        getActivity().startActivity(intent);
                        dialog.cancel();
                    }
                });

        alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * Registers this fragment for the connection callbacks and adds the location services API.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
    }

    /**
     * Trims the ISDN or account field and the paper field, and writes the trimmed text back so the
     * search sends the same values. Name and contact are checked without trimming, so a name made
     * only of spaces counts as filled.
     */
    private boolean validate() {
        String isdn = ((EditText) view.findViewById(R.id.search_custom_edt_isdn_acc)).getText().toString().trim();
        ((EditText) view.findViewById(R.id.search_custom_edt_isdn_acc)).setText(isdn);
        String paper = ((EditText) view.findViewById(R.id.search_custom_edt_paper)).getText().toString().trim();
        ((EditText) view.findViewById(R.id.search_custom_edt_paper)).setText(paper);
        String customerName = edit_customerName.getText().toString();
        String contact = edit_contact.getText().toString();
        if (isdn.isEmpty() && paper.isEmpty() && customerName.isEmpty() && contact.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Fills the read-only dialog from a found customer. Most fields are copied straight from the
     * object, and their key listeners are removed so they cannot be typed into. Paper type and
     * images arrive later through operations 11 and 12, and district and precinct through
     * operation 8 followed by 9.
     */
    private void fillDataToForm(Customer obj) {

        new CallWSAsynTask().execute("11", obj.getCustomType());
        new CallWSAsynTask().execute("12", obj.getCustId());
        Spinner spin_cusType = (Spinner) dialog.findViewById(R.id.custom_spin_detail_custype);
        ArrayList<SpinnerObject> lstCType = new ArrayList<SpinnerObject>();
        SpinnerObject spinObj = new SpinnerObject();
        // Without hmCusType the type spinner is left empty.
        if (hmCusType != null) {
            spinObj.setObjCode(obj.getCustomType());
            spinObj.setObjName(hmCusType.get(obj.getCustomType()));
            lstCType.add(spinObj);
        }
        adapter = new SpinnerAdapter(act, lstCType);
        spin_cusType.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        spin_cusType.setClickable(false);

        Button buttCusInforGetLoc = (Button) dialog.findViewById(R.id.buttCusInforGetLoc);
        buttCusInforGetLoc.setVisibility(View.INVISIBLE);

        EditText edt_customName = (EditText) dialog.findViewById(R.id.custom_edt_detail_name);
        edt_customName.setText(obj.getName());
        edt_customName.setKeyListener(null);

        EditText edt_customBorndate = (EditText) dialog.findViewById(R.id.custom_edt_detail_borndate);
        edt_customBorndate.setText(obj.getBirthDate());
        edt_customBorndate.setKeyListener(null);
        EditText edt_address = (EditText) dialog.findViewById(R.id.custom_edt_detail_street);
        edt_address.setText(obj.getStreetBlockName());
        edt_address.setKeyListener(null);

        EditText edt_locationX = (EditText) dialog.findViewById(R.id.custom_edt_detail_location_x);
        edt_locationX.setText(obj.getLat());
        edt_locationX.setKeyListener(null);
        EditText edt_locationY = (EditText) dialog.findViewById(R.id.custom_edt_detail_location_y);
        edt_locationY.setText(obj.getLng());
        edt_locationY.setKeyListener(null);

        EditText edt_customerNameKH = (EditText) dialog.findViewById(R.id.custom_edt_detail_name_kh);
        edt_customerNameKH.setText(obj.getFullNameKh());
        edt_customerNameKH.setKeyListener(null);
        EditText edt_custom_edt_tax_code = (EditText) dialog.findViewById(R.id.custom_edt_tax_code);
        edt_custom_edt_tax_code.setText(obj.getTaxCode());
        edt_custom_edt_tax_code.setKeyListener(null);

        // Tinh thanh
        Spinner spnProvince = (Spinner) dialog.findViewById(R.id.custom_spin_detail_province);
        String provinceName = "";
        // Looks up the province name by code in MainActivity's cached list. The last match wins,
        // and when nothing matches the row shows an empty name.
        for (int i = 0; i < MainActivity.lstProvince.size(); i++) {
            if (MainActivity.lstProvince.get(i).getObjCode().equals(obj.getProvinceCode())) {
                provinceName = MainActivity.lstProvince.get(i).getObjName();
            }
        }
        ArrayList<SpinnerObject> provinceList = new ArrayList<>();
        SpinnerObject spinObjProvince = new SpinnerObject();
        spinObjProvince.setObjCode(obj.getProvinceCode());
        spinObjProvince.setObjName(provinceName);
        provinceList.add(spinObjProvince);
        // Luu bien
        MainActivity.objectCusProvince = spinObjProvince;

        adapter = new SpinnerAdapter(act, provinceList);
        spnProvince.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        spnProvince.setClickable(false);

        // Dia chi
        address = obj.getAddress();
        province = obj.getProvinceCode();
        district = obj.getDistrictCode();
        precinct = obj.getPrecinctCode();
        // District and precinct must be assigned before operation 8 starts, because cases 8 and 9
        // match the returned lists against these fields.
        new CallWSAsynTask().execute("8", province);

        Spinner spnSex = (Spinner) dialog.findViewById(R.id.customer_by_address_spin_sex);
        ArrayList<SpinnerObject> sexName = new ArrayList<>();
        SpinnerObject spinSex = new SpinnerObject();
        spinSex.setObjCode(obj.getSex());
        // A sex code of 0 or F shows as female, and any other code shows as male.
        if (obj.getSex().equals("0") || obj.getSex().equals("F")) {
            spinSex.setObjName(act.getResources().getString(R.string.customSexFemale));
        } else {
            spinSex.setObjName(act.getResources().getString(R.string.customSexMale));
        }
        sexName.add(spinSex);

        adapter = new SpinnerAdapter(act, sexName);
        spnSex.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        spnSex.setClickable(false);

        edt_custom_edt_tax_code.setKeyListener(null);
        EditText edt_customIDNumber = (EditText) dialog.findViewById(R.id.custom_edt_detail_CMND);

        // Shows the ID number, or the business permit number when the ID number is empty.
        if (!obj.getIdNo().isEmpty()) {
            edt_customIDNumber.setText(obj.getIdNo());
        } else {
            edt_customIDNumber.setText(obj.getBusPermitNo());
        }

        edt_customIDNumber.setKeyListener(null);
        EditText edt_customIDNumberBorndate = (EditText) dialog.findViewById(R.id.custom_edt_detail_CMNDDate);
        edt_customIDNumberBorndate.setText(obj.getIdIssueDate());
        edt_customIDNumberBorndate.setKeyListener(null);
        EditText edt_customIDNumberPlace = (EditText) dialog.findViewById(R.id.custom_edt_detail_CMNDPlace);
        edt_customIDNumberPlace.setText(obj.getIdIssuePlace());
        edt_customIDNumberPlace.setKeyListener(null);

        EditText edt_customAddresss = (EditText) dialog.findViewById(R.id.custom_edt_detail_address);
        edt_customAddresss.setText(obj.getAddress());
        edt_customAddresss.setKeyListener(null);

    }

    /**
     * Replaces the spinner's adapter, and also replaces the shared adapter field. Setting the
     * adapter runs the spinner's selection listener for its first row.
     */
    private void fillSpinner(View spin, ArrayList<SpinnerObject> lstObj) {
        Spinner spinner = (Spinner) spin;
        adapter = new SpinnerAdapter(act, lstObj);
        spinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same as fillSpinner, but with a local adapter, so the shared adapter field is left
     * unchanged.
     */
    private void fillSpinnerDefault(View spin, ArrayList<SpinnerObject> lstObj) {
        Spinner spinner = (Spinner) spin;
        SpinnerAdapter adapterSelf = new SpinnerAdapter(act, lstObj);
        spinner.setAdapter(adapterSelf);
        adapterSelf.notifyDataSetChanged();
    }

    /**
     * Shows results only when a location fix exists, because CustomAdapter receives the current
     * latitude and longitude. Without a fix, the errorLocationNull alert shows and the list keeps
     * its previous adapter. The map action opens MapsLocationCustomerActivity with the customer's
     * stored coordinates.
     */
    private void fillListviewResult(final ArrayList<Customer> lst) {

        ListView lv_result = (ListView) view.findViewById(R.id.search_custom_lv_result);

        if (myLocation != null) {
            customAdapteradapter = new CustomAdapter(act, lst, myLocation.getLatitude(), myLocation.getLongitude(),
                    new CustomAdapter.ClickListenerCustomer() {
                        @Override
                        public void onItemClick(int position, View v, Customer obCustomer) {
                            Intent intent = new Intent(getActivity(), MapsLocationCustomerActivity.class);
                            intent.putExtra("locationlat", lst.get(position).getLat());
                            intent.putExtra("locationlng", lst.get(position).getLng());
                            startActivity(intent);
                        }

                        @Override
                        public void onItemReceiveComplaintClick(int position, View view, Customer item) {

                        }

                        @Override
                        public void onLaLog(String lat, String lng, View view) {

                        }
                    });
            lv_result.setAdapter(customAdapteradapter);
            customAdapteradapter.notifyDataSetChanged();
        } else {
            CommonActivity
                    .createAlertDialog(act, getResources().getString(R.string.errorLocationNull),
                            getResources().getString(R.string.app_name))
                    .show();
        }

    }

    /**
     * True when an active network is connected or connecting. getCurrentLocation checks this
     * before trying the network provider.
     */
    private boolean checkInternetNetwork() {
        ConnectivityManager manager = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Fills the entry form's coordinates from the last known GPS fix. Otherwise it uses the last
     * known network fix, but only while a network is connected. With neither, it shows
     * errorLocationNull. No new fix is requested, so the values can be old.
     */
    @SuppressWarnings("deprecation")
    private void getCurrentLocation() {

        LocationManager lm = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
        android.location.Location locationGPS = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (locationGPS == null) {
            if (checkInternetNetwork()) {
                android.location.Location locationNetWork = lm
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (locationNetWork == null) {
                    CommonActivity
                            .createAlertDialog(act, getResources().getString(R.string.errorLocationNull),
                                    getResources().getString(R.string.app_name))
                            .show();
                } else {
                    EditText edt_locationX = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_location_x);
                    edt_locationX.setText(locationNetWork.getLatitude() + "");
                    EditText edt_locationY = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_location_y);
                    edt_locationY.setText(locationNetWork.getLongitude() + "");
                }
            } else {
                CommonActivity
                        .createAlertDialog(act, getResources().getString(R.string.errorLocationNull),
                                getResources().getString(R.string.app_name))
                        .show();
            }
        } else {
            EditText edt_locationX = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_location_x);
            edt_locationX.setText(locationGPS.getLatitude() + "");
            EditText edt_locationY = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_location_y);
            edt_locationY.setText(locationGPS.getLongitude() + "");
        }

    }

    /**
     * Reads and checks the entry form in screen order and stops at the first problem: it focuses
     * that field, shows an alert naming it and returns null. Trimmed text is written back into
     * each field. When cust type is 1, the paper type, ID number, issue date and issue place may
     * be empty. A customer is returned only after vaildateDateTime accepts both dates.
     */
    private Customer readDataFromForm() {
        Customer customer = new Customer();
        Spinner edt_custType = (Spinner) dialogInp.findViewById(R.id.custom_spin_detail_custype);

        View selectedItemView = edt_custType.getSelectedView();
        // The type counts as missing when no row is shown, when the row has no tag, or when the
        // tag equals MainActivity.objectChoose's code.
        if (selectedItemView == null || selectedItemView.findViewById(R.id.tv_spin_item).getTag() == null
                || selectedItemView.findViewById(R.id.tv_spin_item).getTag()
                .equals(MainActivity.objectChoose.getObjCode())) {
            edt_custType.setFocusableInTouchMode(true);
            edt_custType.setFocusable(true);
            edt_custType.requestFocus();
            CommonActivity
                    .createAlertDialog(act,
                            getResources().getString(R.string.customInforCusType) + " "
                                    + getResources().getString(R.string.errorCustomInforInputNull),
                            getResources().getString(R.string.app_name))
                    .show();
            return null;
        } else {
            customer.setCustomType(selectedItemView.findViewById(R.id.tv_spin_item).getTag().toString());
            // custType is taken from the tv_spin_id text of the chosen row, and decides which of
            // the following checks may be skipped.
            customer.setCustType(((TextView) selectedItemView.findViewById(R.id.tv_spin_id)).getText().toString());
        }
        customer.setLat(((EditText) dialogInp.findViewById(R.id.custom_edt_detail_location_x)).getText().toString());
        customer.setLng(((EditText) dialogInp.findViewById(R.id.custom_edt_detail_location_y)).getText().toString());
        EditText edt_customName = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_name);

        String customInputName = edt_customName.getText().toString().trim();
        edt_customName.setText(customInputName);
        customer.setName(customInputName);
        if (customer.getName().isEmpty()) {
            edt_customName.setFocusable(true);
            edt_customName.requestFocus();
            CommonActivity
                    .createAlertDialog(act,
                            getResources().getString(R.string.customInforCusName) + " "
                                    + getResources().getString(R.string.errorCustomInforInputNull),
                            getResources().getString(R.string.app_name))
                    .show();
            return null;
        }

        EditText edt_customBorndate = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_borndate);
        String customBornDate = edt_customBorndate.getText().toString().trim();
        edt_customBorndate.setText(customBornDate);
        customer.setBirthDate(customBornDate);
        if (customer.getBirthDate().isEmpty()) {
            edt_customBorndate.setFocusable(true);
            edt_customBorndate.requestFocus();
            CommonActivity
                    .createAlertDialog(act,
                            getResources().getString(R.string.customInforCusBornDate) + " "
                                    + getResources().getString(R.string.errorCustomInforInputNull),
                            getResources().getString(R.string.app_name))
                    .show();
            return null;
        }

        Spinner sp_sex = (Spinner) dialogInp.findViewById(R.id.customer_by_address_spin_sex);
        View selectedItemSexView = sp_sex.getSelectedView();

        if (selectedItemSexView == null || selectedItemSexView.findViewById(R.id.tv_spin_item).getTag() == null) {
            sp_sex.setFocusableInTouchMode(true);
            sp_sex.setFocusable(true);
            sp_sex.requestFocus();
            CommonActivity
                    .createAlertDialog(act,
                            getResources().getString(R.string.customerSex) + " "
                                    + getResources().getString(R.string.errorCustomInforInputNull),
                            getResources().getString(R.string.app_name))
                    .show();
            return null;
        } else {
            customer.setSex(selectedItemSexView.findViewById(R.id.tv_spin_item).getTag().toString());
            // Loai tai lieu
            Spinner sp_idType = (Spinner) dialogInp.findViewById(R.id.custom_spin_detail_paperType);

            View selectedItemIdTypeView = sp_idType.getSelectedView();
            // With no paper type row, only cust type 1 may continue; in that case the id type is
            // simply not set.
            if (selectedItemIdTypeView == null
                    || selectedItemIdTypeView.findViewById(R.id.tv_spin_item).getTag() == null) {
                if (!customer.getCustType().equals("1")) {
                    sp_idType.setFocusableInTouchMode(true);
                    sp_idType.setFocusable(true);
                    sp_idType.requestFocus();
                    CommonActivity
                            .createAlertDialog(act,
                                    getResources().getString(R.string.customInforCusPaperType) + " "
                                            + getResources().getString(R.string.errorCustomInforInputNull),
                                    getResources().getString(R.string.app_name))
                            .show();
                    return null;
                }
            } else {
                customer.setIdType(selectedItemIdTypeView.findViewById(R.id.tv_spin_item).getTag().toString());
            }

            // so dinh danh
            EditText edt_customIDNumber = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_CMND);
            String customerIDNumber = edt_customIDNumber.getText().toString().trim();
            edt_customIDNumber.setText(customerIDNumber);
            customer.setIdNo(customerIDNumber);
            if (customer.getIdNo().isEmpty() && !customer.getCustType().equals("1")) {
                edt_customIDNumber.setFocusable(true);
                edt_customIDNumber.requestFocus();
                CommonActivity
                        .createAlertDialog(act,
                                getResources().getString(R.string.customInforCusCMND) + " "
                                        + getResources().getString(R.string.errorCustomInforInputNull),
                                getResources().getString(R.string.app_name))
                        .show();
                return null;
            }

            // ngay cap
            EditText edt_customCMNDDate = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_CMNDDate);
            String customCMNDDate = edt_customCMNDDate.getText().toString().trim();
            edt_customCMNDDate.setText(customCMNDDate);
            customer.setIdIssueDate(customCMNDDate);
            if (customer.getIdIssueDate().isEmpty() && !customer.getCustType().equals("1")) {
                edt_customCMNDDate.setFocusable(true);
                edt_customCMNDDate.requestFocus();
                CommonActivity
                        .createAlertDialog(act,
                                getResources().getString(R.string.customInforCusCMNDDate) + " "
                                        + getResources().getString(R.string.errorCustomInforInputNull),
                                getResources().getString(R.string.app_name))
                        .show();
                return null;
            }

            // noi cap
            EditText edt_customCMNDPlace = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_CMNDPlace);
            String customCMNDPlace = edt_customCMNDPlace.getText().toString().trim();
            edt_customCMNDPlace.setText(customCMNDPlace);
            customer.setIdIssuePlace(customCMNDPlace);
            if (customer.getIdIssuePlace().isEmpty() && !customer.getCustType().equals("1")) {
                edt_customCMNDPlace.setFocusable(true);
                edt_customCMNDPlace.requestFocus();
                CommonActivity
                        .createAlertDialog(act,
                                getResources().getString(R.string.customInforCusCMNDPlace) + " "
                                        + getResources().getString(R.string.errorCustomInforInputNull),
                                getResources().getString(R.string.app_name))
                        .show();
                return null;
            }

            // tinh thanh

            Spinner sp_Province = (Spinner) dialogInp.findViewById(R.id.custom_spin_detail_province);
            View selectedItemProvinceView = sp_Province.getSelectedView();
            // Province, district and precinct each reject a missing row, a missing tag, or the -1
            // tag, in that order.
            if (selectedItemProvinceView == null
                    || selectedItemProvinceView.findViewById(R.id.tv_spin_item).getTag() == null
                    || selectedItemProvinceView.findViewById(R.id.tv_spin_item).getTag().toString().equals("-1")) {
                sp_Province.setFocusableInTouchMode(true);
                sp_Province.setFocusable(true);
                sp_Province.requestFocus();
                CommonActivity
                        .createAlertDialog(act,
                                getResources().getString(R.string.customInforCusProvince) + " "
                                        + getResources().getString(R.string.errorCustomInforInputNull),
                                getResources().getString(R.string.app_name))
                        .show();
                return null;
            } else {
                customer.setProvinceCode(
                        selectedItemProvinceView.findViewById(R.id.tv_spin_item).getTag().toString());
                // Stores the chosen province in MainActivity.objectCusProvince, which
                // fillDataToForm also sets for a customer that is shown.
                MainActivity.objectCusProvince = new SpinnerObject();
                MainActivity.objectCusProvince.setObjCode(customer.getProvinceCode());
                MainActivity.objectCusProvince
                        .setObjName(((TextView) selectedItemProvinceView.findViewById(R.id.tv_spin_item)).getText()
                                .toString());
            }

            // Quan Huyen

            Spinner sp_District = (Spinner) dialogInp.findViewById(R.id.custom_spin_detail_district);
            View selectedItemDistrictView = sp_District.getSelectedView();
            if (selectedItemDistrictView == null
                    || selectedItemDistrictView.findViewById(R.id.tv_spin_item).getTag() == null
                    || selectedItemDistrictView.findViewById(R.id.tv_spin_item).getTag().toString().equals("-1")) {
                sp_District.setFocusableInTouchMode(true);
                sp_District.setFocusable(true);
                sp_District.requestFocus();
                CommonActivity
                        .createAlertDialog(act,
                                getResources().getString(R.string.customInforCusDistrict) + " "
                                        + getResources().getString(R.string.errorCustomInforInputNull),
                                getResources().getString(R.string.app_name))
                        .show();
                return null;
            } else {
                customer.setDistrictCode(
                        selectedItemDistrictView.findViewById(R.id.tv_spin_item).getTag().toString());
            }

            // Xa Phuong

            Spinner sp_Precinct = (Spinner) dialogInp.findViewById(R.id.custom_spin_detail_precinct);
            View selectedItemPrecinctView = sp_Precinct.getSelectedView();
            if (selectedItemPrecinctView == null
                    || selectedItemPrecinctView.findViewById(R.id.tv_spin_item).getTag() == null
                    || selectedItemPrecinctView.findViewById(R.id.tv_spin_item).getTag().toString().equals("-1")) {
                sp_Precinct.setFocusableInTouchMode(true);
                sp_Precinct.setFocusable(true);
                sp_Precinct.requestFocus();
                CommonActivity
                        .createAlertDialog(act,
                                getResources().getString(R.string.customInforCusPrecinct) + " "
                                        + getResources().getString(R.string.errorCustomInforInputNull),
                                getResources().getString(R.string.app_name))
                        .show();
                return null;
            } else {
                customer.setPrecinctCode(
                        selectedItemPrecinctView.findViewById(R.id.tv_spin_item).getTag().toString());
            }

            EditText edt_customStreet = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_street);
            String customInputStreet = edt_customStreet.getText().toString().trim();
            edt_customStreet.setText(customInputStreet);
            customer.setStreetBlockName(customInputStreet);

            EditText edt_customAddress = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_address);
            String customInputAddresss = edt_customAddress.getText().toString().trim();
            edt_customAddress.setText(customInputAddresss);
            customer.setAddress(customInputAddresss);

            EditText edt_custom_tax_code = (EditText) dialogInp.findViewById(R.id.custom_edt_tax_code);
            String customInputTaxCode = edt_custom_tax_code.getText().toString().trim();
            edt_custom_tax_code.setText(customInputTaxCode);
            customer.setTaxCode(customInputTaxCode);

            EditText edt_customerNameKH = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_name_kh);
            String customInputNameKh = edt_customerNameKH.getText().toString().trim();
            edt_customerNameKH.setText(customInputNameKh);
            customer.setFullNameKh(customInputNameKh);
            EditText edt_nameStreet = (EditText) dialogInp.findViewById(R.id.edtStreetName);
            String customStreetName = edt_nameStreet.getText().toString().trim();
            edt_nameStreet.setText(customStreetName);
            customer.setStreetName(customStreetName);
            // The street and home number are required even though the composed address also
            // depends on them, so each one gets its own alert.
            if (customer.getStreetName().isEmpty()) {
                edt_nameStreet.setFocusable(true);
                edt_nameStreet.requestFocus();
                CommonActivity
                        .createAlertDialog(act,
                                getResources().getString(R.string.street) + " "
                                        + getResources().getString(R.string.errorCustomInforInputNull),
                                getResources().getString(R.string.app_name))
                        .show();
                return null;
            }
            EditText homeNo = (EditText) dialogInp.findViewById(R.id.edtHomeNo);
            String customInputHomeNo = homeNo.getText().toString().trim();
            homeNo.setText(customInputHomeNo);
            customer.setHomeNo(customInputHomeNo);
            if (customer.getHomeNo().isEmpty()) {
                homeNo.setFocusable(true);
                homeNo.requestFocus();
                CommonActivity
                        .createAlertDialog(act,
                                getResources().getString(R.string.home) + " "
                                        + getResources().getString(R.string.errorCustomInforInputNull),
                                getResources().getString(R.string.app_name))
                        .show();
                return null;
            }

            EditText edt_customBorey = (EditText) dialogInp.findViewById(R.id.edtBorey);
            String customInputBorey = edt_customBorey.getText().toString().trim();
            edt_customBorey.setText(customInputBorey);
            customer.setBorey(customInputBorey);
            // The last required check is on the composed address, which fillFullAddress fills only
            // when home number, street, province, district and precinct are all set. Focus goes to
            // the Borey field.
            if (customer.getAddress().isEmpty()) {
                edt_customBorey.setFocusable(true);
                edt_customBorey.requestFocus();
                CommonActivity
                        .createAlertDialog(act,
                                getResources().getString(R.string.customInforCusAddress) + " "
                                        + getResources().getString(R.string.errorCustomInforInputNull),
                                getResources().getString(R.string.app_name))
                        .show();
                return null;
            }

            boolean checkDate = true;
            // Runs last, so the date alerts appear only once every field has passed.
            checkDate = vaildateDateTime(customer.getBirthDate(), customer.getIdIssueDate());
            if (!checkDate) {
                return null;
            }
        }
        return customer;
    }

    /**
     * Sets cusSelect before filling the dialog, so the insert button and the operations that
     * fillDataToForm starts all refer to this customer. Both images start as view_img1 until case
     * 12 replaces them.
     */
    private void showCustomInforDialog(Customer customer) {
        // fill data
        cusSelect = customer;
        fillSpinner(sex, lstSpinSexType);
        fillDataToForm(customer);

        ImageView im_front = (ImageView) dialog.findViewById(R.id.im_front);
        im_front.setImageResource(R.drawable.view_img1);

        ImageView im_back = (ImageView) dialog.findViewById(R.id.im_back);
        im_back.setImageResource(R.drawable.view_img1);

        dialog.show();
    }

    /**
     * Empties the text fields and resets the spinners: provinces from the cache, while district,
     * precinct and paper type become empty. The street, home number and Borey texts are not
     * cleared here.
     */
    private void clearInforInputDialog() {
        EditText edt_customName = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_name);
        edt_customName.setText("");
        EditText edt_customBorndate = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_borndate);
        edt_customBorndate.setText("");
        EditText edt_customIDNumber = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_CMND);
        edt_customIDNumber.setText("");
        EditText edt_customIDNumberBorndate = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_CMNDDate);
        edt_customIDNumberBorndate.setText("");
        EditText edt_customIDNumberPlace = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_CMNDPlace);
        edt_customIDNumberPlace.setText("");

        EditText edt_address = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_address);
        edt_address.setText("");
        EditText edt_custom_street = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_street);
        edt_custom_street.setText("");
        fillSpinner(sp_province, MainActivity.lstProvince);
        fillSpinner(sp_district, new ArrayList<SpinnerObject>());
        fillSpinner(sp_precinct, new ArrayList<SpinnerObject>());
        fillSpinner(dialogInp.findViewById(R.id.custom_spin_detail_paperType), new ArrayList<SpinnerObject>());
        EditText edt_locationX = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_location_x);
        edt_locationX.setText("");
        EditText edt_locationY = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_location_y);
        edt_locationY.setText("");
        EditText edt_customerNameKH = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_name_kh);
        edt_customerNameKH.setText("");
        EditText edt_custom_tax_code = (EditText) dialogInp.findViewById(R.id.custom_edt_tax_code);
        edt_custom_tax_code.setText("");
    }

    /**
     * Refreshes the type list with operation 14, resets the form and sets today as the default
     * issue date. Both date fields open a NumberPicker dialog on tap, and each tap builds a new
     * dialog.
     */
    private void showCusInforInputDialog() {
        new CallWSAsynTask().execute("14");
        clearInforInputDialog();
        fillSpinner(sex, lstSpinSexType);
        fillSpinner(dialogInp.findViewById(R.id.custom_spin_detail_custype), lstSpinCusType);
        ((EditText) dialogInp.findViewById(R.id.custom_edt_detail_CMNDDate)).setText(nowDate);

        final EditText custom_edt_detail_borndate = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_borndate);
        custom_edt_detail_borndate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(SearchCustomInforFragment.this.getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.date_picker_layoutdialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                final NumberPicker datePickerDay_bdate = (NumberPicker) dialog.findViewById(R.id.datePickerDay);
                final NumberPicker datePickerMonth_bdate = (NumberPicker) dialog.findViewById(R.id.datePickerMonth);
                final NumberPicker datePickerYear_bdate = (NumberPicker) dialog.findViewById(R.id.datePickerYear);

                datePickerDay_bdate.setDividerColor(getResources().getColor(R.color.bg_tv_vt));
                datePickerMonth_bdate.setDividerColor(getResources().getColor(R.color.bg_tv_vt));
                datePickerYear_bdate.setDividerColor(getResources().getColor(R.color.bg_tv_vt));

                datePickerDay_bdate.setTextColor(getResources().getColor(R.color.bg_tv_vt));
                datePickerMonth_bdate.setTextColor(getResources().getColor(R.color.bg_tv_vt));
                datePickerYear_bdate.setTextColor(getResources().getColor(R.color.bg_tv_vt));

                // currentDate sets mDay, mMonth (1 to 12) and mYear to today, so the birth date
                // picker starts at today as well.
                currentDate();

                datePickerDay_bdate.setValue(mDay);
                datePickerMonth_bdate.setValue(mMonth);
                datePickerYear_bdate.setValue(mYear);

                datePickerDay_bdate.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        mDay = newVal;
                        day_dialog = String.valueOf(newVal);
                    }
                });

                datePickerMonth_bdate.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        mMonth = newVal;
                        month_dialog = String.valueOf(newVal);
                    }
                });

                datePickerYear_bdate.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        mYear = newVal;
                        year_dialog = String.valueOf(newVal);
                    }
                });

                View button1 = dialog.findViewById(R.id.btnSubmitDatePicker);
                button1
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Pads day and month to two digits; day 7 with month 3 gives
                                // 07/03/ followed by the year.
                                if (mDay < 10) {
                                    String day = String.valueOf(mDay);
                                    day_dialog = "0" + day;
                                } else {
                                    day_dialog = String.valueOf(mDay);
                                }

                                if (mMonth < 10) {
                                    String month = String.valueOf(mMonth);
                                    month_dialog = "0" + month;
                                } else {
                                    month_dialog = String.valueOf(mMonth);
                                }
                                String year = String.valueOf(mYear);
                                time = day_dialog + "/" + month_dialog + "/" + year;

                                custom_edt_detail_borndate.setText(time);

                                dialog.dismiss();
                            }
                        });
                View button2 = dialog.findViewById(R.id.btnCannalDatePicker);
                button2
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                dialog.show();

            }
        });

        // Issue date picker. It works like the birth date picker, and it looks the field up again
        // in dialogInp before writing the text.
        final EditText custom_edt_detail_CMNDDate = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_CMNDDate);
        custom_edt_detail_CMNDDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(SearchCustomInforFragment.this.getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.date_picker_layoutdialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                final NumberPicker datePickerDay = (NumberPicker) dialog.findViewById(R.id.datePickerDay);
                final NumberPicker datePickerMonth = (NumberPicker) dialog.findViewById(R.id.datePickerMonth);
                final NumberPicker datePickerYear = (NumberPicker) dialog.findViewById(R.id.datePickerYear);

                currentDate();

                datePickerDay.setValue(mDay);
                datePickerMonth.setValue(mMonth);
                datePickerYear.setValue(mYear);

                datePickerDay.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        mDay = newVal;
                        day_dialog = String.valueOf(newVal);
                    }
                });

                datePickerMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        mMonth = newVal;
                        month_dialog = String.valueOf(newVal);
                    }
                });

                datePickerYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        mYear = newVal;
                        year_dialog = String.valueOf(newVal);
                    }
                });

                View button1 = dialog.findViewById(R.id.btnSubmitDatePicker);
                button1
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mDay < 10) {
                                    String day = String.valueOf(mDay);
                                    day_dialog = "0" + day;
                                } else {
                                    day_dialog = String.valueOf(mDay);
                                }

                                if (mMonth < 10) {
                                    String month = String.valueOf(mMonth);
                                    month_dialog = "0" + month;
                                } else {
                                    month_dialog = String.valueOf(mMonth);
                                }
                                String year = String.valueOf(mYear);
                                time = day_dialog + "/" + month_dialog + "/" + year;
                                Log.d("mijjijj", "values: " + day_dialog);
                                EditText custom_edt_detail_CMNDDate = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_CMNDDate);
                                custom_edt_detail_CMNDDate.setText(time);

                                dialog.dismiss();
                            }
                        });
                View button2 = dialog.findViewById(R.id.btnCannalDatePicker);
                button2
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();

            }
        });

        dialogInp.show();
    }

    /**
     * Sets mDay, mMonth and mYear from today. The month is moved from Calendar's zero-based value
     * to the range 1 to 12. It also sets the dialog strings, and a day below 10 gets a leading
     * zero.
     */
    private void currentDate() {
        Calendar calendar = Calendar.getInstance();
        mDay = calendar.get(Calendar.DATE);
        mMonth = calendar.get(Calendar.MONTH);
        mMonth = mMonth + 1;
        mYear = calendar.get(Calendar.YEAR);
        String month_current, day_current, year_current;
        if (mDay < 10) {
            day_current = String.valueOf(mDay);
            day_dialog = "0" + day_current;
        } else {
            day_current = String.valueOf(mDay);
            day_dialog = day_current;
        }
        if (mDay < 10) {
            month_current = String.valueOf(mMonth);
            month_dialog = "0" + month_current;
        } else {
            month_current = String.valueOf(mMonth);
            month_dialog = month_current;
        }
        year_current = String.valueOf(mYear);
        year_dialog = year_current;
    }
    /**
     * Day, month (1 to 12) and year shared by both NumberPicker dialogs. currentDate resets them,
     * and the value listeners change them.
     */
    int mDay, mMonth, mYear;
    /**
     * Opens one DatePickerDialog at a time and writes the picked date into edt as dd/MM/yyyy. It
     * starts at today, or at 1990 with today's day and month for the birth date field.
     */
    public void showDatePickerDialog(final EditText edt) {
        if (pic == null || pic != null && !pic.isShowing()) {
            DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // DatePicker months start at 0, so month index 0 with day 9 gives 09/01/
                    // followed by the year.
                    String result = (dayOfMonth < 10 ? "0" + Integer.toString(dayOfMonth) : dayOfMonth) + "/"
                            + ((monthOfYear + 1) < 10 ? "0" + Integer.toString((monthOfYear + 1)) : (monthOfYear + 1))
                            + "/" + year;
                    edt.setText(result);
                    Calendar myCalendar = Calendar.getInstance();
                    myCalendar.set(year, monthOfYear, dayOfMonth);
                }
            };
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DATE);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            if (edt.getId() == R.id.custom_edt_detail_borndate) {
                year = 1990;
            }
            pic = new DatePickerDialog(act, callBack, year, month, day);
            pic.setTitle(act.getResources().getString(R.string.chon_ngay));
            pic.show();
        }
    }

    /**
     * Both dates must be in dd/MM/yyyy and lie before today. Today is formatted and parsed back to
     * drop the time of day, so a birth date of today compares equal and is rejected. A date that
     * does not parse returns false with no alert, because the exception is only printed.
     */
    private boolean vaildateDateTime(String borndate, String idIssueDate) {
        try {
            SimpleDateFormat sdfTime = new SimpleDateFormat("dd/MM/yyyy");
            String dateTime = sdfTime.format(new Date());
            Date dateNow = sdfTime.parse(dateTime);
            Date dateIdNoIssue = sdfTime.parse(idIssueDate);
            Date dateBirth = sdfTime.parse(borndate);

            if (dateBirth.compareTo(dateNow) >= 0) {
                dialogInp.findViewById(R.id.custom_edt_detail_borndate).setFocusable(true);
                dialogInp.findViewById(R.id.custom_edt_detail_borndate).requestFocus();
                CommonActivity
                        .createAlertDialog(act, getResources().getString(R.string.errorBirthDateInvalid),
                                getResources().getString(R.string.app_name))
                        .show();
                return false;
            }

            if (dateIdNoIssue.compareTo(dateNow) >= 0) {
                dialogInp.findViewById(R.id.custom_edt_detail_CMNDDate).setFocusable(true);
                dialogInp.findViewById(R.id.custom_edt_detail_CMNDDate).requestFocus();
                CommonActivity
                        .createAlertDialog(act, getResources().getString(R.string.errorIdNoDateInvalid),
                                getResources().getString(R.string.app_name))
                        .show();
                return false;
            }

            return true;

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Writes the date without padding; day 9 and month index 0 give 9/1/ followed by the year.
     * SimpleDateFormat still parses single digits against dd/MM.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        EditText edt = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_borndate);
        edt.setText(date);
    }

    private void hideKeyboard(Activity act) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Find the currently focused view, so we can grab the correct
        // window token from it.
        View view = act.getCurrentFocus();
        // If no view currently has focus, create a new one, just so we
        // can grab a window token from it
        if (view == null) {
            view = new View(act);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Sets the action bar title. The back control clears MainActivity.cusInforReq before going
     * back, so the next screen does not see a stale customer.
     */
    private void changeActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        TextView tvNameActionbar = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        tvNameActionbar.setText(getResources().getString(R.string.createReqCusInfor));

        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);
        relaBackHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.cusInforReq = null;
                act.onBackPressed();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location updates are removed in onPause, and startLocationManager here is the place
        // where they can start again; only with the permission, so a denied prompt is not asked
        // again on each resume.
        mGoogleApiClient.connect();
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationManager();
        }
    }

    /**
     * Disconnects the client only when it is connected. Setting the listener to null after
     * removing its updates makes startLocationManager register a new one.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
    }

    /**
     * Runs one gateway call per instance. The first execute parameter is the operation number, and
     * the rest are its arguments. Each task has its own RequestGatewayWS, so parameters from
     * different calls stay separate. It shows a non-cancelable progress dialog from the
     * constructor until the end of onPostExecute.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(act);
        private ProgressDialog progress = new ProgressDialog(act);

        public CallWSAsynTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        /**
         * Returns 0 when there is no network or the call throws. Otherwise it returns the
         * operation number times the status from sendRequestWS.
         */
        @Override
        protected Integer doInBackground(String... params) {
            int error = 0;
            if (CommonActivity.isNetworkConnected(act)) {
                int work = Integer.parseInt(params[0]);
                int status = -1;
                try {
                    switch (work) {
                        // Searches customers by paper number, ISDN, account, name and contact. The
                        // log string repeats the same five values.
                        case 1:
                            req.addParam("idNo", params[1]);
                            req.addParam("isdn", params[2]);
                            req.addParam("account", params[3]);
                            req.addParam("customerName", params[4]);
                            req.addParam("contact", params[5]);
                            String original = "idNo:" + params[1] + ",isdn:" + params[2] + ",account:" + params[3]
                                    + ",customerName:" + params[4] + ",contact:" + params[5];
                            status = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl", "getListCustomer",
                                    "SearchCustomInforFragment", "doInBackground", original, act);
                            break;
                        case 2:
                            status = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl",
                                    "getListCustomType", "SearchCustomInforFragment", "doInBackground", "", act);
                            break;
                        case 3:
                            req.addParam("busType", params[1]);
                            String original3 = "busType:" + params[1];
                            status = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl", "getListIdType",
                                    "SearchCustomInforFragment", "doInBackground", original3, act);
                            break;
                        // staffCode is added through addParam2, and the customer XML and image XML
                        // as raw objects, in that order. The log string holds only the customer
                        // XML.
                        case 4:
                            req.addParam2("staffCode", MainActivity.staffCode);
                            req.addObject(params[1]);
                            req.addObject(params[2]);
                            String original4 = "staffCode:" + MainActivity.staffCode + ",obj:"
                                    + params[1];
                            status = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl", "addCustomInforNew",
                                    "SearchCustomInforFragment", "doInBackground", original4, act);
                            break;
                        case 5:
                            status = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl", "getListProvince",
                                    "SearchCustomInforFragment", "doInBackground", "", act);
                            break;
                        case 6:
                            req.addParam("provinceCode", params[1]);
                            String original6 = "provinceCode:" + params[1];
                            status = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl", "getListDistrict",
                                    "SearchCustomInforFragment", "doInBackground", original6, act);
                            break;
                        case 7:
                            req.addParam("provinceCode", params[1]);
                            req.addParam("districtCode", params[2]);
                            String original7 = "provinceCode:" + params[1] + ",districtCode:" + params[2];
                            status = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl", "getListPrecinct",
                                    "SearchCustomInforFragment", "doInBackground", original7, act);
                            break;
                        // Same service as operation 6, but a separate number makes onPostExecute
                        // send the answer to the read-only dialog instead of the entry form.
                        case 8:
                            req.addParam("provinceCode", params[1]);
                            String original8 = "provinceCode:" + params[1];
                            status = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl", "getListDistrict",
                                    "SearchCustomInforFragment", "doInBackground", original8, act);
                            break;
                        // Same service as operation 7, but its answer is routed to the read-only
                        // dialog's precinct spinner.
                        case 9:
                            req.addParam("provinceCode", params[1]);
                            req.addParam("districtCode", params[2]);
                            String original9 = "provinceCode:" + params[1] + ",districtCode:" + params[2];
                            status = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl", "getListPrecinct",
                                    "SearchCustomInforFragment", "doInBackground", original9, act);
                            break;
                        case 10:
                            req.addParam("custId", params[1]);
                            String original10 = "custId:" + params[1];
                            status = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl", "getCusInforDebit",
                                    "SearchCustomInforFragment", "doInBackground", original10, act);
                            break;
                        // Same service as operation 3. Case 11 shows only the found customer's
                        // paper type in the read-only dialog.
                        case 11:
                            req.addParam("busType", params[1]);
                            String original11 = "busType:" + params[1];
                            status = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl", "getListIdType",
                                    "SearchCustomInforFragment", "doInBackground", original11, act);
                            break;
                        case 12:
                            req.addParam("custId", params[1]);
                            String original12 = "custId:" + params[1];
                            status = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl", "viewImageCustomer",
                                    "SearchCustomInforFragment", "doInBackground", original12, act);
                            break;
                        case 13:
                            req.addParam("custId", params[1]);
                            String original13 = "custId:" + params[1];
                            status = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl",
                                    "getListAccountForSubscriber", "SearchCustomInforFragment",
                                    "doInBackground", original13, act);
                            break;
                        // Sends checkComponent 1 when MainActivity.lstMenuVSA contains that menu
                        // token, and 0 otherwise.
                        case 14:
                            if (MainActivity.lstMenuVSA.contains(">MBCCS_PERMIT_CHANGE_CUS_TYPE<")) {
                                req.addParam("checkComponent", "1");
                            } else {
                                req.addParam("checkComponent", "0");
                            }
                            status = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl",
                                    "getListCustomTypeComponent", "SearchCustomInforFragment",
                                    "doInBackground", "", act);
                            break;
                        // These two calls pass RegisterSubcriberFragment as the caller label,
                        // where the other cases pass this class's name.
                        case 15:
                            status = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl",
                                    "getListStreet", "RegisterSubcriberFragment", "doInBackground", "", act);
                            break;
                        case 16:
                            status = req.sendRequestWS("https://gateway.example/GatewayWS/GatewayWS?wsdl",
                                    "getHomeNo", "RegisterSubcriberFragment", "doInBackground", "", act);
                            break;
                    }
                    // a positive result carries the requested operation to onPostExecute
                    error = work * status;
                } catch (Exception e) {
                    e.printStackTrace();
                    error = 0;
                }
            } else {
                error = 0;
            }
            // Operation 6 with status 1 returns 6, and onPostExecute runs case 6. Status -1
            // returns -6, which shows the generic service error. The dispatch lines up with the
            // operation only when the status is 1.
            return error;
        }

        /**
         * Updates the screen only when both the gateway code and the service code are 0, and then
         * dispatches on the result. Service code 3 offers a way back to login. Other failures show
         * the gateway code with the description, or with a generic message.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result > 0) {
                String errorGW = req.getErrorCodeGW();
                String errorWS = req.getErrorCode();
                if (errorGW != null && errorGW.equals("0") && errorWS != null && errorWS.equals("0")) {
                    switch (result) {
                        case 1:
                            // An empty result offers to add a new customer, which opens the entry
                            // form. fillListviewResult still runs first, so without a location fix
                            // its alert appears as well.
                            lstCusInfor = req.parseXMLToListObject("customer", Customer.class);
                            fillListviewResult(lstCusInfor);
                            if (lstCusInfor.isEmpty()) {
                                String strMessage = act.getResources().getString(R.string.customNotFound);
                                String towButton = act.getResources().getString(R.string.cancel);
                                String oneButton = act.getResources().getString(R.string.butt_AddCutomInfor);
                                String title = act.getResources().getString(R.string.app_name);
                                Dialog dialog = CommonActivity.createDialog(act, strMessage, title, towButton,
                                        oneButton, new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        }, new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showCusInforInputDialog();
                                            }
                                        });
                                dialog.show();
                            }
                            break;
                        case 2:
                            // Appends to lstSpinCusType without clearing it, with
                            // MainActivity.objectChoose as the first row, then caches the list and
                            // the map in MainActivity. An empty answer changes nothing.
                            lstCusType = req.parseXMLToListObject("customType", CustomType.class);
                            if (!lstCusType.isEmpty()) {
                                hmCusType = new HashMap<String, String>();
                                lstSpinCusType.add(MainActivity.objectChoose);
                                for (int i = 0; i < lstCusType.size(); i++) {
                                    hmCusType.put(lstCusType.get(i).getTypeCode(), lstCusType.get(i).getTypeName());
                                    SpinnerObject spin = new SpinnerObject();
                                    spin.setObjCode(lstCusType.get(i).getTypeCode());
                                    spin.setObjName(lstCusType.get(i).getTypeName());
                                    spin.setObjId(lstCusType.get(i).getCustType());
                                    lstSpinCusType.add(spin);
                                }
                                MainActivity.lstCustomType = lstSpinCusType;
                                MainActivity.hmCusType = hmCusType;
                            }
                            break;

                        case 3:
                            // Rebuilds the paper types for the chosen customer type and fills the
                            // entry form's spinner. An empty answer empties that spinner.
                            lstIdType = req.parseXMLToListObject("idType", IdType.class);
                            hmIdType = new HashMap<String, String>();
                            lstSpinIdType = new ArrayList<SpinnerObject>();
                            if (!lstIdType.isEmpty()) {
                                for (int i = 0; i < lstIdType.size(); i++) {
                                    hmIdType.put(lstIdType.get(i).getTypeCode(), lstIdType.get(i).getTypeName());
                                    SpinnerObject spin = new SpinnerObject();
                                    spin.setObjCode(lstIdType.get(i).getTypeCode());
                                    spin.setObjName(lstIdType.get(i).getTypeName());
                                    lstSpinIdType.add(spin);
                                }
                            }

                            MainActivity.lstCusPaperType = lstSpinIdType;
                            MainActivity.hmPaperType = hmIdType;
                            View paperType = dialogInp.findViewById(R.id.custom_spin_detail_paperType);
                            fillSpinnerDefault(paperType, lstSpinIdType);


                            break;
                        case 4:
                            // Reads the result tag as text. Only true counts as success, and then
                            // the service's description field is taken as the new customer id.
                            dialogInp.dismiss();
                            String errVal = req.getTagVal("result");
                            if (errVal == null || errVal.isEmpty()) {
                                CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorCallWebervice),
                                        getResources().getString(R.string.app_name)).show();
                            } else {
                                if (Boolean.parseBoolean(errVal)) {
                                    CommonActivity
                                            .createAlertDialog(act,
                                                    getResources()
                                                            .getString(R.string.inforAddCustomInforSuccess),
                                                    getResources().getString(R.string.app_name))
                                            .show();
                                    cusSelect.setCustId(req.getErrorDecription());
                                    MainActivity.cusInforReq = cusSelect;
                                    if (checkInsertReq) {
                                        // Coordinates are passed as 0.0 on this path, and the
                                        // address is the composed text read before the upload.
                                        Fragment fragment = new ReceiverRequestFragment(serviceObj, mkcObj, listLatLng,
                                                cableLength, capacity,
                                                infraObj, strPaper, address,
                                                0.0, 0.0);
                                        ReplaceFragment.replaceFragment(act, fragment, false);
                                    } else {
                                        Bundle b = new Bundle();
                                        b.putString("custId", cusSelect.getCustId());

                                        EditText edt_locationX = (EditText) dialogInp
                                                .findViewById(R.id.custom_edt_detail_location_x);
                                        EditText edt_locationY = (EditText) dialogInp
                                                .findViewById(R.id.custom_edt_detail_location_y);

                                        // Coordinates are added to the bundle only when both
                                        // fields hold text, so SurveyChooseFragment may receive no
                                        // coordinates at all.
                                        if (edt_locationX.getText() != null && edt_locationY.getText() != null) {
                                            if (!"".equals(edt_locationX.getText().toString())
                                                    && !"".equals(edt_locationY.getText().toString())) {
                                                b.putString("customerLat", edt_locationX.getText().toString());
                                                b.putString("customerLng", edt_locationY.getText().toString());
                                            }
                                        }

                                        MainActivity.requestId = "";
                                        Fragment surveyChooseFragment = new SurveyChooseFragment();
                                        surveyChooseFragment.setArguments(b);
                                        ReplaceFragment.replaceFragment(act, surveyChooseFragment, false);
                                        clearData();
                                    }
                                } else {
                                    CommonActivity.createAlertDialog(act,
                                            getResources().getString(R.string.errorAddCustomInforFail),
                                            getResources().getString(R.string.app_name)).show();
                                }
                            }

                            break;
                        case 5:
                            // objectChoose is put first only when provinces came back, so an empty
                            // answer gives an empty spinner. Cases 6, 7, 15 and 16 follow the same
                            // pattern.
                            List<Province> lstProvince = req.parseXMLToListObject("province", Province.class);
                            ArrayList<SpinnerObject> listProvince = new ArrayList<SpinnerObject>();
                            if (!lstProvince.isEmpty()) {
                                listProvince.add(MainActivity.objectChoose);
                            }
                            for (int i = 0; i < lstProvince.size(); i++) {
                                SpinnerObject spinObj = new SpinnerObject();
                                spinObj.setObjCode(lstProvince.get(i).getProvinceCode());
                                spinObj.setObjName(lstProvince.get(i).getProvinceName());
                                listProvince.add(spinObj);
                            }
                            MainActivity.lstProvince = listProvince;
                            fillSpinner(sp_province, listProvince);
                            break;
                        case 6:
                            List<District> lstDistrict = req.parseXMLToListObject("district", District.class);
                            ArrayList<SpinnerObject> listDistrict = new ArrayList<SpinnerObject>();
                            if (!lstDistrict.isEmpty()) {
                                listDistrict.add(MainActivity.objectChoose);
                            }
                            for (int i = 0; i < lstDistrict.size(); i++) {
                                SpinnerObject spinObj = new SpinnerObject();
                                spinObj.setObjCode(lstDistrict.get(i).getDistrictCode());
                                spinObj.setObjName(lstDistrict.get(i).getDistrictName());
                                listDistrict.add(spinObj);
                            }
                            fillSpinner(sp_district, listDistrict);
                            break;
                        case 7:
                            List<Precinct> lstPrecinct = req.parseXMLToListObject("precinct", Precinct.class);
                            ArrayList<SpinnerObject> listPrecinct = new ArrayList<SpinnerObject>();
                            if (!lstPrecinct.isEmpty()) {
                                listPrecinct.add(MainActivity.objectChoose);
                            }
                            for (int i = 0; i < lstPrecinct.size(); i++) {
                                SpinnerObject spinObj = new SpinnerObject();
                                spinObj.setObjCode(lstPrecinct.get(i).getPrecinctCode());
                                spinObj.setObjName(lstPrecinct.get(i).getPrecinctName());
                                listPrecinct.add(spinObj);
                            }
                            fillSpinner(sp_precinct, listPrecinct);
                            break;
                        case 8:
                            // Looks for the saved district code in the province's district list.
                            // On a match it shows only that row, locks the spinner and fetches the
                            // precincts with operation 9. The inner break leaves only the loop,
                            // and no match stops the chain with the spinner unchanged.
                            List<District> lstDistrict8 = req.parseXMLToListObject("district", District.class);
                            for (int i = 0; i < lstDistrict8.size(); i++) {
                                if (lstDistrict8.get(i).getDistrictCode().equals(district)) {
                                    Spinner spinner = (Spinner) dialog.findViewById(R.id.custom_spin_detail_district);
                                    ArrayList<SpinnerObject> districtList = new ArrayList<SpinnerObject>();
                                    SpinnerObject spinObjDistrict = new SpinnerObject();
                                    spinObjDistrict.setObjCode(district);
                                    spinObjDistrict.setObjName(lstDistrict8.get(i).getDistrictName());
                                    districtList.add(spinObjDistrict);

                                    adapter = new SpinnerAdapter(act, districtList);
                                    spinner.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    spinner.setClickable(false);
                                    new CallWSAsynTask().execute("9", province, district);
                                    break;
                                }
                            }
                            break;
                        case 9:
                            // Matches the saved precinct code and shows only that row, locked.
                            // With no match the spinner keeps its earlier content.
                            List<Precinct> lstPrecinct9 = req.parseXMLToListObject("precinct", Precinct.class);
                            for (int i = 0; i < lstPrecinct9.size(); i++) {
                                if (lstPrecinct9.get(i).getPrecinctCode().equals(precinct)) {
                                    Spinner spinner = (Spinner) dialog.findViewById(R.id.custom_spin_detail_precinct);
                                    ArrayList<SpinnerObject> precinctList = new ArrayList<SpinnerObject>();
                                    SpinnerObject spinObjPrecinct = new SpinnerObject();
                                    spinObjPrecinct.setObjCode(precinct);
                                    spinObjPrecinct.setObjName(lstPrecinct9.get(i).getPrecinctName());
                                    precinctList.add(spinObjPrecinct);

                                    adapter = new SpinnerAdapter(act, precinctList);
                                    spinner.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    spinner.setClickable(false);
                                    break;
                                }
                            }
                            break;
                        case 10:
                            // A true result means the customer has a debit issue: its description
                            // is shown and the flow stops. Otherwise cusSelect becomes the
                            // request's customer, and navigation continues as it does after
                            // creating a customer.
                            List<Debit> lstDebit = req.parseXMLToListObject("debit", Debit.class);
                            if (Boolean.parseBoolean(lstDebit.get(0).getResult())) {
                                CommonActivity
                                        .createAlertDialog(act,
                                                lstDebit.get(0).getDebitDecripsion(),
                                                getResources().getString(R.string.app_name))
                                        .show();
                            } else {
                                MainActivity.cusInforReq = cusSelect;
                                if (checkInsertReq) {
                                    Fragment fragment = new ReceiverRequestFragment(serviceObj, mkcObj, listLatLng,
                                            cableLength, capacity,
                                            infraObj, strPaper, address,
                                            0.0, 0.0);
                                    ReplaceFragment.replaceFragment(act, fragment, false);
                                } else {
                                    Bundle b = new Bundle();
                                    // Coordinates and custId come from the chosen customer.
                                    b.putString("customerLat", cusSelect.getLat());
                                    b.putString("customerLng", cusSelect.getLng());
                                    b.putString("custId", cusSelect.getCustId());
                                    b.putBoolean("IS_FROM_CHANGE_DEPLOYMENT_ADDRESS",
                                            isFromChangeDeploymentAddress);
                                    MainActivity.requestId = "";
                                    Fragment surveyChooseFragment = new SurveyChooseFragment();
                                    surveyChooseFragment.setArguments(b);
                                    ReplaceFragment.replaceFragment(act, surveyChooseFragment, false);
                                }
                            }
                            break;
                        case 11:
                            // Rebuilds the paper type cache, then shows only cusSelect's id type
                            // in the read-only dialog. A code with no name in the map shows an
                            // empty name.
                            lstIdType = req.parseXMLToListObject("idType", IdType.class);
                            hmIdType = new HashMap<String, String>();
                            lstSpinIdType = new ArrayList<SpinnerObject>();
                            if (!lstIdType.isEmpty()) {
                                for (int i = 0; i < lstIdType.size(); i++) {
                                    hmIdType.put(lstIdType.get(i).getTypeCode(), lstIdType.get(i).getTypeName());
                                    SpinnerObject spin = new SpinnerObject();
                                    spin.setObjCode(lstIdType.get(i).getTypeCode());
                                    spin.setObjName(lstIdType.get(i).getTypeName());
                                    lstSpinIdType.add(spin);
                                }
                            }
                            MainActivity.lstCusPaperType = lstSpinIdType;
                            MainActivity.hmPaperType = hmIdType;
                            Spinner spin_paperType = (Spinner) dialog
                                    .findViewById(R.id.custom_spin_detail_paperType);
                            ArrayList<SpinnerObject> idTypePaperName = new ArrayList<SpinnerObject>();
                            SpinnerObject spinCusPaper = new SpinnerObject();
                            spinCusPaper.setObjCode(cusSelect.getIdType());
                            spinCusPaper.setObjName(hmIdType.get(cusSelect.getIdType()));
                            idTypePaperName.add(spinCusPaper);

                            adapter = new SpinnerAdapter(act, idTypePaperName);
                            spin_paperType.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            spin_paperType.setClickable(false);
                            break;
                        case 12:

                            // With one string only the front image is decoded, and with two or
                            // more the first is the front and the second the back. A missing image
                            // shows view_img1.
                            LogUtil.d("test", req.getResultXML());
                            List<String> lstString = req.parseXMLToListObject("data", String.class);

                            if (lstString == null || lstString.size() < 1) {
                                ImageView im_front = (ImageView) dialog.findViewById(R.id.im_front);
                                im_front.setImageResource(R.drawable.view_img1);

                            } else {
                                byte[] decodedString = Base64.decode(lstString.get(0), Base64.DEFAULT);
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0,
                                        decodedString.length);
                                ImageView imageView = (ImageView) dialog.findViewById(R.id.im_front);
                                imageView.setImageBitmap(decodedByte);
                            }

                            if (lstString == null || lstString.size() <= 1) {
                                ImageView im_back = (ImageView) dialog.findViewById(R.id.im_back);
                                im_back.setImageResource(R.drawable.view_img1);
                            } else {
                                byte[] decodedString = Base64.decode(lstString.get(1), Base64.DEFAULT);
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0,
                                        decodedString.length);
                                ImageView imageView = (ImageView) dialog.findViewById(R.id.im_back);
                                imageView.setImageBitmap(decodedByte);
                            }

                            break;
                        case 13:
                            // A null list is replaced by an empty one, so the account list screen
                            // always receives a list along with the customer's id and mobile
                            // number.
                            changeDeploymentAddressCustomerAccList = req.parseXMLToListObject("accountOfCustomer",
                                    ChangeDeploymentAddressCustomerAcc.class);

                            if (changeDeploymentAddressCustomerAccList == null) {
                                changeDeploymentAddressCustomerAccList = new ArrayList<>();
                            }

                            Fragment changeDeploymentAddressAccListFragment = new ChangeDeploymentAddressAccListFragment();
                            Bundle b = new Bundle();
                            b.putString("custId", cusSelect.getCustId());
                            b.putString("contact", cusSelect.getTelMobile());
                            ((ChangeDeploymentAddressAccListFragment) changeDeploymentAddressAccListFragment)
                                    .setAccountList(changeDeploymentAddressCustomerAccList);
                            changeDeploymentAddressAccListFragment.setArguments(b);
                            ReplaceFragment.replaceFragment(act, changeDeploymentAddressAccListFragment, false);
                            break;
                        case 14:
                            // Clears lstSpinCusType before refilling it. When that list is
                            // MainActivity's cached object, the cache is emptied too, and an empty
                            // answer leaves it empty.
                            lstCusType = req.parseXMLToListObject("customType", CustomType.class);
                            lstSpinCusType.clear();
                            if (!lstCusType.isEmpty()) {
                                hmCusType = new HashMap<String, String>();
                                lstSpinCusType.add(MainActivity.objectChoose);
                                for (int i = 0; i < lstCusType.size(); i++) {
                                    hmCusType.put(lstCusType.get(i).getTypeCode(), lstCusType.get(i).getTypeName());
                                    SpinnerObject spin = new SpinnerObject();
                                    spin.setObjCode(lstCusType.get(i).getTypeCode());
                                    spin.setObjName(lstCusType.get(i).getTypeName());
                                    spin.setObjId(lstCusType.get(i).getCustType());
                                    lstSpinCusType.add(spin);
                                }
                                MainActivity.lstCustomType = lstSpinCusType;
                                MainActivity.hmCusType = hmCusType;
                            }
                            break;
                        case 15:
                            // Street rows carry only a name and no code. The placeholder row is
                            // added first when any streets came back.
                            List<StreetName> lstStreetName = req.parseXMLToListObject("streets", StreetName.class);
                            ArrayList<SpinnerObject> listStreetName = new ArrayList<SpinnerObject>();
                            if (!lstStreetName.isEmpty()) {
                                listStreetName.add(MainActivity.objectChoose);
                            }
                            for (int i = 0; i < lstStreetName.size(); i++) {
                                SpinnerObject spinObj = new SpinnerObject();
                                spinObj.setObjName(lstStreetName.get(i).getName());
                                listStreetName.add(spinObj);
                            }
                            fillSpinner(sp_street_name, listStreetName);
                            break;
                        case 16:
                            List<HomeNo> lstHomeNo = req.parseXMLToListObject("homes", HomeNo.class);
                            ArrayList<SpinnerObject> listHomeNo = new ArrayList<SpinnerObject>();
                            if (!lstHomeNo.isEmpty()) {
                                listHomeNo.add(MainActivity.objectChoose);
                            }
                            for (int i = 0; i < lstHomeNo.size(); i++) {
                                SpinnerObject spinObj = new SpinnerObject();
                                spinObj.setObjName(lstHomeNo.get(i).getName());
                                listHomeNo.add(spinObj);
                            }
                            fillSpinner(sp_home_no, listHomeNo);
                            break;
                        default:
                            break;
                    }
                    // Hides the keyboard after any successful answer, and not after failures.
                    hideKeyboard(act);
                } else {
                    String desc = req.getErrorDecription();
                    if (desc != null && !desc.isEmpty()) {
                        // Service code 3 shows the alert with a button that sends the user back to
                        // the login screen.
                        if ("3".equals(errorWS)) {
                            CommonActivity
                                    .createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + desc,
                                            getResources().getString(R.string.app_name), new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    MainActivity.backToLogin(act);
                                                }
                                            })
                                    .show();
                        } else {
                            CommonActivity
                                    .createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + desc,
                                            getResources().getString(R.string.app_name))
                                    .show();
                        }

                    } else {
                        CommonActivity
                                .createAlertDialog(act,
                                        "[" + req.getErrorCodeGW() + "] "
                                                + getResources().getString(R.string.errorCallWebervice),
                                        getResources().getString(R.string.app_name))
                                .show();
                    }
                }
            } else if (result == 0) {
                CommonActivity
                        .createAlertDialog(act, getResources().getString(R.string.errorNetworkAccess),
                                getResources().getString(R.string.app_name))
                        .show();
            } else {
                CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorCallWebervice),
                        getResources().getString(R.string.app_name)).show();
            }
            // The progress dialog shown by the constructor is dismissed on every path that reaches
            // this point.
            progress.dismiss();
        }
    }

    /**
     * Empty connection callbacks: connecting, suspension and failure all leave this fragment
     * unchanged.
     */
    @Override
    public void onConnected(Bundle connectionHint) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

}
