/*
 * Drives a screen for restoring a subscriber's phone number: the user searches a number, the
 * server's subscriber and customer details fill a form, and the user then picks a reason, gives a
 * SIM serial and captures document photos before submitting. Every server call goes through
 * CallWSAsynTask, whose first string argument picks the operation (1 search, 2 view stored
 * customer images, 3 load reasons, 4 submit), and whose onPostExecute updates the form; a
 * successful search starts the reason load itself. Photos go from the camera to a crop activity
 * and back through onActivityResult, ending as Base64 JPEG text in the six slots of mEncodeImg.
 * mRestoreData, mEncodeImg, mSelectedReasonId and serialTypeNew are the shared state that
 * isSubmitReady checks and createSubmitData turns into the request. clearAllInputView resets them
 * before each search, on a number mismatch and after a successful restore.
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
import android.os.Build;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

/**
 * Also acts as a touch listener that hides the soft keyboard when a finger lifts. The view fields
 * below are bound in onCreateView and are only valid after it has run.
 */
public class RestoreNumberNewFragment extends CommonFragment implements View.OnTouchListener {

    /**
     * Host activity, captured in onCreateView and used for resources, dialogs and intents by every
     * handler and by the task.
     */
    private Activity mActivity;
    private EditText mEdtSearchIsdn;
    private TextView mTvSearchWarning;
    private Button mBtnSearch;
    private Button mBtnRestore;
    private LinearLayout mLlMain;
    private EditText mEdtSerial;
    private EditText mEdtIsdnPrice;
    private EditText mEdtIdNumber;
    private EditText mEdtCustName;
    private EditText mEdtBod;
    private Spinner mSpnReason;
    private SpinnerTaskAdapter mSpnAdapterReason;
    private ImageView mImgIdCard;
    private ImageView mImgPortraitPicture;
    private ImageView mImgOther;
    private ImageView mImgStatement;
    private ImageView mImgSaleForm;
    private ImageView mImgCommittedForm;
    private ImageView mDelIdCard;
    private ImageView mDelStatement;
    private ImageView mDelPortraitPicture;
    private ImageView mDelOther;
    private ImageView mDelSaleForm;
    private ImageView mDelCommittedForm;
    private EditText mEdtOldPackage;
    private RelativeLayout mLlImgIdCard;
    private RelativeLayout mLlImgStatement;
    private RelativeLayout mLlImgPortraitPicture;
    private RelativeLayout mLlImgOther;
    private RelativeLayout mLlImgSaleForm;
    private RelativeLayout mLlImgCommittedForm;
    private LinearLayout mViewIdCard;
    private LinearLayout mViewStatement;
    private LinearLayout mViewOther;
    private LinearLayout mViewPictiure;
    private LinearLayout mViewSaleForm;
    private LinearLayout mViewCommittedForm;

    private LinearLayout mLLCommittedForm;
    private TextView mTvViewImg;
    private LinearLayout mLLViewer;
    private ImageView mImgViewImg;

    /**
     * Reasons backing the spinner, kept parallel to mSpnObjReason, which holds the same items as
     * adapter rows; index i in one list matches index i in the other, and the selection listener
     * depends on that.
     */
    private ArrayList<ReasonChangeSim> mListReason;
    private ArrayList<SpinnerObject> mSpnObjReason;

    /**
     * Subscriber found by the last successful search, or null when none is loaded; the focus
     * listener, preCheckRestore and the search paths drop it so the form is not left holding data
     * for another number.
     */
    private RestoreSubscriberRestoreInfo mRestoreData;

    /**
     * Request codes for startActivityForResult. Each camera code has a crop code one above it (151
     * and 152, 161 and 162, up to 177 and 178). onActivityResult maps a finished capture to its
     * crop request, then maps the crop result to its preview views and mEncodeImg slot.
     */
    private final int REQUEST_BARCODE = 141;
    private final int REQUEST_CAMERA_ID_CARD = 151;
    private final int REQUEST_CAMERA_CROP_ID_CARD = 152;

    private final int REQUEST_CAMERA_SALE_FORM = 161;
    private final int REQUEST_CAMERA_CROP_SALE_FORM = 162;

    private final int REQUEST_CAMERA_COMMITTED_FORM = 171;
    private final int REQUEST_CAMERA_CROP_COMMITTED_FORM = 172;

    private final int REQUEST_CAMERA_PORTRAIT_PIC = 173;
    private final int REQUEST_CAMERA_CROP_PORTRAIT_PIC = 174;

    private final int REQUEST_CAMERA_STATEMENT = 175;
    private final int REQUEST_CAMERA_CROP_STATEMENT = 176;

    private final int REQUEST_CAMERA_OTHER = 177;
    private final int REQUEST_CAMERA_CROP_OTHER = 178;

    private final String IMG_ID_CARD = "imgChangeSime_idCard.jpg";
    private final String IMG_SALE_FORM = "imgChangeSime_saleForm.jpg";
    private final String IMG_COMMITTED_FORM = "imgChangeSime_committedForm.jpg";
    private final String IMG_PORTRAIT_PICTURE = "img_restore_number_portrait.jpg";
    private final String IMG_STATEMENT = "img_restore_number_statement.jpg";
    private final String IMG_OTHER = "img_restore_number_other.jpg";

    /**
     * Base64 JPEG text per document, indexed 0 ID card, 1 sale form, 2 committed form, 3 portrait,
     * 4 statement, 5 other; an empty string means no photo, and isSubmitReady needs slots 0, 1 and
     * 3 filled.
     */
    private String[] mEncodeImg = {"", "", "", "", "", ""};
    /**
     * Temporary file the camera writes to. onImgClick and onResultCamera share it, so only the
     * latest capture's file is remembered, and a second capture started before the first returns
     * replaces it.
     */
    File photoFile = null;

    /**
     * Reason id of the spinner's current item; empty while the placeholder row is selected, which
     * keeps isSubmitReady false.
     */
    private String mSelectedReasonId = "";
    private ImageView mImgViewImg1;
    /**
     * Base64 text of up to two stored customer images from the operation 2 reply; empty when the
     * reply carries fewer.
     */
    String mDataImg;
    String mDataImg1;

    /**
     * True when the serial field holds a new SIM serial and false when it shows the subscriber's
     * current one; createSubmitData uses it to choose setSerial or setOldSerial.
     */
    Boolean serialTypeNew = false;
    private CheckBox cbOldSerial, cbNewSerial;


    /**
     * Replaces the activity's action bar with a custom layout titled for this screen. Back runs
     * the activity's back handling and the home button returns to the home fragment. Both handlers
     * read mActivity only when clicked, so this can run before onCreateView assigns mActivity.
     */
    private void changeActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView().findViewById(
                R.id.relaBackHome);
        TextView txtAddressActionbar = (TextView) actionBar.getCustomView().findViewById(
                R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);
        TextView txtNameActionbar = (TextView) actionBar.getCustomView().findViewById(
                R.id.txtNameActionbar);
        txtNameActionbar.setText(getResources().getString(R.string.strRestoreNumberNew));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        relaBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.onBackPressed();
            }
        });

        Button btnHome = (Button) actionBar.getCustomView().findViewById(R.id.btnHome);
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
        View rootView = inflater.inflate(R.layout.fragment_restore_number_new, container, false);

        // Keeps the soft keyboard hidden when the window gains focus, so opening the screen does
        // not raise it for the search field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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
        mImgPortraitPicture = (ImageView) rootView.findViewById(R.id.img_portrait_pic);
        mImgOther = (ImageView) rootView.findViewById(R.id.img_others);
        mImgStatement = (ImageView) rootView.findViewById(R.id.img_statement);
        mImgSaleForm = (ImageView) rootView.findViewById(R.id.img_sale_form);
        mImgCommittedForm = (ImageView) rootView.findViewById(R.id.img_committed_form);
        mLlImgIdCard = (RelativeLayout) rootView.findViewById(R.id.view_img_id_card);
        mLlImgStatement = (RelativeLayout) rootView.findViewById(R.id.view_img_statement);
        mLlImgPortraitPicture = (RelativeLayout) rootView.findViewById(R.id.view_img_portrait_pic);
        mLlImgOther = (RelativeLayout) rootView.findViewById(R.id.view_img_others);
        mLlImgStatement = (RelativeLayout) rootView.findViewById(R.id.view_img_statement);
        mLlImgSaleForm = (RelativeLayout) rootView.findViewById(R.id.view_img_sale_form);
        mLlImgCommittedForm = (RelativeLayout) rootView.findViewById(R.id.view_img_committed_form);
        mDelIdCard = (ImageView) rootView.findViewById(R.id.img_del_id_card);
        mDelStatement = (ImageView) rootView.findViewById(R.id.img_del_statement);
        mDelPortraitPicture = (ImageView) rootView.findViewById(R.id.img_del_portrait_pic);
        mDelOther = (ImageView) rootView.findViewById(R.id.img_del_others);
        mDelSaleForm = (ImageView) rootView.findViewById(R.id.img_del_sale_form);
        mDelCommittedForm = (ImageView) rootView.findViewById(R.id.img_del_committed_form);
        mViewIdCard = (LinearLayout) rootView.findViewById(R.id.view_id_card);
        mViewPictiure = (LinearLayout) rootView.findViewById(R.id.view_portrait_pic);
        mViewOther = (LinearLayout) rootView.findViewById(R.id.view_others);
        mViewStatement = (LinearLayout) rootView.findViewById(R.id.view_statement);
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

        cbNewSerial = (CheckBox) rootView.findViewById(R.id.cb_new_serial);
        cbOldSerial = (CheckBox) rootView.findViewById(R.id.cb_old_serial);

        // Set directly because the check box listeners are attached later, in handleViewOnEvent,
        // so checking cbNewSerial below runs no listener that would set it.
        serialTypeNew = true;

        mListReason = new ArrayList<>();
        mSpnObjReason = new ArrayList<>();
        mSpnAdapterReason = new SpinnerTaskAdapter(mActivity, mSpnObjReason);
        mSpnReason.setAdapter(mSpnAdapterReason);
        // Seeds the spinner with only the placeholder row; it must run after the adapter is
        // attached and mActivity is assigned, since it reads resources through mActivity and
        // notifies the adapter.
        clearSpnView();

        // Makes new serial the starting mode; clearAllInputView restores this same state after
        // every reset.
        cbNewSerial.setChecked(true);

        handleViewOnEvent();

        return rootView;
    }

    /**
     * Wires every listener on the screen. Text, delete, scan and crop events call
     * validateBtnSubmit so the restore button's look follows isSubmitReady, while the search paths
     * clear the form before new data arrives.
     */
    private void handleViewOnEvent() {
        mEdtSerial.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Acts only when the finger lifts, so one tap on the scan icon opens the scanner
                // once; the scanner's code comes back in the barcode extra read in
                // onActivityResult.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // A tap on the right-hand drawable opens the barcode scanner
                    if (motionEvent.getRawX() >= (mEdtSerial.getRight() - mEdtSerial.getCompoundDrawables()[2].getBounds().width())) {
                        Intent myIntent = new Intent(mActivity, ReadBarcodeActivity.class);
                        startActivityForResult(myIntent, REQUEST_BARCODE);
                    }
                }
                // Returning false leaves the touch to the EditText, so a tap on the text still
                // focuses it and places the cursor.
                return false;
            }
        });

        // The keyboard's search action runs the same search as the search button and consumes the
        // action.
        mEdtSearchIsdn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    actionSearch();
                    return true;
                }
                return false;
            }
        });

        // When the search field loses focus with text that differs from the loaded subscriber's
        // number, the form is hidden and wiped and mRestoreData is dropped, so details of one
        // number are not left under another typed number. Equal text, a null loaded number or no
        // loaded data leave everything as it is.
        mEdtSearchIsdn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (mRestoreData != null) {
                        if (mRestoreData.getSubscriber().getIsdn() != null
                                && !mEdtSearchIsdn.getText().toString().equals(mRestoreData.getSubscriber().getIsdn())) {
                            mLlMain.setVisibility(View.GONE);
                            clearAllInputView();
                            mRestoreData = null;
                        }
                    }
                }
            }
        });

        // Hides the soft keyboard before the spinner's drop-down opens; returning false lets the
        // spinner still handle the touch.
        mSpnReason.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(),
                                0);
                    }
                }
                return false;
            }
        });

        // The list starts with a placeholder row whose id is empty. When a real reason is picked
        // while that row is still first, the placeholder is removed from both lists and the
        // selection moves one up so the same reason stays chosen: with the placeholder and three
        // reasons, picking position 2 removes index 0 and selects position 1, the same reason.
        // That new position comes back through this listener with no placeholder left, and only
        // then does validateBtnSubmit run.
        mSpnReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSelectedReasonId = mListReason.get(position).getReasonId();
                if (!mSelectedReasonId.isEmpty()) {
                    if (mListReason.get(0).getReasonId().isEmpty()) {
                        mListReason.remove(0);
                        mSpnObjReason.remove(0);
                        mSpnAdapterReason.notifyDataSetChanged();
                        mSpnReason.setSelection(position - 1);
                    } else {
                        validateBtnSubmit();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // For each document, both the preview image and its empty placeholder layout start a
        // capture with that document's name and request code.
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

        mViewPictiure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImgClick(IMG_PORTRAIT_PICTURE, REQUEST_CAMERA_PORTRAIT_PIC);
            }
        });

        mViewStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImgClick(IMG_STATEMENT, REQUEST_CAMERA_STATEMENT);
            }
        });

        mViewOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImgClick(IMG_OTHER, REQUEST_CAMERA_OTHER);
            }
        });

        // Each delete button empties its mEncodeImg slot, swaps the preview back to the
        // placeholder layout and re-checks the button state; the slot indexes match those used in
        // onActivityResult.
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

        mDelPortraitPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEncodeImg[3] = "";
                mLlImgPortraitPicture.setVisibility(View.GONE);
                mViewPictiure.setVisibility(View.VISIBLE);
                mImgPortraitPicture.setBackgroundColor(Color.TRANSPARENT);
                validateBtnSubmit();
            }
        });

        mDelStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEncodeImg[4] = "";
                mLlImgStatement.setVisibility(View.GONE);
                mViewStatement.setVisibility(View.VISIBLE);
                mImgStatement.setBackgroundColor(Color.TRANSPARENT);
                validateBtnSubmit();
            }
        });

        mDelOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEncodeImg[5] = "";
                mLlImgOther.setVisibility(View.GONE);
                mViewOther.setVisibility(View.VISIBLE);
                mImgOther.setBackgroundColor(Color.TRANSPARENT);
                validateBtnSubmit();
            }
        });

        // Re-checks the button on every keystroke. isSubmitReady does not read the ID number, so
        // edits here alone never change its result.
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

        mEdtSerial.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateBtnSubmit();
                }
            }
        });

        // The button is only restyled and never disabled, so a press re-runs the checks.
        // preCheckRestore drops the form if the typed number changed, and the request is built
        // only when isSubmitReady holds; otherwise the press does nothing.
        mBtnRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!preCheckRestore()) return;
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

        // Asks the server for the customer's stored images (operation 2) with the loaded number
        // and customer image id; case 1 makes this link visible only when that id is non-empty.
        mTvViewImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRestoreData.getCustImgId() != null && !mRestoreData.getCustImgId().isEmpty()) {
                    new CallWSAsynTask().execute("2", mRestoreData.getSubscriber().getIsdn(), mRestoreData.getCustImgId());
                }
            }
        });

        // The two check boxes work as a pair: checking one unchecks the other. New serial mode
        // enables the field and empties it for typing or scanning; old serial mode fills it with
        // the loaded subscriber's serial and locks it. Unchecking a box by itself runs no branch,
        // so serialTypeNew keeps its last value.
        cbNewSerial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbOldSerial.setChecked(false);
                    mEdtSerial.setEnabled(true);
                    mEdtSerial.setText("");
                    serialTypeNew = true;
                }
            }
        });

        cbOldSerial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbNewSerial.setChecked(false);
                    mEdtSerial.setEnabled(false);
                    mEdtSerial.setText(mRestoreData.getSubscriber().getSerial());
                    serialTypeNew = false;
                }
            }
        });
    }

    /**
     * Returns false after hiding and wiping the form and showing an alert when the typed search
     * number differs from the loaded subscriber's number. With no data loaded, or a null loaded
     * number, it returns true.
     */
    private boolean preCheckRestore() {
        if (mRestoreData != null) {
            if (mRestoreData.getSubscriber().getIsdn() != null
                    && !mEdtSearchIsdn.getText().toString().equals(mRestoreData.getSubscriber().getIsdn())) {
                mLlMain.setVisibility(View.GONE);
                clearAllInputView();
                mRestoreData = null;
                CommonActivity.createAlertDialog(mActivity, "Isdn number does not match", mActivity.getResources().getString(R.string.app_name)).show();
                return false;
            }
        }
        return true;
    }

    /**
     * An empty search field only shows an alert. Otherwise the earlier result, image viewer and
     * form are hidden and cleared before the request, so nothing from a previous number stays if
     * the new search fails; operation 1 then runs with the typed number.
     */
    private void actionSearch() {
        if (mEdtSearchIsdn.getText().toString().isEmpty()) {
            CommonActivity.createAlertDialog(mActivity, mActivity.getResources().getString(R.string.please_enter_phone_number),
                    mActivity.getResources().getString(R.string.app_name)).show();
        } else {
            mTvSearchWarning.setVisibility(View.GONE);
            mImgViewImg.setVisibility(View.GONE);
            mImgViewImg1.setVisibility(View.GONE);
            mLLViewer.setVisibility(View.GONE);
            mLlMain.setVisibility(View.GONE);
            clearAllInputView();
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEdtSearchIsdn.getWindowToken(), 0);
            new CallWSAsynTask().execute("1", mEdtSearchIsdn.getText().toString());
        }
    }

    /**
     * Hides the soft keyboard when a finger lifts from the view this is attached to and consumes
     * that event; other actions pass through by returning false.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resets the reason spinner to the single placeholder row and clears mSelectedReasonId, which
     * keeps isSubmitReady false. Both backing lists are rebuilt in the same order so spinner
     * positions index mListReason correctly.
     */
    private void clearSpnView() {
        mListReason.clear();
        mSpnObjReason.clear();
        ReasonChangeSim chooseReason = new ReasonChangeSim();
        chooseReason.setReasonId("");
        chooseReason.setCode("");
        chooseReason.setName("-- " + mActivity.getResources().getString(R.string.choose_reason)+ " --");
        chooseReason.setType("");
        mListReason.add(chooseReason);

        for (ReasonChangeSim item : mListReason) {
            SpinnerObject spn = new SpinnerObject();
            spn.setObjId(item.getReasonId());
            spn.setObjCode(item.getCode());
            spn.setObjName(item.getName());
            mSpnObjReason.add(spn);
        }
        mSpnAdapterReason.notifyDataSetChanged();
        mSpnReason.setSelection(0);
        mSelectedReasonId = "";
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled camera, crop or scan leaves the form
     * unchanged. Camera results start the crop step for their document; crop results go to the
     * preview views and slot given by the last argument.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_BARCODE) {
                if (data != null) {
                    // A scanned code replaces the serial text, and the button state is re-checked.
                    mEdtSerial.setText(data.getStringExtra("barcode"));
                    validateBtnSubmit();
                }
            } else if (requestCode == REQUEST_CAMERA_ID_CARD) {
                onResultCamera(IMG_ID_CARD, REQUEST_CAMERA_CROP_ID_CARD);
            } else if (requestCode == REQUEST_CAMERA_SALE_FORM) {
                onResultCamera(IMG_SALE_FORM, REQUEST_CAMERA_CROP_SALE_FORM);
            } else if (requestCode == REQUEST_CAMERA_COMMITTED_FORM) {
                onResultCamera(IMG_COMMITTED_FORM, REQUEST_CAMERA_CROP_COMMITTED_FORM);
            } else if (requestCode == REQUEST_CAMERA_STATEMENT) {
                onResultCamera(IMG_STATEMENT, REQUEST_CAMERA_CROP_STATEMENT);
            } else if (requestCode == REQUEST_CAMERA_PORTRAIT_PIC) {
                onResultCamera(IMG_STATEMENT, REQUEST_CAMERA_CROP_PORTRAIT_PIC);
            } else if (requestCode == REQUEST_CAMERA_OTHER) {
                onResultCamera(IMG_OTHER, REQUEST_CAMERA_CROP_OTHER);
            } else if (requestCode == REQUEST_CAMERA_CROP_ID_CARD) {
                // The crop library's result carries the URI of the cropped image, which
                // onResultCameraCrop reads.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    onResultCameraCrop(result, mImgIdCard,
                            mLlImgIdCard, mViewIdCard, 0);
                }
            } else if (requestCode == REQUEST_CAMERA_CROP_SALE_FORM) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    onResultCameraCrop(result, mImgSaleForm,
                            mLlImgSaleForm, mViewSaleForm, 1);
                }
            } else if (requestCode == REQUEST_CAMERA_CROP_COMMITTED_FORM) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    onResultCameraCrop(result, mImgCommittedForm,
                            mLlImgCommittedForm, mViewCommittedForm, 2);
                }
            } else if (requestCode == REQUEST_CAMERA_CROP_PORTRAIT_PIC) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    onResultCameraCrop(result, mImgPortraitPicture,
                            mLlImgPortraitPicture, mViewPictiure, 3);
                }
            } else if (requestCode == REQUEST_CAMERA_CROP_STATEMENT) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    onResultCameraCrop(result, mImgStatement,
                            mLlImgStatement, mViewStatement, 4);
                }
            } else if (requestCode == REQUEST_CAMERA_CROP_OTHER) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    onResultCameraCrop(result, mImgOther,
                            mLlImgOther, mViewOther, 5);
                }
            }
        }
    }

    /**
     * Starts the camera only when some app can handle the capture intent. A fresh temporary file
     * is created and then deleted so the camera writes a new file at that path, which stays in
     * photoFile for onResultCamera. On Android N and later the file is passed as a FileProvider
     * content URI with read permission granted; on older versions it is passed as a plain file
     * URI.
     */
    private void onImgClick(String imgName, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            try {
                photoFile = createImageFile();
                if (photoFile.exists()) {
                    photoFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            getFileUri(photoFile));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                            .fromFile(photoFile));
                }
                startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Returns null for a null file. On Android N and later it asks FileProvider for a content URI
     * with the application package name as the authority, so a provider must be registered under
     * exactly that authority or getUriForFile throws; older versions get a file URI.
     */
    public Uri getFileUri(File path) {
        if (path == null) {
            return null;
        }
        Uri uriPath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String packageName = getActivity().getApplicationContext().getPackageName();
            uriPath = FileProvider.getUriForFile(getActivity(), packageName, path);
        } else {
            uriPath = Uri.fromFile(path);
        }
        return uriPath;
    }

    /**
     * Creates an empty file in the shared Pictures directory, named JPEG_ plus the current time in
     * the pattern yyyyMMdd_HHmmss, then digits that createTempFile adds, then .jpg. Any failure is
     * logged and null is returned, so callers must handle null.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        File mediaFile = null;
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            mediaFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
        }
        return mediaFile;
    }

    /**
     * Starts the crop activity on the photo just taken, if its file exists, with the crop code
     * paired to the capture. Errors, such as an unset photoFile, are printed, and the capture is
     * then dropped.
     */
    private void onResultCamera(String imageName, final int cropPicID) {
        try {
            if (photoFile.exists()) {
                performCrop(photoFile.getAbsolutePath(), cropPicID);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Loads the cropped image through the content resolver and scales it to 800 pixels wide,
     * keeping its aspect ratio. It stores the image Base64 encoded in mEncodeImg[pos], swaps the
     * placeholder layout for the preview and adds the image to the device's media store. An
     * exception before the encoding step leaves the slot and views unchanged.
     */
    private void onResultCameraCrop(CropImage.ActivityResult result, ImageView imageView,
                                    RelativeLayout imgParent, LinearLayout imgLayout, int pos) {
        try {

            Uri resultUri = result.getUri();
            File imageFile = new File(resultUri.getPath());
            double fileSize = imageFile.length();
            InputStream imageStream = getActivity().getContentResolver().openInputStream(resultUri);
            final Bitmap bmp;
            try {
                bmp = BitmapFactory.decodeStream(imageStream);
            } finally {
                // Closing in finally releases the stream even when decoding throws.
                imageStream.close();
            }
            // Integer arithmetic, multiplying before dividing: a 1600 by 1200 crop gives 1200 *
            // 800 / 1600 = 600, and uneven results are truncated toward zero.
            int scaledHeight = bmp.getHeight() * 800 / bmp.getWidth();
            Bitmap scaleImg = Bitmap.createScaledBitmap(bmp, 800, scaledHeight, true);

            if (fileSize > 100000) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                scaleImg.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            }
            // The slot is filled before the button check so validateBtnSubmit sees the new photo.
            mEncodeImg[pos] = encodeImage(scaleImg);
            validateBtnSubmit();
            imgLayout.setVisibility(View.GONE);
            imgParent.setVisibility(View.VISIBLE);
            MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), scaleImg, "", null);
            imageView.setImageBitmap(scaleImg);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Opens the CropImage activity on the file at the given path with the passed code, so
     * onActivityResult can tell which document was cropped; a missing file starts nothing.
     */
    private void performCrop(String picUri, final int cropPicID) {
        try {
            File f = new File(picUri);

            if (f.exists()) {
                Uri contentUri = Uri.fromFile(f);
                startActivityForResult(
                        CropImage.activity(contentUri)
                                .getIntent(getActivity()), cropPicID);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compresses at JPEG quality 50 and Base64 encodes with DEFAULT flags, which wrap the text
     * into lines; this is the form that each mEncodeImg slot and the submit request carry.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Only swaps the restore button's background between the enabled and disabled drawables; the
     * button stays clickable, which is why its click handler checks isSubmitReady again.
     */
    private void validateBtnSubmit() {
        if (isSubmitReady()) {
            mBtnRestore.setBackground(mActivity.getResources().getDrawable(R.drawable.round_button));
        } else {
            mBtnRestore.setBackground(mActivity.getResources().getDrawable(R.drawable.round_button_disable));
        }
    }

    /**
     * Ready means a reason is picked, slots 0 (ID card), 1 (sale form) and 3 (portrait) hold
     * photos, and the serial is non-empty; committed form, statement and other photos are
     * optional.
     */
    private boolean isSubmitReady() {
        if (mSelectedReasonId.isEmpty()) {
            return false;
        } else if (mEncodeImg[0].isEmpty()) {
            return false;
        } else if (mEncodeImg[1].isEmpty()) {
            return false;
        } else if (mEncodeImg[3].isEmpty()) {
            return false;
        } else if (mEdtSerial.getText().toString().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs one gateway call per instance. The constructor runs where the task is created, the UI
     * thread in every call shown, and shows a non-cancellable progress dialog that onPostExecute
     * dismisses at its end. Each instance has its own RequestGatewayWS, so parameters from one
     * call are never mixed into another.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req;
        private ProgressDialog progress;

        public CallWSAsynTask() {
            this.req = new RequestGatewayWS(mActivity);
            this.progress = new ProgressDialog(mActivity);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(mActivity.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected final Integer doInBackground(String... arg0) {
            // Result encoding: 0 means no network or a thrown exception, and a negative value
            // means an unknown operation. Otherwise the operation number is multiplied by the
            // return value of sendRequestWS. When that return is 1 the result equals the
            // operation, which is what onPostExecute switches on: operation 3 with a return of 1
            // gives 3.
            int result = 0;
            if (CommonActivity.isNetworkConnected(mActivity)) {
                int operation = Integer.parseInt(arg0[0]);
                try {
                    // Argument layout by operation: 1 takes the number to search; 2 takes the
                    // loaded number and the customer image id; 3 takes nothing and reads the price
                    // and package fields that case 1 filled; 4 takes the request XML and its log
                    // text.
                    switch (operation) {
                        case 1:
                            req.addParam("isdn", arg0[1]);
                            String logSearch = "isdn:" + arg0[1];
                            result = operation * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "searchRestoreIsdn", "RestoreNumberNewFragment", "doInBackground",
                                    logSearch, mActivity);
                            break;
                        case 2:
                            req.addParam("isdn", "900000000");
                            req.addParam("isdnImage", arg0[1]);
                            req.addParam("cusImageId", arg0[2]);
                            String logViewImg = "isdn:" + arg0[1] + "," + "cusImageId:" + arg0[2];
                            result = operation * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "viewImageDetail", "RestoreNumberNewFragment", "doInBackground",
                                    logViewImg, mActivity);
                            break;
                        case 3:
                            String priceIsdn = mEdtIsdnPrice.getText().toString();
                            String packagesIsdn = mEdtOldPackage.getText().toString();
                            req.addParam("token", "API_TOKEN_PLACEHOLDER");
                            req.addParam("locale", RequestGatewayWS.getLanguageCode());
                            req.addParam("priceIsdn", priceIsdn);
                            req.addParam("packagesIsdn", packagesIsdn);
                            String logGetReason = "token: ***" + "locale: en_US" + "priceIsdn:" + priceIsdn + "packagesIsdn:" + packagesIsdn +
                                    "packagesIsdn:" + packagesIsdn;
                            result = operation * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getReasonRestoreIsdn", "RestoreNumberNewFragment", "doInBackground",
                                    logGetReason, mActivity);
                            break;
                        case 4:
                            // The XML prepared by createSubmitData is sent as the request object,
                            // and arg0[2] serves as the log text where the other operations build
                            // their own.
                            req.addObject(arg0[1]);
                            result = operation * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "sendRequestRestoreIsdnToCC", "RestoreNumberNewFragment", "doInBackground",
                                    arg0[2], mActivity);
                            break;
                        default:
                            result = -operation;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        /**
         * A positive result means the gateway answered. Error code 0 picks the branch by
         * operation; error code 3 shows the message and returns to the login screen when
         * dismissed; other codes show the gateway code with the server's message or a generic one.
         * A result of 0 shows the network error, and a negative one shows the request's own error
         * message.
         */
        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result > 0) {
                String errorMsg = null;
                String errorCode = null;
                req.getErrorCodeGW();
                errorCode = req.getErrorCode();
                if (errorCode != null && errorCode.equals("0")) {
                    switch (result) {
                        case 1:
                            // The form is shown and wiped before parsing, so an empty list leaves
                            // a visible but blank form, and no reason load is started.
                            mLlMain.setVisibility(View.VISIBLE);
                            clearAllInputView();
                            ArrayList<RestoreSubscriberRestoreInfo> listData = req.parseXMLToListObject("subscriberRestoreInfo",
                                    RestoreSubscriberRestoreInfo.class);
                            if (listData != null && listData.size() > 0) {
                                // Only the first returned record is used.
                                mRestoreData = listData.get(0);
                                // Assumes the birth date begins "yyyy-MM-dd", as in
                                // "1990-05-17T00:00:00", which is shown as "17/05/1990". A null
                                // value, or one shorter than 10 characters or without dashes,
                                // leaves the field empty.
                                String birthDate = mRestoreData.getCustomer().getBirthDate();
                                String[] dateStr = birthDate != null && birthDate.length() >= 10
                                        ? birthDate.substring(0, 10).split("-") : new String[0];
                                if (dateStr.length >= 3) {
                                    mEdtBod.setText(dateStr[2] + "/" + dateStr[1] + "/" + dateStr[0]);
                                }
                                mEdtCustName.setText(mRestoreData.getCustomer().getName());
                                mEdtIdNumber.setText(mRestoreData.getCustomer().getIdNo());
                                mEdtOldPackage.setText(mRestoreData.getSubscriber().getProductCode());
                                mEdtIsdnPrice.setText(mRestoreData.getPriceIsdn());
                                if (mRestoreData.getCustImgId() != null && !mRestoreData.getCustImgId().isEmpty()) {
                                    mTvViewImg.setVisibility(View.VISIBLE);
                                }
                                // A successful search chains the reason request, which reads the
                                // price and package fields set just above, so those setText calls
                                // must stay before this line.
                                new CallWSAsynTask().execute("3");
                            }
                            break;
                        case 2:
                            // Up to two Base64 images are taken from the data elements; any
                            // missing one becomes an empty string.
                            ArrayList<String> imgDataList = req.parseXMLToListString("data");
                            if (imgDataList != null && imgDataList.size() > 0) {
                                mDataImg = imgDataList.get(0);
                                if (imgDataList.size() > 1) {
                                    mDataImg1 = imgDataList.get(1);
                                } else {
                                    mDataImg1 = "";
                                }
                            } else {
                                mDataImg = "";
                                mDataImg1 = "";
                            }
                            // The view link hides while the images show; the No image alert makes
                            // it visible again when dismissed.
                            mTvViewImg.setVisibility(View.GONE);
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            // Two images sit side by side with three margins: each gets half of
                            // the screen width left after three margin_10 gaps, and its height is
                            // 6/11 of that width. With a 1080 pixel screen and a 20 pixel margin,
                            // the width is (1080 - 60) / 2 = 510 and the height is 510 * 6 / 11 =
                            // 278.
                            int width = (displayMetrics.widthPixels - (3 * mActivity.getResources().getDimensionPixelSize(R.dimen.margin_10))) / 2;
                            int height = width * 6 / 11;
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                            if (mDataImg != null && !mDataImg.isEmpty()) {
                                mLLViewer.setVisibility(View.VISIBLE);
                                byte[] imageBytes = Base64.decode(mDataImg, Base64.DEFAULT);
                                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                Bitmap newBitmap = Bitmap.createScaledBitmap(decodedBitmap, width, height, true);
                                mImgViewImg.setVisibility(View.VISIBLE);
                                mImgViewImg.setImageBitmap(newBitmap);
                                mImgViewImg.setLayoutParams(layoutParams);

                                // The second image shows only when the first one exists, and both
                                // use the same size.
                                if (mDataImg1 != null && !mDataImg1.isEmpty()) {
                                    byte[] imageBytes1 = Base64.decode(mDataImg1, Base64.DEFAULT);
                                    Bitmap decodedBitmap1 = BitmapFactory.decodeByteArray(imageBytes1, 0, imageBytes1.length);
                                    Bitmap newBitmap1 = Bitmap.createScaledBitmap(decodedBitmap1, width, height, true);
                                    mImgViewImg1.setVisibility(View.VISIBLE);
                                    mImgViewImg1.setImageBitmap(newBitmap1);
                                    mImgViewImg1.setLayoutParams(layoutParams);
                                }
                            } else {
                                CommonActivity.createAlertDialog(mActivity, "No image",
                                        mActivity.getResources().getString(R.string.app_name),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mTvViewImg.setVisibility(View.VISIBLE);
                                            }
                                        }).show();
                            }

                            break;
                        case 3:
                            // Rebuilds the spinner as the placeholder row followed by the server's
                            // reasons in their given order, keeping the two backing lists
                            // parallel.
                            ArrayList<ReasonChangeSim> listReason = req.parseXMLToListObject("reasons", ReasonChangeSim.class);
                            mListReason.clear();
                            mSpnObjReason.clear();

                            ReasonChangeSim chooseReason = new ReasonChangeSim();
                            chooseReason.setReasonId("");
                            chooseReason.setCode("");
                            chooseReason.setName("-- " + mActivity.getResources().getString(R.string.choose_reason)+ " --");
                            chooseReason.setType("");
                            mListReason.add(chooseReason);
                            mListReason.addAll(listReason);

                            for (ReasonChangeSim item : mListReason) {
                                SpinnerObject spn = new SpinnerObject();
                                spn.setObjId(item.getReasonId());
                                spn.setObjCode(item.getReasonId());
                                spn.setObjName(item.getName());
                                mSpnObjReason.add(spn);
                            }
                            // The adapter is notified but no selection is set here, so the
                            // placeholder row stays first until the user picks a reason.
                            mSpnAdapterReason.notifyDataSetChanged();
                            break;
                        case 4:
                            // A successful submit shows the server's description; dismissing it
                            // wipes the form and the search field so the next restore starts from
                            // an empty screen.
                            CommonActivity.createAlertDialog(mActivity, req.getErrorDecription(), getResources().getString(R.string.app_name),
                                    new View.OnClickListener() {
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
                    errorMsg = req.getErrorDecription();
                    if (errorMsg != null && !errorMsg.isEmpty()) {
                        // Error code 3 sends the user back to the login screen once the alert is
                        // dismissed.
                        if ("3".equals(errorCode)) {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + errorMsg, getResources().getString(R.string.app_name),
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            MainActivity.backToLogin(mActivity);
                                        }
                                    }).show();
                        } else {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + errorMsg, getResources().getString(R.string.app_name)).show();
                        }
                    } else {
                        CommonActivity.createAlertDialog(mActivity,
                                "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice),
                                getResources().getString(R.string.app_name)).show();
                    }
                }
            } else {
                // 0 covers no network, a thrown exception or a zero return from sendRequestWS.
                if (result == 0) {
                    CommonActivity.createAlertDialog(mActivity, getResources().getString(R.string.errorNetworkAccess), getResources().getString(R.string.app_name)).show();
                } else {
                    CommonActivity.createAlertDialog(mActivity, req.getErrorMsg(), getResources().getString(R.string.app_name)).show();
                }
            }

            // Dismissed last; a task chained in case 1 has already shown its own dialog from its
            // constructor, and this call closes only this task's dialog.
            progress.dismiss();
        }
    }

    /**
     * Builds the restore request from mRestoreData, the staff identity held in MainActivity and
     * the form, then submits it as operation 4. The serial goes to setSerial in new serial mode
     * and to setOldSerial otherwise. The six photo slots map in index order to ID card front, sale
     * form, commit form, portrait, statement and other.
     */
    private void createSubmitData() {
        ChangeSimInput simInput = new ChangeSimInput();
        simInput.setIsdn(mRestoreData.getSubscriber().getIsdn());
        simInput.setShopId(MainActivity.shopId);
        simInput.setStaffId(MainActivity.staffId);
        simInput.setStaffCode(MainActivity.staffCode);
        if (serialTypeNew) {
            simInput.setSerial(mEdtSerial.getText().toString());
        } else {
            simInput.setOldSerial(mEdtSerial.getText().toString());
        }

        simInput.setReasonId(mSelectedReasonId);
        simInput.setIdCardFront(mEncodeImg[0]);
        simInput.setSaleServiceForm(mEncodeImg[1]);
        simInput.setCommitForm(mEncodeImg[2]);

        simInput.setPortraitPicture(mEncodeImg[3]);
        simInput.setStatement(mEncodeImg[4]);
        simInput.setOtherFile(mEncodeImg[5]);

        simInput.setOrgProductCode(mEdtOldPackage.getText().toString());
        simInput.setPriceIsdn(mEdtIsdnPrice.getText().toString());
        simInput.setIsNewRestore("1");

        String requestXml = RequestGatewayWS.parseObjectToXML(simInput);
        // Log text for the request: it lists the scalar fields and only the labels of the first
        // three images, so no Base64 image data goes into it.
        StringBuilder sb = new StringBuilder();

        sb.append("changeSimInput:isdn:").append(mRestoreData.getSubscriber().getIsdn());
        sb.append(",shopId:").append(MainActivity.shopId);
        sb.append(",staffCode:").append(MainActivity.staffCode);
        sb.append(",staffId:").append(MainActivity.staffId);
        sb.append(",serial:").append(mEdtSerial.getText().toString());
        sb.append(",orgProductCode:").append(mEdtOldPackage.getText().toString());
        sb.append(",priceIsdn:").append(mEdtIsdnPrice.getText().toString());
        sb.append(",reasonId:").append(mSelectedReasonId);
        sb.append(",idCardFront:");
        sb.append(",saleServiceForm:");
        sb.append(",commitForm:");
        sb.append(",subId:").append(mRestoreData.getSubscriber().getSubId());

        // Adds a subId element just before the closing changeSimInput tag of the serialized XML;
        // if parseObjectToXML does not end the object with exactly that tag, the text stays
        // unchanged and no subId is sent.
        requestXml = requestXml.replace("</changeSimInput>", "<subId>" + mRestoreData.getSubscriber().getSubId() + "</subId></changeSimInput>");

        new CallWSAsynTask().execute("4", requestXml, sb.toString());
    }

    /**
     * Wipes everything tied to a loaded subscriber: customer fields, serial, reason, all six photo
     * slots and previews, the image viewer and the button style. Old package and price are not
     * cleared here; case 1 of the task overwrites them on the next successful search.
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
        mEncodeImg[3] = "";
        mEncodeImg[4] = "";
        mEncodeImg[5] = "";

        mLlImgIdCard.setVisibility(View.GONE);
        mLlImgSaleForm.setVisibility(View.GONE);
        mLlImgCommittedForm.setVisibility(View.GONE);
        mLlImgPortraitPicture.setVisibility(View.GONE);
        mLlImgStatement.setVisibility(View.GONE);
        mLlImgOther.setVisibility(View.GONE);

        mViewIdCard.setVisibility(View.VISIBLE);
        mViewSaleForm.setVisibility(View.VISIBLE);
        mViewCommittedForm.setVisibility(View.VISIBLE);
        mViewPictiure.setVisibility(View.VISIBLE);
        mViewStatement.setVisibility(View.VISIBLE);
        mViewOther.setVisibility(View.VISIBLE);

        mImgIdCard.setBackgroundColor(Color.TRANSPARENT);
        mImgSaleForm.setBackgroundColor(Color.TRANSPARENT);
        mImgCommittedForm.setBackgroundColor(Color.TRANSPARENT);
        mImgPortraitPicture.setBackgroundColor(Color.TRANSPARENT);
        mImgStatement.setBackgroundColor(Color.TRANSPARENT);
        mImgOther.setBackgroundColor(Color.TRANSPARENT);

        mTvViewImg.setVisibility(View.GONE);
        mLLViewer.setVisibility(View.GONE);
        mImgViewImg.setVisibility(View.GONE);
        mImgViewImg1.setVisibility(View.GONE);

        // Set directly rather than through validateBtnSubmit, since every input that method checks
        // has just been cleared.
        mBtnRestore.setBackground(mActivity.getResources().getDrawable(R.drawable.round_button_disable));
        clearSpnView();

        // Unchecks old before checking new so the listener pair ends in new serial mode. If
        // cbNewSerial is already checked, setChecked(true) runs no listener, so the field state
        // and serialTypeNew are also set explicitly below.
        cbOldSerial.setChecked(false);
        mEdtSerial.setEnabled(true);
        cbNewSerial.setChecked(true);
        mEdtSerial.setText("");
        serialTypeNew = true;
    }
}
