/*
 * Drives a scan flow for an identity document: a camera screen captures a photo of an ID card
 * (idType "1") or passport (idType "3"), and a preview fragment shows it. On confirmation, the
 * image is sent to a gateway web service that reads the document number, and the flow then moves
 * on to face capture. The document type comes from the launching intent and selects the layout,
 * the service method and which OcrData singleton fields hold the image. The camera is rebuilt on
 * each resume while the CAMERA permission is held. A successful face-capture result is passed back
 * to the caller.
 */
package com.jalrolix.bss.viettelpos.vtc.ocr.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v13.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.ocr.data.OcrData;
import com.jalrolix.bss.viettelpos.vtc.ocr.dialog.OcrFailureDialog;
import com.jalrolix.bss.viettelpos.vtc.ocr.dialog.OcrProcessingDialog;
import com.jalrolix.bss.viettelpos.vtc.ocr.fragment.OcrPreviewPhotoFragment;
import com.jalrolix.bss.viettelpos.vtc.utils.PermissionUtil;
import com.jalrolix.bss.viettelpos.vtc.utils.RectangleView;
import com.jalrolix.bss.viettelpos.vtc.utils.camera.CameraListener;
import com.jalrolix.bss.viettelpos.vtc.utils.camera.CameraView;

public class OcrPaperActivity extends CommonActivity implements
        Camera.PreviewCallback, CameraListener {

    private static final String TAG = "OcrPaperActivity";
    /**
     * Request code that lets onRequestPermissionsResult recognise the answer to this activity's
     * own CAMERA prompt.
     */
    private static final int CAMERA_REQUEST = 77;
    /**
     * Request code that onActivityResult uses to tell the face-capture result apart from other
     * results.
     */
    private static final int FACE_CAPTURE_REQUEST = 50;
    public static final String INTENT_TITLE = "INTENT_TITLE";
    public static final String INTENT_ID_TYPE = "INTENT_ID_TYPE";

    /**
     * Only CAMERA is requested, which is why the permission callback reads just grantResults[0].
     */
    private final String[] PERMISSIONS_PHOTO = {Manifest.permission.CAMERA};

    private ImageView btnBack;
    private TextView tvTitle;
    private LinearLayout llFrontSideCircle;
    private TextView tvStepFSNumber;
    private TextView tvStepFrontSide;
    private View vLine1;
    private LinearLayout llStepBackSide;
    private LinearLayout llBackSideCircle;
    private TextView tvStepBSNumber;
    private TextView tvStepBackSide;
    private View vLine2;
    private TextView tvStepPortraitNumber;
    private FrameLayout viewCamera;
    private RectangleView rectangleView;
    private LinearLayout llGuideLineIdCard;
    private LinearLayout llGuideLinePassport;
    private ImageView ivTakePhoto;

    private CameraView cameraView;
    private OcrProcessingDialog ocrProcessingDialog;
    private OcrFailureDialog ocrFailureDialog;
    /**
     * Login name read from shared preferences in initViews and sent as the "isdn" parameter; it
     * stays "" if the preference is missing.
     */
    private String msisdn = "";
    /**
     * "1" selects the ID-card flow and "3" the passport flow. handleDataIntent overwrites it from
     * the intent, so a missing extra makes it null, and then isIdCard and isPassport both return
     * false.
     */
    private String idType = "1";
    private OcrPreviewPhotoFragment ocrPreviewPhotoFragment = null;
    /**
     * True while an ID card is on its first step. onClickContinue only submits an ID card in this
     * state, and onBackPressed returns to step one when it is false.
     */
    private boolean isStepOne = true;
    /**
     * Set once the user denies CAMERA, so requestPermissionCamera stops prompting on later
     * resumes.
     */
    private boolean permissionDenied;

    // --------------------------------------------------------------------------------------- //
    // -------------------------------------- Override ----------------------------------------
    // --------------------------------------------------------------------------------------- //

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews looks up its views, and listeners needs
        // those views to be non-null.
        setContentView(R.layout.activity_ocr_paper);
        initViews();
        listeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. While the permission is held, initCamera replaces the CameraView
        // each time.
        requestPermissionCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before super.onDestroy so they don't outlive the activity's
        // window, and the camera is released with the activity.
        hideDialogProcessing();
        hideOcrFailureDialog();
        stopCamera();
        super.onDestroy();
    }

    /**
     * Back first pops the preview fragment if one is on the stack. An ID card past step one then
     * goes back to step one, and only after that does the activity close.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fmFragmentManager = getFragmentManager();
        if (null != fmFragmentManager && fmFragmentManager.getBackStackEntryCount() > 0) {
            fmFragmentManager.popBackStack();
        } else {
            if (isIdCard()) {
                if (!isStepOne) {
                    setStep1();
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    // --------------------------------------------------------------------------------------- //
    // -------------------------------------- init code ---------------------------------------
    // --------------------------------------------------------------------------------------- //

    private void initViews() {
        btnBack = (ImageView) findViewById(R.id.btnBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        llFrontSideCircle = (LinearLayout) findViewById(R.id.llFrontSideCircle);
        tvStepFSNumber = (TextView) findViewById(R.id.tvStepFSNumber);
        tvStepFrontSide = (TextView) findViewById(R.id.tvStepFrontSide);
        vLine1 = findViewById(R.id.vLine1);
        llStepBackSide = (LinearLayout) findViewById(R.id.llStepBackSide);
        llBackSideCircle = (LinearLayout) findViewById(R.id.llBackSideCircle);
        tvStepBSNumber = (TextView) findViewById(R.id.tvStepBSNumber);
        tvStepBackSide = (TextView) findViewById(R.id.tvStepBackSide);
        vLine2 = findViewById(R.id.vLine2);
        tvStepPortraitNumber = (TextView) findViewById(R.id.tvStepPortraitNumber);
        viewCamera = (FrameLayout) findViewById(R.id.viewCamera);
        rectangleView = (RectangleView) findViewById(R.id.rectangleView);
        llGuideLineIdCard = (LinearLayout) findViewById(R.id.llGuideLineIdCard);
        llGuideLinePassport = (LinearLayout) findViewById(R.id.llGuideLinePassport);
        ivTakePhoto = (ImageView) findViewById(R.id.ivTakePhoto);

        // Runs after tvTitle is bound, because the private setTitle writes straight into that
        // view.
        handleDataIntent();
        // Reads the logged-in user from the app's private "smartphone_preferences" file,
        // defaulting to "" so msisdn is never null.
        SharedPreferences sharedPreferences = getSharedPreferences("smartphone_preferences", MODE_PRIVATE);

        if (null != sharedPreferences) {
            msisdn = sharedPreferences.getString("login_name", "");
        }

        // Both document types hide the back-side step and its connector and number the portrait
        // step "2". Any other idType leaves the inflated layout unchanged.
        if (isIdCard()) {
            vLine1.setVisibility(View.GONE);
            llStepBackSide.setVisibility(View.GONE);
            tvStepPortraitNumber.setText("2");
            llGuideLineIdCard.setVisibility(View.VISIBLE);
            llGuideLinePassport.setVisibility(View.GONE);
        } else if (isPassport()) {
            vLine1.setVisibility(View.GONE);
            llStepBackSide.setVisibility(View.GONE);
            tvStepPortraitNumber.setText("2");
            llGuideLinePassport.setVisibility(View.VISIBLE);
            llGuideLineIdCard.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the title and document type extras from the launching intent. A missing title extra
     * gives setTitle a null text.
     */
    private void handleDataIntent() {
        Intent intent = this.getIntent();
        if (intent != null) {
            String dataTitle = intent.getStringExtra(INTENT_TITLE);
            setTitle(dataTitle);

            String idType = intent.getStringExtra(INTENT_ID_TYPE);
            this.idType = idType;
        }
    }

    private void listeners() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ivTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto();
            }
        });
    }

    // --------------------------------------------------------------------------------------- //
    // --------------------------------------  Method ----------------------------------------
    // --------------------------------------------------------------------------------------- //

    private void takePhoto() {
        // Does nothing until initCamera has created a CameraView, for example while the permission
        // is still missing or was denied.
        if (null != cameraView) {
            cameraView.takePhotoRectangle();
        }
    }

    private void goToFaceCapture() {
        Intent intent = new Intent(this, OcrFaceActivity.class);
        startActivityForResult(intent, FACE_CAPTURE_REQUEST);
    }

    /**
     * A private overload taking String, so calls with a String resolve here instead of
     * Activity.setTitle(CharSequence). It only sets the custom title bar's text.
     */
    private void setTitle(String title) {
        tvTitle.setText(title);
    }

    private boolean isIdCard() {
        // equalsIgnoreCase on the literal is null-safe, so a null idType simply yields false.
        return "1".equalsIgnoreCase(idType);
    }

    private boolean isPassport() {
        return "3".equalsIgnoreCase(idType);
    }

    /**
     * Stores the preview bitmap in the shared OcrData singleton before adding the fragment. The
     * continue callback saves the cropped bitmap and the captured base64 for the current type,
     * then starts the web-service call with code "1" (ID card) or "2" (passport).
     */
    private void goToPreviewPhoto(Bitmap bitmapPreviewResize, String base64PreviewResize) {
        OcrData.getInstance().bitmapPreview = bitmapPreviewResize;
        ocrPreviewPhotoFragment = OcrPreviewPhotoFragment.newInstance();
        ocrPreviewPhotoFragment.setActionListener(new OcrPreviewPhotoFragment.IActionListener() {
            @Override
            public void onClickContinue(Bitmap bitmapCropIdCard) {
                // An ID card is only submitted while isStepOne is true; in any other state the
                // continue click does nothing.
                if (isIdCard()) {
                    if (isStepOne) {
                        OcrData.getInstance().bitmapIDCardFrontSide = bitmapCropIdCard;
                        OcrData.getInstance().base64IDCardFrontSide = base64PreviewResize;
                        new CallWSAsyncTask().execute("1");
                    }
                } else if (isPassport()) {
                    OcrData.getInstance().bitmapPassportFrontSide = bitmapCropIdCard;
                    OcrData.getInstance().base64PassportFrontSide = base64PreviewResize;
                    new CallWSAsyncTask().execute("2");
                }
            }

            @Override
            public void onScreenPreviewPhotoDestroy() {
                // Restarts the camera preview when the preview fragment is destroyed, whether the
                // user went back or a result popped it.
                resumeCameraPreview();
            }
        });
        addFragment(ocrPreviewPhotoFragment, true);
    }

    /**
     * Posts the pop to the UI thread. Any exception from the FragmentManager, such as a pop after
     * the state was saved, is caught and printed instead of crashing.
     */
    public void popBackStackFragment() {
        runOnUiThread(() -> {
            try {
                FragmentManager fmFragmentManager = getFragmentManager();
                if (null != fmFragmentManager) {
                    fmFragmentManager.popBackStack();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    // --------------------------------------------------------------------------------------- //
    // ------------------------------------- Camera code --------------------------------------
    // --------------------------------------------------------------------------------------- //

    private void requestPermissionCamera() {
        // With the permission held, the camera is built straight away. Without it, a prompt is
        // shown only if the user hasn't already refused.
        if (!PermissionUtil.hasPermissions(this, PERMISSIONS_PHOTO)) {
            if (!permissionDenied) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_PHOTO, CAMERA_REQUEST);
            }
        } else {
            initCamera();
        }
    }

    /**
     * Stops the previous camera and removes its view before creating a new one, so repeated
     * resumes leave a single CameraView in the container and don't hold two open cameras.
     */
    private void initCamera() {
        stopCamera();
        if (null != cameraView && null != viewCamera) {
            viewCamera.removeView(cameraView);
        }
        // The CameraView is built with the RectangleView overlay and reports back through this
        // activity as both preview callback and CameraListener.
        cameraView = new CameraView(this, this, viewCamera,
                true, rectangleView, CameraView.UI.Normal);
        // Without the container the CameraView is kept but never attached or started, so takePhoto
        // would call into a stopped camera.
        if (null != viewCamera) {
            viewCamera.addView(cameraView);
            cameraView.startCamera();
            cameraView.setAutoFocus(true);
        }
    }

    private void resumeCameraPreview() {
        if (null != cameraView) {
            cameraView.resumeCameraPreview();
        }
    }

    private void stopCamera() {
        if (null != cameraView) {
            cameraView.stopCamera();
        }
    }

    /**
     * Preview frames are ignored; capture goes through takePhotoRectangle and the
     * onTakePictureSuccess callback instead.
     */
    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the first result is checked, since only CAMERA is requested. On denial no camera is
        // created, the shutter button does nothing, and the next resume does not ask again.
        if (CAMERA_REQUEST == requestCode && null != grantResults && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initCamera();
        } else if (CAMERA_REQUEST == requestCode) {
            permissionDenied = true;
        }
    }

    /**
     * CameraListener callback that shows a processing dialog with an empty message while the
     * camera produces the photo.
     */
    @Override
    public void showLoadingTakePhoto(boolean isShow) {
        if (isShow)
            showDialogProcessingNormal();
        else
            hideDialogProcessing();
    }

    // Go to the preview screen
    @Override
    public void onTakePictureSuccess(Bitmap bitmapPreviewResize, String base64PreviewResize) {
        goToPreviewPhoto(bitmapPreviewResize, base64PreviewResize);
    }

    // --------------------------------------------------------------------------------------- //
    // ----------------------------------------- Common method --------------------------------
    // --------------------------------------------------------------------------------------- //

    private void showDialogProcessing(String message) {
        // Dismissing the previous dialog first keeps only one processing dialog on screen. The new
        // one is shown only while the activity is alive, to avoid showing a window on a dead
        // activity.
        hideDialogProcessing();
        ocrProcessingDialog = new OcrProcessingDialog(this,
                getString(R.string.ocr_processing), message);
        if (!isDestroyed() && !isFinishing())
            ocrProcessingDialog.show();
    }

    private void hideDialogProcessing() {
        if (null != ocrProcessingDialog) {
            ocrProcessingDialog.dismiss();
        }
    }

    private void showDialogProcessingNormal() {
        showDialogProcessing("");
    }

    /**
     * Picks the scanning message by document type; for any other type no dialog is shown.
     */
    private void showDialogProcessingPaper() {
        if (isIdCard()) {
            showDialogProcessing(getString(R.string.ocr_process_scan_idcard));
        } else if (isPassport()) {
            showDialogProcessing(getString(R.string.ocr_process_scan_passport));
        }
    }

    /**
     * Replaces any open failure dialog. The try-again button forwards to the given listener, and a
     * null listener makes that click do nothing here.
     */
    private void showDialogFail(String message, IClickTryAgain listener) {
        hideOcrFailureDialog();
        ocrFailureDialog = new OcrFailureDialog(this,
                getString(R.string.ocr_failure), message,
                new OcrFailureDialog.IActionListener() {
                    @Override
                    public void onClickTryAgain(Dialog dialog) {
                        if (null != listener)
                            listener.onClickTryAgain();
                    }
                });
        if (!isDestroyed() && !isFinishing())
            ocrFailureDialog.show();
    }

    private void hideOcrFailureDialog() {
        if (null != ocrFailureDialog) {
            ocrFailureDialog.dismiss();
        }
    }

    /**
     * Marks step two active: the back-side circle gets the selected style and the front-side
     * circle is dimmed. setStep1 reverses these styles and sets isStepOne back to true.
     */
    private void setNextStep2() {
        isStepOne = false;
        llBackSideCircle.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_ocr_circle_detect_step_white_selected));
        tvStepBSNumber.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        tvStepBackSide.setTextColor(ContextCompat.getColor(this, R.color.white));

        llFrontSideCircle.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_ocr_circle_detect_step_white_unselected));
        tvStepFSNumber.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvStepFrontSide.setTextColor(ContextCompat.getColor(this, R.color.white_50));
    }

    private void setStep1() {
        isStepOne = true;
        llFrontSideCircle.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_ocr_circle_detect_step_white_selected));
        tvStepFSNumber.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        tvStepFrontSide.setTextColor(ContextCompat.getColor(this, R.color.white));

        llBackSideCircle.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_ocr_circle_detect_step_white_unselected));
        tvStepBSNumber.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvStepBackSide.setTextColor(ContextCompat.getColor(this, R.color.white_50));
    }

    /**
     * Returns the base64 image saved by onClickContinue for the current type, or "" when idType is
     * neither type.
     */
    private String getBase64ForDetect() {
        if (isIdCard())
            return OcrData.getInstance().base64IDCardFrontSide;
        else if (isPassport())
            return OcrData.getInstance().base64PassportFrontSide;
        return "";
    }

    // --------------------------------------------------------------------------------------- //
    // --------------------------------------- Common code ------------------------------------
    // --------------------------------------------------------------------------------------- //

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from face capture ends this screen, returning RESULT_OK with the
        // original intent. Cancelling face capture leaves the user on this screen.
        if (FACE_CAPTURE_REQUEST == requestCode) {
            if (RESULT_OK == resultCode) {
                setResult(RESULT_OK, getIntent());
                finish();
            }
        }
    }

    // --------------------------------------------------------------------------------------- //
    // -------------------------------- CallWSAsyncTask -----------------------------------
    // --------------------------------------------------------------------------------------- //

    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
        /**
         * Each task owns one request object. doInBackground fills and sends it, and onPostExecute
         * reads the parsed reply from the same instance.
         */
        private RequestGatewayWS req = new RequestGatewayWS(OcrPaperActivity.this);

        /**
         * The constructor runs on the thread that creates the task, which is the UI thread inside
         * the preview callback, so the dialog is shown before the background work starts.
         */
        public CallWSAsyncTask() {
            showDialogProcessingPaper();
        }

        // Result is the call type (1 = ID card, 2 = passport) times the WS result, 0 on no network or error
        @Override
        protected Integer doInBackground(String... args) {
            // Stays 0 when there is no network or when an exception escapes before sendRequestWS
            // returns, and onPostExecute reports both as a network error.
            int mResult = 0;
            if (isNetworkConnected(OcrPaperActivity.this)) {
                // args[0] is "1" or "2" as passed by onClickContinue; a non-numeric argument would
                // throw before any request is built.
                int mCodeId = Integer.parseInt(args[0]);
                String logContent = "";
                switch (mCodeId) {
                    case 1: {
                        try {
                            req.addParam("isdn", msisdn);
                            req.addParam("image", getBase64ForDetect());
                            req.addParam("dealerIsdn", "900000000");

                            logContent = "isdn: " + msisdn + ",image: " + getBase64ForDetect();

                            mResult = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "idCardReaderV2", OcrPaperActivity.class.getName(),
                                    "doInBackground", logContent, OcrPaperActivity.this);

                            // Scaling by the code lets onPostExecute tell the call type from the
                            // number. A WS result of 1 gives 1 for an ID card and 1 × 2 = 2 for a
                            // passport.
                            mResult *= mCodeId;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 2: {
                        try {
                            req.addParam("isdn", msisdn);
                            req.addParam("image", getBase64ForDetect());
                            req.addParam("dealerIsdn", "900000000");

                            logContent = "isdn: " + msisdn + ",image: " + getBase64ForDetect();

                            mResult = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "passportReaderV2", OcrPaperActivity.class.getName(),
                                    "doInBackground", logContent, OcrPaperActivity.this);

                            mResult *= mCodeId;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    default:
                        // An unknown code yields its negative, for example 5 gives -5, which
                        // onPostExecute reports using req.getErrorMsg().
                        mResult = -mCodeId;
                        break;
                }
            }
            return mResult;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A positive result means the service answered. Success needs gateway error code "0"
            // and then service error code "000"; anything else shows a failure dialog.
            if (result > 0) {
                req.getResultXML();
                String errCodeGW = req.getErrorCodeGW();
                if (errCodeGW != null && errCodeGW.equalsIgnoreCase("0")) {
                    String errCodeNV = req.getErrorCode();
                    boolean isSuccess = "000".equalsIgnoreCase(errCodeNV);
                    req.getErrorDecription();

                    String tid = req.getTranId();
                    switch (result) {
                        case 1: {
                            if (isSuccess) {
                                String idNumber = req.getTagVal("idNumber");
                                // When the service succeeds but returns no idNumber, no branch
                                // runs: the preview fragment stays open and only the processing
                                // dialog is hidden.
                                if (!TextUtils.isEmpty(idNumber)) {
                                    OcrData.getInstance().idNumber = idNumber;

                                    // Resets the step indicator before leaving, so the screen
                                    // shows step one if the user comes back from face capture.
                                    setStep1();

                                    popBackStackFragment();
                                    goToFaceCapture();
                                }
                            } else {
                                // The transaction id is added to the failure text so a failed scan
                                // can be traced on the service side.
                                String errDesOcr = getResources()
                                        .getString(R.string.ocr_process_scan_idcard_fail)
                                        + "\n\nTID:" + tid;
                                showDialogFail(errDesOcr, new IClickTryAgain() {
                                    @Override
                                    public void onClickTryAgain() {
                                        popBackStackFragment();
                                    }
                                });
                            }
                            break;
                        }
                        case 2: {
                            if (isSuccess) {
                                // The passport reply carries its number in "documentNum", but it
                                // is stored in the same OcrData.idNumber field the ID-card branch
                                // uses.
                                String idNumber = req.getTagVal("documentNum");
                                if (!TextUtils.isEmpty(idNumber)) {
                                    OcrData.getInstance().idNumber = idNumber;

                                    popBackStackFragment();
                                    goToFaceCapture();
                                }
                            } else {
                                String errDesOcr = getResources()
                                        .getString(R.string.ocr_process_scan_passport_fail)
                                        + "\n\nTID:" + tid;
                                showDialogFail(errDesOcr, new IClickTryAgain() {
                                    @Override
                                    public void onClickTryAgain() {
                                        popBackStackFragment();
                                    }
                                });
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    // When the gateway itself fails, its error description is shown if there is
                    // one, otherwise a generic web-service error. Try-again pops the preview
                    // fragment.
                    String errorMsg = req.getErrorDecription();
                    if (!TextUtils.isEmpty(errorMsg)) {
                        showDialogFail(errorMsg, new IClickTryAgain() {
                            @Override
                            public void onClickTryAgain() {
                                popBackStackFragment();
                            }
                        });
                    } else {
                        showDialogFail(getString(R.string.errorCallWebervice), new IClickTryAgain() {
                            @Override
                            public void onClickTryAgain() {
                                popBackStackFragment();
                            }
                        });
                    }
                }
            } else if (result == 0) {
                // Zero means no network or an exception during the call; this dialog has no
                // try-again action.
                showDialogFail(getString(R.string.errorNetworkAccess), null);
            } else {
                showDialogFail(req.getErrorMsg(), null);
            }

            // Hide dialog processing
            hideDialogProcessing();
        }
    }

    /**
     * Callback for the failure dialog's try-again button. Every non-null listener in this class
     * only pops the preview fragment.
     */
    interface IClickTryAgain {
        void onClickTryAgain();
    }
}
