/*
 * Shows a list of tasks waiting to be assigned, fetched page by page from a gateway web service
 * and filtered by date range (today, yesterday to today, last 30 days) or by the result of a
 * search screen. initView picks the first query: a stored "OK" flag may show a sync prompt and
 * then loads 30 days for a stored account; an earlier setDefaultSearchData call loads 30 days with
 * its progress and assignTo values; otherwise only today is loaded. Every query goes through
 * loadTask, which adds page tags to the request XML and starts CallWSAsynTask. Its onPostExecute
 * replaces or extends lstAssignTask and rebuilds the adapter. The paging fields are shared by the
 * scroll listener, loadTask and onPostExecute, and a tapped phone number is kept so the permission
 * callback can dial it.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.pos.SQLite.database.TechnicalStationDB;
import com.jalrolix.bss.pos.utils.SharePreferenceUtils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband.FixBroadBandFragmentEmployee;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband.FixBroadBandFragmentManager;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.TaskAssignAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.inter.OnTextClickListener;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SearchTaskInput;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SourceType;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskAssign;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.TaskProgress;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.utils.RuntimePermissionLocation;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AssignTaskFragment extends BaseFragment implements OnClickListener {
    private RecyclerView recyclerAssignTask;
    private TaskAssignAdapter adapter;
    /**
     * Static, so the value written by either constructor is shared by every instance of this
     * fragment.
     */
    public static boolean showFromAssignedTask = false;
    /**
     * Filled by setDefaultSearchData and copied into the 30-day query that initView builds.
     */
    private String progress;
    /**
     * True once setDefaultSearchData has run; it selects the 30-day first query and makes the back
     * button open a broadband fragment instead of popping the back stack.
     */
    private boolean isSetDefault;
    private Boolean flagPermission;
    private Activity activity;
    /**
     * Last number tapped in the list, with a leading "0" added when needed, so
     * onRequestPermissionsResult can dial it after the grant.
     */
    private String phonenumber;
    private String assignTo;
    private TechnicalStationDB stationDB;
    private SharePreferenceUtils sharedPreferences;

    private SearchTaskInput inputTask;
    private ArrayList<TaskAssign> lstAssignTask;
    private TextView tvTotal;
    private Button btnNo;
    private Button btnAsync;
    private LinearLayout lnToday;
    private LinearLayout lnYesterday;
    private LinearLayout ln30day;

    private TextView tvToday;
    private TextView tvYesterday;
    private TextView tv30day;
    /**
     * Stores the flag in the static field, so it affects every instance, not only this one.
     */
    public AssignTaskFragment(boolean showFromAssigned){
        this.showFromAssignedTask = showFromAssigned;
    }

    public AssignTaskFragment(){
        showFromAssignedTask = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        changeActionBar();
        // MainActivity.position_delete holds -1 when nothing needs removing; any other value is
        // the index of a row to drop from the loaded list. It is reset afterwards so the same row
        // is not removed again on the next resume.
        if (MainActivity.position_delete != -1) {
            lstAssignTask.remove(MainActivity.position_delete);
            fillRecyclerViewResult(lstAssignTask);
            MainActivity.position_delete = -1;
        }
    }
    @Override
    protected int getLayout() {
        return R.layout.fragment_assign_task;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView(View v) {
        // Kept in a field because click handlers, dialogs and the async task need a Context after
        // this method returns.
        activity = getActivity();

        // Starts empty so onResume and the paging code always have a list to work on before the
        // first response arrives.
        lstAssignTask = new ArrayList<TaskAssign>();
        tvTotal = (TextView) v.findViewById(R.id.tvTotal);
        changeActionBar();
        lnToday = (LinearLayout) v.findViewById(R.id.lnToday);
        lnYesterday = (LinearLayout) v.findViewById(R.id.lnYesterday);
        ln30day = (LinearLayout) v.findViewById(R.id.ln30day);
        tvToday = (TextView) v.findViewById(R.id.tvToday);
        tvYesterday = (TextView) v.findViewById(R.id.tvYesterday);
        tv30day = (TextView) v.findViewById(R.id.tv30day);
        lnToday.setOnClickListener(this);
        lnYesterday.setOnClickListener(this);
        ln30day.setOnClickListener(this);

        recyclerAssignTask = (RecyclerView) v
                .findViewById(R.id.recyclerAssignTask);
        // Stored in the linearLayoutManager field, not a local, because the scroll listener below
        // reads item counts and positions from it.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerAssignTask.setLayoutManager(linearLayoutManager);

        recyclerAssignTask.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                // Saved so fillRecyclerViewResult can scroll back here after it replaces the
                // adapter, keeping the user's place when a new page is appended.
                positionRecyclerNow = linearLayoutManager.findFirstVisibleItemPosition();
                // Fires when the last visible row is the last loaded row. The loading flag stops
                // one scroll gesture from starting several requests. The task-list response clears
                // that flag again.
                if (!loading && totalItemCount <= (lastVisible + 1)) {
                    loading = true;
                    // cacheStr holds the last query XML without page tags, so the next page reuses
                    // the same filters with currentPage raised by one.
                    loadTask(cacheStr, true);

                    //do pagination.. i.e. fetch new data
                }
            }
        });

        // Today is the default segment; the branches below may move the selection to the 30-day
        // segment.
        lnToday.setSelected(true);
        tvToday.setTextColor(Color.parseColor("#ffffff"));
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dfm = new SimpleDateFormat("dd/MM/yyyy");
        String currDate = dfm.format(cal.getTime());

        // This local SharedPreferences hides the sharedPreferences field, which is a
        // SharePreferenceUtils assigned through this. inside the branch.
        SharedPreferences sharedPreferences = activity.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_KEY_CLICK_ASSIGN_TASK_FOR_TEAM, Context.MODE_PRIVATE);
        String checkClickKey = sharedPreferences.getString(MainActivity.KEY_SHAREPREFERCES_CHECK, "");
        // Only the exact value "OK" takes this branch; a missing key reads as the empty string and
        // goes to the else branch.
        if (checkClickKey.equals("OK")) {
            stationDB = new TechnicalStationDB(activity);
            this.sharedPreferences = new SharePreferenceUtils(activity);
            boolean isCreatedUser = stationDB.isCreatedUser();
            // Result 1 (stored sync date earlier than today) always shows the sync prompt; result
            // 2 (already today) shows it only when no user has been created; result 0 shows
            // nothing.
            if (checkDate() == 1) {
                createSyncDialog(isCreatedUser);
            } else if (checkDate() == 2) {
                if (!isCreatedUser) {
                    createSyncDialog(isCreatedUser);
                }
            }
            // Marks this fragment as set up with default filters, so isSetDefault becomes true and
            // the back button opens a broadband fragment.
            setDefaultSearchData("0", "0");
            lnToday.setSelected(false);
            lnYesterday.setSelected(false);
            ln30day.setSelected(true);
            setBackgroundDrawable(lnToday, R.drawable.cornersradius_left_request);
            setBackgroundDrawable(lnYesterday, R.drawable.cornersradius_center_request);
            setBackgroundDrawable(ln30day, R.drawable.cornersradius_right_request_green);
            tv30day.setTextColor(Color.parseColor("#ffffff"));
            tvToday.setTextColor(Color.parseColor("#009999"));
            tvYesterday.setTextColor(Color.parseColor("#009999"));
            SimpleDateFormat dfm2 = new SimpleDateFormat("dd/MM/yyyy");
            Calendar cal2 = Calendar.getInstance();
            String strToday = dfm2.format(cal2.getTime());
            // Calendar.add rolls back across month and year ends, so the range runs from 30
            // calendar days ago to today, both formatted dd/MM/yyyy.
            cal2.add(Calendar.DATE, -30);
            String str30 = dfm2.format(cal2.getTime());
            inputTask = new SearchTaskInput();
            inputTask.setStaDate(str30);
            inputTask.setEndDate(strToday);
            inputTask.setProgress(progress);
            inputTask.setAssignTo(assignTo);
            inputTask.setShopIdToken(MainActivity.shopId);
            // Reads the local Android SharedPreferences shown above, and an absent key gives an
            // empty account.
            inputTask.setAccount(sharedPreferences.getString(MainActivity.KEY_ACCOUNT_CLICK_NOTI, ""));
            // A new query, not load-more, so the page counter and end-of-list flag are reset.
            loadTask(RequestGatewayWS.parseObjectToXML(inputTask), false);
        } else {
            // True only when setDefaultSearchData was called before the view was built.
            if (isSetDefault) {
                lnToday.setSelected(false);
                lnYesterday.setSelected(false);
                ln30day.setSelected(true);
                setBackgroundDrawable(lnToday, R.drawable.cornersradius_left_request);
                setBackgroundDrawable(lnYesterday, R.drawable.cornersradius_center_request);
                setBackgroundDrawable(ln30day, R.drawable.cornersradius_right_request_green);
                tv30day.setTextColor(Color.parseColor("#ffffff"));
                tvToday.setTextColor(Color.parseColor("#009999"));
                tvYesterday.setTextColor(Color.parseColor("#009999"));
                SimpleDateFormat dfm2 = new SimpleDateFormat("dd/MM/yyyy");
                Calendar cal2 = Calendar.getInstance();
                String strToday = dfm2.format(cal2.getTime());
                cal2.add(Calendar.DATE, -30);
                String str30 = dfm2.format(cal2.getTime());

                inputTask = new SearchTaskInput();
                inputTask.setStaDate(str30);
                inputTask.setEndDate(strToday);
                inputTask.setProgress(progress);
                inputTask.setAssignTo(assignTo);
                inputTask.setShopIdToken(MainActivity.shopId);
                loadTask(RequestGatewayWS.parseObjectToXML(inputTask), false);
            } else {
                // Today as both start and end date, with every other filter left at its default.
                prepareData(currDate, currDate);

            }
        }
    }

    /**
     * Compares the stored sync date with today (yyyyMMdd):
     * 1 if it is earlier, 2 if it is today, 0 otherwise.
     */
    private int checkDate() {
        // getDate returns the date stored as a yyyyMMdd number, the same form the No button
        // writes, so plain integer comparison orders the dates.
        int spref_date = sharedPreferences.getDate();
        SimpleDateFormat dfm = new SimpleDateFormat("yyyyMMdd");
        String crrDate = dfm.format(new Date());
        int crrDT = 0;
        try {
            // If parsing fails, crrDT stays 0, so any positive stored date makes this method
            // return 0.
            crrDT = Integer.valueOf(crrDate);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        if (spref_date < crrDT) {
            return 1;
        } else if (spref_date == crrDT) {
            return 2;
        }
        return 0;
    }

    /**
     * Shows a modal prompt to run data sync; it is not cancelable, so the user has to press No or
     * Sync.
     */
    private void createSyncDialog(boolean isCreatedUser) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_notification_sync);
        dialog.setCancelable(false);

        btnNo = (Button) dialog.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat dfm = new SimpleDateFormat("yyyyMMdd");
                // Storing today's date makes checkDate return 2 for the rest of the day, so the
                // prompt comes back that day only if no user has been created.
                sharedPreferences.putDate(Integer.valueOf(dfm.format(new Date())));
                dialog.dismiss();
            }
        });
        // Hides No when there is no created user or no stored stations, leaving Sync as the only
        // way out of the dialog.
        if (!isCreatedUser || stationDB.getListStation().size() == 0) {
            btnNo.setVisibility(View.GONE);
        }
        btnAsync = (Button) dialog.findViewById(R.id.btn_sync);
        btnAsync.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sync runs in SyncDataAcitivy; the dialog is closed right after the activity is
                // started.
                Intent intent = new Intent(getActivity(), SyncDataAcitivy.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Matched in onActivityResult to recognise the result of the search filter screen.
     */
    private static final int SECOND_ACTIVITY_REQUEST_CODE = 0;
    /**
     * Zero-based page index sent to the server; raised on load-more and put back by onPostExecute
     * when a load-more fails.
     */
    int currentPage = 0;
    int pageSize = 10;
    LinearLayoutManager linearLayoutManager;
    /**
     * Set once the loaded rows reach the server total, which stops further load-more requests.
     */
    boolean isEndList = false;
    /**
     * Guards the scroll listener so only one page request is in flight.
     */
    boolean loading = false;
    /**
     * Last query XML passed to loadTask, without page tags.
     */
    String cacheStr = null;
    int total = 0;
    int positionRecyclerNow = 0;

    /**
     * input must end its root element with "</searchTaskInput>": that tag is replaced by page tags
     * and the tag itself, so page 2 sends
     * "<page>2</page><pageSize>10</pageSize></searchTaskInput>". If the tag is missing, the
     * replace changes nothing and no paging is sent.
     */
    public void loadTask(String input, boolean loadMore) {
        cacheStr = input;
        if (loadMore) {
            // Once every row is loaded, a load-more returns without any request.
            if (isEndList)
                return;
            currentPage++;
        } else {
            // A fresh query starts at page 0 and the top of the list.
            positionRecyclerNow = 0;
            currentPage = 0;
            isEndList = false;
        }
        loading = true;

        StringBuilder str = new StringBuilder();
        str.append("<page>");
        str.append(String.valueOf(currentPage));
        str.append("</page>");
        str.append("<pageSize>");
        str.append(String.valueOf(pageSize));
        str.append("</pageSize>");
        str.append("</searchTaskInput>");
        Log.d("loadTask: ", input.replace("</searchTaskInput>", str.toString()));
        // "1" tells CallWSAsynTask to call the task-list operation with the paged XML.
        new CallWSAsynTask().execute("1", input.replace("</searchTaskInput>", str.toString()));
    }

    /**
     * Must be called before the view is created to take effect, because initView reads
     * isSetDefault and these values only once.
     */
    public void setDefaultSearchData(String progress, String assignTo) {
        isSetDefault = true;
        this.progress = progress;
        this.assignTo = assignTo;
    }

    /**
     * Rebuilds the custom action bar on each call; it runs from both initView and onResume, so the
     * title and buttons are set again when the user comes back to this screen.
     */
    private void changeActionBar() {

        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        TextView txtAddressActionbar = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);
        Button btnSearch = (Button) actionBar.getCustomView().findViewById(R.id.btnSearch);
        btnSearch.setVisibility(View.VISIBLE);
        TextView textView = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        textView.setText(getResources().getString(R.string.assignTaskStrTitleBarAsign));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        relaBackHome.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With default filters the back button opens the manager or employee broadband
                // fragment according to MainActivity.isManagerAccount; otherwise it acts like the
                // system back key.
                if(isSetDefault){
                    BaseFragment fragment;
                    if (MainActivity.isManagerAccount) {
                        fragment = new FixBroadBandFragmentManager();
                    } else {
                        fragment = new FixBroadBandFragmentEmployee();
                    }
                    ReplaceFragment.replaceFragmentFromMain(getActivity(), fragment, true);

                }else{
                    activity.onBackPressed();

                }
            }
        });
        Button bthHome = (Button) actionBar.getCustomView().findViewById(R.id.btnHome);
        bthHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Home button returns to the home screen through ReplaceFragment.
                ReplaceFragment.replaceFragmentToHome(getActivity(), false);
            }
        });
        btnSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen returns its filters as a SearchTaskInput, which
                // onActivityResult turns into a new first-page query.
                Intent intent = new Intent(activity, SearchFilterAssignActivity.class);
                startActivityForResult(intent, SECOND_ACTIVITY_REQUEST_CODE);
            }
        });
    }

    /**
     * Builds a date-only query: source type and account empty, progress and assignTo "0", shop
     * from MainActivity.shopId. It always starts again from page 0.
     */
    protected void prepareData(String startDate, String endDate) {
        inputTask = new SearchTaskInput();
        inputTask.setStaDate(startDate);
        inputTask.setEndDate(endDate);
        inputTask.setSourceType("");
        inputTask.setProgress("0");
        inputTask.setAssignTo("0");
        inputTask.setAccount("");
        inputTask.setShopIdToken(MainActivity.shopId);
        loadTask(RequestGatewayWS.parseObjectToXML(inputTask), false);
    }

    /**
     * Handles the three date segments: each one highlights itself, resets the other two, and loads
     * a new range ending today.
     */
    @Override
    public void onClick(View view) {
        Calendar cal = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String strToday = df.format(cal.getTime());

        switch (view.getId()) {
            case R.id.lnToday:
                lnToday.setSelected(true);
                lnYesterday.setSelected(false);
                ln30day.setSelected(false);
                setBackgroundDrawable(lnToday, R.drawable.cornersradius_left_request_green);
                setBackgroundDrawable(lnYesterday, R.drawable.cornersradius_center_request);
                setBackgroundDrawable(ln30day, R.drawable.cornersradius_right_request);
                tvToday.setTextColor(Color.parseColor("#ffffff"));
                tvYesterday.setTextColor(Color.parseColor("#009999"));
                tv30day.setTextColor(Color.parseColor("#009999"));
                prepareData(strToday, strToday);
                break;
            case R.id.lnYesterday:
                lnToday.setSelected(false);
                lnYesterday.setSelected(true);
                ln30day.setSelected(false);
                setBackgroundDrawable(lnToday, R.drawable.cornersradius_left_request);
                setBackgroundDrawable(lnYesterday, R.drawable.cornersradius_center_request_green);
                setBackgroundDrawable(ln30day, R.drawable.cornersradius_right_request);
                tvYesterday.setTextColor(Color.parseColor("#ffffff"));
                tvToday.setTextColor(Color.parseColor("#009999"));
                tv30day.setTextColor(Color.parseColor("#009999"));
                // Yesterday covers two days, from yesterday's date through today.
                cal.add(Calendar.DATE, -1);
                String yes = df.format(cal.getTime());
                prepareData(yes, strToday);
                break;
            case R.id.ln30day:
                lnToday.setSelected(false);
                lnYesterday.setSelected(false);
                ln30day.setSelected(true);
                setBackgroundDrawable(lnToday, R.drawable.cornersradius_left_request);
                setBackgroundDrawable(lnYesterday, R.drawable.cornersradius_center_request);
                setBackgroundDrawable(ln30day, R.drawable.cornersradius_right_request_green);
                tv30day.setTextColor(Color.parseColor("#ffffff"));
                tvToday.setTextColor(Color.parseColor("#009999"));
                tvYesterday.setTextColor(Color.parseColor("#009999"));
                // Same 30-day range as the default query in initView.
                cal.add(Calendar.DATE, -30);
                String str30 = df.format(cal.getTime());
                prepareData(str30, strToday);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the theme-aware getDrawable from Lollipop on, and the older one-argument form below it.
     */
    private void setBackgroundDrawable(View view, int drawble) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            view.setBackground(getResources().getDrawable(drawble, activity.getTheme()));
        else
            view.setBackground(getResources().getDrawable(drawble));
    }

    /**
     * Creates a new adapter for each result set; tvTotal shows how many rows are loaded, not the
     * server total.
     */
    private void fillRecyclerViewResult(final ArrayList<TaskAssign> lstResult) {
        adapter = new TaskAssignAdapter(activity, lstResult);
        tvTotal.setText(lstResult.size() + "");
        recyclerAssignTask.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new TaskAssignAdapter.OnItemClickListener() {

            @Override
            public void setOnItemClickListener(View view,
                                               int position) {
                AssignTaskDetailFragment detail = new AssignTaskDetailFragment();
                Bundle bundle = new Bundle();
                // Reads from the list this adapter was built with, so the position matches the row
                // shown.
                TaskAssign taskAssign = lstResult.get(position);
                bundle.putSerializable("TaskAssign", taskAssign);
                // The position is passed along with the task, so the detail screen knows which row
                // of this list it came from.
                bundle.putSerializable("Position", position);
                detail.setArguments(bundle);
                ReplaceFragment.replaceFragment(getActivity(), detail, false);
            }
        });
        adapter.setOnTextClickListener(new OnTextClickListener() {
            @Override
            public void setOnItemClickListener(int position, final String phone) {
                final ProgressDialog progress = new ProgressDialog(activity);
                progress.setCanceledOnTouchOutside(false);
                progress.setCancelable(true);
                progress.setMessage(activity.getResources().getString(R.string.waitting));
                progress.show();
                phonenumber = phone;
                // Numbers starting with neither "0" nor "855" get a "0" prepended, so "12345678" is
                // dialled as "012345678".
                if (!phonenumber.startsWith("0") && !phonenumber.startsWith("855")) {
                    phonenumber = "0" + phonenumber;
                }
                // The permission check and the call run on a new thread, and the progress dialog
                // is dismissed there once either path ends.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Without the permission it requests it; onRequestPermissionsResult then
                        // places the call to the saved phonenumber.
                        flagPermission = RuntimePermissionLocation.CheckingPermissionPhoneState(getActivity());
                        if (!flagPermission) {
                            RuntimePermissionLocation.requestPhoneState(getActivity());
                        } else {
                            try {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + phonenumber));
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        progress.dismiss();
                    }
                });
                t.start();
            }
        });
        // Returns to the first visible row saved by the scroll listener; after a fresh query that
        // is 0, the top of the list.
        recyclerAssignTask.scrollToPosition(positionRecyclerNow);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == SECOND_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Clears all three date segments, because the search filters no longer match any
                // of them.
                disableSelect();
                // The search screen is expected to return its filters under the "Input" extra.
                SearchTaskInput search = (SearchTaskInput) intent.getSerializableExtra("Input");
                loadTask(RequestGatewayWS.parseObjectToXML(search), false);
            }
        }
    }

    private void disableSelect() {
        lnToday.setSelected(false);
        lnYesterday.setSelected(false);
        ln30day.setSelected(false);
    }

    /**
     * Runs one gateway call on a background thread; the waiting dialog is shown in the
     * constructor, so instances must be created on the UI thread.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        private RequestGatewayWS request;
        private ProgressDialog progress;

        public CallWSAsynTask() {
            request = new RequestGatewayWS(activity);
            progress = new ProgressDialog(activity);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(activity.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // doInBackground returns flag times response code, so the switch below only matches
            // when the response code is 1: flag 3 with response 1 gives 3, while response -1 gives
            // a negative value and goes to the generic error branch.
            if (result > 0) {
                String errorGW = request.getErrorCodeGW();
                String error = request.getErrorCode();
                // Both the gateway code and the service code must be "0" before the body is
                // parsed.
                if (errorGW != null && errorGW.equals("0") && error != null && error.equals("0")) {
                    switch (result) {
                        case 1:
                            // Clears the guard so the scroll listener can ask for the next page.
                            loading = false;
                            ArrayList<TaskAssign> lst = request.parseXMLToListObject("taskAssign", TaskAssign.class);
                            // Page 0 replaces the list and later pages are appended to it.
                            if (currentPage == 0)
                                lstAssignTask = lst;
                            else
                                lstAssignTask.addAll(lst);
                            try {
                                total = Integer.parseInt(request.getTagVal("total"));
                                Log.d("jdoe", total + " " + lstAssignTask.size());
                                // With total 25 and pageSize 10, pages 0, 1 and 2 bring 10, 20 and
                                // 25 rows, and isEndList is set after page 2. If "total" is
                                // missing or not a number, the catch leaves isEndList unchanged.
                                if (lstAssignTask.size() >= total) {
                                    isEndList = true;
                                }
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                            fillRecyclerViewResult(lstAssignTask);
                            break;
                        case 2:
                            ArrayList<SourceType> lstSourceType = request.parseXMLToListObject("sourceType", SourceType.class);
                            ArrayList<SpinnerObject> lstSpinner = new ArrayList<>();
                            // MainActivity.objectChoose goes first, ahead of the source types
                            // returned by the server.
                            lstSpinner.add(MainActivity.objectChoose);
                            for (int i = 0; i < lstSourceType.size(); i++) {
                                SpinnerObject spinner = new SpinnerObject();
                                spinner.setObjCode(lstSourceType.get(i).getCode());
                                spinner.setObjName(lstSourceType.get(i).getDescription());
                                lstSpinner.add(spinner);
                            }
                            // Stored in static MainActivity fields so other screens can fill their
                            // spinners without calling the service again.
                            MainActivity.lstTaskType = lstSpinner;
                            break;
                        case 3:
                            ArrayList<TaskProgress> lstTaskProgress = request.parseXMLToListObject("taskProgress", TaskProgress.class);
                            ArrayList<SpinnerObject> lstSpinnerTaskProgress = new ArrayList<>();
                            for (int i = 0; i < lstTaskProgress.size(); i++) {
                                SpinnerObject spinner = new SpinnerObject();
                                spinner.setObjCode(lstTaskProgress.get(i).getCode());
                                spinner.setObjName(lstTaskProgress.get(i).getDescription());
                                lstSpinnerTaskProgress.add(spinner);
                            }
                            MainActivity.lstProgress = lstSpinnerTaskProgress;
                            break;
                        default:
                            break;
                    }

                } else {
                    // Without a description the gateway code is shown with a generic service error
                    // text.
                    String des = request.getErrorDecription();
                    if (des == null || des.isEmpty()) {
                        des = "[" + request.getErrorCodeGW() + "] " + getResources().getString(R.string.errorCallWebervice);
                        CommonActivity.createAlertDialog(activity, des, getResources().getString(R.string.app_name))
                                .show();
                    } else {
                        // Service code "3" shows the message and sends the user back to login when
                        // the dialog is confirmed.
                        if ("3".equals(error)) {
                            CommonActivity.createAlertDialog(activity,
                                    "[" + request.getErrorCodeGW() + "] " + des,
                                    getResources().getString(R.string.app_name),
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MainActivity.backToLogin(activity);
                                        }
                                    }).show();
                        } else {
                            CommonActivity.createAlertDialog(activity,
                                    "[" + request.getErrorCodeGW() + "] " + des,
                                    getResources().getString(R.string.app_name)).show();
                            // Any other service error empties the list so rows from an earlier
                            // query are not shown.
                            lstAssignTask = new ArrayList<TaskAssign>();
                            fillRecyclerViewResult(lstAssignTask);
                        }
                    }
                }
            } else if (result == 0) {
                CommonActivity.createAlertDialog(activity, getResources().getString(R.string.errorNetworkAccess),
                        getResources().getString(R.string.app_name)).show();
            } else {
                CommonActivity.createAlertDialog(activity, getResources().getString(R.string.errorCallWebervice),
                        getResources().getString(R.string.app_name)).show();
            }
            // A failed load-more returns to the last loaded page so scrolling can ask for it again.
            if (loading && currentPage > 0) {
                loading = false;
                currentPage--;
            }
            // Dismissed on every path, including errors, so the waiting dialog never stays open.
            progress.dismiss();
        }

        /**
         * arg0[0] selects the call: 1 task list, 2 source types, 3 task progress.
         * Returns 0 without network or on error, otherwise flag * response code.
         */
        @Override
        protected Integer doInBackground(String... arg0) {
            int result = 0;
            if (CommonActivity.isNetworkConnected(activity)) {
                // arg0[0] must be a number; a value other than 1, 2 or 3 leaves response at -1.
                int flag = Integer.parseInt(arg0[0]);
                int response = -1;
                try {
                    switch (flag) {
                        case 1:
                            // The task-list call sends the whole XML body, while the other two
                            // send a single "type" parameter.
                            request.addObject(arg0[1]);
                            response = request.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getListTaskToAssign", "AssignTaskFragment",
                                    "doInBackground", arg0[1], activity);
                            break;
                        case 2:
                            request.addParam("type", arg0[1]);
                            response = request.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getSourceType", "AssignTaskFragment",
                                    "doInBackground", "type" + arg0[1], activity);
                            break;
                        case 3:
                            request.addParam("type", arg0[1]);
                            response = request.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getTaskProgress", "AssignTaskFragment",
                                    "doInBackground", "type" + arg0[1], activity);
                            break;
                        default:
                            break;
                    }
                    // Computed only when no exception happened; otherwise result stays 0 and is
                    // shown as a network error.
                    result = flag * response;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return result;
        }
    }

    /**
     * After the phone permission request this checks the permission again and, if granted, dials
     * the number saved when the row was tapped; otherwise it shows an alert.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case RuntimePermissionLocation.REQUEST_PHONE_STATE:
                flagPermission = RuntimePermissionLocation.CheckingPermissionPhoneState(getActivity());
                if (flagPermission) {
                    Intent intentPhone = new Intent(Intent.ACTION_CALL);
                    // NEW_TASK is set on this call intent; the call intent in the click handler
                    // does not set it.
                    intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentPhone.setData(Uri.parse("tel:" + phonenumber));
                    startActivity(intentPhone);
                } else {
                    CommonActivity.createAlertDialogPermission(getActivity(), "Please! alow permission phone state", getResources().getString(R.string.app_name)).show();
                }
                break;
        }
    }
}
