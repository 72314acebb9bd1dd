/*
 * Shows online FTTH registration requests in a list and lets staff search them, filter them by
 * status, reassign one to another branch or to a showroom and staff member, cancel it, view its
 * history or start a survey for it. Each server call goes through the inner AsyncTask. It takes a
 * numeric request type as its first argument and that type's values after it, runs the call in the
 * background and then, on the UI thread, updates the shared lists and adapters for that type. Row
 * callbacks record the tapped row index in position, and dialog listeners store branch, showroom
 * and staff in fields. The reassignment and refresh replies read those fields later, so they must
 * still describe the same row when the reply arrives. Start-up loads the list, the provinces and
 * the statuses; the statuses then fill the filter spinner, whose selection reloads the list.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.ftth;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.pos.utils.DateTimeUtils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.adapter.RequestDetailBranchAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.model.ListProgress;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.model.RegOnlineFtthInfo;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.model.Showroom;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.model.Staff;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.AutocompleteBaseAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.AutoCompleteBase;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Province;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;
import com.jalrolix.bss.viettelpos.vtc.utils.UIHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ListAllRequestActivity extends Activity implements OnClickListener {

    private RecyclerView rcvRequest;
    /**
     * Backing list of the request rows. The row adapter is built over this same instance, so
     * replies clear and refill it in place rather than replacing it, and every index passed back
     * by the adapter callbacks refers into it.
     */
    private ArrayList<RegOnlineFtthInfo> regOnlineFtthInfos;
    private LinearLayoutManager linearLayoutManager;
    RequestDetailBranchAdapter requestDetailAdapter;
    /**
     * Status code sent as filterStatus by list loads (type 1) and searches (type 9). It stays "-1"
     * until the status spinner copies in the chosen entry's code.
     */
    String filterType = "-1";

    /**
     * Static reference to the live instance, used as the context for dialogs and spinner adapters
     * and cleared again in onDestroy.
     */
    public static Activity act;
    /**
     * Staff code from the staff dialog, sent as assignStaff by type 7; reset to empty whenever the
     * dialog opens or the showroom changes.
     */
    private String staff;
    /**
     * Branch code picked in the branch dialog. It is sent as assignProvince by type 3 and compared
     * with the row's province when that call succeeds.
     */
    private String branch;
    /**
     * Shop code of the showroom chosen in the staff dialog, sent as assignShop by type 7; the
     * prompt entry sets it to an empty code.
     */
    private String showroom;
    /**
     * Search range as dd/MM/yyyy text. It starts as the last 30 days, is overwritten by each
     * accepted search and is parsed again to open the date pickers.
     */
    private String fromDate;
    private String toDate;
    /**
     * Index of the row whose action was last tapped; the cancel result and the replies to types 3,
     * 4 and 7 all act on the row at this index.
     */
    private int position;
    ArrayList<Province> provinces;
    ArrayList<Showroom> showrooms;
    ArrayList<Staff> staffs;
    /**
     * Province entries for the branch and search spinners, rebuilt by the type 2 reply with an
     * empty-code prompt entry at index 0 and then one entry per province.
     */
    ArrayList<SpinnerObject> lstSpin;
    /**
     * Showroom entries with an empty-code prompt at index 0, rebuilt in place by type 5 so
     * adapterShowroom, which wraps this list, sees the change in both the staff dialog and the
     * search dialog.
     */
    ArrayList<SpinnerObject> lstSpinShowroom;
    /**
     * Staff suggestions filled by type 6; checkStaff validates typed codes against this list.
     */
    ArrayList<AutoCompleteBase> lstSpinStaff;
    SpinnerTaskAdapter adapter;
    private SpinnerTaskAdapter adapterShowroom;
    private AutocompleteBaseAdapter adapterStaff;
    /**
     * Statuses from the type 8 reply; each reply appends to this list.
     */
    ArrayList<ListProgress> listProgresses = new ArrayList<>();
    /**
     * Filter spinner items built from listProgresses: the code is the status number as text and
     * the name is its description.
     */
    private ArrayList<SpinnerObject> mListStatus;
    private Spinner mSpinerType;

    /**
     * One dialog shared by all tasks: each task shows it on construction if it is hidden and each
     * onPostExecute dismisses it, so the first reply to arrive hides it even while other calls are
     * still running.
     */
    private ProgressDialog progressDialog;
    private TextView tvTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_request_ftth);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Replaces the mode set on the line before: the keyboard stays hidden when the screen
        // opens, and the window pans rather than resizes when it appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        act = this;
        mListStatus = new ArrayList<>();
        mSpinerType = findViewById(R.id.spn_filter_type);
        // The progress dialog must exist before initUI runs, because the task constructor calls
        // isShowing on it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // Sets fromDate and toDate before the search dialog or its date pickers can read them.
        fetch30DaysAgoReport();

        initUI();
        changeActionBar();

    }

    private void initUI() {
        // The lists are created before the adapters that wrap them. The adapters keep these
        // instances, so later replies must mutate them rather than assign new lists.
        regOnlineFtthInfos = new ArrayList<>();
        lstSpinShowroom = new ArrayList<>();
        lstSpinStaff = new ArrayList<>();
        adapterStaff = new AutocompleteBaseAdapter(this, R.layout.spinner_item_layout, lstSpinStaff);
        adapterShowroom = new SpinnerTaskAdapter(act, lstSpinShowroom);
        linearLayoutManager = new LinearLayoutManager(this);
        // Every row callback gets the adapter position of the tapped row; the actions that reach a
        // server or a result store it in position first.
        requestDetailAdapter = new RequestDetailBranchAdapter(this, regOnlineFtthInfos, new RequestDetailBranchAdapter.IClickItemListener() {
            @Override
            public void iClickArrow(int pos) {
                // Flips the row's open flag and rebinds only that row; for example, a closed row 3
                // becomes open and only row 3 is redrawn.
                if (regOnlineFtthInfos.get(pos).isOpen()) {
                    regOnlineFtthInfos.get(pos).setOpen(false);
                } else {
                    regOnlineFtthInfos.get(pos).setOpen(true);
                }
                requestDetailAdapter.notifyItemChanged(pos);

            }

            @Override
            public void iClickCancel(int pos) {
                // Stored so onActivityResult can refresh this row once ReasonActivity returns
                // RESULT_OK for request code 1.
                position = pos;
                Intent intent = new Intent(ListAllRequestActivity.this, ReasonActivity.class);
                intent.putExtra("REQUEST_ID", regOnlineFtthInfos.get(pos).getId());
                startActivityForResult(intent, 1);

            }

            @Override
            public void iClickHistory(int pos) {
                // History only opens another screen with the request id; nothing comes back to
                // this screen from it.
                position = pos;
                Intent intent = new Intent(ListAllRequestActivity.this, HistoryActivity.class);
                intent.putExtra("REQUEST_ID", regOnlineFtthInfos.get(pos).getId());
                startActivity(intent);

            }

            @Override
            public void iClickChangeStaff(int pos) {
                position = pos;
                // Clears the previous choice so the assign checks start from empty. The dialog
                // opens at once and the type 5 call for the row's province fills its showroom
                // spinner when the reply arrives.
                staff = "";
                showroom = "";
                clickChangeStaffDialog(pos);
                new CallWSAsyncTask().execute("5", regOnlineFtthInfos.get(pos).getProvince());
            }

            @Override
            public void iClickConnect(int pos) {
                position = pos;
                // The request id reaches SurveyActivity through a static field on MainActivity,
                // not through an intent extra.
                MainActivity.requestId = regOnlineFtthInfos.get(pos).getId();
                Intent intent = new Intent(ListAllRequestActivity.this, SurveyActivity.class);
                startActivity(intent);
            }

            @Override
            public void iClickChangeProvice(int pos) {
                position = pos;
                clickChangeBranchDialog(pos);

            }
        });
        rcvRequest = findViewById(R.id.rcvRequest);
        tvTotal = findViewById(R.id.tvTotal);

        rcvRequest.setLayoutManager(linearLayoutManager);
        // With the adapter attached, the first call loads the list with type 1 and the initial
        // filterType of "-1".
        rcvRequest.setAdapter(requestDetailAdapter);

        //Call function
        new CallWSAsyncTask().execute("1");
        // Type 2 loads provinces for the branch and search spinners. Type 8 loads statuses, whose
        // reply builds the filter spinner and in turn triggers another type 1 load.
        new CallWSAsyncTask().execute("2");
        new CallWSAsyncTask().execute("8");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points to this instance, so a newer
        // instance that already replaced it keeps its own.
        if (act == this) {
            act = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }

    private void changeActionBar() {
        // Puts a custom view in the action bar; its lookups below depend on the ids in that
        // layout.
        ActionBar actionBar = this.getActionBar();
        // Enable the custom actionbar view item
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // set layout custom in actionbar
        actionBar.setCustomView(R.layout.layout_actionbar_customer_request);

        LinearLayout layBack = actionBar.getCustomView().findViewById(
                R.id.relaBackHome);
        LinearLayout lnRight = actionBar.getCustomView().findViewById(R.id.lnRight);
        TextView txtNameActionbar = actionBar.getCustomView().findViewById(
                R.id.txtNameActionbar);
        txtNameActionbar.setText(getResources().getString(R.string.title_list_allrequest));
        actionBar.setDisplayShowCustomEnabled(true);
        lnRight.setVisibility(View.VISIBLE);
        // The reload icon is reused as the search button and opens searchDialog.
        ImageView icReload = actionBar.getCustomView().findViewById(R.id.icReload);
        icReload.setImageResource(R.drawable.ic_search_24px);
        icReload.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                searchDialog();
            }
        });
        layBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Appends one spinner entry per loaded status. The first call creates the filter spinner's
     * adapter and listener; later calls only notify the existing adapter.
     */
    private void initSpinnerStatusData() {

        for (int i = 0; i < listProgresses.size(); i++) {
            SpinnerObject object = new SpinnerObject();
            object.setObjCode(listProgresses.get(i).getStatus() + "");
            object.setObjName(listProgresses.get(i).getDescription());
            mListStatus.add(object);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new SpinnerTaskAdapter(this, mListStatus);
            mSpinerType.setAdapter(adapter);
            mSpinerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Copies the entry's code into filterType and reloads with type 1, which sends
                    // no dates, province or shop, so criteria from the search dialog are not
                    // reapplied here.
                    filterType = mListStatus.get(i).getObjCode();
                    new CallWSAsyncTask().execute("1");
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        // Selecting index 0 makes the first status the active filter once the list has entries.
        if (mListStatus.size() > 0) {
            mSpinerType.setSelection(0);
        }

    }

    /**
     * Lets the user pick a branch for the row at pos; assign sends type 3 with that row's id, and
     * the chosen code travels through the branch field.
     */
    private void clickChangeBranchDialog(int pos) {
        final Dialog dialComfirm = new Dialog(act);
        dialComfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialComfirm.setContentView(R.layout.confirm_assign_branch_dialog);
        dialComfirm.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        Spinner spnProvince = dialComfirm.findViewById(R.id.spn_filter_type);
        ImageView ivClose = dialComfirm.findViewById(R.id.ivClose);
        TextView tvTitle = dialComfirm.findViewById(R.id.tvBranchTitle);
        // Reads the title text from the layout and passes it to the String overload of getString,
        // which appends a red asterisk.
        tvTitle.setText(getString(tvTitle.getText().toString()));
        Button btnAssign = dialComfirm.findViewById(R.id.btnAssign);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialComfirm.dismiss();
            }
        });
        // lstSpin stays null until the type 2 reply arrives; an empty list then gives an empty
        // spinner instead of a crash.
        if (lstSpin == null) {
            lstSpin = new ArrayList<>();
        }
        SpinnerTaskAdapter adapter = new SpinnerTaskAdapter(act, lstSpin);
        spnProvince.setAdapter(adapter);
        // Preselects the province whose code equals the row's province, ignoring case. If several
        // match, the last one wins; with no match the spinner stays on index 0, the prompt entry
        // once provinces are loaded.
        for (int i = 0; i < lstSpin.size(); i++) {
            if (lstSpin.get(i).getObjCode().toLowerCase().equals(regOnlineFtthInfos.get(pos).getProvince().toLowerCase())) {
                spnProvince.setSelection(i);
            }
        }
        spnProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking the prompt entry sets branch to its empty code, which the assign button
                // rejects.
                branch = lstSpin.get(i).getObjCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        btnAssign.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty branch keeps the dialog open with a toast; otherwise the dialog closes
                // before the call is sent.
                if (TextUtils.isEmpty(branch)) {
                    Toast.makeText(act, getString(R.string.please_select_branch), Toast.LENGTH_SHORT).show();
                } else {
                    dialComfirm.dismiss();
                    new CallWSAsyncTask().execute("3", regOnlineFtthInfos.get(pos).getId());
                }


            }
        });
        dialComfirm.show();

    }

    /**
     * Lets the user choose a showroom and then a staff member for the row at pos. Assign sends
     * type 7 with the row's id and province, while the showroom and staff codes go through fields.
     */
    private void clickChangeStaffDialog(int pos) {
        final Dialog dialComfirm = new Dialog(act);
        dialComfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialComfirm.setContentView(R.layout.confirm_assign_staff_dialog);
        dialComfirm.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        AutoCompleteTextView spnStaff = dialComfirm.findViewById(R.id.spnStaff);
        Spinner spnShowroom = dialComfirm.findViewById(R.id.spnShowroom);

        ImageView ivClose = dialComfirm.findViewById(R.id.ivClose);
        TextView tvBranchTitle = dialComfirm.findViewById(R.id.tvBranchTitle);
        TextView tvBranch = dialComfirm.findViewById(R.id.tvBranch);
        TextView tvStafftitle = dialComfirm.findViewById(R.id.tvStaffTitle);
        TextView tvShowroomTitle = dialComfirm.findViewById(R.id.ivShowroomTitle);
        // Each title takes its layout text and gets a red asterisk from the String overload of
        // getString.
        tvBranchTitle.setText(getString(tvBranchTitle.getText().toString()));
        tvShowroomTitle.setText(getString(tvShowroomTitle.getText().toString()));
        tvStafftitle.setText(getString(tvStafftitle.getText().toString()));
        // The branch is shown as fixed text, the row's province, and cannot be changed here.
        tvBranch.setText(regOnlineFtthInfos.get(pos).getProvince());
        Button btnAssign = dialComfirm.findViewById(R.id.btnAssign);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialComfirm.dismiss();
            }
        });
        // Both adapters are shared fields, refilled in place by the type 5 and type 6 replies
        // while this dialog is open.
        spnStaff.setAdapter(adapterStaff);
        spnShowroom.setAdapter(adapterShowroom);
        spnStaff.setEnabled(true);


        spnShowroom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                showroom = lstSpinShowroom.get(i).getObjCode();
                // Index 0 is the prompt entry with an empty code, so it empties the staff list.
                // Any other showroom clears the typed staff and loads that showroom's staff with
                // type 6.
                if (i == 0) {
                    lstSpinStaff.clear();
                    adapterStaff.clearItems();
                    staff = "";
                    spnStaff.setText("");
                    spnStaff.setSelection(0);
                } else {
                    staff = "";
                    spnStaff.setText("");
                    spnStaff.setSelection(0);
                    new CallWSAsyncTask().execute("6", lstSpinShowroom.get(i).getObjCode());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spnStaff.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Stores the suggestion's id, which the type 6 reply sets to the staff code, shows
                // the code and moves the cursor to its end.
                staff = ((AutoCompleteBase) adapterView.getItemAtPosition(position)).getId();
                spnStaff.setText(((AutoCompleteBase) adapterView.getItemAtPosition(position)).getCode());
                spnStaff.setSelection(((AutoCompleteBase) adapterView.getItemAtPosition(position)).getCode().length());
            }
        });
        spnStaff.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        btnAssign.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The typed text overrides any chosen suggestion and is upper-cased. For example,
                // typing "ab12" passes checkStaff if "AB12" was loaded.
                staff = spnStaff.getText().toString().toUpperCase();
                UIHelper.hideKeyboard(ListAllRequestActivity.this, spnStaff);
                // The checks run in order: province, showroom, staff, then staff validity. The
                // first failure shows its own toast and leaves the dialog open.
                if (TextUtils.isEmpty(regOnlineFtthInfos.get(pos).getProvince())) {
                    Toast.makeText(act, getString(R.string.please_select_branch), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(showroom)) {
                    Toast.makeText(act, getString(R.string.please_select_showroom), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(staff)) {
                    Toast.makeText(act, getString(R.string.please_select_staff), Toast.LENGTH_SHORT).show();
                } else if (!checkStaff(staff)) {
                    Toast.makeText(act, getString(R.string.staff_invalid), Toast.LENGTH_SHORT).show();
                } else {
                    dialComfirm.dismiss();
                    // The row's own province is sent as assignProvince, so the branch does not
                    // change here.
                    new CallWSAsyncTask().execute("7", regOnlineFtthInfos.get(pos).getId(), regOnlineFtthInfos.get(pos).getProvince());
                }


            }
        });
        dialComfirm.show();

    }

    /**
     * Returns true only when the code equals a loaded staff code, ignoring case. An empty list
     * always fails, as it is after the showroom prompt entry is chosen.
     */
    private boolean checkStaff(String staff) {
        if (lstSpinStaff.isEmpty())
            return false;

        for (AutoCompleteBase staffBase : lstSpinStaff) {
            if (staff.toLowerCase().equals(staffBase.getCode().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the ReasonActivity started by the cancel action. On RESULT_OK the row
        // at position is fetched again with type 4 and replaced; any other result leaves the list
        // untouched.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                new CallWSAsyncTask().execute("4", regOnlineFtthInfos.get(position).getId());
            }
        }

    }



    /**
     * Overloads Activity.getString by parameter type: a String argument selects this method, while
     * an int resource id selects the platform one. It appends " *" and colours only the last
     * character red; for example, "Branch" becomes "Branch *" with the span covering indexes 7 to
     * 8.
     */
    private SpannableString getString(String str) {
        str = str + " *";
        SpannableString span1 = new SpannableString(str);
        span1.setSpan(new ForegroundColorSpan(Color.RED), span1.length() - 1, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span1;
    }

    /**
     * Builds the search dialog from the stored date range and the user's shop type; a search sends
     * type 9 with the dates, province, shop, request id and phone number.
     */
    public void searchDialog() {
        final Dialog dialComfirm = new Dialog(this);
        dialComfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialComfirm.setContentView(R.layout.dialog_search_request);
        dialComfirm.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView tvDateFrom = dialComfirm.findViewById(R.id.tvDateFrom);
        final TextView tvDateTo = dialComfirm.findViewById(R.id.tvDateTo);
        final Spinner spnProvince = dialComfirm.findViewById(R.id.spnProvince);
        ImageView ivSpnProvince = dialComfirm.findViewById(R.id.ivSpnProvice);
        final TextView etBranch = dialComfirm.findViewById(R.id.etBranch);
        final Spinner spnShowroom = dialComfirm.findViewById(R.id.spnShowroom);
        ImageView ivSpnShowroom = dialComfirm.findViewById(R.id.ivSpnShowroom);
        final TextView etShowroom = dialComfirm.findViewById(R.id.etShowroom);
        final EditText etPhoneNumber = dialComfirm.findViewById(R.id.etPhoneNumber);
        final EditText etRequestId = dialComfirm.findViewById(R.id.etRequestId);

        // Shared by both date listeners. Each listener sets year, month and day before formatting,
        // so the two dates do not mix.
        final Calendar myCalendar = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        tvDateFrom.setText(fromDate);
        tvDateTo.setText(toDate);
        final LinearLayout lnShowroomSearch = dialComfirm.findViewById(R.id.lnShowroomSearch);
        // The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged.
        final DatePickerDialog.OnDateSetListener dateFrom = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                tvDateFrom.setText(sdf.format(myCalendar.getTime()));
            }
        };

        final DatePickerDialog.OnDateSetListener dateTo = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                tvDateTo.setText(sdf.format(myCalendar.getTime()));
            }

        };
        // The picker opens at the date held in toDate, the last accepted search, not at the text
        // currently shown. Text that does not parse as dd/MM/yyyy is only logged, and no picker
        // opens.
        tvDateTo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Calendar myCal = Calendar.getInstance();
                    myCal.setTime(sdf.parse(toDate));
                    DatePickerDialog datePickerDialog = null;
                    datePickerDialog = new DatePickerDialog(ListAllRequestActivity.this, dateTo,
                            myCal.get(Calendar.YEAR), myCal.get(Calendar.MONTH),
                            myCal.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.show();
                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }

        });

        // Same as the to-date field, seeded from fromDate.
        tvDateFrom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Calendar myCal = Calendar.getInstance();
                    myCal.setTime(sdf.parse(fromDate));
                    DatePickerDialog datePickerDialog = null;
                    datePickerDialog = new DatePickerDialog(ListAllRequestActivity.this, dateFrom,
                            myCal.get(Calendar.YEAR), myCal.get(Calendar.MONTH),
                            myCal.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.show();
                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }

        });
        // Shares adapterShowroom with the staff dialog, so showrooms loaded by either dialog
        // appear in both.
        spnShowroom.setAdapter(adapterShowroom);
        spnShowroom.setSelection(0);
        // shopType sets how much can be chosen. "1" gives a province spinner and hides the
        // showroom row; "2" fixes the province to MainActivity.shopProvince and offers a showroom
        // spinner. Any other value fixes both province and shop to MainActivity.shopProvince and
        // shopCode.
        if (MainActivity.shopType.equals("1")) {
            if (lstSpin == null) {
                lstSpin = new ArrayList<>();
            }
            SpinnerTaskAdapter adapter = new SpinnerTaskAdapter(act, lstSpin);
            spnProvince.setAdapter(adapter);
            spnProvince.setVisibility(View.VISIBLE);
            ivSpnProvince.setVisibility(View.VISIBLE);
            etBranch.setVisibility(View.GONE);
            lnShowroomSearch.setVisibility(View.GONE);
            spnProvince.setSelection(0);
            spnProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Each province change resets the showroom to index 0 and reloads showrooms
                    // for that province; the prompt entry's empty code is sent as it is.
                    spnShowroom.setSelection(0);
                    new CallWSAsyncTask().execute("5", lstSpin.get(i).getObjCode());
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        } else {
            spnProvince.setVisibility(View.GONE);
            ivSpnProvince.setVisibility(View.GONE);
            etBranch.setVisibility(View.VISIBLE);
            etBranch.setText(MainActivity.shopProvince);
            if (MainActivity.shopType.equals("2")) {
                // Loads the showrooms of the fixed province so the spinner below can be filled.
                new CallWSAsyncTask().execute("5", MainActivity.shopProvince);
                spnShowroom.setVisibility(View.VISIBLE);
                ivSpnShowroom.setVisibility(View.VISIBLE);
                etShowroom.setVisibility(View.GONE);
                lnShowroomSearch.setVisibility(View.GONE);
            } else {
                spnShowroom.setVisibility(View.GONE);
                ivSpnShowroom.setVisibility(View.GONE);
                etShowroom.setVisibility(View.VISIBLE);
                etShowroom.setText(MainActivity.shopCode);
                lnShowroomSearch.setVisibility(View.VISIBLE);
            }

        }
        ImageView ivClose = dialComfirm.findViewById(R.id.ivClose);
        Button btnSearch = dialComfirm.findViewById(R.id.btnSearch);

        btnSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Province and shop come from the spinners or from MainActivity according to the
                // same shopType split used to build the dialog.
                String province = "";
                String shop = "";
                if (MainActivity.shopType.equals("1")) {
                    province = lstSpin.get(spnProvince.getSelectedItemPosition()).getObjCode();
                    shop = lstSpinShowroom.get(spnShowroom.getSelectedItemPosition()).getObjCode();
                } else if (MainActivity.shopType.equals("2")) {
                    province = MainActivity.shopProvince;
                    shop = lstSpinShowroom.get(spnShowroom.getSelectedItemPosition()).getObjCode();
                } else {
                    province = MainActivity.shopProvince;
                    shop = MainActivity.shopCode;
                }
                // An empty province, such as the prompt entry under shopType "1", blocks the
                // search with a toast.
                if (TextUtils.isEmpty(province)) {
                    Toast.makeText(ListAllRequestActivity.this, getString(R.string.please_select_branch), Toast.LENGTH_SHORT).show();
                } else {
                    // The dates are stored only when a search is accepted, so the next dialog and
                    // its pickers start from them.
                    fromDate = tvDateFrom.getText().toString().trim();
                    toDate = tvDateTo.getText().toString().trim();
                    // Argument order is from date, to date, province, shop, request id, phone;
                    // doInBackground reads them back at indexes 1 to 6.
                    new CallWSAsyncTask().execute("9", tvDateFrom.getText().toString(), tvDateTo.getText().toString(), province, shop, etRequestId.getText().toString(), etPhoneNumber.getText().toString());
                    dialComfirm.dismiss();
                }
            }
        });
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialComfirm.dismiss();
            }
        });
        dialComfirm.show();
    }

    /**
     * Sets toDate to today and fromDate to 30 days earlier, both as dd/MM/yyyy; for example, day
     * 31 of a 31-day month gives day 1 of that month.
     */
    public void fetch30DaysAgoReport() {
        try {
            Calendar current = Calendar.getInstance(); // creates calendar
            current.setTime(new Date());             // sets calendar time/date
            toDate = DateTimeUtils.convertDateToString(current.getTime(), "dd/MM/yyyy");
            current.add(Calendar.DATE, (-30)); // goes back 30 days
            fromDate = DateTimeUtils.convertDateToString(current.getTime(), "dd/MM/yyyy");

        } catch (Exception e) {
            // On failure the error is logged and the date fields keep their old values.
            Log.e("Error: ", e.toString());
        }
    }

    /**
     * Each instance makes one gateway call. The Integer result carries both the outcome and the
     * request type for onPostExecute.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {

        /**
         * A new gateway object per task keeps one call's parameters and error codes apart from
         * another's; onPostExecute reads the error fields of this same object.
         */
        private RequestGatewayWS req = new RequestGatewayWS(ListAllRequestActivity.this);

        /**
         * Runs on the thread that creates the task, the UI thread in every call here, so the
         * shared dialog can be shown directly.
         */
        public CallWSAsyncTask() {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // It stays 0 when there is no network, so onPostExecute shows the network error alert
            // and dismisses the dialog.
            int i = 0;

            if (!CommonActivity.isNetworkConnected(ListAllRequestActivity.this)) {

            } else {
                // The first argument picks the call; the values after it are read by position for
                // each type.
                int check = Integer.parseInt(strings[0]);

                try {
                    switch (check) {
                        // Type 1: the request list for the current staff code, filtered by
                        // filterType.
                        case 1:
                            req.addParam("staffCode", MainActivity.staffCode);
                            req.addParam("filterStatus", filterType);
                            req.addParam("source", "MBCCS");
                            // Built from the token, the language code and the staff code, and
                            // passed to sendRequestWS beside the parameters added above.
                            String rawData = new StringBuilder().append("Token: ")
                                    .append(MainActivity.token).append(", locale")
                                    .append(RequestGatewayWS.getLanguageCode()).append(" , staffCode")
                                    .append(MainActivity.staffCode).toString();
                            i = req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getInfoRegOnlineFtth",
                                    "ListDetailRequestActivity",
                                    "getlist", rawData, ListAllRequestActivity.this);
                            break;
                        // Type 2: the province list, sent with no parameters.
                        case 2:
                            i = req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getListProvince",
                                    "ListDetailRequestActivity",
                                    "doInBackground", "",
                                    ListAllRequestActivity.this);
                            break;
                        // Type 3: assigns the request to the branch held in the branch field, with
                        // status "0".
                        case 3:
                            req.addParam("staffCode", MainActivity.staffCode);
                            req.addParam("requestId", strings[1]);
                            req.addParam("assignProvince", branch);
                            req.addParam("status", "0");
                            rawData = new StringBuilder().append("Token: ")
                                    .append(MainActivity.token).append(", locale")
                                    .append(RequestGatewayWS.getLanguageCode()).append(" , staffCode")
                                    .append(MainActivity.staffCode).toString();
                            i = req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "updateProgressRegOnline",
                                    "ListDetailRequestActivity",
                                    "getlist", rawData, ListAllRequestActivity.this);
                            break;
                        // Type 4: fetches one request by id; its reply replaces the row at
                        // position.
                        case 4:
                            req.addParam("staffCode", MainActivity.staffCode);
                            req.addParam("requestId", strings[1]);
                            req.addParam("source", "MBCCS");
                            rawData = new StringBuilder().append("Token: ")
                                    .append(MainActivity.token).append(", locale")
                                    .append(RequestGatewayWS.getLanguageCode()).append(" , staffCode")
                                    .append(MainActivity.staffCode).toString();
                            i = req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getInfoRegOnlineFtth",
                                    "ListDetailRequestActivity",
                                    "getlist", rawData, ListAllRequestActivity.this);
                            break;
                        // Type 5: the showrooms of the province in strings[1].
                        case 5:
                            req.addParam("staffCode", MainActivity.staffCode);
                            req.addParam("province", strings[1]);
                            rawData = new StringBuilder().append("Token: ")
                                    .append(MainActivity.token).append(", locale")
                                    .append(RequestGatewayWS.getLanguageCode()).append(" , staffCode")
                                    .append(MainActivity.staffCode).toString();
                            i = req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getListShowroom",
                                    "ListDetailRequestActivity",
                                    "getlist", rawData, ListAllRequestActivity.this);
                            break;
                        // Type 6: the staff of the shop code in strings[1].
                        case 6:
                            req.addParam("staffCode", MainActivity.staffCode);
                            req.addParam("shopCode", strings[1]);
                            rawData = new StringBuilder().append("Token: ")
                                    .append(MainActivity.token).append(", locale")
                                    .append(RequestGatewayWS.getLanguageCode()).append(" , staffCode")
                                    .append(MainActivity.staffCode).toString();
                            i = req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getListStaffShowroom",
                                    "ListDetailRequestActivity",
                                    "getlist", rawData, ListAllRequestActivity.this);
                            break;
                        // Type 7: assigns the request to a province, showroom and staff member,
                        // with status "1"; the showroom and staff come from fields.
                        case 7:
                            req.addParam("staffCode", MainActivity.staffCode);
                            req.addParam("requestId", strings[1]);
                            req.addParam("assignProvince", strings[2]);
                            req.addParam("assignShop", showroom);
                            req.addParam("assignStaff", staff);
                            req.addParam("status", "1");
                            rawData = new StringBuilder().append("Token: ")
                                    .append(MainActivity.token).append(", locale")
                                    .append(RequestGatewayWS.getLanguageCode()).append(" , staffCode")
                                    .append(MainActivity.staffCode).toString();
                            i = req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "updateProgressRegOnline",
                                    "ListDetailRequestActivity",
                                    "getlist", rawData, ListAllRequestActivity.this);
                            break;
                        // Type 8: the list of statuses used by the filter spinner.
                        case 8:
                            req.addParam("type", "1");
                            rawData = new StringBuilder().append("Token: ")
                                    .append(MainActivity.token).append(", locale")
                                    .append(RequestGatewayWS.getLanguageCode()).append(" , type 2")
                                    .toString();
                            i = req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getProgressRegOnline",
                                    "ListDetailRequestActivity",
                                    "getlist", rawData, ListAllRequestActivity.this);
                            break;
                        // Type 9: search with the six dialog values plus the current filterType.
                        case 9:
                            req.addParam("staffCode", MainActivity.staffCode);
                            req.addParam("fromDate", strings[1]);
                            req.addParam("toDate", strings[2]);
                            req.addParam("province", strings[3]);
                            req.addParam("assignShop", strings[4]);
                            req.addParam("requestId", strings[5]);
                            req.addParam("customerPhone", strings[6]);
                            req.addParam("filterStatus", filterType);
                            req.addParam("source", "MBCCS");
                            rawData = new StringBuilder().append("Token: ")
                                    .append(MainActivity.token).append(", locale")
                                    .append(RequestGatewayWS.getLanguageCode()).append(" , staffCode")
                                    .append(MainActivity.staffCode).toString();
                            i = req.sendRequestWS(
                                    "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getInfoRegOnlineFtth",
                                    "ListDetailRequestActivity",
                                    "getlist", rawData, ListAllRequestActivity.this);
                            break;
                        default:
                            // An unknown type gives -1, which the multiplication makes negative;
                            // for example, type 10 becomes -10, and onPostExecute then only
                            // dismisses the dialog.
                            i = -1;
                            break;
                    }
                    // the request type is folded into the result so onPostExecute can dispatch on it
                    i = check * i;

                } catch (Exception e) {
                    // Any exception during the call is reported the same way as having no network.
                    i = 0;
                    e.printStackTrace();

                }

            }


            return i;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            // Negative results skip every handler and alert; only the dialog is dismissed.
            if (integer >= 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                String description = req.getErrorDecription();
                // Success needs a positive result and both the gateway code and the service code
                // equal to "0". The switch then runs on the folded value; for example, a type 5
                // call whose send result is 1 arrives as 5.
                if (integer > 0 && errorCodeGW != null && errorCodeGW.equals("0") && errorCode != null && errorCode.equals("0")) {
                    switch (integer) {
                        // Types 1 and 9 refill the shared list in place and show the new row
                        // count.
                        case 1:
                        case 9:
                            regOnlineFtthInfos.clear();
                            regOnlineFtthInfos.addAll(req.parseXMLToListObject("regOnlineFtthInfo", RegOnlineFtthInfo.class));
                            requestDetailAdapter.notifyDataSetChanged();
                            tvTotal.setText(regOnlineFtthInfos.size() + "");
                            break;
                        case 2:
                            // lstSpin is replaced by a new list, so dialogs opened later use it,
                            // while spinners built earlier keep the list their adapter was given.
                            provinces = req.parseXMLToListObject("province", Province.class);
                            lstSpin = new ArrayList<>();
                            SpinnerObject obj = new SpinnerObject();
                            obj.setObjCode("");
                            obj.setObjName(getResources().getString(R.string.select_branch));
                            lstSpin.add(obj);
                            for (int j = 0; j < provinces.size(); j++) {
                                SpinnerObject obj1 = new SpinnerObject();
                                obj1.setObjCode(provinces.get(j).getProvinceCode());
                                obj1.setObjName(provinces.get(j).getProvinceName());
                                lstSpin.add(obj1);
                            }
                            break;
                        case 3:
                            Toast.makeText(ListAllRequestActivity.this, description, Toast.LENGTH_SHORT).show();
                            // branch still holds the code sent with the call. If it equals the
                            // row's province, ignoring case, the row is fetched again with type 4;
                            // otherwise the row is removed and the total updated.
                            if (branch.toLowerCase().equals(regOnlineFtthInfos.get(position).getProvince().toLowerCase())) {
                                new CallWSAsyncTask().execute("4", regOnlineFtthInfos.get(position).getId());
                            } else {
                                regOnlineFtthInfos.remove(position);
                                requestDetailAdapter.notifyItemRemoved(position);
                                tvTotal.setText(regOnlineFtthInfos.size() + "");

                            }
                            break;
                        case 4:
                            // Replaces the row at position with the fetched one, keeping its open
                            // state, and scrolls to it; an empty reply leaves the list as it was
                            // and only the total is rewritten.
                            ArrayList<RegOnlineFtthInfo> list = req.parseXMLToListObject("regOnlineFtthInfo", RegOnlineFtthInfo.class);
                            if (list.size() > 0) {
                                list.get(0).setOpen(regOnlineFtthInfos.get(position).isOpen());
                                regOnlineFtthInfos.remove(position);
                                requestDetailAdapter.notifyItemRemoved(position);
                                regOnlineFtthInfos.add(position, list.get(0));
                                requestDetailAdapter.notifyItemInserted(position);
                                rcvRequest.smoothScrollToPosition(position);
                            }
                            tvTotal.setText((regOnlineFtthInfos.size()) + "");
                            break;
                        case 5:
                            // Rebuilds the showroom list in place with the prompt entry first,
                            // then notifies the shared adapter.
                            showrooms = req.parseXMLToListObject("showroom", Showroom.class);
                            lstSpinShowroom.clear();
                            SpinnerObject obj2 = new SpinnerObject();
                            obj2.setObjCode("");
                            obj2.setObjName(getResources().getString(R.string.select_showroom));
                            lstSpinShowroom.add(obj2);
                            for (int j = 0; j < showrooms.size(); j++) {
                                SpinnerObject obj1 = new SpinnerObject();
                                obj1.setObjCode(showrooms.get(j).getShopCode());
                                obj1.setObjName(showrooms.get(j).getName());
                                lstSpinShowroom.add(obj1);
                            }

                            adapterShowroom.notifyDataSetChanged();
                            break;
                        case 6:
                            // Code and id are both set to the staff code, so a chosen suggestion
                            // and a typed code compare the same way.
                            staffs = req.parseXMLToListObject("staff", Staff.class);
                            lstSpinStaff.clear();
                            adapterStaff.clearItems();

                            for (int j = 0; j < staffs.size(); j++) {
                                AutoCompleteBase object = new AutoCompleteBase();
                                object.setCode(staffs.get(j).getStaffCode());
                                object.setId(staffs.get(j).getStaffCode());
                                lstSpinStaff.add(object);
                            }
                            adapterStaff.addItems(lstSpinStaff);

                            break;
                        case 7:
                            Toast.makeText(ListAllRequestActivity.this, description, Toast.LENGTH_SHORT).show();
                            // After the assignment the row is fetched again with type 4 so it
                            // shows its new state.
                            new CallWSAsyncTask().execute("4", regOnlineFtthInfos.get(position).getId());
                            break;
                        case 8:
                            // New statuses are appended and then turned into spinner entries.
                            listProgresses.addAll(req.parseXMLToListObject("listProgress", ListProgress.class));
                            if (listProgresses != null && listProgresses.size() > 0) {
                                initSpinnerStatusData();
                            }
                            break;
                    }

                } else if (integer == 0) {
                    // A zero result means no network or a failed call and gives a generic alert.
                    CommonActivity.createAlertDialog(ListAllRequestActivity.this,
                            getString(R.string.errorNetworkAccess),
                            getString(R.string.app_name)).show();
                } else {
                    // Service error code "3" gives an alert whose button returns to login; any
                    // other error shows the service description.
                    if (errorCode != null && errorCode.equals("3")) {
                        CommonActivity.createAlertDialog(ListAllRequestActivity.this, "[" + req.getErrorCodeGW()  + "] " +description, getResources().getString(R.string.app_name),
                                new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        MainActivity.backToLogin(ListAllRequestActivity.this);
                                    }
                                }).show();
                    } else {
                        CommonActivity.createAlertDialog(ListAllRequestActivity.this, description,
                                getString(R.string.app_name)).show();
                    }
                }
            }

            // Runs for every outcome, including negative results, so the shared dialog is hidden
            // after each reply.
            progressDialog.dismiss();


        }


    }
}
