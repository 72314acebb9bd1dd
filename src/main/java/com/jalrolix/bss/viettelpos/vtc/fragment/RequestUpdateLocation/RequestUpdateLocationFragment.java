/*
 * Lists customer location-update requests from a gateway web service and lets staff act on them. A
 * status spinner (waiting, approved, rejected) and date-range tabs (today, yesterday, last 30
 * days) filter the list. Staff can approve or reject one request, approve all, search by requester
 * or customer name, and open a request's details or its map. Every server call is a
 * CallWSAsyncTask keyed by a numeric op code: doInBackground sends it, and onPostExecute fills the
 * adapter and sets button visibility. The fields flaw, pos, duration and flawSearch hold the
 * current filters. Every mutation is followed by clearData and a queued reload.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.Activity.MapsUpdateLocationActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.Activity.RequestUpdateLocationDetailActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.Apdater.RequestUpdateLocationApdater;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.Apdater.SpinnerRequestUpdateAdapter;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate.IsVisibleButtonReject;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate.IsVisibleRecyclerVIew;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate.RequestUpdateLocationDetailObjectItems;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate.RequestUpdateLocationFragmentParentItems;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate.SpinnerItems;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate.cancelRULInput;
import com.jalrolix.bss.viettelpos.vtc.fragment.administration.AdministrationFragment;
import com.jalrolix.bss.viettelpos.vtc.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the two approve-all buttons and as the item-selected listener
 * for the status spinner; initView registers it for both. The date tabs and the clear-search icon
 * get anonymous listeners, which onItemSelected replaces on every status change.
 */
public class RequestUpdateLocationFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Request code for the map screen opened from a row. onActivityResult reloads the list only
     * when a result arrives with this code and RESULT_OK.
     */
    private static final int SECOND_ACTIVITY_REQUEST_CODE = 0;
    /**
     * Request code sent with the coarse-location permission request in the map handler. That
     * handler ends at the request, so after the user grants access the map opens only when the
     * row's map button is tapped again.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    /**
     * Host activity, set in initView and used for string resources, confirmation dialogs and back
     * navigation. Listeners built in addActionBar read it; addActionBar runs before act is
     * assigned, but those listeners only fire later.
     */
    protected Activity act;
    private ActionBar actionBar;
    private RecyclerView recycRequestUpdate;
    private Spinner spinnerRequestUpdate;
    private SpinnerRequestUpdateAdapter mAdapterSpinner;
    /**
     * Status choices in the order waiting, approved, rejected. onItemSelected turns the chosen
     * index into pos, which is sent as the status parameter, so index 0 asks for waiting rows, 1
     * for approved and 2 for rejected. Reordering these entries changes what the server is asked
     * for.
     */
    final ArrayList<SpinnerItems> arraySpinner = new ArrayList<>();

    /**
     * Adapter for the request rows. The fragment sets its button layout through changeBtn,
     * changeBtnFirst and goneButton, and onPostExecute fills it with setData.
     */
    private RequestUpdateLocationApdater mAdapter;

    private TextView tvGetReasonSearch, tvTodayRequest, tvYesterdayRequest, tv30daysRequest, tvTextOfSearch;
    private LinearLayout linearForSearchLocation;
    private TextView tvNothingDataUpdateLocation;
    private Button btnApproveAll, btnAppoveRequest, bntRejectRequest, btnApproveAllSearch;
    private ImageView btnClearSearchLocation;

    /**
     * Rows shown after a list load (op 1) or a search (ops 6 and 7). clearData empties it.
     * onPostExecute assigns a new list to it for those ops, so other code must not keep a
     * reference to an earlier instance.
     */
    private ArrayList<RequestUpdateLocationFragmentParentItems> list = new ArrayList<>();
    /**
     * Empty list that op 5 handling assigns to list after each parsed row. Any later rows of that
     * response are therefore added here instead of to a fresh list.
     */
    private ArrayList<RequestUpdateLocationFragmentParentItems> listIntent = new ArrayList<>();

    /**
     * Last parsed server rows from any list, search or detail response. Row clicks, the map
     * handler and the approve and reject senders index it by adapter position. That works because
     * the adapter rows are built from it in the same order.
     */
    private ArrayList<RequestUpdateLocationDetailObjectItems> requestUpdateLocationDetailObjectItemses;
    /**
     * Selected date range: 0 until a tab is tapped, 1 today, 2 yesterday, 3 last 30 days. Reloads
     * map it to a call: 0 and 1 give op 1 with duration "0", 2 gives op 1 with "1", and 3 gives op
     * 2 with "30".
     */
    int flaw = 0;
    /**
     * Button mode passed to mAdapter.changeBtn. The waiting branch sets it to 0 and the approved
     * branch to 1; the rejected branch leaves it unchanged.
     */
    int flawAdapter = 0;
    /**
     * Status sent with a search (ops 6 and 7), set from the spinner to "0", "1" or "2". Search
     * results keep the approve-all-search button only when it is "0".
     */
    String flawSearch = "0";
    /**
     * Duration string of the last list load, reused by searches; a search after picking yesterday
     * sends "1". The approve and reject senders update it only for the 30-day range.
     */
    String duration = "0";
    /**
     * Spinner index as a string, sent as the status parameter. It starts as a single space.
     * Android normally reports the spinner's first selection after layout, and onItemSelected sets
     * this to "0" before issuing the first load.
     */
    String pos = " ";
    /**
     * Row index of the approve or reject confirmation that is open. The sender reads it after the
     * user confirms, so it must be set before the dialog is shown.
     */
    int posDialog = 0;
    /**
     * Reject text taken from the row when the reject confirmation opens; showInputRejectDialog
     * sends it as the description.
     */
    String textDialog = " ";
    /**
     * Last text searched by requester and by customer name, each starting as a single space.
     * Approve-all-search sends both; each search resets the other one to a single space.
     */
    String strCustName = " ";
    String strCreateUser = " ";
    /**
     * Value passed to mAdapter.changeBtnFirst: 0, 1 or 2 for waiting, approved or rejected.
     */
    int flawFirst = 0;

    IsVisibleButtonReject isVisibleButtonReject;
    /**
     * Scroll listener added by the latest reject-input open. It is kept so the next open can
     * remove it before adding a new one.
     */
    private RecyclerView.OnScrollListener rejectScrollListener;
    /**
     * Spinner status: 1 waiting, 2 approved, 3 rejected, and 0 before any selection. Only the
     * value 1 lets a fling or a row expansion bring the approve-all buttons back.
     */
    int flawSpinner;

    /**
     * Reloads the list after the map screen returns with RESULT_OK. The returned flawActivity is
     * read as a date-range code and mapped like flaw: 0 or 1 gives op 1 with duration "0", 2 gives
     * op 1 with "1", and 3 gives op 2 with "30". positionActivity is sent as the status. The flaw
     * field itself is not changed here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SECOND_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Integer.valueOf throws on a missing or non-numeric extra, so the returned intent
                // must carry flawActivity as digits. data must also be non-null whenever the
                // result is RESULT_OK.
                String flawIntent = data.getStringExtra("flawActivity");
                String position = data.getStringExtra("positionActivity");
                int flawResult = Integer.valueOf(flawIntent);

                // Both approve-all buttons are shown first, and each case then hides the search
                // one. A code outside 0 to 3 leaves both visible and triggers no reload.
                btnApproveAllSearch.setVisibility(View.VISIBLE);
                btnApproveAll.setVisibility(View.VISIBLE);

                // Worked example: flawActivity "2" with positionActivity "0" clears the rows and
                // runs op 1 with status "0" and duration "1", which asks for yesterday's waiting
                // requests.
                switch (flawResult) {
                    case 0:
                        clearData();
                        btnApproveAllSearch.setVisibility(View.GONE);
                        btnApproveAll.setVisibility(View.VISIBLE);
                        recycRequestUpdate.setVisibility(View.VISIBLE);
                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                        btnClearSearchLocation.setVisibility(View.GONE);
                        linearForSearchLocation.setVisibility(View.GONE);
                        mAdapter.changeBtn(flawAdapter);
                        duration = "0";
                        new CallWSAsyncTask().execute("1", position, duration);

                        break;
                    case 1:
                        clearData();
                        btnApproveAllSearch.setVisibility(View.GONE);
                        btnApproveAll.setVisibility(View.VISIBLE);
                        recycRequestUpdate.setVisibility(View.VISIBLE);
                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                        btnClearSearchLocation.setVisibility(View.GONE);
                        linearForSearchLocation.setVisibility(View.GONE);
                        mAdapter.changeBtn(flawAdapter);
                        duration = "0";
                        new CallWSAsyncTask().execute("1", position, duration);
                        break;
                    case 2:
                        clearData();
                        btnApproveAllSearch.setVisibility(View.GONE);
                        btnApproveAll.setVisibility(View.VISIBLE);
                        recycRequestUpdate.setVisibility(View.VISIBLE);
                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                        btnClearSearchLocation.setVisibility(View.GONE);
                        linearForSearchLocation.setVisibility(View.GONE);
                        mAdapter.changeBtn(flawAdapter);
                        duration = "1";
                        new CallWSAsyncTask().execute("1", position, duration);
                        break;
                    case 3:
                        btnApproveAllSearch.setVisibility(View.GONE);
                        btnApproveAll.setVisibility(View.VISIBLE);
                        recycRequestUpdate.setVisibility(View.VISIBLE);
                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                        btnClearSearchLocation.setVisibility(View.GONE);
                        linearForSearchLocation.setVisibility(View.GONE);
                        clearData();
                        mAdapter.changeBtn(flawAdapter);
                        duration = "30";
                        // The 30-day range uses op 2. It sends the same list request as op 1 but
                        // under a different log tag, and it returns its own code.
                        new CallWSAsyncTask().execute("2", position, duration);
                        break;
                }
            }
        }
    }

    /**
     * Public no-argument constructor, which Android needs to re-create the fragment from saved
     * state.
     */
    public RequestUpdateLocationFragment() {
    }

    /**
     * Binds the views, fills the status spinner and wires the row callbacks. Registering the
     * spinner listener here leads to the first load, because the spinner reports its initial
     * selection through onItemSelected.
     */
    @Override
    protected void initView(View v) {
        // The action bar is set up first. Its listeners read act and the button fields only when
        // clicked, after this method has assigned them.
        addActionBar();
        act = getActivity();
        recycRequestUpdate = (RecyclerView) v.findViewById(R.id.recycRequestUpdate);
        spinnerRequestUpdate = (Spinner) v.findViewById(R.id.spinnerRequestUpdate);
        tvTodayRequest = (TextView) v.findViewById(R.id.tvTodayRequest);
        tvYesterdayRequest = (TextView) v.findViewById(R.id.tvYesterdayRequest);
        tv30daysRequest = (TextView) v.findViewById(R.id.tv30daysRequest);
        tvGetReasonSearch = (TextView) v.findViewById(R.id.tvGetReasonSearch);
        tvTextOfSearch = (TextView) v.findViewById(R.id.tvTextOfSearch);
        btnApproveAll = (Button) v.findViewById(R.id.btnApproveAll);
        btnClearSearchLocation = (ImageView) v.findViewById(R.id.btnClearSearchLocation);
        btnApproveAllSearch = (Button) v.findViewById(R.id.btnApproveAllSearch);
        linearForSearchLocation = (LinearLayout) v.findViewById(R.id.linearForSearchLocation);
        tvNothingDataUpdateLocation = (TextView) v.findViewById(R.id.tvNothingDataUpdateLocation);

        btnApproveAll.setOnClickListener(this);
        btnApproveAllSearch.setOnClickListener(this);

        arraySpinner.add(
                new SpinnerItems(R.drawable.img_waiting, getResources().getString(R.string.status_waiting))
        );
        arraySpinner.add(
                new SpinnerItems(R.drawable.img_approve_app, getResources().getString(R.string.status_approve))
        );

        arraySpinner.add(
                new SpinnerItems(R.drawable.img_reject_fullsize, getResources().getString(R.string.status_reject))
        );

        // The spinner adapter receives the row layout and the three entries; the listener
        // registered next receives the selected index.
        mAdapterSpinner = new SpinnerRequestUpdateAdapter(getActivity(), R.layout.fragment_request_update_location_spinner_items, arraySpinner);
        spinnerRequestUpdate.setAdapter(mAdapterSpinner);
        spinnerRequestUpdate.setOnItemSelectedListener(this);

        // A vertical linear layout makes the rows stack. The adapter starts empty and is filled
        // later by onPostExecute.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycRequestUpdate.setLayoutManager(layoutManager);
        mAdapter = new RequestUpdateLocationApdater(getActivity());
        recycRequestUpdate.setAdapter(mAdapter);


        // Row callbacks from the adapter. Each receives the adapter position, which the handlers
        // use to index requestUpdateLocationDetailObjectItemses and the adapter's item lists.
        mAdapter.setOnItemClickListenner(new RequestUpdateLocationApdater.ClicskListener() {
            // Opens the detail screen for the tapped row, passing its customer id under cusId and
            // its customer name under custmane.
            @Override
            public void onItemClick(int position, View v) {
                Intent intent = new Intent(getActivity(), RequestUpdateLocationDetailActivity.class);
                intent.putExtra("cusId", requestUpdateLocationDetailObjectItemses.get(position).getCusId());
                intent.putExtra("custmane", requestUpdateLocationDetailObjectItemses.get(position).getCusName());
                startActivity(intent);
            }

            // Opens the map for a row only if coarse location is granted. Otherwise it shows an
            // explanation dialog whose yes button requests the permission, and nothing else
            // happens on that tap. Cancelling the dialog leaves the permission unrequested.
            @Override
            public void OnItenCkickToMaps(int position, View v) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
                    // Explain why the permission is needed, then request it
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission Location");
                    alertBuilder.setMessage("Location permission is necessary");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                      setIntent(position);
                }
            }

            // Starts the map screen for a result. The intent carries the row's current and new
            // coordinates, its request id, the status index pos and the date range flaw as a
            // string. The result comes back to onActivityResult under
            // SECOND_ACTIVITY_REQUEST_CODE.
            private void setIntent(int position) {
                Intent intent = new Intent(getActivity(), MapsUpdateLocationActivity.class);
                intent.putExtra("new location Cx", requestUpdateLocationDetailObjectItemses.get(position).getCxLocation());
                intent.putExtra("new location Cy", requestUpdateLocationDetailObjectItemses.get(position).getCyLocation());
                intent.putExtra("new location x", requestUpdateLocationDetailObjectItemses.get(position).getxLocation());
                intent.putExtra("new location y", requestUpdateLocationDetailObjectItemses.get(position).getyLocation());
                intent.putExtra("pos", pos);
                intent.putExtra("rulId", requestUpdateLocationDetailObjectItemses.get(position).getRulId());
                intent.putExtra("flaw", String.valueOf(flaw));
                startActivityForResult(intent, SECOND_ACTIVITY_REQUEST_CODE);
            }

            // Handles the reject action from a row. It restores the request button bar, hides the
            // reject panel, toggles that row's expanded state and asks for confirmation. Only the
            // yes path sends, through showInputRejectDialog, which reads the posDialog and
            // textDialog values stored here.
            @Override
            public void OnItemClickbuttonReject(int position, View v, String rejectText, final Context context, List<RequestUpdateLocationFragmentParentItems> items, List<IsVisibleRecyclerVIew> listVisible, List<IsVisibleButtonReject> listbtn) {
                // getView().findViewById returns the first view with that id in the fragment's
                // hierarchy, so these lookups reach whichever button bar and reject panel are
                // found first.
                LinearLayout btnRequest = (LinearLayout) getView().findViewById(R.id.linearBtnRequest);
                RelativeLayout relativeReject = (RelativeLayout) getView().findViewById(R.id.relativeReject);
                btnRequest.setVisibility(View.VISIBLE);
                relativeReject.setVisibility(View.GONE);
                mAdapter.goneButton(1);
                RequestUpdateLocationFragmentParentItems item = items.get(position);
                // indexInList finds the visibility entry by customer id and returns -1 when there
                // is none. Only an existing entry is toggled here; OnItemsExpand, by contrast,
                // adds a missing one.
                int index = mAdapter.indexInList(item.getCusId());
                if (index > -1) {
                    listVisible.get(index).isVisible = !listVisible.get(index).isVisible;
                }
                String strMess = act.getResources().getString(R.string.updateLocationReject);
                String btnCancle = act.getResources().getString(R.string.no_);
                String btnAppove = act.getResources().getString(R.string.yes_);
                String strTitle = act.getResources().getString(R.string.app_name);
                // Stored in fields because the confirmation callback runs later and
                // showInputRejectDialog takes no arguments.
                posDialog = position;
                textDialog = rejectText;
                // The first listener is passed with the no label and does nothing. The second is
                // passed with the yes label and sends the rejection.
                final android.app.AlertDialog dialog = CommonActivity.createDialog(act, strMess, strTitle, btnCancle, btnAppove, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showInputRejectDialog();
                    }
                });
                dialog.show();

            }

            // Asks for confirmation before approving one row. On yes, showInputAppoveDialog
            // approves the row stored in posDialog and reloads.
            @Override
            public void OnItemClickButtonAppove(int position, View v, List<RequestUpdateLocationFragmentParentItems> items, List<IsVisibleRecyclerVIew> listVisible) {

                posDialog = position;
                String strMess = act.getResources().getString(R.string.updateLocationAppove);
                String btnCancle = act.getResources().getString(R.string.no_);
                String btnAppove = act.getResources().getString(R.string.yes_);
                String strTitle = act.getResources().getString(R.string.app_name);
                final android.app.AlertDialog dialog = CommonActivity.createDialog(act, strMess, strTitle, btnCancle, btnAppove, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showInputAppoveDialog();
                    }
                });
                dialog.show();
            }

            // Called when a row's reject input opens. It hides both approve-all buttons and the
            // keyboard, then installs a scroll listener that can bring approve-all back.
            @Override
            public void OnItemsClickbntRejectRequest(int position, List<RequestUpdateLocationFragmentParentItems> items, List<IsVisibleRecyclerVIew> listVisible) {
                btnApproveAll.setVisibility(View.GONE);
                btnApproveAllSearch.setVisibility(View.GONE);
                UIHelper.hideKeyboard(getActivity());
                // Each call replaces the scroll listener added by the previous call.
                if (rejectScrollListener != null) {
                    recycRequestUpdate.removeOnScrollListener(rejectScrollListener);
                }
                // The listener captures no row, so one instance per open is enough. Its onScrolled
                // only forwards to the superclass.
                rejectScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // While the waiting status is selected, a fling brings approve-all back.
                        if (newState >= RecyclerView.SCROLL_STATE_SETTLING) {
                            Log.d("kkkk", "values: " + flawSpinner);
                            if (flawSpinner == 1) {
                                btnApproveAll.setVisibility(View.VISIBLE);
                                btnApproveAllSearch.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                };
                recycRequestUpdate.addOnScrollListener(rejectScrollListener);
            }

            // Leaving the reject input shows approve-all again and hides approve-all-search,
            // whatever status is selected.
            @Override
            public void OnItemsClickimgBackReject(int position) {
                btnApproveAll.setVisibility(View.VISIBLE);
                btnApproveAllSearch.setVisibility(View.GONE);
                UIHelper.hideKeyboard(getActivity());
            }

            // Toggles a row's expanded state in listVisible, keyed by customer id. An existing
            // entry flips, and a first expansion adds an entry set to true. Only the tapped row is
            // redrawn.
            @Override
            public void OnItemsExpand(int position, View v, List<RequestUpdateLocationFragmentParentItems> items, List<IsVisibleRecyclerVIew> listVisible) {
                RequestUpdateLocationFragmentParentItems item = items.get(position);
                int index = mAdapter.indexInList(item.getCusId());
                if (index > -1) {
                    listVisible.get(index).isVisible = !listVisible.get(index).isVisible;
                } else {
                    IsVisibleRecyclerVIew isVisibleModel = new IsVisibleRecyclerVIew(item.getCusId());
                    isVisibleModel.isVisible = true;
                    listVisible.add(isVisibleModel);
                }
                // Expanding under the waiting status shows both approve-all buttons; other
                // statuses leave them as they are.
                if (flawSpinner == 1) {
                    btnApproveAll.setVisibility(View.VISIBLE);
                    btnApproveAllSearch.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyItemChanged(position);
                UIHelper.hideKeyboard(getActivity());
            }

        });
    }


    /**
     * Approves the row stored in posDialog. It builds a cancelRULInput, turns it into XML, sends
     * it as op 3, then clears the rows and reloads the current range. AsyncTask.execute runs tasks
     * one after another on a single background thread. The reload request therefore starts only
     * after the approval request has finished.
     */
    private void showInputAppoveDialog() {
        cancelRULInput input = new cancelRULInput();
        input.setRulId(requestUpdateLocationDetailObjectItemses.get(posDialog).getRulId());
        input.setShopId(MainActivity.shopId);
        input.setStaffId(MainActivity.staffId);
        // Type "1" marks an approval. showInputRejectDialog sends the same object type with "2"
        // and a description.
        input.setType("1");
        String xml = RequestGatewayWS.parseObjectToXML(input);
        new CallWSAsyncTask().execute("3", xml);

        // The reload follows the range mapping: 0 and 1 give op 1 with "0", 2 gives op 1 with "1",
        // and 3 gives op 2 with "30". Only the 30-day case also updates the duration field.
        switch (flaw) {
            case 0:
                clearData();
                // Op 1 sends the third argument as the duration parameter: "0" here and for
                // today, "1" for yesterday.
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
        }
    }

    /**
     * Rejects the row stored in posDialog, sending textDialog as the description. It then clears
     * and reloads the current range like the approval does, and also resets the adapter's buttons
     * with goneButton(1) before each reload.
     */
    private void showInputRejectDialog() {
        cancelRULInput input = new cancelRULInput();
        input.setDescription(textDialog);
        input.setRulId(requestUpdateLocationDetailObjectItemses.get(posDialog).getRulId());
        input.setShopId(MainActivity.shopId);
        input.setStaffId(MainActivity.staffId);
        input.setType("2");

        String xml = RequestGatewayWS.parseObjectToXML(input);
        new CallWSAsyncTask().execute("3", xml);

        switch (flaw) {
            case 0:
                clearData();
                mAdapter.goneButton(1);
                new CallWSAsyncTask().execute("1", pos, "0");
                break;
            case 1:
                clearData();
                mAdapter.goneButton(1);
                new CallWSAsyncTask().execute("1", pos, "0");
                break;
            case 2:
                clearData();
                mAdapter.goneButton(1);
                new CallWSAsyncTask().execute("1", pos, "1");
                break;
            case 3:
                clearData();
                duration = "30";
                mAdapter.goneButton(1);
                new CallWSAsyncTask().execute("2", pos, duration);
                break;
        }
    }

    /**
     * Handles the two approve-all buttons. Each asks for confirmation first. On yes it sends the
     * approve-all request, clears the rows and queues a reload; the serial AsyncTask order means
     * the reload reflects the approvals.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.btnApproveAll: {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getResources().getString(R.string.approve_all));
                builder.setCancelable(true);

                builder.setPositiveButton(getResources().getString(R.string.yes_),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The approve-all scope follows the range: 0 and 1 send op 4 with
                                // duration "0", and 2 sends op 4 with "1"; createUser and custName
                                // go empty and no status is sent. Example: with yesterday
                                // selected, op 4 goes with "1", then op 1 reloads with status pos
                                // and duration "1".
                                switch (flaw) {
                                    case 0:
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
                                    // The 30-day range uses op 8 instead, which sends approveAll
                                    // with only the duration, and then reloads through op 2.
                                    case 3:
                                        duration = "30";
                                        new CallWSAsyncTask().execute("8", duration, "", "");
                                        clearData();
                                        new CallWSAsyncTask().execute("2", pos, duration);
                                        break;
                                }
                            }
                        });

                // No only closes the dialog; no request is sent.
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                break;
            }
            // Approves everything matching the last search. It sends op 4 with an empty duration
            // plus the stored requester and customer-name texts; after any search, one of the two
            // is a single space.
            case R.id.btnApproveAllSearch: {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                builder2.setMessage(getResources().getString(R.string.approve_all));
                builder2.setCancelable(true);

                builder2.setPositiveButton(getResources().getString(R.string.yes_),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new CallWSAsyncTask().execute("4", "", strCreateUser, strCustName);
                                clearData();
                                // After approving search results, the reload always asks for
                                // status "0" and duration "0", whatever status and range are
                                // selected. pos and flaw are not changed.
                                new CallWSAsyncTask().execute("1", "0", "0");
                            }
                        });

                builder2.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert2 = builder2.create();
                alert2.show();

            }
        }
    }



    /**
     * Empties list and asks the adapter to redraw. Ops 2 and 3 give the adapter a separate local
     * list, which this does not touch.
     */
    public void clearData(){
        list.clear();
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Shows the empty state when msg is exactly "Not found data !". msg must be non-null, because
     * equals is called on it. onPostExecute makes the same check inline.
     */
    public void notFindData(String msg){
        if(msg.equals("Not found data !"))
        {
            btnApproveAll.setVisibility(View.GONE);
            btnApproveAllSearch.setVisibility(View.GONE);
            recycRequestUpdate.setVisibility(View.GONE);
            tvNothingDataUpdateLocation.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Status spinner handler. For each status it sets the mode fields, resets the buttons, clears
     * the rows and reloads the current range. It then replaces the listeners on the three date
     * tabs and the clear-search icon with versions for that status. Those controls therefore
     * behave according to the last selected status.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

        switch (parent.getId()) {
            case R.id.spinnerRequestUpdate:
                // The index goes straight into pos and is later sent as the status parameter.
                pos = String.valueOf(position);

                switch (position) {
                    // Waiting: approve-all is available, the adapter uses button mode 0, and
                    // searches send status "0".
                    case 0: {
                        flawSpinner = 1;
                        flawFirst = 0;
                        flawSearch = "0";
                        flawAdapter = 0;
                        mAdapter.changeBtnFirst(0);
                        mAdapter.changeBtn(flawAdapter);
                        mAdapter.goneButton(0);
                        btnApproveAll.setVisibility(View.VISIBLE);
                        recycRequestUpdate.setVisibility(View.VISIBLE);
                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                        btnClearSearchLocation.setVisibility(View.GONE);
                        linearForSearchLocation.setVisibility(View.GONE);
                        btnApproveAllSearch.setVisibility(View.GONE);
                        clearData();
                        // The reload uses the range already chosen. flaw is not reset, so
                        // switching status keeps the tab selection. Range 0 means no tab has been
                        // picked yet and loads like today.
                        switch (flaw) {
                            case 0:
                                clearData();
                                btnApproveAllSearch.setVisibility(View.GONE);
                                btnApproveAll.setVisibility(View.VISIBLE);
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                mAdapter.changeBtn(flawAdapter);
                                duration = "0";
                                new CallWSAsyncTask().execute("1", pos, duration);
                                break;
                            case 1:
                                clearData();
                                btnApproveAllSearch.setVisibility(View.GONE);
                                btnApproveAll.setVisibility(View.VISIBLE);
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                mAdapter.changeBtn(flawAdapter);
                                duration = "0";
                                new CallWSAsyncTask().execute("1", pos, duration);
                                break;
                            case 2:
                                clearData();
                                btnApproveAllSearch.setVisibility(View.GONE);
                                btnApproveAll.setVisibility(View.VISIBLE);
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                mAdapter.changeBtn(flawAdapter);
                                duration = "1";
                                new CallWSAsyncTask().execute("1", pos, duration);
                                break;
                            case 3:
                                clearData();
                                btnApproveAllSearch.setVisibility(View.GONE);
                                btnApproveAll.setVisibility(View.VISIBLE);
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                mAdapter.changeBtn(flawAdapter);
                                duration = "30";
                                new CallWSAsyncTask().execute("2", pos, duration);
                                break;
                        }


                        // In the waiting version, picking a tab sets flaw, resets the adapter to
                        // mode 0, shows approve-all and reloads the new range.
                        tvTodayRequest.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UIHelper.hideKeyboard(getActivity());
                                flaw = 1;
                                flawAdapter = 0;
                                mAdapter.changeBtn(flawAdapter);
                                mAdapter.goneButton(0);
                                clearData();
                                btnApproveAllSearch.setVisibility(View.GONE);
                                btnApproveAll.setVisibility(View.VISIBLE);
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                duration = "0";
                                // flaw was just set to 1, so this branch always runs.
                                if (flaw == 1) {
                                    new CallWSAsyncTask().execute("1", pos, duration);
                                }
                                // Only the tapped tab is highlighted: today gets the green left
                                // drawable and the other two get their plain drawables.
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
                                mAdapter.changeBtn(flawAdapter);
                                mAdapter.goneButton(0);
                                clearData();
                                btnApproveAllSearch.setVisibility(View.GONE);
                                btnApproveAll.setVisibility(View.VISIBLE);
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
                                mAdapter.changeBtn(flawAdapter);
                                mAdapter.goneButton(0);
                                clearData();
                                btnApproveAllSearch.setVisibility(View.GONE);
                                btnApproveAll.setVisibility(View.VISIBLE);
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

                        // Clear-search restores the normal list for the current range. It hides
                        // the search bar and approve-all-search and reloads with pos and the
                        // range's duration, without the search filter.
                        btnClearSearchLocation.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clearData();
                                switch (flaw) {
                                    case 0:
                                        clearData();
                                        btnApproveAllSearch.setVisibility(View.GONE);
                                        btnApproveAll.setVisibility(View.VISIBLE);
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        mAdapter.changeBtn(flawAdapter);
                                        mAdapter.goneButton(0);
                                        duration = "0";
                                        new CallWSAsyncTask().execute("1", pos, duration);
                                        break;
                                    case 1:
                                        clearData();
                                        btnApproveAllSearch.setVisibility(View.GONE);
                                        btnApproveAll.setVisibility(View.VISIBLE);
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        mAdapter.changeBtn(flawAdapter);
                                        mAdapter.goneButton(0);
                                        duration = "0";
                                        new CallWSAsyncTask().execute("1", pos, duration);
                                        break;
                                    case 2:
                                        clearData();
                                        btnApproveAllSearch.setVisibility(View.GONE);
                                        btnApproveAll.setVisibility(View.VISIBLE);
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        mAdapter.changeBtn(flawAdapter);
                                        mAdapter.goneButton(0);
                                        duration = "1";
                                        new CallWSAsyncTask().execute("1", pos, duration);
                                        break;
                                    case 3:
                                        clearData();
                                        btnApproveAllSearch.setVisibility(View.GONE);
                                        btnApproveAll.setVisibility(View.VISIBLE);
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        mAdapter.changeBtn(flawAdapter);
                                        mAdapter.goneButton(0);
                                        duration = "30";
                                        new CallWSAsyncTask().execute("2", pos, duration);
                                        break;
                                }
                            }
                        });
                        break;
                    }
                    // Approved: approve-all and approve-all-search are hidden, the adapter
                    // switches to mode 1, and searches send status "1".
                    case 1: {
                        flawSpinner = 2;
                        flawFirst = 1;
                        mAdapter.changeBtnFirst(1);
                        mAdapter.goneButton(1);
                        flawSearch = "1";
                        flawAdapter = 1;
                        mAdapter.changeBtn(1);
                        clearData();
                        btnApproveAllSearch.setVisibility(View.GONE);
                        btnApproveAll.setVisibility(View.GONE);
                        recycRequestUpdate.setVisibility(View.VISIBLE);
                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                        btnClearSearchLocation.setVisibility(View.GONE);
                        linearForSearchLocation.setVisibility(View.GONE);
                        switch (flaw) {
                            case 0:
                                clearData();
                                btnApproveAllSearch.setVisibility(View.GONE);
                                btnApproveAll.setVisibility(View.GONE);
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                mAdapter.changeBtn(flawAdapter);
                                duration = "0";
                                new CallWSAsyncTask().execute("1", pos, duration);
                                break;
                            case 1:
                                clearData();
                                btnApproveAllSearch.setVisibility(View.GONE);
                                btnApproveAll.setVisibility(View.GONE);
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                mAdapter.changeBtn(flawAdapter);
                                duration = "0";
                                new CallWSAsyncTask().execute("1", pos, duration);
                                break;
                            case 2:
                                clearData();
                                btnApproveAllSearch.setVisibility(View.GONE);
                                btnApproveAll.setVisibility(View.GONE);
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                mAdapter.changeBtn(flawAdapter);
                                duration = "1";
                                new CallWSAsyncTask().execute("1", pos, duration);
                                break;
                            case 3:
                                clearData();
                                btnApproveAllSearch.setVisibility(View.GONE);
                                btnApproveAll.setVisibility(View.GONE);
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                mAdapter.changeBtn(flawAdapter);
                                duration = "30";
                                new CallWSAsyncTask().execute("2", pos, duration);
                                break;
                        }


                        // In the approved version, the tab listeners keep approve-all hidden and
                        // pass the range value to changeBtn, so the today tab calls changeBtn(1).
                        tvTodayRequest.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UIHelper.hideKeyboard(getActivity());
                                flaw = 1;
                                mAdapter.changeBtn(flaw);
                                mAdapter.goneButton(1);
                                clearData();
                                btnApproveAllSearch.setVisibility(View.GONE);
                                btnApproveAll.setVisibility(View.GONE);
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
                                mAdapter.changeBtn(flaw);
                                mAdapter.goneButton(1);
                                btnApproveAllSearch.setVisibility(View.GONE);
                                btnApproveAll.setVisibility(View.GONE);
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
                                clearData();
                                mAdapter.changeBtn(flaw);
                                mAdapter.goneButton(1);
                                flaw = 3;
                                btnApproveAllSearch.setVisibility(View.GONE);
                                btnApproveAll.setVisibility(View.GONE);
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
                        // Clear-search in the approved version reloads the current range with
                        // approve-all kept hidden. It sets the adapter buttons from flawAdapter,
                        // which this branch has set to 1.
                        btnClearSearchLocation.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clearData();
                                switch (flaw) {
                                    case 0:
                                        clearData();
                                        btnApproveAllSearch.setVisibility(View.GONE);
                                        btnApproveAll.setVisibility(View.GONE);
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        mAdapter.changeBtn(flawAdapter);
                                        mAdapter.goneButton(0);
                                        duration = "0";
                                        new CallWSAsyncTask().execute("1", pos, duration);
                                        break;
                                    case 1:
                                        clearData();
                                        btnApproveAllSearch.setVisibility(View.GONE);
                                        btnApproveAll.setVisibility(View.GONE);
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        mAdapter.changeBtn(flawAdapter);
                                        mAdapter.goneButton(0);
                                        duration = "0";
                                        new CallWSAsyncTask().execute("1", pos, duration);
                                        break;
                                    case 2:
                                        clearData();
                                        btnApproveAllSearch.setVisibility(View.GONE);
                                        btnApproveAll.setVisibility(View.GONE);
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        mAdapter.changeBtn(flawAdapter);
                                        mAdapter.goneButton(0);
                                        duration = "1";
                                        new CallWSAsyncTask().execute("1", pos, duration);
                                        break;
                                    case 3:
                                        clearData();
                                        btnApproveAllSearch.setVisibility(View.GONE);
                                        btnApproveAll.setVisibility(View.GONE);
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        mAdapter.changeBtn(flawAdapter);
                                        mAdapter.goneButton(0);
                                        duration = "30";
                                        new CallWSAsyncTask().execute("2", pos, duration);
                                        break;
                                }
                            }
                        });
                        break;
                    }
                    // Rejected: both approve-all buttons stay hidden, searches send status "2",
                    // and the adapter gets changeBtnFirst(2). flawAdapter is not assigned here, so
                    // it keeps the value from the last waiting or approved selection.
                    case 2: {
                        flawSpinner = 3;
                        clearData();
                        flawFirst = 2;
                        flawSearch = "2";
                        btnApproveAllSearch.setVisibility(View.GONE);
                        btnApproveAll.setVisibility(View.GONE);
                        recycRequestUpdate.setVisibility(View.VISIBLE);
                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                        btnClearSearchLocation.setVisibility(View.GONE);
                        linearForSearchLocation.setVisibility(View.GONE);
                        // In this branch changeBtn receives the range value flaw rather than
                        // flawAdapter.
                        mAdapter.changeBtn(flaw);
                        mAdapter.goneButton(1);
                        mAdapter.changeBtnFirst(flawFirst);
                        switch (flaw) {
                            case 0:
                                clearData();
                                btnApproveAllSearch.setVisibility(View.GONE);
                                btnApproveAll.setVisibility(View.GONE);
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                mAdapter.changeBtn(flaw);
                                mAdapter.goneButton(1);
                                duration = "0";
                                new CallWSAsyncTask().execute("1", pos, duration);
                                break;
                            case 1:
                                clearData();
                                btnApproveAllSearch.setVisibility(View.GONE);
                                btnApproveAll.setVisibility(View.GONE);
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                mAdapter.changeBtn(flaw);
                                mAdapter.goneButton(1);
                                duration = "0";
                                new CallWSAsyncTask().execute("1", pos, duration);
                                break;
                            case 2:
                                clearData();
                                btnApproveAllSearch.setVisibility(View.GONE);
                                mAdapter.changeBtn(flaw);
                                mAdapter.goneButton(1);
                                btnApproveAll.setVisibility(View.GONE);
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                duration = "1";
                                new CallWSAsyncTask().execute("1", pos, duration);
                                break;
                            case 3:
                                clearData();
                                btnApproveAllSearch.setVisibility(View.GONE);
                                btnApproveAll.setVisibility(View.GONE);
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                mAdapter.changeBtn(flaw);
                                duration = "30";
                                new CallWSAsyncTask().execute("2", pos, duration);
                                mAdapter.goneButton(1);
                                break;
                        }


                        // Each rejected-version tab listener clears the rows, sets flaw, hides
                        // approve-all and passes flaw to changeBtn before reloading.
                        tvTodayRequest.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UIHelper.hideKeyboard(getActivity());
                                clearData();
                                flaw = 1;
                                btnApproveAllSearch.setVisibility(View.GONE);
                                btnApproveAll.setVisibility(View.GONE);
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                mAdapter.changeBtn(flaw);
                                mAdapter.goneButton(1);
                                if (flaw == 1) {
                                    duration = "0";
                                    new CallWSAsyncTask().execute("1", pos, duration);
                                    mAdapter.goneButton(1);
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
                                btnApproveAllSearch.setVisibility(View.GONE);
                                btnApproveAll.setVisibility(View.GONE);
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                mAdapter.changeBtn(flaw);
                                mAdapter.goneButton(1);
                                if (flaw == 2) {
                                    duration = "1";
                                    new CallWSAsyncTask().execute("1", pos, duration);
                                    mAdapter.goneButton(1);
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
                                clearData();
                                flaw = 3;
                                btnApproveAllSearch.setVisibility(View.GONE);
                                btnApproveAll.setVisibility(View.GONE);
                                recycRequestUpdate.setVisibility(View.VISIBLE);
                                tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                btnClearSearchLocation.setVisibility(View.GONE);
                                linearForSearchLocation.setVisibility(View.GONE);
                                mAdapter.changeBtn(flaw);
                                mAdapter.goneButton(1);
                                if (flaw == 3) {
                                    duration = "30";
                                    new CallWSAsyncTask().execute("2", pos, duration);
                                }
                                tvTodayRequest.setBackgroundResource(R.drawable.cornersradius_left_request);
                                tvYesterdayRequest.setBackgroundResource(R.drawable.cornersradius_center_request);
                                tv30daysRequest.setBackgroundResource(R.drawable.cornersradius_right_request_green);
                            }
                        });
                        // Rejected-version clear-search reloads the current range without the
                        // search filter. Each case clears the rows first and keeps approve-all
                        // hidden.
                        btnClearSearchLocation.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (flaw) {
                                    case 0:
                                        clearData();
                                        btnApproveAllSearch.setVisibility(View.GONE);
                                        btnApproveAll.setVisibility(View.GONE);
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        mAdapter.changeBtn(flawAdapter);
                                        mAdapter.goneButton(1);
                                        duration = "0";
                                        new CallWSAsyncTask().execute("1", pos, duration);
                                        break;
                                    case 1:
                                        clearData();
                                        btnApproveAllSearch.setVisibility(View.GONE);
                                        btnApproveAll.setVisibility(View.GONE);
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        mAdapter.changeBtn(flawAdapter);
                                        mAdapter.goneButton(1);
                                        duration = "0";
                                        new CallWSAsyncTask().execute("1", pos, duration);
                                        break;
                                    case 2:
                                        clearData();
                                        btnApproveAllSearch.setVisibility(View.GONE);
                                        btnApproveAll.setVisibility(View.GONE);
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        mAdapter.changeBtn(flawAdapter);
                                        mAdapter.goneButton(1);
                                        duration = "1";
                                        new CallWSAsyncTask().execute("1", pos, duration);
                                        break;
                                    case 3:
                                        clearData();
                                        btnApproveAllSearch.setVisibility(View.GONE);
                                        btnApproveAll.setVisibility(View.GONE);
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnClearSearchLocation.setVisibility(View.GONE);
                                        linearForSearchLocation.setVisibility(View.GONE);
                                        mAdapter.changeBtn(flawAdapter);
                                        mAdapter.goneButton(1);
                                        duration = "30";
                                        new CallWSAsyncTask().execute("2", pos, duration);
                                        break;
                                }
                            }
                        });
                        break;
                    }
                }

                break;
        }
    }

    /**
     * No reload or state change happens when the spinner loses its selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * One background call per instance, with the op code as the first argument. Every call creates
     * a new instance, because an AsyncTask can run only once.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
        /**
         * Each task has its own gateway request object, so parameters added for one call never mix
         * with another's. onPostExecute reads the error codes and parsed rows back from this same
         * object.
         */
        private RequestGatewayWS req = new RequestGatewayWS(mActivity);

        private ProgressDialog progress = new ProgressDialog(mActivity);

        /**
         * Runs on the caller's thread, which in this class is the UI thread, so the progress
         * dialog appears as soon as the task is created. Back can dismiss the dialog since it is
         * cancelable, but that does not stop the request. onPostExecute dismisses the dialog at
         * the end.
         */
        public CallWSAsyncTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(true);
            progress.setMessage(getString(R.string.waitting));
            progress.show();
        }

        /**
         * Runs one gateway call chosen by the code in arg0[0]. It returns sendRequestWS's status
         * multiplied by that code, 0 when offline, or -1 after any exception. onPostExecute reads a
         * positive result as the operation code. That only lines up when the status is 1; for
         * example, op 6 with status 1 returns 6. Argument layout per code: 1 and 2 take status
         * then duration. 3 takes the XML body. 4 takes duration, createUser, custName. 5 takes
         * custId. 6 and 7 take the search text, status, duration. 8 takes duration. 9 takes
         * createUser, custName.
         */
        @Override
        protected Integer doInBackground(String... arg0) {
            if (CommonActivity.isNetworkConnected(mActivity)) {
                // Parsed outside the try, so a non-numeric code throws instead of returning -1.
                // Every call in this class passes a digit string.
                int functionCode = Integer.parseInt(arg0[0]);
                try {
                    switch (functionCode) {
                        case 1: {
                            // list for today / yesterday
                            req.addParam("date", "");
                            // Op 1 takes status from arg0[1] and duration from arg0[2]. date,
                            // createUser and custName are sent empty, so the list is not filtered
                            // by them.
                            req.addParam("duration", arg0[2]);
                            req.addParam("status", arg0[1]);
                            req.addParam("createUser", "");
                            req.addParam("custName", "");
                            // logRequest carries the session token, the locale and the status, and
                            // is passed to sendRequestWS along with the tag strings.
                            String logRequest = "Token: " + MainActivity.token
                                    + ", locale: "
                                    + RequestGatewayWS.getLanguageCode() + " , status " + arg0[1];
                            int status = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListRequestUpdateCusLocation",
                                    "RequestUpdateLocationFragment", "getlist", logRequest, mActivity);

                            // Multiplying by 1 means a status of 1 yields op code 1 for
                            // onPostExecute.
                            return status * 1;
                        }
                        case 2: {
                            // list for 30 days
                            req.addParam("date", "");
                            req.addParam("duration", arg0[2]);
                            req.addParam("status", arg0[1]);
                            req.addParam("createUser", "");
                            req.addParam("custName", "");

                            String logRequest = "Token: " + MainActivity.token
                                    + ", locale: "
                                    + RequestGatewayWS.getLanguageCode() + " , status " + arg0[1];
                            int status = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListRequestUpdateCusLocation",
                                    "RequestUpdateLocationFragment", "30days", logRequest, mActivity);

                            // Same request as op 1 under the tag "30days"; a status of 1 yields 2.
                            return status * 2;
                        }
                        // Op 3 sends the prepared cancelRULInput XML as the body instead of
                        // separate parameters. The same remote method handles approval and
                        // rejection, told apart by the object's type field.
                        case 3: {
                            // REJECT Request + Appove Request
                            req.addObject(arg0[1]);
                            String logRequest = "reject: " + arg0[1];
                            int status = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "rejectOrAprroveRUL",
                                    "RequestUpdateLocationFragment", "reject", logRequest, mActivity);
                            return status * 3;
                        }
                        case 4: {
                            // approve all
                            req.addParam("date", "");
                            // Approve-all takes duration, createUser and custName from arg0[1] to
                            // arg0[3]; no status parameter is sent.
                            req.addParam("duration", arg0[1]);
                            req.addParam("createUser", arg0[2]);
                            req.addParam("custName", arg0[3]);

                            String logRequest = "duration: " + arg0[1] + "createUser" + arg0[2] + "custname" + arg0[3];
                            int status = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "approveAll",
                                    "RequestUpdateLocationFragment", "ApproveAll", logRequest, mActivity);
                            return status * 4;

                        }
                        case 5:{
                            // times of change for a customer
                            req.addParam("custId", arg0[1]);
                            String logRequest = "custId: " + arg0[1];
                            int status = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "timesOfChange",
                                    "RequestUpdateLocationFragment", "Detail", logRequest, mActivity);
                            return status * 5;
                        }
                        case 6: {
                            // search by requester
                            req.addParam("date", "");
                            // Search by requester. The search text comes first, in arg0[1], then
                            // status in arg0[2] and duration in arg0[3], an order that differs
                            // from ops 1 and 2.
                            req.addParam("duration", arg0[3]);
                            req.addParam("status", arg0[2]);
                            req.addParam("createUser", arg0[1]);
                            req.addParam("custName", "");

                            String logRequest = "duration: " + arg0[3] + "status" + arg0[2] + "createUser" + arg0[1];

                            int status = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListRequestUpdateCusLocation",
                                    "RequestUpdateLocationFragment", "Detail", logRequest, mActivity);

                            return status * 6;
                        }
                        case 7: {
                            // search by customer name
                            req.addParam("date", "");
                            // Same layout as op 6, with the search text sent as custName instead
                            // of createUser.
                            req.addParam("duration", arg0[3]);
                            req.addParam("status", arg0[2]);
                            req.addParam("createUser", "");
                            req.addParam("custName", arg0[1]);


                            String logRequest = "duration: " + arg0[3] + "status" + arg0[2] + "custName" + arg0[1];

                            int status = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListRequestUpdateCusLocation",
                                    "RequestUpdateLocationFragment", "Detail", logRequest, mActivity);

                            return status * 7;
                        }
                        case 8: {
                            // approve all by duration
                            req.addParam("date", "");
                            // Duration-only approve-all, used for the 30-day range; createUser and
                            // custName go empty.
                            req.addParam("duration", arg0[1]);
                            req.addParam("createUser", "");
                            req.addParam("custName", "");

                            String logRequest = "duration: " + arg0[1];
                            int status = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "approveAll",
                                    "RequestUpdateLocationFragment", "search", logRequest, mActivity);

                            return status * 8;
                        }
                        case 9: {
                            // approve all by requester and customer name
                            req.addParam("date", "");
                            // Op 9 sends an empty duration and filters by requester and customer
                            // name from arg0[1] and arg0[2].
                            req.addParam("duration", "");
                            req.addParam("createUser", arg0[1]);
                            req.addParam("custName", arg0[2]);

                            String logRequest = "createUser: " + arg0[1] + "custName: " + arg0[2];
                            int status = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "approveAll",
                                    "RequestUpdateLocationFragment", "search", logRequest, mActivity);

                            return status * 9;
                        }
                        // Unknown codes return the negated code. For example, 10 gives -10, which
                        // onPostExecute reports as a generic call error. A code of 0 would return
                        // 0 and be reported as a network error.
                        default:
                            return functionCode * -1;
                    }

                } catch (Exception e) {
                    // Any exception while building or sending the request returns -1, which is
                    // reported as a generic call error.
                    e.printStackTrace();
                    return -1;
                }
            }
            // Reached when there is no network. onPostExecute turns 0 into the
            // network access error dialog.
            return 0;
        }

        /**
         * Runs on the UI thread with the doInBackground result. A positive result is handled per
         * op only when the gateway and business error codes are both "0"; other positive results
         * show error dialogs. 0 shows the network error and negatives show the generic call error.
         * The empty-data check and the dialog dismissal run in every case.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                // Both codes must be non-null and equal to "0". A null code counts as a failure
                // and leads to an error dialog.
                if (errorCodeGW != null && errorCodeGW.equals("0") && errorCode != null && errorCode.equals("0")) {
                    switch (result) {
                        case 1: {
                            // A fresh list replaces list, so a later clearData empties the rows
                            // shown from this load.
                            list = new ArrayList<>();
                            requestUpdateLocationDetailObjectItemses = req
                                    .parseXMLToListObject(
                                            "requestUpdateLocationDetail",
                                            RequestUpdateLocationDetailObjectItems.class);
                            if (requestUpdateLocationDetailObjectItemses != null) {
                                int size = requestUpdateLocationDetailObjectItemses.size();
                                if (0 < size) {
                                    for (int i = 0; i < size; i++) {
                                        RequestUpdateLocationDetailObjectItems item = requestUpdateLocationDetailObjectItemses.get(i);
                                        list.add(new RequestUpdateLocationFragmentParentItems(
                                                item.getCreateDate(),
                                                item.getCreateUser(),
                                                item.getCusId(),
                                                item.getCusName(),
                                                item.getCxLocation(),
                                                item.getCyLocation(),
                                                item.getPhoneNumber(),
                                                item.getRulId(),
                                                item.getService(),
                                                item.getStatus(),
                                                item.getxLocation(),
                                                item.getyLocation(),
                                                item.getAddress(),
                                                item.getIsdn(),
                                                item.getDescription(),
                                                item.getLastUpdateDate(),
                                                item.getLastUpdateUser(),
                                                item.getProvince(),
                                                item.getShopId(),
                                                item.getShopPath(),
                                                item.getStaffId(),
                                                item.getCountApproved()
                                        ));
                                        // setData runs once per parsed row, and after the loop the
                                        // adapter holds all of them. With no rows, or a null parse
                                        // result, the adapter is not updated here.
                                        mAdapter.setData(list);
                                    }
                                    // When rows arrived, a plain list load hides the search bar,
                                    // its clear icon and approve-all-search, ending any search
                                    // display.
                                    btnClearSearchLocation.setVisibility(View.GONE);
                                    linearForSearchLocation.setVisibility(View.GONE);
                                    btnApproveAllSearch.setVisibility(View.GONE);
                                }

                            }
                            break;
                        }
                        case 2: {
                            // The 30-day rows go into a local list rather than list, so list keeps
                            // what clearData left. The search controls are not changed here.
                            ArrayList<RequestUpdateLocationFragmentParentItems> items = new ArrayList<>();
                            requestUpdateLocationDetailObjectItemses = req
                                    .parseXMLToListObject(
                                            "requestUpdateLocationDetail",
                                            RequestUpdateLocationDetailObjectItems.class);
                            if (requestUpdateLocationDetailObjectItemses != null) {
                                int size = requestUpdateLocationDetailObjectItemses.size();
                                if (0 < size) {
                                    for (int i = 0; i < size; i++) {
                                        RequestUpdateLocationDetailObjectItems item = requestUpdateLocationDetailObjectItemses.get(i);
                                        items.add(new RequestUpdateLocationFragmentParentItems(
                                                item.getCreateDate(),
                                                item.getCreateUser(),
                                                item.getCusId(),
                                                item.getCusName(),
                                                item.getCxLocation(),
                                                item.getCyLocation(),
                                                item.getPhoneNumber(),
                                                item.getRulId(),
                                                item.getService(),
                                                item.getStatus(),
                                                item.getxLocation(),
                                                item.getyLocation(),
                                                item.getAddress(),
                                                item.getIsdn(),
                                                item.getDescription(),
                                                item.getLastUpdateDate(),
                                                item.getLastUpdateUser(),
                                                item.getProvince(),
                                                item.getShopId(),
                                                item.getShopPath(),
                                                item.getStaffId(),
                                                item.getCountApproved()
                                        ));
                                        mAdapter.setData(items);
                                    }
                                }
                            }
                            break;
                        }
                        case 3: {
                            // Op 3 parses any request rows in the approve or reject response and
                            // shows them. The reload queued after the op 3 call finishes later, so
                            // its rows replace these.
                            ArrayList<RequestUpdateLocationFragmentParentItems> items = new ArrayList<>();
                            requestUpdateLocationDetailObjectItemses = req
                                    .parseXMLToListObject(
                                            "requestUpdateLocationDetail",
                                            RequestUpdateLocationDetailObjectItems.class);
                            if (requestUpdateLocationDetailObjectItemses != null) {
                                int size = requestUpdateLocationDetailObjectItemses.size();
                                if (0 < size) {
                                    for (int i = 0; i < size; i++) {
                                        RequestUpdateLocationDetailObjectItems item = requestUpdateLocationDetailObjectItemses.get(i);
                                        items.add(new RequestUpdateLocationFragmentParentItems(
                                                item.getCreateDate(),
                                                item.getCreateUser(),
                                                item.getCusId(),
                                                item.getCusName(),
                                                item.getCxLocation(),
                                                item.getCyLocation(),
                                                item.getPhoneNumber(),
                                                item.getRulId(),
                                                item.getService(),
                                                item.getStatus(),
                                                item.getxLocation(),
                                                item.getyLocation(),
                                                item.getAddress(),
                                                item.getIsdn(),
                                                item.getDescription(),
                                                item.getLastUpdateDate(),
                                                item.getLastUpdateUser(),
                                                item.getProvince(),
                                                item.getShopId(),
                                                item.getShopPath(),
                                                item.getStaffId(),
                                                item.getCountApproved()
                                                ));
                                        mAdapter.setData(items);
                                    }
                                }
                            }
                            break;
                        }
                        case 5:{
                            int size;
                            // Detail rows use the shorter 14-argument constructor, so the fields
                            // after isdn are not filled.
                            list = new ArrayList<>();
                            requestUpdateLocationDetailObjectItemses = req
                                    .parseXMLToListObject(
                                            "requestUpdateLocationDetail",
                                            RequestUpdateLocationDetailObjectItems.class);
                            if (requestUpdateLocationDetailObjectItemses != null) {
                                size = requestUpdateLocationDetailObjectItemses.size();
                                if (0 < size) {
                                    for (int i = 0; i < size; i++) {
                                        RequestUpdateLocationDetailObjectItems item = requestUpdateLocationDetailObjectItemses.get(i);
                                        RequestUpdateLocationFragmentParentItems upDateDetailItems = new RequestUpdateLocationFragmentParentItems(
                                                item.getCreateDate(),
                                                item.getCreateUser(),
                                                item.getCusId(),
                                                item.getCusName(),
                                                item.getCxLocation(),
                                                item.getCyLocation(),
                                                item.getPhoneNumber(),
                                                item.getRulId(),
                                                item.getService(),
                                                item.getStatus(),
                                                item.getxLocation(),
                                                item.getyLocation(),
                                                item.getAddress(),
                                                item.getIsdn()
                                                );

                                        list.add(upDateDetailItems);
                                        mAdapter.setData(list);
                                        // From here on list refers to listIntent, so the next row
                                        // of this response is added to listIntent.
                                        list = listIntent;
                                    }
                                }
                            }
                            break;
                        }
                        case 6: {
                            // Requester search results use the 14-argument constructor. The
                            // results list, the search bar and the clear icon are shown, and
                            // approve-all is hidden.
                            list = new ArrayList<>();
                            requestUpdateLocationDetailObjectItemses = req
                                    .parseXMLToListObject(
                                            "requestUpdateLocationDetail",
                                            RequestUpdateLocationDetailObjectItems.class);
                            if (requestUpdateLocationDetailObjectItemses != null) {
                                int size = requestUpdateLocationDetailObjectItemses.size();
                                if (0 < size) {
                                    for (int i = 0; i < size; i++) {
                                        RequestUpdateLocationDetailObjectItems item = requestUpdateLocationDetailObjectItemses.get(i);
                                        list.add(new RequestUpdateLocationFragmentParentItems(
                                                item.getCreateDate(),
                                                item.getCreateUser(),
                                                item.getCusId(),
                                                item.getCusName(),
                                                item.getCxLocation(),
                                                item.getCyLocation(),
                                                item.getPhoneNumber(),
                                                item.getRulId(),
                                                item.getService(),
                                                item.getStatus(),
                                                item.getxLocation(),
                                                item.getyLocation(),
                                                item.getAddress(),
                                                item.getIsdn()
                                        ));
                                        mAdapter.setData(list);
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnApproveAll.setVisibility(View.GONE);
                                        btnApproveAllSearch.setVisibility(View.VISIBLE);
                                        btnClearSearchLocation.setVisibility(View.VISIBLE);
                                        linearForSearchLocation.setVisibility(View.VISIBLE);

                                        // Approve-all-search stays visible only under the waiting
                                        // status. For example, a search under approved has
                                        // flawSearch "1" and hides the button.
                                        if(flawSearch.equals("0")){
                                            btnApproveAllSearch.setVisibility(View.VISIBLE);
                                        }else {
                                            btnApproveAllSearch.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }

                            break;
                        }
                        case 7: {
                            list = new ArrayList<>();
                            requestUpdateLocationDetailObjectItemses = req
                                    .parseXMLToListObject(
                                            "requestUpdateLocationDetail",
                                            RequestUpdateLocationDetailObjectItems.class);
                            if (requestUpdateLocationDetailObjectItemses != null) {
                                int size = requestUpdateLocationDetailObjectItemses.size();
                                if (0 < size) {
                                    for (int i = 0; i < size; i++) {
                                        RequestUpdateLocationDetailObjectItems item = requestUpdateLocationDetailObjectItemses.get(i);
                                        list.add(new RequestUpdateLocationFragmentParentItems(
                                                item.getCreateDate(),
                                                item.getCreateUser(),
                                                item.getCusId(),
                                                item.getCusName(),
                                                item.getCxLocation(),
                                                item.getCyLocation(),
                                                item.getPhoneNumber(),
                                                item.getRulId(),
                                                item.getService(),
                                                item.getStatus(),
                                                item.getxLocation(),
                                                item.getyLocation(),
                                                item.getAddress(),
                                                item.getIsdn()
                                        ));
                                        mAdapter.setData(list);
                                        recycRequestUpdate.setVisibility(View.VISIBLE);
                                        tvNothingDataUpdateLocation.setVisibility(View.GONE);
                                        btnApproveAll.setVisibility(View.GONE);
                                        btnApproveAllSearch.setVisibility(View.VISIBLE);
                                        btnClearSearchLocation.setVisibility(View.VISIBLE);
                                        linearForSearchLocation.setVisibility(View.VISIBLE);

                                        // Same rule as for requester search: only the waiting
                                        // status keeps approve-all-search visible.
                                        if(flawSearch.equals("0")){
                                            btnApproveAllSearch.setVisibility(View.VISIBLE);
                                        }else {
                                            btnApproveAllSearch.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }

                            break;
                        }
                        case 8: {
                            // A successful duration approve-all whose description is "Not found
                            // data !" shows the empty state and hides every approve-all button.
                            if("Not found data !".equals(req.getErrorDecription()))
                            {
                                btnApproveAll.setVisibility(View.GONE);
                                btnApproveAllSearch.setVisibility(View.GONE);
                                recycRequestUpdate.setVisibility(View.GONE);
                                tvNothingDataUpdateLocation.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                        case 9: {
                            if("Not found data !".equals(req.getErrorDecription()))
                            {
                                btnApproveAll.setVisibility(View.GONE);
                                btnApproveAllSearch.setVisibility(View.GONE);
                                recycRequestUpdate.setVisibility(View.GONE);
                                tvNothingDataUpdateLocation.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                        // Op 4 and any other positive result need no handling here. The list
                        // reload queued after approve-all refreshes the rows.
                        default:
                            break;
                    }


                } else {// loi tu tang ung dung
                    // Failure branch: the description first decides the empty state and then the
                    // dialog. "Not found data !" is a non-empty description, so that case shows
                    // both the empty state and an error dialog with the gateway code.
                    String des = req.getErrorDecription();
                    if("Not found data !".equals(des))
                    {
                        btnApproveAll.setVisibility(View.GONE);
                        recycRequestUpdate.setVisibility(View.GONE);
                        tvNothingDataUpdateLocation.setVisibility(View.VISIBLE);
                    }
                    if (des != null && !des.isEmpty()) {
                        // Business error code "3" gets a dialog whose button calls
                        // MainActivity.backToLogin. Other codes get a dialog that only reports the
                        // gateway code and the description.
                        if ("3".equals(errorCode)) {
                            android.app.AlertDialog dialog = CommonActivity
                                    .createAlertDialog(
                                            mActivity,
                                            "[" + req.getErrorCodeGW() + "] "
                                                    + des,
                                            getString(R.string.app_name),
                                            new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    MainActivity
                                                            .backToLogin(mActivity);
                                                }
                                            });
                            dialog.show();
                        } else {
                            android.app.AlertDialog dialog = CommonActivity
                                    .createAlertDialog(
                                            mActivity,
                                            "[" + req.getErrorCodeGW() + "] "
                                                    + des,
                                            getString(R.string.app_name));
                            dialog.show();
                        }

                    } else {
                        // With no description, the dialog shows the gateway code and the generic
                        // web-service error string.
                        android.app.AlertDialog dialog = CommonActivity.createAlertDialog(mActivity, "[" + req.getErrorCodeGW() + "] " +
                                getString(R.string.errorCallWebervice), getString(R.string.app_name));
                        dialog.show();
                    }
                }
            } else if (result == 0) {
                // 0 comes from the offline path, or from an op code of 0 through the default case.
                android.app.AlertDialog dialog = CommonActivity
                        .createAlertDialog(
                                mActivity,
                                getString(R.string.errorNetworkAccess),
                                getString(R.string.app_name));
                dialog.show();
            } else {
                // Negative results come from an exception (-1) or from an unknown op code.
                android.app.AlertDialog dialog = CommonActivity.createAlertDialog(mActivity, getString(R.string.errorCallWebervice), getString(R.string.app_name));
                dialog.show();
            }
            // Checked after every branch, success included. Any response whose description equals
            // "Not found data !" ends with the rows hidden and the empty-state text shown. The
            // filter and status handlers make the list visible again before their next load.
            if("Not found data !".equals(req.getErrorDecription())){
                Log.d("loiid", "vo day");
                btnApproveAll.setVisibility(View.GONE);
                btnApproveAllSearch.setVisibility(View.GONE);
                recycRequestUpdate.setVisibility(View.GONE);
                tvNothingDataUpdateLocation.setVisibility(View.VISIBLE);
            }
            // Dismissed last, after all views have been updated.
            progress.dismiss();
        }
    }

    /**
     * Replaces the platform action bar with a custom layout titled with the
     * request-update-location string, and wires three controls. The search button opens the search
     * dialog, the back area calls onBackPressed on the host, and the home button swaps in
     * AdministrationFragment. getActionBar must return non-null, so the host activity needs a
     * platform action bar.
     */
    private void addActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);

        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.relaBackHome);

        TextView txtAddressActionbar = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);
        TextView txtNameActionbar = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtNameActionbar);

        txtNameActionbar.setText(getResources().getString(R.string.request_update_location));

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Made visible because this screen uses the shared button to open the search dialog.
        final Button btnRequestUpdate = (Button) actionBar.getCustomView().findViewById(R.id.btnRequestUpdate);
        btnRequestUpdate.setVisibility(View.VISIBLE);
        btnRequestUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_dialog_search_update_location);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                Spinner spinnerSearchUpdateLocation = (Spinner) dialog.findViewById(R.id.spinnerSearchUpdateLocation);
                final Button btnSearchLocation = (Button) dialog.findViewById(R.id.btnSearchLocation);

                // Opening the dialog already shows the search bar and clear icon and hides both
                // approve-all buttons, before any text is searched. If the dialog is dismissed
                // without searching, they stay that way until clear-search or a status or tab
                // change.
                btnApproveAllSearch.setVisibility(View.GONE);
                btnClearSearchLocation.setVisibility(View.VISIBLE);
                linearForSearchLocation.setVisibility(View.VISIBLE);

                btnApproveAll.setVisibility(View.GONE);

                ArrayList<String> arrayString = new ArrayList<String>();
                arrayString.add("Requester");
                arrayString.add("Customer name");

                spinnerSearchUpdateLocation.setAdapter(new ArrayAdapter<String>(getActivity(),
                        R.layout.simple_spinner_item, arrayString));
                // Each selection in the mode spinner rebinds the search button: index 0 searches
                // by requester with op 6, and index 1 by customer name with op 7. The spinner
                // reports its initial index 0, so requester search is bound before the user picks.
                spinnerSearchUpdateLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                        switch (parent.getId()) {
                            case R.id.spinnerSearchUpdateLocation:
                                switch (position) {
                                    case 0: {
                                        btnSearchLocation.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                btnApproveAll.setVisibility(View.GONE);
                                                EditText editTxtSearch = (EditText) dialog.findViewById(R.id.editTxtSearch);
                                                String strSearch = editTxtSearch.getText().toString();
                                                // The search reuses the last loaded duration and the
                                                // status in flawSearch. The text is stored in
                                                // strCreateUser and strCustName is reset to a space,
                                                // so approve-all-search later sends the same filter.
                                                String strDurationSearch = String.valueOf(duration);
                                                strCreateUser = strSearch;
                                                strCustName = " ";

                                                tvGetReasonSearch.setText("Requester");
                                                tvTextOfSearch.setText(strSearch);

                                                // Example: searching "abc" under waiting, after the
                                                // yesterday tab, sends op 6 with createUser "abc",
                                                // status "0" and duration "1".
                                                new CallWSAsyncTask().execute("6", strSearch, flawSearch, strDurationSearch);
                                                dialog.dismiss();
                                            }
                                        });

                                        break;
                                    }
                                    case 1: {
                                        btnSearchLocation.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                btnApproveAll.setVisibility(View.GONE);
                                                EditText editTxtSearch = (EditText) dialog.findViewById(R.id.editTxtSearch);
                                                String strSearch = editTxtSearch.getText().toString();
                                                String strDurationSearch = String.valueOf(duration);
                                                strCustName = strSearch;
                                                strCreateUser = " ";
                                                tvGetReasonSearch.setText("Customer name");
                                                tvTextOfSearch.setText(strSearch);

                                                // Customer-name search mirrors the requester case
                                                // using op 7. The text goes to strCustName and
                                                // strCreateUser becomes a single space.
                                                new CallWSAsyncTask().execute("7", strSearch, flawSearch, strDurationSearch);
                                                dialog.dismiss();
                                            }
                                        });
                                        break;
                                    }
                                }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                dialog.show();


            }
        });


        // The back area delegates to the host activity's back handling.
        relaBackHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                act.onBackPressed();
            }
        });

        Button btnHome = (Button) actionBar.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Home leaves this screen by replacing it with the administration fragment through
                // ReplaceFragment.
                ReplaceFragment.replaceFragmentFromMain(act, new AdministrationFragment(), false);
            }
        });
    }

    /**
     * Layout resource this fragment reports to BaseFragment; initView looks up its views by id.
     */
    @Override
    protected int getLayout() {
        return R.layout.fragment_requst_update_location;
    }

    /**
     * Nothing happens here; all setup is in initView.
     */
    @Override
    protected void init() {

    }
}
