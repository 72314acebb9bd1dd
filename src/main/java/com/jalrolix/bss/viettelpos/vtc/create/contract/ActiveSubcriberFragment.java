/*
 * Shows one request's customer details and attached document images, takes an optional deploy date
 * and time with a delay reason, and submits an activation request to a gateway web service. Every
 * web call goes through CallWSAsynTask, whose first argument picks the step: 1 activates, 3
 * generates a QR image for an order, and 2 fetches the QR payment info and shows it in a dialog.
 * In QR mode a successful step 1 leads to step 3, which leads to step 2. Otherwise step 1 ends
 * with a success alert that opens the request list. Failed QR generation with a fail count opens a
 * retry dialog, and a countdown keeps the submit button disabled until retry is allowed.
 */
package com.jalrolix.bss.viettelpos.vtc.create.contract;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband.FixBroadBandFragmentEmployee;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband.FixBroadBandFragmentManager;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.SearchFilterUpdateActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.manager.ManagerRequestResultFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.manager.searchSubRequestInput;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.create.contract.adapter.ActiveSubcriberAdapter;
import com.jalrolix.bss.viettelpos.vtc.create.contract.object.ActiveSubcriberItems;
import com.jalrolix.bss.viettelpos.vtc.create.contract.object.FileObj;
import com.jalrolix.bss.viettelpos.vtc.dateTimePicker.DateTimePicker;
import com.jalrolix.bss.viettelpos.vtc.dateTimePicker.SimpleDateTimePicker;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.dialog.PayQRCodeDialog;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.dialog.ReGenQRDialog;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.BankScanQR;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.InfoQRCode;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.utils.ConvertUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActiveSubcriberFragment extends BaseFragment implements View.OnClickListener, DateTimePicker.OnDateTimeSetListener,
        DateTimePicker.OnCancelListener {
    /**
     * Request code passed when the action bar search button launches the search filter activity.
     */
    private static final int SECOND_ACTIVITY_REQUEST_CODE = 0;
    private String account;
    /**
     * initView calls isEmpty on this value, so the constructor argument must not be null; an empty
     * value hides the bundle TV row.
     */
    private String accountBundleTv = "";
    private String name;
    private String card;
    private String phone;
    private String email;
    private String address;
    /**
     * Request id sent in the activation payload.
     */
    private String reqId;
    private RecyclerView recyclerActiveSub;
    /**
     * Source documents; initView turns each one's bitmap into an entry of list, in the same order.
     */
    private List<FileObj> mListFileObj = new ArrayList<>();
    private List<ActiveSubcriberItems> list = new ArrayList<>();
    private ActiveSubcriberAdapter mAdapter;
    /**
     * Today's date as dd/MM/yyyy, set in initView and used as both the from and to date of the
     * search opened after a successful activation.
     */
    private String fromDate;
    private Activity act;
    /**
     * When true, the action bar back button opens a broadband fragment chosen by manager role
     * instead of popping the back stack.
     */
    boolean setDefault;
    private LinearLayout linearBtnActiveSub;
    private EditText et_time_to_deploy;
    private TextView tvNotificationTimeDeploy;
    private SimpleDateFormat DesiredFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Result of the last ValidateTimeDeploy run; onClick consults it only while the deploy time
     * field is non-empty.
     */
    private boolean isTimeDeployValid = false;
    private TextView tvNotificationReasonDelay;
    private EditText etReasonDelay;
    private LinearLayout layoutAccountBundleTv;
    private TextView tvAccountActivesub;
    private TextView tvAccountBundleTvActivesub;
    private TextView tvNameActivesub;
    private TextView tvCardActivesub;
    private TextView tvPhoneActivesub;
    private TextView tvEmailActivesub;
    private TextView tvAddressActivesub;

    //Qr code
    boolean isGenQr;
    /**
     * Drives the disabled state of the submit button while retries are exhausted; cancelled in
     * onDestroyView.
     */
    private CountDownTimer countDownTimerReTry;
    private PayQRCodeDialog payQRCodeDialog;
    private ReGenQRDialog reGenQRDialog;
    /**
     * Last QR payment info; once it reports a QR code, the submit button reopens the payment
     * dialog instead of submitting again.
     */
    private InfoQRCode infoQRCode;
    private TextView tvTitleRequest;
    /**
     * Order id of the current QR generation, written by step 3 in the background and read on the
     * UI thread for step 2 and the retry dialog; step 2 resets it to empty.
     */
    private String orderIdGen;

    @Override
    protected int getLayout() {
        return R.layout.fragment_active_subcriber;
    }

    @Override
    protected void init() {
    }


    /**
     * Takes every display value directly, and isGenQr selects the QR flow. Nothing touches views
     * until initView runs, and the list argument is stored as the same reference.
     */
    public ActiveSubcriberFragment(String account, String accountBundleTv, String name, String card, String phone, String email,
                                   String address, List<FileObj> mListFileObj, String reqId, boolean isGenQr) {
        this.account = account;
        this.accountBundleTv = accountBundleTv;
        this.name = name;
        this.card = card;
        this.phone = phone;
        this.email = email;
        this.address = address;
        this.reqId = reqId;
        this.mListFileObj = mListFileObj;
        this.isGenQr = isGenQr;
    }

    @Override
    protected void initView(View v) {
        // act is cached for the task, the dialogs and the validation callbacks, so every click and
        // callback depends on initView having run first.
        act = getActivity();
        tvAccountActivesub = v.findViewById(R.id.tvAccountActivesub);
        tvAccountBundleTvActivesub = v.findViewById(R.id.tvAccountBundleTvActivesub);
        layoutAccountBundleTv = v.findViewById(R.id.layout_active_sub_acc_bundle_tv);
        tvNameActivesub = v.findViewById(R.id.tvNameActivesub);
        tvCardActivesub = v.findViewById(R.id.tvCardActivesub);
        tvPhoneActivesub = v.findViewById(R.id.tvPhoneActivesub);
        tvEmailActivesub = v.findViewById(R.id.tvEmailActivesub);
        tvAddressActivesub = v.findViewById(R.id.tvAddressActivesub);
        recyclerActiveSub = v.findViewById(R.id.recyclerActiveSub);
        linearBtnActiveSub = v.findViewById(R.id.linearBtnActiveSub);
        linearBtnActiveSub.setOnClickListener(this);

        tvTitleRequest = v.findViewById(R.id.tvTitleRequest);
        tvTitleRequest.setText(act.getString(isGenQr ? R.string.qrcode_get_qr_code :
                R.string.butt_managerRequestActiveSubscriber));

        if (accountBundleTv.isEmpty()) {
            layoutAccountBundleTv.setVisibility(View.GONE);
        } else {
            layoutAccountBundleTv.setVisibility(View.VISIBLE);
            tvAccountBundleTvActivesub.setText(accountBundleTv);
        }
        tvAccountActivesub.setText(account);
        tvNameActivesub.setText(name);
        tvCardActivesub.setText(card);
        tvPhoneActivesub.setText(phone);
        tvEmailActivesub.setText(email);
        tvAddressActivesub.setText(address);

        // Computed once when the view is built, so a screen left open past midnight still searches
        // the day it was opened.
        Date c = Calendar.getInstance().getTime();
        fromDate = DesiredFormat.format(c.getTime());

        for (int i = 0; i < mListFileObj.size(); i++) {
            list.add(new ActiveSubcriberItems(mListFileObj.get(i).getBmp()));
        }
        // Lays the document images out as a horizontal strip.
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(getActivity());
        horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);


        recyclerActiveSub.setLayoutManager(horizontalLayoutManagaer);
        mAdapter = new ActiveSubcriberAdapter(getActivity());
        recyclerActiveSub.setAdapter(mAdapter);
        mAdapter.setData(list);


        et_time_to_deploy = v.findViewById(R.id.et_time_to_deploy);
        et_time_to_deploy.setOnClickListener(this);

        tvNotificationTimeDeploy = v.findViewById(R.id.tvNotificationTimeDeploy);
        tvNotificationReasonDelay = v.findViewById(R.id.tvNotificationReasonDelay);

        etReasonDelay = v.findViewById(R.id.etReasonDelay);
        // Only hides the missing reason message once non-blank text is typed; showing it is left
        // to onClick.
        etReasonDelay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().trim().equals("")) {
                    tvNotificationReasonDelay.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The custom action bar and its button handlers are reapplied every time the fragment
        // resumes.
        changeActionBar();
    }

    @Override
    public void onDestroyView() {
        // Dialogs are dismissed and the countdown cancelled before the view goes away, so no timer
        // tick or dialog keeps acting on this screen.
        if(payQRCodeDialog != null){
            payQRCodeDialog.dismiss();
        }
        if(reGenQRDialog != null){
            reGenQRDialog.dismiss();
        }
        clearCountDownTimerRetry();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_time_to_deploy:
                showDatePickerDialog();
                break;
            case R.id.linearBtnActiveSub:
                // A loaded QR code short-circuits the click: the payment dialog is shown again and
                // no new activation is sent.
                if(infoQRCode != null && infoQRCode.isHaveQRCode()){
                    showDialogQR(infoQRCode);
                    return;
                }
                //check dieu kien ngay gio kich hoat
                if (!et_time_to_deploy.getText().toString().equals("")) {
                    // A deploy time is optional; when one is entered it must have passed
                    // validation and needs a non-blank reason, otherwise the click stops here.
                    if (!isTimeDeployValid) {
                        return;
                    } else if (etReasonDelay.getText().toString().trim().equals("")) {
                        tvNotificationReasonDelay.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // The payload combines staff and shop values from MainActivity statics with reqId,
                // the deploy time text and the reason; both strings are empty when no time was
                // picked.
                wsRequest input = new wsRequest();
                input.setStaffId(MainActivity.staffId);
                input.setShopId(MainActivity.shopId);
                input.setReqId(reqId);
                input.setDateDeploy(et_time_to_deploy.getText().toString().trim());
                input.setReasonDelay(etReasonDelay.getText().toString().trim());
                input.setAgentCode(MainActivity.agentCode);
                input.setConnectionStaffCode(MainActivity.connectionStaffCode);
                input.setConnectionStaffId(MainActivity.connectionStaffId);
                input.setShopCode(MainActivity.shopCode);
                // Step "1" is parsed as an integer in doInBackground and selects the activation
                // call.
                new CallWSAsynTask().execute("1", RequestGatewayWS.parseObjectToXML(input));
                break;

        }


    }

    public void showDatePickerDialog() {
        // Seeded with the current time; this fragment receives both the set and cancel callbacks.
        SimpleDateTimePicker simpleDateTimePicker = SimpleDateTimePicker.make(
                "Set Date Time Title",
                new Date(),
                this,
                this,
                getFragmentManager()
        );

        simpleDateTimePicker.show();
    }

    @Override
    public void DateTimeSet(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The pattern must stay identical to the one ValidateTimeDeploy parses, otherwise every
        // parse fails and the time is always rejected.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        String formattedDate = sdf.format(c.getTime());

        et_time_to_deploy.setText(formattedDate);
        // Stores the verdict; ValidateTimeDeploy itself shows or hides the error text.
        isTimeDeployValid = ValidateTimeDeploy();
    }

    @Override
    public void OnCancel() {
        // Clearing the text makes submission treat the deploy time as absent, so the stale
        // isTimeDeployValid value is no longer consulted.
        et_time_to_deploy.setText("");
        tvNotificationTimeDeploy.setVisibility(View.GONE);
    }

    /**
     * ham goi ham get thong tin qr
     */
    private void callAPIGetInfoQRCodeOrder(String orderId, String qr) {
        // The base64 image from step 3 rides along in the task and overrides the QR code in the
        // info returned by step 2.
        new CallWSAsynTask(qr).execute("2", orderId);
    }

    /**
     * ham goi ham gen ma qr
     */
    private void callAPIGenerateQREmoney(String orderId) {
        new CallWSAsynTask().execute("3", orderId);
    }

    /**
     * Show dialog thanh toan qr code
     */
    private void showDialogQR(InfoQRCode infoQRCode) {
        // The previous dialog is dismissed first, so only one payment dialog is ever on screen.
        if(payQRCodeDialog != null){
            payQRCodeDialog.dismiss();
        }
        if(infoQRCode == null || act == null) {
            return;
        }
        payQRCodeDialog = new PayQRCodeDialog(act, infoQRCode);
        payQRCodeDialog.setCanceledOnTouchOutside(false);
        payQRCodeDialog.setCancelable(true);
        // After closing, the title switches to the view QR text; infoQRCode stays set, so the next
        // click reopens this dialog.
        payQRCodeDialog.setOnDismissListener(dialog ->
                tvTitleRequest.setText(act.getString(R.string.qrcode_view_qr_code)));
        // The dialog is created even when the fragment is detached or the activity is finishing,
        // but it is shown only while both are alive.
        if(isAdded() && act != null && !act.isDestroyed() && !act.isFinishing()) {
            payQRCodeDialog.show();
        }
    }

    /**
     * Show dialog gen qr
     */
    private void showDialogRegenQR(int countFail, String orderIdGen, long minuteCanRetry) {
        Log.d("QR_RETRY", "countFail: " + countFail + " | orderIdGen: " + orderIdGen);
        if (reGenQRDialog != null) {
            reGenQRDialog.dismiss();
        }
        if(act == null) {
            return;
        }
        // The same minuteCanRetry value is treated as a millisecond duration when the countdown
        // starts below; the message shows ConvertUtil's minute figure.
        int minutesCountDown = ConvertUtil.convertToMinutes(minuteCanRetry);
        Log.d("QR_RETRY", "minuteCanRetryInt: " + minutesCountDown);
        String minuteCanRetryString = String.valueOf(minutesCountDown);

        boolean isTry = false; //Co chay countdowntimer hay k
        String strDesc; //Noi dung dialog
        // countFail 0 or 1 gives a message with 2 tries left, 2 gives 1 try left, and 3 or more
        // disables try again and starts the countdown. For example, countFail 2 keeps try again
        // enabled and starts no timer.
        boolean isEnableTryAgain = countFail < 3; //False - Disable thanh toan lai
        if (countFail >= 3)
            isTry = true; //Het luot, chay countdowntimer cho den khi duoc thu lai
        if (countFail <= 1)
            strDesc = String.format(act.getString(R.string.qrcode_warning_gen_qr), "2", minuteCanRetryString);
        else if (countFail == 2)
            strDesc = String.format(act.getString(R.string.qrcode_warning_gen_qr), "1", minuteCanRetryString);
        else
            strDesc = String.format(act.getString(R.string.qrcode_warning_gen_qr_disable), minuteCanRetryString);

        // Try again reissues step 3 for the same order id captured here.
        reGenQRDialog = new ReGenQRDialog(act, strDesc, isEnableTryAgain, new ReGenQRDialog.IActionListener() {
            @Override
            public void onTryAgain(Dialog dialog) {
                callAPIGenerateQREmoney(orderIdGen);
            }
        });
        reGenQRDialog.setCanceledOnTouchOutside(false);
        reGenQRDialog.setCancelable(true);
        if(isAdded() && act != null && !act.isDestroyed() && !act.isFinishing()) {
            reGenQRDialog.show();
            // The countdown starts only when the dialog was actually shown; it is given an
            // absolute expiry, so a minuteCanRetry of 600000 means ten minutes from now.
            if (isTry)
                startCountDownTimerRetry(System.currentTimeMillis() + minuteCanRetry);
        }
    }

    private void setActiveButton(boolean status){
        if(linearBtnActiveSub != null){
            linearBtnActiveSub.setEnabled(status);
            // A disabled button is drawn at half opacity.
            linearBtnActiveSub.setAlpha(status ? 1f : 0.5f);
        }
    }

    private void startCountDownTimerRetry(long expertTime){
        // expertTime is absolute; if it has already passed, the button and try again are enabled
        // at once and no timer is created.
        long time_millis = expertTime - System.currentTimeMillis();
        if(time_millis <= 0){
            setActiveButton(true);
            clearCountDownTimerRetry();
            setEnableTryAgainDialog(true);
            return;
        }
        // Any running timer is cancelled so only one timer controls the button.
        if (countDownTimerReTry != null)
            countDownTimerReTry.cancel();
        // Ticks every second and disables the button again on each tick, so the button stays off
        // until onFinish enables it and the dialog's try again.
        countDownTimerReTry = new CountDownTimer(time_millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("QR_RETRY", "onTick: " + (int) (millisUntilFinished / 1000));
                setActiveButton(false);
            }

            @Override
            public void onFinish() {
                Log.d("QR_RETRY", "onFinish()");
                setActiveButton(true);
                setEnableTryAgainDialog(true);
            }
        }.start();
    }
    private void setEnableTryAgainDialog(boolean status){
        if(reGenQRDialog != null)
            reGenQRDialog.setEnableTryAgain(status);
    }

    private void clearCountDownTimerRetry(){
        // Cancels without clearing the field; startCountDownTimerRetry replaces it anyway.
        if (countDownTimerReTry != null)
            countDownTimerReTry.cancel();
    }

    /**
     * Argument 0 is the step ("1", "2" or "3") and argument 1 is the payload XML or an order id.
     * The result is the step multiplied by sendRequestWS's return, so onPostExecute sees cases 1
     * to 3 only when that return is 1. Zero means offline or an exception, and a negative value
     * means failure.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private ProgressDialog progress;
        private RequestGatewayWS req;
        private String base64QR;

        /**
         * Shows a non-cancelable progress dialog at construction, so the task must be created on
         * the UI thread after act is set.
         */
        public CallWSAsynTask() {
            req = new RequestGatewayWS(act);
            progress = new ProgressDialog(act);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();

        }

        /**
         * This variant uses BaseFragment's mActivity, allows the progress dialog to be cancelled
         * and keeps the QR image for onPostExecute.
         */
        public CallWSAsynTask(String qr){
            base64QR = qr;
            req = new RequestGatewayWS(mActivity);
            progress = new ProgressDialog(mActivity);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... strings) {
            if (CommonActivity.isNetworkConnected(act)) {
                Integer wsStep = Integer.parseInt(strings[0]);
                try {
                    switch (wsStep) {
                        case 1:
                            //active
                            req.addObject("<flowGenQrCodePayment>"
                                    + MainActivity.getRoleDebitFlowCompRequest()
                                    + "</flowGenQrCodePayment>");
                            req.addObject(strings[1].toString());
                            return wsStep
                                    * req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "activeSubscriber",
                                    "CreateContractFragment",
                                    "doInBackground",
                                    strings[1].toString(),
                                    act);

                        case 2:

                            req.addParam("orderId", strings[1].toString());
                            req.addParam("account", MainActivity.staffCode);

                            // A flat text form of the same parameters, passed as sendRequestWS's
                            // fifth argument.
                            String objectPassWS = "orderId:" + strings[1].toString() + ",account:" + MainActivity.staffCode;
                            return wsStep
                                    * req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getInfoQRCodeOrder",
                                    "CreateContractFragment",
                                    "doInBackground",
                                    objectPassWS,
                                    act);

                        case 3:
                            // Stored on the fragment so onPostExecute can chain step 2, or open
                            // the retry dialog, with this order id.
                            orderIdGen = strings[1].toString();
                            req.addParam("orderId", orderIdGen);
                            String objectPassWSGenQR = "orderId:" + orderIdGen;
                            return wsStep
                                    * req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "generateQREmoney",
                                    "CreateContractFragment",
                                    "doInBackground",
                                    objectPassWSGenQR,
                                    act);

                        default:
                            // An unknown step yields a negative result, which onPostExecute
                            // reports with req.getErrorMsg.
                            return wsStep * -1;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Reached when offline or after a caught exception; both show the network error
            // message.
            return 0;
        }

        protected void onPostExecute(Integer result) {
            if (result > 0) {
                String errCodeGw = req.getErrorCodeGW();
                String errDescription = req.getErrorCode();
                // Success needs both the gateway code and the error code to equal "0".
                if (errCodeGw != null && errCodeGw.equals("0") && errDescription != null && errDescription.equals("0")) {
                    switch (result) {
                        case 1:
                            String orderId = req.getTagVal("orderId");
                            // Chaining to QR generation needs QR mode and a non-empty orderId in
                            // the response; otherwise the success alert is shown.
                            if(isGenQr && !TextUtils.isEmpty(orderId)){
                                Log.d("TAG", "orderId: " + orderId);
                                callAPIGenerateQREmoney(orderId);
                            } else {
                                // input ok
                                CommonActivity.createAlertDialog(act, getResources().getString(R.string.activeSubscriberSuccess), getResources().getString(R.string.app_name), new OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        //Quay lai man hinh tra cuu

                                        searchSubRequestInput objRequest = new searchSubRequestInput();
                                        // The follow-up search covers today only, starting at page
                                        // 0 with 20 rows for the current staff code.
                                        objRequest.setFromDate(fromDate);
                                        objRequest.setPageNo("0");
                                        objRequest.setPageSize("20");
                                        objRequest.setStaffCode(MainActivity.staffCode);
                                        objRequest.setToDate(fromDate);

                                        Bundle bunble = new Bundle();
                                        Fragment fragment = new ManagerRequestResultFragment(1);
                                        bunble.putParcelable("objSearchRequest", objRequest);
                                        fragment.setArguments(bunble);
                                        ReplaceFragment.replaceFragment(act, fragment, false);
                                    }
                                }).show();
                            }
                            break;
                        case 2:
                            // Only the first InfoQRCode is used; the bank list is attached when
                            // present, and the step 3 image replaces the returned QR code when
                            // non-empty.
                            orderIdGen = "";
                            ArrayList<InfoQRCode> listInfoQR = req.parseXMLToListObject("infoQRCode", InfoQRCode.class);
                            ArrayList<BankScanQR> listBankQR = req.parseXMLToListObject("listBank", BankScanQR.class);
                            if(listInfoQR != null && !listInfoQR.isEmpty()){
                                if(listInfoQR.get(0) != null){
                                    infoQRCode = listInfoQR.get(0);
                                    if(listBankQR != null && !listBankQR.isEmpty()){
                                        infoQRCode.setBankScanQRList(listBankQR);
                                    }
                                    if(!TextUtils.isEmpty(base64QR))
                                        infoQRCode.setQrCode(base64QR);
                                    showDialogQR(infoQRCode);
                                }
                            }
                            break;
                        case 3:
                            // This local variable hides the task field of the same name; an empty
                            // image ends the chain quietly after the progress dialog closes.
                            String base64QR = req.getTagVal("qrImage");
                            if(!TextUtils.isEmpty(base64QR)){
                                callAPIGetInfoQRCodeOrder(orderIdGen, base64QR);
                            }
                            break;
                    }

                } else {
                    boolean isFailGenQr = false;
                    // Only a failed step 3 with a countFail tag opens the retry dialog. A missing
                    // or non-numeric expiredTimeRetry throws here and falls back to the error
                    // alert; for example, countFail "3" with expiredTimeRetry "600000" gives a
                    // disabled dialog and a ten minute countdown.
                    String countFailLimitQR = req.getTagVal("countFail");
                    if(result == 3 && !TextUtils.isEmpty(countFailLimitQR)){
                        try {
                            String timeCanRetry = req.getTagVal("expiredTimeRetry");
                            int countFailInt = Integer.parseInt(countFailLimitQR);
                            long timeCanRetryInt = Long.parseLong(timeCanRetry);
                            showDialogRegenQR(countFailInt, orderIdGen, timeCanRetryInt);
                        } catch (Exception e){
                            e.printStackTrace();
                            isFailGenQr = true;
                        }
                    } else {
                        isFailGenQr = true;
                    }
                    // Loi webservice
                    if(isFailGenQr){
                        String mgs = req.getErrorDecription();
                        // An empty description gives a generic message with the gateway code;
                        // otherwise the description is shown, with error code "3" using the alert
                        // variant that takes a click listener.
                        if (mgs == null || mgs.isEmpty()) {

                            CommonActivity.createAlertDialog(act,
                                    "[" + req.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice),
                                    getResources().getString(R.string.app_name)).show();
                        } else {
                            if("3".equals(errDescription)){
                                CommonActivity.createAlertDialog(act,
                                        "[" + req.getErrorCodeGW() + "] " + mgs,
                                        getResources().getString(R.string.app_name),
                                        new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {

                                            }
                                        }).show();
                            } else {
                                CommonActivity.createAlertDialog(act,
                                        "[" + req.getErrorCodeGW() + "] " + mgs,
                                        getResources().getString(R.string.app_name)).show();
                            }
                        }
                    }

                }
            } else {
                if (result == 0) {
                    CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNetworkAccess),
                            getResources().getString(R.string.app_name)).show();
                } else {
                    CommonActivity.createAlertDialog(act, req.getErrorMsg(),
                            getResources().getString(R.string.app_name)).show();
                }

            }
            // Runs on every path; when a step chains, the next task has already shown its own
            // progress dialog, so one dialog replaces the other.
            progress.dismiss();
        }
    }

    /**
     * Installs the shared custom action bar with the address text and search button hidden, and
     * wires the back, home and search buttons.
     */
    private void changeActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        TextView txtAddressActionbar = (TextView) actionBar.getCustomView().findViewById(
                R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(android.view.View.GONE);
        Button btnSearch = (Button) actionBar.getCustomView().findViewById(
                R.id.btnSearch);
        btnSearch.setVisibility(android.view.View.GONE);
        TextView txtNameActionbar = (TextView) actionBar.getCustomView().findViewById(
                R.id.txtNameActionbar);
        txtNameActionbar.setText(getResources().getString(R.string.active_subscriber));

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        relaBackHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // setDefault picks the broadband screen by manager role; otherwise the back button
                // behaves like the system back.
                if (setDefault) {
                    BaseFragment fragmentInfoBroadband;
                    if (MainActivity.isManagerAccount) {
                        fragmentInfoBroadband = new FixBroadBandFragmentManager();
                    } else {
                        fragmentInfoBroadband = new FixBroadBandFragmentEmployee();
                    }
                    ReplaceFragment.replaceFragmentFromMain(getActivity(), fragmentInfoBroadband, true);
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
        Button btnHome = (Button) actionBar.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Replaces the content with the home screen.
                ReplaceFragment.replaceFragmentToHome(getActivity(), false);
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchFilterUpdateActivity.class);
                ActiveSubcriberFragment.this.startActivityForResult(intent, SECOND_ACTIVITY_REQUEST_CODE);
            }
        });
    }

    /**
     * Ngay kich hoat khong duoc nho gio hien tai,
     * nho ngay hien tai hoac qua 7 ngay
     */
    private boolean ValidateTimeDeploy() {
        Date currentDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date input = null;
        try {
            input = sdf.parse(et_time_to_deploy.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        // Whole minutes are compared, so a pick of 10:05:00 made at 10:05:40 still counts as not
        // in the past.
        if (input.getTime() / (1000 * 60) < currentDate.getTime() / (1000 * 60)) { //So sanh theo phut
            tvNotificationTimeDeploy.setText(getResources().getString(R.string.deploy_date_must_over_current_date));
            tvNotificationTimeDeploy.setVisibility(View.VISIBLE);
            return false;
        }
        // 7 days is 604800000 ms, which fits in an int, so this limit is compared at millisecond
        // precision.
        if (input.getTime() > currentDate.getTime() + (7 * 24 * 60 * 60 * 1000)) {
            tvNotificationTimeDeploy.setText(getResources().getString(R.string.deploy_date_not_over_7days_current_date));
            tvNotificationTimeDeploy.setVisibility(View.VISIBLE);
            return false;
        }
        if (input.getHours() < 8) {
            tvNotificationTimeDeploy.setText(getResources().getString(R.string.KHM_PLEASE_INPUT_D_REASON_ERROR_8));
            tvNotificationTimeDeploy.setVisibility(View.VISIBLE);
            return false;
        }
        // Only hours and minutes are checked, so 17:30:59 passes and 17:31:00 fails.
        if (input.getHours() > 17 || (input.getHours() == 17 && input.getMinutes() > 30)) {
            tvNotificationTimeDeploy.setText(getResources().getString(R.string.KHM_PLEASE_INPUT_D_REASON_ERROR_17));
            tvNotificationTimeDeploy.setVisibility(View.VISIBLE);
            return false;
        }
        tvNotificationTimeDeploy.setVisibility(View.GONE);
        return true;
    }
}
