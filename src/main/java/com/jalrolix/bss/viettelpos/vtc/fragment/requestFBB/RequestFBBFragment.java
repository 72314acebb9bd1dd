/*
 * Lists config requests fetched through RequestGatewayWS and filtered by a status picked in a
 * three-entry spinner and a date range picked with three tabs, and lets the user approve or reject
 * rows, approve everything in a range, search, and open detail, map and staff views. Every network
 * call goes through the inner CallWSAsyncTask: its first argument is a function code that picks
 * the gateway method in doInBackground and how onPostExecute shows the reply. The current view
 * lives in shared fields: pos holds the status, flaw the range and duration the range value last
 * sent. After an approval, a rejection, a tab or status change, or a result from a child activity,
 * the code clears the list and starts a new load by switching on flaw. Row callbacks look rows up
 * in requestUpdateLocationDetailObjectItemses by adapter position, so that list has to match what
 * the adapter shows.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.pos.instance.POSUser;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.MapViewActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Province;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.Activity.MapsUpdateLocationActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.Apdater.SpinnerRequestUpdateAdapter;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate.IsVisibleButtonReject;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate.IsVisibleRecyclerVIew;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate.SpinnerItems;
import com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.adapter.RequestFixBBApdater;
import com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.model.CancelSubFbConfigInput;
import com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.model.FbConfigDetail;
import com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.model.ReasonConfigDetail;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;
import com.jalrolix.bss.viettelpos.vtc.utils.LogUtil;
import com.jalrolix.bss.viettelpos.vtc.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on the approve-all buttons and for changes of the status spinner. Both paths
 * end in a reload that reads pos, flaw and duration, so those fields must already hold the view
 * the user expects when either fires.
 */
public class RequestFBBFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Request code used when a row's image opens RequestFBBInformation. When that activity returns
     * RESULT_OK with action "approve" or "reject", onActivityResult reloads the current range and
     * status.
     */
    public static final int ACTIVITY_INFORMATION = 1231;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    /**
     * Host activity, captured in initView. Preferences, resources, toasts, fillSpinner and the
     * back button all go through it, so none of them can run before initView.
     */
    protected Activity act;
    /**
     * Rows parsed from the latest reply to function 1, 2, 3, 5, 6, 7 or 14. Every row callback
     * indexes it by adapter position. The approve, reject and IMT dialogs index it again through
     * posDialog when the user confirms, so a reply that lands while a dialog is open changes which
     * row that index finds.
     */
    private ArrayList<FbConfigDetail> requestUpdateLocationDetailObjectItemses;
    private RequestFixBBApdater mAdapter;
    private SpinnerRequestUpdateAdapter mAdapterSpinner;
    private RecyclerView recycRequestUpdate;
    /**
     * Kept so the next reject-request callback can remove it before adding a new one. At most one
     * such listener is attached to the list at a time.
     */
    private RecyclerView.OnScrollListener rejectScrollListener;
    private Spinner spinnerRequestUpdate;
    private ImageView btnClearSearchLocation;
    private TextView tvTodayRequest;
    private TextView tvYesterdayRequest;
    private TextView tv30daysRequest;
    private TextView tvGetReasonSearch;
    private TextView tvTextOfSearch;
    private TextView tvNothingDataUpdateLocation;
    private TextView resultTotal;
    private LinearLayout linearForSearchLocation;
    private Button btnAppoveRequest;
    private Button bntRejectRequest;
    private ActionBar actionBar;
    /**
     * The three status entries in spinner order. onItemSelected sends the spinner position as the
     * status, so reordering these entries changes what each entry asks the gateway for.
     */
    final ArrayList<SpinnerItems> arraySpinner = new ArrayList<>();
    /**
     * Request code for the location map opened by setIntent. Its reply carries the range and
     * status to reload with.
     */
    private static final int SECOND_ACTIVITY_REQUEST_CODE = 0;
    /**
     * List handed to the adapter by the replies to functions 1, 5, 6 and 7. Those replies assign a
     * new list to this field, and clearData empties whatever list the field holds at that moment.
     */
    private ArrayList<FbConfigDetail> list = new ArrayList<>();
    private ArrayList<FbConfigDetail> listIntent = new ArrayList<>();
    /**
     * Position of the row whose approve, reject or IMT dialog was opened last. Confirm handlers
     * read it when the button is pressed, not when the dialog opens, so opening a second dialog
     * first changes which row the first one acts on.
     */
    int posDialog;
    /**
     * Range selector read by every reload switch. It is 0 before any tab is tapped, 1 after the
     * today tab, 2 after yesterday, 3 after the 30-day tab and 4 after checkClickNoti. Values 0
     * and 1 load the same way (function 1, duration "0"), 2 uses function 1 with "1", 3 uses
     * function 2 with "30", and 4 uses function 14 with "30" plus a saved account. Values outside
     * 0 to 4 start no reload.
     */
    int flaw = 0;
    int flawFirst;
    /**
     * Set to 1, 2 or 3 for spinner positions 0, 1 and 2. The search dialog shows its config-status
     * filter only when this is 2, and the reject-request scroll listener logs it.
     */
    int flawSpinner;
    int flawAdapter = 0;
    /**
     * Status sent by a search (function 6), set from the spinner position as "0", "1" or "2". It
     * starts as "0", matching the spinner's first entry.
     */
    String flawSearch = "0";
    /**
     * Range value last used, "0", "1" or "30". The search button sends it unchanged, so a search
     * covers whichever range was loaded last. Reloads after an approval or rejection for flaw 0 to
     * 2 pass the range directly and leave this field as it was.
     */
    String duration = "0";
    /**
     * Spinner position as text, sent as the status by every reload. It stays " " until
     * onItemSelected first runs, and any reload started before that sends it as it is.
     */
    String pos = " ";
    String textDialog = " ";
    /**
     * Sent as custName by the approve-all-search branch of onClick, together with strCreateUser as
     * createUser.
     */
    String strCustName = " ";
    String strCreateUser = " ";
    /**
     * Province code picked in the search dialog. Function 6 sends it only when searchBy is 2.
     */
    String provinceSearch;
    /**
     * State of the splitter checkbox in the IMT dialog. It is reset to false each time the dialog
     * opens and is sent as "yes" or "no".
     */
    boolean flawCheckbox;
    IsVisibleButtonReject isVisibleButtonReject;
    /**
     * Text typed into the search dialog, read from the EditText only when the search button is
     * pressed.
     */
    String searchText;
    /**
     * Search filter chosen in the dialog: -1 none, 0 requester, 1 account, 2 province. Function 6
     * reads this field on the background thread instead of taking it as a parameter.
     */
    int searchBy;
    /**
     * Config-status filter: -1 means no statusConfig parameter is sent; 0, 1 and 2 are sent as
     * text.
     */
    int searchStatus;
    /**
     * Reject reasons as spinner items, with the code taken from the reason code and the name from
     * the reason name. The field is static, so it outlives the fragment. initView swaps in an
     * empty list, and the reply to function 10 refills that list in place.
     */
    public static ArrayList<SpinnerObject> listReasonConfig;

    /**
     * Reloads after a child activity returns RESULT_OK. For the map screen, the range comes from
     * the flawActivity extra and the status from positionActivity. For the information screen, the
     * fragment's own flaw and pos are used. Any other request code, a non-OK result or another
     * action value leaves the list unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // See which child activity is calling us back.
        if (requestCode == SECOND_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Both extras are read as strings. flawActivity must parse as a decimal integer
                // for Integer.valueOf, and positionActivity is passed straight through as the
                // status.
                String flawIntent = data.getStringExtra("flawActivity");
                String posId = data.getStringExtra("positionActivity");
                // Uses the same range mapping as the flaw field, but also resets the visibility of
                // the list and search views and stores duration. Case 4 reloads with the
                // fragment's own pos instead of positionActivity. A value outside 0 to 4 does
                // nothing.
                switch (Integer.valueOf(flawIntent)) {
                    case 0:
                        clearData();
                        recycRequestUpdate.setVisibility(View.VISIBLE);
                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                        btnClearSearchLocation.setVisibility(View.GONE);
                        linearForSearchLocation.setVisibility(View.GONE);
                        duration = "0";
                        new CallWSAsyncTask().execute("1", posId, duration);
                        break;
                    case 1:
                        clearData();
                        recycRequestUpdate.setVisibility(View.VISIBLE);
                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                        btnClearSearchLocation.setVisibility(View.GONE);
                        linearForSearchLocation.setVisibility(View.GONE);
                        duration = "0";
                        new CallWSAsyncTask().execute("1", posId, duration);
                        break;
                    case 2:
                        clearData();
                        recycRequestUpdate.setVisibility(View.VISIBLE);
                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                        btnClearSearchLocation.setVisibility(View.GONE);
                        linearForSearchLocation.setVisibility(View.GONE);
                        duration = "1";
                        new CallWSAsyncTask().execute("1", posId, duration);
                        break;
                    case 3:
                        recycRequestUpdate.setVisibility(View.VISIBLE);
                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                        btnClearSearchLocation.setVisibility(View.GONE);
                        linearForSearchLocation.setVisibility(View.GONE);
                        clearData();
                        duration = "30";
                        new CallWSAsyncTask().execute("2", posId, duration);
                        break;
                    case 4:
                        clearData();
                        // The notification view also filters by the account saved with the
                        // notification click. If that key is absent, an empty account is sent.
                        SharedPreferences sharedPreferencesClickNoti = act.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_REQUEST_CONFIG, Context.MODE_PRIVATE);
                        duration = "30";
                        new CallWSAsyncTask().execute("14", pos, duration, sharedPreferencesClickNoti.getString(MainActivity.KEY_ACCOUNT_CLICK_NOTI, ""));
                        break;

                }
            }
        } else if (requestCode == ACTIVITY_INFORMATION) {
            if (resultCode == Activity.RESULT_OK) {
                // "approve" and "reject" lead to the same reload. Any other action, including one
                // this code does not know, leaves the list as it is.
                String action = data.getStringExtra("action");
                if (action.equals("approve")) {
                    // Reloads with the fragment's current pos and flaw, so the list comes back on
                    // the same tab and status the user left. Case 3 and case 4 also store "30" in
                    // duration.
                    switch (flaw) {
                        case 0:
                            clearData();
                            // Today is sent as duration "0", as the range buttons send it.
                            new CallWSAsyncTask().execute("1", pos, "0");
                            break;
                        case 1:
                            clearData();
                            new CallWSAsyncTask().execute("1", pos, "0");
                            break;
                        case 2:
                            clearData();
                            new CallWSAsyncTask().execute("1", pos, "1");
                            break;
                        case 3:
                            clearData();
                            duration = "30";
                            new CallWSAsyncTask().execute("2", pos, duration);
                            break;
                        case 4:
                            clearData();
                            SharedPreferences sharedPreferencesClickNoti = act.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_REQUEST_CONFIG, Context.MODE_PRIVATE);
                            duration = "30";
                            new CallWSAsyncTask().execute("14", pos, duration, sharedPreferencesClickNoti.getString(MainActivity.KEY_ACCOUNT_CLICK_NOTI, ""));
                            break;
                    }
                } else if (action.equals("reject")) {
                    // Identical to the approve branch: the screen only needs the list fetched
                    // again, whatever the decision was.
                    switch (flaw) {
                        case 0:
                            clearData();
                            new CallWSAsyncTask().execute("1", pos, "0");
                            break;
                        case 1:
                            clearData();
                            new CallWSAsyncTask().execute("1", pos, "0");
                            break;
                        case 2:
                            clearData();
                            new CallWSAsyncTask().execute("1", pos, "1");
                            break;
                        case 3:
                            clearData();
                            duration = "30";
                            new CallWSAsyncTask().execute("2", pos, duration);
                            break;
                        case 4:
                            clearData();
                            SharedPreferences sharedPreferencesClickNoti = act.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_REQUEST_CONFIG, Context.MODE_PRIVATE);
                            duration = "30";
                            new CallWSAsyncTask().execute("14", pos, duration, sharedPreferencesClickNoti.getString(MainActivity.KEY_ACCOUNT_CLICK_NOTI, ""));
                            break;
                    }
                }
            }
        }
    }

    /**
     * Binds the views, builds the action bar, fills the status spinner, wires every row callback
     * of the adapter and resets listReasonConfig. No list load starts here. The first load comes
     * from onItemSelected when the spinner reports its initial selection, or from onResume when
     * the notification flag is set.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void initView(View v) {
        // act has to be set before addActionBar and the listeners below, which use it for
        // resources, preferences and fillSpinner.
        act = getActivity();
        this.addActionBar();
        // Marks this screen in a static field of MainActivity. onStop puts an empty string back.
        MainActivity.key_check_screen = "Administration.RequetsUpdate";
        recycRequestUpdate = (RecyclerView) v.findViewById(R.id.recycRequestUpdate);
        spinnerRequestUpdate = (Spinner) v.findViewById(R.id.spinnerRequestUpdate);
        tvTodayRequest = (TextView) v.findViewById(R.id.tvTodayRequest);
        tvYesterdayRequest = (TextView) v.findViewById(R.id.tvYesterdayRequest);
        tv30daysRequest = (TextView) v.findViewById(R.id.tv30daysRequest);
        tvGetReasonSearch = (TextView) v.findViewById(R.id.tvGetReasonSearch);
        tvTextOfSearch = (TextView) v.findViewById(R.id.tvTextOfSearch);
        btnClearSearchLocation = (ImageView) v.findViewById(R.id.btnClearSearchLocation);
        linearForSearchLocation = (LinearLayout) v.findViewById(R.id.linearForSearchLocation);
        tvNothingDataUpdateLocation = (TextView) v.findViewById(R.id.tvNothingDataUpdateLocation);
        resultTotal = (TextView) v.findViewById(R.id.tv_result_total);
        // Shows 0 until the first list reply writes the row count.
        resultTotal.setText("0");
        v.findViewById(R.id.btnApproveAll).setOnClickListener(this);
        // Position 0 is waiting, 1 approve and 2 reject. That position is the status sent with
        // every list request.
        arraySpinner.add(new SpinnerItems(R.drawable.img_waiting, act.getResources().getString(R.string.status_waiting)));
        arraySpinner.add(new SpinnerItems(R.drawable.img_approve_app, act.getResources().getString(R.string.status_approve)));
        arraySpinner.add(new SpinnerItems(R.drawable.img_reject_fullsize, act.getResources().getString(R.string.status_reject)));
        mAdapterSpinner = new SpinnerRequestUpdateAdapter(getActivity(), R.layout.fragment_request_fbb_spinner_items, arraySpinner);
        spinnerRequestUpdate.setAdapter(mAdapterSpinner);
        spinnerRequestUpdate.setOnItemSelectedListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(act);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycRequestUpdate.setLayoutManager(linearLayoutManager);
        mAdapter = new RequestFixBBApdater(getActivity());
        recycRequestUpdate.setAdapter(mAdapter);
        // Matches the spinner's first entry, so the search dialog keeps its config-status filter
        // hidden until the approve entry is chosen.
        flawSpinner = 1;
        // All row actions come back through this listener with an adapter position. Most handlers
        // read the row from requestUpdateLocationDetailObjectItemses at that position, so the
        // adapter and that list must hold the same rows in the same order.
        mAdapter.setOnItemClickListenner(new RequestFixBBApdater.ClicskListener() {
            // Opens the detail screen with the row id and connector name. It is started without a
            // request code, so coming back does not reload the list.
            @Override
            public void onItemClick(int position, View view) {
                Intent intent = new Intent(getActivity(), RequestFBBUpdateLocationDetailActivity.class);
                intent.putExtra("cusId", requestUpdateLocationDetailObjectItemses.get(position).getId());
                intent.putExtra("custmane", requestUpdateLocationDetailObjectItemses.get(position).getConnectorName());
                startActivity(intent);
            }

            // Asks whether to config connect IMT for the row and offers a splitter checkbox. The
            // confirm button sends function 12 with MainActivity.staffId, the row's task
            // management id and the checkbox value. The other two buttons have empty listeners.
            // Here the parameter pos shadows the pos field and holds the row position, not the
            // status.
            @Override
            public void OnItemClickNotification(int pos, View view) {
                posDialog = pos;
                flawCheckbox = false;
                Dialog dialog = CommonActivity.createDialoghaveCheckbox(getActivity(),
                        "Do you want to config connect IMT?", getString(R.string.app_name),
                        getString(R.string.say_ko), getString(R.string.say_co), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The request takes the checkbox state as it is at the moment of
                                // this click. Toggling the checkbox later has no effect on a
                                // request already started.
                                new CallWSAsyncTask().execute("12", MainActivity.staffId,
                                        requestUpdateLocationDetailObjectItemses.get(posDialog).getTaskManagementId(),
                                        flawCheckbox ? "yes" : "no");
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                // Both views are looked up in the dialog returned by createDialoghaveCheckbox, so
                // its layout must contain these ids.
                final ImageView imgCheckboxDialog = (ImageView) dialog.findViewById(R.id.imgCheckboxDialog);
                final LinearLayout llSplitter = (LinearLayout) dialog.findViewById(R.id.llSplitter);

                // Each tap flips the icon and flawCheckbox together, so the icon shown matches the
                // value that will be sent.
                llSplitter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v2) {
                        if (flawCheckbox == false) {
                            imgCheckboxDialog.setBackgroundResource(R.drawable.ic_checked_green);
                            flawCheckbox = true;
                        } else {
                            imgCheckboxDialog.setBackgroundResource(R.drawable.ic_uncheck_green);
                            flawCheckbox = false;
                        }
                    }
                });
                dialog.show();
            }

            // Fetches staff details for the row's creator with function 11. onPostExecute shows
            // them in a dialog, and the list is left alone.
            @Override
            public void OnItemClickSeeDetailText(int position, View view) {
                new CallWSAsyncTask().execute("11", requestUpdateLocationDetailObjectItemses.get(position).getCreateUser());
            }

            // Opens MapViewActivity with the infrastructure and customer coordinates and the
            // connector name. The "" + concatenation turns each coordinate into text, so a null
            // value arrives as the string "null".
            @Override
            public void OnItemClickMapView(int adapterPosition, View view) {
                Intent googleMapsIntent = new Intent(view.getContext(), MapViewActivity.class);
                googleMapsIntent.putExtra("locationlat1", "" + requestUpdateLocationDetailObjectItemses.get(adapterPosition).getInfraLat());
                googleMapsIntent.putExtra("locationlng1", "" + requestUpdateLocationDetailObjectItemses.get(adapterPosition).getInfraLong());
                googleMapsIntent.putExtra("locationlat2", "" + requestUpdateLocationDetailObjectItemses.get(adapterPosition).getCustLat());
                googleMapsIntent.putExtra("locationlng2", "" + requestUpdateLocationDetailObjectItemses.get(adapterPosition).getCustLong());
                googleMapsIntent.putExtra("connector", requestUpdateLocationDetailObjectItemses.get(adapterPosition).getConnectorName());
                view.getContext().startActivity(googleMapsIntent);
            }

            // Opens the information screen for a result. It passes the status, both coordinate
            // pairs, the account, the task management id and the row id as they are.
            // onActivityResult reloads when that screen reports an approval or a rejection.
            @Override
            public void OnItemClickImageDetail(int adapterPosition, View view) {
                Intent intent = new Intent(getActivity(), RequestFBBInformation.class);
                intent.putExtra("type", requestUpdateLocationDetailObjectItemses.get(adapterPosition).getStatus());
                intent.putExtra("cus_lon", requestUpdateLocationDetailObjectItemses.get(adapterPosition).getCustLong());
                intent.putExtra("cus_lat", requestUpdateLocationDetailObjectItemses.get(adapterPosition).getCustLat());
                intent.putExtra("infra_lat", requestUpdateLocationDetailObjectItemses.get(adapterPosition).getInfraLat());
                intent.putExtra("infra_lon", requestUpdateLocationDetailObjectItemses.get(adapterPosition).getInfraLong());
                intent.putExtra("account", requestUpdateLocationDetailObjectItemses.get(adapterPosition).getAccount());
                intent.putExtra("taskMngtId", requestUpdateLocationDetailObjectItemses.get(adapterPosition).getTaskManagementId());
                intent.putExtra("id", requestUpdateLocationDetailObjectItemses.get(adapterPosition).getId());
                startActivityForResult(intent, ACTIVITY_INFORMATION);
            }

            // Opens the location map for a result with the customer and infrastructure
            // coordinates, the row id, the current status and flaw as text. The
            // SECOND_ACTIVITY_REQUEST_CODE branch of onActivityResult expects the reply to carry
            // flawActivity and positionActivity.
            private void setIntent(int position) {
                Intent intent = new Intent(getActivity(), MapsUpdateLocationActivity.class);
                intent.putExtra("new location Cx", requestUpdateLocationDetailObjectItemses.get(position).getCustLat());
                intent.putExtra("new location Cy", requestUpdateLocationDetailObjectItemses.get(position).getCustLong());
                intent.putExtra("new location x", requestUpdateLocationDetailObjectItemses.get(position).getInfraLat());
                intent.putExtra("new location y", requestUpdateLocationDetailObjectItemses.get(position).getInfraLong());
                intent.putExtra("pos", pos);
                intent.putExtra("rulId", requestUpdateLocationDetailObjectItemses.get(position).getId());
                intent.putExtra("flaw", String.valueOf(flaw));
                startActivityForResult(intent, SECOND_ACTIVITY_REQUEST_CODE);
            }

            // Opens a reject dialog with a reason spinner and a description limited to 100
            // characters. Submit needs a non-empty description and a selected reason, sends a type
            // "2" request through function 3, then reloads by flaw and closes. Cancel only closes.
            // posDialog is set before the dialog shows and read again on submit.
            @Override
            public void OnItemClickbuttonReject(int position, View view, String rejectText,
                                                final Context context, List<FbConfigDetail> list_, List<IsVisibleRecyclerVIew> listIsVisibleReject, List<IsVisibleButtonReject> listisVisibleButtonReject) {
                Log.d("test", "++++++++++++Call ");
                posDialog = position;
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_reject_request_fbb);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                final Spinner spinnerReasonCode = (Spinner) dialog.findViewById(R.id.spinner_reason_code);
                final Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
                final Button btnSubmit = (Button) dialog.findViewById(R.id.btn_submit);
                // Reads listReasonConfig once, when the dialog opens. Reasons that load later
                // appear only when submit finds no selection and refills the spinner.
                if (listReasonConfig != null) {
                    fillSpinner(spinnerReasonCode, listReasonConfig);
                }
                final EditText edtDescription = (EditText) dialog.findViewById(R.id.edt_description);
                edtDescription.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String description = edtDescription.getText().toString();
                        // getText().toString() does not return null, so only the length test
                        // matters here. A description made of spaces passes.
                        if (description == null || description.length() <= 0) {
                            Toast.makeText(act, act.getResources().getString(R.string.descriptionNotNull), Toast.LENGTH_LONG).show();
                        } else {
                            // The reject request is built from the row id looked up through
                            // posDialog, type "2", the description and the reason code, then
                            // serialized to XML by parseObjectToXML for function 3.
                            CancelSubFbConfigInput cancelSubFbConfigInput = new CancelSubFbConfigInput();
                            cancelSubFbConfigInput.setDescription(description);
                            cancelSubFbConfigInput.setId(requestUpdateLocationDetailObjectItemses.get(posDialog).getId());
                            cancelSubFbConfigInput.setType("2");
                            // The reason code is the tag on tv_spin_task_item in the selected row.
                            // With no reasons loaded the spinner has no selected view, and
                            // getSelectedView() returns null. The spinner is then refilled and
                            // nothing is sent.
                            View selectedReason = spinnerReasonCode.getSelectedView();
                            if (selectedReason == null) {
                                fillSpinner(spinnerReasonCode, listReasonConfig);
                                return;
                            }
                            cancelSubFbConfigInput.setReasonCode(selectedReason.findViewById(R.id.tv_spin_task_item).getTag().toString());
                            String cancelSubFbConfig = RequestGatewayWS.parseObjectToXML(cancelSubFbConfigInput);
                            // The reload below starts right after this task. execute() runs tasks
                            // one at a time on API 11 and later, so the list request goes out
                            // after the reject request and the new list includes the rejection.
                            // Each task shows its own progress dialog.
                            new CallWSAsyncTask().execute("3", cancelSubFbConfig);
                            // Reloads the current range and status. See the flaw field for how
                            // each value maps to a function code and duration.
                            switch (flaw) {
                                case 0:
                                    clearData();
                                    new CallWSAsyncTask().execute("1", pos, "0");
                                    break;
                                case 1:
                                    clearData();
                                    new CallWSAsyncTask().execute("1", pos, "0");
                                    break;
                                case 2:
                                    clearData();
                                    new CallWSAsyncTask().execute("1", pos, "1");
                                    break;
                                case 3:
                                    clearData();
                                    duration = "30";
                                    new CallWSAsyncTask().execute("2", pos, duration);
                                    break;
                                case 4:
                                    clearData();
                                    SharedPreferences sharedPreferencesClickNoti = act.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_REQUEST_CONFIG, Context.MODE_PRIVATE);
                                    duration = "30";
                                    new CallWSAsyncTask().execute("14", pos, duration, sharedPreferencesClickNoti.getString(MainActivity.KEY_ACCOUNT_CLICK_NOTI, ""));
                                    break;
                            }
                            // The dialog stays open while the description is empty or no reason is
                            // selected, and closes only after a request has been sent.
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }

            // Confirms approval of one row. Before the dialog shows, the row's expand flag is
            // flipped if the row has one. Yes sends a type "1" request through function 3 and
            // reloads by flaw; no cancels the dialog and sends nothing.
            @Override
            public void OnItemClickButtonAppove(int position, View view, final List<FbConfigDetail> list_,
                                                final List<IsVisibleRecyclerVIew> listIsVisibleReject) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getResources().getString(R.string.updateLocationAppove));
                builder.setCancelable(true);
                FbConfigDetail detail = list_.get(position);
                // indexInList returns -1 when no expand flag is stored for this row id. Only an
                // existing flag is flipped here, and no row is redrawn, unlike OnItemsExpand,
                // which also adds missing flags.
                int i = mAdapter.indexInList(detail.getId());
                if (i > -1) {
                    listIsVisibleReject.get(i).isVisible = !listIsVisibleReject.get(i).isVisible;
                }
                posDialog = position;
                builder.setPositiveButton(getResources().getString(R.string.yes_), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The approve request carries only the row id and type "1", with no reason
                        // or description. The row is looked up through posDialog when yes is
                        // pressed.
                        CancelSubFbConfigInput cancelSubFbConfigInput = new CancelSubFbConfigInput();
                        cancelSubFbConfigInput.setId(requestUpdateLocationDetailObjectItemses.get(posDialog).getId());
                        cancelSubFbConfigInput.setType("1");
                        String cancelSubFbConfig = RequestGatewayWS.parseObjectToXML(cancelSubFbConfigInput);
                        new CallWSAsyncTask().execute("3", cancelSubFbConfig);
                        switch (flaw) {
                            case 0:
                                clearData();
                                new CallWSAsyncTask().execute("1", pos, "0");
                                break;
                            case 1:
                                clearData();
                                new CallWSAsyncTask().execute("1", pos, "0");
                                break;
                            case 2:
                                clearData();
                                new CallWSAsyncTask().execute("1", pos, "1");
                                break;
                            case 3:
                                clearData();
                                duration = "30";
                                new CallWSAsyncTask().execute("2", pos, duration);
                                break;
                            case 4:
                                clearData();
                                SharedPreferences sharedPreferencesClickNoti = act.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_REQUEST_CONFIG, Context.MODE_PRIVATE);
                                duration = "30";
                                new CallWSAsyncTask().execute("14", pos, duration, sharedPreferencesClickNoti.getString(MainActivity.KEY_ACCOUNT_CLICK_NOTI, ""));
                                break;
                        }
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.no_), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }

            // Hides the keyboard and replaces the previous scroll listener with a new one. The new
            // listener only logs flawSpinner when the scroll state reaches SETTLING, the highest
            // of the three RecyclerView states (IDLE 0, DRAGGING 1, SETTLING 2).
            @Override
            public void OnItemsClickbntRejectRequest(int position, List<FbConfigDetail> list_, List<IsVisibleRecyclerVIew> listIsVisibleReject) {
                UIHelper.hideKeyboard(getActivity());
                if (rejectScrollListener != null) {
                    recycRequestUpdate.removeOnScrollListener(rejectScrollListener);
                }
                rejectScrollListener = new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState >= RecyclerView.SCROLL_STATE_SETTLING) {
                            Log.d("kkkk", "values: " + flawSpinner);
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                    }
                };
                recycRequestUpdate.addOnScrollListener(rejectScrollListener);
            }

            // Only hides the keyboard. The list and the stored flags are left as they are.
            @Override
            public void OnItemsClickimgBackReject(int position) {
                UIHelper.hideKeyboard(getActivity());
            }

            // Toggles the expanded state stored for the row id, then redraws only that row. For
            // example, on the first tap indexInList returns -1, so a new flag set to true is added
            // and the row expands. On the next tap the flag is found and flipped to false.
            @Override
            public void OnItemsExpand(int positon, View view, List<FbConfigDetail> listRequestUpdate,
                                      List<IsVisibleRecyclerVIew> listIsVisibleReject) {
                FbConfigDetail detail = listRequestUpdate.get(positon);
                int i = mAdapter.indexInList(detail.getId());
                if (i > -1) {
                    listIsVisibleReject.get(i).isVisible = !listIsVisibleReject.get(i).isVisible;
                } else {
                    IsVisibleRecyclerVIew isVisibleRecyclerVIew = new IsVisibleRecyclerVIew(detail.getId());
                    isVisibleRecyclerVIew.isVisible = true;
                    listIsVisibleReject.add(isVisibleRecyclerVIew);

                }
                mAdapter.notifyItemChanged(positon);
                UIHelper.hideKeyboard(getActivity());
            }
        });
        // Replaces the static reason list with an empty one. The function 10 request in onResume
        // fills it, and the reject dialog uses whatever it holds when the dialog opens.
        listReasonConfig = new ArrayList<>();
    }

    /**
     * Reloads the reject reasons on every resume. Provinces are fetched only while
     * MainActivity.lstProvince is null. If the notification flag in the preferences equals "OK",
     * ignoring case, checkClickNoti replaces the current list with the notification view.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Preference file that records a notification click. The flag and the account to filter by
        // are both read from it.
        SharedPreferences sharedPreferencesClickNoti = act.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_REQUEST_CONFIG, Context.MODE_PRIVATE);
        new CallWSAsyncTask().execute("10");
        if (MainActivity.lstProvince == null) {
            new CallWSAsyncTask().execute("13");
        }
        if (sharedPreferencesClickNoti.getString(MainActivity.KEY_SHAREPREFERCES_CHECK, "").equalsIgnoreCase(("OK"))) {
            checkClickNoti();
        }
    }

    /**
     * Switches to the notification view by setting flaw to 4 and duration to "30", then loading
     * function 14 with the saved account as a filter and highlighting the 30-day tab. Every later
     * reload switch (approve, reject, clear search, status change) keeps using function 14 until a
     * range tab sets another flaw.
     */
    public void checkClickNoti() {
        clearData();
        flaw = 4;
        recycRequestUpdate.setVisibility(View.VISIBLE);
        tvNothingDataUpdateLocation.setVisibility(View.GONE);
        btnClearSearchLocation.setVisibility(View.GONE);
        linearForSearchLocation.setVisibility(View.GONE);
        SharedPreferences sharedPreferencesClickNoti = act.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_REQUEST_CONFIG, Context.MODE_PRIVATE);
        duration = "30";
        new CallWSAsyncTask().execute("14", pos, duration, sharedPreferencesClickNoti.getString(MainActivity.KEY_ACCOUNT_CLICK_NOTI, ""));
        tvTodayRequest.setBackgroundResource(R.drawable.cornersradius_left_request);
        tvYesterdayRequest.setBackgroundResource(R.drawable.cornersradius_center_request);
        tv30daysRequest.setBackgroundResource(R.drawable.cornersradius_right_request_green);
    }

    /**
     * Handles the approve-all buttons. Each one asks for confirmation first, then sends a bulk
     * approval and reloads the list. Any other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnApproveAll:
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(getResources().getString(R.string.approve_all));
                builder.setCancelable(true);
                builder.setPositiveButton(getResources().getString(R.string.yes_), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // flaw 0 or 1 approves with duration "0" and flaw 2 with "1", both through
                        // function 4. flaw 3 uses function 8 with "30". flaw 4 sends no approval
                        // at all and only reloads the notification view.
                        switch (flaw) {
                            case 0:
                                // Arguments are function code, duration, createUser and custName.
                                // The empty strings are sent to the gateway as they are.
                                new CallWSAsyncTask().execute("4", "0", "", "");
                                clearData();
                                new CallWSAsyncTask().execute("1", pos, "0");
                                break;
                            case 1:
                                new CallWSAsyncTask().execute("4", "0", "", "");
                                clearData();
                                new CallWSAsyncTask().execute("1", pos, "0");
                                break;
                            case 2:
                                new CallWSAsyncTask().execute("4", "1", "", "");
                                clearData();
                                new CallWSAsyncTask().execute("1", pos, "1");
                                break;
                            case 3:
                                duration = "30";
                                new CallWSAsyncTask().execute("8", duration, "", "");
                                clearData();
                                new CallWSAsyncTask().execute("2", pos, duration);
                                break;
                            case 4:
                                clearData();
                                SharedPreferences sharedPreferencesClickNoti = act.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_REQUEST_CONFIG, Context.MODE_PRIVATE);
                                duration = "30";
                                new CallWSAsyncTask().execute("14", pos, duration, sharedPreferencesClickNoti.getString(MainActivity.KEY_ACCOUNT_CLICK_NOTI, ""));
                                break;
                        }
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.no_), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                break;
            case R.id.btnApproveAllSearch:
                AlertDialog.Builder builderApproveAll = new AlertDialog.Builder(getContext());
                builderApproveAll.setMessage(getResources().getString(R.string.approve_all));
                builderApproveAll.setCancelable(true);
                builderApproveAll.setPositiveButton(getResources().getString(R.string.yes_), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Approves by strCreateUser and strCustName with an empty duration. It
                        // then reloads status "0" with duration "0", whatever pos and flaw hold,
                        // so the waiting entry's today list is shown even if another status or
                        // range was selected.
                        new CallWSAsyncTask().execute("4", "", strCreateUser, strCustName);
                        clearData();
                        new CallWSAsyncTask().execute("1", "0", "0");
                    }
                });
                builderApproveAll.setNegativeButton(getResources().getString(R.string.no_), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertApproveAll = builderApproveAll.create();
                alertApproveAll.show();
                break;
            default:
                break;
        }
    }


    /**
     * Runs on every status change, including the spinner's initial selection. It stores the
     * position in pos, sets the status-dependent search fields, reloads using flaw, and installs
     * new listeners on the three range tabs and the clear-search button. The three branches
     * install listeners that send the same requests; they differ only in a few helper fields and
     * in where clearData is called.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        switch (parent.getId()) {
            case R.id.spinnerRequestUpdate:
                // The spinner position doubles as the status value: "0", "1" or "2".
                pos = String.valueOf(position);
                switch (position) {
                    case 0:
                        flawSpinner = 1;
                        flawFirst = 0;
                        flawSearch = "0";
                        flawAdapter = 0;
                        recycRequestUpdate.setVisibility(View.VISIBLE);
                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                        btnClearSearchLocation.setVisibility(View.GONE);
                        linearForSearchLocation.setVisibility(View.GONE);
                        clearData();
                        // Reloads the current range with the new status. For example, after
                        // tapping yesterday (flaw 2), choosing the approve entry sends function 1
                        // with status "1" and duration "1".
                        switch (flaw) {
                            case 0:
                                clearData();
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                duration = "0";
                                new CallWSAsyncTask().execute("1", pos, duration);
                                break;
                            case 1:
                                clearData();
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                duration = "0";
                                new CallWSAsyncTask().execute("1", pos, duration);
                                break;
                            case 2:
                                clearData();
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                duration = "1";
                                new CallWSAsyncTask().execute("1", pos, duration);
                                break;
                            case 3:
                                clearData();
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                duration = "30";
                                new CallWSAsyncTask().execute("2", pos, duration);
                                break;
                            case 4:
                                clearData();
                                SharedPreferences sharedPreferencesClickNoti = act.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_REQUEST_CONFIG, Context.MODE_PRIVATE);
                                duration = "30";
                                new CallWSAsyncTask().execute("14", pos, duration, sharedPreferencesClickNoti.getString(MainActivity.KEY_ACCOUNT_CLICK_NOTI, ""));
                                break;
                        }
                        // The tab listeners read pos when clicked, so after another status change
                        // they send that newer status. Each one sets flaw and duration, reloads,
                        // and gives only its own tab the green background.
                        tvTodayRequest.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UIHelper.hideKeyboard(getActivity());
                                flaw = 1;
                                flawAdapter = 0;
                                clearData();
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                duration = "0";
                                if (flaw == 1) {
                                    new CallWSAsyncTask().execute("1", pos, duration);
                                }
                                tvTodayRequest.setBackgroundResource(R.drawable.cornersradius_left_request_green);
                                tvYesterdayRequest.setBackgroundResource(R.drawable.cornersradius_center_request);
                                tv30daysRequest.setBackgroundResource(R.drawable.cornersradius_right_request);
                            }
                        });
                        tvYesterdayRequest.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UIHelper.hideKeyboard(getActivity());
                                flaw = 2;
                                flawAdapter = 0;
                                clearData();
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                if (flaw == 2) {
                                    duration = "1";
                                    new CallWSAsyncTask().execute("1", pos, duration);
                                }
                                tvTodayRequest.setBackgroundResource(R.drawable.cornersradius_left_request);
                                tvYesterdayRequest.setBackgroundResource(R.drawable.cornersradius_center_request_green);
                                tv30daysRequest.setBackgroundResource(R.drawable.cornersradius_right_request);
                            }
                        });
                        tv30daysRequest.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UIHelper.hideKeyboard(getActivity());
                                flaw = 3;
                                flawAdapter = 0;
                                clearData();
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                if (flaw == 3) {
                                    duration = "30";
                                    new CallWSAsyncTask().execute("2", pos, duration);
                                }
                                tvTodayRequest.setBackgroundResource(R.drawable.cornersradius_left_request);
                                tvYesterdayRequest.setBackgroundResource(R.drawable.cornersradius_center_request);
                                tv30daysRequest.setBackgroundResource(R.drawable.cornersradius_right_request_green);
                            }
                        });
                        // Drops an active search by reloading the unfiltered list for the current
                        // range and status. For flaw 0 to 3 the button is hidden again; the
                        // notification case leaves its visibility unchanged.
                        btnClearSearchLocation.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clearData();
                                switch (flaw) {
                                    case 0:
                                        clearData();
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        duration = "0";
                                        new CallWSAsyncTask().execute("1", pos, duration);
                                        break;
                                    case 1:
                                        clearData();
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        duration = "0";
                                        new CallWSAsyncTask().execute("1", pos, duration);
                                        break;
                                    case 2:
                                        clearData();
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        duration = "1";
                                        new CallWSAsyncTask().execute("1", pos, duration);
                                        break;
                                    case 3:
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        clearData();
                                        duration = "30";
                                        new CallWSAsyncTask().execute("2", pos, duration);
                                        break;
                                    case 4:
                                        clearData();
                                        SharedPreferences sharedPreferencesClickNoti = act.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_REQUEST_CONFIG, Context.MODE_PRIVATE);
                                        duration = "30";
                                        new CallWSAsyncTask().execute("14", pos, duration, sharedPreferencesClickNoti.getString(MainActivity.KEY_ACCOUNT_CLICK_NOTI, ""));
                                        break;
                                }
                            }
                        });
                        break;

                    // Approve entry: flawSpinner 2 makes the search dialog show its config-status
                    // filter, and searches send status "1".
                    case 1:
                        flawSpinner = 2;
                        flawFirst = 1;
                        flawSearch = "1";
                        flawAdapter = 1;
                        clearData();
                        recycRequestUpdate.setVisibility(View.VISIBLE);
                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                        btnClearSearchLocation.setVisibility(View.GONE);
                        linearForSearchLocation.setVisibility(View.GONE);
                        switch (flaw) {
                            case 0:
                                clearData();
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                duration = "0";
                                new CallWSAsyncTask().execute("1", pos, duration);
                                break;
                            case 1:
                                clearData();
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                duration = "0";
                                new CallWSAsyncTask().execute("1", pos, duration);
                                break;
                            case 2:
                                clearData();
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                duration = "1";
                                new CallWSAsyncTask().execute("1", pos, duration);
                                break;
                            case 3:
                                clearData();
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                duration = "30";
                                new CallWSAsyncTask().execute("2", pos, duration);
                                break;
                            case 4:
                                clearData();
                                SharedPreferences sharedPreferencesClickNoti = act.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_REQUEST_CONFIG, Context.MODE_PRIVATE);
                                duration = "30";
                                new CallWSAsyncTask().execute("14", pos, duration, sharedPreferencesClickNoti.getString(MainActivity.KEY_ACCOUNT_CLICK_NOTI, ""));
                                break;
                        }
                        tvTodayRequest.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UIHelper.hideKeyboard(getActivity());
                                flaw = 1;
                                clearData();
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                if (flaw == 1) {
                                    duration = "0";
                                    new CallWSAsyncTask().execute("1", pos, duration);
                                }
                                tvTodayRequest.setBackgroundResource(R.drawable.cornersradius_left_request_green);
                                tvYesterdayRequest.setBackgroundResource(R.drawable.cornersradius_center_request);
                                tv30daysRequest.setBackgroundResource(R.drawable.cornersradius_right_request);
                            }
                        });
                        tvYesterdayRequest.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UIHelper.hideKeyboard(getActivity());
                                flaw = 2;
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                if (flaw == 2) {
                                    clearData();
                                    duration = "1";
                                    new CallWSAsyncTask().execute("1", pos, duration);
                                }
                                tvTodayRequest.setBackgroundResource(R.drawable.cornersradius_left_request);
                                tvYesterdayRequest.setBackgroundResource(R.drawable.cornersradius_center_request_green);
                                tv30daysRequest.setBackgroundResource(R.drawable.cornersradius_right_request);
                            }
                        });
                        tv30daysRequest.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UIHelper.hideKeyboard(getActivity());
                                flaw = 3;
                                clearData();
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                if (flaw == 3) {
                                    duration = "30";
                                    new CallWSAsyncTask().execute("2", pos, duration);
                                }
                                tvTodayRequest.setBackgroundResource(R.drawable.cornersradius_left_request);
                                tvYesterdayRequest.setBackgroundResource(R.drawable.cornersradius_center_request);
                                tv30daysRequest.setBackgroundResource(R.drawable.cornersradius_right_request_green);
                            }
                        });
                        btnClearSearchLocation.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clearData();
                                switch (flaw) {
                                    case 0:
                                        clearData();
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        duration = "0";
                                        new CallWSAsyncTask().execute("1", pos, duration);
                                        break;
                                    case 1:
                                        clearData();
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        duration = "0";
                                        new CallWSAsyncTask().execute("1", pos, duration);
                                        break;
                                    case 2:
                                        clearData();
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        duration = "1";
                                        new CallWSAsyncTask().execute("1", pos, duration);
                                        break;
                                    case 3:
                                        clearData();
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        duration = "30";
                                        new CallWSAsyncTask().execute("2", pos, duration);
                                        break;
                                    case 4:
                                        clearData();
                                        SharedPreferences sharedPreferencesClickNoti = act.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_REQUEST_CONFIG, Context.MODE_PRIVATE);
                                        duration = "30";
                                        new CallWSAsyncTask().execute("14", pos, duration, sharedPreferencesClickNoti.getString(MainActivity.KEY_ACCOUNT_CLICK_NOTI, ""));
                                        break;
                                }
                            }
                        });
                        break;
                    // Reject entry: searches send status "2", and flawAdapter keeps whatever value
                    // it had before.
                    case 2:
                        flawSpinner = 3;
                        clearData();
                        flawFirst = 2;
                        flawSearch = "2";
                        recycRequestUpdate.setVisibility(View.VISIBLE);
                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                        btnClearSearchLocation.setVisibility(View.GONE);
                        linearForSearchLocation.setVisibility(View.GONE);
                        switch (flaw) {
                            case 0:
                                clearData();
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                duration = "0";
                                new CallWSAsyncTask().execute("1", pos, duration);
                                break;
                            case 1:
                                clearData();
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                duration = "0";
                                new CallWSAsyncTask().execute("1", pos, duration);
                                break;
                            case 2:
                                clearData();
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                duration = "1";
                                new CallWSAsyncTask().execute("1", pos, duration);
                                break;
                            case 3:
                                clearData();
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                duration = "30";
                                new CallWSAsyncTask().execute("2", pos, duration);
                                break;
                            case 4:
                                clearData();
                                SharedPreferences sharedPreferencesClickNoti = act.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_REQUEST_CONFIG, Context.MODE_PRIVATE);
                                duration = "30";
                                new CallWSAsyncTask().execute("14", pos, duration, sharedPreferencesClickNoti.getString(MainActivity.KEY_ACCOUNT_CLICK_NOTI, ""));
                                break;
                        }
                        tvTodayRequest.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UIHelper.hideKeyboard(getActivity());
                                flaw = 1;
                                clearData();
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                if (flaw == 1) {
                                    duration = "0";
                                    new CallWSAsyncTask().execute("1", pos, duration);
                                }
                                tvTodayRequest.setBackgroundResource(R.drawable.cornersradius_left_request_green);
                                tvYesterdayRequest.setBackgroundResource(R.drawable.cornersradius_center_request);
                                tv30daysRequest.setBackgroundResource(R.drawable.cornersradius_right_request);
                            }
                        });
                        tvYesterdayRequest.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UIHelper.hideKeyboard(getActivity());
                                clearData();
                                flaw = 2;
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                if (flaw == 2) {
                                    duration = "1";
                                    new CallWSAsyncTask().execute("1", pos, duration);
                                }
                                tvTodayRequest.setBackgroundResource(R.drawable.cornersradius_left_request);
                                tvYesterdayRequest.setBackgroundResource(R.drawable.cornersradius_center_request_green);
                                tv30daysRequest.setBackgroundResource(R.drawable.cornersradius_right_request);
                            }
                        });
                        tv30daysRequest.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UIHelper.hideKeyboard(getActivity());
                                flaw = 3;
                                clearData();
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                if (flaw == 3) {
                                    duration = "30";
                                    new CallWSAsyncTask().execute("2", pos, duration);
                                }
                                tvTodayRequest.setBackgroundResource(R.drawable.cornersradius_left_request);
                                tvYesterdayRequest.setBackgroundResource(R.drawable.cornersradius_center_request);
                                tv30daysRequest.setBackgroundResource(R.drawable.cornersradius_right_request_green);
                            }
                        });
                        // This branch has no clearData before the switch, but every case clears
                        // the list itself before loading.
                        btnClearSearchLocation.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (flaw) {
                                    case 0:
                                        clearData();
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        duration = "0";
                                        new CallWSAsyncTask().execute("1", pos, duration);
                                        break;
                                    case 1:
                                        clearData();
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        duration = "0";
                                        new CallWSAsyncTask().execute("1", pos, duration);
                                        break;
                                    case 2:
                                        clearData();
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        duration = "1";
                                        new CallWSAsyncTask().execute("1", pos, duration);
                                        break;
                                    case 3:
                                        clearData();
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        duration = "30";
                                        new CallWSAsyncTask().execute("2", pos, duration);
                                        break;
                                    case 4:
                                        clearData();
                                        SharedPreferences sharedPreferencesClickNoti = act.getSharedPreferences(MainActivity.SHAREPREFERENCES_CLICK_REQUEST_CONFIG, Context.MODE_PRIVATE);
                                        duration = "30";
                                        new CallWSAsyncTask().execute("14", pos, duration, sharedPreferencesClickNoti.getString(MainActivity.KEY_ACCOUNT_CLICK_NOTI, ""));
                                        break;
                                }
                            }
                        });
                        break;
                }
                break;
        }
    }

    /**
     * Clearing the selection starts no reload.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Empties the list held by the list field and tells the adapter to redraw. The replies to
     * functions 2, 3 and 14 give the adapter local lists, so this call does not touch those lists.
     */
    public void clearData() {
        list.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Switches to the empty-state text only when given the gateway's not-found description. Any
     * other text leaves the views unchanged, and s must not be null.
     */
    public void notFindData(String s) {
        if (s.equals("Not found data !")) {
            recycRequestUpdate.setVisibility(View.GONE);
            tvNothingDataUpdateLocation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes one gateway call per instance: params[0] is the function code, and the other entries
     * depend on it. The constructor shows a progress dialog at once, so instances must be created
     * on the UI thread, and onPostExecute dismisses it after showing the reply. An AsyncTask runs
     * only once, which is why every call site creates a new instance.
     */
    private class CallWSAsyncTask extends
            AsyncTask<String, Byte, Integer> {
        /**
         * Holds both the request parameters and the parsed reply. onPostExecute reads error codes,
         * descriptions and tags from this same instance.
         */
        private RequestGatewayWS req = new RequestGatewayWS(mActivity);
        private ProgressDialog progress = new ProgressDialog(mActivity);

        /**
         * The back key can close the dialog, but a touch outside cannot. Closing it only hides the
         * dialog; the request keeps running and onPostExecute still shows the reply.
         */
        public CallWSAsyncTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage("" + getString(R.string.waitting));
            progress.show();
        }


        /**
         * Returns function code × rawData from sendRequestWS. When rawData is 1, the result equals
         * the code (for example 6 × 1 = 6) and onPostExecute switches on it. The method returns 0
         * when offline or when a call throws, which onPostExecute reports as a network error, and
         * a negative value for an unknown code.
         */
        @Override
        protected Integer doInBackground(String... params) {
            int functionCode = 0;
            int result = 0;
            // Offline means no request is built and 0 is returned.
            if (CommonActivity.isNetworkConnected(mActivity)) {
                // params[0] must be a decimal function code, or parseInt throws.
                functionCode = Integer.parseInt(params[0]);

                int rawData = 0;
                // The logged-in POSUser.
                POSUser posUser = POSUser.getInstance(null, null);
                // Builds the components list from the menu text in MainActivity.lstMenuVSA.
                // Example: for "<m><components>A</components><components>B</components><menus>",
                // indexOf gives 3, and +1 skips only the "<", so partI starts "components>A".
                // partII cuts before "</components><menus>", giving
                // "components>A</components><components>B". The first replace makes
                // "components>A,B" and the second removes "components>", leaving "A,B". This runs
                // for every function code, outside the per-case try blocks.
                String mChannelInfo = MainActivity.lstMenuVSA;
                String partI = mChannelInfo.substring(mChannelInfo
                        .indexOf("<components>") + 1);
                String partII = partI.substring(0,
                        partI.indexOf("</components><menus>"));
                String components = partII.replaceAll(
                        "</components><components>", ",").replaceAll(
                        "components>", "");
                String requestLocale = "locale: " + RequestGatewayWS.getLanguageCode();
                switch (functionCode) {
                    // The caller supplies status and duration. createUser is the logged-in user,
                    // and province and account are empty, so the list is not narrowed further.
                    case 1: // lay danh ssach
                        try {
                            Log.d("duration: ", " ++++++++++++++++++++++++" + params[1] + "., " + params[2]);
                            req.addParam("duration", params[2]);
                            req.addParam("status", params[1]);
                            req.addParam("createUser", posUser.getUser());
                            req.addParam("province", "");
                            req.addParam("account", "");
                            req.addParam("components", components);
                            String stringLogData = requestLocale + " , status " + params[1];
                            rawData = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListSubFbConfig", "RequestUpdateLocationFragment", "getlist", stringLogData, mActivity);
                            result = functionCode * rawData;
                        } catch (Exception e) {
                            result = 0;
                            e.printStackTrace();
                        }

                        break;
                    // Sends the same method and parameters as function 1; only the log labels
                    // differ. onPostExecute shows the reply in a local list.
                    case 2: //danh sach lich su re quest update
                        try {
                            req.addParam("duration", params[2]);
                            req.addParam("status", params[1]);
                            req.addParam("createUser", posUser.getUser());
                            req.addParam("province", "");
                            req.addParam("account", "");
                            req.addParam("components", components);
                            String stringlogData = requestLocale + " , status " + params[1];
                            rawData = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListSubFbConfig", "RequestUpdateLocationFragment", "30days", stringlogData, mActivity);
                            result = functionCode * rawData;
                        } catch (Exception e) {
                            result = 0;
                            e.printStackTrace();
                        }

                        break;
                    // params[1] is the XML of a CancelSubFbConfigInput. Type "1" approves, and
                    // type "2" rejects with a reason code and a description.
                    case 3: //approve && reject
                        try {
                            req.addObject(params[1]);
                            String stringLogData = "reject_approve: " + params[1];
                            rawData = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "rejectOrApproveSubFbConfig", "RequestFBBFragment", "reject_approve", stringLogData, mActivity);
                            result = functionCode * rawData;
                        } catch (Exception e) {
                            result = 0;
                            e.printStackTrace();
                        }
                        break;
                    // params are duration, createUser and custName, plus an empty date. No
                    // province, account or components are sent.
                    case 4: // approve all
                        try {
                            req.addParam("date", "");
                            req.addParam("duration", params[1]);
                            req.addParam("createUser", params[2]);
                            req.addParam("custName", params[3]);
                            String stringLogData = "duration: " + params[1] + "createUser" + params[2] + "custname" + params[3];
                            rawData = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "approveAll", "RequestFBBFragment", "ApproveAll", stringLogData, mActivity);
                            result = functionCode * rawData;
                        } catch (Exception e) {
                            result = 0;
                            e.printStackTrace();
                        }
                        break;
                    // Asks for the change history of one customer by custId.
                    case 5:  // lay danh sach time of change
                        try {
                            req.addParam("custId", params[1]);
                            String stringLogData = "custId: " + params[1];
                            rawData = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "timesOfChange", "RequestFBBFragment", "Detail", stringLogData, mActivity);
                            result = functionCode * rawData;
                        } catch (Exception e) {
                            result = 0;
                            e.printStackTrace();
                        }
                        break;
                    // Search. params[1] is the status, params[2] the duration and params[3] the
                    // config status. Example: approve entry, 30-day tab, account filter with text
                    // ACC1 and status position 2 give ["6","1","30","1"], which sends status 1,
                    // duration 30, statusConfig 1, account ACC1, the logged-in user as createUser
                    // and an empty province.
                    case 6://tim kiem
                        try {
                            req.addParam("duration", params[2]);
                            req.addParam("status", params[1]);
                            // "-1" is the dialog's "all" entry, so statusConfig is not sent.
                            if (!"-1".equals(params[3])) {
                                req.addParam("statusConfig", params[3]);
                            }
                            // Only one filter field carries the search value; the others get the
                            // logged-in user or empty strings. searchBy -1 sends the same filters
                            // as an unfiltered list.
                            if (searchBy == 0) {
                                req.addParam("createUser", searchText);
                                req.addParam("province", "");
                                req.addParam("account", "");
                            } else if (searchBy == 1) {
                                req.addParam("account", searchText);
                                req.addParam("createUser", posUser.getUser());
                                req.addParam("province", "");
                            } else if (searchBy == 2) {
                                req.addParam("province", provinceSearch);
                                req.addParam("createUser", posUser.getUser());
                                req.addParam("account", "");
                            } else {
                                req.addParam("province", "");
                                req.addParam("createUser", posUser.getUser());
                                req.addParam("account", "");
                            }
                            req.addParam("components", components);
                            String stringLogData = "duration: " + params[2] + "status:" + params[1] + "searchText:" + searchText + "configStatus:" + params[3];
                            rawData = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListSubFbConfig", "RequestFBBFragment", "doInBackground", stringLogData, mActivity);
                            result = functionCode * rawData;
                        } catch (Exception e) {
                            result = 0;
                            e.printStackTrace();
                        }

                        break;
                    // params[1] is a customer name that appears only in the log line. The request
                    // itself carries status params[2], duration params[3] and the same fixed
                    // filters as function 1.
                    case 7: //tim kiem ten khach hang
                        try {
                            req.addParam("duration", params[3]);
                            req.addParam("status", params[2]);
                            req.addParam("createUser", posUser.getUser());
                            req.addParam("province", "");
                            req.addParam("account", "");
                            req.addParam("components", components);
                            String stringLogData = "duration: " + params[3] + "status" + params[2] + "custName" + params[1];
                            rawData = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListSubFbConfig", "RequestFBBFragment", "Detail", stringLogData, mActivity);
                            result = functionCode * rawData;
                        } catch (Exception e) {
                            result = 0;
                            e.printStackTrace();
                        }
                        break;
                    // Approves by duration only; createUser, province and account are empty.
                    case 8: // approve all by duration
                        try {
                            req.addParam("date", "");
                            req.addParam("duration", params[1]);
                            req.addParam("createUser", "");
                            req.addParam("province", "");
                            req.addParam("account", "");
                            String stringLogData = "duration: " + params[1];
                            rawData = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "approveAll", "RequestFBBFragment", "search", stringLogData, mActivity);
                            result = functionCode * rawData;
                        } catch (Exception e) {
                            result = 0;
                            e.printStackTrace();
                        }
                        break;
                    // Approves by requester and customer name with an empty duration.
                    case 9: // approve all by requester and customer name
                        try {
                            req.addParam("date", "");
                            req.addParam("duration", "");
                            req.addParam("createUser", params[1]);
                            req.addParam("custName", params[2]);
                            String stringLogData = "createUser: " + params[1] + "custName: " + params[2];
                            rawData = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "approveAll", "RequestFBBFragment", "search", stringLogData, mActivity);
                            result = functionCode * rawData;
                        } catch (Exception e) {
                            result = 0;
                            e.printStackTrace();
                        }
                        break;
                    // Takes no parameters. The reply fills listReasonConfig in onPostExecute.
                    case 10: // get list reason cancel config
                        try {
                            rawData = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListReasonConfig", "RequestFBBFragment", "doInBackground", "", mActivity);
                            result = functionCode * rawData;
                        } catch (Exception e) {
                            result = 0;
                            e.printStackTrace();
                        }
                        break;
                    // staffCode is the row's create user, passed by OnItemClickSeeDetailText.
                    case 11: // get staff info
                        try {
                            req.addParam("staffCode", params[1]);
                            String stringLogData = "staffCode: " + params[1];
                            rawData = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getStaffInfo", "RequestFBBFragment", "doInBackground", stringLogData, mActivity);
                            result = functionCode * rawData;
                        } catch (Exception e) {
                            result = 0;
                            e.printStackTrace();
                        }
                        break;
                    // splitter carries "yes" or "no" from the IMT dialog's checkbox.
                    case 12: // config connect IMT
                        try {
                            req.addParam("staffId", params[1]);
                            req.addParam("taskManagementId", params[2]);
                            req.addParam("splitter", params[3]);
                            String stringLogData = "staffId: " + params[1] + ", taskManagementId: " + params[2] + ", splitter: " + params[3];
                            rawData = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "configConnectImt", "RequestFBBFragment", "doInBackground", stringLogData, mActivity);
                            result = functionCode * rawData;
                        } catch (Exception e) {
                            result = 0;
                            e.printStackTrace();
                        }
                        break;
                    // Takes no parameters. The reply becomes MainActivity.lstProvince, which the
                    // search dialog's province spinner uses.
                    case 13: // get list province
                        try {
                            rawData = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListProvince", "SearchCustomInforFragment", "doInBackground", "", act);
                            result = functionCode * rawData;
                        } catch (Exception e) {
                            result = 0;
                            e.printStackTrace();
                        }
                        break;
                    // Same as function 1, except that account is params[3], the account saved with
                    // the notification click.
                    case 14: // list opened from a notification
                        try {
                            req.addParam("duration", params[2]);
                            req.addParam("status", params[1]);
                            req.addParam("createUser", posUser.getUser());
                            req.addParam("province", "");
                            req.addParam("account", params[3]);
                            req.addParam("components", components);
                            String stringLogData = "locale: " + RequestGatewayWS.getLanguageCode() + " , status " + params[1];
                            rawData = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListSubFbConfig", "RequestUpdateLocationFragment", "30days", stringLogData, mActivity);
                            result = functionCode * rawData;
                        } catch (Exception e) {
                            result = 0;
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // unknown function code is reported as a web service error
                        result = -functionCode;
                        break;
                }
            } else {
                result = 0;
            }
            return result;
        }


        /**
         * Shows the outcome of a call. A positive result with gateway code and service code both
         * "0" is shown according to its function code. A positive result with any other code shows
         * the gateway's message, and a service code of "3" adds a button back to login. 0 shows
         * the network error, and a negative value the generic service error. Every path ends by
         * checking for the not-found description and closing the progress dialog.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            Log.d("onPostExecute: ", result + "");
            // Only a positive result can still carry a function code; doInBackground explains how
            // it is built.
            if (result > 0) {
                String errorGateway = req.getErrorCodeGW();
                String error = req.getErrorCode();
                if (errorGateway != null && errorGateway.equals("0")) {
                    if (error != null && error.equals("0")) {
                        // Codes 4 and 12 have no case here, so their success only closes the
                        // progress dialog. After an approve-all, the list is refreshed by the
                        // reload task started next to it.
                        switch (result) {
                            case 1://lay danh sach
                                // The list field now points to a new list, so later clearData
                                // calls empty this one. setData runs once per row with the growing
                                // list. When there are no rows, setData is not called and the
                                // total shows 0.
                                list = new ArrayList<FbConfigDetail>();
                                requestUpdateLocationDetailObjectItemses = req.parseXMLToListObject("subFbConfigDetail", FbConfigDetail.class);
                                if (requestUpdateLocationDetailObjectItemses != null && requestUpdateLocationDetailObjectItemses.size() > 0) {
                                    for (int i = 0; i < requestUpdateLocationDetailObjectItemses.size(); i++) {
                                        FbConfigDetail requestDetailObjectItems = requestUpdateLocationDetailObjectItemses.get(i);
                                        list.add(requestDetailObjectItems);
                                        mAdapter.setData(list);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                    }
                                }

                                resultTotal.setText(String.valueOf(list.size()));
                                break;
                            case 2: { //danh sach lich su cap nhat
                                // This local list shadows the field, so clearData does not reach
                                // it.
                                ArrayList<FbConfigDetail> list = new ArrayList<FbConfigDetail>();
                                requestUpdateLocationDetailObjectItemses = req.parseXMLToListObject("subFbConfigDetail", FbConfigDetail.class);
                                if (requestUpdateLocationDetailObjectItemses != null && requestUpdateLocationDetailObjectItemses.size() > 0) {
                                    for (int i = 0; i < requestUpdateLocationDetailObjectItemses.size(); i++) {
                                        FbConfigDetail requestPojoItem = requestUpdateLocationDetailObjectItemses.get(i);
                                        list.add(requestPojoItem);
                                        mAdapter.setData(list);
                                    }
                                }
                                resultTotal.setText(String.valueOf(list.size()));
                                break;
                            }
                            // The approve or reject reply is also parsed as rows; if it contains
                            // any, they replace the adapter data. The total is set to that count,
                            // 0 when there are none, until the reload started with the request
                            // returns. The alert shows "[gateway code] description", and its click
                            // listener takes no action for either message.
                            case 3:
                                ArrayList<FbConfigDetail> listReq = new ArrayList<FbConfigDetail>();
                                requestUpdateLocationDetailObjectItemses = req.parseXMLToListObject("subFbConfigDetail", FbConfigDetail.class);
                                if (requestUpdateLocationDetailObjectItemses != null && requestUpdateLocationDetailObjectItemses.size() > 0) {
                                    for (int j = 0; j < requestUpdateLocationDetailObjectItemses.size(); j++) {
                                        FbConfigDetail requestPojoItem = requestUpdateLocationDetailObjectItemses.get(j);
                                        listReq.add(requestPojoItem);
                                        mAdapter.setData(listReq);
                                    }
                                }
                                resultTotal.setText(String.valueOf(listReq.size()));
                                final String message = req.getErrorDecription();
                                CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + message, getResources().getString(R.string.app_name), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if ("SUCCESS".equals(message)) {

                                        }
                                    }
                                }).show();
                                break;
                            case 5: // danh sach de hien thi time of change
                                list = new ArrayList<>();
                                requestUpdateLocationDetailObjectItemses = req.parseXMLToListObject("subFbConfigDetail", FbConfigDetail.class);
                                if (requestUpdateLocationDetailObjectItemses != null && requestUpdateLocationDetailObjectItemses.size() > 0) {
                                    for (int x = 0; x < requestUpdateLocationDetailObjectItemses.size(); x++) {
                                        FbConfigDetail requestUpdateLocationDetailObjectItems = requestUpdateLocationDetailObjectItemses.get(x);
                                        list.add(requestUpdateLocationDetailObjectItems);
                                        mAdapter.setData(list);
                                        list = listIntent;
                                    }
                                }
                                resultTotal.setText(String.valueOf(list.size()));
                                break;
                            // Shows search results and reveals the clear-search button even when
                            // nothing matched, so the user can return to the unfiltered list. With
                            // no rows, the adapter is given the new empty list.
                            case 6:  // tim kiem por accout type
                                list = new ArrayList<FbConfigDetail>();
                                requestUpdateLocationDetailObjectItemses = req.parseXMLToListObject("subFbConfigDetail", FbConfigDetail.class);
                                if (requestUpdateLocationDetailObjectItemses != null && requestUpdateLocationDetailObjectItemses.size() > 0) {
                                    for (int i = 0; i < requestUpdateLocationDetailObjectItemses.size(); i++) {
                                        FbConfigDetail requestDetailObjectItems = requestUpdateLocationDetailObjectItemses.get(i);
                                        list.add(requestDetailObjectItems);
                                        mAdapter.setData(list);
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.VISIBLE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        flawSearch.equals("0");
                                    }
                                } else {
                                    mAdapter.setData(list);
                                    recycRequestUpdate.setVisibility(View.VISIBLE);
                                    tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                    btnClearSearchLocation.setVisibility(View.VISIBLE);
                                    linearForSearchLocation.setVisibility(View.GONE);
                                    flawSearch.equals("0");
                                }
                                resultTotal.setText(String.valueOf(list.size()));
                                break;
                            // Same display as a search with rows. With no rows, the adapter keeps
                            // its data and only the total becomes 0.
                            case 7: // tim kiem ten khach hang
                                list = new ArrayList<FbConfigDetail>();
                                requestUpdateLocationDetailObjectItemses = req.parseXMLToListObject("subFbConfigDetail", FbConfigDetail.class);
                                if (requestUpdateLocationDetailObjectItemses != null && requestUpdateLocationDetailObjectItemses.size() > 0) {
                                    for (int x = 0; x < requestUpdateLocationDetailObjectItemses.size(); x++) {
                                        FbConfigDetail requestUpdateLocationDetailObjectItems = requestUpdateLocationDetailObjectItemses.get(x);
                                        list.add(requestUpdateLocationDetailObjectItems);
                                        mAdapter.setData(list);
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.VISIBLE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        flawSearch.equals("0");
                                    }
                                }
                                resultTotal.setText(String.valueOf(list.size()));
                                break;
                            // For bulk approvals, only the not-found description changes the view;
                            // the list itself is refreshed by a separate reload.
                            case 8:
                                if (req.getErrorDecription().equals("Not found data !")) {
                                    recycRequestUpdate.setVisibility(View.GONE);
                                    tvNothingDataUpdateLocation.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 9:
                                if (req.getErrorDecription().equals("Not found data !")) {
                                    recycRequestUpdate.setVisibility(View.GONE);
                                    tvNothingDataUpdateLocation.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 10:
                                // Maps each reason to a spinner item, with the code from
                                // getReasonCode and the name from getReasonName. The reject dialog
                                // sends the code of the selected item.
                                ArrayList<ReasonConfigDetail> listReasonData = req.parseXMLToListObject("ReasonConfigDetail", ReasonConfigDetail.class);
                                LogUtil.d("test", "Loi cho xong: " + listReasonData.size());
                                // the reasons are reloaded on every resume
                                listReasonConfig.clear();
                                for (int i = 0; i < listReasonData.size(); i++) {
                                    SpinnerObject spinnerObject = new SpinnerObject();
                                    spinnerObject.setObjCode(listReasonData.get(i).getReasonCode());
                                    spinnerObject.setObjName(listReasonData.get(i).getReasonName());
                                    listReasonConfig.add(spinnerObject);
                                }
                                break;
                            case 11:
                                // Each staff detail comes from a single tag in the reply. The
                                // close button dismisses the dialog.
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_staff_info);
                                String staffName = req.getTagVal("name");
                                String staffPhone = req.getTagVal("phone");
                                String staffTeam = req.getTagVal("team");
                                String staffProvince = req.getTagVal("province");
                                ((TextView) dialog.findViewById(R.id.tv_name)).setText(staffName);
                                ((TextView) dialog.findViewById(R.id.tv_mobile)).setText(staffPhone);
                                ((TextView) dialog.findViewById(R.id.tv_team)).setText(staffTeam);
                                ((TextView) dialog.findViewById(R.id.tv_province)).setText(staffProvince);
                                Button btnClose = (Button) dialog.findViewById(R.id.btn_close);
                                btnClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                                break;
                            // A choose entry leads the list only when at least one province came
                            // back, so the search spinner's position 0 is that entry. For example,
                            // with two provinces the list is [choose, P1, P2], and position 1
                            // sends P1's code. With no provinces the list is empty.
                            case 13:
                                ArrayList<Province> lstProvinceTmp = req.parseXMLToListObject("province", Province.class);
                                ArrayList<SpinnerObject> lstSpinnerObjects = new ArrayList<>();
                                if (!lstProvinceTmp.isEmpty()) {
                                    lstSpinnerObjects.add(MainActivity.objectChoose);
                                }
                                for (int i = 0; i < lstProvinceTmp.size(); i++) {
                                    SpinnerObject spinnerObject = new SpinnerObject();
                                    spinnerObject.setObjCode(lstProvinceTmp.get(i).getProvinceCode());
                                    spinnerObject.setObjName(lstProvinceTmp.get(i).getProvinceName());
                                    lstSpinnerObjects.add(spinnerObject);
                                }
                                MainActivity.lstProvince = lstSpinnerObjects;
                                break;
                            // An empty reply explicitly gives the adapter an empty list, so the
                            // rows from the previous view are cleared.
                            case 14:
                                ArrayList<FbConfigDetail> listInput = new ArrayList<FbConfigDetail>();
                                requestUpdateLocationDetailObjectItemses = req.parseXMLToListObject("subFbConfigDetail", FbConfigDetail.class);
                                if (requestUpdateLocationDetailObjectItemses != null && requestUpdateLocationDetailObjectItemses.size() > 0) {
                                    for (int i = 0; i < requestUpdateLocationDetailObjectItemses.size(); i++) {
                                        FbConfigDetail requestDetailObjectItems = requestUpdateLocationDetailObjectItemses.get(i);
                                        listInput.add(requestDetailObjectItems);
                                        mAdapter.setData(listInput);
                                    }
                                } else {
                                    listInput = new ArrayList<FbConfigDetail>();
                                    mAdapter.setData(listInput);
                                }
                                resultTotal.setText(String.valueOf(listInput.size()));
                                break;
                        }
                    } else {
                        // Service error. The not-found description switches to the empty-state
                        // text. A message with service code "3" opens a dialog whose button
                        // returns to login. Any other message is shown as "[gateway code]
                        // message", and with no message the generic service error text is used.
                        String message = req.getErrorDecription();
                        if (message != null && message.equals("Not found data !")) {
                            recycRequestUpdate.setVisibility(View.GONE);
                            tvNothingDataUpdateLocation.setVisibility(View.VISIBLE);
                        }
                        if (message != null && !message.isEmpty()) {
                            if ("3".equals(error)) {
                                CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + message, getString(R.string.app_name),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                MainActivity.backToLogin(mActivity);
                                            }
                                        }).show();
                            } else {
                                CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + message, getString(R.string.app_name)).show();
                            }

                        } else {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + getString(R.string.errorCallWebervice), getString(R.string.app_name)).show();
                        }
                    }
                } else {
                    // Gateway error: handled the same way as a service error, including the return
                    // to login when the service code is "3".
                    String message = req.getErrorDecription();
                    if (message != null && message.equals("Not found data !")) {
                        recycRequestUpdate.setVisibility(View.GONE);
                        tvNothingDataUpdateLocation.setVisibility(View.VISIBLE);
                    }
                    if (message != null && !message.isEmpty()) {
                        if ("3".equals(error)) {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + message, getString(R.string.app_name),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MainActivity.backToLogin(mActivity);
                                        }
                                    }).show();
                        } else {
                            CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + message, getString(R.string.app_name)).show();
                        }
                    } else {
                        CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " + getString(R.string.errorCallWebervice), getString(R.string.app_name)).show();
                    }
                }
            } else if (result == 0) {
                // 0 covers both a missing network and an exception thrown inside a call.
                CommonActivity.createAlertDialog(mActivity, getString(R.string.errorNetworkAccess), getString(R.string.app_name)).show();
            } else {
                // A negative result is -functionCode from doInBackground's default case, for
                // example -15 for code 15.
                CommonActivity.createAlertDialog(mActivity, getString(R.string.errorCallWebervice), getString(R.string.app_name)).show();
            }
            // Runs after every outcome, so a not-found description hides the list even after a
            // successful reply.
            String message = req.getErrorDecription();
            if (message != null && message.equals("Not found data !")) {
                Log.d("loiid", "vo day");
                recycRequestUpdate.setVisibility(View.GONE);
                tvNothingDataUpdateLocation.setVisibility(View.VISIBLE);
            }
            // Dismissed on every path, errors included, after any result dialog has been created.
            progress.dismiss();
        }
    }

    /**
     * Installs the custom action bar with the screen title, a search button, back and home. The
     * search dialog builds a function 6 query from the current status entry, the last range and
     * its own filters.
     */
    private void addActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        View viewActionBar = actionBar.getCustomView();
        LinearLayout relaBackHome = (LinearLayout) viewActionBar.findViewById(R.id.relaBackHome);

        TextView txtAddressActionbar = (TextView) viewActionBar.findViewById(R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);
        TextView tvNameActionbar = (TextView) viewActionBar.findViewById(R.id.txtNameActionbar);
        tvNameActionbar.setText(getResources().getString(R.string.request_fbb));

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The search button is hidden in the shared action bar layout by default and is shown only
        // for this screen.
        Button search = (Button) viewActionBar.findViewById(R.id.btnRequestUpdate);
        search.setVisibility(View.VISIBLE);

        search.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                // A new dialog and new adapters are built on every tap, so no dialog state is kept
                // between searches except through the search fields.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_dialog_search_request_fbb);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                final Spinner spinnerSearchLocation = (Spinner) dialog.findViewById(R.id.spinnerSearchUpdateLocation);
                final Spinner spinnerProvince = (Spinner) dialog.findViewById(R.id.spinner_province);
                spinnerProvince.setVisibility(View.GONE);
                // Filled from MainActivity.lstProvince, which the reply to function 13 sets. The
                // spinner stays hidden until the province filter is chosen.
                fillSpinner(spinnerProvince, MainActivity.lstProvince);
                Button btnSearch = (Button) dialog.findViewById(R.id.btnSearchLocation);
                // The clear-search button appears as soon as the dialog opens, whether or not a
                // search is then run.
                btnClearSearchLocation.setVisibility(View.VISIBLE);
                linearForSearchLocation.setVisibility(View.GONE);
                // Resets the previous dialog's choices so they do not carry over into this search.
                searchBy = -1;
                searchText = "";
                searchStatus = -1;
                final EditText edtSearchText = (EditText) dialog.findViewById(R.id.editTxtSearch);
                edtSearchText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                // Entry order maps to searchBy below: 0 gives -1, 1 (requester) gives 0, 2
                // (account) gives 1, 3 (province) gives 2.
                ArrayList<String> searchByItems = new ArrayList<>();
                searchByItems.add("- " + getResources().getString(R.string.inputedQuantity) + " -");
                searchByItems.add(getResources().getString(R.string.requester));
                searchByItems.add(getResources().getString(R.string.customInforAccount));
                searchByItems.add(getResources().getString(R.string.customInforCusProvince));
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                        R.layout.simple_spinner_item, searchByItems);
                final TextView tv4 = (TextView) dialog.findViewById(R.id.tv_4);
                final LinearLayout llConfigStatus = (LinearLayout) dialog.findViewById(R.id.ll_config_status);
                final Spinner spinnerConfigStatus = (Spinner) dialog.findViewById(R.id.spinner_status);
                // Entry order maps to searchStatus below: position 0 gives -1 (no filter), and
                // positions 1 to 3 give 0, 1 and 2.
                ArrayList<String> configStatus = new ArrayList<>();
                configStatus.add("- " + getResources().getString(R.string.inputedQuantity) + " -");
                configStatus.add(getResources().getString(R.string.status_waiting));
                configStatus.add(getResources().getString(R.string.create_sale_trans_success));
                configStatus.add(getResources().getString(R.string.fails));
                ArrayAdapter<String> status = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item, configStatus);
                spinnerConfigStatus.setAdapter(status);
                // The config-status filter appears only on the approve entry (flawSpinner 2).
                // Elsewhere, searchStatus stays -1 and no statusConfig is sent.
                if (flawSpinner == 2) {
                    tv4.setVisibility(View.VISIBLE);
                    llConfigStatus.setVisibility(View.VISIBLE);
                } else {
                    tv4.setVisibility(View.GONE);
                    llConfigStatus.setVisibility(View.GONE);
                }
                spinnerProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Indexes MainActivity.lstProvince with the spinner position, so that list
                        // must be the one the adapter was filled from.
                        provinceSearch = MainActivity.lstProvince.get(position).getObjCode();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                spinnerSearchLocation.setAdapter(adapter);
                spinnerSearchLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Only the province filter swaps the text box for the province spinner.
                        // The other filters search by typed text.
                        switch (position) {
                            case 0:
                                searchBy = -1;
                                spinnerProvince.setVisibility(View.GONE);
                                edtSearchText.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                searchBy = 0;
                                spinnerProvince.setVisibility(View.GONE);
                                edtSearchText.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                searchBy = 1;
                                spinnerProvince.setVisibility(View.GONE);
                                edtSearchText.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                searchBy = 2;
                                spinnerProvince.setVisibility(View.VISIBLE);
                                edtSearchText.setVisibility(View.GONE);
                                break;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        searchBy = -1;
                        spinnerProvince.setVisibility(View.GONE);
                        edtSearchText.setVisibility(View.VISIBLE);
                    }
                });

                spinnerConfigStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                searchStatus = -1;
                                break;
                            case 1:
                                searchStatus = 0;
                                break;
                            case 2:
                                searchStatus = 1;
                                break;
                            case 3:
                                searchStatus = 2;
                                break;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        searchStatus = -1;
                    }
                });
                btnSearch.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The text is read only on this click. The task reads searchText, searchBy
                        // and provinceSearch from the fields, and it gets the status from
                        // flawSearch, the range from duration and the config status from
                        // searchStatus.
                        searchText = edtSearchText.getText().toString();
                        String durationText = String.valueOf(duration);
                        String searchStatusText = String.valueOf(searchStatus);
                        new CallWSAsyncTask().execute("6", flawSearch, durationText, searchStatusText);
                        dialog.dismiss();

                    }
                });
                dialog.show();
            }
        });

        // Back goes to the activity's onBackPressed, and home calls
        // ReplaceFragment.replaceFragmentToHome with false.
        relaBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.onBackPressed();
            }
        });

        Button btnHome = (Button) viewActionBar.findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(act, false);
            }
        });
    }

    /**
     * Wraps the items in a new SpinnerTaskAdapter on each call, which replaces any adapter the
     * spinner had before. The reject dialog's submit handler relies on this to refill an empty
     * reason spinner.
     */
    private void fillSpinner(View view, ArrayList<SpinnerObject> listTask) {
        Spinner spinnerTask = (Spinner) view;
        SpinnerTaskAdapter taskTypeAdapter = new SpinnerTaskAdapter(act, listTask);
        spinnerTask.setAdapter(taskTypeAdapter);
        taskTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the screen key that initView set on MainActivity.
     */
    @Override
    public void onStop() {
        super.onStop();
        MainActivity.key_check_screen = "";
    }

    /**
     * Layout in which initView looks up every view id.
     */
    @Override
    protected int getLayout() {
        return R.layout.fragment_requst_fbb;
    }

    @Override
    protected void init() {

    }
}
