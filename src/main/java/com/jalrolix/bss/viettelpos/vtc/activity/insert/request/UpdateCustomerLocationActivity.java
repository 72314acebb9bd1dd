/*
 * Captures a photo of a customer's house together with latitude and longitude and sends them, with
 * the customer id from the launching intent, to a gateway web service. Location permission is
 * requested first, then a listener on the network and/or GPS provider writes each fix into the two
 * coordinate fields. Tapping the image checks permissions, launches the camera into a file, passes
 * that file to a crop screen, and turns the cropped bitmap into a Base64 JPEG held in imageInput.
 * Submit requires that photo and non-empty fields, then runs CallWSAsynTask, which sends the
 * request off the UI thread and picks a result dialog from the gateway's codes. isTakenImage,
 * imageInput, pathImageLocal and myLocation carry state between these callbacks.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.create.contract.object.ImageInput;
import com.jalrolix.bss.viettelpos.vtc.utils.DebugLog;
import com.jalrolix.bss.viettelpos.vtc.utils.PermissionUtil;
import com.jalrolix.bss.viettelpos.vtc.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class UpdateCustomerLocationActivity extends Activity {

    /**
     * Holds this activity so anonymous listeners and the inner task can use it as their context.
     */
    private Activity act;
    /**
     * All four permissions must be held before takePhoto runs; CAMERA is first, which matters when
     * the grant result is checked.
     */
    String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    String[] PERMISSIONS_BARCODE = {
            Manifest.permission.CAMERA
    };
    /**
     * Guards startLocationManager so the listener is registered once, although both onCreate and
     * onResume call it.
     */
    boolean isInitLocation = false;
    /**
     * Request codes that onRequestPermissionsResult uses to route a grant back to the step that
     * asked for it.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;
    public static final int MY_PERMISSIONS_LOCATION = 2;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA_BARCODE = 3;
    /**
     * Distinguishes the camera result from the crop library's own request code in
     * onActivityResult.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Fixed file name in the public Pictures directory shared by createImageFile, deletePhoto and
     * getImagePath.
     */
    private static final String PICTURE_2_NAME = "take_customerHouseImage.jpg";
    /**
     * Set by takePhoto before the camera starts; the camera writes the full image there and
     * onActivityResult reads it back to start cropping.
     */
    private File pathImageLocal;
    String custId;
    EditText edtLat, edtLon;
    ImageView imageHouse;
    Button submitButton;
    /**
     * Becomes true only after a cropped photo has been encoded; it gates submission and turns a
     * later tap on the image into a retake confirmation.
     */
    boolean isTakenImage;
    /**
     * The encoded photo that the web-service task attaches with addObject.
     */
    ImageInput imageInput;
    LocationListener locationListener;
    /**
     * Latest location fix, null until a provider reports one or a last-known location is found.
     */
    Location myLocation;
    LocationManager locationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_customer_location);
        act = this;
        // Read once here; it is sent as customCode and compared with the gateway's description in
        // onPostExecute.
        custId = getIntent().getStringExtra("custId");
        isTakenImage = false;
        edtLat = findViewById(R.id.edt_lat);
        edtLon = findViewById(R.id.edt_lon);
        imageHouse = findViewById(R.id.imv_customer_house);
        imageHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhotoWithPermission();
            }
        });
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cropped photo must exist before any field is checked.
                if (!isTakenImage) {
                    CommonActivity.createAlertDialog(act, getResources().getString(R.string.error_image_null),
                            getResources().getString(R.string.app_name)).show();
                    return;
                }
                // The fields may come from location updates or typing; they are sent as typed
                // strings without numeric parsing.
                String lat = edtLat.getText().toString();
                String lon = edtLon.getText().toString();
                // Any one empty value stops the submit with a single shared message.
                if (lat.isEmpty() || lon.isEmpty() || custId.isEmpty()) {
                    CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorUpdateCustomLocEmpty),
                            getResources().getString(R.string.app_name)).show();
                    return;
                }

                // The task's constructor shows a blocking progress dialog at once; action "4"
                // selects the only request branch, and lat, lon, custId become arg0[1] to arg0[3].
                CallWSAsynTask task = new UpdateCustomerLocationActivity.CallWSAsynTask();
                task.execute("4", lat, lon, custId);
            }
        });

        // Either registers the location listener or asks for permission; the grant callback calls
        // it again.
        startLocationManager();
    }

    /**
     * Called on every resume: installs the custom bar, hides the address text, sets the title and
     * wires the back and home buttons.
     */
    private void addActionBar() {
        ActionBar actionbar = getActionBar();
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionbar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout relaBackHome = (LinearLayout) actionbar.getCustomView()
                .findViewById(R.id.relaBackHome);

        TextView txtAddressActionbar = (TextView) actionbar.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);

        TextView txtNameActionbar = (TextView) actionbar.getCustomView()
                .findViewById(R.id.txtNameActionbar);
        txtNameActionbar.setText(getResources().getString(R.string.updateCustomerLocation));
        actionbar.setDisplayShowCustomEnabled(true);

        relaBackHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back control behaves like the system back button.
                act.onBackPressed();
            }
        });

        Button btnHome = (Button) actionbar.getCustomView().findViewById(
                R.id.btnHome);

        btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(
                        act, false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The custom action bar is rebuilt each time the activity resumes.
        addActionBar();
        // Only retries when permission is already held, so resuming does not prompt again;
        // isInitLocation turns repeated calls into no-ops.
        if (ContextCompat.checkSelfPermission(act, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            startLocationManager();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener so no updates arrive after destruction; both are null if
        // permission was never granted.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    /**
     * Prompts for GPS settings only when there is no fix yet and the GPS provider is off; it uses
     * its own local LocationManager, not the field.
     */
    private void getCurrentLocation() {

        if (myLocation == null) {
            LocationManager locationManager = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
            if (!locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                showAlertSettingGPS();
            }
        }
    }

    /**
     * Positive button opens the system location settings, negative just closes the dialog.
     */
    private void showAlertSettingGPS() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialogBuilder.setTitle("GPS is settings");
        // Setting Dialog Message
        alertDialogBuilder
                .setMessage("GPS is not enabled. Do you want to go to settings menu?");
        // On pressing Settings button
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.action_settings),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent myintent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(myintent);
                        dialog.cancel();
                    }
                });

        // on pressing cancel button
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // Showing Alert Message
        alertDialogBuilder.show();
    }

    private void takePhoto() {
        try {
            // Creates the target file first; the camera is started only if the file exists and
            // some activity can handle the capture intent.
            pathImageLocal = Util.createImageFileExternal();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (intent.resolveActivity(act.getPackageManager()) != null
                    && pathImageLocal != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(act,
                                    "com.jalrolix.bss.viettelpos.vtc", pathImageLocal));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(pathImageLocal));
                }


                // The result returns to onActivityResult with CAMERA_REQUEST; any exception above
                // is only logged, leaving the screen unchanged.
                startActivityForResult(intent, CAMERA_REQUEST);
            }
        } catch (Exception e) {
            DebugLog.d(e.getMessage());
        }
    }

    void takePhotoWithPermission() {
        // The first photo goes straight to the permission check; once a photo exists the user
        // confirms a retake first.
        if (!isTakenImage) {
            if (!PermissionUtil.hasPermissions(this, PERMISSIONS)) {
                // When the grant arrives, onRequestPermissionsResult with
                // MY_PERMISSIONS_REQUEST_CAMERA calls takePhoto.
                ActivityCompat.requestPermissions(act, PERMISSIONS, MY_PERMISSIONS_REQUEST_CAMERA);
            } else {
                takePhoto();
            }
        } else {
            // Of the two listeners passed, the first does nothing and the second repeats the same
            // permission check and capture as the first-photo path.
            CommonActivity.createDialog(act, getResources().getString(R.string.image_with_type4),
                    getResources().
                            getString(R.string.image_with_type5),
                    getResources().getString(R.string.no_), getResources().getString(R.string.yes_), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!PermissionUtil.hasPermissions(act, PERMISSIONS)) {
                                ActivityCompat.requestPermissions(act, PERMISSIONS, MY_PERMISSIONS_REQUEST_CAMERA);
                            } else {
                                takePhoto();
                            }
                        }
                    }).show();
        }
    }

    /**
     * Builds a File object for the fixed name in public Pictures without creating it on disk;
     * returns null if building it throws.
     */
    private File createImageFile() {
        // Create an image file name
        File image = null;
        try {
            File storageDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            image = new File(storageDir, PICTURE_2_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    private void performCrop(String picUri) {
        try {
            File tempFile = new File(picUri);
            if (tempFile.exists()) {
                Uri fileUri = Uri.fromFile(tempFile);
                startActivityForResult(CropImage.activity(fileUri).getIntent(act),
                        CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality 30 out of 100 keeps the upload small; the bitmap's dimensions are kept.
        bm.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        byte[] b = baos.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks every 76 characters.
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    private void startLocationManager() {

        int locationPermission = ContextCompat.checkSelfPermission(act, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Without the grant it asks and returns; the request code leads back here through
        // onRequestPermissionsResult.
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    MY_PERMISSIONS_LOCATION);
            return;
        }
        // isInitLocation is set before registration so later calls from onResume return here.
        if (isInitLocation)
            return;
        isInitLocation = true;
        // Every fix overwrites myLocation and both fields, replacing any value the user typed.
        locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                myLocation = location;
                updateLocationText();
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }
        };
        try {
            // Get the location manager
            locationManager = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);

            boolean enableGps = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            boolean enableNetWork = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // Nothing is registered when both providers are disabled.
            if (enableGps || enableNetWork) {
                // Use the network provider to get where you are, approximate and fast
                if (enableNetWork) {
                    // Updates come at most every 3000 ms and after 5 metres of movement; the last
                    // known fix is applied at once so the fields fill without waiting.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER, 3000, 5, locationListener);
                    if (locationManager != null) {
                        Location location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            myLocation = location;
                            updateLocationText();
                        }
                    }
                }
                // GPS is used only when the network path left no fix, e.g. network enabled with a
                // cached fix means GPS is not registered at all.
                if (enableGps && myLocation == null) {
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER, 3000, 5, locationListener);
                    if (locationManager != null) {
                        Location location = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (location != null) {
                            myLocation = location;
                            updateLocationText();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Precondition: myLocation is non-null, which every caller sets just before; a latitude of
     * 21.0285 becomes the text "21.0285".
     */
    private void updateLocationText() {
        edtLat.setText(String.valueOf(myLocation.getLatitude()));
        edtLon.setText(String.valueOf(myLocation.getLongitude()));
    }

    /**
     * Removes the fixed-name picture if it exists; failures are only printed.
     */
    private void deletePhoto() {
        try {

            File storageDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            File picture = new File(storageDir, PICTURE_2_NAME);
            if (picture != null && picture.exists()) {
                picture.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                }
                return;
            }
            case MY_PERMISSIONS_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The earlier call returned before setting isInitLocation, so this retry
                    // performs the full registration.
                    startLocationManager();
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_CAMERA_BARCODE: {
                if (grantResults.length > 0) {
                    int cameraPermission = grantResults[0];
                }
            }
            break;
        }
    }

    /**
     * Returns the absolute path of the fixed-name picture, or null when it is absent or lookup
     * fails.
     */
    private String getImagePath() {
        String absoluteFilePathName = null;
        try {

            File storageDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            File f = new File(storageDir, PICTURE_2_NAME);
            if (f != null && f.exists()) {
                absoluteFilePathName = f.getAbsolutePath();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return absoluteFilePathName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or crop leaves the previous photo, imageInput and isTakenImage
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST: {
                    try {
                        // Cropping starts from the file the camera wrote to pathImageLocal; any
                        // exception is printed and no crop starts.
                        performCrop(pathImageLocal.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE: {
                    // Parses the crop screen's returned intent into a result carrying the cropped
                    // image URI.
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            Uri resultUri = result.getUri();
                            // Reads the cropped image through the content resolver and decodes it
                            // to a full bitmap.
                            InputStream iStream = act.getContentResolver().openInputStream(resultUri);
                            Bitmap bitmap = BitmapFactory.decodeStream(iStream);
                            iStream.close();
                            // The image carries the coordinates in the fields when the crop
                            // finishes, while posX and posY come from the fields at submit time,
                            // so they differ if a fix arrives in between.
                            imageInput = new ImageInput(encodeImage(bitmap),
                                    "customerhourse.jpg",
                                    edtLat.getText().toString(), edtLon.getText().toString(), "");
                            imageHouse.setImageBitmap(bitmap);
                            // Set only after encoding and preview succeed; an exception above
                            // leaves it false and submission still blocked.
                            isTakenImage = true;

                        } catch (Exception e) {
                            DebugLog.d(e.getMessage());
                        }
                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        Exception error = result.getError();
                        DebugLog.d(error.getMessage());
                    }
                }
            }

        }
    }

    /**
     * Takes string arguments and returns an Integer code that onPostExecute maps to a dialog; the
     * progress type is not used.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {

        private RequestGatewayWS req;
        private ProgressDialog progress;

        /**
         * Runs on the thread that creates the task, here the UI thread, so the progress dialog
         * shows before the request starts.
         */
        public CallWSAsynTask() {
            // A fresh request object per task, so the error codes read in onPostExecute belong to
            // this call only.
            req = new RequestGatewayWS(act);
            progress = new ProgressDialog(act);
            progress.setCanceledOnTouchOutside(false);
            // The dialog cannot be dismissed by the user; onPostExecute closes it.
            progress.setCancelable(false);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            // Stays 0 when there is no network or the request throws, which onPostExecute reports
            // as a network error.
            int result = 0;

            if (CommonActivity.isNetworkConnected(act)) {
                // Parses the action code passed as the first argument.
                int index = Integer.valueOf(arg0[0]);
                // The returned value is the request status multiplied by the action index
                switch (index) {
                    case 4:
                        try {
                            // posX and posY are taken from the validated text field values passed
                            // in as arg0[1] and arg0[2], the same values that appear in inputParam.
                            req.addParam2("posX", arg0[1]);
                            req.addParam2("posY", arg0[2]);
                            // The customer id from the intent is sent under customCode.
                            req.addParam2("customCode", arg0[3]);
                            req.addObject(imageInput);
                            String inputParam = "posX:" + arg0[1] + ","
                                    + "posY:" + arg0[2] + ","
                                    + "customCode:" + arg0[3];
                            // Sends the parameters with the service address, operation name and
                            // caller names; inputParam is a readable summary of the same three
                            // values.
                            result = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "setCustomHouseCoord", "UpdateCustomerLocationActivity", "doInBackground", inputParam, act);
                            // Example: a status of 1 becomes 4, the value onPostExecute treats as
                            // success; a status of 0 stays 0.
                            result = result * index;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // An unknown action gives a negative value, e.g. 7 gives -7, which leads
                        // to the generic web-service error.
                        result = -1 * index;
                        break;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Positive results go on to the gateway code checks; 0 shows the network error and
            // negative values the generic web-service error.
            if (result > 0) {

                // Both codes are read from the same request object used in doInBackground.
                String errorGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();

                // Anything but both codes exactly "0", nulls included, is treated as a
                // gateway-reported outcome; e.g. codes "0" and "3" enter this branch.
                if (errorGW == null || !errorGW.equals("0") || errorCode == null
                        || !errorCode.equals("0")) {
                    // Gateway tra ve thong bao
                    String des = req.getErrorDecription();
                    // A description equal to the customer id is shown as a success dialog only.
                    // Any other non-empty description is shown as a gateway message.
                    if (des != null && des.equals(custId)) {
                        // A plain dialog whose only button closes it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(act);
                        builder.setMessage("Update success");
                        builder.setCancelable(true);
                        builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                        builder.create().show();
                    } else if (des != null && !des.isEmpty()) {
                        // Error code "3" gets a dialog whose button leads back to the login
                        // screen.
                        if ("3".equals(errorCode)) {
                            CommonActivity
                                    .createAlertDialog(
                                            act,
                                            "[" + req.getErrorCodeGW() + "] " + des,
                                            getResources().getString(R.string.app_name),
                                            new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    MainActivity.backToLogin(act);
                                                }
                                            }).show();
                        } else {
                            // Other codes show the gateway code in brackets before the
                            // description.
                            CommonActivity.createAlertDialog(
                                    act,
                                    "[" + req.getErrorCodeGW() + "] " + des,
                                    getResources()
                                            .getString(R.string.app_name))
                                    .show();
                        }

                    } else {
                        // With no description, the gateway code is shown with the generic
                        // web-service error text.
                        CommonActivity.createAlertDialog(
                                act,
                                "["
                                        + req.getErrorCodeGW()
                                        + "] "
                                        + getResources().getString(
                                        R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name))
                                .show();
                    }

                } else if (result == 4) {
                    //Call WS Success
                    String strResult = req.getTagVal("result");
                    // When both codes are "0" and the result is 4, the "result" tag decides;
                    // Boolean.parseBoolean is true only for "true" in any case, so values like "1"
                    // show the failure message.
                    if (strResult == null || strResult.isEmpty()) {
                        //Loi không có thông tin
                        CommonActivity
                                .createAlertDialog(
                                        act,
                                        getResources().getString(R.string.errorCallWebervice),
                                        getResources().getString(R.string.app_name))
                                .show();

                    } else if (Boolean.parseBoolean(strResult) == true) {
                        //result = TRUE
                        CommonActivity
                                .createAlertDialog(
                                        act,
                                        getResources().getString(R.string.inforUpdateCusLocSuccess),
                                        getResources().getString(R.string.app_name))
                                .show();
                    } else {
                        //result = FALSE
                        CommonActivity.createAlertDialog(act,
                                getResources().getString(R.string.errorUpdateCusLocFail), getResources().getString(R.string.app_name)).show();
                    }
                }
            } else if (result == 0) {
                //loi mang
                CommonActivity.createAlertDialog(act,
                        getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                //loi call webservice
                CommonActivity
                        .createAlertDialog(
                                act,
                                getResources().getString(
                                        R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name))
                        .show();
            }
            // Runs after every branch, so the blocking progress dialog always closes once a result
            // dialog is shown.
            progress.dismiss();
        }
    }
}
