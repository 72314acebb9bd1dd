/*
 * Runs a screen that looks up a subscriber by ISDN, lets the operator pick a reason, collect
 * identity document data and two form photos, and then builds an XML change request that is handed
 * to a verification screen. A lookup starts when the ISDN field loses focus or when the back key
 * is pressed in it. CallWSAsynTask carries every gateway call, and its onPostExecute routes each
 * answer by request type, chaining a province fetch and a reason fetch after a usable lookup.
 * Document data comes back from ChangeInfoInputIdActivity, and each photo goes through the camera,
 * the crop screen and Base64 encoding into mEncodeImg. The handlers share mSubMb, mCheckedIsdn,
 * the document arrays and the photo strings, so validateSubmitButton runs after each change and
 * resetAllValue clears them together. Submitting stores the built request in mRequestStr before
 * the type 4 call; success opens the verification screen, and an OK result from that screen resets
 * the whole form.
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
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.theartofdev.edmodo.cropper.CropImage;
import com.jalrolix.bss.pos.CommonFragment;
import com.jalrolix.bss.pos.sale.action.main.ChangeInfoInputIdActivity;
import com.jalrolix.bss.pos.sale.action.main.ChangeInfoVerificationActivity;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.ClearableEditText;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ChangeInformationPre;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.LstImageIDCard;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Reason;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SubMb;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChangeInformationFragment extends CommonFragment {

    /**
     * Set at the start of onCreateView and used by every handler, dialog and web-service task
     * afterwards, so none of them may run before the view is created.
     */
    public Activity mActivity;
    private RecyclerView mRecyclerForm;
    private ImageView mImgForm;
    private ImageView mImgDelForm;
    private LinearLayout mLlViewForm;
    private EditText mEdtIdNumber;
    private EditText custom_edt_tax_code;
    private EditText custom_edt_detail_name_kh;
    private RelativeLayout mLlViewImgForm;
    private LinearLayout mLLRightView;

    private EditText mEdtDob;
    private EditText mEdtContact;
    private EditText mEdtName;
    private Spinner mSpnReason;
    private EditText mEdtIsdn;
    private EditText mEdtProduct;
    private EditText mEdtGroupName;
    private EditText mEdtStatus;
    private Button mBtnConnect;
    private ImageView mImg;
    private ImageView mImgDel;
    private LinearLayout mLlView;
    private RelativeLayout mLlViewImg;
    private ImageView mImg2;
    private ImageView mImgDel2;
    private LinearLayout mLlView2;
    private RelativeLayout mLlViewImg2;

    /**
     * Parallel lists: entry i of mListReason backs spinner position i through mSpnObjReason. Entry
     * 0 is always the placeholder with an empty id and code, which is how isReadySubmit tells that
     * no real reason is chosen.
     */
    private ArrayList<Reason> mListReason;
    private ArrayList<SpinnerObject> mSpnObjReason;
    private SpinnerTaskAdapter mSpnAdapterReason;

    private String mEncodeImgForm = "";
    /**
     * New document slots: 0 name, 1 ID number, 2 gender, 3 date of birth, 4 province, 5 front
     * image, 6 back image, 7 address, 8 visa front image. A non-empty slot 1 is the code's sign
     * that a new document has been scanned.
     */
    private String[] mArrIdNumber = {"", "", "", "", "", "", "", "", ""};
    /**
     * Old document slots use the same meaning as indexes 0 to 7 of mArrIdNumber; there is no visa
     * slot, so the array has eight entries instead of nine.
     */
    private String[] mArrIdNumberOld = {"", "", "", "", "", "", "", ""};

    /**
     * Null until the first lookup answers. It is replaced by an empty SubMb when the ISDN is
     * cleared, when the gateway answers code 1 for a lookup, or when the lookup XML fails to
     * parse.
     */
    private SubMb mSubMb;
    /**
     * ISDN of the last lookup that got an answer (or that was cleared). onCheckIsdn compares the
     * field against it, so leaving the field twice with the same number starts only one lookup.
     */
    private String mCheckedIsdn = "";
    /**
     * Document type returned by the input activity; the value 1 leaves out the back-side image
     * when the request is built. mIdTypeSelectedOld plays the same role for the old document.
     */
    private int mIdTypeSelected = 0;
    private int mIdTypeSelectedOld = 0;
    /**
     * Raw result XML of the type 3 province call, passed unchanged to the input activity as
     * list_province_xml.
     */
    private String mStrProvince = "";
    /**
     * Id and code of the chosen reason, written only by the spinner listener; both are empty while
     * the placeholder is selected.
     */
    private String mSelectedReasonId = "";
    private String mSelectedReasonCode = "";
    private DatePickerDialog mDatePicker;
    private static final String DATE_FORMAT = "dd/MM/yyyy";

    private final String IMG_FORM_SALE = "imgChangeInfo_afterSale.jpg";
    private final String IMG_FORM_COMMITTED = "imgChangeInfo_committedForm.jpg";
    /**
     * Base64 JPEG of the after-sale form (slot 0) and the committed form (slot 1). isReadySubmit
     * requires both to be non-empty.
     */
    private String[] mEncodeImg = {"", ""};
    /**
     * Camera results chain into crop requests: 251 leads to 152 and 252 leads to 153, and each
     * crop code picks which photo slot and views onResultCameraCrop fills.
     */
    private final int REQUEST_FILL_ID_NUMBER = 232;
    private final int REQUEST_CAMERA_SALE = 251;
    private final int REQUEST_CAMERA_COMMITTED = 252;
    private final int REQUEST_CAMERA_CROP_SALE = 152;
    private final int REQUEST_CAMERA_CROP_COMMITTED = 153;
    private final int REQUEST_VERIFICATION = 162;

    /**
     * Filled by the submit handler just before the type 4 call and read by its success branch;
     * resetAllValue clears both.
     */
    private String mRequestStr = "";
    private String mLogStr = "";
    /**
     * Replaces the activity's action bar with a custom layout titled for this screen. Its back
     * area calls the activity's back handling, and its home button replaces the fragment with the
     * home screen. It reads mActivity, so it must run after mActivity is assigned.
     */
    private void changeActionBar() {
        final ActionBar mActionBar = getActivity().getActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        mActionBar.setCustomView(R.layout.layout_actionbar_channel);

        LinearLayout mLLBack = (LinearLayout) mActionBar.getCustomView().findViewById(R.id.relaBackHome);
        TextView tvTitle = (TextView) mActionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        tvTitle.setVisibility(View.GONE);
        TextView tvName = (TextView) mActionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        tvName.setText(mActivity.getResources().getString(R.string.strChangeInformation));

        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        mLLBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        // menu home
        Button btnHome = (Button) mActionBar.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(mActivity, false);

            }
        });
    }

    /**
     * Binds every view, makes the ID, name and contact fields non-typeable, wires the spinner to
     * its list, then installs listeners and the placeholder reason.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // Must follow the mActivity assignment above, because changeActionBar reads mActivity for
        // the title string and for the back and home actions.
        changeActionBar();
        View mView = inflater.inflate(R.layout.fragment_change_information, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mSpnReason = mView.findViewById(R.id.connect_choose_spin_reason);
        mBtnConnect = mView.findViewById(R.id.bt_connect_isdn_pre);
        mEdtIsdn =  mView.findViewById(R.id.connect_edt_isdnorAccount);
        mEdtProduct = mView.findViewById(R.id.edt_product);
        mEdtGroupName = mView.findViewById(R.id.edt_group_name);
        mEdtStatus = mView.findViewById(R.id.edt_status);
        mEdtIdNumber = mView.findViewById(R.id.connect_edt_id_number);
        mEdtName =  mView.findViewById(R.id.connect_edt_name);
        mEdtDob =  mView.findViewById(R.id.connect_edt_dob);
        mEdtContact = mView.findViewById(R.id.connect_edt_contact);
        mImgForm = mView.findViewById(R.id.img_form);
        mImgDelForm = mView.findViewById(R.id.img_del_form);
        mLlViewForm = mView.findViewById(R.id.view_form);
        mLlViewImgForm = mView.findViewById(R.id.view_img_form);
        mRecyclerForm = mView.findViewById(R.id.list_img_form);
        mLLRightView = mView.findViewById(R.id.ll_right_view);

        // TYPE_NULL keeps the keyboard away until a lookup or a scan unlocks these fields: name
        // and contact become editable after a lookup with an allowed status, and the ID number
        // after a new document comes back from the input activity.
        mEdtIdNumber.setInputType(InputType.TYPE_NULL);
        mEdtName.setInputType(InputType.TYPE_NULL);
        mEdtContact.setInputType(InputType.TYPE_NULL);
        mEdtIdNumber.setFocusable(false);

        custom_edt_tax_code = mView.findViewById(R.id.custom_edt_tax_code);
        custom_edt_detail_name_kh = mView.findViewById(R.id.custom_edt_detail_name_kh);

        mImg = mView.findViewById(R.id.item_img_form);
        mImgDel = mView.findViewById(R.id.item_img_del_form);
        mLlView = mView.findViewById(R.id.item_view_form);
        mLlViewImg = mView.findViewById(R.id.item_view_img_form);
        mImg2 = mView.findViewById(R.id.item_img_form_2);
        mImgDel2 = mView.findViewById(R.id.item_img_del_form_2);
        mLlView2 = mView.findViewById(R.id.item_view_form_2);
        mLlViewImg2 = mView.findViewById(R.id.item_view_img_form_2);
        // The adapter holds mSpnObjReason itself, so later clear and add calls on that list
        // followed by notifyDataSetChanged are what refresh the spinner.
        mListReason = new ArrayList<>();
        mSpnObjReason = new ArrayList<>();
        mSpnAdapterReason = new SpinnerTaskAdapter(mActivity, mSpnObjReason);
        mSpnReason.setAdapter(mSpnAdapterReason);

        // Listeners are installed before the placeholder reason is added, so the spinner's
        // selection callback is already in place when the list first holds an entry.
        handleViewOnEvent();
        initReasonData();
        return mView;
    }

    /**
     * Resets both reason lists to the single placeholder entry. The copy loop runs once here, but
     * it has the same shape as the one that mirrors the full server list in onPostExecute type 2.
     */
    private void initReasonData() {
        mListReason.clear();
        mSpnObjReason.clear();
        Reason mReason = new Reason();
        mReason.setReasonId("");
        mReason.setCode("");
        mReason.setName(mActivity.getResources().getString(R.string.select_reason_to_register));
        mListReason.add(mReason);
        for (int i = 0; i < mListReason.size(); i++) {
            SpinnerObject mObject = new SpinnerObject();
            mObject.setObjId(mListReason.get(i).getReasonId());
            mObject.setObjName(mListReason.get(i).getName());
            mObject.setObjCode(mListReason.get(i).getCode());
            mSpnObjReason.add(mObject);
        }
        mSpnAdapterReason.notifyDataSetChanged();
    }

    /**
     * Sizes the four photo boxes on each resume. The width is two thirds of the screen width minus
     * two margins, and the height is three fifths of that width. For example, 1080 px with a 20 px
     * margin gives (1080 − 40) × 2 / 3 = 693 and 693 × 3 / 5 = 415 in integer math.
     */
    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int value = ( mDisplayMetrics.widthPixels - mActivity.getResources().getDimensionPixelSize(R.dimen.margin_10) * 2 ) * 2 / 3;
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(value, value * 3 / 5);
        mLlView.setLayoutParams(mParams);
        mLlViewImg.setLayoutParams(mParams);
        mLlView2.setLayoutParams(mParams);
        mLlViewImg2.setLayoutParams(mParams);
    }

    /**
     * Opens the document input screen with both the new and old document values, the subscriber's
     * current ID number and the province XML, and expects the answer on REQUEST_FILL_ID_NUMBER. It
     * reads mSubMb.getIdNo(), so it relies on a lookup having set mSubMb; the touch handler only
     * calls it once a real reason is chosen, and reasons are only loaded after such a lookup.
     */
    private void getIdNumberRequest(int selectType) {
        Intent intent = new Intent(mActivity, ChangeInfoInputIdActivity.class);
        // Once a new document has been scanned, the values now on screen replace the stored name,
        // ID number and date of birth, so edits made since the scan are shown again in the input
        // screen.
        if (!mArrIdNumber[1].isEmpty()) {
            mArrIdNumber[0] = mEdtName.getText().toString();
            mArrIdNumber[1] = mEdtIdNumber.getText().toString();
            mArrIdNumber[3] = mEdtDob.getText().toString();
        }

        // selectType is 1 only for the CTM reason and 0 for every other reason.
        intent.putExtra("select_type", selectType);
        intent.putExtra("idNo", mSubMb.getIdNo());
        intent.putExtra("full_name", mArrIdNumber[0]);
        intent.putExtra("id_number", mArrIdNumber[1]);
        intent.putExtra("gender", mArrIdNumber[2]);
        intent.putExtra("dob", mArrIdNumber[3]);
        intent.putExtra("province", mArrIdNumber[4]);
        intent.putExtra("front_size", mArrIdNumber[5]);
        intent.putExtra("back_size", mArrIdNumber[6]);
        intent.putExtra("id_type", mIdTypeSelected);
        intent.putExtra("address", mArrIdNumber[7]);

        intent.putExtra("full_name_old", mArrIdNumberOld[0]);
        intent.putExtra("id_number_old", mArrIdNumberOld[1]);
        intent.putExtra("gender_old", mArrIdNumberOld[2]);
        intent.putExtra("dob_old", mArrIdNumberOld[3]);
        intent.putExtra("province_old", mArrIdNumberOld[4]);
        intent.putExtra("front_size_old", mArrIdNumberOld[5]);
        intent.putExtra("back_size_old", mArrIdNumberOld[6]);
        intent.putExtra("id_type_old", mIdTypeSelectedOld);
        intent.putExtra("address_old", mArrIdNumberOld[7]);

        intent.putExtra("list_province_xml", mStrProvince);
        startActivityForResult(intent, REQUEST_FILL_ID_NUMBER);
    }

    private void handleViewOnEvent() {
        // Touching the read-only ID number field is what opens the document input screen. Nothing
        // happens while the placeholder reason is selected, and returning false lets the field
        // handle the touch normally as well.
        mEdtIdNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mSelectedReasonCode == null || mSelectedReasonCode.isEmpty()) {
                    } else {
                        // TRSP gives false, CTM gives true and any other code gives false. For
                        // example, TRSP leads to selectType 0 and CTM to selectType 1.
                        boolean isCTM = mSelectedReasonCode.equals("TRSP") ? false : mSelectedReasonCode.equals("CTM");
                        int selectType = 0;
                        if (isCTM) {
                            selectType = 1;
                        }
                        getIdNumberRequest(selectType);
                    }
                }
                return false;
            }
        });

        ((ClearableEditText) mEdtIsdn).setKeyImeChangeListener(new ClearableEditText.KeyImeChange() {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {
                // Also runs the ISDN check when the back key closes the keyboard, not only when
                // focus leaves the field. This relies on the ISDN view in the layout being a
                // ClearableEditText, because the cast above would fail otherwise.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                        onCheckIsdn();
                    }
                }
            }
        });

        // The date picker only opens when the looked-up subscriber has an allowed status (see
        // isPossibleIsdn).
        mEdtDob.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPossibleIsdn()) {
                    showDatePickerDialog();
                }
            }
        });

        // The photo and the empty box around it start the same capture, so the user can tap either
        // one. The same pairing is used for the committed form below.
        mImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPossibleIsdn()) {
                    onImgClick(IMG_FORM_SALE, REQUEST_CAMERA_SALE);
                }
            }
        });

        mLlView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPossibleIsdn()) {
                    onImgClick(IMG_FORM_SALE, REQUEST_CAMERA_SALE);
                }
            }
        });

        // Deleting a photo clears its Base64 slot and brings the empty box back, and the button
        // state is updated because a missing photo blocks submission.
        mImgDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEncodeImg[0] = "";
                mLlViewImg.setVisibility(View.GONE);
                mLlView.setVisibility(View.VISIBLE);
                mImg.setBackgroundColor(Color.TRANSPARENT);
                validateSubmitButton();
            }
        });

        mImg2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPossibleIsdn()) {
                    onImgClick(IMG_FORM_COMMITTED, REQUEST_CAMERA_COMMITTED);
                }
            }
        });

        mLlView2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPossibleIsdn()) {
                    onImgClick(IMG_FORM_COMMITTED, REQUEST_CAMERA_COMMITTED);
                }
            }
        });

        mImgDel2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEncodeImg[1] = "";
                mLlViewImg2.setVisibility(View.GONE);
                mLlView2.setVisibility(View.VISIBLE);
                mImg2.setBackgroundColor(Color.TRANSPARENT);
                validateSubmitButton();
            }
        });

        // The button only changes its background and never becomes disabled, so it always receives
        // clicks. isReadySubmit is therefore checked again here before anything is built.
        mBtnConnect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReadySubmit()) {
                    // A TRSP change also needs the old document: it is refused when both old
                    // images (front in slot 5, back in slot 6) are empty. isReadySubmit does not
                    // check the old images.
                    if (mSelectedReasonCode.equals("TRSP")
                            && mArrIdNumberOld[5].isEmpty() && mArrIdNumberOld[6].isEmpty()) {
                        CommonActivity.createAlertDialog(mActivity, mActivity.getResources()
                                .getString(R.string.notice_scan_old_document), mActivity.getResources().getString(R.string.app_name)).show();
                    } else {
                        String sex;
                        // After a scan, the name and date of birth on screen replace the scanned
                        // ones, so edits made since the scan are sent.
                        if (!mArrIdNumber[1].isEmpty()) {
                            mArrIdNumber[0] = mEdtName.getText().toString();
                            mArrIdNumber[3] = mEdtDob.getText().toString();
                        }
                        // serviceType is always "1". The ID number is taken from the field rather
                        // than from slot 1, because the field becomes editable after a scan.
                        ChangeInformationPre mChangeInformationPre = new ChangeInformationPre();
                        mChangeInformationPre.setSubId(mSubMb.getSubId());
                        mChangeInformationPre.setServiceType("1");
                        mChangeInformationPre.setName(mArrIdNumber[0]);
                        mChangeInformationPre.setIdType(String.valueOf(mIdTypeSelected));
                        mChangeInformationPre.setProvince(mArrIdNumber[4]);
                        mChangeInformationPre.setAddress(mArrIdNumber[7]);
                        mChangeInformationPre.setDOB(mArrIdNumber[3]);
                        // Only gender "0" maps to F; any other value, including an empty one, maps
                        // to M.
                        if (mArrIdNumber[2].equals("0")) {
                            sex = "F";
                        } else {
                            sex = "M";
                        }
                        mChangeInformationPre.setSex(sex);
                        mChangeInformationPre.setIsdn(mEdtIsdn.getText().toString());
                        mChangeInformationPre.setContact(mEdtContact.getText().toString());
                        mChangeInformationPre.setReasonCode(mSelectedReasonCode);
                        mChangeInformationPre.setReasonId(mSelectedReasonId);
                        mChangeInformationPre.setIdNo(mEdtIdNumber.getText().toString());;
                        mChangeInformationPre.setFullNameKH(custom_edt_detail_name_kh.getText().toString());
                        mChangeInformationPre.setTaxCode(custom_edt_tax_code.getText().toString());
                        // The log string repeats the request fields as comma-separated key:value
                        // pairs. Image entries are logged with an empty data part, so no Base64
                        // data goes into it.
                        String logInfo ="";
                        logInfo += ("subId:") + mSubMb.getSubId();
                        logInfo += (",serviceType:") + 1 ;
                        logInfo +=   (",name:") +  mArrIdNumber[0];
                        logInfo +=   (",idType:") +  String.valueOf(mIdTypeSelected);
                        logInfo +=   (",province:") +  mArrIdNumber[4];
                        logInfo +=   (",address:") +  mArrIdNumber[7];
                        logInfo +=   (",DOB:") +  mArrIdNumber[3];
                        logInfo +=   (",Sex:") +  sex;
                        logInfo +=   (",isdn:") +  mEdtIsdn.getText().toString();
                        logInfo +=   (",contact:") + mEdtContact.getText().toString();
                        logInfo +=   (",reasonCode:") +  mSelectedReasonCode;
                        logInfo +=   (",reasonId:") +   mSelectedReasonId;

                        logInfo +=   (",idNo:") + mEdtIdNumber.getText().toString();


                        // Builds the form block from the two form photos. Any lstImageIDCard tags
                        // in the serialized text are renamed to element, so two entries A and B
                        // become <form><element>A</element><element>B</element></form>.
                        String strForm = "";
                        String LstImgs ="";
                        LstImageIDCard lstImg = new LstImageIDCard();
                        lstImg.setData(mEncodeImg[0]);
                        lstImg.setName("AFTER_SALE_SERVICE_FORM");
                        lstImg.setImageName("changeInfo_formFront.jpg");
                        strForm += RequestGatewayWS.parseObjectToXML(lstImg);
                        LstImgs += (",form:") + "element:data:,name:AFTER_SALE_SERVICE_FORM,imageName:changeInfo_formFront.jpg";
                        lstImg = new LstImageIDCard();
                        lstImg.setData(mEncodeImg[1]);
                        lstImg.setName("COMMITTED_FORM");
                        lstImg.setImageName("changeInfo_formBack.jpg");
                        strForm += RequestGatewayWS.parseObjectToXML(lstImg);
                        LstImgs +=  (",element:") + "data:,name:COMMITTED_FORM,imageName:changeInfo_formBack.jpg";
                        strForm = strForm.replace("<lstImageIDCard>", "<element>").replace("</lstImageIDCard>", "</element>");
                        strForm = "<form>" + strForm + "</form>";

                        // The new document list always has the front image. The back image is
                        // added only when the type is not 1, and the visa image goes last, only
                        // when slot 8 holds data. The visa XML is built every time but appended
                        // only in that case.
                        String strLstImg = "";
                        LstImgs +=  (",lstImageIDCard:");
                        lstImg = new LstImageIDCard();
                        lstImg.setData(mArrIdNumber[5]);
                        lstImg.setName("FRONT_SIDE");
                        lstImg.setImageName("changeInfo_IdCardFront.jpg");
                        strLstImg += RequestGatewayWS.parseObjectToXML(lstImg);
                        LstImgs += (",lstImageIDCard:");
                        LstImgs +=  "element:data:,name:FRONT_SIDE,imageName:changeInfo_IdCardFront.jpg";
                        String stringVisa = "";
                        lstImg = new LstImageIDCard();
                        lstImg.setData(mArrIdNumber[8]);
                        lstImg.setName("VISA_FRONT");
                        lstImg.setImageName("changeInfo_IdCardFrontVisa.jpg");
                        stringVisa += RequestGatewayWS.parseObjectToXML(lstImg);


                        if (mIdTypeSelected != 1) {
                            lstImg = new LstImageIDCard();
                            lstImg.setData(mArrIdNumber[6]);
                            lstImg.setName("BACK_SIDE");
                            lstImg.setImageName("changeInfo_IdCardBack.jpg");
                            strLstImg += RequestGatewayWS.parseObjectToXML(lstImg);
                            LstImgs +=  ",element:data:,name:BACK_SIDE,imageName:changeInfo_IdCardBack.jpg";
                        }
                        if (!mArrIdNumber[8].isEmpty()) {
                            strLstImg += stringVisa;
                        }
                        strLstImg = strLstImg.replace("<lstImageIDCard>", "<element>").replace("</lstImageIDCard>", "</element>");
                        strLstImg = "<lstImageIDCard>" + strLstImg + "</lstImageIDCard>";


                        // The old document list is built the same way from mArrIdNumberOld, with
                        // its front image always present and no visa entry.
                        String strLstOldImg = "";
                        LstImgs +=  (",lstOldImageIDCard:");
                        lstImg = new LstImageIDCard();
                        lstImg.setData(mArrIdNumberOld[5]);
                        lstImg.setName("FRONT_SIDE");
                        lstImg.setImageName("changeInfo_oldIdCardFront.jpg");
                        strLstOldImg += RequestGatewayWS.parseObjectToXML(lstImg);
                        LstImgs +=  "element:data:,name:FRONT_SIDE,imageName:changeInfo_oldIdCardFront.jpg";
                        // The old back side is keyed on the old document's type.
                        if (mIdTypeSelectedOld != 1) {
                            lstImg = new LstImageIDCard();
                            lstImg.setData(mArrIdNumberOld[6]);
                            lstImg.setName("BACK_SIDE");
                            lstImg.setImageName("changeInfo_oldIdCardBack.jpg");
                            strLstOldImg += RequestGatewayWS.parseObjectToXML(lstImg);
                            LstImgs +=  (",element:") + "data:,name:BACK_SIDE,imageName:changeInfo_oldIdCardBack.jpg";
                        }
                        strLstOldImg = strLstOldImg.replace("<lstImageIDCard>", "<element>").replace("</lstImageIDCard>", "</element>");
                        strLstOldImg = "<lstOldImageIDCard>" + strLstOldImg + "</lstOldImageIDCard>";

                        // Removing the root's opening tag and replacing its closing tag with the
                        // three blocks leaves a flat sequence: the request's child elements, then
                        // form, lstImageIDCard and lstOldImageIDCard, with no wrapping element.
                        String requestXml = RequestGatewayWS.parseObjectToXML(mChangeInformationPre);
                        requestXml = requestXml.replace("</changeInformationPre>", strForm + strLstImg + strLstOldImg);
                        requestXml = requestXml.replace("<changeInformationPre>", "");

                        logInfo +=   ("," + LstImgs);

                        // The type 4 result handler later reads these fields when it opens the
                        // verification screen.
                        mRequestStr = requestXml;
                        mLogStr = logInfo;

                        // The type 4 call sends only the ISDN. The built request is not sent here;
                        // the type 4 success branch passes it on to the verification screen.
                        new CallWSAsynTask().execute("4",mEdtIsdn.getText().toString());
                    }
                }
            }
        });

        // Leaving the ISDN field is the main trigger for a subscriber lookup.
        mEdtIsdn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    onCheckIsdn();
                }
            }
        });

        // Every change of reason, including a change back to the placeholder, clears both the new
        // and old document data, because scanned values belong to the reason they were taken
        // under.
        mSpnReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSelectedReasonId = mListReason.get(position).getReasonId();
                mSelectedReasonCode = mListReason.get(position).getCode();
                // TRSP is refused for a looked-up subscriber with no customer id: the spinner goes
                // back to the placeholder and an alert is shown. While no lookup has run, mSubMb
                // is null and the check is skipped.
                if (mSelectedReasonCode.equals("TRSP") && mSubMb != null && (mSubMb.getCustId() == null || mSubMb.getCustId().isEmpty())) {
                    mSpnReason.setSelection(0);
                    CommonActivity.createAlertDialog(mActivity,
                            mActivity.getResources().getString(R.string.subscriber_dont_have_info),
                            mActivity.getResources().getString(R.string.app_name)).show();
                    return;
                } else {
                    mEdtIdNumber.setText("");
                    mEdtName.setText("");
                    mEdtDob.setText("");
                    Arrays.fill(mArrIdNumber, "");
                    Arrays.fill(mArrIdNumberOld, "");
                    validateSubmitButton();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mEdtIsdn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Editing the ID number or the name can make the form complete or incomplete, so the
        // button look is recalculated on each change.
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
     * Looks up the subscriber when the entered ISDN differs from the last checked one.
     */
    private void onCheckIsdn() {
        // An empty field resets the form only if a number had been checked before. A new empty
        // SubMb then stands in for the subscriber, so isReadySubmit fails on its subscriber check.
        String isdn = mEdtIsdn.getText().toString();
        if (isdn.isEmpty()) {
            if (!mCheckedIsdn.isEmpty()) {
                mCheckedIsdn = "";
                mSubMb = new SubMb();
                resetAllValue();
                validateSubmitButton();
            }
        } else {
            // A lookup starts when no number has been checked yet or when the number differs from
            // the last one. The three display fields are cleared first so that old subscriber
            // details are not shown while the request runs. mCheckedIsdn is only updated when the
            // answer arrives.
            if (mCheckedIsdn.isEmpty() || (!mCheckedIsdn.isEmpty() && !isdn.equals(mCheckedIsdn))) {
                mEdtProduct.setText("");
                mEdtGroupName.setText("");
                mEdtStatus.setText("");
                new CallWSAsynTask().execute("1", "1", isdn);
            }
        }
    }

    /**
     * Returns false before any lookup. Otherwise only the activation statuses 00, 01 and 02 count
     * as usable. The result decides whether the date, the photos and the name and contact fields
     * can be used, and whether reasons and provinces are loaded.
     */
    private boolean isPossibleIsdn() {
        if (mSubMb == null) {
            return false;
        }
        String actCode = mSubMb.getActStatus();
        return actCode.equals("00") || actCode.equals("01") || actCode.equals("02");
    }

    /**
     * Only swaps the button's drawable to show readiness. The click handler still calls
     * isReadySubmit itself.
     */
    private void validateSubmitButton() {
        if (isReadySubmit()) {
            mBtnConnect.setBackground(mActivity.getResources().getDrawable(R.drawable.round_button));
        } else {
            mBtnConnect.setBackground(mActivity.getResources().getDrawable(R.drawable.round_button_disable));
        }
    }

    /**
     * All of these must hold: a real reason, a subscriber with a non-empty subId, non-empty ISDN,
     * ID number, name and date-of-birth fields, and both form photos. The first failing check
     * returns false.
     */
    private boolean isReadySubmit() {
        if (mSelectedReasonId.isEmpty()) {
            return false;
        }
        if (mSubMb == null || mSubMb.getSubId().isEmpty()) {
            return false;
        }
        if (mEdtIsdn.getText().toString().isEmpty()) {
            return false;
        }
        if (mEdtIdNumber.getText().toString().isEmpty()) {
            return false;
        }
        if (mEdtName.getText().toString().isEmpty()) {
            return false;
        }
        if (mEdtDob.getText().toString().isEmpty()) {
            return false;
        }
        return !mEncodeImg[0].isEmpty() && !mEncodeImg[1].isEmpty();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled camera, crop or input screen
        // leaves the current state as it was.
        if (resultCode == Activity.RESULT_OK) {
            // A successful verification clears the ISDN and the whole form. Setting the text to
            // empty does not start a lookup, because the ISDN text watcher does nothing.
            if (requestCode == REQUEST_VERIFICATION) {
                mEdtIsdn.setText("");
                mCheckedIsdn = "";
                resetAllValue();
            } else if (requestCode == REQUEST_CAMERA_SALE) {
                onResultCamera(IMG_FORM_SALE, REQUEST_CAMERA_CROP_SALE);
            } else if (requestCode == REQUEST_CAMERA_COMMITTED) {
                onResultCamera(IMG_FORM_COMMITTED, REQUEST_CAMERA_CROP_COMMITTED);
            } else if (requestCode == REQUEST_CAMERA_CROP_SALE) {
                // The last argument is the mEncodeImg slot: 0 for the after-sale form, 1 for the
                // committed form.
                onResultCameraCrop(CropImage.getActivityResult(data), mImg, mLlViewImg, mLlView, 0);
            } else if (requestCode == REQUEST_CAMERA_CROP_COMMITTED) {
                onResultCameraCrop(CropImage.getActivityResult(data), mImg2, mLlViewImg2, mLlView2, 1);
            } else if (requestCode == REQUEST_FILL_ID_NUMBER) {
                // An old_new_document value of 2 marks the new document; a missing value defaults
                // to 1 and is stored as the old document. Only the new document updates the screen
                // fields and unlocks the ID number field.
                if (data.getIntExtra("old_new_document", 1) == 2) {
                    mArrIdNumber[0] = data.getStringExtra("full_name");
                    mArrIdNumber[1] = data.getStringExtra("id_number");
                    mArrIdNumber[2] = data.getStringExtra("gender");
                    mArrIdNumber[3] = data.getStringExtra("dob");
                    mArrIdNumber[4] = data.getStringExtra("province");
                    mArrIdNumber[5] = data.getStringExtra("front_size");
                    mArrIdNumber[6] = data.getStringExtra("back_size");
                    mArrIdNumber[7] = data.getStringExtra("address");
                    // The visa slot is only overwritten when the extra is present, so a visa from
                    // an earlier scan stays when a later scan returns none.
                    if (data.getStringExtra("visa_front") != null) {
                        mArrIdNumber[8] = data.getStringExtra("visa_front");
                    }
                    mIdTypeSelected = data.getIntExtra("id_type", 0);
                    mEdtIdNumber.setText(mArrIdNumber[1]);
                    mEdtName.setText(mArrIdNumber[0]);
                    mEdtDob.setText(mArrIdNumber[3]);
                    mEdtIdNumber.setInputType(InputType.TYPE_CLASS_TEXT);
                    mEdtIdNumber.setFocusable(true);
                } else {
                    mArrIdNumberOld[0] = data.getStringExtra("full_name");
                    mArrIdNumberOld[1] = data.getStringExtra("id_number");
                    mArrIdNumberOld[2] = data.getStringExtra("gender");
                    mArrIdNumberOld[3] = data.getStringExtra("dob");
                    mArrIdNumberOld[4] = data.getStringExtra("province");
                    mArrIdNumberOld[5] = data.getStringExtra("front_size");
                    mArrIdNumberOld[6] = data.getStringExtra("back_size");
                    mArrIdNumberOld[7] = data.getStringExtra("address");
                    mIdTypeSelectedOld = data.getIntExtra("id_type", 0);
                }
                validateSubmitButton();
            }
        }
    }

    /**
     * Only starts the camera when an app can handle the capture intent. The target file is created
     * and then deleted so the camera writes a fresh file at that path. If creation fails,
     * photoFile is null and no camera is started.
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
                ex.printStackTrace();
                // Error occurred while creating the File

            }
            if (photoFile != null) {
                // From Android N on, the camera gets a content URI from FileProvider plus read
                // permission; before that, a plain file URI is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(photoFile));
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
                startActivityForResult(takePictureIntent, requestCode);
            }
        }
    }

    /**
     * Returns null for a null file. The authority used is the app's package name, so a
     * FileProvider must be declared in the manifest with that exact authority for the lookup to
     * succeed.
     */
    public Uri getFileUri(File file) {
        if (file == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = getActivity().getApplicationContext().getPackageName();
            return FileProvider.getUriForFile(getActivity(), authority, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Holds the one capture in progress: onImgClick sets it and onResultCamera reads it, so
     * starting a second capture replaces the first path.
     */
    File photoFile = null;

    /**
     * Creates an empty file named JPEG_, then a yyyyMMdd_HHmmss timestamp, then an underscore and
     * a random part, with the .jpg suffix, in the public Pictures directory. Any failure is logged
     * and gives null instead of an IOException.
     */
    private File createImageFile() throws IOException {
        File image = null;
        // Create an image file name
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            image = File.createTempFile(imageFileName, ".jpg",
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
        }
        return image;
    }

    /**
     * Moves to cropping only if the camera actually wrote the file; requestCode here is the crop
     * code that decides which photo slot the result fills.
     */
    private void onResultCamera(String imgName, int requestCode) {
        try {
            if (photoFile.exists()) {
                performCrop(photoFile.getAbsolutePath(), requestCode);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Opens the crop screen on the photo file. Its result comes back through onActivityResult
     * under the given crop code.
     */
    private void performCrop(String picUri, int requestCode) {
        try {
            File f = new File(picUri);
            if (f.exists()) {
                startActivityForResult(CropImage.activity(Uri.fromFile(new File(picUri))).getIntent(getActivity()),
                        requestCode);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the cropped image, scales it to 800 px wide, and stores it as Base64 JPEG in
     * mEncodeImg[posImg] before showing it in place of the empty box. Any exception is printed and
     * skips every later step.
     */
    private void onResultCameraCrop(CropImage.ActivityResult result, ImageView mImg,
                                    RelativeLayout mLlViewImg, LinearLayout mLlView, int posImg) {
        try {
            Uri resultUri = result.getUri();
            File file = new File(resultUri.getPath());
            double file_size = file.length();
            InputStream stream = getActivity().getContentResolver().openInputStream(resultUri);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();

            // The height keeps the aspect ratio in integer math. For example, a 3000 × 4000 crop
            // gives 4000 × 800 / 3000 = 1066, so the scaled bitmap is 800 × 1066.
            int scaledHeight = bitmap.getHeight() * 800 / bitmap.getWidth();
            Bitmap myBitmap = Bitmap.createScaledBitmap(bitmap, 800, scaledHeight, true);

            if (file_size > 100000) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            }
            mEncodeImg[posImg] = encodeImage(myBitmap);
            validateSubmitButton();
            mLlView.setVisibility(View.GONE);
            mLlViewImg.setVisibility(View.VISIBLE);
            // A copy of the scaled photo is also added to the device's media store before it is
            // shown on screen.
            MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), myBitmap, "", null);
            mImg.setImageBitmap(myBitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Encodes the bitmap as a Base64 JPEG string.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Always uses JPEG quality 50. Base64.DEFAULT wraps lines, so the string contains line
        // breaks.
        bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Opens a date picker that starts at the date already in the field if it parses as dd/MM/yyyy,
     * and at today otherwise. A text that does not parse ends in the ParseException branch, and no
     * dialog is shown.
     */
    private void showDatePickerDialog() {
        SimpleDateFormat myFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        try {
            Calendar calTmp = Calendar.getInstance();
            String input = mEdtDob.getText().toString();
            if (input != null && !input.isEmpty()) {
                Date date = myFormat.parse(input);
                calTmp.setTime(date);
            }
            int day = calTmp.get(Calendar.DAY_OF_MONTH);
            int month = calTmp.get(Calendar.MONTH);
            int year = calTmp.get(Calendar.YEAR);
            DatePickerDialog.OnDateSetListener dpd = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker datePicker, final int year, final int monthOfYear,
                                      final int dayOfMonth) {
                    // Day and month are zero-padded, and the month index is shifted from 0-based.
                    // For example, day 5 with monthOfYear 2 gives 05/03/ followed by the year.
                    String sDay = dayOfMonth < 10 ? "0" + Integer.toString(dayOfMonth) : "" + dayOfMonth;
                    String sMonth = (monthOfYear + 1) < 10 ? "0" + Integer.toString((monthOfYear + 1)) : "" + (monthOfYear + 1);
                    String valDate = sDay + "/" + sMonth + "/" + year;
                    mEdtDob.setText(valDate);
                    Calendar cal = Calendar.getInstance();
                    cal.set(year, monthOfYear, dayOfMonth);

                }
            };

            mDatePicker = new DatePickerDialog(mActivity, dpd, year, month, day);
            // The newest date that can be picked is today, so a birth date in the future cannot be
            // chosen.
            mDatePicker.getDatePicker().setMaxDate(new Date().getTime());
            mDatePicker.setTitle(mActivity.getResources().getString(R.string.chon_ngay));
            mDatePicker.show();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the form to its state before any lookup: the placeholder reason, empty fields,
     * read-only ID, name and contact fields, cleared document and photo data, and the disabled
     * button look. It does not touch mSubMb, mCheckedIsdn or the ISDN field, which callers set
     * themselves. The reason id and code change only through the spinner listener.
     */
    private void resetAllValue() {
        // The selection goes back to the placeholder before the lists are trimmed, so the spinner
        // never points past the end of a shortened list.
        mSpnReason.setSelection(0);
        if (mListReason.size() > 0) {
            while(mListReason.size() > 1) {
                mListReason.remove(1);
            }
            while (mSpnObjReason.size() > 1) {
                mSpnObjReason.remove(1);
            }
            mSpnAdapterReason.notifyDataSetChanged();
        }

        mEdtGroupName.setText("");
        mEdtProduct.setText("");
        mEdtStatus.setText("");
        mEdtIdNumber.setText("");
        mEdtIdNumber.setInputType(InputType.TYPE_NULL);
        mEdtIdNumber.setFocusable(false);
        mEdtName.setText("");
        mEdtName.setInputType(InputType.TYPE_NULL);
        mEdtDob.setText("");
        mEdtContact.setText("");
        mEdtContact.setInputType(InputType.TYPE_NULL);

        mArrIdNumber[0] = "";
        mArrIdNumber[1] = "";
        mArrIdNumber[2] = "";
        mArrIdNumber[3] = "";
        mArrIdNumber[4] = "";
        mArrIdNumber[5] = "";
        mArrIdNumber[6] = "";
        mArrIdNumber[7] = "";
        mArrIdNumber[8] = "";

        mArrIdNumberOld[0] = "";
        mArrIdNumberOld[1] = "";
        mArrIdNumberOld[2] = "";
        mArrIdNumberOld[3] = "";
        mArrIdNumberOld[4] = "";
        mArrIdNumberOld[5] = "";
        mArrIdNumberOld[6] = "";
        mArrIdNumberOld[7] = "";

        mEncodeImg[0] =  "";
        mEncodeImg[1] = "";

        mIdTypeSelected = 0;
        mIdTypeSelectedOld = 0;
        mRequestStr = "";
        mLogStr  = "";

        mLlViewImg.setVisibility(View.GONE);
        mLlView.setVisibility(View.VISIBLE);
        mImg.setBackgroundColor(Color.TRANSPARENT);
        mLlViewImg2.setVisibility(View.GONE);
        mLlView2.setVisibility(View.VISIBLE);
        mImg2.setBackgroundColor(Color.TRANSPARENT);
        mBtnConnect.setBackground(mActivity.getResources().getDrawable(R.drawable.round_button_disable));

    }


    /**
     * Each instance makes one gateway call chosen by its first parameter and owns its own
     * RequestGatewayWS, so tasks started together do not share parameters. A progress dialog that
     * cannot be cancelled is shown while the task is constructed and dismissed at the end of
     * onPostExecute.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req;
        ProgressDialog progress;
        public CallWSAsynTask() {
            req = new RequestGatewayWS(mActivity);
            progress = new ProgressDialog(mActivity);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(mActivity.getResources().getString(R.string.waitting));
            progress.show();
        }

        /**
         * Type 1 looks up a subscriber by service type and ISDN, type 2 fetches reasons for the
         * codes TRSP and CTM, type 3 fetches the province list, type 4 calls
         * getOTPChangeInformationPre for an ISDN, and type 5 sends ready-made XML to
         * activeNewSubscriberPre with a given log string.
         */
        @Override
        protected Integer doInBackground(String... params) {
            if (CommonActivity.isNetworkConnected(mActivity)) {
                try {
                    int type = Integer.parseInt(params[0]);
                    int sendResult = -1;
                    switch (type) {
                        case 1:
                            req.addParam("serviceType", params[1]);
                            req.addParam("ISDN", params[2]);
                            String logTmp = "serviceType:" + params[1];
                            logTmp += ",ISDN:" + params[2];
                            sendResult = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "findSubInfoByISDNPre",
                                    "ChangeInformationFragment", "doInBackground", logTmp, mActivity);

                            break;
                        case 2:
                            String param = "<codes>";
                            param += "<element>TRSP</element>";
                            param += "<element>CTM</element>";
                            param += "</codes>";
                            req.addObject(param);
                            logTmp = "codes:element:TRSP,element:CTM" ;
                            sendResult = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListReasonByCodePre",
                                    "ChangeInformationFragment", "doInBackground",logTmp, mActivity);
                            break;
                        case  3:
                            //getListProvincePre
                            sendResult = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListProvincePre",
                                    "ChangeInformationFragment", "doInBackground","", mActivity);
                            break;
                        case 4:
                            req.addParam("isdn", params[1]);
                            logTmp = "isdn:" + params[1];
                            sendResult = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getOTPChangeInformationPre", "ChangeInformationFragment",
                                    "doInBackground",logTmp, mActivity);
                            break;
                        case 5:
                            req.addObject(params[1]);
                            sendResult = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "activeNewSubscriberPre", "ConnectIsdnFragment",
                                    "doInBackground", params[2], mActivity);
                        default:
                            break;
                    }
                    // The result packs the request type and the outcome together, and
                    // onPostExecute depends on that. A value of 0 means no network or an
                    // exception. A type with no matching case keeps sendResult -1, so the result is
                    // negative. When sendRequestWS returns 1, the result equals the type, so
                    // onPostExecute can switch on it directly. For example, type 4 with sendResult
                    // 1 gives 4.
                    return type * sendResult;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            } else {
                return 0;
            }
        }

        /**
         * Answers are routed first on the sign of the result and then on the two error codes.
         * Business results only run when both the gateway code and the web-service code are "0".
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCodeWS = req.getErrorCode();
                if (errorCodeGW == null || !errorCodeGW.equals("0") || errorCodeWS == null || !errorCodeWS.equals("0")) {
                    // A lookup answered with web-service code 1 still records the ISDN as checked
                    // and clears the form, so the same number is not looked up again when focus
                    // leaves the field.
                    if (errorCodeWS != null && errorCodeWS.equals("1") && result == 1) {
                        mCheckedIsdn = mEdtIsdn.getText().toString();
                        mSubMb = new SubMb();
                        resetAllValue();
                        validateSubmitButton();
                    }
                    String errorDescription = req.getErrorDecription();
                    // With no error description, a generic message with the gateway code is shown.
                    // Web-service code 3 gives an alert whose button sends the user back to login,
                    // and any other code shows the description.
                    if (errorDescription == null || errorDescription.isEmpty()) {
                        CommonActivity.createAlertDialog(mActivity,
                                "[" + req.getErrorCodeGW() + "] "
                                        + mActivity.getResources().getString(R.string.errorCallWebervice),
                                mActivity.getResources().getString(R.string.app_name)).show();
                    } else {
                        if ("3".equals(errorCodeWS)) {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] "
                                            + errorDescription, mActivity.getResources().getString(R.string.app_name), new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(mActivity);
                                }
                            }).show();
                        } else {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] "
                                            + errorDescription, mActivity.getResources().getString(R.string.app_name)).show();
                        }
                    }
                } else {
                    switch (result) {
                        case 1:
                            // The subMb content is wrapped in its own tag again before parsing. If
                            // parsing gives null, an empty SubMb is stored and the display fields
                            // stay as onCheckIsdn cleared them.
                            String strSubMb = req.getTagVal("subMb");
                            mSubMb = (SubMb) RequestGatewayWS.parseXMLToObject("<subMb>" + strSubMb + "</subMb>", SubMb.class);
                            mCheckedIsdn = mEdtIsdn.getText().toString();
                            if (mSubMb == null) {
                                mSubMb = new SubMb();
                            } else {
                                mEdtProduct.setText(mSubMb.getOfferName());
                                mEdtGroupName.setText(mSubMb.getGroupName());
                                mEdtStatus.setText(mSubMb.getStatusName());
                                mEdtIdNumber.setText(mSubMb.getIdNo());
                                mEdtName.setText(mSubMb.getCustomerName());
                                mEdtDob.setText(mSubMb.getBirthDate());
                                // With an allowed status, name and contact become editable, and
                                // the reason list is reset to the placeholder before the province
                                // and reason fetches start. With the default serial AsyncTask
                                // executor, the province call runs before the reason call.
                                if (isPossibleIsdn()) {

                                    mEdtName.setInputType(InputType.TYPE_CLASS_TEXT);
                                    mEdtContact.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    initReasonData();
                                    new CallWSAsynTask().execute("3");
                                    new CallWSAsynTask().execute("2");
                                } else {
                                    mEdtName.setInputType(InputType.TYPE_NULL);
                                    mEdtContact.setInputType(InputType.TYPE_NULL);
                                    initReasonData();
                                }
                            }
                            validateSubmitButton();
                            break;
                        case 2:
                            // The spinner is rebuilt with the placeholder first and the server's
                            // reasons after it in the order received. An empty or missing list
                            // leaves only the placeholder.
                            ArrayList<Reason> listReason = req.parseXMLToListObject("reason", Reason.class);
                            mListReason.clear();
                            mSpnObjReason.clear();
                            Reason reason = new Reason();
                            reason.setReasonId("");
                            reason.setCode("");
                            reason.setName(mActivity.getResources().getString(R.string.select_reason_to_register));
                            mListReason.add(reason);
                            if (listReason != null && listReason.size() > 0) {
                                mListReason.addAll(listReason);
                            }
                            for (int i = 0; i < mListReason.size(); i++) {
                                SpinnerObject mObject = new SpinnerObject();
                                mObject.setObjId(mListReason.get(i).getReasonId());
                                mObject.setObjName(mListReason.get(i).getName());
                                mObject.setObjCode(mListReason.get(i).getCode());
                                mSpnObjReason.add(mObject);
                            }
                            mSpnAdapterReason.notifyDataSetChanged();
                            break;
                        case 3:
                            mStrProvince = req.getResultXML();
                            break;
                        case 4:
                            Intent intent = new Intent(mActivity,ChangeInfoVerificationActivity.class);
                            // The request XML is handed over through a static field on the
                            // verification activity, while the log and the ISDN travel as extras.
                            // That activity's OK result reaches onActivityResult as
                            // REQUEST_VERIFICATION and resets the form.
                            ChangeInfoVerificationActivity.requestString = mRequestStr;
                            intent.putExtra("str_log",mLogStr);
                            intent.putExtra("isdn", mEdtIsdn.getText().toString());
                            startActivityForResult(intent,REQUEST_VERIFICATION);
                            break;
                        case 5:
                            // After activation, the alert's button clears the ISDN and the form in
                            // the same way as a successful verification does.
                            CommonActivity.createAlertDialog(mActivity, req.getErrorDecription(),
                                    mActivity.getResources().getString(R.string.app_name), new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mEdtIsdn.setText("");
                                    mCheckedIsdn = "";
                                    resetAllValue();
                                }
                            }).show();
                            break;
                    }
                }
            } else if (result == 0) {
                CommonActivity.createAlertDialog(mActivity,
                        mActivity.getResources().getString(R.string.errorNetworkAccess),
                        mActivity.getResources().getString(R.string.app_name)).show();

            } else {
                CommonActivity.createAlertDialog(mActivity,
                        req.getErrorMsg(), mActivity.getResources().getString(R.string.app_name)).show();
            }
            // Reached on every path, so the dialog shown in the constructor is always closed once
            // the answer has been handled.
            progress.dismiss();
        }
    }
}
