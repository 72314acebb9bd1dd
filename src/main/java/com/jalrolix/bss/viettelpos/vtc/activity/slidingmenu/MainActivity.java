/*
 * Hosts the main screen after login: it takes the session values and a role string from the
 * launching intent, builds the navigation drawer and a custom action bar, and swaps fragments into
 * the frame container. It also routes taps on notifications to task screens. Many public static
 * fields hold session data and shared lookup lists for other screens; they stay valid only after
 * onCreate has run its logged-in branch. Notification routing reads flags from SharedPreferences
 * files in onResume and from result codes in onActivityResult. Local broadcasts update a badge
 * count, and back presses and onDestroy clear those flag files. Back presses step through the
 * fragment back stack before asking to exit.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrolix.bss.pos.SQLite.database.TechnicalStationDB;
import com.jalrolix.bss.pos.SQLite.database.TransLogDB;
import com.jalrolix.bss.pos.sale.object.TransLog;
import com.jalrolix.bss.pos.sync.SendLog;
import com.jalrolix.bss.pos.utils.SharePreferenceUtils;
import com.jalrolix.bss.pos.utils.Utils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.LoginActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.AssignTaskFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.DetailRevokeTask;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband.FixBroadBandFragmentEmployee;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband.FixBroadBandFragmentManager;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.MenuSalary;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.MobileFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.NotificationActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.PaymentFragmentMenu;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.PolicyFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.SearchTaskUpdateFragment1;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.AssignToObject;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Customer;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ReasonObject;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskCancelInfoDetail;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskInfoDetail;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.adapter.NavDrawerListAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.model.NavDrawerItem;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fixbroadband.FixBroadbandObject;
import com.jalrolix.bss.viettelpos.vtc.fragment.administration.AdministrationFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.RequestFBBFragment;
import com.jalrolix.bss.viettelpos.vtc.home.HomeFragment;
import com.jalrolix.bss.viettelpos.vtc.login.activity.FragmentLoginNotData;
import com.jalrolix.bss.viettelpos.vtc.setting.activity.SettingFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.utils.DebugLog;
import com.jalrolix.bss.viettelpos.vtc.warning.activity.NotifyWarning;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public class MainActivity extends Activity {
    /**
     * Shared lookup lists and maps kept as statics so other screens can reach them through this
     * class; within this class only lstRequestStatus is written, set to null when the activity
     * starts with a settings reload.
     */
    public static ArrayList<SpinnerObject> lstTaskType; //(task_type)Loại nhiệm vụ
    public static ArrayList<SpinnerObject> lstServiceType; //(service_type) Loại dịch vụ
    public static ArrayList<SpinnerObject> lstPayment; //(trust_payment)Hình thức trả cước            1
    public static ArrayList<SpinnerObject> lstRecvChargeMode; //(recv_charge_mode)Hình thức thu cước 1
    public static ArrayList<SpinnerObject> lstDeposit; //(deposit_value) Mức đặt cọc                  1
    public static ArrayList<SpinnerObject> lstNotifyInvoiceType; //(notify_invoice_type) PT nhận hóa đơn
    public static ArrayList<SpinnerObject> lstPrintInvoiceType; //(print_invoice_type)Yêu cầu in hóa đơn
    public static ArrayList<SpinnerObject> lstNickDomain; //(nick_domain) Nick miền
    public static ArrayList<ReasonObject> lstConnectionReason; //(connection_reason)Lý do phát triển hoà mạng
    public static ArrayList<SpinnerObject> lstGrReason; //(reason)Lý do giảm trừ GR
    public static ArrayList<SpinnerObject> lstAssignTo; //(assign_to)Phân công cho
    public static ArrayList<SpinnerObject> lstRequestStatus; //Trang thai yeu cau
    public static ArrayList<SpinnerObject> lstReasonDeleteRequest;
    public static ArrayList<SpinnerObject> lstReasonDeleteContract;
    public static ArrayList<SpinnerObject> lstProgress;//tien trinh update
    public static ArrayList<SpinnerObject> lstProgressForUpdate;//tien trinh update for quatity
    public static ArrayList<SpinnerObject> lstServiceUpdateTask;//tien trinh update
    public static ArrayList<SpinnerObject> lstStaffAssign;//Nhan vien duoc phan cong
    public static ArrayList<SpinnerObject> lstStaffUpdate;//Nhan vien duoc phan cong cap nhan task
    public static ArrayList<SpinnerObject> lstProvince;//Tinh thanh
    public static ArrayList<AssignToObject> lstStaff;
    public static Customer cusInforReq;
    public static ArrayList<SpinnerObject> lstCustomType;
    public static HashMap<String, String> hmCusType = new HashMap<String, String>();
    public static ArrayList<SpinnerObject> lstCusPaperType;
    public static ArrayList<FixBroadbandObject> lstFixBroadbandEmployee;
    public static ArrayList<FixBroadbandObject> lstFixBroadbandManager;
    public static HashMap<String, String> hmPaperType = new HashMap<String, String>();
    public static HashMap<String, String> hmRequestStatus = new HashMap<String, String>();
    public static HashMap<String, String> hmServiceType = new HashMap<String, String>();
    public static String language, requestId, projectID = "", projectCode = "", projectName = "";
    public static int position_delete = -1;
    public static SpinnerObject objectCusProvince;
    public static TaskInfoDetail taskDetail;
    public static DetailRevokeTask taskDetailRevoke;
    public static TaskCancelInfoDetail taskCancelDetail;
    public static ArrayList<SpinnerObject> lstReasonForRevoke;
    /**
     * Both objects are rebuilt on every logged-in onCreate, each with objCode "-1" and a label
     * taken from string resources.
     */
    public static SpinnerObject objectChoose, objectOther;//field dung chung
    /**
     * Id of the menu entry last passed to displayView; the drawer callbacks show the home title
     * when it is 0 and mTitle or mDrawerTitle otherwise.
     */
    public int mPositionMenu;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;
    private ArrayList<NavDrawerItem> navDrawerItems;
    private NavDrawerListAdapter adapter;
    private Activity atc;
    private LinearLayout relaBackHome;
    private Button btnRequestUpdate;
    private TextView txtAddressActionBar, txtNameActionBar;


    private ImageView imgNotif;
    private ImageView imvIconBack;
    private ImageView imvIconMenu;
    /**
     * Fed by local "DataNoti" broadcasts between onStart and onStop, so the badge count changes
     * only while the activity is visible; a missing "newNoti" extra resets the count to 0 and
     * hides the badge.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new_notifi = intent.getIntExtra("newNoti", 0);
            setDotNoti();
        }
    };
    /**
     * Back stack size sampled at the start of each onBackPressed to choose between exit, return
     * home and a normal pop.
     */
    private int mCountBackStack;
    private TechnicalStationDB stationDB;
    private Button btnAsync;
    private Button btnNo;
    private SharePreferenceUtils sharedPreferences;

    /**
     * Session values copied from the launching intent's extras in onCreate; any extra that is
     * missing leaves its field null.
     */
    public static String shopId, staffId, staffCode, shopCode, provinceCode, shopName,
            shopType, token, userName, shopProvince, agentCode, shopChannelTypeId,
            connectionStaffId, connectionStaffCode;
    public static ActionBar mActionBarMain;
    public static boolean isManagerAccount;
    /**
     * Role string from the login intent; role checks search it for markers such as
     * ">ASSIGN_TASK_MANAGEMENT<", so an exact code must appear between '>' and '<' to match.
     */
    public static String lstMenuVSA;
    /**
     * Unread notification count shown by setDotNoti; it is set by the broadcast receiver and set
     * to 0 when a notification flag is handled in onResume.
     */
    public static Integer new_notifi = 0;
    /**
     * Static so the static setDotNoti can reach it; it is null until addActionBar has run, so
     * setDotNoti must not be called before that.
     */
    public static TextView vDotNotif;
    @Override protected void onResume() {
        super.onResume();
        // The "listMenuVSA" extra marks a logged-in launch; without it the login screen is started
        // instead and none of the session statics are refreshed.
        if(getIntent().getStringExtra("listMenuVSA")!= null ) {
            LoginActivity.isApp=true;

            startService(new Intent(this, NotifyWarning.class));


            CommonActivity.ChangeLanguage(this);
            if (getFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentLoginNotData) {
                setTitleActionbar();
            }
            if (getFragmentManager().findFragmentByTag("FragmentLoginNotData") instanceof FragmentLoginNotData) {
                setTitleActionbar();
            }
            // Notification taps leave "OK" flags in this preference file; each flag is checked on
            // its own, so if both are set, both routes run one after the other in this resume.
            SharedPreferences  prefs =
                    atc.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_NOTI, Context.MODE_PRIVATE);
            if (prefs.getString(KEY_CLICK_UPDATE, "").equalsIgnoreCase("OK")) {
                new_notifi=0;
                setDotNoti();
                directionSearchTaskUpdateFragment1();

            }
            if (prefs.getString(KEY_CLICK_ASSIGN_TASK_FOR_TEAM, "").equalsIgnoreCase("OK")) {
                new_notifi=0;
                setDotNoti();
                directionAssignTaskFragment();

            }
        }
        else {
            // Unlike onCreate's login branch, this does not finish the activity.
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        }

    }


    /**
     * Preference file names and keys for notification-tap flags; onResume reads KEY_CLICK_UPDATE
     * and KEY_CLICK_ASSIGN_TASK_FOR_TEAM from SHAREPREFERENCES_CLICK_NOTI, and clearShareNoti and
     * onBackPressed wipe the four click files.
     */
    public static String SHAREPREFERENCES_CHECK_IS_OPEN_APP = "SHAREPREFERENCES_CHECK_IS_OPEN_APP";
    public static String SHAREPREFERENCES_TOKEN = "SHAREPREFERENCES_TOKEN";
    public static String SHAREPREFERENCES_CLICK_NOTI_UPDATE = "SHAREPREFERENCES_CLICK_NOTI_UPDATE";
    public static String SHAREPREFERENCES_CLICK_REQUEST_CONFIG =  "SHAREPREFERENCES_CLICK_REQUEST_CONFIG";
    public static String SHAREPREFERENCES_CLICK_KEY_CLICK_ASSIGN_TASK_FOR_TEAM = "SHAREPREFERENCES_CLICK_KEY_CLICK_ASSIGN_TASK_FOR_TEAM";
    public static String SHAREPREFERENCES_CLICK_NOTI = "SHAREPREFERENCES_CLICK_NOTI";
    public static String KEY_SHAREPREFERCES_CHECK = "KEY_SHAREPREFERCES_CHECK";

    public static String KEY_CLICK_UPDATE = "KEY_CLICK_UPDATE";
    public static String KEY_CLICK_REQUEST = "KEY_CLICK_REQUEST";
    public static String KEY_CLICK_ASSIGN_TASK_FOR_TEAM = "KEY_CLICK_ASSIGN_TASK_FOR_TEAM";
    public static String KEY_ACCOUNT_CLICK_NOTI = "KEY_ACCOUNT_CLICK_NOTI";

    public static  String key_check_screen = "";










    /**
     * Opens task assignment only for accounts whose role string has the assignment marker.
     * Otherwise it shows a permission alert and clears the notification flags, so the next
     * onResume does not route here again.
     */
    public void directionAssignTaskFragment(){
        if(MainActivity.lstMenuVSA.contains(">ASSIGN_TASK_MANAGEMENT<")){
            changeFragment(new AssignTaskFragment(), 0);
        }else{
            CommonActivity.createAlertDialog(MainActivity.this, getResources().getString(R.string.not_permission_assign), getResources().getString(R.string.notification)).show();
            clearShareNoti();
        }
    }
    public void directionSearchTaskUpdateFragment1(){
        changeFragment(new SearchTaskUpdateFragment1(), 0);
    }
    /**
     * Either of the two request roles is enough; without them it alerts and clears the flags, as
     * directionAssignTaskFragment does.
     */
    public void directionRequestFBBFragment(){
        if(MainActivity.lstMenuVSA.contains(">SP_BRCD.APPROVE_REQUEST_LOCATION<")
                || MainActivity.lstMenuVSA.contains(">SP_BRCD.CONFIG_CONNECT_IMT<")){

            changeFragment(new RequestFBBFragment(), 0);

        } else {
            CommonActivity.createAlertDialog(MainActivity.this, getResources().getString(R.string.not_permission_assign), getResources().getString(R.string.notification)).show();
            clearShareNoti();
        }
    }











    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop so the receiver is never left registered after the
        // activity stops.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("DataNoti"));

    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

    }





    /**
     * Empties all four notification-click preference files; commit writes each one synchronously
     * before the next is cleared. onBackPressed repeats the same four clears inline.
     */
    public void clearShareNoti(){
        SharedPreferences.Editor editor = atc.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_KEY_CLICK_ASSIGN_TASK_FOR_TEAM, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();

        SharedPreferences.Editor editor_update = atc.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_NOTI_UPDATE, Context.MODE_PRIVATE).edit();
        editor_update.clear();
        editor_update.commit();

        SharedPreferences.Editor editor_request = atc.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_REQUEST_CONFIG, Context.MODE_PRIVATE).edit();
        editor_request.clear();
        editor_request.commit();

        SharedPreferences.Editor editor_noti = atc.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_NOTI, Context.MODE_PRIVATE).edit();
        editor_noti.clear();
        editor_noti.commit();
    }
    @Override protected void onDestroy() {
        super.onDestroy();
        // Resets the login-side flags so that a later launch sees no app running and no stored
        // token object.
        LoginActivity.isApp=false;
        LoginActivity.objectIntentMainActivity = null;
        // atc is set only in onCreate's logged-in branch; on the login-redirect path it is null,
        // and the catch logs the resulting exception instead of crashing during destroy.
        try {
            clearShareNoti();
        } catch (Exception e){
            Log.e("onDestroy: ", e.toString() );
        }

    }

    @Override protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        if (getIntent().getStringExtra("listMenuVSA") != null) {
            mActionBarMain = getActionBar();
            atc = this;
            setContentView( R.layout.activity_main );

            mTitle = mDrawerTitle = getTitle();
            LoginActivity.isApp = true;
            // load slide menu items
            navMenuTitles = getResources().getStringArray( R.array.nav_drawer_items );
            objectChoose = new SpinnerObject();
            objectChoose.setObjCode( "-1" );
            objectChoose.setObjName( getResources().getString( R.string.chooseAddressOption ) );

            objectOther = new SpinnerObject();
            objectOther.setObjName( getResources().getString( R.string.depositOtherValue ) );
            objectOther.setObjCode( "-1" );
            shopId = getIntent().getStringExtra( "shopId" );
            staffId = getIntent().getStringExtra( "staffId" );
            staffCode = getIntent().getStringExtra( "staffCode" );
            shopCode = getIntent().getStringExtra( "shopCode" );
            provinceCode = getIntent().getStringExtra( "provinceCode" );
            shopName = getIntent().getStringExtra( "shopName" );
            shopType = getIntent().getStringExtra( "shopType" );
            shopChannelTypeId = getIntent().getStringExtra( "channelTypeId" );
            shopProvince = getIntent().getStringExtra( "province" );
            lstMenuVSA = getIntent().getStringExtra( "listMenuVSA" );
            // Falls back to an empty token when LoginActivity holds no intent object.
            token = LoginActivity.objectIntentMainActivity != null ? LoginActivity.objectIntentMainActivity.getToken():"";
            userName = Utils.getStringSharedPreferences( this, "LOGIN_NAME", "" );
            // Drops one leading zero, e.g. "0912345678" becomes "912345678"; replaceFirst hits
            // index 0 because charAt(0) is '0'. Null or empty names are left unchanged.
            if ( userName != null && !userName.isEmpty() ) {
                //trim
                if ( userName.charAt( 0 ) == '0' ) {
                    userName = userName.replaceFirst( "0", "" ).trim();
                }
            }

            isManagerAccount = lstMenuVSA.contains( ">ASSIGN_TASK_MANAGEMENT<" );
            DebugLog.d( MainActivity.lstMenuVSA );
            addActionBar();
            navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

            mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
            mDrawerList = (ListView)findViewById(R.id.list_slidermenu);

            navDrawerItems = new ArrayList<>();

            // Reads icon ids from navMenuIcons, so it has to run before the TypedArray is recycled
            // on the next line.
            chekAddMenu();
            navMenuIcons.recycle();
            mActionBarMain = getActionBar();
            txtNameActionBar.setText(getString(R.string.app_name));
            // The two overrides differ only in using mTitle on close and mDrawerTitle on open;
            // both show the home title while mPositionMenu is 0.
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer_menu, R.string.app_name, R.string.app_name){
                @Override
                public void onDrawerClosed(View view) {
                    if(mPositionMenu == 0){
                        txtNameActionBar.setText(getString(R.string.menuHome));
                    }
                    else{
                        txtNameActionBar.setText(mTitle);
                    }
                    invalidateOptionsMenu();
                }

                @Override
                public void onDrawerOpened(View view) {
                    if(mPositionMenu == 0){
                        txtNameActionBar.setText(getString(R.string.menuHome));
                    }
                    else{
                        txtNameActionBar.setText(mDrawerTitle);
                    }
                    invalidateOptionsMenu();

                }
            };
            mDrawerLayout.setDrawerListener(mDrawerToggle);
            // A settings reload opens the settings screen (id 6) and drops the cached request
            // statuses; a fresh start opens id 0. A restart with saved state opens nothing here
            // and leaves the fragment manager to restore its fragments.
            if(getIntent().getBooleanExtra("isSettingLoad", false)){
                displayView(6);
                MainActivity.lstRequestStatus = null;
            }else if(savedInstanceState == null){
                displayView(0);
            }


            // Too many pending logs are dropped, otherwise they are sent
            try {
                TransLogDB transLogDB = new TransLogDB(getApplicationContext());
                ArrayList<TransLog> transLogs =transLogDB.getAllLog();
                if(!transLogs.isEmpty()) {
                    // Worked example: 101 pending logs are all deleted, while 1 to 100 start the
                    // SendLog service; an empty table does neither. Any database error is only
                    // printed.
                    if (transLogs.size() > 100) {
                        transLogDB.deleteAllLog();
                    } else {
                        startService(new Intent(this, SendLog.class));
                    }
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            sharedPreferences = new SharePreferenceUtils(getBaseContext());
            language = sharedPreferences.getLanguage();

            stationDB= new TechnicalStationDB(getBaseContext());
            // Runs after displayView, so on a fresh start without a settings reload HomeFragment
            // is replaced in last.
            if (!getIntent().getBooleanExtra("isSettingLoad", false) && savedInstanceState == null) {
                changeFragment(new HomeFragment(), 0);
            }

        } else {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        }




    }




    /**
     * Inflates the custom action bar layout and rewires its views. setTitleActionbar calls this
     * again, which inflates a fresh view, resets the title to the home string and refreshes the
     * badge.
     */
    private void addActionBar() {
        ActionBar mActionBar = atc.getActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        mActionBar.setCustomView(R.layout.layout_actionbar_channel);
        relaBackHome = (LinearLayout) mActionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        imvIconBack = (ImageView) findViewById(R.id.imvIconBack);
        imvIconBack.setVisibility(View.GONE);



        txtAddressActionBar = (TextView) mActionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        vDotNotif = (TextView) findViewById(R.id.vDotNotif);
        txtAddressActionBar.setVisibility(View.GONE);
        txtNameActionBar = (TextView) mActionBar.getCustomView().findViewById(R.id.txtNameActionbar);

        txtNameActionBar.setText(getResources().getString(R.string.menuHome));

        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        // The back area in the custom bar goes through onBackPressed, so it follows the same
        // back-stack rules as the hardware key.
        relaBackHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                atc.onBackPressed();
            }
        });

        btnRequestUpdate = (Button) mActionBar.getCustomView().findViewById(R.id.btnRequestUpdate);
        btnRequestUpdate.setVisibility(View.VISIBLE);
        btnRequestUpdate.setBackgroundResource(R.drawable.ic_notification);
        btnRequestUpdate.setText(R.string.title_notification);
        btnRequestUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The requestCode 100 is not checked on return; onActivityResult routes on the
                // result code that NotificationActivity sets.
                Intent myIntent = new Intent(atc, NotificationActivity.class);
                startActivityForResult(myIntent,100 );
            }
        });
        setDotNoti();
    }

    /**
     * Shows the count only from 1 to 99, e.g. 5 shows "5"; 0 or any value of 100 and above hides
     * the badge.
     */
    public static void setDotNoti(){
        if(new_notifi >0 && new_notifi <100){
            vDotNotif.setVisibility(View.VISIBLE);
            vDotNotif.setText(""+new_notifi);
        }else{
            vDotNotif.setVisibility(View.GONE);
        }
    }
    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle action bar actions click
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_settings:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Dispatches on resultCode, not requestCode. RESULT_CANCELED returns to HomeFragment. 100
     * opens task update, 101 the FBB request screen and 102 task assignment. Any other nonzero
     * code, such as RESULT_OK (-1), does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of RESULT_CANCELED, including a plain back press out of the notification
        // screen, lands on HomeFragment.
        if(resultCode!=RESULT_CANCELED){
            switch (resultCode){
                case 100:{
                    directionSearchTaskUpdateFragment1();
                }
                break;
                case 101:{
                    directionRequestFBBFragment();

                }
                break;
                case 102:{
                    directionAssignTaskFragment();
                }
                break;

            }
        }
        else {
            changeFragment(new HomeFragment(), 0);
        }
    }

    /**
     * Looks up the item's own id rather than using the row position, because rows are not in id
     * order and the admin row is optional. Example: row 0 holds id 11, so tapping it opens
     * HomeFragment.
     */
    private class SlideMenuClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // display view for selected nav drawer item
            int id_fragment = navDrawerItems.get(position).getId();
            displayView(id_fragment);
        }
    }

    /**
     * Diplaying fragment view for selected nav drawer list item
     * */
    private void displayView(int id_fragment) {
        // update the main content by replacing fragments
        Fragment fragment = null;
        // Recorded before the switch, so even a denied choice changes which title the drawer
        // callbacks show.
        mPositionMenu = id_fragment;
        switch (id_fragment) {
            case 0:
                fragment = new FragmentLoginNotData();
                break;
            // Without either sales role an alert is shown and fragment stays null, so
            // changeFragment below only logs an error.
            case 1: {
                if ( lstMenuVSA.contains( ">SP_BRCD.SALE_MANAGER<" ) ||
                        lstMenuVSA.contains( ">SP_BRCD.SABAYN3_P3<" ) ) {
                    fragment = new MobileFragment();
                } else {
                    CommonActivity.createAlertDialog( MainActivity.this, getResources().getString( R.string.not_permit ), getResources().getString( R.string.notification ) ).show();
                }
            }
            break;
            case 2: { //M2P
                if ( isManagerAccount ) {
                    fragment = new FixBroadBandFragmentManager();
                } else {
                    fragment = new FixBroadBandFragmentEmployee();
                }
            }

            break;
            case 3: {

                // Opens a separate activity instead of a fragment; fragment stays null and the
                // current screen remains in the frame.
                startActivity(new Intent(this, MenuSalary.class));


            }
            break;
            case 4: {
                // Ids 4 and 5 silently do nothing when the role is missing, with no alert, unlike
                // id 1.
                if ( lstMenuVSA.contains( ">SP_BRCD.PAYMENT<" ) ) {
                    fragment = new PaymentFragmentMenu();
                }
            }
            break;
            case 5:
                //check quyen
                if ( lstMenuVSA.contains( ">SP_BRCD.CUSTOMER_POLICY_FIX<" ) ) {
                    fragment = new PolicyFragment();
                }
                break;
            case 6:
                fragment = new SettingFragment();
                break;
            case 7:
                exitApp(1);
                break;
            case 9:
                // Accepts a third role marker that chekAddMenu does not check when adding this
                // row; without any of them the user is sent to HomeFragment instead.
                if(   MainActivity.lstMenuVSA.contains(">SP_BRCD.APPROVE_REQUEST_LOCATION<")
                        || MainActivity.lstMenuVSA.contains(">SP_BRCD.CONFIG_CONNECT_IMT<")
                        || MainActivity.lstMenuVSA.contains("ADM_APPROVE_REJECT_REG_FTTH_ONL")
                        ){
                    fragment = new AdministrationFragment();
                } else {
                    fragment = new HomeFragment();
                }
                break;
            case 11: { // lai fragment trang chu
                fragment = new HomeFragment();

                break;
            }
            default:
                break;

        }
        // Id 10 has no case above, so this check only skips the null-fragment log for it; the
        // drawer is closed for every id.
        if (id_fragment != 10) {
            // call Fragment
            changeFragment(fragment, id_fragment);
        }
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    /**
     * Replaces the frame content through ReplaceFragment and then rebuilds the action bar; a null
     * fragment does neither and only logs. id_fragment is not read here.
     */
    private void changeFragment(Fragment fragment, int id_fragment) {
        if (fragment != null) {
            Log.i("11", "ok");
            ReplaceFragment.replaceFragmentFromMain(
                    MainActivity.this, fragment, true);
            setTitleActionbar();
        } else {
            // error in creating fragment
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    /**
     * Stores the title for onDrawerClosed as well as setting it on the action bar, so later drawer
     * closes keep showing it.
     */
    public void setTitle(CharSequence title) {
        mTitle = title;
        mActionBarMain.setTitle(mTitle);
    }

    /**
     * When using the ActionBarDrawerToggle, you must call it during
     * onPostCreate() and onConfigurationChanged()...
     */

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        try {
            // mDrawerToggle is null when onCreate took the login-redirect branch; the catch keeps
            // that path from crashing here.
            mDrawerToggle.syncState();
        } catch (Exception e) {
            Log.e("ex", "onPostCreate: ", e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Builds the drawer in a fixed order: home (id 11), the five function entries, tracking (id
     * 8), the optional administration entry (id 9), settings (id 6) and logout (id 7). Title and
     * icon indices point into the nav_drawer_items and nav_drawer_icons resource arrays, and
     * getResourceId returns -1 for an icon index that is missing.
     */
    private void chekAddMenu() {
        navDrawerItems.add(new NavDrawerItem(11, navMenuTitles[21], navMenuIcons.getResourceId(0, -1), ""));
        navDrawerItems.add(new NavDrawerItem(1, navMenuTitles[14], navMenuIcons.getResourceId(13, -1), ""));
        navDrawerItems.add(new NavDrawerItem(2, navMenuTitles[15], navMenuIcons.getResourceId(14, -1), ""));
        navDrawerItems.add(new NavDrawerItem(3, navMenuTitles[16], navMenuIcons.getResourceId(15, -1), ""));
        navDrawerItems.add(new NavDrawerItem(4, navMenuTitles[18], navMenuIcons.getResourceId(17, -1), ""));
        navDrawerItems.add(new NavDrawerItem(5, navMenuTitles[17], navMenuIcons.getResourceId(16, -1), ""));
        navDrawerItems.add(new NavDrawerItem(8, navMenuTitles[19], R.drawable.img_tracking, ""));

        // menu Quan tri
        if(MainActivity.lstMenuVSA.contains(">SP_BRCD.APPROVE_REQUEST_LOCATION<")
                || MainActivity.lstMenuVSA.contains(">SP_BRCD.CONFIG_CONNECT_IMT<")){
            navDrawerItems.add(new NavDrawerItem(9, navMenuTitles[20], R.drawable.img_dministration, "1"));
        }
        navDrawerItems.add(new NavDrawerItem(6, navMenuTitles[8], navMenuIcons.getResourceId(8, -1), ""));
        navDrawerItems.add(new NavDrawerItem(7, navMenuTitles[9], navMenuIcons.getResourceId(9, -1), ""));

        // setting the nav drawer list adapter
        adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
        mDrawerList.setAdapter(adapter);

        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
    }

    /**
     * Set when a back press returns home from a two-entry stack; the next back press then goes
     * straight to the exit dialog.
     */
    public static boolean checkHomeFrag = false;
    public static int mLevelMenu = 0;

    @Override
    public void onBackPressed() {
        // The flag is reset right after the dialog is shown, so if the user declines, the next
        // back press goes through the back-stack rules again.
        if (checkHomeFrag) {
            exitApp(0);
            checkHomeFrag = false;
        } else {
            mCountBackStack = getFragmentManager().getBackStackEntryCount();


            // Every back press outside the exit path wipes the notification-click flags, so a
            // later onResume does not route to a task screen again.
            SharedPreferences.Editor editor_clear_click = atc.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_KEY_CLICK_ASSIGN_TASK_FOR_TEAM, Context.MODE_PRIVATE).edit();
            editor_clear_click.clear();
            editor_clear_click.commit();

            SharedPreferences.Editor editor_clear_update = atc.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_NOTI_UPDATE, Context.MODE_PRIVATE).edit();
            editor_clear_update.clear();
            editor_clear_update.commit();

            SharedPreferences.Editor editor_clear_request = atc.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_REQUEST_CONFIG, Context.MODE_PRIVATE).edit();
            editor_clear_request.clear();
            editor_clear_request.commit();

            SharedPreferences.Editor editor_clear_noti = atc.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_NOTI, Context.MODE_PRIVATE).edit();
            editor_clear_noti.clear();
            editor_clear_noti.commit();

            // Worked cases: 0 entries asks to exit; 1 entry asks to exit when the frame holds
            // FragmentLoginNotData and otherwise replaces it with home; 2 entries returns home and
            // sets checkHomeFrag; 3 or more does a normal pop.
            if (mCountBackStack > 0) {
                if (mCountBackStack == 1) {
                    if (getFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentLoginNotData) {
                        exitApp(0);
                    } else {
                        ReplaceFragment.replaceFragmentToHome(MainActivity.this, true);
                    }
                } else if (mCountBackStack == 2) {
                    setTitleActionbar();
                    ReplaceFragment.replaceFragmentToHome(MainActivity.this, true);
                    checkHomeFrag = true;
                }
                else {
                    super.onBackPressed();

                }
            } else {
                exitApp(0);
            }
        }
    }

    /**
     * Rebuilds the action bar only once both the action bar and the drawer list exist; before
     * onCreate has found the drawer list this does nothing.
     */
    private void setTitleActionbar() {
        if (mActionBarMain != null) {
            if (mDrawerList != null) {
                addActionBar();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hide the keyboard when touching outside the focused EditText
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if ( v instanceof EditText ) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect( outRect );
                if ( !outRect.contains( (int) event.getRawX(), (int) event.getRawY() ) ) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
                    imm.hideSoftInputFromWindow( v.getWindowToken(), 0 );
                }
            }
        }
        return super.dispatchTouchEvent( event );
    }

    /**
     * finishAffinity needs API 16 (JELLY_BEAN), so newer devices clear the task and start login,
     * while older ones only get an alert showing their Android release.
     */
    public static void backToLogin(Activity mActivity) {
        String currentapiVersion = Build.VERSION.RELEASE;
        int currentApiLevel = android.os.Build.VERSION.SDK_INT;

        if (currentApiLevel >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            Intent myIntent = new Intent(mActivity, LoginActivity.class);

            LoginActivity.objectIntentMainActivity = null;
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mActivity.startActivity(myIntent);
            mActivity.finishAffinity();

        } else {
            CommonActivity.createAlertDialog(
                    mActivity,
                    mActivity.getResources().getString(
                            R.string.alertVersionAndroidOld)
                            + " " + currentapiVersion,
                    mActivity.getResources().getString(R.string.app_name))
                    .show();
        }

    }

    /**
     * Returns a string rather than a boolean. For shop type "3" it returns "false" when the
     * report-staff role is present and "true" otherwise, and "" for any other type. shopType must
     * be set, because a switch on a null String throws NullPointerException.
     */
    public static String isChiefCenter() {
        switch (shopType) {
            case "3":
                if (lstMenuVSA.contains(">PAYMENT_REPORT_SR_STAFF_COL<")) {
                    return "false";
                }
                return "true";

        }
        return "";
    }

    /**
     * Pops entries from the top down until one whose name equals the fragment class's full name,
     * ignoring case, while entry 0 is never checked or popped. popBackStack is asynchronous, so
     * indices still refer to the stack as it was. Example: with [A,B,C,D] and target B, D and C
     * are popped. Every checked entry needs a name, since equalsIgnoreCase is called on it.
     */
    public <T extends Fragment> void gotoSpecificPage(Class<T> fragment){
        FragmentManager fragmentManager = getFragmentManager();
        for (int i = fragmentManager.getBackStackEntryCount() - 1; i > 0; i--) {
            String tagString = fragmentManager.getBackStackEntryAt(i).getName();
            if (tagString.equalsIgnoreCase(fragment.getName())) {
                break;
            }
            fragmentManager.popBackStack();
        }
    }

    public static boolean validateEmail(String email) {

        String regex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" +
                "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*" +
                "(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(email).matches();
    }

    /**
     * Type 0 asks to exit and type 1 to log out; any other type shows a dialog with empty text
     * whose confirm button does nothing.
     */
    private void exitApp(final int type) {
        Log.d( "exitApp: ","111111111111111111" );
        String content = "";
        if (type == 0) {
            content = getString(R.string.exit_app);
        } else if (type == 1) {
            content = getString(R.string.log_out);
            Log.d( "exitApp: ","2222222222222" );
        }

        CommonActivity
                .createDialog(
                        MainActivity.this,
                        content,
                        getString(R.string.app_name),
                        getString(R.string.say_co),
                        getString(R.string.say_ko),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // On confirm, both types clear the stored preferences and reopen
                                // login without history; only logout also drops LoginActivity's
                                // token object. The decline button has no listener.
                                if (type == 0) {
                                    Utils.clearSharePreference(MainActivity.this);
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);

                                    finish();
                                } else if (type == 1) {
                                    Log.d( "exitApp: ","33333333333333333" );

                                    LoginActivity.objectIntentMainActivity = null;
                                    Utils.clearSharePreference(MainActivity.this);
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);

                                    finish();
                                }
                            }
                        }, null).show();
    }



    public static boolean isHaveRoleAdminOrderManagement(){
        // Compares case-insensitively by lowercasing both sides with the default locale; a null or
        // empty role string yields false.
        if (!TextUtils.isEmpty(lstMenuVSA)){
            return lstMenuVSA.toLowerCase(Locale.getDefault()).contains("mBCCS_ORDER_MANAGEMENT_ADMIN".toLowerCase(Locale.getDefault()));
        }
        return false;
    }
    public static boolean isHaveRoleDebitFlowComp(){
        if (!TextUtils.isEmpty(lstMenuVSA)){
            return lstMenuVSA.toLowerCase(Locale.getDefault()).contains("mBCCS_FOLLOW_DEBIT_FLOW_COMP".toLowerCase(Locale.getDefault()));
        }
        return false;
    }

    public static String getRoleDebitFlowCompRequest(){
        // Encodes the debit-flow role as "1" or "0" for use in request parameters.
        return isHaveRoleDebitFlowComp() ? "1" : "0";
    }

}
