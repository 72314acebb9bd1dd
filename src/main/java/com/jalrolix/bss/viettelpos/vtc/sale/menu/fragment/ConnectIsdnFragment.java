/*
 * Collects the details for activating a new prepaid mobile subscriber and sends them to a
 * SOAP-style gateway through RequestGatewayWS. When the view is created, the screen loads products
 * and the province list, and it then cascades group, product and reason spinners, each selection
 * clearing the lists below it and fetching the next one. Identity data comes back from
 * ConnectSubInputIdActivity, the SIM serial from a barcode reader, and form photos from a
 * camera-then-crop flow that stores them as Base64 strings in mListImgForm. Every field change
 * re-runs isReadySubmit to restyle the connect button. A tap on that button rebuilds the XML
 * request from the current state and runs it as gateway function 5.
 */
package com.jalrolix.bss.viettelpos.vtc.sale.menu.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.jalrolix.bss.pos.CommonFragment;
import com.jalrolix.bss.pos.sale.action.main.ConnectSubInputIdActivity;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ReadBarcodeActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ActiveSubscriberPreIn;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Group;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.LstImageForm;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.LstImageIDCard;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Product;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ReasonConnect;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.adapter.ConnectSubImgFormAdapter;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerAdapter;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Fragment state is spread across views, mArrIdNumber and mListImgForm, and every network call
 * goes through the inner CallWSAsynTask, whose integer result selects what onPostExecute does with
 * the response.
 */
public class ConnectIsdnFragment extends CommonFragment {

    private Spinner mSpnService;
    private Spinner mSpnGroupProduct;
    private Spinner mSpnProduct;
    private Spinner mSpnReason;
    private EditText mEdtIsdn;
    private EditText mEdtIdNumber;
    private EditText mEdtName;
    private EditText mEdtDob;
    private EditText mEdtSerial;
    private EditText mEdtContact;
    private Button mBtnConnect;
    /**
     * Base64 of the most recently captured form photo. The delete icon on the large preview uses
     * it to find and remove that same entry from mListImgForm by value.
     */
    private String mEncodeImgForm = "";

    /**
     * Identity data returned by the ID entry screen, indexed as in onActivityResult: 0 full name,
     * 1 id number, 2 gender, 3 dob, 4 province, 5 and 6 the front and back extras (sent as ID card
     * image data), 7 type. Each slot starts as an empty string, so the isEmpty checks elsewhere
     * can call it without a null check.
     */
    private String[] mArrIdNumber = {"", "", "", "", "", "", "", ""};
    /**
     * ID type code from the entry screen, sent as idType; the value 1 also skips the back-side
     * card image when the request is built.
     */
    private int mIdTypeSelected = 0;

    private RecyclerView mRecyclerForm;
    private ImageView mImgForm, mImgDelForm;
    private LinearLayout mLlViewForm;
    private RelativeLayout mLlViewImgForm;
    private String mStrProvince = "";

    public Activity mActivity;
    private DatePickerDialog mDatePicker;

    private ConnectSubImgFormAdapter mConnectSubImgFormAdapter;
    /**
     * Form photo slots shown in the horizontal list: Base64 image strings, with "none" at index 0
     * while no photo exists and "-1" kept as the last element as the add slot. Submission requires
     * index 0 to hold a real image.
     */
    private ArrayList<String> mListImgForm = new ArrayList<>();

    private final String IMG_FORM = "121212imgConnectSub_form.jpg";

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult; each
     * must stay distinct from the others.
     */
    private final int REQUEST_FILL_ID_NUMBER = 232;

    private final int REQUEST_BARCODE = 242;
    private final int REQUEST_CAMERA_FORM = 251;
    private final int REQUEST_CAMERA_CROP_FORM = 152;


    private static final String DATE_FORMAT = "dd/MM/yyyy";
    /**
     * List position tapped before opening the camera; -1 means the tap came from the large form
     * view, and onResultCameraCrop resolves that to a slot.
     */
    private int mImgClickedPosition = -1;
    private EditText custom_edt_tax_code, custom_edt_detail_name_kh;

    /**
     * Replaces the action bar with a custom layout showing the connect-subscriber title, hides the
     * address text, and wires the back area to onBackPressed and the home button to the home
     * fragment.
     */
    private void changeActionBar() {
        final ActionBar actionBar = getActivity().getActionBar();

        // add the custom view to the action bar
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        View viewActionBar = actionBar.getCustomView();
        LinearLayout relaBackHome = (LinearLayout) viewActionBar.findViewById(R.id.relaBackHome);
        ((TextView) viewActionBar.findViewById(R.id.txtAddressActionbar)).setVisibility(View.GONE);

        TextView title = (TextView) viewActionBar.findViewById(R.id.txtNameActionbar);
        title.setText(getResources().getString(R.string.connect_subscriber));
        actionBar.setDisplayShowCustomEnabled(true);

        actionBar.setDisplayHomeAsUpEnabled(true);

        relaBackHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        Button btnHome = (Button) viewActionBar.findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(mActivity, false);
            }
        });
    }

    /**
     * Binds every view, seeds the photo list with its two sentinels, fixes the service spinner to
     * a single entry, starts the initial product and province requests, and only then attaches
     * listeners in handleViewOnEvent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        changeActionBar();

        View v = inflater.inflate(R.layout.connect_sim_layout_more, container,
                false);
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mActivity = getActivity();
        custom_edt_tax_code = (EditText) v.findViewById(R.id.custom_edt_tax_code);
        custom_edt_detail_name_kh = (EditText) v.findViewById(R.id.custom_edt_detail_name_kh);
        mSpnService = (Spinner) v.findViewById(R.id.connect_choose_spin_service_type);
        mSpnGroupProduct = (Spinner) v.findViewById(R.id.connect_choose_spin_group_product);
        mSpnProduct = (Spinner) v.findViewById(R.id.connect_choose_spin_product);
        mSpnReason = (Spinner) v.findViewById(R.id.connect_choose_spin_reason);

        mBtnConnect = (Button) v.findViewById(R.id.bt_connect_isdn_pre);

        mEdtIsdn = (EditText) v.findViewById(R.id.connect_edt_isdnorAccount);
        mEdtSerial = (EditText) v.findViewById(R.id.connect_edt_serial);
        mEdtIdNumber = (EditText) v.findViewById(R.id.connect_edt_id_number);
        mEdtName = (EditText) v.findViewById(R.id.connect_edt_name);
        mEdtDob = (EditText) v.findViewById(R.id.connect_edt_dob);
        mEdtContact = (EditText) v.findViewById(R.id.connect_edt_contact);

        mImgForm = (ImageView) v.findViewById(R.id.img_form);
        mImgDelForm = (ImageView) v.findViewById(R.id.img_del_form);
        mLlViewForm = (LinearLayout) v.findViewById(R.id.view_form);
        mLlViewImgForm = (RelativeLayout) v.findViewById(R.id.view_img_form);
        mRecyclerForm = (RecyclerView) v.findViewById(R.id.list_img_form);

        // The ID number cannot be typed; it is filled only from the ID entry screen's result,
        // which the touch listener opens.
        mEdtIdNumber.setInputType(InputType.TYPE_NULL);
        mEdtIdNumber.setFocusable(false);

        // Item taps record the position so the cropped photo lands in that slot; deletes remove by
        // index and restore the "none" sentinel when only the "-1" add slot would be left.
        mConnectSubImgFormAdapter = new ConnectSubImgFormAdapter(mActivity, mListImgForm, new ConnectSubImgFormAdapter.ClickListenerFormItem() {
            @Override
            public void onItemClick(int pos) {
                mImgClickedPosition = pos;
                onImgClick();
            }

            @Override
            public void onDelItem(int pos) {
                // Example: [img, "-1"] after removing index 0 becomes ["-1"], size 1, so "none" is
                // put back in front giving ["none", "-1"].
                mListImgForm.remove(pos);
                if (mListImgForm.size() == 1)
                    mListImgForm.add(0, "none");
                mConnectSubImgFormAdapter.notifyDataSetChanged();
                validateSubmitButton();
            }
        });
        mRecyclerForm.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerForm.setAdapter(mConnectSubImgFormAdapter);

        // Initial state: one empty slot and the add slot, the same pair resetAllValue restores.
        mListImgForm.add("none");
        mListImgForm.add("-1");
        mConnectSubImgFormAdapter.notifyDataSetChanged();

        // The service spinner holds one fixed entry with code "1", which matches the service value
        // hard-coded into the activation request.
        prepareSpinner(mSpnService);
        // Fetches products for the group "Common" with service "1" (function 2) and, separately,
        // the province list (function 4); each task shows its own progress dialog.
        new CallWSAsynTask().execute("2", "1", "Common");
        new CallWSAsynTask().execute("4");
        handleViewOnEvent();
        return v;
    }

    /**
     * Sizes both the empty form placeholder and the image preview to the screen width minus two
     * margins, at an 11:6 aspect ratio.
     */
    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels,
                margin = mActivity.getResources().getDimensionPixelSize(R.dimen.margin_10);
        width -= 2 * margin;
        // Example: a 1080 px wide screen with a 30 px margin gives width 1020 and height 1020 * 6
        // / 11 = 556 after integer division.
        LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(width, width * 6 / 11);
        mLlViewForm.setLayoutParams(parm);
        mLlViewImgForm.setLayoutParams(parm);
    }

    /**
     * Opens the ID entry screen with the current identity state so it can be edited, and the
     * result comes back under REQUEST_FILL_ID_NUMBER.
     */
    private void getIdNumberRequest() {
        Intent i = new Intent(mActivity, ConnectSubInputIdActivity.class);
        // Once an ID number has been received, the name, dob and ID number fields shown here take
        // precedence over the stored copies, so edits made on this screen are passed back.
        if (!mArrIdNumber[1].isEmpty()) {
            mArrIdNumber[0] = mEdtName.getText().toString();
            mArrIdNumber[3] = mEdtDob.getText().toString();
            mArrIdNumber[1] = mEdtIdNumber.getText().toString();
        }
        i.putExtra("full_name", mArrIdNumber[0]);
        i.putExtra("id_number", mArrIdNumber[1]);
        i.putExtra("gender", mArrIdNumber[2]);
        i.putExtra("dob", mArrIdNumber[3]);
        i.putExtra("province", mArrIdNumber[4]);
        i.putExtra("front_size", mArrIdNumber[5]);
        i.putExtra("back_size", mArrIdNumber[6]);
        i.putExtra("id_type", mIdTypeSelected);
        i.putExtra("type", mArrIdNumber[7]);
        i.putExtra("list_province_xml", mStrProvince);
        i.putExtra("feature", 1);
        startActivityForResult(i, REQUEST_FILL_ID_NUMBER);
    }

    /**
     * Wires the touch, click, selection and text listeners; every listener that can change a
     * required value ends by calling validateSubmitButton so the button style follows the form
     * state.
     */
    private void handleViewOnEvent() {
        mEdtIdNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger up, the ID entry screen opens when the raw x lies within the right
                // drawable's width of the serial field's right edge, or when no ID number, front
                // or back data has been received yet; otherwise the field only takes focus.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (mEdtSerial.getRight() - mEdtSerial.getCompoundDrawables()[2].getBounds().width())) {
                        getIdNumberRequest();
                    } else if (mEdtIdNumber.getText().toString().isEmpty() && mArrIdNumber[1].isEmpty() && mArrIdNumber[5].isEmpty() && mArrIdNumber[6].isEmpty()) {
                        getIdNumberRequest();
                    } else {
                        mEdtIdNumber.requestFocus();
                    }
                }

                // Returning false leaves the event unconsumed, so the EditText still runs its own
                // touch handling.
                return false;
            }
        });

        mEdtSerial.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap on the serial field's right-hand drawable area launches the barcode
                    // reader; the scanned value is written into the serial field in
                    // onActivityResult.
                    if (event.getRawX() >= (mEdtSerial.getRight() - mEdtSerial.getCompoundDrawables()[2].getBounds().width())) {
                        Intent i = new Intent(mActivity, ReadBarcodeActivity.class);
                        startActivityForResult(i, REQUEST_BARCODE);
                    }
                }
                return false;
            }
        });

        mEdtDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });

        mImgForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImgClick();
            }
        });

        mLlViewForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImgClick();
            }
        });

        // Deletes the photo currently shown in the large preview and switches back to the empty
        // placeholder view.
        mImgDelForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is by string value, so it removes the first list entry equal to the last
                // captured image; "none" is restored only when something was actually removed and
                // only the add slot remains.
                if (mListImgForm.remove(mEncodeImgForm) && mListImgForm.size() == 1)
                    mListImgForm.add(0, "none");
                mConnectSubImgFormAdapter.notifyDataSetChanged();
                validateSubmitButton();
                mEncodeImgForm = "";
                mLlViewImgForm.setVisibility(View.GONE);
                mLlViewForm.setVisibility(View.VISIBLE);
                mImgForm.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        mBtnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same check that styles the button also gates the submit, so a greyed button
                // does nothing.
                if (isReadySubmit()) {
                    // Product and reason codes are read from the tag of the selected spinner row
                    // view, which isReadySubmit has already checked is present and non-empty.
                    String productCode = mSpnProduct.getSelectedView().findViewById(R.id.tv_spin_item).getTag().toString();
                    String reasonCode = mSpnReason.getSelectedView().findViewById(R.id.tv_spin_item).getTag().toString();


                    ActiveSubscriberPreIn object = new ActiveSubscriberPreIn();
                    object.setContact(mEdtContact.getText().toString());
                    object.setDob(mEdtDob.getText().toString());
                    object.setIdNumber(mEdtIdNumber.getText().toString());
                    object.setIsdn(mEdtIsdn.getText().toString());
                    object.setName(mEdtName.getText().toString());
                    object.setProductCode(productCode);
                    object.setProvince(mArrIdNumber[4]);
                    object.setReasonCode(reasonCode);
                    object.setSerial(mEdtSerial.getText().toString());
                    object.setService("1");
                    object.setUserLogin(MainActivity.staffCode);
                    object.setIdType(String.valueOf(mIdTypeSelected));
                    object.setFullNameKH(custom_edt_detail_name_kh.getText().toString());
                    object.setTaxCode(custom_edt_tax_code.getText().toString());
                    // Gender code "0" maps to "F"; any other value, including an empty string when
                    // no ID data was received, maps to "M".
                    String gender = mArrIdNumber[2].equals("0") ? "F" : "M";
                    object.setGender(gender);
                    // Log text mirrors the request fields; image entries are appended below with
                    // empty data so the log never carries Base64 image content.
                    String strLog = "activeSubscriberPreIn:contact:" + mEdtContact.getText().toString()
                            + ",dob:" + mEdtDob.getText().toString()
                            + ",gender:" + gender
                            + ",idNumber:" + mEdtIdNumber.getText().toString()
                            + ",idType:" + String.valueOf(mIdTypeSelected)
                            + ",isdn:" + mEdtIsdn.getText().toString()
                            + ",name:" + mEdtName.getText().toString()
                            + ",productCode:" + productCode
                            + ",province:" + mArrIdNumber[4]
                            + ",reasonCode:" + reasonCode
                            + ",serial:" + mEdtSerial.getText().toString()
                            + ",service:1"
                            + ",userLogin:" + MainActivity.staffCode;

                    // add image ID_CARD_FRONT
                    String strLstImg = "";
                    // The front ID card image is always attached, using the data stored in slot 5
                    // by the ID entry screen.
                    LstImageIDCard obj = new LstImageIDCard();
                    obj.setData(mArrIdNumber[5]);
                    obj.setName("FRONT_SIDE");
                    obj.setImageName("connectSub_IdCardFront.jpg");
                    strLstImg = RequestGatewayWS.parseObjectToXML(obj);
                    obj.setData("");
                    RequestGatewayWS.parseObjectToXML(obj);
                    strLog += ",lstImageIDCard:data:,imageName:connectSub_IdCardFront.jpg,name:FRONT_SIDE";


                    // add image ID_CARD_BACK
                    if (mIdTypeSelected != 1) {
                        LstImageIDCard obj1 = new LstImageIDCard();
                        obj1.setData(mArrIdNumber[6]);
                        obj1.setName("BACK_SIDE");
                        obj1.setImageName("connectSub_IdCardBack.jpg");
                        strLstImg += RequestGatewayWS.parseObjectToXML(obj1);
                        obj1.setData("");
                        RequestGatewayWS.parseObjectToXML(obj1);
                        strLog += ",lstImageIDCard:data:,imageName:connectSub_IdCardBack.jpg,name:BACK_SIDE";
                    }
                    // add lstImageForm
                    for (int i = 0; i < mListImgForm.size(); i++) {
                        if (!mListImgForm.get(i).equals("none") && !mListImgForm.get(i).equals("-1") && !mListImgForm.get(i).isEmpty()) {
                            LstImageForm form = new LstImageForm();
                            form.setData(mListImgForm.get(i));
                            form.setImageName("FORM");
                            form.setName("connectSub_ImgForm_" + i + ".jpg");
                            strLstImg += RequestGatewayWS.parseObjectToXML(form);
                            form.setData("");
                            RequestGatewayWS.parseObjectToXML(form);
                            strLog += ",lstImageForm:data:,imageName:FORM,name:connectSub_ImgForm_" + i + ".jpg";
                        }
                    }
                    // Image XML fragments are spliced in just before the closing
                    // activeSubscriberPreIn tag so they become children of the request element.
                    String strXML = RequestGatewayWS.parseObjectToXML(object);
                    strXML = strXML.replace("</activeSubscriberPreIn>", strLstImg + "</activeSubscriberPreIn>");
                    Log.i("ConnectIsdnFragment", "log active Sub:" + strLog);
                    // Function 5 posts the prebuilt XML with addObject and passes strLog as the
                    // log text in place of the image-bearing payload.
                    new CallWSAsynTask().execute("5", strXML, strLog);
                }
            }
        });

        // Selecting a group empties the product and reason spinners, then fetches that group's
        // products with service "1"; the placeholder row has an empty code, so no request is made
        // for it.
        mSpnGroupProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (mSpnGroupProduct.getSelectedView() != null) {
                    String groupCode = mSpnGroupProduct.getSelectedView().findViewById(R.id.tv_spin_item).getTag().toString();

                    // Downstream lists are cleared before the fetch so a stale product or reason
                    // from the previous group cannot be submitted while the request runs.
                    fillSpinner(mSpnProduct, new ArrayList<SpinnerObject>());
                    fillSpinner(mSpnReason, new ArrayList<SpinnerObject>());
                    if (!groupCode.isEmpty()) {
                        new CallWSAsynTask().execute("2", "1", groupCode);
                    }
                    validateSubmitButton();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Selecting a product empties the reason list and fetches the reasons allowed for this
        // staff user and product (function 3).
        mSpnProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (mSpnProduct.getSelectedView() != null) {
                    String productCode = mSpnProduct.getSelectedView().findViewById(R.id.tv_spin_item).getTag().toString();

                    fillSpinner(mSpnReason, new ArrayList<SpinnerObject>());
                    if (!productCode.isEmpty()) {
                        new CallWSAsynTask().execute("3", MainActivity.staffCode, productCode);
                    }
                    validateSubmitButton();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Reason choice has no dependants; it only affects whether submission is ready.
        mSpnReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                validateSubmitButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // The ISDN, ID number, serial and name watchers all re-check readiness on every change;
        // dob and contact have no watcher, and dob is rechecked only through other events.
        mEdtIsdn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEdtIdNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateSubmitButton();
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
                validateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEdtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * Only swaps the button background between enabled and disabled drawables; the button stays
     * clickable and the click handler repeats the check.
     */
    private void validateSubmitButton() {
        if (isReadySubmit()) {
            mBtnConnect.setBackground(mActivity.getResources().getDrawable(R.drawable.round_button));
        } else {
            mBtnConnect.setBackground(mActivity.getResources().getDrawable(R.drawable.round_button_disable));
        }
    }

    /**
     * Ready means a product and a reason with non-empty codes are selected, ISDN, ID number,
     * serial, name and dob are non-empty, and the first photo slot holds an image rather than
     * "none". Contact and the tax and Khmer-name fields are optional.
     */
    private boolean isReadySubmit() {
        if (mSpnProduct.getSelectedView() == null) {
            return false;
        } else if (mSpnProduct.getSelectedView().findViewById(R.id.tv_spin_item).getTag().toString().isEmpty()) {
            return false;
        }

        if (mSpnReason.getSelectedView() == null) {
            return false;
        } else if (mSpnReason.getSelectedView().findViewById(R.id.tv_spin_item).getTag().toString().isEmpty()) {
            return false;
        }

        if (mEdtIsdn.getText().toString().isEmpty()) {
            return false;
        }

        if (mEdtIdNumber.getText().toString().isEmpty()) {
            return false;
        }

        if (mEdtSerial.getText().toString().isEmpty()) {
            return false;
        }

        if (mEdtName.getText().toString().isEmpty()) {
            return false;
        }

        if (mEdtDob.getText().toString().isEmpty()) {
            return false;
        }

        // Only index 0 is checked, which is enough because "none" sits there exactly while no
        // photo has been added.
        if (mListImgForm.get(0).isEmpty() || mListImgForm.get(0).equals("none")) {
            return false;
        }
        return true;
    }

    /**
     * Only RESULT_OK results are handled; a cancelled camera, crop, scan or ID entry leaves all
     * state unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_BARCODE) {
                if (data != null) {
                    mEdtSerial.setText(data.getStringExtra("barcode"));
                    validateSubmitButton();
                }
            } else if (requestCode == REQUEST_CAMERA_FORM) {
                onResultCamera();
            } else if (requestCode == REQUEST_CAMERA_CROP_FORM) {
                onResultCameraCrop(CropImage.getActivityResult(data));
            } else if (requestCode == REQUEST_FILL_ID_NUMBER) {
                // Copies every identity extra into mArrIdNumber and shows the name, ID number and
                // dob, which in turn fires the text watchers.
                mArrIdNumber[0] = data.getStringExtra("full_name");
                mArrIdNumber[1] = data.getStringExtra("id_number");
                mArrIdNumber[2] = data.getStringExtra("gender");
                mArrIdNumber[3] = data.getStringExtra("dob");
                mArrIdNumber[4] = data.getStringExtra("province");
                mArrIdNumber[5] = data.getStringExtra("front_size");
                mArrIdNumber[6] = data.getStringExtra("back_size");
                mArrIdNumber[7] = data.getStringExtra("type");
                mIdTypeSelected = data.getIntExtra("id_type", 0);
                mEdtIdNumber.setText(mArrIdNumber[1]);
                mEdtName.setText(mArrIdNumber[0]);
                mEdtDob.setText(mArrIdNumber[3]);
                validateSubmitButton();
            }
        }
    }

    /**
     * Target file for the camera capture, set in onImgClick and read back in onResultCamera, so
     * the camera result must follow the launch from the same fragment instance.
     */
    File photoFile = null;

    /**
     * Launches the camera only when some app can handle the capture intent, directing the
     * full-size image into a fresh file in the public Pictures directory.
     */
    private void onImgClick() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            try {
                // The temp file is created to reserve a unique name and then deleted, so the
                // camera writes a new file at that path.
                photoFile = createImageFile();
                if (photoFile.exists()) {
                    photoFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // On Android N and above a content URI from FileProvider plus a read grant is
                // used, because file URIs cannot be shared with other apps there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(photoFile));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
                startActivityForResult(intent, REQUEST_CAMERA_FORM);
            }
        }
    }

    /**
     * Returns null for a null file; on N and above the FileProvider authority is the application
     * package name, so the manifest's provider must be declared with that authority.
     */
    public Uri getFileUri(File f) {
        if (f == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String appPackage = getActivity().getApplicationContext().getPackageName();
            return FileProvider.getUriForFile(getActivity(), appPackage, f);
        } else {
            return Uri.fromFile(f);
        }
    }

    /**
     * Builds a unique name such as JPEG_yyyyMMdd_HHmmss_ followed by a random suffix and .jpg; any
     * failure is logged and null is returned.
     */
    private File createImageFile() throws IOException {
        File image = null;
        try {
            //Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String mImageName = "JPEG_" + timeStamp + "_";
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            image = File.createTempFile(mImageName, ".jpg", storageDir);
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
        }
        return image;
    }


    /**
     * After the camera returns, the captured file is sent to the cropper if it exists; the crop
     * result arrives as REQUEST_CAMERA_CROP_FORM.
     */
    private void onResultCamera() {
        try {
            if (photoFile.exists()) {
                performCrop(photoFile.getAbsolutePath(), REQUEST_CAMERA_CROP_FORM);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the CropImage activity on a file URI of the given path, with request as the result
     * code; nothing happens when the file does not exist.
     */
    private void performCrop(String picUri, int request) {
        try {
            File file = new File(picUri);
            if (file.exists()) {
                Uri imageUri = Uri.fromFile(file);
                Intent intent = CropImage.activity(imageUri).getIntent(getActivity());
                startActivityForResult(intent, request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Compresses to JPEG at quality 50 and returns the bytes as Base64 with default flags, which
     * insert line breaks into the text.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Decodes the cropped image, scales it, stores its Base64 form in the photo list at the tapped
     * slot, then shows the result in the large preview; any exception is printed and leaves the
     * list unchanged if it occurs before the insert.
     */
    private void onResultCameraCrop(CropImage.ActivityResult result) {
        try {
            Uri resultUri = result.getUri();
            File file = new File(resultUri.getPath());
            double size = file.length();
            InputStream stream = getActivity().getContentResolver().openInputStream(resultUri);
            Bitmap bitmapPic = BitmapFactory.decodeStream(stream);
            stream.close();
            int width = 800;
            // Width is fixed at 800 and height keeps the aspect ratio: a 4000 x 3000 crop gives
            // 800 x 800 * 3000 / 4000 = 600.
            Bitmap calBitmap = Bitmap.createScaledBitmap(bitmapPic, width, width * bitmapPic.getHeight() / bitmapPic.getWidth(), true);
            if (size > 100000) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                calBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
            }

            // The same string is both stored in the list and kept as mEncodeImgForm so the
            // preview's delete icon can find it.
            mEncodeImgForm = encodeImage(calBitmap);

            // Worked example: with ["none", "-1"], tapping position 0 gives 0 < 1, so "none" is
            // replaced by the new image, giving [img, "-1"]. Tapping the last slot (position 1)
            // gives 1 < 1, false, so the image is inserted before "-1", giving [img, new, "-1"].
            // A photo taken from the large form view (position -1) takes the same slot as a tap
            // on the first free item.
            if (mImgClickedPosition < 0)
                mImgClickedPosition = mListImgForm.get(0).equals("none") ? 0 : mListImgForm.size() - 1;
            if (mImgClickedPosition < mListImgForm.size() - 1)
                mListImgForm.remove(mImgClickedPosition);
            mListImgForm.add(mImgClickedPosition, mEncodeImgForm);
            mConnectSubImgFormAdapter.notifyDataSetChanged();
            mImgClickedPosition = -1;
            validateSubmitButton();
            mLlViewForm.setVisibility(View.GONE);
            mLlViewImgForm.setVisibility(View.VISIBLE);

            // The scaled bitmap is also saved to the device gallery, and its content URI is what
            // Picasso loads into the preview.
            String mPathImg = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), calBitmap, "", null);
            Uri uriImg = Uri.parse(mPathImg);
            Picasso.with(context).load(uriImg).fit().into(mImgForm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens a date picker starting at the date already in the dob field, or today when it is
     * empty, and writes the chosen date back as dd/MM/yyyy.
     */
    private void showDatePickerDialog() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        try {
            Calendar mCalendar = Calendar.getInstance();
            String date_field = mEdtDob.getText().toString();
            // Parsing uses Locale.US and the same pattern the listener writes, so a date picked
            // earlier reopens the picker on that day; a parse failure aborts without showing the
            // dialog.
            if (date_field != null && !date_field.isEmpty())
                mCalendar.setTime(format.parse(date_field));
            int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
            int mMonth = mCalendar.get(Calendar.MONTH);
            int mYear = mCalendar.get(Calendar.YEAR);

            DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Day and month are zero-padded and the month is shifted from the picker's
                    // zero-based value: day 5, monthOfYear 2, year 1990 gives "05/03/1990".
                    String date_string = (dayOfMonth < 10 ? "0" + Integer.toString(dayOfMonth) : dayOfMonth) + "/"
                            + ((monthOfYear + 1) < 10 ? "0" + Integer.toString(monthOfYear + 1) : (monthOfYear + 1)) + "/"
                            + year;
                    mEdtDob.setText(date_string);
                }
            };
            mDatePicker = new DatePickerDialog(mActivity, listener, mYear,
                    mMonth, mDay);
            // Future dates cannot be chosen because the maximum is the current time.
            mDatePicker.getDatePicker().setMaxDate(new Date().getTime());
            mDatePicker.setTitle(mActivity.getResources().getString(R.string.chon_ngay));
            mDatePicker.show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the given spinner with the single mobile service entry whose code and id are both "1".
     */
    private void prepareSpinner(View view) {
        ArrayList<SpinnerObject> spinnerObjects = new ArrayList<>();
        SpinnerObject obj = new SpinnerObject();
        obj.setObjCode("1");
        obj.setObjId("1");
        obj.setObjName(getResources().getString(R.string.dtdidong));
        spinnerObjects.add(obj);
        fillSpinner(view, spinnerObjects);
    }

    /**
     * Each call installs a new SpinnerAdapter, so the spinner's selection is reset and its
     * item-selected listener can fire again for the new first row.
     */
    private void fillSpinner(View view, ArrayList<SpinnerObject> list) {
        Spinner sp = (Spinner) view;
        SpinnerAdapter adapter = new SpinnerAdapter(mActivity, list);
        sp.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the form after a successful activation: inputs emptied, reasons cleared, product
     * reset to its first row, photo list back to ["none", "-1"], identity slots 0 to 6 emptied and
     * the button shown disabled.
     */
    private void resetAllValue() {
        mSpnProduct.setSelection(0);
        fillSpinner(mSpnReason, new ArrayList<SpinnerObject>());
        mEdtIsdn.setText("");
        mEdtIdNumber.setText("");
        mEdtIdNumber.setInputType(InputType.TYPE_NULL);
        mEdtIdNumber.setFocusable(false);
        mEdtName.setText("");
        mEdtDob.setText("");
        mEdtContact.setText("");
        mEdtSerial.setText("");

        mListImgForm.clear();
        mListImgForm.add("none");
        mListImgForm.add("-1");
        mArrIdNumber[0] = "";
        mArrIdNumber[1] = "";
        mArrIdNumber[2] = "";
        mArrIdNumber[3] = "";
        mArrIdNumber[4] = "";
        mArrIdNumber[5] = "";
        mArrIdNumber[6] = "";
        mConnectSubImgFormAdapter.notifyDataSetChanged();
        mBtnConnect.setBackground(mActivity.getResources().getDrawable(R.drawable.round_button_disable));
    }

    /**
     * Runs one gateway call per instance; params[0] selects the function 1 to 5 and the remaining
     * params are its arguments. The integer result tells onPostExecute which response parser or
     * error path to use.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        RequestGatewayWS req;
        ProgressDialog progress;
        String wsURL = "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl";

        /**
         * The progress dialog is created and shown on the calling thread as soon as the task is
         * constructed, before execute, and is dismissed at the end of onPostExecute.
         */
        public CallWSAsynTask() {
            req = new RequestGatewayWS(mActivity);
            progress = new ProgressDialog(mActivity);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(mActivity.getResources().getString(R.string.waitting));
            progress.show();
        }


        /**
         * Returns 0 when there is no network or the call throws, otherwise sendRequestWS's return
         * value times the function number; a function number outside 1 to 5 gives a negative
         * value.
         */
        @Override
        protected Integer doInBackground(String... params) {
            if (CommonActivity.isNetworkConnected(mActivity)) {
                // params[0] must be a numeric string, as every caller in this class passes.
                int function = Integer.parseInt(params[0]);
                try {
                    if (function == 1) {
                        req.addParam("telServiceId", params[1]);

                        String strLog = "telServiceId:" + params[1];
                        int webservice = req.sendRequestWS(wsURL, "getListProductGroupPre", "ConnectIsdnFragment", "doInBackground", strLog, mActivity);
                        // When sendRequestWS returns 1 the result equals the function number,
                        // which is how onPostExecute tells the cases apart.
                        return webservice * function;
                    } else if (function == 2) {
                        req.addParam("telServiceId", params[1]);
                        req.addParam("productGroup", params[2]);

                        String strLog = "telServiceId:" + params[1]
                                + ",productGroup:" + params[2];
                        int webservice = req.sendRequestWS(wsURL, "getListProductPre", "ConnectIsdnFragment", "doInBackground", strLog, mActivity);
                        return webservice * function;
                    } else if (function == 3) {
                        req.addParam("userNameLogin", params[1]);
                        req.addParam("productCode", params[2]);

                        String strLog = "userNameLogin:" + params[1]
                                + ",productCode:" + params[2];
                        int webservice = req.sendRequestWS(wsURL, "getListConnectReasonPre", "ConnectIsdnFragment", "doInBackground", strLog, mActivity);
                        return webservice * function;
                    } else if (function == 4) {
                        int webservice = req.sendRequestWS(wsURL, "getListProvince", "ConnectIsdnFragment", "doInBackground", "", mActivity);
                        return webservice * function;
                    } else if (function == 5) {
                        req.addObject(params[1]);
                        int webservice = req.sendRequestWS(wsURL, "activeNewSubscriberPre", "ConnectIsdnFragment", "doInBackground", params[2], mActivity);
                        return webservice * function;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
                // unknown function: no request sent, result is negative
                return -1 * function;
            }
            // No network connection yields 0, which onPostExecute reports as a network access
            // error.
            return 0;
        }

        /**
         * Positive results are parsed only when both the gateway error code and the application
         * error code are "0"; 0 and negative results show generic error dialogs.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A positive value that is not 1 to 5, such as 2 times a webservice value of 2, passes
            // the error-code check but matches no case and only dismisses the progress dialog.
            if (result > 0) {
                String errorCodeWebservice = req.getErrorCodeGW(); // code của webservice tra ve
                String errorCodeWebserviceApp = req.getErrorCode(); // code cua webservice tra ve
                // Both codes must be non-null and equal to "0"; otherwise the description from the
                // response, prefixed with the gateway code in brackets, is shown.
                if (errorCodeWebservice != null && errorCodeWebservice.equals("0") && errorCodeWebserviceApp != null && errorCodeWebserviceApp.equals("0")) {
                    // Each list response gets a leading placeholder row with empty id and code
                    // when the list is non-empty, so the spinner starts on an entry that
                    // isReadySubmit rejects.
                    if (result == 1) {
                        ArrayList<Group> arr = req.parseXMLToListObject("group", Group.class);
                        ArrayList<SpinnerObject> arrSpin = new ArrayList<>();
                        if (!arr.isEmpty()) {
                            SpinnerObject obj = new SpinnerObject();
                            obj.setObjId("");
                            obj.setObjCode("");
                            obj.setObjName("-- Select group product --");
                            arrSpin.add(obj);
                        }
                        for (int i = 0; i < arr.size(); i++) {
                            SpinnerObject obj = new SpinnerObject();
                            obj.setObjName(arr.get(i).getGroupName());
                            // Groups carry no separate code, so the group name itself is the code
                            // later passed as productGroup.
                            obj.setObjCode(arr.get(i).getGroupName());
                            arrSpin.add(obj);
                        }
                        fillSpinner(mSpnGroupProduct, arrSpin);
                    } else if (result == 2) {
                        ArrayList<Product> arr = req.parseXMLToListObject("product", Product.class);
                        ArrayList<SpinnerObject> arrSpin = new ArrayList<>();
                        if (!arr.isEmpty()) {
                            SpinnerObject obj = new SpinnerObject();
                            obj.setObjId("");
                            obj.setObjCode("");
                            obj.setObjName(mActivity.getResources().getString(R.string.select_product_package));
                            arrSpin.add(obj);
                        }
                        for (int i = 0; i < arr.size(); i++) {
                            SpinnerObject obj = new SpinnerObject();
                            obj.setObjName(arr.get(i).getProductName());
                            obj.setObjCode(arr.get(i).getProductCode());
                            obj.setObjId(arr.get(i).getProductId());
                            arrSpin.add(obj);
                        }
                        fillSpinner(mSpnProduct, arrSpin);
                    } else if (result == 3) {
                        ArrayList<ReasonConnect> arr = req.parseXMLToListObject("reasonConnect", ReasonConnect.class);
                        ArrayList<SpinnerObject> arrSpin = new ArrayList<>();
                        if (!arr.isEmpty()) {
                            SpinnerObject obj = new SpinnerObject();
                            obj.setObjId("");
                            obj.setObjCode("");
                            obj.setObjName(mActivity.getResources().getString(R.string.select_reason_to_register));
                            arrSpin.add(obj);
                        }
                        for (int i = 0; i < arr.size(); i++) {
                            SpinnerObject obj = new SpinnerObject();
                            obj.setObjName(arr.get(i).getName());
                            obj.setObjCode(arr.get(i).getCode());
                            arrSpin.add(obj);
                        }
                        fillSpinner(mSpnReason, arrSpin);
                    } else if (result == 4) {
                        // The raw province XML is kept as a string and passed to the ID entry
                        // screen as list_province_xml.
                        mStrProvince = req.getResultXML();
                    } else if (result == 5) {
                        // The gateway's description is shown as the success message, and the form
                        // is reset only when the user confirms the dialog.
                        CommonActivity.createAlertDialog(mActivity, req.getErrorDecription(), getResources().getString(R.string.app_name), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                resetAllValue();
                            }
                        }).show();
                    }
                } else {
                    String strError = req.getErrorDecription();
                    if (strError != null && !strError.isEmpty()) {
                        // Application error code "3" shows the message and sends the user back to
                        // the login screen on confirmation.
                        if ("3".equals(errorCodeWebserviceApp)) {
                            CommonActivity.createAlertDialog(mActivity,"[" + req.getErrorCodeGW() + "] "  +  strError, getResources().getString(R.string.app_name), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(mActivity);
                                }
                            }).show();
                        } else {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + strError, getResources().getString(R.string.app_name)).show();
                        }
                    } else {
                        CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name)).show();
                    }
                }
            } else if (result == 0) {
                // Zero covers both a missing network and an exception thrown during the request.
                CommonActivity.createAlertDialog(mActivity, getResources().getString(R.string.errorNetworkAccess), getResources().getString(R.string.app_name)).show();
            } else {
                // Negative results show the request object's own error message.
                CommonActivity.createAlertDialog(mActivity, req.getErrorMsg(), getResources().getString(R.string.app_name)).show();
            }
            // Dismissal happens on every path, since every branch above only shows or prepares
            // dialogs and none of them returns early.
            progress.dismiss();
        }
    }

}
