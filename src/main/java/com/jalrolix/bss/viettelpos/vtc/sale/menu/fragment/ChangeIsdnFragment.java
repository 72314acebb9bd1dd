/*
 * Drives a form that collects a subscriber number, an ID number, a SIM serial, a change reason and
 * up to five photographed documents, then sends them as one change request to a gateway web
 * service. When the number or ID field loses focus, or the user touches the spinner or the page,
 * the number and ID pair is checked; a successful check then fetches the reasons for that number
 * into the spinner, behind a placeholder entry. Each photo goes from camera to crop to an
 * 800-pixel-wide resize, and is stored as a Base64 JPEG in a five-slot array that the readiness
 * check reads. All three web calls go through one AsyncTask keyed by a request type string, and
 * its integer result picks the branch of the reply handler that updates the form state.
 */
package com.jalrolix.bss.viettelpos.vtc.sale.menu.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImage;
import com.jalrolix.bss.pos.CommonFragment;
import com.jalrolix.bss.pos.sale.object.ChangeSimInput;
import com.jalrolix.bss.pos.sale.object.ReasonChangeSim;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ReadBarcodeActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;
import com.jalrolix.bss.viettelpos.vtc.utils.UIHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Touches on the main layout come back to onTouch, so a tap outside the fields hides the keyboard
 * and checks whichever field has focus.
 */
public class ChangeIsdnFragment extends CommonFragment implements View.OnTouchListener {
	private EditText mEdtSerial, mEdtIdNumber, mEdtIsdn;
	private Spinner mSpnReason;
	private Button mBtnChangeSim;
	private ImageView mImgIdCard, mImgSaleForm, mImgIndividualForm, mImgPortraitPicture, mImgCommittedForm,
			mDelIdCard, mDelSaleForm, mDelIndividualForm, mDelPortraitPicture, mDelCommittedForm;
	private LinearLayout mLLCommittedForm, mViewIdCard, mViewSaleForm, mViewIndividualForm, mViewPortraitPicture, mViewCommittedForm,
		mLLBlockSim;
	private RelativeLayout mLlImgIdCard, mLlImgSaleForm, mLlImgIndividualForm, mLlImgPortraitPicture, mLlImgCommittedForm;
	private CheckBox mCheckOpenBlockSim;
	/**
	 * Each photo slot has a capture code and a separate crop code, so onActivityResult can tell
	 * which slot a camera or crop result belongs to. These values must stay distinct from each
	 * other and from REQUEST_BARCODE.
	 */
	private final int REQUEST_BARCODE = 141;
	private final int REQUEST_CAMERA_ID_CARD = 151;
	private final int REQUEST_CAMERA_CROP_ID_CARD = 152;
	private final int REQUEST_CAMERA_SALE_FORM = 161;
	private final int REQUEST_CAMERA_CROP_SALE_FORM = 162;
	private final int REQUEST_CAMERA_INDIVIDUAL_FORM = 163;
	private final int REQUEST_CAMERA_PORTRAIT_PICTURE = 164;
	private final int REQUEST_CAMERA_COMMITTED_FORM = 171;
	private final int REQUEST_CAMERA_CROP_COMMITTED_FORM = 172;
	private final int REQUEST_CAMERA_CROP_INDIVIDUAL_FORM = 173;
	private final int REQUEST_CAMERA_CROP_PORTRAIT_PICTURE = 174;
	private final String IMG_ID_CARD = "imgChangeISDN_idCard.jpg";
	private final String IMG_SALE_FORM = "imgChangeISDN_saleForm.jpg";
	private final String IMG_COMMITTED_FORM = "imgChangeISDN_committedForm.jpg";
	private String mIsRightInfor = "";
	/**
	 * Base64 photo data by slot: 0 ID card, 1 sale form, 2 committed form, 3 individual form, 4
	 * portrait. An empty string means no photo; isSubmitReady requires slots 0, 1 and 3.
	 */
	private String[] mEncodeImg = {"", "", "", "", ""};
	/**
	 * ISDN whose reason list is loaded in the spinner. When the typed ISDN differs from it, the
	 * list is reset and fetched again after the next successful check.
	 */
	private String mCheckedIsdnReason = "";
	/**
	 * ISDN and ID number of the last pair that the server answered. onCheckIsdn and
	 * onCheckIdNumber compare the fields with these to avoid sending the same check twice.
	 */
	private String mCheckedIsdn = "";
	private String mCheckedIdNo = "";
	/**
	 * Reason ID of the current spinner choice. It is empty while the placeholder is shown, which
	 * keeps isSubmitReady false.
	 */
	private String mSelectedReasonId = "";
	private SpinnerTaskAdapter mSpnAdapterReason;
	private ArrayList<SpinnerObject> mSpnObjReason;
	private ArrayList<ReasonChangeSim> mListReason;
	private Activity mActivity;
	Dialog dialComfirm;
	/**
	 * Temp file for the camera shot in progress. It is shared by all five slots, so each capture
	 * overwrites the previous one and onResultCamera crops whatever file onImgClick created last.
	 */
	protected File photoFile = null;
	
	/**
	 * Inflates the form, binds every view and starts the reason spinner with only its placeholder.
	 * The submit button starts with the disabled look because no input is present yet.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		changeActionBar();

		View view = inflater.inflate(R.layout.change_sim_layout_more, container, false);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		mActivity = getActivity();
		mBtnChangeSim = (Button) view.findViewById(R.id.bt_change_isdn_pre);
		mEdtSerial = (EditText) view.findViewById(R.id.change_sim_ed_serial);
		mEdtIdNumber = (EditText) view.findViewById(R.id.change_sim_ed_id_no);
		mEdtIsdn = (EditText) view.findViewById(R.id.change_sim_ed_isdn);
		mSpnReason = (Spinner) view.findViewById(R.id.change_sim_choose_spin_reason);
		mImgIdCard = (ImageView) view.findViewById(R.id.img_id_card);
		mImgSaleForm = (ImageView) view.findViewById(R.id.img_sale_form);
		mImgIndividualForm = (ImageView) view.findViewById(R.id.img_individual_form);
		mImgPortraitPicture = (ImageView) view.findViewById(R.id.img_portrait);
		mImgCommittedForm = (ImageView) view.findViewById(R.id.img_committed_form);
		mLlImgIdCard = (RelativeLayout) view.findViewById(R.id.view_img_id_card);
		mLlImgSaleForm = (RelativeLayout) view.findViewById(R.id.view_img_sale_form);
		mLlImgIndividualForm = (RelativeLayout) view.findViewById(R.id.view_img_individual_form);
		mLlImgPortraitPicture = (RelativeLayout) view.findViewById(R.id.view_img_portrait);
		mLlImgCommittedForm = (RelativeLayout) view.findViewById(R.id.view_img_committed_form);
		mDelIdCard = (ImageView) view.findViewById(R.id.img_del_id_card);
		mDelSaleForm = (ImageView) view.findViewById(R.id.img_del_sale_form);
		mDelIndividualForm = (ImageView) view.findViewById(R.id.img_del_individual_form);
		mDelPortraitPicture = (ImageView) view.findViewById(R.id.img_del_portrait);
		mDelCommittedForm = (ImageView) view.findViewById(R.id.img_del_committed_form);
		
		mViewIdCard = (LinearLayout) view.findViewById(R.id.view_id_card);
		mViewSaleForm = (LinearLayout) view.findViewById(R.id.view_sale_form);
		mViewIndividualForm = (LinearLayout) view.findViewById(R.id.view_individual_form);
		mViewPortraitPicture = (LinearLayout) view.findViewById(R.id.view_portrait);
		mViewCommittedForm = (LinearLayout) view.findViewById(R.id.view_committed_form);
		mLLCommittedForm = (LinearLayout) view.findViewById(R.id.ll_committed_form);
		mLLBlockSim = (LinearLayout) view.findViewById(R.id.ll_block_sim);
		mCheckOpenBlockSim = (CheckBox) view.findViewById(R.id.checkbox_block_sim);
		
		mLLBlockSim.setVisibility(View.GONE);
		
		view.findViewById(R.id.layout_main).setOnTouchListener(this);

		mBtnChangeSim.setBackground(mActivity.getResources().getDrawable(R.drawable.round_button_disable));

		mListReason = new ArrayList<>();
		mSpnObjReason = new ArrayList<>();
		mSpnAdapterReason = new SpinnerTaskAdapter(mActivity, mSpnObjReason);
		mSpnReason.setAdapter(mSpnAdapterReason);
		// Adds the placeholder entry and clears mSelectedReasonId; this has to follow setAdapter
		// so the adapter sees the list.
		clearSpnView();

		handleViewOnEvent();

		return view;
	}

	/**
	 * Wires every listener. Each change to text, photos or reason calls validateBtnSubmit, so the
	 * button look always follows the current state.
	 */
	private void handleViewOnEvent() {
		mEdtSerial.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Index 2 of getCompoundDrawables is the right-hand drawable. A lift at or
					// past its left edge opens the barcode scanner, whose result lands in
					// onActivityResult under REQUEST_BARCODE. Returning false lets the EditText
					// still handle the touch.
					if (event.getRawX() >= (mEdtSerial.getRight() - mEdtSerial.getCompoundDrawables()[2].getBounds().width())) {
						Intent intent = new Intent(mActivity, ReadBarcodeActivity.class);
						startActivityForResult(intent, REQUEST_BARCODE);
					}
				}
				return false;
			}
		});

		// Opening the spinner runs the check of the focused field first, so the reason list can be
		// fetched even while the field keeps focus.
		mSpnReason.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				UIHelper.hideKeyboard(getActivity());
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (mEdtIsdn.hasFocus()) {
						onCheckIsdn();
					} else {
						if (mEdtIdNumber.hasFocus()) {
							onCheckIdNumber();
						}
					}
				}
				return false;
			}
		});

		mSpnReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// mListReason and mSpnObjReason are kept index-aligned, so the spinner position
				// maps straight to a reason here.
				mSelectedReasonId = mListReason.get(position).getReasonId();
				if (!mSelectedReasonId.isEmpty()) {
					// drop the placeholder item once a real reason is chosen
					if (mListReason.get(0).getReasonId().isEmpty()) {
						mListReason.remove(0);
						mSpnObjReason.remove(0);
						mSpnAdapterReason.notifyDataSetChanged();

						// Example: the list is [placeholder, A, B] and B at position 2 is picked.
						// After removing index 0 the list is [A, B], so B is reselected at
						// position 1. That selection calls this listener again; index 0 is now a
						// real reason, so the else branch runs validateBtnSubmit.
						mSpnReason.setSelection(position - 1);
					} else {
						validateBtnSubmit();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		// The thumbnail and its empty frame both start the same capture, so the user can tap
		// either one.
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

		mImgIndividualForm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onImgClick("", REQUEST_CAMERA_INDIVIDUAL_FORM);
			}
		});

		mViewIndividualForm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onImgClick("", REQUEST_CAMERA_INDIVIDUAL_FORM);
			}
		});

		mImgPortraitPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onImgClick("", REQUEST_CAMERA_PORTRAIT_PICTURE);
			}
		});

		mViewPortraitPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onImgClick("", REQUEST_CAMERA_PORTRAIT_PICTURE);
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

		// Deleting a photo empties its slot, hides the preview, shows the empty frame again and
		// recomputes the button look. Slot indexes here must match those used in onActivityResult.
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

		mDelIndividualForm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEncodeImg[3] = "";
				mLlImgIndividualForm.setVisibility(View.GONE);
				mViewIndividualForm.setVisibility(View.VISIBLE);
				mImgIndividualForm.setBackgroundColor(Color.TRANSPARENT);
				validateBtnSubmit();
			}
		});

		mDelPortraitPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEncodeImg[4] = "";
				mLlImgPortraitPicture.setVisibility(View.GONE);
				mViewPortraitPicture.setVisibility(View.VISIBLE);
				mImgPortraitPicture.setBackgroundColor(Color.TRANSPARENT);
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

		// Any edit to a text field recomputes the button look at once, while the server check
		// waits until focus leaves the field.
		mEdtIsdn.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				validateBtnSubmit();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mEdtIdNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				validateBtnSubmit();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mEdtSerial.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				validateBtnSubmit();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Losing focus on the ISDN or ID field sends the pair check. Serial has no server check,
		// so it only recomputes the button.
		mEdtIsdn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					onCheckIsdn();
				}
			}
		});

		mEdtIdNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					onCheckIdNumber();
				}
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

		// validateBtnSubmit only swaps the background and never disables the button, so the click
		// must test readiness again before building the request.
		mBtnChangeSim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isSubmitReady()) {
					createSubmitData();
				}

			}
		});

	}

	/**
	 * An empty ISDN clears all check state and the reason list. Otherwise the reasons are reset
	 * when they belong to another ISDN, and the pair is sent only if the ISDN differs from the
	 * last checked one and an ID number is present.
	 */
	private void onCheckIsdn() {
		String isdnNumber = mEdtIsdn.getText().toString();
		if (isdnNumber.isEmpty()) {
			mCheckedIsdn = "";
			mCheckedIsdnReason = "";
			mIsRightInfor = "";
			mLLCommittedForm.setVisibility(View.VISIBLE);
			clearSpnView();
		} else {
			// This reset happens before the request, so old reasons are never shown next to a new
			// ISDN while the check is running.
			if (!mCheckedIsdnReason.equals(isdnNumber)) {
				clearSpnView();
				mCheckedIsdnReason = "";
			}

			// This is true exactly when the ISDN differs from mCheckedIsdn (an empty mCheckedIsdn
			// never equals a non-empty ISDN), so the same ISDN is not sent again.
			if (mCheckedIsdn.isEmpty() || !mCheckedIsdn.isEmpty() && !isdnNumber.equals(mCheckedIsdn)) {
				String idNumber = mEdtIdNumber.getText().toString();
				if (!idNumber.isEmpty()) {
					// escape XML special characters
					idNumber = idNumber.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;").replaceAll("'", "&apos;");
					// Request type "1" is the pair check; its reply is handled under case 1 of
					// onPostExecute.
					new CallWSAsynTask().execute("1", isdnNumber, idNumber);
				}
			}
		}
	}

	/**
	 * Mirrors onCheckIsdn for the ID field, but compares only the ID number with mCheckedIdNo and
	 * leaves the reason list untouched.
	 */
	private void onCheckIdNumber() {
		String idNumber = mEdtIdNumber.getText().toString();
		if (idNumber.isEmpty()) {
			mCheckedIdNo = "";
			mIsRightInfor = "";
			mLLCommittedForm.setVisibility(View.VISIBLE);
		} else {
			// The comparison uses the raw text, because mCheckedIdNo stores the field text
			// unescaped; escaping happens only after the comparison.
			if (mCheckedIdNo.isEmpty() || !mCheckedIdNo.isEmpty() && !idNumber.equals(mCheckedIdNo)) {
				String isdnNumber = mEdtIsdn.getText().toString();
				if (!isdnNumber.isEmpty()) {
					// escape XML special characters
					idNumber = idNumber.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;").replaceAll("'", "&apos;");
					new CallWSAsynTask().execute("1", isdnNumber, idNumber);
				}
			}
		}
	}

	/**
	 * Returning true on a lift consumes it, so the layout does nothing else with the tap; other
	 * actions return false.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			if (mEdtIsdn.hasFocus()) {
				onCheckIsdn();
			} else {
				if (mEdtIdNumber.hasFocus()) {
					onCheckIdNumber();
				}
			}
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Resets the spinner to a single placeholder with an empty ID. Any code that fills the list
	 * must add this placeholder first, because onItemSelected removes it once a real reason is
	 * chosen.
	 */
	private void clearSpnView() {
		mListReason.clear();
		mSpnObjReason.clear();

		ReasonChangeSim item = new ReasonChangeSim();
		item.setReasonId("");
		item.setCode("");
		item.setName("-- Choose reason --");
		item.setType("");
		mListReason.add(item);

		// Builds the spinner items from mListReason in the same order, keeping the two lists
		// index-aligned.
		for (ReasonChangeSim changeSim : mListReason) {
			SpinnerObject spinnerObject = new SpinnerObject();
			spinnerObject.setObjId(changeSim.getReasonId());
			spinnerObject.setObjCode(changeSim.getCode());
			spinnerObject.setObjName(changeSim.getName());

			mSpnObjReason.add(spinnerObject);
		}

		mSpnAdapterReason.notifyDataSetChanged();

		mSpnReason.setSelection(0);
		mSelectedReasonId = "";
	}

	/**
	 * Results other than RESULT_OK are ignored, so a cancelled scan, capture or crop leaves the
	 * slot as it was. A capture code starts the crop, and the matching crop code stores the photo
	 * in its slot.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// A null data intent from the scanner leaves the serial field unchanged.
			if (requestCode == REQUEST_BARCODE) {
				if (data != null) {
					mEdtSerial.setText(data.getStringExtra("barcode"));
					validateBtnSubmit();
				}
			} else if (requestCode == REQUEST_CAMERA_ID_CARD) {
				onResultCamera(IMG_ID_CARD, REQUEST_CAMERA_CROP_ID_CARD);
			} else if (requestCode == REQUEST_CAMERA_SALE_FORM) {
				onResultCamera(IMG_SALE_FORM, REQUEST_CAMERA_CROP_SALE_FORM);
			} else if (requestCode == REQUEST_CAMERA_COMMITTED_FORM) {
				onResultCamera(IMG_COMMITTED_FORM, REQUEST_CAMERA_CROP_COMMITTED_FORM);
			} else if (requestCode == REQUEST_CAMERA_INDIVIDUAL_FORM) {
				onResultCamera("", REQUEST_CAMERA_CROP_INDIVIDUAL_FORM);
			} else if (requestCode == REQUEST_CAMERA_PORTRAIT_PICTURE) {
				onResultCamera("", REQUEST_CAMERA_CROP_PORTRAIT_PICTURE);
			} else if (requestCode == REQUEST_CAMERA_CROP_ID_CARD) {
				// Each crop branch passes the slot's preview views and the mEncodeImg index; for
				// example REQUEST_CAMERA_CROP_SALE_FORM fills slot 1 and shows mLlImgSaleForm.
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
			} else if (requestCode == REQUEST_CAMERA_CROP_INDIVIDUAL_FORM) {
				CropImage.ActivityResult result = CropImage.getActivityResult(data);
				if (resultCode == Activity.RESULT_OK) {
					onResultCameraCrop(result, mImgIndividualForm, mLlImgIndividualForm, mViewIndividualForm, 3);
				}
			} else if (requestCode == REQUEST_CAMERA_CROP_PORTRAIT_PICTURE) {
				CropImage.ActivityResult result = CropImage.getActivityResult(data);
				if (resultCode == Activity.RESULT_OK) {
					onResultCameraCrop(result, mImgPortraitPicture, mLlImgPortraitPicture, mViewPortraitPicture, 4);
				}
			}
		}

	}

	/**
	 * Replaces the action bar with a custom layout titled with the change-SIM string. The back row
	 * calls the activity's back handling, and the home button swaps in the home fragment.
	 */
	private void changeActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_actionbar_channel);
		LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);
		TextView txtAddressActionBar = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
		txtAddressActionBar.setVisibility(View.GONE);
		TextView txtNameActionbar = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
		txtNameActionbar.setText(getResources().getString(R.string.strChangeSim));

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
			public void onClick(View view) {
				ReplaceFragment.replaceFragmentToHome(mActivity, false);
			}
		});
	}

	/**
	 * A capture starts only if some app can handle ACTION_IMAGE_CAPTURE. If the new temp file
	 * cannot be made, photoFile ends up null and no camera is launched.
	 */
	private void onImgClick(String fileName, int requestType) {
		Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (pictureIntent.resolveActivity(mActivity.getPackageManager()) != null) {
			// create new file
			try {
				// The previous shot is deleted first, so repeated captures do not pile up files in
				// the pictures directory.
				if (photoFile != null) {

					if (photoFile.exists()) {
						if (photoFile.delete()) {
							System.out.println("Deleted Image");
						} else System.out.println("Not deleted Image");
					}

				}
				photoFile = createImageFile();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (photoFile != null) {
				// From API 24 the camera gets a content URI with read and write grants; below that
				// it gets a plain file URI.
				pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(photoFile));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					pictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				} else {
					pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				}
				startActivityForResult(pictureIntent, requestType);
			}
		}
	}

	/**
	 * Returns null for a null file. From API 24 the FileProvider authority passed is the
	 * application package name, so a provider with that authority must be declared for the call to
	 * succeed.
	 */
	public Uri getFileUri(File photoFile) {

		if (photoFile == null) {
			return null;
		}
		Uri photoURI;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			String packageName = getActivity().getApplicationContext().getPackageName();
			photoURI = FileProvider.getUriForFile(getActivity(), packageName, photoFile);
		} else photoURI = Uri.fromFile(photoFile);

		return photoURI;

	}

	private File createImageFile() throws IOException {
		try {

			// Create an image file name
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			// File.createTempFile adds random digits after this prefix, so two shots taken in the
			// same second still get distinct names.
			String imageFileName = "JPEG_" + timeStamp + "_";
			File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			// Any failure, such as an unwritable directory, is logged and null is returned, which
			// onImgClick treats as no file.
			return File.createTempFile(imageFileName,  /* prefix */
					".jpg",         /* suffix */
					storageDir      /* directory */);

		} catch (Exception e) {
			Log.e("Error: ", e.toString());
		}
		return null;
	}

	/**
	 * Starts the crop on the shared photoFile with the slot's crop code. A null photoFile throws
	 * inside the try and is only printed, so no crop starts.
	 */
	private void onResultCamera(String fileName, int requestType) {
		try {
			if (photoFile.exists()) {
				performCrop(photoFile.getAbsolutePath(), requestType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the cropped image through the content resolver, scales it to a width of 800 pixels,
	 * stores its Base64 JPEG in slot pos and then shows the preview. Any failure, such as a bitmap
	 * that cannot be decoded, is caught, and the slot keeps its previous value.
	 */
	private void onResultCameraCrop(CropImage.ActivityResult result, ImageView img, RelativeLayout relativeLayout, LinearLayout linearLayout, int pos) {
		try {
			Uri uriCroped = result.getUri();
			String pathCroped = uriCroped.getPath();
			File fileCroped = new File(pathCroped);
			double fileSize = fileCroped.length();
			InputStream stream = getActivity().getContentResolver().openInputStream(uriCroped);
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
			int imgWidth = 800;
			// The height keeps the aspect ratio with integer division. Example: 1200 x 1600
			// becomes 800 x (1600 * 800 / 1200) = 800 x 1066.
			int imgHeight = bitmap.getHeight() * imgWidth / bitmap.getWidth();
			Bitmap resized = Bitmap.createScaledBitmap(bitmap, imgWidth, imgHeight, true);

			if (fileSize > 100000) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				resized.compress(Bitmap.CompressFormat.JPEG, 50, out);
			}

			// The slot is filled before validateBtnSubmit, so the button look already counts this
			// photo.
			mEncodeImg[pos] = encodeImage(resized);
			validateBtnSubmit();

			linearLayout.setVisibility(View.GONE);
			relativeLayout.setVisibility(View.VISIBLE);


			// Also saves the resized bitmap to the device gallery through MediaStore.
			MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), resized, "", null);
			img.setImageBitmap(resized);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void performCrop(String picUri, int requestType) {
		try {
			if (new File(picUri).exists()) {
				CropImage.ActivityBuilder cropImage = CropImage.activity(Uri.fromFile(new File(picUri)));
				startActivityForResult(cropImage.getIntent(getActivity()), requestType);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compresses to JPEG at quality 50 and encodes the bytes with Base64.DEFAULT, which wraps the
	 * output with line breaks.
	 */
	private String encodeImage(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);

		return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * Only changes the button background; the click handler still calls isSubmitReady itself.
	 */
	private void validateBtnSubmit() {
		if (isSubmitReady()) {
			// btn submit enabled;
			mBtnChangeSim.setBackground(mActivity.getResources().getDrawable(R.drawable.round_button));
		} else {
			// btn submit disabled;
			mBtnChangeSim.setBackground(mActivity.getResources().getDrawable(R.drawable.round_button_disable));
		}
	}

	/**
	 * Ready when ISDN, ID number, serial and a real reason are present and photo slots 0, 1 and 3
	 * are filled. The committed form (slot 2) and the portrait (slot 4) are optional.
	 */
	private boolean isSubmitReady() {
		if (mEdtIsdn.getText().toString().isEmpty()) {
			return false;
		}
		if (mEdtIdNumber.getText().toString().isEmpty()) {
			return false;
		}
		if (mEdtSerial.getText().toString().isEmpty()) {
			return false;
		}
		if (mSelectedReasonId.isEmpty()) {
			return false;
		}
		if (mEncodeImg[0].isEmpty()) {
			return false;
		}
		if (mEncodeImg[1].isEmpty()) {
			return false;
		}
		if (mEncodeImg[3].isEmpty()) {
			return false;
		}

		return true;
	}

	/**
	 * Builds the change request from the current fields and all five photo slots, turns it into
	 * XML and sends it as request type "3".
	 */
	private void createSubmitData() {
		String idNoSubmit = mEdtIdNumber.getText().toString();
		// The ampersand is replaced first so the entities added later are not escaped again; for
		// example A&B<C becomes A&amp;B&lt;C.
		idNoSubmit = idNoSubmit.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;").replaceAll("'", "&apos;");
		ChangeSimInput changeSimInput = new ChangeSimInput(mEdtIsdn.getText().toString(), MainActivity.shopId, MainActivity.staffId, MainActivity.staffCode,
				idNoSubmit, mEdtSerial.getText().toString(), mSelectedReasonId,
				mEncodeImg[0], mEncodeImg[1], mEncodeImg[2]);

		changeSimInput.setIndividualForm(mEncodeImg[3]);
		changeSimInput.setPortraitPicture(mEncodeImg[4]);
		
		// The log line carries the text fields and empty labels for the photos, so no image data
		// goes into it.
		String logContent = "changeSimInput:isdn:" + mEdtIsdn.getText().toString()
				+ ",shopId:" + MainActivity.shopId + ",staffCode:" + MainActivity.staffCode + ",staffId:" + MainActivity.staffId
				+ ",idNo:" + idNoSubmit + ",serial:" + mEdtSerial.getText().toString()
				+ ",reasonId:" + mSelectedReasonId + ",idCardFront:"
				+ "," + "saleServiceForm:" + "," + "commitForm:";

		String xmlInput = RequestGatewayWS.parseObjectToXML(changeSimInput);

		// params[1] is the request XML and params[2] the log line, as doInBackground case 3
		// expects.
		new CallWSAsynTask().execute("3", xmlInput, logContent);
	}

	/**
	 * Returns the form to its starting state after a successful change. Each setText("") fires the
	 * text watchers, and clearSpnView at the end clears the reason choice, so the button ends with
	 * the disabled look.
	 */
	private void clearAllInputView() {
		mEdtIsdn.setText("");
		mEdtIdNumber.setText("");
		mEdtSerial.setText("");

		mCheckedIsdn = "";
		mCheckedIdNo = "";
		mCheckedIsdnReason = "";
		mSelectedReasonId = "";
		mIsRightInfor = "";

		mEncodeImg[0] = "";
		mEncodeImg[1] = "";
		mEncodeImg[2] = "";
		mEncodeImg[3] = "";
		mEncodeImg[4] = "";
		
		mLlImgIdCard.setVisibility(View.GONE);
		mLlImgSaleForm.setVisibility(View.GONE);
		mLlImgCommittedForm.setVisibility(View.GONE);
		mLlImgIndividualForm.setVisibility(View.GONE);
		mLlImgPortraitPicture.setVisibility(View.GONE);

		mViewIdCard.setVisibility(View.VISIBLE);
		mViewSaleForm.setVisibility(View.VISIBLE);
		mViewCommittedForm.setVisibility(View.VISIBLE);
		mViewIndividualForm.setVisibility(View.VISIBLE);
		mViewPortraitPicture.setVisibility(View.VISIBLE);
		
		mImgIdCard.setBackgroundColor(Color.TRANSPARENT);
		mImgSaleForm.setBackgroundColor(Color.TRANSPARENT);
		mImgCommittedForm.setBackgroundColor(Color.TRANSPARENT);
		mImgIndividualForm.setBackgroundColor(Color.TRANSPARENT);
		mImgPortraitPicture.setBackgroundColor(Color.TRANSPARENT);

		clearSpnView();
	}
	private void confirmInfo() {
		dialComfirm = new Dialog(mActivity);
		dialComfirm.setTitle(R.string.app_name);
		dialComfirm.setContentView(R.layout.confirm_change_sim_layout);
		
		Button btnClose = (Button) dialComfirm.findViewById(R.id.confirm_change_sim_btt_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialComfirm.dismiss();
			}
		});
		final EditText edProduct = (EditText) dialComfirm.findViewById(R.id.confirm_ed_changeSimProduct); 
		Button btnChange = (Button) dialComfirm.findViewById(R.id.change_sim_btt_change_confirm); 
		final EditText edTopup = (EditText) dialComfirm.findViewById(R.id.confirm_ed_topUpRecent); 
		
		btnChange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String product = edProduct.getText().toString().trim();
				if (product.equals("")) {
					Toast.makeText(mActivity, "Product is empty", Toast.LENGTH_LONG).show();
					edProduct.requestFocus();
					return;
				}
				
				String topup = edTopup.getText().toString().trim();
				if (topup.equals("")) {
					Toast.makeText(mActivity, "Topup recent is empty", Toast.LENGTH_LONG).show();
					edTopup.requestFocus();
					return;
				}
			}
		});
		
		dialComfirm.show();
	}

	/********************* AsyncTask *******************/
	private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
		/**
		 * Each task owns its own request object, so a reason fetch started from a check reply does
		 * not mix parameters with any other call.
		 */
		private RequestGatewayWS req;
		private ProgressDialog progress;

		/**
		 * Shows a modal progress dialog at once, so the task must be created on the UI thread;
		 * every call site here is a UI callback.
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
		 * params[0] is the request type: "1" checks an ISDN and ID pair, "2" fetches reasons for
		 * an ISDN, "3" sends the change XML. Without a network connection the result stays 0.
		 */
		@Override
		protected Integer doInBackground(String... params) {
			int result = 0;
			if (CommonActivity.isNetworkConnected(mActivity)) {
				int type = Integer.parseInt(params[0]);
				int response = -1;
				try {
					switch (type) {
						case 1:
							req.addParam("isdn", params[1]);
							req.addParam("idNo", params[2]);
							String logContent1 = "isdn:" + params[1]
									+ ",idNo:" + params[2];

							response = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "checkInforBeforeChangeSim"
									, "ChangeIsdnFragment", "doInBackground"
									, logContent1, mActivity);
							break;
						case 2:
							req.addParam("isdn", params[1]);
							req.addParam("shopId", MainActivity.shopId);
							String logContent2 = "isdn:" + params[1]
									+ ",shopId:" + MainActivity.shopId;

							response = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getReasonChangeSim"
									, "ChangeIsdnFragment", "doInBackground"
									, logContent2, mActivity);
							break;
						case 3:
							req.addObject(params[1]);
							response = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "changeSimPre"
									, "ChangeIsdnFragment", "doInBackground"
									, params[2], mActivity);
							break;
					}

				} catch (Exception e) {

					e.printStackTrace();
					// An exception also returns 0, so onPostExecute reports it as a network error.
					return result;
				}

				// positive: request type of a successful call; negative: failed call
				result = type * response;
			}
			return result;
		}

		/**
		 * Runs on the UI thread. A positive result with gateway and error codes both "0" updates
		 * the form for that request type; every other outcome shows an alert. The progress dialog
		 * is dismissed last.
		 */
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Examples of the product type * response: type 2 with response 1 gives 2 and takes
			// the reason-list branch; type 3 with response -1 gives -3 and shows
			// req.getErrorMsg(). The switch cases match only when response is 1.
			if (result > 0) {
				String errorGW = req.getErrorCodeGW();
				String errorCode = req.getErrorCode();
				if (errorGW != null && errorGW.equals("0")
						&& (errorCode != null && errorCode.equals("0"))) {
					switch (result) {
						case 1:
							mIsRightInfor = req.getTagVal("isRightInfor");
							if (mIsRightInfor == null) {
								mIsRightInfor = "";
							}
							mLLCommittedForm.setVisibility(View.VISIBLE);


							mCheckedIsdn = mEdtIsdn.getText().toString();
							mCheckedIdNo = mEdtIdNumber.getText().toString();
							validateBtnSubmit();

							// Reasons are fetched only when none are loaded for this ISDN yet. The
							// fetch is a new task with its own progress dialog.
							if (mCheckedIsdnReason.isEmpty() || (!mCheckedIsdnReason.isEmpty() && !mCheckedIsdn.equals(mCheckedIsdnReason))) {
								clearSpnView();
								new CallWSAsynTask().execute("2", mCheckedIsdn);// get LIST REASON
							}

							break;
						case 2:
							ArrayList<ReasonChangeSim> listReason;
							// The new list starts with the placeholder again, so onItemSelected's
							// removal logic stays valid.
							listReason = req.parseXMLToListObject("listReasonChangeSim", ReasonChangeSim.class);

							mListReason.clear();
							mSpnObjReason.clear();

							ReasonChangeSim item = new ReasonChangeSim();
							item.setReasonId("");
							item.setCode("");
							item.setName("-- Choose reason --");
							item.setType("");
							mListReason.add(item);

							mListReason.addAll(listReason);
							for (ReasonChangeSim changeSim : mListReason) {
								SpinnerObject spinnerObject = new SpinnerObject();
								spinnerObject.setObjId(changeSim.getReasonId());
								spinnerObject.setObjCode(changeSim.getCode());
								spinnerObject.setObjName(changeSim.getName());

								mSpnObjReason.add(spinnerObject);
							}

							mSpnAdapterReason.notifyDataSetChanged();

							// Records which ISDN the loaded reasons belong to, so onCheckIsdn and
							// case 1 can tell when they are stale.
							mCheckedIsdnReason = mEdtIsdn.getText().toString();

							break;
						case 3:// change sim
							// On a successful change the alert's button clears the whole form for
							// the next customer.
							CommonActivity.createAlertDialog(mActivity, req.getErrorDecription(),
									getResources().getString(R.string.app_name),
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											clearAllInputView();
										}
									}).show();
							break;
					}
				} else {
					// errorCode "1" on a check still marks this ISDN and ID pair as checked, so it
					// is not re-sent. Clearing mCheckedIsdnReason here leaves only the
					// placeholder, so submit cannot become ready until a later successful check
					// fetches the reasons. The error dialog below is still shown.
					if (errorCode != null && errorCode.equals("1") && result == 1) {
						mCheckedIsdn = mEdtIsdn.getText().toString();
						mCheckedIdNo = mEdtIdNumber.getText().toString();
						mCheckedIsdnReason = "";

						mListReason.clear();
						mSpnObjReason.clear();

						mIsRightInfor = "";
						mLLCommittedForm.setVisibility(View.VISIBLE);

						ReasonChangeSim item = new ReasonChangeSim();
						item.setReasonId("");
						item.setCode("");
						item.setName("-- Choose reason --");
						item.setType("");
						mListReason.add(item);

						for (ReasonChangeSim changeSim : mListReason) {
							SpinnerObject spinnerObject = new SpinnerObject();
							spinnerObject.setObjId(changeSim.getReasonId());
							spinnerObject.setObjCode(changeSim.getCode());
							spinnerObject.setObjName(changeSim.getName());

							mSpnObjReason.add(spinnerObject);
						}

						mSpnAdapterReason.notifyDataSetChanged();
						
						mSelectedReasonId = "";

						validateBtnSubmit();
					}

					String errDecrip = req.getErrorDecription();
					if (errDecrip != null && !errDecrip.isEmpty()) {
						// Error code "3" sends the user back to login after the alert; other codes
						// only show the gateway code and description.
						if ("3".equals(errorCode)) {
							CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + errDecrip, getResources().getString(R.string.app_name),
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											MainActivity.backToLogin(mActivity);
										}
									}).show();
						} else {
							CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + errDecrip, getResources().getString(R.string.app_name)).show();
						}
					} else {
						CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice), getResources().getString(R.string.app_name)).show();
					}
				}
			} else if (result == 0) {
				// A result of 0 covers both a missing connection and an exception during the
				// request.
				CommonActivity.createAlertDialog(mActivity, getResources().getString(R.string.errorNetworkAccess), getResources().getString(R.string.app_name)).show();
			} else {
				CommonActivity.createAlertDialog(mActivity, req.getErrorMsg(), getResources().getString(R.string.app_name)).show();
			}
			// Dismissing here keeps the dialog up until the reply has been applied to the form.
			progress.dismiss();
		}
	}
}
