/*
 * Screen for confirming which phone numbers belong to a customer's ID: the user types up to five
 * numbers, fills the ID number and ID images from an OCR screen, runs a check against a web
 * service, then submits a confirmation. An OCR result fills the ID field and the three base64
 * image fields, and the check call marks each number field with a success or fail icon. The check
 * also stores the returned true and failed lists in fields that the confirm validation later
 * reads, so confirmation depends on an earlier successful check. The confirm button re-validates,
 * reruns the check with a continue flag, and only when that check returns does updateStatusIsdn
 * start the confirm call. A successful confirm shows a dialog whose button clears the form, and a
 * separate camera path captures a photo and hands it to an image cropper.
 */
package com.jalrolix.bss.viettelpos.vtc.confirmIsdn.fragment;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.common.util.CollectionUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.confirmIsdn.dialog.ResultListIsdnTrueDialog;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.ocr.activity.OcrPaperActivity;
import com.jalrolix.bss.viettelpos.vtc.ocr.data.OcrData;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;
import com.jalrolix.bss.viettelpos.vtc.utils.BitmapUtil;
import com.jalrolix.bss.viettelpos.vtc.utils.PermissionUtil;
import com.jalrolix.bss.viettelpos.vtc.utils.UIHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ConfirmIsdnCustomerFragment extends BaseFragment {

    public static final String TAG = "ConfirmIsdnCusFragment";
    private ImageView ivTakePhoto;
    private ImageView ivScanImage;
    private Spinner spnIDType;
    private EditText edtIDNumber;
    //isdn text
    private EditText edtIsdn1;
    private EditText edtIsdn2;
    private EditText edtIsdn3;
    private EditText edtIsdn4;
    private EditText edtIsdn5;
    //isdn status
    private ImageView ivStatusIsdn1;
    private ImageView ivStatusIsdn2;
    private ImageView ivStatusIsdn3;
    private ImageView ivStatusIsdn4;
    private ImageView ivStatusIsdn5;
    /**
     * Checked by openCamera and requested under CAMERA_REQUEST when missing.
     */
    private final String[] PERMISSIONS_PHOTO = {
            Manifest.permission.CAMERA
    };
    /**
     * CAMERA_REQUEST is a permission request code, CAPTURE_REQUEST tags the camera intent and
     * OCR_REQUEST tags the OCR activity; the crop step uses the cropper library's own request code
     * instead.
     */
    private final static int CAMERA_REQUEST = 77;
    private final static int CAPTURE_REQUEST = 28;
    private final static int OCR_REQUEST = 99;
    private SpinnerTaskAdapter adapterIDType;
    private ArrayList<SpinnerObject> listSpinnerIDType;
    /**
     * Sent as idType in the confirm call, passed to the OCR screen, and used to pick which OCR
     * images to keep; changing it in the spinner clears the form.
     */
    private String currentIdType = "1";// default 1: CMND
    private String imageFileName = "";
    /**
     * Holds a "file:" prefixed path to the last temp photo so that Uri.parse gives a file URI when
     * the camera returns.
     */
    private String mCurrentPhotoPath = "";
    private static final String PREFIX_IMAGE = ".jpg";
    private TextView btnCheck;
    private TextView btnConfirmISDN;
    private Uri selectedImage;
    /**
     * Kept so an open dialog can be dismissed before a new one is shown and when the view is
     * destroyed.
     */
    private ResultListIsdnTrueDialog resultListIsdnTrueDialog;
    /**
     * Login name read from preferences in init and sent as "msisdn" in both calls; stays empty if
     * the key is missing.
     */
    private String msisdn = "";
    /**
     * Set only when a check returns a non-empty list, so a later check that returns an empty list
     * leaves the previous value in place; only clearForm resets both lists to null.
     */
    private List<String> listIsdnTrueGlobal;
    private List<String> listIsdnFailGlobal;
    // data for Request
    private String base64FrontImage = "";
    private String base64BackImage = "";
    private String base64PortraitImage = "";

    public ConfirmIsdnCustomerFragment() {
        // Required empty public constructor
    }

    /**
     * Dismisses the result dialog before the view goes away and clears the shared OcrData instance
     * so its scanned data is not read by a later screen.
     */
    @Override
    public void onDestroyView() {
        if (resultListIsdnTrueDialog != null) {
            resultListIsdnTrueDialog.dismiss();
        }
        OcrData.getInstance().clearAllDataOcr();
        super.onDestroyView();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_confirm_isdn_customer;
    }

    @Override
    protected void initView(View v) {
        ivTakePhoto = v.findViewById(R.id.ivTakePhoto);
        spnIDType = v.findViewById(R.id.spnIDType);
        edtIDNumber = v.findViewById(R.id.edtIDNumber);
        ivScanImage = v.findViewById(R.id.ivScanImage);
        //isdn text
        edtIsdn1 = v.findViewById(R.id.edtIsdn1);
        edtIsdn2 = v.findViewById(R.id.edtIsdn2);
        edtIsdn3 = v.findViewById(R.id.edtIsdn3);
        edtIsdn4 = v.findViewById(R.id.edtIsdn4);
        edtIsdn5 = v.findViewById(R.id.edtIsdn5);
        //isdn status
        ivStatusIsdn1 = v.findViewById(R.id.ivStatusIsdn1);
        ivStatusIsdn2 = v.findViewById(R.id.ivStatusIsdn2);
        ivStatusIsdn3 = v.findViewById(R.id.ivStatusIsdn3);
        ivStatusIsdn4 = v.findViewById(R.id.ivStatusIsdn4);
        ivStatusIsdn5 = v.findViewById(R.id.ivStatusIsdn5);
        btnCheck = v.findViewById(R.id.btnCheck);
        btnConfirmISDN = v.findViewById(R.id.btnConfirmISDN);
    }

    /**
     * Runs after initView has bound the fields, so every view used below is already set.
     */
    @Override
    protected void init() {
        changeActionBar();

        // Reads the stored login name; if the key is absent the empty default is used.
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("smartphone_preferences", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            this.msisdn = sharedPreferences.getString("login_name", "");
        }

        UIHelper.hideSoftKeyboardClickOutSide(mActivity, edtIsdn1);
        UIHelper.hideSoftKeyboardClickOutSide(mActivity, edtIsdn2);
        UIHelper.hideSoftKeyboardClickOutSide(mActivity, edtIsdn3);
        UIHelper.hideSoftKeyboardClickOutSide(mActivity, edtIsdn4);
        UIHelper.hideSoftKeyboardClickOutSide(mActivity, edtIsdn5);
        setUpSpinner();
        listener();
    }


    /**
     * Tapping the ID field opens the OCR screen just as the scan icon does.
     */
    private void listener() {
        ivTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });
        edtIDNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToOcr();
            }
        });
        ivScanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToOcr();
            }
        });
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check only: the not-continue flag stops updateStatusIsdn from going on to the
                // confirm call.
                handleCheckConfirmISDN(ACTION_CONFIRM.notContinueConfirm);
            }
        });
        btnConfirmISDN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates against the previous check's results first, then reruns the check with
                // the continue flag.
                handleAllConfirmIsdn();
            }
        });

        /* Set Event check isdn */
        setEventEdittextIsdn(edtIsdn1, ivStatusIsdn1);
        setEventEdittextIsdn(edtIsdn2, ivStatusIsdn2);
        setEventEdittextIsdn(edtIsdn3, ivStatusIsdn3);
        setEventEdittextIsdn(edtIsdn4, ivStatusIsdn4);
        setEventEdittextIsdn(edtIsdn5, ivStatusIsdn5);
        /* END set event check isdn */

    }


    /**
     * Replaces the action bar with a custom layout: the back area calls onBackPressed and the home
     * button swaps in the home fragment. It does nothing if the activity or its action bar is
     * null.
     */
    private void changeActionBar() {

        if (mActivity != null) {
            ActionBar actionBar = mActivity.getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                actionBar.setCustomView(R.layout.layout_actionbar_channel);
                LinearLayout layout = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);
                TextView add = actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
                add.setVisibility(View.GONE);
                TextView name = actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
                name.setText(getStrResource(R.string.confirm_isdn_of_customer));

                Button home = actionBar.getCustomView().findViewById(R.id.btnHome);
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.onBackPressed();
                    }
                });

                home.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReplaceFragment.replaceFragmentToHome(mActivity, false);
                    }
                });
            }
        }
    }

    /**
     * Without the permission it asks for it, and capture is resumed from
     * onRequestPermissionsResult once it is granted.
     */
    private void openCamera() {
        if (PermissionUtil.hasPermissions(mActivity, PERMISSIONS_PHOTO)) {
            capture();
        } else {
            requestPermissions(PERMISSIONS_PHOTO, CAMERA_REQUEST);
        }
    }

    /**
     * Creates the target file, then asks a camera app to write the photo into it. From Android N
     * on a FileProvider content URI with read permission is passed, because handing a plain file
     * URI to another app throws there; the provider authority has to match the one declared in the
     * manifest. If no file can be created, no intent is started and nothing is shown to the user.
     */
    public void capture() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File fPhoto = null;
            try {
                fPhoto = createImageFile();
            } catch (Exception e) {
                e.printStackTrace();

            }
            if (fPhoto != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri photoURI = FileProvider.getUriForFile(mActivity,
                            "com.jalrolix.bss.viettelpos.vtc",
                            fPhoto);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fPhoto));
                }
                hideSoftKB();
                startActivityForResult(takePictureIntent, CAPTURE_REQUEST);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error capture: " + e.getMessage());
        }
    }

    /**
     * Builds a name of the form "JPEG_<yyyyMMdd_HHmmss>_", and createTempFile appends its own
     * random digits and ".jpg" in the public Pictures directory. Errors are caught here and null
     * is returned, so callers must test for null rather than rely on the declared IOException.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        File image = null;

        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            imageFileName = "JPEG_" + timeStamp + "_";
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            image = File.createTempFile(imageFileName, PREFIX_IMAGE, storageDir);
            mCurrentPhotoPath = "file:" + image.getAbsolutePath();


        } catch (Exception e) {
            Log.e(TAG, "Error createImageFile: " + e.getMessage());
        }

        return image;
    }

    /**
     * Starts the cropper on the captured photo; its result comes back to onActivityResult under
     * the cropper's request code.
     */
    public void performCrop() {
        try {
            if (selectedImage != null) {
                if (mActivity != null) {
                    startActivityForResult(CropImage.activity(selectedImage).getIntent(mActivity),
                            CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error performCrop: " + e.getMessage());
        }
    }

    /**
     * Clears a field's status icon as soon as its text becomes empty, so no success or fail mark
     * stays beside a blank field; editing to a different non-empty number keeps the old icon until
     * the next check.
     */
    private void setEventEdittextIsdn(final EditText edtIsdn, final ImageView imageView) {

        if (edtIsdn == null) return;

        edtIsdn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    if (imageView != null) {
                        imageView.setImageDrawable(null);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Fills the ID type spinner and tracks the selected code in currentIdType.
     */
    private void setUpSpinner() {
        adapterIDType = new SpinnerTaskAdapter(mActivity, getListIdType());
        spnIDType.setAdapter(adapterIDType);
        spnIDType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (listSpinnerIDType != null) {
                    // The position indexes listSpinnerIDType, which shares its order with the
                    // adapter: position 0 is "1" and position 1 is "3".
                    SpinnerObject object = listSpinnerIDType.get(position);
                    if (object != null) {
                        Log.d(TAG, "SpinnerObject: " + object);
                        // The first selection after the adapter is set reports position 0, whose
                        // code "1" equals the default, so the form is not cleared on start. A real
                        // switch clears the ID number, images, stored lists and confirm button,
                        // but keeps the typed numbers.
                        if (!currentIdType.equals(object.getObjCode())) {
                            clearForm(false);
                        }
                        currentIdType = object.getObjCode();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Rebuilds the list each time; its order fixes the spinner positions that onItemSelected
     * relies on.
     */
    private ArrayList<SpinnerObject> getListIdType() {
        if (listSpinnerIDType != null) {
            listSpinnerIDType.clear();
        }
        listSpinnerIDType = new ArrayList<>();

        // default 1: CMND
        listSpinnerIDType.add(new SpinnerObject("1", getStrResource(R.string.confirm_isdn_cambodian_ID)));
        //3: Hộ chiếu
        listSpinnerIDType.add(new SpinnerObject("3", getStrResource(R.string.confirm_isdn_passport)));

        return listSpinnerIDType;
    }

    /**
     * Selected state drives the button's look and enabled state gates clicks, so both are always
     * set together.
     */
    private void setActiveButtonConfirm(boolean isActive) {
        btnConfirmISDN.setSelected(isActive);
        btnConfirmISDN.setEnabled(isActive);
    }

    private String getIDNumber() {
        return edtIDNumber.getText().toString().trim();
    }

    private void setIDNumber(String idNumber) {
        edtIDNumber.setText(idNumber);
    }

    private EditText[] getListEdtIsdnArray() {
        return new EditText[]{edtIsdn1, edtIsdn2, edtIsdn3, edtIsdn4, edtIsdn5};
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own message: ID number
     * present, at least one number, then no duplicates.
     */
    private boolean validateFormToCheck() {
        if (TextUtils.isEmpty(getIDNumber())) {
            showDLCommon(getStrResource(R.string.confirm_isdn_require_id_number));
            return false;
        } else if (TextUtils.isEmpty(getListIsdnUserInput())) {
            showDLCommon(getStrResource(R.string.confirm_isdn_require_input_isdn));
            return false;
        } else if (isListIsdnDuplicate()) {
            showDLCommon(String.format(getStrResource(R.string.confirm_isdn_isdn_duplicated), getDuplicateNumbers()));
            return false;
        }
        return true;
    }

    /**
     * Adds two checks that rely on the stored results of the last check. Without a prior check
     * that returned true numbers, isListIsdnMax4Item returns false and the four-number message is
     * shown.
     */
    private boolean validateFormToConfirmIsdn() {
        if (TextUtils.isEmpty(getIDNumber())) {
            showDLCommon(getStrResource(R.string.confirm_isdn_require_id_number));
            return false;
        } else if (TextUtils.isEmpty(getListIsdnUserInput())) {
            showDLCommon(getStrResource(R.string.confirm_isdn_require_input_isdn));
            return false;
        } else if (isListIsdnDuplicate()) {
            showDLCommon(String.format(getStrResource(R.string.confirm_isdn_isdn_duplicated), getDuplicateNumbers()));
            return false;
        } else if (isContainIsdnNotMap()) {
            showDLCommon(getStrResource(R.string.confirm_isdn_exist_isdn_not_map));
            return false;
        } else if (!isListIsdnMax4Item()) {
            showDLCommon(getStrResource(R.string.confirm_isdn_only_maximum_4_isdn));
            return false;
        }
        return true;
    }

    private String getTextFromEdittext(EditText editText) {
        if (editText == null) return "";
        return editText.getText().toString().trim();
    }

    /**
     * Field text is trimmed and passed through formatPhoneNumber; every lookup in this class uses
     * this form, while numbers from the server are compared as received.
     */
    private String getIsdnFromEdittext(EditText editText) {
        if (editText == null) return "";
        return formatPhoneNumber(editText.getText().toString().trim());
    }

    /**
     * Joins the non-empty numbers in field order with commas, e.g. fields "a", "", "b" give "a,b";
     * the result is empty when no field is filled, which the validators test for.
     */
    private String getListIsdnUserInput() {
        StringBuilder isdnString = new StringBuilder();
        List<String> listIsdn = new ArrayList<>();
        String isdn1 = getIsdnFromEdittext(edtIsdn1);
        String isdn2 = getIsdnFromEdittext(edtIsdn2);
        String isdn3 = getIsdnFromEdittext(edtIsdn3);
        String isdn4 = getIsdnFromEdittext(edtIsdn4);
        String isdn5 = getIsdnFromEdittext(edtIsdn5);
        listIsdn.add(isdn1);
        listIsdn.add(isdn2);
        listIsdn.add(isdn3);
        listIsdn.add(isdn4);
        listIsdn.add(isdn5);

        for (String edt : listIsdn) {
            if (!TextUtils.isEmpty(edt)) {
                if (isdnString.length() > 0) {
                    isdnString.append(",");
                }
                isdnString.append(edt);
            }
        }

        Log.d(TAG, "getListIsdnUserInput: " + isdnString);
        return isdnString.toString();
    }

    private void resetTextIsdn() {
        EditText[] arrEdtIsdn = getListEdtIsdnArray();
        for (EditText edittext : arrEdtIsdn) {
            if (edittext != null) {
                edittext.setText("");
            }
        }
    }

    /**
     * Clears all five status icons; the array order matches the number fields, so index i belongs
     * to field i.
     */
    private void resetStatusIsdn() {
        ImageView[] arrIvIsdn = new ImageView[]{ivStatusIsdn1, ivStatusIsdn2, ivStatusIsdn3, ivStatusIsdn4, ivStatusIsdn5};
        for (ImageView imageView : arrIvIsdn) {
            if (imageView != null) {
                imageView.setImageDrawable(null);
            }
        }
    }

    /**
     * Clears every icon, then marks each field whose number appears in the true list with a
     * success icon and in the failed list with a fail icon. The failed list is applied second, so
     * a number in both lists ends up with the fail icon. Confirm is enabled only when the true
     * list is non-empty. With the continue flag it goes straight on to confirm validation and the
     * confirm call.
     */
    private void updateStatusIsdn(List<String> listIsdnTrue, List<String> listIsdnFail, boolean isContinueConfirm) {

        EditText[] arrEdtIsdn = getListEdtIsdnArray();
        ImageView[] arrIvIsdn = new ImageView[]{ivStatusIsdn1, ivStatusIsdn2, ivStatusIsdn3, ivStatusIsdn4, ivStatusIsdn5};

        // reset image
        for (int i = 0; i < arrIvIsdn.length; i++) {
            arrIvIsdn[i].setImageDrawable(null);
        }
        if (!CollectionUtils.isEmpty(listIsdnTrue)) {
            listIsdnTrueGlobal = listIsdnTrue;
            for (String isdn : listIsdnTrue) {
                for (int i = 0; i < arrEdtIsdn.length; i++) {
                    if (!TextUtils.isEmpty(isdn)) {
                        String edtIsdn = getIsdnFromEdittext(arrEdtIsdn[i]);
                        if (edtIsdn.equals(isdn)) {
                            arrIvIsdn[i].setImageResource(R.drawable.ic_success_check_isdn);
                            arrIvIsdn[i].setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        if (!CollectionUtils.isEmpty(listIsdnFail)) {
            listIsdnFailGlobal = listIsdnFail;
            for (String isdn : listIsdnFail) {
                for (int i = 0; i < arrEdtIsdn.length; i++) {
                    if (!TextUtils.isEmpty(isdn)) {
                        String edtIsdn = getIsdnFromEdittext(arrEdtIsdn[i]);
                        if (edtIsdn.equals(isdn)) {
                            arrIvIsdn[i].setImageResource(R.drawable.ic_fail_check_isdn);
                            arrIvIsdn[i].setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        setActiveButtonConfirm(!CollectionUtils.isEmpty(listIsdnTrue));
        if (isContinueConfirm) {
            handleConfirmIsdn();
        }
    }

    private boolean isPhoneNumberValid() {
        EditText[] arrEdtIsdn = getListEdtIsdnArray();
        ImageView[] arrIvIsdn = new ImageView[]{ivStatusIsdn1, ivStatusIsdn2, ivStatusIsdn3, ivStatusIsdn4, ivStatusIsdn5};
        boolean isValid = true;

        for (int i = 0; i < arrEdtIsdn.length; i++) {
            String isdn = getIsdnFromEdittext(arrEdtIsdn[i]);
            if (!TextUtils.isEmpty(isdn)) {
                if (isdn.startsWith("855") || isdn.startsWith("0")) {
                    arrIvIsdn[i].setImageResource(R.drawable.ic_fail_check_isdn);
                    arrIvIsdn[i].setVisibility(View.VISIBLE);
                    isValid = false;
                }
            }
        }

        return isValid;
    }

    /**
     * HashSet.add returns false for a number already seen, so the loop stops at the first repeat;
     * empty fields are ignored.
     */
    private boolean isListIsdnDuplicate() {
        Set<String> hashSet = new HashSet<>();
        EditText[] arrEdtIsdn = getListEdtIsdnArray();
        boolean isContainDuplicateNumber = false;
        for (EditText edt : arrEdtIsdn) {
            String isdn = getIsdnFromEdittext(edt);
            if (!TextUtils.isEmpty(isdn)) {
                if (!hashSet.add(isdn)) {
                    isContainDuplicateNumber = true;
                    break;
                }
            }
        }
        return isContainDuplicateNumber;
    }

    /**
     * Collects each repeated number once in the order of its first repeat, e.g. fields "a", "b",
     * "a", "a", "b" give "a, b".
     */
    private String getDuplicateNumbers() {
        Set<String> elements = new HashSet<>();
        Set<String> duplicateNumbers = new LinkedHashSet<>();

        EditText[] arrEdtIsdn = getListEdtIsdnArray();
        for (EditText edt : arrEdtIsdn) {
            String isdn = getIsdnFromEdittext(edt);
            if (!TextUtils.isEmpty(isdn)) {
                if (!elements.add(isdn)) {
                    duplicateNumbers.add(isdn);
                }
            }
        }

        return TextUtils.join(", ", duplicateNumbers);
    }

    /**
     * True when any current field holds a number from the last failed list, which blocks
     * confirmation until that field is changed or emptied.
     */
    private boolean isContainIsdnNotMap() {

        if (!CollectionUtils.isEmpty(listIsdnFailGlobal)) {
            EditText[] arrEdtIsdn = getListEdtIsdnArray();

            for (String isdn : listIsdnFailGlobal) {
                for (EditText edt : arrEdtIsdn) {
                    if (!TextUtils.isEmpty(isdn)) {
                        String edtIsdn = getIsdnFromEdittext(edt);
                        if (edtIsdn.equals(isdn)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Counts the fields whose number appears in the last true list and allows at most four, e.g.
     * five matching fields give 5 and fail. It returns false when there is no stored true list.
     */
    private boolean isListIsdnMax4Item() {

        if (!CollectionUtils.isEmpty(listIsdnTrueGlobal)) {
            EditText[] arrEdtIsdn = getListEdtIsdnArray();

            int countIsdnMap = 0;
            for (String validIsdn : listIsdnTrueGlobal) {
                for (EditText edt : arrEdtIsdn) {
                    Log.d("IsdnDebug", "Phone number: " + getIsdnFromEdittext(edt));
                    if (!TextUtils.isEmpty(validIsdn)) {
                        String edtIsdn = getIsdnFromEdittext(edt);
                        if (edtIsdn.equals(validIsdn)) {
                            countIsdnMap++;
                        }
                    }
                }
            }

            return countIsdnMap <= 4;
        }
        return false;
    }

    /**
     * Passes the call type "1" and the continue flag as strings, since the task takes String
     * varargs.
     */
    private void handleCheckConfirmISDN(String isContinue) {
        boolean isValid = validateFormToCheck();
        if (isValid) {
            new CallWSAsyncTask().execute("1", isContinue);
        }
    }

    private void handleConfirmIsdn() {
        boolean isValid = validateFormToConfirmIsdn();
        if (isValid) {
            // Type "2" carries no second parameter; only the check reads strings[1].
            new CallWSAsyncTask().execute("2");
        }
    }

    /**
     * Validation runs here against the previous check, and again in handleConfirmIsdn after the
     * new check has refreshed the stored lists.
     */
    private void handleAllConfirmIsdn() {
        boolean isValidAll = validateFormToConfirmIsdn();
        if (isValidAll) {
            handleCheckConfirmISDN(ACTION_CONFIRM.continueConfirm);
        }
    }

    /**
     * Runs either web call off the UI thread. The progress dialog is shown when the task is built
     * on the UI thread and closed in onPostExecute. The int result encodes both the call type and
     * the outcome.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req = new RequestGatewayWS(mActivity);
        /**
         * Written in doInBackground for a check and read in onPostExecute; AsyncTask makes fields
         * set in the background visible there.
         */
        private String isContinueConfirm = ACTION_CONFIRM.notContinueConfirm;
        private ProgressDialog progress;

        public CallWSAsyncTask() {
            progress = new ProgressDialog(mActivity);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(getStrResource(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... strings) {

            // With no network the task returns 0, which onPostExecute reports as a network error.
            if (CommonActivity.isNetworkConnected(mActivity)) {
                int type = Integer.parseInt(strings[0]);
                int res = -1;

                try {
                    String listIsdn = getListIsdnUserInput();
                    String idNO = getIDNumber();
                    switch (type) {
                        case 1: // check
                            // Only the check call carries the continue flag, as strings[1].
                            isContinueConfirm = strings[1];
                            Log.d("IsdnDebug", "isContinueConfirm: " + isContinueConfirm);
                            req.addParam2("msisdn", msisdn);
                            req.addParam2("listIsdn", listIsdn);
                            req.addParam2("idNo", idNO);
                            String parameterStep1 = "msisdn: " + msisdn + "," + "listIsdn: " + listIsdn + "," + "idNo: " + idNO;
                            res = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "checkConfirmISDN",
                                    ConfirmIsdnCustomerFragment.class.getName(), "doInBackground",
                                    parameterStep1, mActivity);
                            break;
                        case 2: // Confirm
                            req.addParam2("channel", "MBCCS");
                            req.addParam2("msisdn", msisdn);
                            req.addParam2("listIsdn", listIsdn);
                            req.addParam2("idNo", idNO);
                            req.addParam2("idType", currentIdType);
                            req.addParam2("frontImage", base64FrontImage);
                            req.addParam2("backImage", base64BackImage);
                            req.addParam2("portraitImage", base64PortraitImage);
                            String parameterStep2 = "channel: " + "MBCCS" + "," + "msisdn: " + msisdn + "," + "listIsdn: " + listIsdn + "," + "idNo: " + idNO + "," + "idType: " + currentIdType
                                    + "," + "frontImage: " + base64FrontImage + "," + "backImage: " + base64BackImage
                                    + "," + "portraitImage: " + base64PortraitImage;
                            res = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "confirmISDN",
                                    ConfirmIsdnCustomerFragment.class.getName(), "doInBackground",
                                    parameterStep2, mActivity);
                            break;
                        default:
                            break;
                    }
                    // The call type is multiplied by the request result: a result of 1 gives 1 for
                    // check and 2 for confirm, a negative result gives a negative value, and 0 is
                    // left for no network or an exception.
                    return type * res;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A positive value still counts as success only when both the gateway and service
            // error codes are "0".
            if (result > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                if (errorCodeGW != null && errorCodeGW.equalsIgnoreCase("0") && errorCode != null && errorCode.equalsIgnoreCase("0")) {
                    switch (result) {
                        case 1: // check
                            // Both tags are comma-separated; an empty or missing tag leaves an
                            // empty list.
                            String listIsdnTrue = req.getTagVal("listIsdnTrue");
                            String listIsdnFailed = req.getTagVal("listIsdnFailed");
                            List<String> listIsdnTrueArr = new ArrayList<>();
                            List<String> listIsdnFailArr = new ArrayList<>();
                            if (!TextUtils.isEmpty(listIsdnTrue)) {
                                try {
                                    listIsdnTrueArr = Arrays.asList(listIsdnTrue.split(","));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!TextUtils.isEmpty(listIsdnFailed)) {
                                try {
                                    listIsdnFailArr = Arrays.asList(listIsdnFailed.split(","));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Compared against the string flag, since the flag came through the
                            // String parameters.
                            boolean isContinue = isContinueConfirm.equalsIgnoreCase(ACTION_CONFIRM.continueConfirm);
                            updateStatusIsdn(listIsdnTrueArr, listIsdnFailArr, isContinue);
                            break;
                        case 2: // confirm
                            // The dialog lists the numbers currently in the fields, not a list
                            // taken from the reply.
                            showDialogResultListIsdnTrue(getStrResource(R.string.confirm_isdn_title_list_isdn_correct), getContentListIsdnTrue());
                            break;
                        default:
                            break;
                    }
                } else {
                    String errorDesc = req.getErrorDecription();
                    if (errorDesc != null && !errorDesc.isEmpty()) {
                        // Error code "3" shows an alert whose button returns the user to the login
                        // screen; other errors show the description with the gateway code in
                        // brackets.
                        if ("3".equalsIgnoreCase(errorCode)) {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + errorDesc, getStrResource(R.string.app_name), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(mActivity);
                                }
                            }).show();
                        } else {
                            showDLCommon("[" + req.getErrorCodeGW() + "] " + errorDesc);
                        }
                    } else {
                        showDLCommon("[" + req.getErrorCodeGW() + "] " + getStrResource(R.string.errorCallWebervice));
                    }
                }
            } else if (result == 0) {
                showDLCommon(getStrResource(R.string.errorNetworkAccess));
            } else {
                // Negative values, i.e. a failed request result, show the generic web service
                // error.
                showDLCommon(getStrResource(R.string.errorCallWebervice));
            }
            progress.dismiss();
        }
    }

    /**
     * Looks only at the first result, since a single permission is requested; a denial does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (CAMERA_REQUEST == requestCode) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                capture();
            }
        }
    }

    /**
     * Handles three flows: the camera photo, which goes on to the cropper; the crop result, which
     * is decoded and compressed; and the OCR result, which fills the ID number and images.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (CAPTURE_REQUEST == requestCode) {
            try {
                // The camera has written into the file made by createImageFile, so its stored path
                // is what gets cropped.
                if (Activity.RESULT_OK == resultCode && !TextUtils.isEmpty(mCurrentPhotoPath)) {
                    selectedImage = Uri.parse(mCurrentPhotoPath);
                    performCrop();
                }
            } catch (Exception e) {
                Log.e("Error: ", e.toString());
            }
        } else if (CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE == requestCode) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (Activity.RESULT_OK == resultCode && result != null) {
                try {
                    selectedImage = result.getUri();
                    if (selectedImage != null && mActivity != null) {
                        // Decodes the cropped image from its content URI into a bitmap and closes
                        // the stream before compressing.
                        InputStream stream = mActivity.getContentResolver().openInputStream(selectedImage);
                        Bitmap resizeBitmap = BitmapFactory.decodeStream(stream);
                        stream.close();

                        if (resizeBitmap != null) {
                            try {
                                BitmapUtil.compressBySampleSize(resizeBitmap, 700, 700, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                } catch (Exception e) {
                    Log.e("Error: ", e.toString());
                }
            } else if (CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE == resultCode) {
                if (result != null) {
                    Log.e("Error: ", result.getError().toString());
                }
            }
        } else if (OCR_REQUEST == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                String frontSide = "";
                String backSide = "";
                String portraitImage = "";
                // Picks the OCR images by ID type: "1" uses the ID card fields and "3" the
                // passport fields, while any other type leaves all three empty.
                if ("1".equalsIgnoreCase(currentIdType)) {
                    frontSide = OcrData.getInstance().base64IDCardFrontSide; // image CMND type: 1
                    backSide = OcrData.getInstance().base64IDCardBackSide;
                    portraitImage = OcrData.getInstance().base64Face;
                } else if ("3".equalsIgnoreCase(currentIdType)) {
                    frontSide = OcrData.getInstance().base64PassportFrontSide; // image passport type: 3
                    backSide = OcrData.getInstance().base64PassportFrontSide;
                    portraitImage = OcrData.getInstance().base64Face;
                }
                // The OCR number replaces whatever was in the ID field, even when it is empty.
                String textResultOcr = OcrData.getInstance().idNumber;
                setIDNumber(textResultOcr);
                setDataRequestForAPI(frontSide, backSide, portraitImage);
            }
        }
    }

    private List<String> getListEdittextIsdn() {
        EditText[] arrEdtIsdn = getListEdtIsdnArray();
        List<String> listIsdn = new ArrayList<>();
        for (EditText edt : arrEdtIsdn) {
            String isdn = getIsdnFromEdittext(edt);
            if (!TextUtils.isEmpty(isdn)) {
                listIsdn.add(isdn);
            }
        }
        return listIsdn;
    }

    /**
     * Dismisses any open result dialog before building a new one, and trims a non-null title and
     * content. Pressing confirm in it clears the whole form, including the numbers and OCR data.
     */
    private void showDialogResultListIsdnTrue(String title, String content) {
        if (resultListIsdnTrueDialog != null) {
            resultListIsdnTrueDialog.dismiss();
        }
        if (mActivity != null) {
            resultListIsdnTrueDialog = new ResultListIsdnTrueDialog(mActivity,
                    title != null ? title.trim() : "", content != null ? content.trim() : "",
                    new ResultListIsdnTrueDialog.IClickAction() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            clearForm(true);
                        }
                    });
            resultListIsdnTrueDialog.show();
        }
    }

    /**
     * The flag decides whether the number fields, their icons and the OCR data are also wiped. The
     * ID number, stored check lists, image fields and confirm button are reset in every case.
     */
    private void clearForm(boolean clearEdtIsdn) {
        if (clearEdtIsdn) {
            resetTextIsdn();
            resetStatusIsdn();
            OcrData.getInstance().clearAllDataOcr();
        }
        setIDNumber("");
        listIsdnTrueGlobal = null;
        listIsdnFailGlobal = null;
        setActiveButtonConfirm(false);
        base64FrontImage = "";
        base64BackImage = "";
        base64PortraitImage = "";
    }

    /**
     * Labels each filled field with its 1-based position, so gaps stay visible, e.g. fields 1 and
     * 3 give "ISDN 1 ..." and "ISDN 3 ..." separated by a blank line. lstIsdn is only used for its
     * size, which is always five.
     */
    private String getContentListIsdnTrue() {
        StringBuilder stringBuilder = new StringBuilder();
        EditText[] arrEdtIsdn = getListEdtIsdnArray();
        List<String> lstIsdn = new ArrayList<>();
        for (EditText edt : arrEdtIsdn) {
            lstIsdn.add(getIsdnFromEdittext(edt));
        }
        for (int i = 0; i < lstIsdn.size(); i++) {
            String isdn = getIsdnFromEdittext(arrEdtIsdn[i]);
            if (!TextUtils.isEmpty(isdn)) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n\n");
                }
                stringBuilder.append("ISDN " + (i + 1) + "         " + isdn);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Sends the screen title and current ID type so the OCR screen can scan the matching document;
     * its result returns under OCR_REQUEST.
     */
    private void goToOcr() {
        if (getContext() != null) {
            Intent intentCCCD = new Intent(getContext(), OcrPaperActivity.class);
            intentCCCD.putExtra("INTENT_TITLE", getStrResource(R.string.confirm_isdn_of_customer));
            intentCCCD.putExtra("INTENT_ID_TYPE", currentIdType);
            startActivityForResult(intentCCCD, OCR_REQUEST);
        }
    }

    /**
     * String flags rather than booleans because they travel through the task's String parameters.
     */
    public interface ACTION_CONFIRM {
        String continueConfirm = "true";
        String notContinueConfirm = "false";
    }


    /**
     * Stores the OCR images that the confirm call sends as frontImage, backImage and
     * portraitImage.
     */
    private void setDataRequestForAPI(String frontSide, String backSide, String portrait) {
        this.base64FrontImage = frontSide;
        this.base64BackImage = backSide;
        this.base64PortraitImage = portrait;
    }
}
