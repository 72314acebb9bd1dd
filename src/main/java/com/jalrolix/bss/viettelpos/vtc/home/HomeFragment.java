/*
 * Builds the app's home screen: a grid of menu tiles, a rotating banner, and a custom action bar
 * with a notification badge and a notification button. Every tile and dialog label click goes
 * through onClickMenu, which starts an activity, swaps in a fragment through ReplaceFragment, or
 * hides a favourite row and saves that choice; some tiles first check permission codes in
 * MainActivity.lstMenuVSA. CallWSAsynTask calls the gateway web service and, by case number, fills
 * static lookup data on MainActivity or the counters of the task summary dialog, and case 5 chains
 * further calls. State is shared with MainActivity through its static fields, such as the unread
 * notification count, the permission list, the manager flag and the lookup lists.
 */
package com.jalrolix.bss.viettelpos.vtc.home;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.setting.activity.SettingFragment;
import com.google.common.base.Strings;
import com.jalrolix.bss.pos.utils.LanguageUtils;
import com.jalrolix.bss.pos.utils.SharePreferenceUtils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ReadBarcodeActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FavoriteFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband.FixBroadBandFragmentEmployee;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband.FixBroadBandFragmentManager;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.MenuSalary;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.MobileFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.NotificationActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.PaymentFragmentMenu;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.SearchTaskUpdateFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.TaskManagementFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.manager.ManagerRequestResultFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.manager.RequestStatus;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.manager.searchSubRequestInput;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SearchTaskForUpdateInput;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Service;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskUpdate;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.potentialCustomer.PotentialCustomerFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.activity.OrderManagementActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.administration.AdministrationFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.scancontract.ScanContractFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.supportChannel.ListPostFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.target.TargetFragment;
import com.jalrolix.bss.viettelpos.vtc.sale.menu.fragment.ChannelManagementFragment;
import com.jalrolix.bss.viettelpos.vtc.sale.menu.fragment.CustomerManagementFragment;
import com.jalrolix.bss.viettelpos.vtc.sale.menu.fragment.SaleManagementFragment;
import com.jalrolix.bss.viettelpos.vtc.sale.menu.fragment.SubcriberManagementFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.utils.AESDecryptUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * Serves as the click listener for the tiles and the dialog labels, so a new clickable view needs
 * only setOnClickListener(this) and a case in onClickMenu.
 */
public class HomeFragment extends Fragment implements OnClickListener {
    private Activity act;
    /**
     * The cb flags mirror the booleans kept in the favourites preferences; onClickMenu sets one to
     * false and saves it when the matching remove button is pressed.
     */
    private boolean cbTaskMag;
    private Button connectSub;
    private Button chanMag;
    private Button taskMag;
    private boolean cbChanMag;
    private boolean cbRegMag;
    private boolean cbConnectSub;
    private boolean cbSaleMag;
    private Button regMag;
    private Button saleMag;
    private LinearLayout llTaskMag;
    private LinearLayout llChanMag;
    private LinearLayout llRegMag;
    private LinearLayout llSaleMag;
    private LinearLayout llConnectSub;
    private ImageView imvIconBack;
    private TextView txtNameActionBar;
    private TextView txtAddressActionBar;
    /**
     * vDotNotif is the unread count badge found in the custom action bar by addActionBar;
     * announceReq receives the pending request sentence built by showInfomation.
     */
    private TextView vDotNotif, announceReq;
    private View view;
    private LinearLayout relaBackHome, viewSumTask;
    /**
     * Holds the task list from the last case 4 or case 5 response; each parse replaces the whole
     * list rather than adding to it.
     */
    private ArrayList<TaskUpdate> lstTaskInfor;
    private TextView showTotakTask;
    /**
     * Task summary dialog; it stays null until showSearchAdvanceDialog runs, which is why
     * onClickMenu and onActivityResult test it for null before dismissing.
     */
    private Dialog dialShowTask;
    /**
     * Search window as dd/MM/yyyy strings, set together by prepareDate; both stay null until it
     * has run.
     */
    private String fromDate;
    private String toDate;
    private TextView newTaskTodo;
    private TextView newTaskExprice;
    private TextView newTaskClose;
    private TextView complaintTodo;
    private TextView complaintExprice;
    private TextView complaintClose;
    private LinearLayout viewNewDeploy;
    private LinearLayout viewComplaint;
    private LinearLayout llClickTaskMag;
    private LinearLayout llClickChanMag;
    private LinearLayout llClickRegMag;
    private LinearLayout llClickSaleMag;
    private LinearLayout llClickConnectSub;
    private LinearLayout llOrderManagement;
    private Button btnRequestUpdate;
    private ImageView imgNotif;
    /**
     * Name of the private preferences file that stores the favourite flags.
     */
    private String MY_FAVORITE = "MBCCS_SETTING_FAVORITE";

    LinearLayout llMobile;
    LinearLayout llFBB;
    LinearLayout llSalary;
    LinearLayout llPayment;
    LinearLayout llFavourite;

    LinearLayout llTarget;
    LinearLayout llSupportChannel;

    LinearLayout llAdmin;
    LinearLayout llCustomerPotential;

    LinearLayout llContractScan;
    /**
     * Request code for the barcode scanner; onActivityResult tells it apart from 100, the code
     * used when the notification screen is opened.
     */
    private static final int REQUEST_BARCODE = 200;

    /**
     * Main-thread handler driving the banner slider; onDestroyView clears its callbacks so the
     * self-reposting runnable stops with the view.
     */
    Handler handler;
    ImageView imageBanner;

    // Banner images shown by the slider
    int[] imageArray = {R.drawable.banner, R.drawable.banner2,
            R.drawable.banner3};


    /**
     * Sets up in a fixed order: inflate the layout, keep the activity in act for later callbacks
     * and the async task, apply the saved language, bind the tiles, build the action bar, then
     * register for "DataNoti" broadcasts. onDestroy removes the receiver with the same act, so the
     * two calls pair up for the fragment's lifetime.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup contanier,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_fragment_layout2, contanier,
                false);
        this.act = getActivity();
        this.getSharedPreferences();
        initView(view);
        addActionBar();

        // Đăng ký nhận broadcast receiver
        LocalBroadcastManager.getInstance(act).registerReceiver(
                mMessageReceiver, new IntentFilter("DataNoti"));

        return view;
    }

    /**
     * Unregisters with act, the same context the receiver was registered with in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hủy đăng ký nhận broadcast receiver khi Activity destroy
        LocalBroadcastManager.getInstance(act).unregisterReceiver(
                mMessageReceiver);
    }

    /**
     * Passing null removes every pending callback and message, which stops the banner runnable
     * that would otherwise keep reposting itself and setting images on imageBanner after the view
     * is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Refreshes the badge from MainActivity.new_notifi each time the screen returns, covering
     * counts changed while another screen was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        setvDotNotif();
    }

    // đăng ký receiver nhận dữ liệu từ tab thông báo
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the "newNoti" extra sets the shared count to 0, which hides the
            // badge.
            MainActivity.new_notifi = intent.getIntExtra("newNoti", 0);
            setvDotNotif();
        }
    };

    private void initView(View view) {
        String task_r = ">SP_BRCD.TASK_MANAGEMENT<";
        MainActivity.lstMenuVSA.contains(task_r);

        // banner
        imageBanner = view.findViewById(R.id.image_banner);
        handler = new Handler();
        // Each run shows the current image, advances the index, wraps it to 0 past the end, then
        // reposts itself 2000 ms later; with three images the order is 0, 1, 2, 0 and so on, one
        // every two seconds. The index is a field of the runnable, so it persists between runs.
        Runnable imageSlider = new Runnable() {
            int imageIndex = 0;
            @Override
            public void run() {
                imageBanner.setImageResource(imageArray[imageIndex]);
                /* Add a counter for each loop */
                imageIndex++;
                /* If the counter has been added to the length of the array, then start it from the beginning */
                if (imageIndex > imageArray.length - 1) {
                    imageIndex = 0;
                }
                handler.postDelayed(this, 2000);
            }
        };
        // The first change happens after an initial two-second delay; until then imageBanner keeps
        // the image from the layout.
        handler.postDelayed(imageSlider, 2000);

        llMobile = view.findViewById(R.id.ll_mobile);
        llFBB = view.findViewById(R.id.ll_fbb);
        llSalary = view.findViewById(R.id.ll_salary);
        llPayment = view.findViewById(R.id.ll_payment);
        llFavourite = view.findViewById(R.id.ll_favorite);

        llAdmin = view.findViewById(R.id.ll_admin);
        llTarget = view.findViewById(R.id.ll_target);
        llSupportChannel = view.findViewById(R.id.ll_support_channel);

        llCustomerPotential = view.findViewById(R.id.ll_customer_potential);

        llContractScan = view.findViewById(R.id.ll_contract_scan);
        llOrderManagement = view.findViewById(R.id.llOrderManagement);

        Pattern.compile("[0-9]");
        // The target tile is hidden for user names that SettingFragment.isNumeric accepts and
        // shown for any other name.
        if (SettingFragment.isNumeric(MainActivity.userName)) {
            llTarget.setVisibility(View.GONE);
        } else {
            llTarget.setVisibility(View.VISIBLE);
        }

        // Each tile routes to onClick and then onClickMenu, where the view id chooses the action.
        llMobile.setOnClickListener(this);
        llFBB.setOnClickListener(this);
        llSalary.setOnClickListener(this);
        llPayment.setOnClickListener(this);
        llFavourite.setOnClickListener(this);

        llAdmin.setOnClickListener(this);
        llTarget.setOnClickListener(this);
        llSupportChannel.setOnClickListener(this);

        llCustomerPotential.setOnClickListener(this);

        llContractScan.setOnClickListener(this);
        llOrderManagement.setOnClickListener(this);
        llClickRegMag = view.findViewById(R.id.ll_click_home_reg_sub);
        llClickSaleMag = view.findViewById(R.id.ll_click_home_sale_mag);
        llClickConnectSub = view.findViewById(R.id.ll_click_home_connect_sub);
        llClickRegMag.setOnClickListener(this);
        llClickSaleMag.setOnClickListener(this);
        llClickConnectSub.setOnClickListener(this);

        // Contract scanning shows only when the permission list holds this exact code, written
        // without the > and < wrapping used by the other permission codes.
        if (MainActivity.lstMenuVSA.contains("LG_SCANNER_CONTRACT_QR_CODE")) {
            llContractScan.setVisibility(View.VISIBLE);
        } else {
            llContractScan.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a fresh dialog on each call and stores it in dialShowTask. prepareSearchAdvance has
     * to run after setContentView so its findViewById calls can find the labels; the dialog is
     * shown while the case 4 request is still running, and onPostExecute fills the labels later.
     */
    private void showSearchAdvanceDialog() {
        dialShowTask = new Dialog(act);
        dialShowTask.setTitle(R.string.task_management);
        dialShowTask.setContentView(R.layout.show_total_task_layout);

        Button btnCancel = (Button) dialShowTask
                .findViewById(R.id.show_task_btt_close);

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialShowTask.dismiss();
            }
        });
        prepareSearchAdvance();
        dialShowTask.show();
    }

    /**
     * Binds the six counter labels and the two group layouts before case 4 starts, because
     * onPostExecute writes into these fields. The search covers the fromDate to toDate window for
     * the current shop, with service and progress both set to "4", and the XML from
     * parseObjectToXML goes in as the second execute argument.
     */
    private void prepareSearchAdvance() {
        newTaskTodo = (TextView) dialShowTask
                .findViewById(R.id.home_tv_task_new_deploy_todo);
        newTaskExprice = (TextView) dialShowTask
                .findViewById(R.id.home_tv_task_new_deploy_exprice);
        newTaskClose = (TextView) dialShowTask
                .findViewById(R.id.home_tv_task_new_deploy_close);

        complaintTodo = (TextView) dialShowTask
                .findViewById(R.id.home_tv_task_complain_todo);
        complaintExprice = (TextView) dialShowTask
                .findViewById(R.id.home_tv_task_complain_exprice);
        complaintClose = (TextView) dialShowTask
                .findViewById(R.id.home_tv_task_complain_close);

        viewComplaint = (LinearLayout) dialShowTask
                .findViewById(R.id.ll_home_tv_view_resolve_complaint);
        viewNewDeploy = (LinearLayout) dialShowTask
                .findViewById(R.id.ll_home_tv_view_new_deployment);

        SearchTaskForUpdateInput mSearchTaskObj = new SearchTaskForUpdateInput();
        mSearchTaskObj.setStaDate(fromDate);
        mSearchTaskObj.setEndDate(toDate);
        mSearchTaskObj.setService("4");
        mSearchTaskObj.setProgress("4");
        mSearchTaskObj.setShopId(MainActivity.shopId);
        String inputObj = RequestGatewayWS.parseObjectToXML(mSearchTaskObj);
        new CallWSAsynTask().execute("4", inputObj);

        // Each label routes to onClickMenu, which opens SearchTaskUpdateFragment filtered by that
        // label's progress and source type.
        newTaskTodo.setOnClickListener(this);
        newTaskExprice.setOnClickListener(this);
        newTaskClose.setOnClickListener(this);

        complaintTodo.setOnClickListener(this);
        complaintExprice.setOnClickListener(this);
        complaintClose.setOnClickListener(this);
    }

    /**
     * Joins the notifycationTask text, a space, the count, a space and the unprogressRequests
     * text; a count of "7" gives the first text, then " 7 ", then the second text.
     */
    private void showInfomation(String numberOfReq) {
        announceReq.setVisibility(View.VISIBLE);
        announceReq.setText(act.getResources().getString(
                R.string.notifycationTask)
                + " "
                + numberOfReq
                + " "
                + act.getResources().getString(R.string.unprogressRequests));
    }

    /**
     * Replaces the activity's action bar with the custom layout: back icon and address line
     * hidden, title set to menuHome, and the request button turned into a notification button.
     * vDotNotif is looked up here, so setvDotNotif depends on this method having run; onCreateView
     * calls it before onResume can fire.
     */
    @SuppressLint("InflateParams")
    private void addActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        relaBackHome = (LinearLayout) actionBar.getCustomView().findViewById(
                R.id.relaBackHome);
        imvIconBack = (ImageView) actionBar.getCustomView().findViewById(
                R.id.imvIconBack);
        imvIconBack.setVisibility(View.GONE);
        txtAddressActionBar = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        txtAddressActionBar.setVisibility(View.GONE);
        txtNameActionBar = (TextView) actionBar.getCustomView().findViewById(
                R.id.txtNameActionbar);
        txtNameActionBar.setText(getResources().getString(R.string.menuHome));

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        vDotNotif = (TextView) actionBar.getCustomView().findViewById(
                R.id.vDotNotif);
        // Tapping the back area hands over to the activity's own back handling.
        relaBackHome.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        btnRequestUpdate = (Button) actionBar.getCustomView().findViewById(
                R.id.btnRequestUpdate);
        btnRequestUpdate.setVisibility(View.VISIBLE);
        btnRequestUpdate.setBackgroundResource(R.drawable.ic_notification);
        btnRequestUpdate.setText(R.string.title_notification);
        btnRequestUpdate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, NotificationActivity.class);
                // Started through the activity rather than the fragment, so the result is
                // delivered to the activity's onActivityResult; 100 is also the code this
                // fragment's onActivityResult checks for.
                HomeFragment.this.getActivity().startActivityForResult(intent,
                        100);
            }
        });
    }

    /**
     * Sets a 30-day window ending today: toDate is formatted first, then the same Calendar is
     * moved back 30 days for fromDate. Calendar.add rolls over month and year boundaries, so
     * fromDate is always a real calendar day.
     */
    @SuppressLint("SimpleDateFormat")
    private void prepareDate() {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendar = Calendar.getInstance();
        toDate = df.format(calendar.getTime());
        calendar.add(Calendar.DATE, -30);
        fromDate = df.format(calendar.getTime());
    }

    /**
     * Shows the count only from 1 to 99: a count of 5 displays "5", while 0, negatives and 100 or
     * more hide the badge.
     */
    public void setvDotNotif() { // View notifi

        if (MainActivity.new_notifi > 0 && MainActivity.new_notifi < 100) {
            vDotNotif.setVisibility(View.VISIBLE);
            vDotNotif.setText("" + MainActivity.new_notifi);

        } else {
            vDotNotif.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        onClickMenu(view, 0);
    }

    /**
     * Every click ends in one of three outcomes: an activity started directly (salary, contract
     * scan, order management), a fragment chosen here and installed after the switch, or a
     * favourite row hidden and saved. Denied cases return early so nothing after the switch runs,
     * and an id without a case leaves fragment null and does nothing.
     */
    public void onClickMenu(View view, Integer menu) {
        Bundle bundle = new Bundle();
        Fragment fragment = null;

        switch (view.getId()) {

            case R.id.ll_salary:
                Intent intent = new Intent(this.getActivity(), MenuSalary.class);
                startActivity(intent);
                break;
            case R.id.ll_fbb:
                // Managers and employees get different fixed-broadband screens, chosen from the
                // static MainActivity.isManagerAccount flag; onActivityResult makes the same
                // choice for request code 100.
                if (MainActivity.isManagerAccount) {
                    fragment = new FixBroadBandFragmentManager();
                } else {
                    fragment = new FixBroadBandFragmentEmployee();
                }
                break;
            case R.id.ll_mobile:
                // Needs either of the two sale permission codes; without them an alert is shown
                // and the method returns. The break sits inside the if because the else branch
                // returns, so neither branch falls into the next case.
                if (MainActivity.lstMenuVSA
                        .contains(">SP_BRCD.SALE_MANAGER<")
                        || MainActivity.lstMenuVSA
                        .contains(">SP_BRCD.SABAYN3_P3<")) {

                    fragment = new MobileFragment();
                    break;
                } else {
                    CommonActivity.createAlertDialog(getActivity(),
                            getResources().getString(R.string.not_permit),
                            getResources().getString(R.string.notification))
                            .show();
                    return;
                }


            case R.id.ll_payment:
                // When the payment permission is missing, the method returns without showing any
                // message, unlike the mobile and admin tiles.
                if (MainActivity.lstMenuVSA.contains(">SP_BRCD.PAYMENT<")) {
                    fragment = new PaymentFragmentMenu();
                    break;
                } else {
                    return;
                }

            case R.id.ll_favorite:
                fragment = new FavoriteFragment();
                break;
            case R.id.ll_admin:
                // Any one of the three codes grants access.
                if (MainActivity.lstMenuVSA.contains(">SP_BRCD.APPROVE_REQUEST_LOCATION<") ||
                        MainActivity.lstMenuVSA.contains(">SP_BRCD.CONFIG_CONNECT_IMT<")||
                        MainActivity.lstMenuVSA.contains("ADM_APPROVE_REJECT_REG_FTTH_ONL")) {
                    fragment = new AdministrationFragment();
                    break;
                } else {
                    CommonActivity.createAlertDialog(getActivity(),
                            getResources().getString(R.string.not_permit),
                            getResources().getString(R.string.notification))
                            .show();
                    return;
                }
            case R.id.ll_customer_potential:
                fragment = new PotentialCustomerFragment();
                break;
            case R.id.ll_target:
                fragment = new TargetFragment();

                break;
            case R.id.ll_support_channel:
                // The post list opens with an empty list and an empty string as its two arguments.
                fragment = ListPostFragment.newInstance(new ArrayList<>(),
                        "");
                break;
            case R.id.ll_contract_scan:
                Intent intent2 = new Intent(act, ReadBarcodeActivity.class);
                // Started from the fragment itself, so the scan result comes back to this
                // fragment's onActivityResult under REQUEST_BARCODE.
                startActivityForResult(intent2, REQUEST_BARCODE);
                break;
            case R.id.llOrderManagement:
                // getContext is null while the fragment is detached; the tap is then ignored.
                if (getContext() != null)
                    startActivity(new Intent(getContext(), OrderManagementActivity.class));
                break;
            case R.id.ll_click_home_task_mag:
                fragment = new TaskManagementFragment();

                break;
            case R.id.ll_click_home_reg_sub:
                fragment = new CustomerManagementFragment();
                break;
            case R.id.ll_click_home_chan_mag:
                fragment = new ChannelManagementFragment();

                break;

            case R.id.ll_click_home_sale_mag:
                fragment = new SaleManagementFragment();
                break;

            case R.id.ll_click_home_connect_sub:
                fragment = new SubcriberManagementFragment();
                break;

            case R.id.bt_favorite_home_task_mag:
                // Each remove button hides its row, clears the matching cb flag and writes false
                // under its own key: TASK_MANAGE, REGISTER_SUB, CHANNEL_MANAGE, SALE_MANAGE or
                // CONNECT_SUB.
                llTaskMag.setVisibility(View.GONE);
                cbTaskMag = false;
                putSharedPreferences("TASK_MANAGE", cbTaskMag);
                break;

            case R.id.bt_favorite_home_reg_sub:
                llRegMag.setVisibility(View.GONE);
                cbRegMag = false;
                putSharedPreferences("REGISTER_SUB", cbRegMag);
                break;
            case R.id.bt_favorite_home_chan_mag:
                llChanMag.setVisibility(View.GONE);
                cbChanMag = false;
                putSharedPreferences("CHANNEL_MANAGE", cbChanMag);
                break;
            case R.id.bt_favorite_home_sale_mag:
                llSaleMag.setVisibility(View.GONE);
                cbSaleMag = false;
                putSharedPreferences("SALE_MANAGE", cbSaleMag);
                break;
            case R.id.bt_favorite_home_connect_sub:
                llConnectSub.setVisibility(View.GONE);
                cbConnectSub = false;
                putSharedPreferences("CONNECT_SUB", cbConnectSub);
                break;
            case R.id.home_tv_task_new_deploy_todo:
                // Dialog labels pass progress "1", "2" or "3" with sourceType "0" for the new
                // deployment group or "1" for complaints; case 4 of onPostExecute uses sourceType
                // "0" to pick the new deployment group and progress "3" for the closed count.
                fragment = new SearchTaskUpdateFragment();
                bundle.putString("progress", "1");
                bundle.putString("sourceType", "0");

                break;
            case R.id.home_tv_task_new_deploy_exprice:
                fragment = new SearchTaskUpdateFragment();
                bundle.putString("progress", "2");
                bundle.putString("sourceType", "0");
                break;
            case R.id.home_tv_task_new_deploy_close:
                fragment = new SearchTaskUpdateFragment();
                bundle.putString("progress", "3");
                bundle.putString("sourceType", "0");

                break;
            case R.id.home_tv_task_complain_todo:
                fragment = new SearchTaskUpdateFragment();
                bundle.putString("progress", "1");
                bundle.putString("sourceType", "1");

                break;
            case R.id.home_tv_task_complain_exprice:
                fragment = new SearchTaskUpdateFragment();
                bundle.putString("progress", "2");
                bundle.putString("sourceType", "1");
                break;
            case R.id.home_tv_task_complain_close:
                fragment = new SearchTaskUpdateFragment();
                bundle.putString("progress", "3");
                bundle.putString("sourceType", "1");
                break;
            case R.id.home_tv_view_request:
                // Searches status "1" requests for the current staff code in the fromDate to
                // toDate window, first page of 20, with the text filters left empty; the object
                // travels to the result screen as a Parcelable in the bundle.
                searchSubRequestInput request = new searchSubRequestInput();
                request.setAccount("");
                request.setCustName("");
                request.setFromDate(fromDate);
                request.setIdNo("");
                request.setPageNo("0");
                request.setPageSize("20");
                request.setReqStatus("1");
                request.setServiceAlias("");
                request.setStaffCode((MainActivity.staffCode));
                request.setToDate(toDate);
                bundle.putParcelable("objSearchRequest", request);
                fragment = new ManagerRequestResultFragment(0);
                break;
            default:
                break;
        }
        // Only a chosen fragment gets here with a non-null value; it receives the bundle, which
        // most cases leave empty, replaces the current screen, and the task dialog is closed so it
        // does not stay over the new fragment.
        if (fragment != null) {
            fragment.setArguments(bundle);
            ReplaceFragment.replaceFragment(act, fragment, false);
            if (dialShowTask != null) {
                dialShowTask.dismiss();
            }
        }

    }

    /**
     * Request 100 opens the fixed-broadband screen whatever the result code or data. For
     * REQUEST_BARCODE a null intent is ignored; otherwise an empty scan, an empty decryption or
     * any exception while decrypting all show the same invalid QR code alert.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            Fragment fragment;
            Bundle bundle = new Bundle();
            if (MainActivity.isManagerAccount) {
                fragment = new FixBroadBandFragmentManager();
            } else {
                fragment = new FixBroadBandFragmentEmployee();
            }
            fragment.setArguments(bundle);
            ReplaceFragment.replaceFragment(act, fragment, false);
            if (dialShowTask != null) {
                dialShowTask.dismiss();
            }
        } else if (requestCode == REQUEST_BARCODE) {
            if (data != null) {
                String result = data.getStringExtra("barcode");
                if (!Strings.isNullOrEmpty(result)) {
                    try {
                        String key = "AES_KEY_16_BYTES";
                        // The fragment gets both the raw scan under "qr data" and the decrypted
                        // text under "information".
                        String decryptWord = AESDecryptUtils.decrypt(key, result);
                        if (!Strings.isNullOrEmpty(decryptWord)) {
                            Fragment fragment = new ScanContractFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("qr data", result);
                            bundle.putString("information", decryptWord);
                            fragment.setArguments(bundle);
                            ReplaceFragment.replaceFragment(act, fragment, false);
                        } else {
                            CommonActivity.createAlertDialog(act,
                                    getString(R.string.invalid_qr_code),
                                    getString(R.string.app_name)).show();
                        }
                    } catch (Exception e) {
                        CommonActivity.createAlertDialog(act,
                                getString(R.string.invalid_qr_code),
                                getString(R.string.app_name)).show();

                    }

                } else {
                    CommonActivity.createAlertDialog(act,
                            getString(R.string.invalid_qr_code),
                            getString(R.string.app_name)).show();
                }
            }
        }
    }

    /**
     * commit writes synchronously on the calling thread, so the flag is stored by the time the
     * method returns; the boolean it returns is not checked.
     */
    private void putSharedPreferences(String item_name, boolean value) {
        SharedPreferences sharedPref = act.getSharedPreferences(
                MY_FAVORITE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(item_name, value);
        editor.commit();

    }



    /**
     * One instance per call: execute takes the case number as a string, plus the XML input for
     * cases 3 to 5. The instance's own RequestGatewayWS holds the response and error codes between
     * doInBackground and onPostExecute, so each response is read through the instance that sent
     * it.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS req;
        private ProgressDialog progress;

        /**
         * Runs on the thread that creates the task, the main thread for every call here, and shows
         * a progress dialog that neither a tap outside nor back can cancel; onPostExecute
         * dismisses it after handling the result.
         */
        public CallWSAsynTask() {
            req = new RequestGatewayWS(act);
            progress = new ProgressDialog(act);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        // The result is the case type times the gateway result, so onPostExecute can tell the cases apart
        @Override
        protected Integer doInBackground(String... params) {
            // Without a network both values stay 0, which onPostExecute reports as a network
            // error.
            int caseType = 0;
            int resultCode = 0;
            if (CommonActivity.isNetworkConnected(act)) {
                // Parsed outside the try, so params[0] must be an integer string; a non-numeric
                // value throws out of doInBackground instead of reaching the catch.
                caseType = Integer.parseInt(params[0]);
                try {
                    switch (caseType) {
                        case 1:
                            // Cases 1 and 2 send no input; cases 3 to 5 add the XML from params[1]
                            // to the request and also pass it to sendRequestWS.
                            resultCode = 1 * req
                                    .sendRequestWS(
                                            "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                            "getListService",
                                            "HomeFragment",
                                            "doInBackground",
                                            "", act);
                            break;
                        case 2:
                            resultCode = 2 * req
                                    .sendRequestWS(
                                            "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                            "getSearchRequestStatus",
                                            "HomeFragment",
                                            "doInBackground",
                                            "", act);
                            break;
                        case 3:
                            req.addObject(params[1]);
                            resultCode = 3 * req
                                    .sendRequestWS(
                                            "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                            "searchSubRequest",
                                            "HomeFragment",
                                            "doInBackground",
                                            params[1], act);
                            break;
                        case 4:
                            req.addObject(params[1]);
                            resultCode = 4 * req
                                    .sendRequestWS(
                                            "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                            "getListTaskForUpdate",
                                            "HomeFragment",
                                            "doInBackground",
                                            params[1], act);
                            break;
                        case 5:
                            req.addObject(params[1]);
                            resultCode = 5 * req
                                    .sendRequestWS(
                                            "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                            "getListTaskForUpdate",
                                            "HomeFragment",
                                            "doInBackground",
                                            params[1], act);
                            break;
                        default:
                            // An unknown case number becomes its negative, so 7 gives -7 and lands
                            // in onPostExecute's error message branch.
                            resultCode = caseType * -1;
                            break;
                    }
                } catch (Exception e) {
                    // If sendRequestWS throws, resultCode was never assigned for this case and is
                    // still 0, so the failure shows as a network error.
                    e.printStackTrace();
                    return resultCode;
                }
            }
            return resultCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Positive values are the products built in doInBackground, and the switch below
            // handles only 1 to 5; when sendRequestWS returns 1 the product equals the case
            // number, so case 4 arrives as 4.
            if (result > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                // Success needs gateway code "0" and service code "0" or "-2"; case 5 reads "-2"
                // as no tasks. Otherwise, with a description only service code "3" shows a dialog,
                // whose button returns the user to login, and other described codes show nothing;
                // without a description a generic error shows the gateway code in brackets.
                if (!(errorCodeGW != null && errorCodeGW.equals("0") && ((errorCode != null && errorCode
                        .equals("0")) || (errorCode != null && errorCode
                        .equals("-2"))))) {
                    String des = req.getErrorDecription();
                    if (des != null && !des.isEmpty()) {
                        if ("3".equals(errorCode)) {
                            CommonActivity
                                    .createAlertDialog(
                                            act,
                                            "["
                                                    + req.getErrorCodeGW()
                                                    + "] "
                                                    + des,
                                            getResources().getString(
                                                    R.string.app_name),
                                            new OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    MainActivity
                                                            .backToLogin(act);
                                                }
                                            }).show();
                        }
                    } else {
                        CommonActivity
                                .createAlertDialog(
                                        act,
                                        "["
                                                + req.getErrorCodeGW()
                                                + "] "
                                                + getResources()
                                                .getString(
                                                        R.string.errorCallWebervice),
                                        getResources().getString(
                                                R.string.app_name)).show();
                    }
                } else {
                    switch (result) {
                        case 1:
                            // Adds each code-to-name pair to MainActivity.hmServiceType without
                            // clearing it, so entries from earlier loads stay; the new spinner
                            // list replaces MainActivity.lstServiceType only after the loop.
                            ArrayList<Service> lstService = req
                                    .parseXMLToListObject("service",
                                            Service.class);
                            ArrayList<SpinnerObject> lstSpnService = new ArrayList<SpinnerObject>();
                            for (int i = 0; i < lstService.size(); i++) {
                                MainActivity.hmServiceType.put(
                                        lstService.get(i).getServiceCode(), lstService
                                                .get(i).getServiceName());
                                SpinnerObject spinner = new SpinnerObject();
                                spinner.setObjCode(lstService.get(i)
                                        .getServiceCode());
                                spinner.setObjName(lstService.get(i)
                                        .getServiceName());
                                spinner.setObjId(lstService.get(i).getServiceId());
                                lstSpnService.add(spinner);
                            }
                            MainActivity.lstServiceType = lstSpnService;
                            break;
                        case 2:
                            ArrayList<RequestStatus> lstReqStatus = req
                                    .parseXMLToListObject("lstReqStatus",
                                            RequestStatus.class);
                            ArrayList<SpinnerObject> lstSpnReqStatus = new ArrayList<SpinnerObject>();
                            // The placeholder object goes first, so spinner index 0 is that entry
                            // and each status sits one position after its index in lstReqStatus.
                            lstSpnReqStatus.add(MainActivity.objectChoose);
                            for (int i = 0; i < lstReqStatus.size(); i++) {
                                SpinnerObject spinner = new SpinnerObject();
                                spinner.setObjCode(lstReqStatus.get(i)
                                        .getParamCode());
                                spinner.setObjName(lstReqStatus.get(i)
                                        .getParamName());
                                lstSpnReqStatus.add(spinner);
                                // Status codes also map to their names in hmRequestStatus for
                                // lookups by code.
                                MainActivity.hmRequestStatus.put(lstReqStatus
                                        .get(i).getParamCode(), lstReqStatus.get(i)
                                        .getParamName());
                            }
                            MainActivity.lstRequestStatus = lstSpnReqStatus;
                            break;
                        case 3:
                            // indexOf gives -1 when the tag is missing, and -1 plus the tag length
                            // of 10 is 9, hence the start != 9 test. For text ending in
                            // "<rowCount>12</rowCount>" the part between the tags is "12", which
                            // showInfomation then displays.
                            int start = req.getResultXML()
                                    .indexOf("<rowCount>") + 10;
                            int end = req.getResultXML().lastIndexOf(
                                    "</rowCount>");
                            if (start != 9 && end != -1) {
                                String Result = req.getResultXML().substring(
                                        start, end);
                                if (Result != null && Result.length() > 0) {
                                    showInfomation(Result);
                                }
                            }
                            break;

                        case 4:
                            lstTaskInfor = req.parseXMLToListObject(
                                    "taskUpdate", TaskUpdate.class);
                            int totalTaskAll = lstTaskInfor.size();
                            int NewTodo = 0;
                            int NewClose = 0;
                            int NewExpried = 0;

                            int ComplainTodo = 0;
                            int ComplainClose = 0;
                            int ComplainExpried = 0;

                            // Each task is counted once: sourceType "0" goes to the new deployment
                            // group, any other value to complaints. Within a group progress "3" is
                            // checked first, so a closed task with a red background counts as
                            // closed; otherwise "red" means expired and everything else is to-do.
                            if (lstTaskInfor.size() > 0) {
                                for (int i = 0; i < lstTaskInfor.size(); i++) {
                                    if ("0".equals(lstTaskInfor.get(i)
                                            .getSourceType())) {
                                        if ("3".equals(lstTaskInfor.get(i)
                                                .getProgress())) {
                                            NewClose += 1;
                                        } else if ("red".equals(lstTaskInfor
                                                .get(i).getBackgroundColor())) {
                                            NewExpried += 1;
                                        } else {
                                            NewTodo += 1;
                                        }
                                    } else {
                                        if ("3".equals(lstTaskInfor.get(i)
                                                .getProgress())) {
                                            ComplainClose += 1;
                                        } else if ("red".equals(lstTaskInfor
                                                .get(i).getBackgroundColor())) {
                                            ComplainExpried += 1;
                                        } else {
                                            ComplainTodo += 1;
                                        }
                                    }

                                }
                            }
                            // Each label shows its count over the total of both groups; 10 tasks
                            // with 3 new to-do gives the to-do text followed by " 3/10". A group
                            // whose three counts are all zero is hidden, and a zero count inside a
                            // shown group leaves that label as the layout set it.
                            if (NewTodo > 0 || NewExpried > 0 || NewClose > 0) {
                                viewNewDeploy.setVisibility(View.VISIBLE);

                                // Có việc triển khai mới
                                if (NewTodo > 0) {
                                    // Có việc cần làm
                                    String tmpNewTodo = getResources()
                                            .getString(
                                                    R.string.string_to_do_task)
                                            + " " + NewTodo + "/"
                                            + totalTaskAll;
                                    newTaskTodo.setVisibility(View.VISIBLE);
                                    newTaskTodo.setText(tmpNewTodo);
                                }

                                if (NewClose > 0) {
                                    String tmpNewClose = getResources()
                                            .getString(
                                                    R.string.string_close_task)
                                            + " " + NewClose + "/"
                                            + totalTaskAll;
                                    newTaskClose.setVisibility(View.VISIBLE);
                                    newTaskClose.setText(tmpNewClose);
                                }

                                if (NewExpried > 0) {
                                    // Có việc quá hạn
                                    String tmpNewExpried = getResources()
                                            .getString(
                                                    R.string.string_expire_task)
                                            + " "
                                            + NewExpried
                                            + "/"
                                            + totalTaskAll;
                                    newTaskExprice.setVisibility(View.VISIBLE);
                                    newTaskExprice.setText(tmpNewExpried);
                                }
                            } else {
                                viewNewDeploy.setVisibility(View.GONE);
                            }

                            if (ComplainTodo > 0 || ComplainExpried > 0
                                    || ComplainClose > 0) {
                                viewComplaint.setVisibility(View.VISIBLE);
                                if (ComplainTodo > 0) {
                                    // Có việc cần làm
                                    String tmpComplainTodo = getResources()
                                            .getString(
                                                    R.string.string_to_do_task)
                                            + " " + ComplainTodo + "/"
                                            + totalTaskAll;
                                    complaintTodo.setVisibility(View.VISIBLE);
                                    complaintTodo.setText(tmpComplainTodo);
                                }

                                if (ComplainClose > 0) {
                                    String tmpComplainClose = getResources()
                                            .getString(
                                                    R.string.string_close_task)
                                            + " " + ComplainClose + "/"
                                            + totalTaskAll;
                                    complaintClose.setVisibility(View.VISIBLE);
                                    complaintClose.setText(tmpComplainClose);
                                }

                                if (ComplainExpried > 0) {
                                    // Có việc quá hạn
                                    String tmpComplainExprice = getResources()
                                            .getString(
                                                    R.string.string_expire_task)
                                            + " "
                                            + ComplainExpried
                                            + "/"
                                            + totalTaskAll;
                                    complaintExprice.setVisibility(View.VISIBLE);
                                    complaintExprice.setText(tmpComplainExprice);
                                }
                            } else {
                                viewComplaint.setVisibility(View.GONE);
                            }
                            break;
                        case 5:
                            // errorCode is non-null here because the success check required it to
                            // equal "0" or "-2"; "-2" means no tasks, so the total stays 0 and
                            // viewSumTask is disabled.
                            int countInfor = 0;
                            if (errorCode.equals("-2")) {
                                viewSumTask.setEnabled(false);
                            } else {
                                lstTaskInfor = req.parseXMLToListObject(
                                        "taskUpdate", TaskUpdate.class);
                                countInfor = lstTaskInfor.size();

                                viewSumTask.setEnabled(true);
                            }
                            // Html.fromHtml renders the count in red inside the fixed English
                            // sentence.
                            showTotakTask.setText(Html.fromHtml("You have total: "
                                    + "<font color='red'>"
                                    + countInfor
                                    + "</font>"
                                    + " task"));

                            // Service types and request statuses are fetched only while the static
                            // lists are null or empty, so later case 5 results reuse them; each
                            // fetch runs as its own task with its own progress dialog.
                            if (MainActivity.lstServiceType == null
                                    || MainActivity.lstServiceType.isEmpty()) {
                                new CallWSAsynTask().execute("1");
                            }
                            if (MainActivity.lstRequestStatus == null
                                    || MainActivity.lstRequestStatus.isEmpty()) {
                                new CallWSAsynTask().execute("2");
                            }
                            // Always ends by counting status "1" requests for the staff code in
                            // the date window through case 3; the page size here is "0", against
                            // 20 for the home_tv_view_request tile.
                            searchSubRequestInput requestInput = new searchSubRequestInput();
                            requestInput.setAccount("");
                            requestInput.setCustName("");
                            requestInput.setFromDate(fromDate);
                            requestInput.setIdNo("");
                            requestInput.setPageNo("0");
                            requestInput.setPageSize("0");
                            requestInput.setReqStatus("1");
                            requestInput.setServiceAlias("");
                            requestInput.setStaffCode(MainActivity.staffCode);
                            requestInput.setToDate(toDate);
                            String inputXml = RequestGatewayWS.parseObjectToXML(requestInput);
                            new CallWSAsynTask().execute("3", inputXml);
                            break;
                        default:
                            break;
                    }
                }
            } else if (result == 0) {
                // Zero comes from a missing network or an exception before any result was stored.
                CommonActivity.createAlertDialog(
                        act,
                        getResources()
                                .getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                // Negative results show the message held by the request object.
                CommonActivity.createAlertDialog(act, req.getErrorMsg(),
                        getResources().getString(R.string.app_name)).show();
            }

            // Reached after whichever branch ran, so the dialog from the constructor closes for
            // success and error alike.
            progress.dismiss();
        }
    }

    // Applies the saved language setting
    private void getSharedPreferences()
    {
        // Reads the stored language through the base context, logs it under the "devuser language"
        // tag, then passes it with the activity to LanguageUtils.setLanguage.
        SharePreferenceUtils share = new SharePreferenceUtils(getActivity().getBaseContext());
        Log.d("devuser language",share.getLanguage());
        LanguageUtils.setLanguage(getActivity(),share.getLanguage());
    }
}
