/*
 * Runs the restore-number screen. Staff search an ISDN, the server's subscriber and customer
 * details fill the form, and the reason list is then loaded. Staff scan or type a SIM serial,
 * photograph three documents and submit the restore request. Every server call goes through the
 * inner AsyncTask, keyed by a string tag from "1" to "4" (search, view image, reasons, restore),
 * and its onPostExecute updates the views. Shared state is mRestoreData (last search result),
 * mEncodeImg (three Base64 JPEGs) and mSelectedReasonId; validateBtnSubmit and isSubmitReady read
 * these. Each photo takes two activity-result rounds: the camera writes into photoFile, then the
 * cropper output is scaled and encoded.
 */
package com.jalrolix.bss.viettelpos.vtc.sale.menu.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.jalrolix.bss.pos.CommonFragment;
import com.jalrolix.bss.pos.sale.object.ChangeSimInput;
import com.jalrolix.bss.pos.sale.object.ReasonChangeSim;
import com.jalrolix.bss.pos.sale.object.RestoreSubscriberRestoreInfo;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ReadBarcodeActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RestoreNumberFragment extends CommonFragment implements View.OnTouchListener {

    /**
     * Request codes for startActivityForResult. Each camera capture code has a crop code one above
     * it (151/152, 161/162, 171/172), and onActivityResult sends each capture result on to its
     * matching crop code.
     */
    private final int REQUEST_BARCODE = 141;
    private final int REQUEST_CAMERA_ID_CARD = 151;
    private final int REQUEST_CAMERA_CROP_ID_CARD = 152;
    private final int REQUEST_CAMERA_SALE_FORM = 161;
    private final int REQUEST_CAMERA_CROP_SALE_FORM = 162;
    private final int REQUEST_CAMERA_COMMITTED_FORM = 171;
    private final int REQUEST_CAMERA_CROP_COMMITTED_FORM = 172;

    private final String IMG_ID_CARD = "imgChangeSime_idCard.jpg";
    private final String IMG_SALE_FORM = "imgChangeSime_saleForm.jpg";
    private final String IMG_COMMITTED_FORM = "imgChangeSime_committedForm.jpg";

    private Button mBtnSearch, mBtnRestore;
    private EditText mEdtSearchIsdn, mEdtSerial, mEdtIdNumber, mEdtBod, mEdtCustName;
    private TextView mTvSearchWarning;
    private Spinner mSpnReason;
    private ImageView mImgIdCard, mImgSaleForm, mImgCommittedForm;
    private ImageView mImgViewImg, mImgViewImg1;
    private TextView mTvViewImg;
    private LinearLayout mViewIdCard, mViewSaleForm, mViewCommittedForm;
    private LinearLayout mLlMain, mLLCommittedForm, mLLViewer;
    private RelativeLayout mLlImgIdCard, mLlImgSaleForm, mLlImgCommittedForm;
    private ImageView mDelIdCard, mDelSaleForm, mDelCommittedForm;
    private EditText mEdtOldPackage, mEdtIsdnPrice;

    /**
     * Target file of the camera capture in progress. It is shared between onImgClick, which sets
     * it, and onResultCamera, which reads it, so only one capture can be pending at a time.
     */
    File photoFile = null;

    /**
     * mListReason and mSpnObjReason are parallel lists kept in the same order, so a spinner
     * position is also an index into mListReason; onItemSelected depends on this.
     */
    private ArrayList<ReasonChangeSim> mListReason;
    private ArrayList<SpinnerObject> mSpnObjReason;
    private SpinnerTaskAdapter mSpnAdapterReason;

    /**
     * Slot 0 holds the ID card, slot 1 the sale form and slot 2 the committed form, each as a
     * Base64 JPEG. An empty string means no image, and isSubmitReady requires all three to be
     * non-empty.
     */
    private String[] mEncodeImg = {"", "", ""};
    /**
     * Base64 image data from the view-image response, filled in case 2 of onPostExecute; mDataImg1
     * is "" when only one image came back.
     */
    String mDataImg, mDataImg1;
    /**
     * Empty while the placeholder entry is selected or after a reset; isSubmitReady treats empty
     * as no reason chosen.
     */
    private String mSelectedReasonId = "";

    /**
     * Null until a search returns at least one record, and set back to null whenever the search
     * field no longer matches the loaded subscriber's ISDN.
     */
    private RestoreSubscriberRestoreInfo mRestoreData;

    private Activity mActivity;

    /**
     * Replaces the action bar with a custom layout showing only the screen title. The back area
     * calls the activity's onBackPressed and the home button swaps in the home fragment. The click
     * handlers read mActivity only when clicked, after onCreateView has assigned it.
     */
    private void changeActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout layout = (LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        TextView txtAddress = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        txtAddress.setVisibility(View.GONE);

        TextView txtTitleName = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtNameActionbar);
        txtTitleName.setText(getResources().getString(R.string.strRestoreNumber));

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        Button btnHome = (Button) actionBar.getCustomView()
                .findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(mActivity, false);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        changeActionBar();
        View rootView = inflater.inflate(R.layout.fragment_restore_number_layout, container, false);
        // Keeps the soft keyboard hidden when the screen opens, until the user taps a field.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mActivity = getActivity();

        mTvSearchWarning = (TextView) rootView.findViewById(R.id.tv_warning_search);
        mBtnRestore = (Button) rootView.findViewById(R.id.btn_restore);
        mBtnSearch = (Button) rootView.findViewById(R.id.btn_search);

        mEdtSearchIsdn = (EditText) rootView.findViewById(R.id.edt_search_isdn);

        mEdtSerial = (EditText) rootView.findViewById(R.id.edt_serial);
        mEdtIdNumber = (EditText) rootView.findViewById(R.id.edt_identify_num);
        mEdtBod = (EditText) rootView.findViewById(R.id.edt_bod);
        mEdtCustName = (EditText) rootView.findViewById(R.id.edt_cust_name);

        mSpnReason = (Spinner) rootView.findViewById(R.id.spn_reason);

        mImgIdCard = (ImageView) rootView.findViewById(R.id.img_id_card);
        mImgSaleForm = (ImageView) rootView.findViewById(R.id.img_sale_form);
        mImgCommittedForm = (ImageView) rootView.findViewById(R.id.img_committed_form);

        mLlImgIdCard = (RelativeLayout) rootView.findViewById(R.id.view_img_id_card);
        mLlImgSaleForm = (RelativeLayout) rootView.findViewById(R.id.view_img_sale_form);
        mLlImgCommittedForm = (RelativeLayout) rootView.findViewById(R.id.view_img_committed_form);

        mDelIdCard = (ImageView) rootView.findViewById(R.id.img_del_id_card);
        mDelSaleForm = (ImageView) rootView.findViewById(R.id.img_del_sale_form);
        mDelCommittedForm = (ImageView) rootView.findViewById(R.id.img_del_committed_form);

        mViewIdCard = (LinearLayout) rootView.findViewById(R.id.view_id_card);
        mViewSaleForm = (LinearLayout) rootView.findViewById(R.id.view_sale_form);
        mViewCommittedForm = (LinearLayout) rootView.findViewById(R.id.view_committed_form);

        mLLCommittedForm = (LinearLayout) rootView.findViewById(R.id.ll_committed_form);
        mLlMain = (LinearLayout) rootView.findViewById(R.id.layout_main);
        mTvViewImg = (TextView) rootView.findViewById(R.id.tv_view_img);
        mImgViewImg = (ImageView) rootView.findViewById(R.id.image_viewer);
        mImgViewImg1 = (ImageView) rootView.findViewById(R.id.image_viewer_01);
        mLLViewer = (LinearLayout) rootView.findViewById(R.id.ll_img_viewer);

        mTvViewImg.setText("(" + mActivity.getResources().getString(R.string.view_image) + ")");

        mEdtOldPackage = (EditText) rootView.findViewById(R.id.edt_old_package);
        mEdtIsdnPrice = (EditText) rootView.findViewById(R.id.edt_isdn_price);

        // The adapter is built once over mSpnObjReason. Later code refills that same list in place
        // and calls notifyDataSetChanged instead of creating a new adapter.
        mListReason = new ArrayList<>();
        mSpnObjReason = new ArrayList<>();
        mSpnAdapterReason = new SpinnerTaskAdapter(mActivity, mSpnObjReason);
        mSpnReason.setAdapter(mSpnAdapterReason);
        // Needs mActivity and the adapter set above; it puts the single "choose reason"
        // placeholder into the spinner.
        clearSpnView();

        handleViewOnEvent();
        return rootView;
    }

    private void handleViewOnEvent() {

        // Uses a touch listener rather than a click listener so a tap on the serial field's
        // right-hand icon can open the barcode scanner.
        mEdtSerial.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // An ACTION_UP whose raw x lies within the right compound drawable's width
                    // from the field's right edge counts as a tap on the scan icon. Index 2 is the
                    // right drawable, so the layout must give this field one.
                    if (motionEvent.getRawX() >= (mEdtSerial.getRight() - mEdtSerial.getCompoundDrawables()[2].getBounds().width())) {
                        Intent intent = new Intent(mActivity, ReadBarcodeActivity.class);
                        startActivityForResult(intent, REQUEST_BARCODE);
                    }
                }
                // Returning false lets the EditText still handle the touch normally, taking focus
                // and placing the cursor.
                return false;
            }
        });

        mEdtSearchIsdn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The keyboard's search key runs the same search as the Search button.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    actionSearch();
                    return true;
                }
                return false;
            }
        });

        mEdtSearchIsdn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // When focus leaves the search field and its text differs from the loaded
                // subscriber's ISDN, the form is hidden and the loaded data is dropped. This stops
                // details for one number from staying on screen against another.
                if (!hasFocus
                        && mRestoreData != null
                        && mRestoreData.getSubscriber().getIsdn() != null
                        && !mEdtSearchIsdn.getText().toString().equals(mRestoreData.getSubscriber().getIsdn())
                        ) {
                    mLlMain.setVisibility(View.GONE);
                    clearAllInputView();
                    mRestoreData = null;
                }
            }
        });

        // Hides the keyboard when the spinner is touched. It returns false so the spinner still
        // opens its dropdown.
        mSpnReason.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                //hide keyboard
                View focusView = getActivity().getCurrentFocus();
                if (focusView != null) {
                    InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (keyboard != null) {
                        keyboard.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                    }
                }
                return false;
            }
        });

        mSpnReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Relies on mListReason and the spinner sharing indices.
                mSelectedReasonId = mListReason.get(pos).getReasonId();

                if (!mSelectedReasonId.isEmpty()) {
                    // auto remove the default "choose reason" entry
                    if (mListReason.get(0).getReasonId().isEmpty()) {
                        mListReason.remove(0);
                        mSpnObjReason.remove(0);
                        mSpnAdapterReason.notifyDataSetChanged();
                        // The list is now one shorter, so pos - 1 points at the same reason. For
                        // example, picking position 2 removes the placeholder and selects position
                        // 1. That selection fires this listener again, and now entry 0 has a real
                        // id, so the else branch runs validateBtnSubmit.
                        mSpnReason.setSelection(pos - 1);
                    } else {
                        validateBtnSubmit();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The thumbnail and its placeholder view both start the same capture; each document pairs
        // its file name with its own camera request code.
        mImgIdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImgClick(IMG_ID_CARD, REQUEST_CAMERA_ID_CARD);
            }
        });

        mViewIdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImgClick(IMG_ID_CARD, REQUEST_CAMERA_ID_CARD);
            }
        });

        mImgSaleForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImgClick(IMG_SALE_FORM, REQUEST_CAMERA_SALE_FORM);
            }
        });

        mViewSaleForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImgClick(IMG_SALE_FORM, REQUEST_CAMERA_SALE_FORM);
            }
        });

        mImgCommittedForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImgClick(IMG_COMMITTED_FORM, REQUEST_CAMERA_COMMITTED_FORM);
            }
        });

        mViewCommittedForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImgClick(IMG_COMMITTED_FORM, REQUEST_CAMERA_COMMITTED_FORM);
            }
        });

        // Deleting a photo empties its slot, shows the capture placeholder again and updates the
        // Restore button's look. Slots 1 and 2 below work the same way.
        mDelIdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEncodeImg[0] = "";
                mLlImgIdCard.setVisibility(View.GONE);
                mViewIdCard.setVisibility(View.VISIBLE);
                mImgIdCard.setBackgroundColor(Color.TRANSPARENT);
                validateBtnSubmit();
            }
        });

        mDelSaleForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEncodeImg[1] = "";
                mLlImgSaleForm.setVisibility(View.GONE);
                mViewSaleForm.setVisibility(View.VISIBLE);
                mImgSaleForm.setBackgroundColor(Color.TRANSPARENT);
                validateBtnSubmit();
            }
        });

        mDelCommittedForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEncodeImg[2] = "";
                mLlImgCommittedForm.setVisibility(View.GONE);
                mViewCommittedForm.setVisibility(View.VISIBLE);
                mImgCommittedForm.setBackgroundColor(Color.TRANSPARENT);
                validateBtnSubmit();
            }
        });

        mEdtIdNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateBtnSubmit();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Serial edits, typed or set from a scanned barcode, update the button look on every
        // change.
        mEdtSerial.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateBtnSubmit();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEdtIdNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        // Checks readiness again when the serial field loses focus.
        mEdtSerial.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateBtnSubmit();
                }
            }
        });

        // validateBtnSubmit only changes the button's background, so clicks still arrive when it
        // looks disabled. First the field must still match the loaded ISDN, then every required
        // input must be present, before the request is built.
        mBtnRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!preCheckRestore()) {
                    return;
                }

                if (isSubmitReady()) {
                    createSubmitData();
                }
            }
        });

        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSearch();
            }
        });

        // Asks the server for the customer's stored images, using the loaded subscriber's ISDN and
        // image id, through task tag "2".
        mTvViewImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRestoreData.getCustImgId() != null
                        && !mRestoreData.getCustImgId().isEmpty()) {
                    new CallWSAsynTask().execute("2", mRestoreData.getSubscriber().getIsdn(),
                            mRestoreData.getCustImgId());
                }
            }
        });

    }

    /**
     * Returns true when nothing is loaded, when the loaded ISDN is null, or when the search field
     * still equals it. Otherwise it clears the form, forgets the loaded data, shows a mismatch
     * alert and returns false, so the restore is not sent.
     */
    private boolean preCheckRestore() {
        if (mRestoreData == null
                || mRestoreData.getSubscriber().getIsdn() == null
                || mEdtSearchIsdn.getText().toString().equals(mRestoreData.getSubscriber().getIsdn())
                ) {
            return true;
        }

        mLlMain.setVisibility(View.GONE);
        clearAllInputView();
        mRestoreData = null;

        CommonActivity.createAlertDialog(mActivity, "Isdn number does not match",
                mActivity.getResources().getString(R.string.app_name)).show();
        return false;
    }

    /**
     * An empty search field only raises an alert. Otherwise the result area, image viewer and all
     * inputs are reset before tag "1" is sent, so results from an earlier search never mix with
     * the new one.
     */
    private void actionSearch() {
        if (mEdtSearchIsdn.getText().toString().isEmpty()) {
            CommonActivity.createAlertDialog(mActivity,
                    mActivity.getResources().getString(R.string.please_enter_phone_number),
                    mActivity.getResources().getString(R.string.app_name)).show();
        } else {
            mTvSearchWarning.setVisibility(View.GONE);
            mImgViewImg.setVisibility(View.GONE);
            mImgViewImg1.setVisibility(View.GONE);
            mLLViewer.setVisibility(View.GONE);
            mLlMain.setVisibility(View.GONE);
            clearAllInputView();

            // hide keyboard before searching
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().
                            getSystemService(Context.INPUT_METHOD_SERVICE);

            // Hides the keyboard so the progress dialog and results are not covered.
            inputManager.hideSoftInputFromWindow(mEdtSearchIsdn.getWindowToken(), 0);
            new CallWSAsynTask().execute("1", mEdtSearchIsdn.getText().toString());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    /**
     * Resets both reason lists to a single placeholder with an empty id, selects it and clears
     * mSelectedReasonId. isSubmitReady stays false until a real reason is picked.
     */
    private void clearSpnView() {
        mListReason.clear();
        mSpnObjReason.clear();

        ReasonChangeSim obj = new ReasonChangeSim();
        obj.setReasonId("");
        obj.setCode("");
        obj.setName("-- " + mActivity.getResources().getString(R.string.choose_reason) + " --");
        obj.setType("");
        mListReason.add(obj);

        SpinnerObject spnObj;
        for (ReasonChangeSim reason : mListReason) {
            spnObj = new SpinnerObject();
            spnObj.setObjId(reason.getReasonId());
            spnObj.setObjCode(reason.getCode());
            spnObj.setObjName(reason.getName());
            mSpnObjReason.add(spnObj);
        }
        mSpnAdapterReason.notifyDataSetChanged();

        mSpnReason.setSelection(0);
        mSelectedReasonId = "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results from the scanner, camera or cropper are ignored, leaving any
        // earlier image or serial in place.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_BARCODE) {
            if (data != null) {
                // The scanner activity returns the scanned text in the "barcode" extra.
                mEdtSerial.setText(data.getStringExtra("barcode"));
                validateBtnSubmit();
            }
        } else if (requestCode == REQUEST_CAMERA_ID_CARD) {
            onResultCamera(IMG_ID_CARD, REQUEST_CAMERA_CROP_ID_CARD);
        } else if (requestCode == REQUEST_CAMERA_SALE_FORM) {
            onResultCamera(IMG_SALE_FORM, REQUEST_CAMERA_CROP_SALE_FORM);
        } else if (requestCode == REQUEST_CAMERA_COMMITTED_FORM) {
            onResultCamera(IMG_COMMITTED_FORM, REQUEST_CAMERA_CROP_COMMITTED_FORM);

        } else if (requestCode == REQUEST_CAMERA_CROP_ID_CARD) {
            // A crop result is decoded into the slot for that document: 0 for the ID card, 1 for
            // the sale form, 2 for the committed form.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                onResultCameraCrop(result, mImgIdCard, mLlImgIdCard, mViewIdCard, 0);
            }

        } else if (requestCode == REQUEST_CAMERA_CROP_SALE_FORM) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                onResultCameraCrop(result, mImgSaleForm, mLlImgSaleForm, mViewSaleForm, 1);
            }

        } else if (requestCode == REQUEST_CAMERA_CROP_COMMITTED_FORM) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                onResultCameraCrop(result, mImgCommittedForm, mLlImgCommittedForm, mViewCommittedForm, 2);
            }

        }
    }

    /**
     * Starts only when some app can handle the image-capture intent. A fresh temp file is created,
     * and the empty file createTempFile leaves is deleted so the camera writes a new one. If
     * creating it fails, createImageFile returns null, and any exception is caught, so photoFile
     * stays null and the camera is not launched.
     */
    private void onImgClick(String imgName, int requestCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(mActivity.getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                photoFile = createImageFile();
                if (photoFile.exists()) {
                    photoFile.delete();
                }

            } catch (Exception ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {

                // From API 24 the camera gets a FileProvider content URI with a read grant,
                // because plain file URIs cannot be passed to other apps there. Older versions use
                // Uri.fromFile.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            getFileUri(photoFile));
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                }
                startActivityForResult(takePictureIntent, requestCode);
            }
        }
    }

    //Use a FileProvider uri on android API 24 and above
    public Uri getFileUri(File file) {
        // Returns null for a null file. The FileProvider authority is the app's package name, so a
        // provider with exactly that authority must be declared for getUriForFile to succeed.
        if (file == null) return null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            String authority = getActivity().getApplicationContext().getPackageName();
            return FileProvider.getUriForFile(getActivity(),
                    authority,
                    file);
        } else
            return Uri.fromFile(file);
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        try {
            // The file name is "JPEG_" plus a yyyyMMdd_HHmmss timestamp, an underscore, random
            // digits from createTempFile and ".jpg", placed in the public Pictures directory. Any
            // failure is logged and null is returned.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            File storageDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            return File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
        }
        return null;
    }

    /**
     * Continues to cropping only if the camera actually wrote photoFile; exceptions are printed
     * and the flow stops without changing the form.
     */
    private void onResultCamera(String imgName, int requestCodeCameraCrop) {
        try {
            if (photoFile.exists()) {
                performCrop(photoFile.getAbsolutePath(), requestCodeCameraCrop);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the cropped image through the content resolver and scales it to 800 px wide. The
     * Base64 JPEG goes into mEncodeImg[imgPos], and the placeholder is swapped for the thumbnail.
     * The scaled bitmap is also saved to the device's media store before it is shown.
     */
    private void onResultCameraCrop(CropImage.ActivityResult result, ImageView imgPlaceView,
                                    RelativeLayout imageLayout, LinearLayout captureView, int imgPos) {
        try {
            Uri resultUri = result.getUri();
            File f = new File(resultUri.getPath());
            double bmpSize = f.length();

            final InputStream imageStream = getActivity().getContentResolver().openInputStream(resultUri);
            Bitmap original = BitmapFactory.decodeStream(imageStream);
            imageStream.close();

            // The height keeps the aspect ratio with integer division. For example, 4000x3000
            // becomes 800x600, and 600x800 becomes 800x1066 (640000 / 600 = 1066.67, truncated).
            final int bmpWidth = 800;
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(original, bmpWidth,
                    (original.getHeight() * bmpWidth) / original.getWidth(), true);
            //check file size
            if (bmpSize > 100000) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                //Compress image here
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
            }
            // Encoded with encodeImage at JPEG quality 50; the slot becoming non-empty is what
            // lets isSubmitReady pass for this document.
            mEncodeImg[imgPos] = encodeImage(scaledBitmap);
            validateBtnSubmit();

            captureView.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);

            MediaStore.Images.Media.insertImage(mActivity
                    .getContentResolver(), scaledBitmap, "", null);
            imgPlaceView.setImageBitmap(scaledBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the cropper activity on the captured file; its result comes back to onActivityResult
     * under the given crop request code.
     */
    private void performCrop(String img, int requestCodeCameraCrop) {
        try {
            File f = new File(img);
            if (f.exists()) {
                Uri imageUri = Uri.fromFile(new File(img));
                startActivityForResult(CropImage.activity(imageUri).getIntent(getActivity()), requestCodeCameraCrop);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Compresses to JPEG at quality 50 and Base64-encodes with DEFAULT flags, which break the
     * output into lines; this string is what the request carries.
     */
    private String encodeImage(Bitmap cImage) {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        cImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Only switches the Restore button between its enabled and disabled drawables. It never calls
     * setEnabled, so the click handler has to check readiness again.
     */
    private void validateBtnSubmit() {
        if (isSubmitReady()) {
            mBtnRestore.setBackground(mActivity.getResources().getDrawable(R.drawable.round_button));
        } else {
            mBtnRestore.setBackground(mActivity.getResources().getDrawable(R.drawable.round_button_disable));
        }
    }

    /**
     * Requires a chosen reason, all three photos and a non-empty serial, checked in that order.
     * The ID number and customer name fields are not part of this check.
     */
    private boolean isSubmitReady() {

        // verify reason id
        if (mSelectedReasonId.isEmpty()) {
            return false;
        }

        // id card
        if (mEncodeImg[0].isEmpty()) {
            return false;
        }

        // sale form
        if (mEncodeImg[1].isEmpty()) {
            return false;
        }

        // committed form
        if (mEncodeImg[2].isEmpty()) {
            return false;
        }

        //serial
        if (mEdtSerial.getText().toString().isEmpty()
                ) {
            return false;
        }

        return true;
    }

    /**
     * Builds the restore request from the loaded subscriber's ISDN, the logged-in shop and staff
     * values held statically on MainActivity, the serial, the reason, the three images, and the
     * old package and price fields. Callers must first make sure mRestoreData is non-null.
     */
    private void createSubmitData() {

        ChangeSimInput data = new ChangeSimInput();
        data.setIsdn(mRestoreData.getSubscriber().getIsdn());
        data.setShopId(MainActivity.shopId);
        data.setStaffId(MainActivity.staffId);
        data.setStaffCode(MainActivity.staffCode);
        data.setSerial(mEdtSerial.getText().toString());
        data.setReasonId(mSelectedReasonId);
        data.setIdCardFront(mEncodeImg[0]);
        data.setSaleServiceForm(mEncodeImg[1]);
        data.setCommitForm(mEncodeImg[2]);
        data.setOrgProductCode(mEdtOldPackage.getText().toString());
        data.setPriceIsdn(mEdtIsdnPrice.getText().toString());

        // Log text for the request; it lists the image field names but not their Base64 contents.
        String _debugStr = "changeSimInput:isdn:" + mRestoreData.getSubscriber().getIsdn()
                + ",shopId:" + MainActivity.shopId
                + ",staffCode:" + MainActivity.staffCode
                + ",staffId:" + MainActivity.staffId
                + ",serial:" + mEdtSerial.getText().toString()
                + ",orgProductCode:" + mEdtOldPackage.getText().toString()
                + ",priceIsdn:" + mEdtIsdnPrice.getText().toString()
                + ",reasonId:" + mSelectedReasonId
                + ",idCardFront:"
                + ",saleServiceForm:"
                + ",commitForm:"
                + ",subId:" + mRestoreData.getSubscriber().getSubId();

        // The serialized input has no subscriber id, so <subId> is inserted just before the
        // closing </changeSimInput> tag. If the serializer's root element had another name, the
        // replace would match nothing and subId would not be sent.
        String mRequestData = RequestGatewayWS.parseObjectToXML(data);
        //append sub id to the request
        mRequestData = mRequestData.replace("</changeSimInput>",
                "<subId>" + mRestoreData.getSubscriber().getSubId() + "</subId></changeSimInput>");

        // Tag "4" carries the XML body and, as the third argument, the log text used in place of a
        // parameter list.
        new CallWSAsynTask().execute("4", mRequestData, _debugStr);
    }

    /**
     * Empties customer fields, serial, reason and all three image slots, restores the capture
     * placeholders and hides the image viewer. It greys the Restore button and resets the spinner
     * to its placeholder. The search field, old package and price fields are left as they are.
     */
    private void clearAllInputView() {
        mEdtCustName.setText("");
        mEdtIdNumber.setText("");
        mEdtSerial.setText("");
        mEdtBod.setText("");
        mSelectedReasonId = "";
        mEncodeImg[0] = "";
        mEncodeImg[1] = "";
        mEncodeImg[2] = "";

        mLlImgIdCard.setVisibility(View.GONE);
        mLlImgSaleForm.setVisibility(View.GONE);
        mLlImgCommittedForm.setVisibility(View.GONE);

        mViewIdCard.setVisibility(View.VISIBLE);
        mViewSaleForm.setVisibility(View.VISIBLE);
        mViewCommittedForm.setVisibility(View.VISIBLE);

        mImgIdCard.setBackgroundColor(Color.TRANSPARENT);
        mImgSaleForm.setBackgroundColor(Color.TRANSPARENT);
        mImgCommittedForm.setBackgroundColor(Color.TRANSPARENT);
        mTvViewImg.setVisibility(View.GONE);

        mLLViewer.setVisibility(View.GONE);
        mImgViewImg.setVisibility(View.GONE);
        mImgViewImg1.setVisibility(View.GONE);

        mBtnRestore.setBackground(mActivity.getResources().getDrawable(R.drawable.round_button_disable));
        clearSpnView();
    }

    /**
     * Each instance shows a blocking progress dialog from its constructor, so it must be created
     * on the UI thread. It sends one gateway request chosen by params[0], and onPostExecute
     * handles the reply and dismisses the dialog. Each task has its own RequestGatewayWS, and
     * onPostExecute reads the response from it.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        String mLog;
        private RequestGatewayWS req = new RequestGatewayWS(mActivity);
        private ProgressDialog progress = new ProgressDialog(mActivity);

        public CallWSAsynTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(mActivity.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {

            // Without a network connection no request is made and 0 is returned, which
            // onPostExecute reports as a network error.
            if (CommonActivity.isNetworkConnected(mActivity)) {
                // params[0] is the tag: 1 search by ISDN, 2 view customer images, 3 load reasons,
                // 4 restore. A tag outside 1–4 leaves result at -1.
                int indexTag = Integer.parseInt(params[0]);
                int result = -1;
                try {
                    switch (indexTag) {
                        case 1:
                            // Search isdn
                            req.addParam("isdn", params[1]);
                            mLog = "isdn:" + params[1];
                            result = req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "searchRestoreIsdn",
                                    "RestoreNumberFragment",
                                    "doInBackground",
                                    mLog,
                                    mActivity);
                            break;
                        case 2:
                            // View Image
                            req.addParam("isdn", params[1]);
                            req.addParam("isdnImage", params[1]);
                            req.addParam("cusImageId", params[2]);
                            mLog = "isdn:" + params[1] + ",cusImageId:" + params[2];
                            result = req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "viewImageDetail",
                                    "RestoreNumberFragment",
                                    "doInBackground",
                                    mLog,
                                    mActivity);
                            break;
                        case 3:
                            // Reason
                            String priceIsdn = mEdtIsdnPrice.getText().toString();
                            req.addParam("priceIsdn", priceIsdn);
                            req.addParam("token", "YOUR_API_TOKEN");
                            req.addParam("locale", RequestGatewayWS.getLanguageCode());
                            mLog = "priceIsdn:" + priceIsdn;
                            result = req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getReasonRestoreIsdn",
                                    "RestoreNumberFragment",
                                    "doInBackground",
                                    mLog,
                                    mActivity);
                            break;
                        case 4:
                            // Restore number
                            req.addObject(params[1]);
                            result = req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "restoreIsdn",
                                    "RestoreNumberFragment",
                                    "doInBackground",
                                    params[2],
                                    mActivity);
                            break;
                    }
                    // The tag is multiplied by the send result so onPostExecute can tell which
                    // request finished and whether it succeeded. For example, tag 3 with result 1
                    // gives 3 and runs case 3; a result of -1 gives -3, which shows getErrorMsg.
                    // An exception returns 0, handled like a network failure.
                    return indexTag * result;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A positive value means the gateway answered; success also needs its error code to be
            // exactly "0".
            if (result > 0) {
                req.getErrorCodeGW();
                String errCode = req.getErrorCode();
                // WS success
                if (errCode != null && errCode.equals("0")) {
                    switch (result) {
                        case 1: {
                            // The form is shown and cleared first, then filled from the first
                            // subscriberRestoreInfo record. With an empty list the form stays
                            // visible but empty, mRestoreData is not replaced, and no reasons are
                            // requested.
                            mLlMain.setVisibility(View.VISIBLE);
                            clearAllInputView();

                            List<RestoreSubscriberRestoreInfo> lstResult
                                    = req.parseXMLToListObject("subscriberRestoreInfo"
                                    , RestoreSubscriberRestoreInfo.class);

                            if (lstResult != null && lstResult.size() > 0) {
                                mRestoreData = lstResult.get(0);
                                // Expects the birth date to start with "yyyy-MM-dd" and needs at
                                // least 10 characters. For example, "1990-05-17T00:00:00" is shown
                                // as "17/05/1990". A shorter, null or malformed value leaves the
                                // field empty.
                                String birthDate = mRestoreData.getCustomer().getBirthDate();
                                String[] arrBod = birthDate != null && birthDate.length() >= 10
                                        ? birthDate.substring(0, 10).split("-") : new String[0];
                                if (arrBod.length >= 3) {
                                    mEdtBod.setText(arrBod[2] + "/" + arrBod[1] + "/" + arrBod[0]);
                                }
                                mEdtCustName.setText(mRestoreData.getCustomer().getName());
                                mEdtIdNumber.setText(mRestoreData.getCustomer().getIdNo());
                                mEdtOldPackage.setText(mRestoreData.getSubscriber().getOrgProductCode());
                                mEdtIsdnPrice.setText(mRestoreData.getPriceIsdn());

                                // The "view image" link appears only when the record carries a
                                // customer image id.
                                if (mRestoreData.getCustImgId() != null && !mRestoreData.getCustImgId().isEmpty()) {
                                    mTvViewImg.setVisibility(View.VISIBLE);
                                }

                                // Reasons are requested only after the price field has been set
                                // above, because the tag 3 request reads that field.
                                new CallWSAsynTask().execute("3");
                            }
                            break;
                        }
                        case 2:
                            // The response may carry one or two Base64 images under "data": the
                            // first is shown in mImgViewImg and the second, if present, in
                            // mImgViewImg1.
                            List<String> lstData = req.parseXMLToListString("data");

                            // set base64 img
                            if (lstData != null && lstData.size() > 0) {
                                mDataImg = lstData.get(0);
                                if (lstData.size() > 1) {
                                    mDataImg1 = lstData.get(1);
                                } else {
                                    mDataImg1 = "";
                                }

                            } else {
                                mDataImg = "";
                                mDataImg1 = "";
                            }

                            // The link is hidden while images are shown; it comes back only
                            // through the "No image" dialog.
                            mTvViewImg.setVisibility(View.GONE);

                            DisplayMetrics displaymetrics = new DisplayMetrics();
                            mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                            // Fits two images side by side with three margins. For example, on a
                            // 1080 px wide screen with a 20 px margin, width is (1080 - 60) / 2 =
                            // 510 and height is 510 * 6 / 11 = 278.
                            int ivWidth = (displaymetrics.widthPixels - mActivity.getResources().getDimensionPixelSize(R.dimen.margin_10) * 3) / 2;
                            int ivHeight = ivWidth * 6 / 11;

                            LinearLayout.LayoutParams ivLlp = new LinearLayout.LayoutParams(ivWidth, ivHeight);

                            if (mDataImg != null
                                    && !mDataImg.isEmpty()) {
                                mLLViewer.setVisibility(View.VISIBLE);

                                // custImg
                                byte[] imageByteArray = Base64.decode(mDataImg, Base64.DEFAULT);
                                Bitmap custImg = Bitmap.createScaledBitmap(
                                        BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length),
                                        ivWidth,
                                        ivHeight,
                                        true);

                                mImgViewImg.setVisibility(View.VISIBLE);
                                mImgViewImg.setImageBitmap(custImg);
                                mImgViewImg.setLayoutParams(ivLlp);

                                // signImg
                                if (mDataImg1 != null && !mDataImg1.isEmpty()) {
                                    byte[] imageByteArray1 = Base64.decode(mDataImg1, Base64.DEFAULT);
                                    Bitmap signImg = Bitmap.createScaledBitmap(
                                            BitmapFactory.decodeByteArray(imageByteArray1, 0, imageByteArray1.length),
                                            ivWidth,
                                            ivHeight,
                                            true);
                                    mImgViewImg1.setVisibility(View.VISIBLE);
                                    mImgViewImg1.setImageBitmap(signImg);
                                    mImgViewImg1.setLayoutParams(ivLlp);
                                }


                            } else {
                                // When no image came back, an alert is shown and the link is made
                                // visible again after it is dismissed, so the user can retry.
                                CommonActivity.createAlertDialog(mActivity, "No image",
                                        mActivity.getResources().getString(R.string.app_name), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mTvViewImg.setVisibility(View.VISIBLE);
                                    }
                                }).show();
                            }

                            break;

                        case 3:
                            List<ReasonChangeSim> lstReason
                                    = req.parseXMLToListObject("reasons"
                                    , ReasonChangeSim.class);

                            // Rebuilds both lists as the placeholder plus the server's reasons.
                            // Here the spinner code is set from the reason id, not from the
                            // reason's code.
                            mListReason.clear();
                            mSpnObjReason.clear();

                            ReasonChangeSim title = new ReasonChangeSim();
                            title.setReasonId("");
                            title.setCode("");
                            title.setName("-- " + mActivity.getResources().getString(R.string.choose_reason) + " --");
                            title.setType("");

                            mListReason.add(title);
                            mListReason.addAll(lstReason);

                            SpinnerObject spnObj;
                            for (ReasonChangeSim reason : mListReason) {
                                spnObj = new SpinnerObject();
                                spnObj.setObjId(reason.getReasonId());
                                spnObj.setObjCode(reason.getReasonId());
                                spnObj.setObjName(reason.getName());
                                mSpnObjReason.add(spnObj);
                            }
                            mSpnAdapterReason.notifyDataSetChanged();
                            break;
                        case 4:
                            // Shows the server's description of the restore outcome. After it is
                            // dismissed, everything is cleared, including the search field, ready
                            // for the next number.
                            CommonActivity.createAlertDialog(mActivity, req.getErrorDecription(),
                                    getResources().getString(R.string.app_name), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    clearAllInputView();
                                    mEdtSearchIsdn.setText("");
                                    mLlMain.setVisibility(View.GONE);
                                }
                            }).show();
                            break;
                    }

                } else {
                    // Gateway errors: code "3" sends the user back to login after the alert, other
                    // codes show the description with the gateway code in brackets, and an empty
                    // description falls back to a generic web-service error text.
                    String desc = req.getErrorDecription();
                    // error code 3 -> back to login
                    if (desc != null && !desc.isEmpty()) {
                        if ("3".equals(errCode)) {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + desc,
                                    getResources().getString(R.string.app_name), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(mActivity);
                                }
                            }).show();
                        } else {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + desc,
                                    getResources().getString(R.string.app_name)).show();

                        }

                    } else {
                        CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name)).show();
                    }

                }

            } else if (result == 0) {
                // Zero covers both no connection and an exception during the request.
                CommonActivity.createAlertDialog(mActivity,
                        getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name))
                        .show();
            } else {
                // Negative values mean the send itself reported failure; the request object's own
                // message is shown.
                CommonActivity.createAlertDialog(mActivity,
                        req.getErrorMsg(),
                        getResources().getString(R.string.app_name))
                        .show();
            }

            // Runs at the end of every path, so the progress dialog opened in the constructor is
            // always closed once onPostExecute returns normally.
            progress.dismiss();


        }

    }

}
