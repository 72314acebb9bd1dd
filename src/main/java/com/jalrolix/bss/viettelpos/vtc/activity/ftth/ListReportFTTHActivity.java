/*
 * Lists online FTTH registration requests fetched from a gateway web service. Staff can filter
 * them by a date window and a status, search them, and approve or reject them one at a time or all
 * together. Every network call goes through CallWSAsyncTask, whose first string argument is a type
 * code: 1 list load, 2 single approve or reject, 3 search, 4 approve-all step, 8 status list.
 * onPostExecute branches on the product of that code and the gateway result. Start-up order
 * matters: the progress dialog and the date window are set before initUI starts the status-list
 * call, and the first request list loads only after that call fills the status spinner.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.ftth;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.pos.utils.DateTimeUtils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.adapter.RequestReportAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.model.ListProgress;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.model.RegOnlineFtthInfo;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The UI callbacks and CallWSAsyncTask share the screen state held in these fields. Everything
 * runs on the UI thread except doInBackground, which reads fromDate, toDate and filterType from
 * the background thread.
 */
public class ListReportFTTHActivity extends Activity implements View.OnClickListener {
    private RecyclerView rcvRequest;
    private TextView tvTotal;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Backing list handed to the RecyclerView adapter. It is only assigned in initUI and
     * afterwards cleared and refilled in place, so the adapter keeps working on the same instance.
     */
    private ArrayList<RegOnlineFtthInfo> regOnlineFtthInfos;
    /**
     * Shared by every task: each task constructor shows it if it is hidden, and onPostExecute
     * dismisses it when a load, a single update, a status fetch or an error finishes. An
     * approve-all chain keeps it up until the list is empty.
     */
    private ProgressDialog progressDialog;
    private RelativeLayout ln30day;
    private RelativeLayout lnYesterday;
    private RelativeLayout lnToday;
    private RelativeLayout root;
    private TextView tvToday;
    private TextView tv30day;
    private TextView tvYesterday;
    private Button btnApproveAll;
    private View viewToday;
    private View view30day;
    private View viewYesterday;
    /**
     * The date window is held as dd/MM/yyyy text. fetch30DaysAgoReport sets it, and list and
     * search calls (types 1 and 3) send it.
     */
    private String fromDate;
    private String toDate;
    private Spinner mSpinerType;
    /**
     * Spinner entries built from the status list. Each code is a ListProgress status as text and
     * becomes filterType when it is selected.
     */
    private ArrayList<SpinnerObject> mListStatus;
    SpinnerTaskAdapter adapter;
    /**
     * Row index that a pending single approve, reject or approve-all step removes on success. It
     * is set just before the task starts and read back in onPostExecute.
     */
    private int position;
    /**
     * Sent as statusReqCancel in list and search calls. It starts at "-1", is replaced by the
     * selected spinner code, and approve-all is shown only while it is "0".
     */
    String filterType = "-1";
    /**
     * Static handle to the live instance, used as the context for every dialog built here.
     * onDestroy clears it only while it still points to this instance.
     */
    public static Activity act;
    /**
     * Status entries returned by the type 8 call; new results are appended and the list is never
     * cleared.
     */
    ArrayList<ListProgress> listProgresses = new ArrayList<>();
    /**
     * Adapter over regOnlineFtthInfos. Arrow, approve and reject taps on a row come back through
     * the IClickItemListener set in initUI.
     */
    RequestReportAdapter requestDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_report_ftth);
        // Each setSoftInputMode call sets the whole mode value, so the window ends up with the
        // last one, ADJUST_RESIZE.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // act must be set before any dialog method can run, since they all build their Dialog on
        // it.
        act = this;
        mListStatus = new ArrayList<>();
        mSpinerType = findViewById(R.id.spn_filter_type);
        btnApproveAll = findViewById(R.id.btnApproveAll);
        root = findViewById(R.id.root);
        // The dialog must exist before initUI runs, because the CallWSAsyncTask constructor calls
        // progressDialog.isShowing().
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // Offset 0 gives fromDate and toDate both equal to today, matching the Today tab that
        // initHeader highlights first. The window has to be set before the first list call reads
        // it.
        fetch30DaysAgoReport(0);
        initUI();
        initHeader();
        changeActionBar();

    }

    /**
     * Builds the request list and its click handling and wires approve-all. It then starts the
     * status-list call that leads to the first list load.
     */
    private void initUI() {
        regOnlineFtthInfos = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this);
        requestDetailAdapter = new RequestReportAdapter(this, regOnlineFtthInfos, new RequestReportAdapter.IClickItemListener() {
            @Override
            public void iClickArrow(int position) {
                // Toggles the row's expanded flag and redraws only that row, not the whole list.
                if (regOnlineFtthInfos.get(position).isOpen()) {
                    regOnlineFtthInfos.get(position).setOpen(false);
                } else {
                    regOnlineFtthInfos.get(position).setOpen(true);
                }
                requestDetailAdapter.notifyItemChanged(position);
            }

            @Override
            public void iClickReject(int position) {
                // Reject and approve only open a confirmation dialog; the network call is made
                // from that dialog's Yes button.
                clickRejectRequest(position);
            }

            @Override
            public void iClickApprove(int position) {
                clickApprove(position);
            }
        });

        rcvRequest = findViewById(R.id.rcvRequest);
        tvTotal = findViewById(R.id.tvTotal);
        rcvRequest.setLayoutManager(linearLayoutManager);
        rcvRequest.setAdapter(requestDetailAdapter);
        btnApproveAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clickApproveAll eventually reads item 0, so an empty list returns here without
                // opening the dialog.
                if (regOnlineFtthInfos.isEmpty()) {
                    return;
                }
                clickApproveAll();
            }
        });
        // Request type 8 loads the status list. When it succeeds, initSpinnerStatusData fills the
        // spinner, and selecting the first entry loads the request list. Nothing else loads the
        // list on start.
        new CallWSAsyncTask().execute("8");
    }

    /**
     * Wires the three date tabs. Each tab turns itself green and the others black, and shows only
     * its own underline view. It then recomputes the date window and reloads the list with type 1
     * under the current filterType.
     */
    private void initHeader() {
        lnToday = findViewById(R.id.lnToday);
        lnYesterday = findViewById(R.id.lnYesterday);
        ln30day = findViewById(R.id.ln30day);
        tv30day = findViewById(R.id.tv30day);
        tvYesterday = findViewById(R.id.tvYesterday);
        tvToday = findViewById(R.id.tvToday);
        viewToday = findViewById(R.id.viewToday);
        view30day = findViewById(R.id.view30day);
        viewYesterday = findViewById(R.id.viewYesterday);
        // The screen starts on the Today tab, which matches the offset 0 window set in onCreate.
        tvToday.setTextColor(getColor(R.color.bg_green));
        tv30day.setTextColor(getColor(R.color.black));
        tvYesterday.setTextColor(getColor(R.color.black));
        viewToday.setVisibility(View.VISIBLE);
        viewYesterday.setVisibility(View.GONE);
        view30day.setVisibility(View.GONE);
        lnToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvToday.setTextColor(getColor(R.color.bg_green));
                tv30day.setTextColor(getColor(R.color.black));
                tvYesterday.setTextColor(getColor(R.color.black));
                viewToday.setVisibility(View.VISIBLE);
                viewYesterday.setVisibility(View.GONE);
                view30day.setVisibility(View.GONE);
                // Offset 0: fromDate and toDate are both today.
                fetch30DaysAgoReport(0);
                new CallWSAsyncTask().execute("1");
            }
        });
        lnYesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvYesterday.setTextColor(getColor(R.color.bg_green));
                tv30day.setTextColor(getColor(R.color.black));
                tvToday.setTextColor(getColor(R.color.black));
                viewToday.setVisibility(View.GONE);
                viewYesterday.setVisibility(View.VISIBLE);
                view30day.setVisibility(View.GONE);
                // Offset -1: fromDate is yesterday and toDate is today, so the window covers both
                // days.
                fetch30DaysAgoReport(-1);
                new CallWSAsyncTask().execute("1");
            }
        });
        ln30day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv30day.setTextColor(getColor(R.color.bg_green));
                tvToday.setTextColor(getColor(R.color.black));
                tvYesterday.setTextColor(getColor(R.color.black));
                viewToday.setVisibility(View.GONE);
                viewYesterday.setVisibility(View.GONE);
                view30day.setVisibility(View.VISIBLE);
                // Offset -30: fromDate is thirty days before today, and toDate stays today.
                fetch30DaysAgoReport(-30);
                new CallWSAsyncTask().execute("1");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the handle; this check keeps that reference
        // instead of nulling it.
        if (act == this) {
            act = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        view.getId();

    }

    /**
     * Replaces the action bar with a custom layout titled with the FTTH request menu string. The
     * right-hand reload icon is reused as a search button, and the back area routes to
     * onBackPressed.
     */
    private void changeActionBar() {
        ActionBar bar = getActionBar();
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setCustomView(R.layout.layout_actionbar_customer_request);
        LinearLayout back_home_relayout = bar.getCustomView().findViewById(R.id.relaBackHome);
        LinearLayout lnRight = bar.getCustomView().findViewById(R.id.lnRight);
        TextView tvNameActionbar = bar.getCustomView().findViewById(R.id.txtNameActionbar);
        tvNameActionbar.setText(getResources().getString(R.string.request_ftth_menu_title));
        bar.setDisplayShowCustomEnabled(true);
        lnRight.setVisibility(View.VISIBLE);
        // This view keeps its reload id but shows a search image and opens searchDialog.
        ImageView icReload = ((ImageView) bar.getCustomView().findViewById(R.id.icReload));
        icReload.setImageResource(R.drawable.ic_search_24px);
        icReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchDialog();
            }
        });
        back_home_relayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
    }

    /**
     * Turns listProgresses into spinner entries and selects the first one. Entries are appended to
     * mListStatus without clearing it first. The adapter and its selection listener are created on
     * the first call only; later calls just notify the existing adapter.
     */
    private void initSpinnerStatusData() {
        for (int i = 0; i < listProgresses.size(); i++) {
            SpinnerObject spinnerObject = new SpinnerObject();
            // The status number is turned into text so it can be sent as filterType. For example,
            // status 0 gives code "0", the value that lets approve-all show.
            spinnerObject.setObjCode(listProgresses.get(i).getStatus() + "");
            spinnerObject.setObjName(listProgresses.get(i).getDescription());
            mListStatus.add(spinnerObject);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new SpinnerTaskAdapter(this, mListStatus);
            mSpinerType.setAdapter(adapter);
            mSpinerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Each selection changes filterType and reloads the list through type 1 with
                    // the current date window.
                    filterType = mListStatus.get(i).getObjCode();
                    new CallWSAsyncTask().execute("1");
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        // The first type 1 load depends on this selection reaching onItemSelected. The method only
        // runs when the status list has entries.
        if (mListStatus.size() > 0) {
            mSpinerType.setSelection(0);
        }
    }

    /**
     * Appends " *" to the text and colours only the final character red. For example, "Name"
     * becomes "Name *" with the span covering index 5 to 6. Calls here that pass an int resource
     * id, as in searchDialog, resolve to Activity.getString rather than this overload.
     */
    private SpannableString getString(String previous) {
        SpannableString ss;
        previous += " *";
        ss = new SpannableString(previous);
        ForegroundColorSpan cs = new ForegroundColorSpan(
                Color.RED);
        ss.setSpan(cs, ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Shows a confirmation dialog for rejecting the row at position. The close icon and No only
     * dismiss it.
     */
    private void clickRejectRequest(int position) {

        final Dialog dialComfirm = new Dialog(act);
        dialComfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialComfirm.setContentView(R.layout.dialog_reject_request_ftth);
        dialComfirm.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView ivClose = dialComfirm.findViewById(R.id.ivClose);
        Button btnNo = dialComfirm.findViewById(R.id.btnNo);
        Button btnYes = dialComfirm.findViewById(R.id.btnYes);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialComfirm.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialComfirm.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the row index for onPostExecute, which removes that row when the type 2
                // call succeeds.
                ListReportFTTHActivity.this.position = position;
                // Type 2 with statusApprove "2" rejects the request; clickApprove sends the same
                // call with "1".
                new CallWSAsyncTask().execute("2", regOnlineFtthInfos.get(position).getId(), "2");
                dialComfirm.dismiss();
            }
        });
        dialComfirm.show();
    }

    /**
     * Search dialog: a spinner picks search by requester or by request id. Search sends type 3
     * with the trimmed text and the spinner position, under the current date window and status
     * filter.
     */
    private void searchDialog() {

        final Dialog dialComfirm = new Dialog(act);
        dialComfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialComfirm.setContentView(R.layout.dialog_search_report_ftth);
        dialComfirm.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        Spinner spnTypeSearch = dialComfirm
                .findViewById(R.id.spnTypeSearch);
        EditText etRequestId = dialComfirm
                .findViewById(R.id.etRequestId);
        // The codes "1" and "2" are not what gets sent; the task receives the spinner position, 0
        // for requester and 1 for request id.
        ArrayList<SpinnerObject> searchTypes = new ArrayList<>();
        searchTypes.add(new SpinnerObject("1", getString(R.string.requester_search)));
        searchTypes.add(new SpinnerObject("2", getString(R.string.request_id_search)));
        SpinnerTaskAdapter adapter = new SpinnerTaskAdapter(act, searchTypes);
        spnTypeSearch.setAdapter(adapter);
        spnTypeSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Changing the search type clears the typed text and swaps the hint to match the
                // chosen type.
                etRequestId.setText("");
                if (i == 0) {
                    etRequestId.setHint(getString(R.string.dialog_search_requester_hint));
                } else {
                    etRequestId.setHint(getString(R.string.dialog_search_request_id_hint));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        ImageView ivClose = dialComfirm.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialComfirm.dismiss();
            }
        });
        dialComfirm.findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first, and results replace the list in onPostExecute the same
                // way a normal load does.
                dialComfirm.dismiss();
                // Position "0" makes doInBackground send the text upper-cased as requesterCancel;
                // any other value sends it unchanged as requestId.
                new CallWSAsyncTask().execute("3",
                        etRequestId.getText().toString().trim(),
                        spnTypeSearch.getSelectedItemPosition() + ""
                );
            }
        });
        dialComfirm.show();
    }

    /**
     * Same confirmation flow as clickRejectRequest, but Yes approves the row, and the dialog is
     * dismissed before the call starts.
     */
    private void clickApprove(int position) {
        final Dialog dialComfirm = new Dialog(act);
        dialComfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialComfirm.setContentView(R.layout.dialog_approve_request_ftth);
        dialComfirm.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView ivClose = dialComfirm.findViewById(R.id.ivClose);
        Button btnNo = dialComfirm.findViewById(R.id.btnNo);
        Button btnYes = dialComfirm.findViewById(R.id.btnYes);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialComfirm.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialComfirm.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialComfirm.dismiss();
                ListReportFTTHActivity.this.position = position;
                // statusApprove "1" marks approval. On success the row at position is removed and
                // the gateway description is shown as a toast.
                new CallWSAsyncTask().execute("2", regOnlineFtthInfos.get(position).getId(), "1");
            }
        });
        dialComfirm.show();
    }

    /**
     * Confirms, then approves every listed request one at a time. Each step is a type 4 call for
     * the current first row, and onPostExecute starts the next step after removing that row.
     */
    private void clickApproveAll() {
        final Dialog dialComfirm = new Dialog(act);
        dialComfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialComfirm.setContentView(R.layout.dialog_approve_all_request_ftth);
        dialComfirm.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView ivClose = dialComfirm.findViewById(R.id.ivClose);
        Button btnNo = dialComfirm.findViewById(R.id.btnNo);
        Button btnYes = dialComfirm.findViewById(R.id.btnYes);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialComfirm.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialComfirm.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialComfirm.dismiss();
                // Shown up front so it stays up for the whole chain; each step's constructor finds
                // it already showing and leaves it alone.
                progressDialog.show();
                // approve-all always works on the first remaining item
                position = 0;
                new CallWSAsyncTask().execute("4", regOnlineFtthInfos.get(0).getId(), "1");
            }
        });
        dialComfirm.show();
    }

    /**
     * Each instance runs one gateway call off the UI thread. params[0] is the type code. Types 2
     * and 4 also take a request id and an approve status, and type 3 takes a search text and a
     * search-type position.
     */
    private class CallWSAsyncTask extends
            AsyncTask<String, Byte, Integer> {
        /**
         * Each task builds its own RequestGatewayWS, and onPostExecute reads this call's error
         * codes and parsed response back from the same object.
         */
        private RequestGatewayWS req = new RequestGatewayWS(ListReportFTTHActivity.this);

        /**
         * Runs on the thread that creates the task, which is the UI thread at every call site
         * here. Showing the dialog only when it is hidden lets an approve-all chain reuse the open
         * dialog.
         */
        public CallWSAsyncTask() {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        // The result is the request type multiplied by the gateway call result; 0 on error
        @Override
        protected Integer doInBackground(String... params) {
            // Stays 0 when the device is offline, the type code is unknown or the call throws.
            // onPostExecute shows a network alert for 0 when the error codes are not both "0".
            int result = 0;
            if (CommonActivity.isNetworkConnected(ListReportFTTHActivity.this)) {
                switch (Integer.parseInt(params[0])) {
                    case 1:
                        try {
                            // Type 1 loads requests: filterStatus is fixed at "-1",
                            // statusReqCancel carries filterType, and the two dates bound the
                            // window.
                            req.addParam("staffCode", MainActivity.staffCode);
                            req.addParam("filterStatus", "-1");
                            req.addParam("statusReqCancel", filterType);
                            req.addParam("source", "MBCCS");
                            req.addParam("fromDate", fromDate);
                            req.addParam("toDate", toDate);
                            // Text built from the token, language code and staff code, passed as
                            // the last string argument of sendRequestWS.
                            String rawData = "Token: "
                                    + MainActivity.token
                                    + ", locale"
                                    + RequestGatewayWS.getLanguageCode()
                                    + " , staffCode"
                                    + MainActivity.staffCode;
                            // Multiplying by the type code lets onPostExecute tell the call types
                            // apart. Its cases match 1, 2, 3, 4 or 8 only when sendRequestWS
                            // returned 1, and a negative return keeps the product negative. For
                            // example, type 4 with a return of 1 gives 4, and with -1 gives -4.
                            result = Integer.parseInt(params[0])
                                    * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getInfoRegOnlineFtth",
                                    "ListDetailRequestActivity", "getlist", rawData
                                    , ListReportFTTHActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            // Type 2 updates one request's progress with the given statusApprove.
                            // Type 4 sends the identical call and differs only in how
                            // onPostExecute follows it up.
                            req.addParam("staffCode", MainActivity.staffCode);
                            req.addParam("requestId", params[1]);
                            req.addParam("statusApprove", params[2]);
                            String rawData = "Token: "
                                    + MainActivity.token
                                    + ", locale"
                                    + RequestGatewayWS.getLanguageCode()
                                    + " , staffCode"
                                    + MainActivity.staffCode;
                            result = Integer.parseInt(params[0])
                                    * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "updateProgressRegOnline",
                                    "ListDetailRequestActivity", "getlist", rawData
                                    , ListReportFTTHActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            // Type 3 is the type 1 list call plus one search field.
                            req.addParam("staffCode", MainActivity.staffCode);
                            req.addParam("filterStatus", "-1");
                            req.addParam("statusReqCancel", filterType);
                            req.addParam("source", "MBCCS");
                            req.addParam("fromDate", fromDate);
                            req.addParam("toDate", toDate);
                            // params[2] is the search spinner position as text, so "0" means
                            // requester search.
                            if (params[2].equals("0")) {
                                req.addParam("requesterCancel", params[1].toUpperCase());
                            } else {
                                req.addParam("requestId", params[1]);
                            }
                            String rawData = "Token: "
                                    + MainActivity.token
                                    + ", locale"
                                    + RequestGatewayWS.getLanguageCode()
                                    + " , staffCode"
                                    + MainActivity.staffCode;
                            result = Integer.parseInt(params[0])
                                    * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getInfoRegOnlineFtth",
                                    "ListDetailRequestActivity", "getlist", rawData
                                    , ListReportFTTHActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        try {
                            // Approve-all step: the same updateProgressRegOnline call as type 2,
                            // made for the row currently at index 0.
                            req.addParam("staffCode", MainActivity.staffCode);
                            req.addParam("requestId", params[1]);
                            req.addParam("statusApprove", params[2]);
                            String rawData = "Token: "
                                    + MainActivity.token
                                    + ", locale"
                                    + RequestGatewayWS.getLanguageCode()
                                    + " , staffCode"
                                    + MainActivity.staffCode;
                            result = Integer.parseInt(params[0])
                                    * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "updateProgressRegOnline",
                                    "ListDetailRequestActivity", "getlist", rawData
                                    , ListReportFTTHActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8:
                        try {
                            // Type 8 fetches the status list for the filter spinner, sending type
                            // "4" and no staff code.
                            req.addParam("type", "4");
                            String rawData = "Token: "
                                    + MainActivity.token
                                    + ", locale"
                                    + RequestGatewayWS.getLanguageCode()
                                    + " , type 2"
                            ;
                            result = Integer.parseInt(params[0])
                                    * req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    "getProgressRegOnline",
                                    "ListDetailRequestActivity", "getlist", rawData
                                    , ListReportFTTHActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Unknown codes leave result at 0.
                    default:
                        break;
                }

            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer v) {
            super.onPostExecute(v);
            if (v >= 0) {
                String errorCode = req.getErrorCodeGW();
                String errorCodeWS = req.getErrorCode();
                String description = req.getErrorDecription();
                // Both codes must be non-null and equal to "0"; a null in either counts as an
                // error.
                if ((errorCode != null) && (errorCode.equals("0") && errorCodeWS !=
                        null && errorCodeWS.equals("0"))) {
                    switch (v) {
                        case 1:
                        case 3:
                            progressDialog.dismiss();
                            // Clearing and refilling in place keeps the adapter bound to the same
                            // list object.
                            regOnlineFtthInfos.clear();
                            regOnlineFtthInfos.addAll(req.parseXMLToListObject("regOnlineFtthInfo", RegOnlineFtthInfo.class));
                            requestDetailAdapter.notifyDataSetChanged();
                            tvTotal.setText(regOnlineFtthInfos.size() + "");
                            // Approve-all is offered only for a non-empty result under filterType
                            // "0".
                            if (regOnlineFtthInfos.isEmpty()) {
                                btnApproveAll.setVisibility(View.GONE);
                            } else if (filterType.equals("0")) {
                                btnApproveAll.setVisibility(View.VISIBLE);
                            } else {
                                btnApproveAll.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            // Single approve or reject succeeded: the description is shown and the
                            // stored row removed. position must still hold the row chosen when
                            // this call started.
                            progressDialog.dismiss();
                            Toast.makeText(ListReportFTTHActivity.this, description, Toast.LENGTH_SHORT).show();
                            regOnlineFtthInfos.remove(position);
                            requestDetailAdapter.notifyItemRemoved(position);
                            if (regOnlineFtthInfos.size() == 0) {
                                btnApproveAll.setVisibility(View.GONE);
                            }
                            break;
                        case 4:
                            // The step sent the first row (position is 0), so removing it moves
                            // the next request to index 0. The chain stops with a toast once the
                            // list is empty. A failed step ends in the error branch, which leaves
                            // the remaining rows listed.
                            regOnlineFtthInfos.remove(position);
                            requestDetailAdapter.notifyItemRemoved(position);
                            if (regOnlineFtthInfos.size() == 0) {
                                Toast.makeText(ListReportFTTHActivity.this, description, Toast.LENGTH_SHORT).show();
                                btnApproveAll.setVisibility(View.GONE);
                                progressDialog.dismiss();
                            } else {
                                // The new task's constructor finds the dialog still showing, so it
                                // stays up between steps.
                                new CallWSAsyncTask().execute("4", regOnlineFtthInfos.get(0).getId(), "1");
                            }
                            break;
                        case 8:
                            progressDialog.dismiss();
                            // New statuses are appended to listProgresses, and the spinner is
                            // filled only when the list has entries.
                            listProgresses.addAll(req.parseXMLToListObject("listProgress", ListProgress.class));
                            if (listProgresses != null && listProgresses.size() > 0) {
                                initSpinnerStatusData();
                            }
                            break;
                    }
                } else {
                    progressDialog.dismiss();
                    // List and search failures empty the list and hide approve-all, so earlier
                    // results are no longer shown under the new filter or window.
                    if ((v == 1) || (v == 3)) {
                        btnApproveAll.setVisibility(View.GONE);
                        regOnlineFtthInfos.clear();
                        requestDetailAdapter.notifyDataSetChanged();
                    }
                    // 0 means offline, an unknown type or a caught exception, and all of these get
                    // the generic network-access alert.
                    if (v == 0) {
                        CommonActivity.createAlertDialog(ListReportFTTHActivity.this, getString(R.string.errorNetworkAccess), getString(R.string.app_name)).show();
                    } else {
                        // Service error code "3" puts the gateway code in brackets before the
                        // description. The listener passed to this alert calls
                        // MainActivity.backToLogin.
                        if ((errorCodeWS != null) && errorCodeWS.equals("3")) {
                            CommonActivity.createAlertDialog(ListReportFTTHActivity.this, "[" + req.getErrorCodeGW() + "] " + description, getResources().getString(R.string.app_name), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(ListReportFTTHActivity.this);
                                }
                            }).show();
                        } else {
                            CommonActivity.createAlertDialog(ListReportFTTHActivity.this, description, getString(R.string.app_name)).show();
                        }
                    }
                }
            } else {
                // A failed gateway call gives a negative result; it only closes the dialog.
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Sets the date window: toDate is today, and fromDate is today moved by dayOfset days, both
     * formatted dd/MM/yyyy. If formatting throws, the error is logged and any field not yet
     * assigned keeps its previous value.
     */
    public void fetch30DaysAgoReport(int dayOfset) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            // toDate is formatted before the offset is applied, so it is today whatever offset is
            // passed.
            toDate = DateTimeUtils.convertDateToString(cal.getTime(), "dd/MM/yyyy");
            // Calendar.add rolls over month and year boundaries, so -30 lands on the right day
            // even in an earlier month.
            cal.add(Calendar.DAY_OF_MONTH, dayOfset);
            fromDate = DateTimeUtils.convertDateToString(cal.getTime(), "dd/MM/yyyy");
        } catch (Exception ex) {
            Log.e("Error: ", ex.toString());
        }
    }
}
