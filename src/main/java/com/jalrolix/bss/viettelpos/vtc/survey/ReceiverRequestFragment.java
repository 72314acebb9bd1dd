/*
 * Builds the service request form shown after an infrastructure survey. The constructor takes the
 * chosen service, the survey result object and the map points, and onCreateView wires spinners
 * whose selections cascade into gateway calls. Every call goes through CallWSAsynTask: the first
 * argument is a function number, doInBackground sends the matching gateway method, and
 * onPostExecute fills the spinner that number owns. Selections live in fields and in static
 * MainActivity lists, and a queued task reads them when it runs, so a later selection can change
 * what an already queued call sends. A full-screen dialog pages through staff or agent codes with
 * the same task. The submit button validates the form, builds an Input from the survey data and
 * the chosen values, and sends it as XML; on success the user moves on to the contract screen.
 */
package com.jalrolix.bss.viettelpos.vtc.survey;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.model.Showroom;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Deposit;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Group;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.GroupReason;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Infrastruct;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Input;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.LimitValue;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ManagementUnit;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.MonthlyFeeFeature;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Payment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Product;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Promotion;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ReasonConnect;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ReasonObject;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Service;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Staff;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SubcriberBundle;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Subscriber;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.create.contract.CreateContractFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.supportChannel.adapter.PostViewAdapter;
import com.jalrolix.bss.viettelpos.vtc.fragment.supportChannel.adapter.SearchAdapter;
import com.jalrolix.bss.viettelpos.vtc.fragment.supportChannel.object.DataPost;
import com.jalrolix.bss.viettelpos.vtc.fragment.supportChannel.object.ItemSearch;
import com.jalrolix.bss.viettelpos.vtc.survey.adapter.SpinnerInfraAdapter;
import com.jalrolix.bss.viettelpos.vtc.survey.mkc.res.Return;
import com.jalrolix.bss.viettelpos.vtc.survey.object.ListCoordinate;
import com.jalrolix.bss.viettelpos.vtc.survey.object.SpinnerInfraItems;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

/**
 * Fragment that holds the request form. It also implements the PostViewAdapter click callback, so
 * tapping a staff or agent row in the search dialog fills the matching code field on the form.
 */
public class ReceiverRequestFragment extends Fragment implements PostViewAdapter.onItemClickListener {
    private Activity act;
    private View view;
    private Spinner contract_spin_Infratype, contract_spin_groupProduct, contract_spin_product, contract_spin_serviceType,
            contract_spin_proMotional, contract_spin_limit, contract_spin_lineType, contract_spin_subType, contract_spin_connNet,
            contract_spin_deposit, contract_spin_international_channel, contract_spin_grReason, contract_spin_monthly_fee, contract_spin_management_unit,
            contract_spin_formofPayment;
    private Button buttReciverRequest;
    /**
     * serviceId is the id of the service passed in, and the group and product calls send it.
     * selectedInfraType starts empty and is written by the infrastructure spinner listener; it
     * holds AON or GPON once that spinner reports a selection.
     */
    private String serviceId = "", selectedInfraType = "";
    private LinearLayout llHandsetPhone, llInternationChannel;
    EditText oldAccount;
    private EditText ediAccount, contract_edt_handset_phone, edtAgentCode, edtStaffCode;
    private Dialog dialogOther;
    private ArrayList<SpinnerInfraItems> listSpinInfra;
    private SpinnerInfraAdapter mAdapterInfra;
    private SpinnerObject serviceObj;
    private Return mkcObj;
    private List<LatLng> listLatLng;
    private float cableLength;
    private Long capacity;
    private SpinnerObject infraObj;
    private String card, address = "";
    /**
     * True only when the survey result has both a free connector port and a port code. It chooses
     * GPON or AON in functions 3 and 7, lets function 7 run without a port number, and adds the
     * port and device to the submitted infrastructure.
     */
    private boolean isGpon;
    /**
     * Handset stock types listed by the handset phone dialog. Each function 21 response replaces
     * this list, or sets an empty one, whenever a connection reason is chosen while a product is
     * selected.
     */
    private ArrayList<BundleHandsetPhone> lstHandsetPhone = new ArrayList<>();
    /**
     * These fields are static, so the coordinates given to the most recently built instance are
     * the ones any instance writes as lat and lng on submit.
     */
    public static double locX, locY;
    /**
     * Chooses what the search dialog looks for. True searches agents by the typed shop code; false
     * searches staff within the shop in edtAgentCode. onItemClick and function 23 both branch on
     * it to read results.
     */
    public boolean isAgentCode;

    private CheckBox mCheckboxBundleTv, cbTv360;
    private LinearLayout mLayoutViewCheckBundleTv, mLayoutContentBundleTv,layoutTv360;
    /**
     * Backing lists for the bundle TV spinners. Function 16 fills mListSpnBundleProduct and shows
     * it in the TV360 product spinner, so the TV360 product listener reads positions from this
     * same list.
     */
    private ArrayList<SpinnerObject> mListSpnBundleProduct, mListSpnBundleReason;
    private Spinner mSpnBundleTvProduct,spnTv360Product,spnTv360Reason,spnTv360TvBox,mSpnBundleTvReason;
    private EditText mEdtBundleTvAccount, mEdtBundleTvFee,edtProjectName,edtProjectCode,edtRequestId,
            edtShopCode,edtTv360Isdn,edtTv360Account;
    private SpinnerAdapter mAdapterBundleProduct, mAdapterBundleReason;
    /**
     * Current selections, read by queued tasks and by readDataForm; an empty string means nothing
     * is chosen. mSelectedProductId starts empty, and that keeps the handset row hidden until a
     * product and a connection reason are both set.
     */
    private String mAccountBundle, mSelectedProductCode = "",mSelectedProductId = "", mSelectedConnectReason = "",
            mSelectedBundleProduct = "", mSelectedBundleReasonId = "",mSelectedBundleReasonCode="",
            mSelectedTv360Product ="",mSelectedTv360ProductId ="",mSelectedTv360ReasonId ="", mSelectedTv360ReasonCode="",
            mSelectedTv360BoxId = "", mSelectedTv360BoxCode = "";
    /**
     * While false, the deposit spinner stays locked on the zero deposit. The sub type listener
     * sets it true for every sub type except the free-deposit one, and only then does choosing a
     * connection reason change the deposit list.
     */
    private boolean isShowDeposit = false;
    /**
     * mSelectedGroupReason starts as -1, and functions 7 and 18 send that value as groupReason
     * until a group reason is chosen. mSelectedInternationalChannel holds the chosen channel id,
     * which LEASEDLINE requests send as pricePlan.
     */
    private String mSelectedGroupReason = "-1", mSelectedInternationalChannel = "";
    private LinearLayout layoutBundleService;
    private EditText edtPhoneNum1, edtPhoneNum2;
    private CheckBox cbBundleService;
    /**
     * Backing lists for the TV360 reason and box spinners. Functions 24 and 25 fill them, and they
     * are reset to one placeholder when the TV360 product or reason goes back to position 0.
     */
    private ArrayList<SpinnerObject> lstSpnTv360Reason, lstSpnTv360TvBox;
    /**
     * Keeps the survey inputs for later use. The service and infrastructure objects drive the
     * fixed spinners, mkcObj supplies connector, station, port and device data, and the
     * coordinates go into the static fields.
     */
    public ReceiverRequestFragment(
            SpinnerObject objectChoose,
            Return mkcObj,
            List<LatLng> listLatLng,
            float cableLength,
            Long capacity, SpinnerObject infraObj, String card,
            String address, double locX, double locY) {
        this.serviceObj = objectChoose;
        this.mkcObj = mkcObj;
        this.listLatLng = listLatLng;
        this.cableLength = cableLength;
        this.capacity = capacity;
        this.infraObj = infraObj;
        this.card = card;
        this.address = address;
        ReceiverRequestFragment.locX = locX;
        ReceiverRequestFragment.locY = locY;
        // Example: a free port P1 with port code C1 makes the request GPON; if either string is
        // empty it is treated as AON. A null from either getter throws at this check.
        if (mkcObj.getConnectorFreePort().isEmpty() || mkcObj.getPortCode().isEmpty()) {
            isGpon = false;
        } else {
            isGpon = true;
        }
    }

    /**
     * keyword is static, so the last search text outlives the fragment and is put back into the
     * search box the next time the dialog opens.
     */
    private static String keyword;
    /**
     * page is the zero-based page number sent as pageNo, and size is the page size sent as
     * pageSize, set to 30. Each search call resets lastResponseTotal, and the result handler sets
     * it to the number of rows that page returned.
     */
    private int page, size, lastResponseTotal;
    private ArrayList<ItemSearch> listTextSuggestion;
    private PostViewAdapter adapter;
    private List<DataPost> listDataCurrent;
    private RecyclerView mRecyclerView;
    ArrayList<Showroom> agentArray;
    ArrayList<SpinnerObject> lstDeposit_fillter;
    ArrayList<Staff> staffArray;
    /**
     * isAuto records whether the latest search came from typing; it is static like keyword.
     */
    public static boolean isAuto;
    /**
     * When isLoadMore is set, the search result handler removes the trailing loading row before
     * rebuilding the list; otherwise it clears the list.
     */
    private boolean isLoadMore, firstLoad;
    /**
     * When true, the next task built skips its progress dialog. Every finished task sets it back
     * to false.
     */
    public boolean isLoading;
    private AutoCompleteTextView autoCompleteTextView;
    SearchAdapter arrayAdapter;
    private RelativeLayout rlSearch;
    private ImageView imageViewClearText, imageViewSearch;
    private Dialog searchDialog;
    /**
     * Staff picked in the search dialog. Null means submit uses the logged-in user's staff id.
     * Choosing an agent resets it.
     */
    Staff selectedStaff;
    /**
     * Wires the search box. The saved keyword is put back before the watcher is attached, so
     * restoring it does not start a search. Every later edit resets paging and queues function 23
     * for page 0.
     */
    private void initAutoComplete() {
        autoCompleteTextView.setText(keyword);
        autoCompleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the box marks the next result as a fresh page, so the handler clears
                // the list instead of removing a loading row.
                isLoadMore = false;
            }
        });
        arrayAdapter = new SearchAdapter(act, R.layout.layout_autocompletetext, listTextSuggestion);
        autoCompleteTextView.setAdapter(arrayAdapter);
        // Suggestions drop down from the third typed character, but the watcher below searches on
        // every change, whatever the length.
        autoCompleteTextView.setThreshold(3);
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 0) {
                    imageViewClearText.setVisibility(View.VISIBLE);
                } else {
                    imageViewClearText.setVisibility(View.GONE);
                }
                isAuto = true;
                isLoadMore = false;
                // The trimmed text becomes the static keyword, and subStringSearch cleans it
                // before function 23 reads it in the background.
                keyword = s.toString().trim();
                subStringSearch();
                // isLoading must be true before the task object is built, because the task's
                // constructor reads it to skip the blocking progress dialog for search calls.
                isLoading = true;
                page = 0;
                new CallWSAsynTask().execute("23", keyword);
                adapter.setLoaded();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion only hides the keyboard and cleans the keyword again; it
                // queues no search of its own.
                hideKeyBoard();
                subStringSearch();
            }
        });
    }

    /**
     * Empties the visible result list. onPostExecute calls it when a search call fails, so rows
     * from an earlier query do not stay on screen.
     */
    private void clearDataSearch() {
        listDataCurrent.clear();
        adapter.notifyDataSetChanged();
        adapter.setLoaded();
    }

    /**
     * Cleans the static keyword in place: every double and single quote is removed, then text
     * longer than 200 characters is cut. Example: a"b'c becomes abc, and a 250-character keyword
     * keeps its first 200 characters.
     */
    private void subStringSearch() {
        if (keyword.contains("\"")) {
            keyword = keyword.replaceAll("\"", "");
        }
        if (keyword.contains("'")) {
            keyword = keyword.replaceAll("'", "");
        }

        if (keyword.length() > 200) {
            keyword = keyword.substring(0, 200);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (autoCompleteTextView != null) {
            isAuto = false;
            page = 0;
            keyword = autoCompleteTextView.getText().toString().trim();
            subStringSearch();
        }
    }

    /**
     * Hooks the dialog controls. The clear button empties the box, which fires the watcher and so
     * starts a page-0 search with an empty keyword. The search button starts one directly.
     */
    private void initListener() {
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
            }
        });

        imageViewClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                autoCompleteTextView.setText("");
            }
        });

        imageViewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                // An explicit search starts again at page 0 and clears the rows itself. isLoading
                // is set first so this task shows no progress dialog.
                page = 0;
                isLoadMore = false;
                isAuto = false;
                listDataCurrent.clear();
                keyword = autoCompleteTextView.getText().toString().trim();
                isLoading = true;
                new CallWSAsynTask().execute("23");
            }
        });
    }

    /**
     * Closes the soft keyboard for the search box and removes its focus. It is called before
     * results are shown or a row is taken.
     */
    private void hideKeyBoard() {
        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);
        autoCompleteTextView.clearFocus();
    }

    @Override
    public void onItemClick(int position) {
        DataPost data = listDataCurrent.get(position);
        if (isAgentCode) {
            edtAgentCode.setText(data.getDocumentTitle());
            edtStaffCode.setText("");
            selectedStaff = null;
        } else {
            selectedStaff = staffArray.get(position);
            edtStaffCode.setText(selectedStaff.getStaffCode());
        }
        hideKeyBoard();
        searchDialog.dismiss();
    }

    /**
     * Creates the result adapter over listDataCurrent, with its load-more callback. It must run
     * after openSearchDialog has found mRecyclerView and created listDataCurrent.
     */
    private void setData() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(act);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new PostViewAdapter(mLayoutManager, mRecyclerView, listDataCurrent, this, act);
        adapter.setLoadMore(new PostViewAdapter.ILoadMore() {
            @Override
            public void onLoadMore() {
                // More rows are loaded only when at least a full page is shown and size*page is
                // under 500. With size 30, page 16 gives 480 and loads page 17; page 17 gives 510
                // and stops, so pages 0 to 17 can be fetched.
                if (listDataCurrent != null && listDataCurrent.size() > (size - 1)
                        && (size * page < 500)) {
                    {
                        // A null row is added as the loading row. When isLoadMore is set, the
                        // search result handler removes the last row before it rebuilds the list.
                        listDataCurrent.add(null);
                        adapter.notifyItemInserted(listDataCurrent.size() - 1);

                        isLoadMore = true;
                        isAuto = false;
                        page++;
                        keyword = autoCompleteTextView.getText().toString().trim();
                        subStringSearch();
                        isLoading = true;

                        new CallWSAsynTask().execute("23");
                    }
                }
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Builds a new full-screen, untitled search dialog that the back key cannot close; only the
     * back image or a picked row dismisses it. If the window is null, the layout step is skipped.
     */
    private void initDialog() {
        searchDialog = new Dialog(act);
        searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        searchDialog.setContentView(R.layout.dailog_survey_search_staff_code);
        searchDialog.setCancelable(false);

        Window window = searchDialog.getWindow();
        if (window == null) {
            return;
        }

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        window.setAttributes(windowAttributes);
    }

    /**
     * Opens a fresh search dialog each time. Any earlier dialog is dismissed, paging goes back to
     * page 0 with pages of 30, and the row list, suggestions and result arrays are all new, so
     * only the static keyword carries over from an earlier search.
     */
    private void openSearchDialog() {
        page = 0;
        size = 30;
        isLoadMore = false;
        if (searchDialog != null) {
            searchDialog.hide();
            searchDialog.dismiss();
        }
        initDialog();
        listDataCurrent = new ArrayList<>();
        listTextSuggestion = new ArrayList<>();
        rlSearch = searchDialog.findViewById(R.id.rl_autocomplete_text);
        autoCompleteTextView = searchDialog.findViewById(R.id.auto_text_search);
        imageViewClearText = searchDialog.findViewById(R.id.image_view_clear_auto_text);
        imageViewSearch = searchDialog.findViewById(R.id.image_view_search);
        mRecyclerView = searchDialog.findViewById(R.id.recycler_view_post);
        // setData needs the recycler view and listDataCurrent that were found and created just
        // above.
        setData();
        searchDialog.show();
        ImageView imvBack = searchDialog.findViewById(R.id.imvBack);
        agentArray = new ArrayList<>();
        staffArray = new ArrayList<>();

        initAutoComplete();
        initListener();
        // The watcher is attached by this point, so this setText runs onTextChanged. That resets
        // paging and queues the first page-0 search with an empty keyword, and it replaces the
        // keyword restored by initAutoComplete.
        autoCompleteTextView.setText("");
        listDataCurrent.clear();
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDialog.dismiss();
            }
        });
    }

    /**
     * Inflates the form, finds its views, fills the fixed service and infrastructure spinners,
     * attaches every listener and queues the first gateway calls. The order matters: setContr must
     * find the spinners before fillSpinner or any listener touches them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.reciver_request_layout, container, false);
        act = getActivity();
        contract_spin_Infratype = (Spinner) view.findViewById(R.id.contract_spin_Infratype);
        changeActionBar();
        setContr();

        ArrayList<SpinnerObject> lst = new ArrayList<>();
        lst.add(serviceObj);
        fillSpinner(lst, contract_spin_serviceType);

        listSpinInfra = new ArrayList<>();
        // The survey's own infrastructure goes first so that the initial position 0 matches it.
        // The spinner is disabled further down, so the user cannot pick the other entry.
        if (infraObj.getObjName().equals("GPON")) {
            listSpinInfra.add(new SpinnerInfraItems("GPON", "GPON"));
            listSpinInfra.add(new SpinnerInfraItems("AON", "AON"));
        } else {
            listSpinInfra.add(new SpinnerInfraItems("AON", "AON"));
            listSpinInfra.add(new SpinnerInfraItems("GPON", "GPON"));
        }

        mAdapterInfra = new SpinnerInfraAdapter(getActivity(), listSpinInfra);
        contract_spin_Infratype.setAdapter(mAdapterInfra);
        // Page size that function 23 sends as pageSize.
        size = 30;
        oldAccount = (EditText) view.findViewById(R.id.contract_edt_old_account);
        contract_spin_Infratype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // selectedInfraType decides which product list case 3 shows, and it is sent as
                // infraType in function 18. Dependent spinners are reset to the placeholder, and
                // groups and the FTTH products are reloaded.
                selectedInfraType = listSpinInfra.get(position).getType();
                ArrayList<SpinnerObject> spin = new ArrayList<SpinnerObject>();
                spin.add(MainActivity.objectChoose);
                fillSpinner(spin, contract_spin_international_channel);
                fillSpinner(spin, contract_spin_grReason);
                fillSpinner(spin, contract_spin_connNet);
                fillSpinner(spin, contract_spin_groupProduct);
                fillSpinner(spin, contract_spin_product);
                fillSpinner(spin, contract_spin_subType);
                new CallWSAsynTask().execute("2", serviceId);
                new CallWSAsynTask().execute("3", serviceId, "FTTH");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        llHandsetPhone = (LinearLayout) view.findViewById(R.id.llHandsetPhone);
        llInternationChannel = view.findViewById(R.id.llInternationChannel);
        contract_edt_handset_phone = (EditText) view.findViewById(R.id.contract_edt_handset_phone);

        mLayoutViewCheckBundleTv = (LinearLayout) view.findViewById(R.id.view_checkbox_bundle);
        mLayoutContentBundleTv = (LinearLayout) view.findViewById(R.id.layout_rr_bundle_tv);
        mCheckboxBundleTv = (CheckBox) view.findViewById(R.id.check_bundle_tv);
        cbTv360 = view.findViewById(R.id.cbTv360);
        layoutTv360 = view.findViewById(R.id.layoutTv360);
        mEdtBundleTvAccount = (EditText) view.findViewById(R.id.edt_bundle_account);
        mEdtBundleTvFee = (EditText) view.findViewById(R.id.edt_bundle_fee);
        mSpnBundleTvProduct = (Spinner) view.findViewById(R.id.spn_bundle_product);
        spnTv360Product = view.findViewById(R.id.spnTv360Product);
        spnTv360Reason = view.findViewById(R.id.spnTv360Reason);
        spnTv360TvBox = view.findViewById(R.id.spnTv360Box);
        edtRequestId = view.findViewById(R.id.edtRequestId);
        edtProjectCode = view.findViewById(R.id.edtProjectCode);
        edtProjectName = view.findViewById(R.id.edtProjectName);
        ediAccount = (EditText) view.findViewById(R.id.contract_edt_account);
        edtStaffCode = view.findViewById(R.id.txt_staff_code);
        edtShopCode = view.findViewById(R.id.txt_shop_code);
        edtAgentCode = view.findViewById(R.id.txt_agent_code);
        edtTv360Isdn = view.findViewById(R.id.edtTv360Isdn);
        edtTv360Account = view.findViewById(R.id.edtTv360Account);

        mSpnBundleTvReason = view.findViewById(R.id.spn_bundle_reason);
        // The bundle TV, TV360 and bundle service sections start hidden. Their checkboxes show
        // them; the bundle TV checkbox row itself appears only through a function 15 response.
        mLayoutViewCheckBundleTv.setVisibility(View.GONE);
        mLayoutContentBundleTv.setVisibility(View.GONE);
        layoutTv360.setVisibility(View.GONE);

        cbBundleService = view.findViewById(R.id.cb_bundle_service);
        layoutBundleService = view.findViewById(R.id.layout_bundle_service);
        layoutBundleService.setVisibility(View.GONE);
        edtPhoneNum1 = view.findViewById(R.id.edt_phone_number_1);
        edtPhoneNum2 = view.findViewById(R.id.edt_phone_number_2);

        // The international channel row exists only for LEASEDLINE. Its listener, its check in
        // validate and the pricePlan parameter are all guarded by the same name check.
        if (serviceObj.getObjName().equalsIgnoreCase("LEASEDLINE")) {
            llInternationChannel.setVisibility(View.VISIBLE);
        } else {
            llInternationChannel.setVisibility(View.GONE);
        }

        // On a newly created view mSelectedProductId is still empty, so the handset row starts
        // hidden. It shows again only after function 21 returns stock types.
        if (mSelectedProductId == null || mSelectedConnectReason == null || mSelectedConnectReason == "-1"
                || mSelectedProductId.isEmpty() || mSelectedConnectReason.isEmpty()) {
            llHandsetPhone.setVisibility(View.GONE);

        } else {
            llHandsetPhone.setVisibility(View.VISIBLE);
        }

        mListSpnBundleProduct = new ArrayList<>();
        mListSpnBundleReason = new ArrayList<>();

        // The bundle reason spinner keeps this one adapter over mListSpnBundleReason. Later code
        // changes that list and then calls notifyDataSetChanged, or updateList, on this adapter
        // instead of building a new one.
        mAdapterBundleReason = new SpinnerAdapter(act, mListSpnBundleReason);
        mSpnBundleTvReason.setAdapter(mAdapterBundleReason);

        lstSpnTv360Reason = new ArrayList<>();
        lstSpnTv360TvBox = new ArrayList<>();

        // Request, project and shop values come from static MainActivity fields. The service type
        // and infrastructure are fixed by the survey, so both spinners are locked.
        edtRequestId.setText(MainActivity.requestId);
        edtProjectCode.setText(MainActivity.projectCode);
        edtProjectName.setText(MainActivity.projectName);

        contract_spin_Infratype.setEnabled(false);
        contract_spin_Infratype.setClickable(false);
        contract_spin_serviceType.setEnabled(false);
        contract_spin_serviceType.setClickable(false);

        edtShopCode.setText(MainActivity.shopCode);
        edtShopCode.setEnabled(false);

        edtAgentCode.setClickable(true);
        // The agent code defaults to the user's own shop code and the staff code to the user's
        // staff code, so the form can be submitted without opening the search.
        edtAgentCode.setText(MainActivity.shopCode);

        edtStaffCode.setClickable(true);
        edtStaffCode.setText(MainActivity.staffCode);

        // Only gaining focus opens the search dialog. The hint is set after
        // openSearchDialog because that call creates the search box.
        edtAgentCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    return;
                }
                // Agent mode must be set before the dialog opens, because the page-0 search it
                // starts reads isAgentCode when it runs.
                isAgentCode = true;
                openSearchDialog();
                edtAgentCode.clearFocus();
                autoCompleteTextView.setHint(R.string.enter_agent_code);
            }
        });
        // Does the same as the focus listener, for taps that reach the field as clicks.
        edtAgentCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TAG", "onClick: " + v);
                isAgentCode = true;
                openSearchDialog();
                edtAgentCode.clearFocus();
                autoCompleteTextView.setHint(R.string.enter_agent_code);
            }
        });

        edtStaffCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    return;
                }
                // Staff mode: the search sends the typed text as StaffCode within the shop
                // currently in the agent field.
                isAgentCode = false;
                openSearchDialog();
                edtStaffCode.clearFocus();
                autoCompleteTextView.setHint(R.string.enter_staff_code_receive);
            }
        });
        edtStaffCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TAG", "onClick: " + v);
                isAgentCode = false;
                openSearchDialog();
                edtStaffCode.clearFocus();
                autoCompleteTextView.setHint(R.string.enter_staff_code_receive);
            }
        });

        // Opens a centered dialog listing lstHandsetPhone as it stands at the moment of the tap.
        // The dialog is not cancelable, so the close icon is the only way out.
        contract_edt_handset_phone.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Log.d("TAG", "onClick: " + v);
                Dialog dialog = new Dialog(act);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_handset_phone);
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                if (window == null) {
                    return;
                }
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams windowAttributes = window.getAttributes();
                window.setGravity(Gravity.CENTER);
                window.setAttributes(windowAttributes);
                ListView listView = (ListView) dialog.findViewById(R.id.list_handset_phone);
                HandsetPhoneAdapter adapter = new HandsetPhoneAdapter(ReceiverRequestFragment.this.act, R.layout.custom_item_dialog_handset_phone, lstHandsetPhone);
                listView.setAdapter(adapter);
                dialog.show();
                ImageView closeIcon = dialog.findViewById(R.id.ivClose);
                closeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        // Checking shows the bundle TV section and queues function 16 for products. Unchecking
        // hides it, puts one shared placeholder into both bundle lists and clears the fee.
        mCheckboxBundleTv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mLayoutContentBundleTv.setVisibility(View.VISIBLE);
                    new CallWSAsynTask().execute("16");

                } else {
                    mLayoutContentBundleTv.setVisibility(View.GONE);
                    SpinnerObject spinnerObject = new SpinnerObject();
                    spinnerObject.setObjName("--choose");
                    spinnerObject.setObjCode("");
                    spinnerObject.setObjId("");

                    mListSpnBundleProduct.clear();
                    mListSpnBundleProduct.add(spinnerObject);
                    mSpnBundleTvProduct.setSelection(0);

                    mListSpnBundleReason.clear();
                    mListSpnBundleReason.add(spinnerObject);
                    mSpnBundleTvReason.setSelection(0);

                    mEdtBundleTvFee.setText("");
                }
            }
        });

        // Every toggle queues function 7 first, because that call sends isComboTV from this
        // checkbox and the connection reasons depend on it. The TV360 section is updated after
        // that.
        cbTv360.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A resource device such as X/12 splits into two parts, and 12 is sent as numPort.
                // With no slash, a GPON request sends no port, while an AON request shows an error
                // instead of loading reasons.
                String resourceDevice[] = mkcObj.getResourceDevice().split("/");
                if (resourceDevice.length > 1) {
                    new CallWSAsynTask().execute("7",
                            // serviceType
                            serviceObj.getObjCode(),
                            // productCode
                            mSelectedProductCode,
                            // numport
                            resourceDevice[1],
                            // channelTypeId
                            MainActivity.shopChannelTypeId,
                            // province
                            MainActivity.shopProvince
                    );
                } else {
                    if (isGpon) {
                        new CallWSAsynTask().execute("7",
                                // serviceType
                                serviceObj.getObjCode(),
                                // productCode
                                mSelectedProductCode,
                                // numport
                                null,
                                // channelTypeId
                                MainActivity.shopChannelTypeId,
                                // province
                                MainActivity.shopProvince
                        );
                    } else {
                        CommonActivity.createAlertDialog(act,
                                getResources().getString(R.string.errorValueResourceDeviceInvalid),
                                getResources().getString(R.string.app_name)).show();
                    }
                }
                if (isChecked) {
                    layoutTv360.setVisibility(View.VISIBLE);
                    // Checking loads bundle products (function 16) into the TV360 product spinner.
                    // The reason and box spinners are reset to the choose placeholder until
                    // functions 24 and 25 return.
                    new CallWSAsynTask().execute("16");
                    ArrayList<SpinnerObject> lst = new ArrayList<>();
                    lst.add(MainActivity.objectChoose);
                    fillSpinner(lst,spnTv360Reason);
                    fillSpinner(lst,spnTv360TvBox);
                } else {
                    // Unchecking puts one new placeholder into all three TV360 lists and refills
                    // the spinners, so the product, reason and box selections fall back to
                    // nothing.
                    layoutTv360.setVisibility(View.GONE);
                    lstSpnTv360Reason.clear();
                    lstSpnTv360TvBox.clear();
                    mListSpnBundleProduct.clear();
                    SpinnerObject obj = new SpinnerObject();
                    obj.setObjName("--choose");
                    obj.setObjCode("");
                    obj.setObjId("");
                    lstSpnTv360Reason.add(obj);
                    lstSpnTv360TvBox.add(obj);
                    mListSpnBundleProduct.add(obj);
                    fillSpinner(lstSpnTv360Reason,spnTv360Reason);
                    fillSpinner(lstSpnTv360TvBox,spnTv360TvBox);
                    fillSpinner(mListSpnBundleProduct,spnTv360Product);

                    spnTv360Product.setSelection(0);
                    spnTv360Reason.setSelection(0);
                    spnTv360TvBox.setSelection(0);
                }
            }
        });

        // When the field loses focus, the account is derived from the number. Its length must be 8
        // to 12 before any stripping; then a leading 0 and a leading 855 are each removed once,
        // and 01 is appended. Example: 85512345678 (11 chars) becomes 12345678, giving account
        // 1234567801; 12345 clears the account and shows an error.
        edtTv360Isdn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    String isdn = edtTv360Isdn.getText().toString();
                    if (!isdn.isEmpty() && isdn.length() >= 8 && isdn.length() <= 12) {
                        if (isdn.startsWith("0")){
                            isdn = isdn.substring(1);
                        }
                        if (isdn.startsWith("855")){
                            isdn = isdn.substring(3);
                        }
                        edtTv360Account.setText(isdn + "01");
                    } else {
                        edtTv360Account.setText("");
                        CommonActivity.createAlertDialog(act
                                , getResources().getString(R.string.isdn_invalid)
                                , getResources().getString(R.string.app_name)).show();
                    }
                }
            }
        });
        edtTv360Isdn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Any text that starts with 0 is wiped, so a leading zero cannot stay. The wipe fires
            // this watcher again with empty text, and it stops there.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().startsWith("0")) {
                    edtTv360Isdn.setText("");
                }
            }
        });

        // Position 0 is the placeholder. A real product is stored in mSelectedBundleProduct, and
        // function 18 is queued with it as vasProduct and an empty numPort. The placeholder clears
        // the product, the reason and the fee, and resets the reason list.
        mSpnBundleTvProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    mSelectedBundleProduct = mListSpnBundleProduct.get(position).getObjCode();
                    String resourceDevice[] = mkcObj.getResourceDevice().split("/");
                    new CallWSAsynTask().execute(
                            "18", mSelectedBundleProduct, "");

                } else if (position == 0) {
                    mSelectedBundleProduct = "";
                    mSelectedBundleReasonId = "";
                    mSelectedBundleReasonCode = "";
                    mListSpnBundleReason.clear();

                    SpinnerObject spnObj = new SpinnerObject();
                    spnObj.setObjName("--choose");
                    spnObj.setObjCode("");
                    spnObj.setObjId("");

                    mListSpnBundleReason.add(spnObj);
                    mAdapterBundleReason.updateList(mListSpnBundleReason);
                    mAdapterBundleReason.notifyDataSetChanged();
                    mSpnBundleTvReason.setSelection(0);

                    mEdtBundleTvFee.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Positions are read from mListSpnBundleProduct because function 16 fills this spinner
        // from that list. A real product queues function 24 for its reasons; position 0 clears the
        // product, reason and box choices.
        spnTv360Product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    mSelectedTv360Product = mListSpnBundleProduct.get(position).getObjCode();
                    mSelectedTv360ProductId = mListSpnBundleProduct.get(position).getObjId();
                    String resourceDevice[] = mkcObj.getResourceDevice().split("/");
                    new CallWSAsynTask().execute("24");

                } else if (position == 0) {
                    mSelectedTv360Product = "";
                    mSelectedTv360ProductId = "";
                    mSelectedTv360ReasonId = "";
                    mSelectedTv360ReasonCode = "";
                    mSelectedTv360BoxId = "";
                    mSelectedTv360BoxCode = "";
                    lstSpnTv360Reason.clear();
                    lstSpnTv360TvBox.clear();

                    SpinnerObject spnObj = new SpinnerObject();
                    spnObj.setObjName("--choose");
                    spnObj.setObjCode("");
                    spnObj.setObjId("");

                    lstSpnTv360Reason.add(spnObj);
                    lstSpnTv360TvBox.add(spnObj);

                    fillSpinner(lstSpnTv360Reason, spnTv360Reason);
                    fillSpinner(lstSpnTv360TvBox, spnTv360TvBox);

                    spnTv360Reason.setSelection(0);
                    spnTv360TvBox.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A real reason keeps its id and code and queues function 25 with the reason code, the
        // service code and the TV360 product id, to load set-top box models. Position 0 also
        // clears the box choice.
        spnTv360Reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0){
                    mSelectedTv360ReasonId = "";
                    mSelectedTv360ReasonCode = "";
                    mSelectedTv360BoxId = "";
                    mSelectedTv360BoxCode = "";
                    lstSpnTv360TvBox.clear();

                    SpinnerObject tv360BoxObj = new SpinnerObject();
                    tv360BoxObj.setObjName("--choose");
                    tv360BoxObj.setObjCode("");
                    tv360BoxObj.setObjId("");

                    lstSpnTv360TvBox.add(tv360BoxObj);

                    fillSpinner(lstSpnTv360TvBox, spnTv360TvBox);
                    spnTv360TvBox.setSelection(0);
                } else {
                    mSelectedTv360ReasonId = lstSpnTv360Reason.get(position).getObjId();
                    mSelectedTv360ReasonCode = lstSpnTv360Reason.get(position).getObjCode();
                    new CallWSAsynTask().execute("25",
                            mSelectedTv360ReasonCode,
                            serviceObj.getObjCode(),
                            mSelectedTv360ProductId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Keeps the chosen box id and code from lstSpnTv360TvBox; position 0 leaves both empty.
        spnTv360TvBox.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0){
                    mSelectedTv360BoxId = "";
                    mSelectedTv360BoxCode = "";
                } else {
                    mSelectedTv360BoxId = lstSpnTv360TvBox.get(position).getObjId();
                    mSelectedTv360BoxCode = lstSpnTv360TvBox.get(position).getObjCode();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Keeps the bundle reason id and code. Position 0 is the placeholder and clears them.
        mSpnBundleTvReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    mSelectedBundleReasonId = "";
                    mSelectedBundleReasonCode = "";
                } else {
                    mSelectedBundleReasonId = mListSpnBundleReason.get(position).getObjId();
                    mSelectedBundleReasonCode = mListSpnBundleReason.get(position).getObjCode();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Only shows or hides the two bundle phone fields. validate and readDataForm check this
        // box themselves before reading those fields.
        cbBundleService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layoutBundleService.setVisibility(View.VISIBLE);
                } else {
                    layoutBundleService.setVisibility(View.GONE);
                }
            }
        });

        // The first calls are queued in this order and run one after another: groups, management
        // units, monthly fees, promotions and line types, then limits for service code P, then
        // deposits unless MainActivity already holds a cached list.
        serviceId = serviceObj.getObjId();
        new CallWSAsynTask().execute("2", serviceId);
        new CallWSAsynTask().execute("22");
        new CallWSAsynTask().execute("20");
        // The service code is passed to function 6, which sends it under the productCode
        // parameter.
        new CallWSAsynTask().execute("6", serviceObj.getObjCode());
        new CallWSAsynTask().execute("11", serviceObj.getObjCode());
        // contract_spin_limit is looked up only for service code P, so every later use of it sits
        // behind the same check.
        if (serviceObj.getObjCode().equals("P")) {
            new CallWSAsynTask().execute("9", serviceObj.getObjCode());
        } else {
            view.findViewById(R.id.viewRecvReqLitmit).setVisibility(View.GONE);
        }
        if (!serviceObj.getObjCode().equals("L")) {
            view.findViewById(R.id.viewProductPP).setVisibility(View.GONE);
        }
        // MainActivity.lstDeposit is shared and outlives this fragment, including any custom
        // amounts added through the other-deposit dialog.
        if (MainActivity.lstDeposit == null || MainActivity.lstDeposit.isEmpty()) {
            new CallWSAsynTask().execute("8");
        } else {
            fillSpinner(MainActivity.lstDeposit, contract_spin_deposit);
        }
        contract_spin_serviceType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        // Reads the group from the selected row: the text is the group name and the tag is its
        // code, which function 2 also sets to the name. The placeholder tag -1 clears product,
        // connection reason and sub type. A real group clears channel, group reason and connection
        // reason, and queues function 3 for that group's products.
        contract_spin_groupProduct
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        if (view != null) {
                            TextView tvSpinItemName = (TextView) view.findViewById(R.id.tv_spin_item);
                            String groupName = tvSpinItemName.getText().toString();
                            String groupId = tvSpinItemName.getTag().toString();

                            ArrayList<SpinnerObject> spin = new ArrayList<SpinnerObject>();
                            spin.add(MainActivity.objectChoose);

                            if (groupId.equals("-1")) {
                                fillSpinner(spin, contract_spin_product);
                                fillSpinner(spin, contract_spin_connNet);
                                fillSpinner(spin, contract_spin_subType);
                            } else {
                                fillSpinner(spin, contract_spin_international_channel);
                                fillSpinner(spin, contract_spin_grReason);
                                fillSpinner(spin, contract_spin_connNet);
                                new CallWSAsynTask().execute("3", serviceId, groupName);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

        // Any product change hides the handset row and resets the bundle reason list to the shared
        // placeholder. For services other than LEASEDLINE, group reasons are reloaded here; for
        // LEASEDLINE that happens when a channel is chosen.
        contract_spin_product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    TextView tvspnId = (TextView) view.findViewById(R.id.tv_spin_id);
                    TextView tvSpinItemName = (TextView) view
                            .findViewById(R.id.tv_spin_item);
                    String productCode = tvSpinItemName.getTag().toString();
                    String productId = tvspnId.getText().toString();

                    llHandsetPhone.setVisibility(View.GONE);
                    mSelectedBundleReasonId = "";
                    mSelectedBundleReasonCode = "";
                    mListSpnBundleReason.clear();
                    mListSpnBundleReason.add(MainActivity.objectChoose);
                    mAdapterBundleReason.notifyDataSetChanged();
                    mSpnBundleTvReason.setSelection(0);
                    mEdtBundleTvFee.setText("");

                    if (!serviceObj.getObjName().equalsIgnoreCase("LEASEDLINE")) {
                        new CallWSAsynTask().execute("19");
                    }

                    // A real product is stored, connection reasons are reloaded for it (function
                    // 7), the deposit is forced to the 0 entry, and sub types are queued (function
                    // 12), plus price plans (function 14) for LEASEDLINE.
                    if (!productCode.equals("-1")) {
                        mSelectedProductCode = productCode;
                        mSelectedProductId = productId;
                        String resourceDevice[] = mkcObj.getResourceDevice().split("/");
                        if (resourceDevice.length > 1) {
                            new CallWSAsynTask()
                                    .execute("7",
                                            // serviceType
                                            serviceObj.getObjCode(),
                                            // productCode
                                            productCode,
                                            // numport
                                            resourceDevice[1],
                                            // channelTypeId
                                            MainActivity.shopChannelTypeId,
                                            // province
                                            MainActivity.shopProvince
                                    );
                        } else {
                            if (isGpon) {
                                new CallWSAsynTask()
                                        .execute("7",
                                                // serviceType
                                                serviceObj.getObjCode(),
                                                // productCode
                                                productCode,
                                                // numport
                                                null,
                                                // channelTypeId
                                                MainActivity.shopChannelTypeId,
                                                // province
                                                MainActivity.shopProvince
                                        );
                            } else {
                                CommonActivity.createAlertDialog(act,
                                        getResources().getString(R.string.errorValueResourceDeviceInvalid),
                                        getResources().getString(R.string.app_name)).show();
                            }
                        }
                        // Finds the first deposit whose name is exactly 0. Example: names 100, 0,
                        // Other give position 1; if no name matches, -1 is passed to setSelection.
                        int zeroDepositPosition = IntStream.range(0, MainActivity.lstDeposit.size())
                                .filter(i -> MainActivity.lstDeposit.get(i).getObjName().equals("0"))
                                .findFirst()
                                .orElse(-1);
                        contract_spin_deposit.setSelection(zeroDepositPosition);
                        contract_spin_deposit.setEnabled(false);
                        contract_spin_deposit.setClickable(false);
                        isShowDeposit = false;
                        // The deposit stays locked until a sub type other than the free-deposit
                        // one is picked; this call refills the sub type spinner.
                        new CallWSAsynTask().execute("12", serviceObj.getObjCode(), productCode);
                        if (serviceObj.getObjName().equalsIgnoreCase("LEASEDLINE")) {
                            new CallWSAsynTask().execute("14", productId);
                        }
                    } else {
                        // The placeholder product resets the connection reason and sub type
                        // spinners.
                        ArrayList<SpinnerObject> spin = new ArrayList<SpinnerObject>();
                        spin.add(MainActivity.objectChoose);
                        fillSpinner(spin, contract_spin_connNet);
                        fillSpinner(spin, contract_spin_subType);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // The tag holds the group reason id set by function 19. A real reason is stored before
        // functions 18 and 7 are queued, and both send it as groupReason. The placeholder only
        // resets the connection reasons.
        contract_spin_grReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    TextView tvspnId = (TextView) view.findViewById(R.id.tv_spin_id);
                    TextView tvSpinItemName = (TextView) view
                            .findViewById(R.id.tv_spin_item);
                    String reasonCode = tvSpinItemName.getTag().toString();
                    String reasonName = tvspnId.getText().toString();

                    llHandsetPhone.setVisibility(View.GONE);
                    if (!reasonCode.equals("-1")) {
                        mSelectedGroupReason = reasonCode;
                        // Same numPort rule as the product listener: the part after the slash,
                        // otherwise no port for GPON, otherwise an error.
                        String resourceDevice[] = mkcObj.getResourceDevice().split("/");
                        new CallWSAsynTask().execute("18", mSelectedBundleProduct, "");
                        if (resourceDevice.length > 1) {
                            new CallWSAsynTask()
                                    .execute("7",
                                            // serviceType
                                            serviceObj.getObjCode(),
                                            // productCode
                                            mSelectedProductCode,
                                            // numport
                                            resourceDevice[1],
                                            // channelTypeId
                                            MainActivity.shopChannelTypeId,
                                            // province
                                            MainActivity.shopProvince
                                    );
                        } else {
                            if (isGpon) {
                                new CallWSAsynTask()
                                        .execute("7",
                                                // serviceType
                                                serviceObj.getObjCode(),
                                                // productCode
                                                mSelectedProductCode,
                                                // numport
                                                null,
                                                // channelTypeId
                                                MainActivity.shopChannelTypeId,
                                                // province
                                                MainActivity.shopProvince
                                        );
                            } else {
                                CommonActivity.createAlertDialog(act,
                                        getResources().getString(R.string.errorValueResourceDeviceInvalid),
                                        getResources().getString(R.string.app_name)).show();
                            }
                        }

                    } else {
                        ArrayList<SpinnerObject> spin = new ArrayList<SpinnerObject>();
                        spin.clear();
                        spin.add(MainActivity.objectChoose);
                        fillSpinner(spin, contract_spin_connNet);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        if (serviceObj.getObjName().equalsIgnoreCase("LEASEDLINE")) {
            // Registered only for LEASEDLINE. The channel id from tv_spin_id becomes
            // mSelectedInternationalChannel, which is later sent as pricePlan; group and
            // connection reasons are reset and group reasons reloaded.
            contract_spin_international_channel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (view != null) {
                        TextView tvspnId = (TextView) view.findViewById(R.id.tv_spin_id);
                        TextView tvSpinItemName = (TextView) view
                                .findViewById(R.id.tv_spin_item);
                        String channelCode = tvSpinItemName.getTag().toString();
                        String channelId = tvspnId.getText().toString();

                        mSelectedInternationalChannel = channelId;

                        ArrayList<SpinnerObject> spin = new ArrayList<SpinnerObject>();
                        spin.add(MainActivity.objectChoose);
                        fillSpinner(spin, contract_spin_grReason);
                        fillSpinner(spin, contract_spin_connNet);

                        new CallWSAsynTask().execute("19");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        contract_spin_connNet
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        if (view != null) {
                            TextView tvspnId = (TextView) view.findViewById(R.id.tv_spin_id);
                            TextView tvSpinItemName = (TextView) view
                                    .findViewById(R.id.tv_spin_item);
                            String id1 = tvspnId.getText().toString();
                            String connectReasonCode = tvSpinItemName.getTag().toString();
                            // Stores the connection reason code. When a product and a reason are
                            // both set, function 21 is queued to load handset stock types;
                            // otherwise the handset row is hidden.
                            mSelectedConnectReason = connectReasonCode;
                            if (mSelectedProductId == null || mSelectedConnectReason == null || mSelectedConnectReason == "-1"
                                    || mSelectedProductId.isEmpty() || mSelectedConnectReason.isEmpty()) {
                                llHandsetPhone.setVisibility(View.GONE);
                            } else {
                                // Function 21 gets the reason code as regType, together with the
                                // service code and product id, and its result decides whether the
                                // handset row is shown.
                                new CallWSAsynTask().execute("21", connectReasonCode, serviceObj.getObjCode(), mSelectedProductId);
                            }
                            ArrayList<SpinnerObject> lstFillSpinner = new ArrayList<>();
                            // Only when isShowDeposit is true does the reason decide the deposit.
                            // An empty deposit on the matching reason reloads the full deposit
                            // list; any other value becomes the only deposit option. Example:
                            // reason R1 with deposit 50 leaves one item, 50. Duplicate codes add
                            // one item per match. The placeholder sets an empty deposit list.
                            if (!connectReasonCode.equals("-1")) {
                                for (int i = 0; i < MainActivity.lstConnectionReason.size(); i++) {
                                    if (connectReasonCode
                                            .equals(MainActivity.lstConnectionReason.get(i).getCode()) && isShowDeposit) {
                                        if (MainActivity.lstConnectionReason.get(i).getDeposit().equals("")) {
                                            new CallWSAsynTask().execute("8");
                                        } else {
                                            SpinnerObject obj = new SpinnerObject();
                                            obj.setObjCode(MainActivity.lstConnectionReason.get(i).getCode());
                                            obj.setObjName(MainActivity.lstConnectionReason.get(i).getDeposit());
                                            lstFillSpinner.add(obj);
                                            fillSpinner(lstFillSpinner, contract_spin_deposit);
                                        }
                                    }
                                }
                            } else {
                                fillSpinner(lstFillSpinner, contract_spin_deposit);
                            }

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        // Builds the coordinates, validates, then assembles and sends the request. The button is
        // disabled at once; it is re-enabled here when validation fails, or by onPostExecute of
        // whichever task finishes next.
        buttReciverRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each map point gets a 1-based order number and a location flag: 1 for the first,
                // 3 for the last, 2 in between. Example: three points get 1, 2, 3; a single point
                // gets 1 because the first test wins; a null list sends no coordinates.
                ArrayList<ListCoordinate> listCoor = null;
                if (listLatLng != null) {
                    int lastIndex = listLatLng.size();
                    listCoor = new ArrayList<>();
                    int index = 1;
                    for (LatLng latLng : listLatLng) {
                        ListCoordinate coor = new ListCoordinate();
                        coor.setLat(latLng.latitude);
                        coor.setLng(latLng.longitude);
                        coor.setOrderNumber(index);
                        if (index == 1) {
                            coor.setLocation(1);
                        } else if (index == lastIndex) {
                            coor.setLocation(3);
                        } else {
                            coor.setLocation(2);
                        }
                        listCoor.add(coor);
                        index++;
                    }
                }
                buttReciverRequest.setClickable(false);
                // The shared agent and staff values are cleared first, so a failed validation
                // leaves them empty rather than holding values from an earlier request.
                MainActivity.agentCode = "";
                MainActivity.connectionStaffCode = "";
                MainActivity.connectionStaffId = "";
                // validate returns 1 to send, 0 for missing input (the generic alert is shown
                // here), and 2 when it has already shown its own alert.
                int check = validate();
                if (check == 1) {
                    Infrastruct infrastruct = new Infrastruct();
                    infrastruct.setCableBoxId(mkcObj.getConnectorId());
                    infrastruct.setTeamId(mkcObj.getStationId());
                    infrastruct.setCableLength(mkcObj.getCableLength());
                    infrastruct.setCableBoxCode(mkcObj.getConnectorCode());
                    // GPON requests add technology 4 and the port and device codes; AON requests
                    // send only the connector, station and cable length.
                    if (isGpon) {
                        infrastruct.setTechnology("4");
                        infrastruct.setPortCode(mkcObj.getPortCode());
                        infrastruct.setDevice(mkcObj.getDeviceCode());
                    }
                    MainActivity.cusInforReq.setLat(String.valueOf(locX));
                    MainActivity.cusInforReq.setLng(String.valueOf(locY));

                    // The agent and staff codes are taken as typed. The staff id is the picked
                    // staff's, or the user's own when nothing was picked in the search.
                    MainActivity.agentCode = edtAgentCode.getText().toString().trim();
                    MainActivity.connectionStaffCode = edtStaffCode.getText().toString().trim();
                    MainActivity.connectionStaffId = selectedStaff == null ? MainActivity.staffId : selectedStaff.getStaffId();
                    // This reuses the fragment's view field to hold the selected monthly fee row;
                    // the row's tag carries the fee feature code.
                    view = contract_spin_monthly_fee.getSelectedView();
                    TextView tvspnId = (TextView) view.findViewById(R.id.tv_spin_id);
                    TextView tvSpinItemName = (TextView) view
                            .findViewById(R.id.tv_spin_item);
                    MainActivity.cusInforReq.setMonthlyFeeFeature(tvSpinItemName.getTag().toString());

                    Subscriber subcriber = readDataForm();
                    if (subcriber != null) {
                        // The Input combines the customer info gathered earlier in
                        // MainActivity.cusInforReq, the infrastructure, the subscriber, and the
                        // request, shop and staff ids.
                        Input input = new Input();
                        input.setCustomer(MainActivity.cusInforReq);
                        input.setInfrastruct(infrastruct);
                        input.setSubscriber(subcriber);
                        input.setRequestId(MainActivity.requestId);
                        input.setShopId(MainActivity.shopId);
                        input.setStaffId(MainActivity.staffId);
                        Log.d("TAG", "onClick: " + input);
                        String xml = "";
                        // When there are coordinates, the arrayListCoordinate wrapper tags are
                        // removed from the serialized text, so the coordinate elements sit
                        // directly inside the parent. The XML is then sent through function 10.
                        if (listCoor != null) {
                            input.setArrayListCoordinate(listCoor);
                            xml = RequestGatewayWS.parseObjectToXML(input)
                                    .replace("<arrayListCoordinate>", "")
                                    .replace("</arrayListCoordinate>", "");
                        } else {
                            xml = RequestGatewayWS.parseObjectToXML(input);
                        }
                        Log.i("----------->xml:", xml);
                        new CallWSAsynTask()
                                .execute("10", xml);

                    }

                } else if (check == 0) {
                    CommonActivity.createAlertDialog(act,
                            getResources().getString(R.string.createRequestInputNull),
                            getResources().getString(R.string.app_name)).show();
                    buttReciverRequest.setClickable(true);
                } else if (check == 2) {
                    buttReciverRequest.setClickable(true);
                }
            }
        });

        contract_spin_subType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    // Any sub type change reloads connection reasons with the same numPort rule,
                    // except that no error is shown when there is neither a port nor GPON.
                    String resourceDevice[] = mkcObj.getResourceDevice().split("/");
                    if (resourceDevice.length > 1) {
                        new CallWSAsynTask().execute("7",
                                // serviceType
                                serviceObj.getObjCode(),
                                // productCode
                                mSelectedProductCode,
                                // numport
                                resourceDevice[1],
                                // channelTypeId
                                MainActivity.shopChannelTypeId,
                                // province
                                MainActivity.shopProvince
                        );
                    } else {
                        if (isGpon) {
                            new CallWSAsynTask().execute("7",
                                    // serviceType
                                    serviceObj.getObjCode(),
                                    // productCode
                                    mSelectedProductCode,
                                    // numport
                                    null,
                                    // channelTypeId
                                    MainActivity.shopChannelTypeId,
                                    // province
                                    MainActivity.shopProvince
                            );
                        }
                    }

                    TextView tvSpinId = (TextView) view
                            .findViewById(R.id.tv_spin_id);
                    TextView tvSpinItem = (TextView) view
                            .findViewById(R.id.tv_spin_item);
                    // The free-deposit sub type, matched by its exact shown label, locks the
                    // deposit at 0. Any other sub type unlocks it and reloads the full deposit
                    // list.
                    if (tvSpinItem.getText().toString().equals("Subscriber free deposit")) {
                        int zeroDepositPosition = IntStream.range(0, MainActivity.lstDeposit.size())
                                .filter(i -> MainActivity.lstDeposit.get(i).getObjName().equals("0"))
                                .findFirst()
                                .orElse(-1);
                        contract_spin_deposit.setSelection(zeroDepositPosition);
                        contract_spin_deposit.setEnabled(false);
                        contract_spin_deposit.setClickable(false);
                        isShowDeposit = false;
                    } else {
                        isShowDeposit = true;
                        new CallWSAsynTask().execute("8");
                        contract_spin_deposit.setEnabled(true);
                        contract_spin_deposit.setClickable(true);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        contract_spin_deposit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // If the shown row is the other-value entry, a touch reopens the amount dialog and
                // is consumed, so the dropdown does not open. Otherwise the touch passes on to the
                // spinner.
                View viewSpn = contract_spin_deposit.getSelectedView();
                if (viewSpn == null) {
                    return false;
                }
                TextView tvDepositName = (TextView) viewSpn
                        .findViewById(R.id.tv_spin_item);
                String txt = tvDepositName.getText().toString();
                if (txt.equals(act.getResources().getString(R.string.depositOtherValue))) {
                    showDialogDepositOthers();
                    return true;
                }
                return false;
            }
        });

        contract_spin_deposit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    TextView tvDepositName = (TextView) view
                            .findViewById(R.id.tv_spin_item);
                    String txt = tvDepositName.getText().toString();
                    // Choosing the other-value entry opens the dialog for a custom amount.
                    if (txt.equals(act.getResources().getString(R.string.depositOtherValue))) {
                        showDialogDepositOthers();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Built once per created view and reused. It can be left only through its two buttons.
        dialogOther = new Dialog(act);
        dialogOther.setCanceledOnTouchOutside(false);
        dialogOther.setCancelable(false);
        dialogOther.setTitle(R.string.app_name);
        dialogOther.setContentView(R.layout.deposit_others_dialog_layout);

        ((Button) dialogOther.findViewById(R.id.buttOthersDepositClose))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing without an amount moves the deposit back to the first entry, so
                        // the other-value row does not stay selected.
                        contract_spin_deposit.setSelection(0);
                        dialogOther.dismiss();
                    }
                });
        ((Button) dialogOther.findViewById(R.id.buttOthersDeposit))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText txtDeposit = (EditText) dialogOther
                                .findViewById(R.id.contract_edt_depopsitOther);
                        String txt = txtDeposit.getText().toString();
                        // An amount that matches an existing deposit name selects that entry. A
                        // new amount is appended to the shared MainActivity.lstDeposit and
                        // selected. Example: 0, 100, Other with 250 becomes 0, 100, Other, 250 at
                        // position 3; entering 100 just selects position 1.
                        if (!txt.isEmpty()) {
                            boolean found = false;
                            for (int i = 0; i < MainActivity.lstDeposit.size(); i++) {
                                if (MainActivity.lstDeposit.get(i).getObjName()
                                        .equals(txt)) {
                                    contract_spin_deposit.setSelection(i);
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                final SpinnerObject obj = new SpinnerObject();
                                obj.setObjName(txt);
                                MainActivity.lstDeposit.add(obj);
                                fillSpinner(MainActivity.lstDeposit,
                                        contract_spin_deposit);
                                contract_spin_deposit
                                        .setSelection(MainActivity.lstDeposit.size() - 1);
                            }
                            dialogOther.dismiss();
                        } else {
                            CommonActivity.createAlertDialog(act,
                                    getResources().getString(R.string.errorDepositOtherNull),
                                    getResources().getString(R.string.app_name)).show();
                        }
                    }
                });
        return view;
    }

    private void showDialogDepositOthers() {
        dialogOther.show();
    }

    /**
     * Finds the spinners and the submit button on the inflated view. It must run after inflation
     * and before any fillSpinner call or listener registration.
     */
    private void setContr() {
        contract_spin_groupProduct = (Spinner) view
                .findViewById(R.id.contract_spin_groupProduct);
        contract_spin_management_unit = (Spinner) view
                .findViewById(R.id.contract_spin_management_unit);
        contract_spin_monthly_fee = view.findViewById(R.id.contract_spin_monthly_fee);
        contract_spin_product = (Spinner) view
                .findViewById(R.id.contract_spin_product);
        contract_spin_international_channel = view.findViewById(R.id.contract_spin_international_channel);
        contract_spin_serviceType = (Spinner) view
                .findViewById(R.id.contract_spin_serviceType);
        contract_spin_proMotional = (Spinner) view
                .findViewById(R.id.contract_spin_proMotional);
        contract_spin_connNet = (Spinner) view
                .findViewById(R.id.contract_spin_connNet);
        contract_spin_deposit = (Spinner) view
                .findViewById(R.id.contract_spin_deposit);
        contract_spin_grReason = view.findViewById(R.id.contract_spin_grReason);
        if (serviceObj.getObjCode().equals("P")) {
            contract_spin_limit = (Spinner) view
                    .findViewById(R.id.contract_spin_limit);
        }
        buttReciverRequest = (Button) view
                .findViewById(R.id.buttReciverRequest);

        contract_spin_lineType = view.findViewById(R.id.contract_spin_lineType);
        contract_spin_subType = view.findViewById(R.id.contract_spin_subType);
    }

    /**
     * Checks the form top to bottom and stops at the first gap, focusing that spinner. A spinner
     * with no selected row, for example one with an empty list, also fails. Returns 1 to send, 0
     * for missing input and 2 for duplicate bundle numbers, after showing its own alert.
     */
    private int validate() {
        TextView tvSpinItemName;
        if (contract_spin_groupProduct.getSelectedView() == null) {
            return 0;// val false
        } else {
            tvSpinItemName = (TextView) contract_spin_groupProduct
                    .getSelectedView().findViewById(R.id.tv_spin_item);
            String groupId = tvSpinItemName.getTag().toString();
            if (groupId.equals("-1")) {
                contract_spin_groupProduct.setFocusableInTouchMode(true);
                contract_spin_groupProduct.setFocusable(true);
                contract_spin_groupProduct.requestFocus();
                return 0;// val false
            }
        }
        if (contract_spin_product.getSelectedView() == null) {
            return 0;// val false
        } else {
            tvSpinItemName = (TextView) contract_spin_product.getSelectedView()
                    .findViewById(R.id.tv_spin_item);
            String productCode = tvSpinItemName.getTag().toString();
            if (productCode.equals("-1")) {
                contract_spin_product.setFocusableInTouchMode(true);
                contract_spin_product.setFocusable(true);
                contract_spin_product.requestFocus();
                return 0;// val false
            }
        }
        if (contract_spin_lineType.getSelectedView() == null) {
            return 0;// val false
        } else {
            tvSpinItemName = (TextView) contract_spin_lineType.getSelectedView()
                    .findViewById(R.id.tv_spin_item);
            String lineType = tvSpinItemName.getTag().toString();
            if (lineType.equals("-1")) {
                contract_spin_lineType.setFocusable(true);
                contract_spin_lineType.setFocusableInTouchMode(true);
                contract_spin_lineType.requestFocus();
                return 0;// val false
            }
        }
        if (contract_spin_subType.getSelectedView() == null) {
            return 0;// val false
        } else {
            tvSpinItemName = (TextView) contract_spin_subType.getSelectedView()
                    .findViewById(R.id.tv_spin_item);
            String subTypeCode = tvSpinItemName.getTag().toString();
            if (subTypeCode.equals("-1")) {
                // focuses the sub type but does not fail validation
                contract_spin_subType.setFocusable(true);
                contract_spin_subType.setFocusableInTouchMode(true);
                contract_spin_subType.requestFocus();
            }
        }
        // Promotion only needs a row; its placeholder is allowed and readDataForm does not send
        // it.
        if (contract_spin_proMotional.getSelectedView() == null) {
            return 0;// val false
        }

        if (contract_spin_grReason.getSelectedView() == null) {
            return 0;// val false
        } else {
            tvSpinItemName = (TextView) contract_spin_grReason
                    .getSelectedView().findViewById(R.id.tv_spin_item);
            String grReason = tvSpinItemName.getTag().toString();
            if (grReason.equals("-1")) {
                contract_spin_grReason.setFocusable(true);
                contract_spin_grReason.setFocusableInTouchMode(true);
                contract_spin_grReason.requestFocus();
                return 0;// val false
            }
        }

        if (contract_spin_connNet.getSelectedView() == null) {
            return 0;// val false
        } else {
            tvSpinItemName = (TextView) contract_spin_connNet.getSelectedView()
                    .findViewById(R.id.tv_spin_item);
            String roamMode = tvSpinItemName.getTag().toString();
            if (roamMode.equals("-1")) {
                contract_spin_connNet.setFocusable(true);
                contract_spin_connNet.setFocusableInTouchMode(true);
                contract_spin_connNet.requestFocus();
                return 0;// val false
            }
        }
        if (contract_spin_management_unit.getSelectedView() == null) {
            return 0;// val false
        } else {
            tvSpinItemName = (TextView) contract_spin_management_unit
                    .getSelectedView().findViewById(R.id.tv_spin_item);
            String manageUCode = tvSpinItemName.getTag().toString();
            if (manageUCode.equals("-1")) {
                contract_spin_management_unit.setFocusableInTouchMode(true);
                contract_spin_management_unit.setFocusable(true);
                contract_spin_management_unit.requestFocus();
                return 0;// val false
            }
        }

        if (serviceObj.getObjName().equalsIgnoreCase("LEASEDLINE")) {
            if (contract_spin_international_channel.getSelectedView() == null) {
                return 0;// val false
            } else {
                tvSpinItemName = (TextView) contract_spin_international_channel
                        .getSelectedView().findViewById(R.id.tv_spin_item);
                String channelCode = tvSpinItemName.getTag().toString();
                if (channelCode.equals("-1")) {
                    contract_spin_international_channel.setFocusableInTouchMode(true);
                    contract_spin_international_channel.setFocusable(true);
                    contract_spin_international_channel.requestFocus();
                    return 0;// val false
                }
            }
        }

        if (contract_spin_monthly_fee.getSelectedView() == null) {
            return 0;// val false
        } else {
            tvSpinItemName = (TextView) contract_spin_monthly_fee
                    .getSelectedView().findViewById(R.id.tv_spin_item);
            String monthlyFeeCode = tvSpinItemName.getTag().toString();
            if (monthlyFeeCode.equals("-1")) {
                contract_spin_monthly_fee.setFocusableInTouchMode(true);
                contract_spin_monthly_fee.setFocusable(true);
                contract_spin_monthly_fee.requestFocus();
                return 0;// val false
            }
        }

        // For service code P a limit row is required. Function 9 fills that spinner with no
        // placeholder, so any loaded value passes.
        if (serviceObj.getObjCode().equals("P")) {
            if (contract_spin_limit.getSelectedView() == null) {
                return 0;// val false
            }
        }

        if (edtAgentCode.getText().toString().equals("")) {
            return 0;// val false
        }
        if (edtStaffCode.getText().toString().equals("")) {
            return 0;// val false
        }

        // With TV360 on, the derived account, a product and a reason are required; the box choice
        // is not checked.
        if (cbTv360.isChecked()){
            if (edtTv360Account.getText().toString().isEmpty()){
                return 0;
            }
            if (mSelectedTv360Product.isEmpty()){
                return 0;
            }
            if (mSelectedTv360ReasonId.isEmpty()){
                return 0;
            }
        }

        // Numbers are compared after formatIsdn, so 0123456 and 123456 count as the same. An empty
        // number never counts as a duplicate.
        if (cbBundleService.isChecked()) {
            String phoneNum1 = formatIsdn(edtPhoneNum1.getText().toString().trim());
            String phoneNum2 = formatIsdn(edtPhoneNum2.getText().toString().trim());
            if (!phoneNum2.isEmpty() && !phoneNum1.isEmpty() && phoneNum1.equals(phoneNum2)) {
                CommonActivity.createAlertDialog(act, getResources().getString(R.string.isdn_duplicate, phoneNum1), getResources().getString(R.string.app_name)).show();
                return 2;
            }
        }
        return 1;// val true
    }

    /**
     * Removes one leading 0, then one leading 855. Example: 0855123 becomes 855123 and then 123;
     * 8550 becomes 0; an empty string stays empty.
     */
    private String formatIsdn(String isdn) {
        if (isdn.startsWith("0")) {
            isdn = isdn.substring(1);
        }
        if (isdn.startsWith("855")){
           isdn = isdn.substring(3);
        }
        return isdn;
    }

    /**
     * Copies the selected rows into a Subscriber: codes come from tv_spin_item tags, ids from
     * tv_spin_id text, names from tv_spin_item text. Each selected view is used without a null
     * check, so it runs only after validate returned 1.
     */
    private Subscriber readDataForm() {
        Subscriber sub = new Subscriber();
        TextView tvSpinItemName;
        View viewSpn = contract_spin_serviceType.getSelectedView();
        TextView tvSpinId = (TextView) viewSpn.findViewById(R.id.tv_spin_id);
        TextView tvSpinItem = (TextView) viewSpn
                .findViewById(R.id.tv_spin_item);
        sub.setServiceId(tvSpinId.getText().toString());
        viewSpn = contract_spin_product.getSelectedView();
        tvSpinId = (TextView) viewSpn.findViewById(R.id.tv_spin_id);
        tvSpinItem = (TextView) viewSpn.findViewById(R.id.tv_spin_item);
        sub.setProductCode(tvSpinItem.getTag().toString());
        sub.setProductId(tvSpinId.getText().toString());
        sub.setProductName(tvSpinItem.getText().toString());
        viewSpn = contract_spin_management_unit.getSelectedView();
        tvSpinId = (TextView) viewSpn.findViewById(R.id.tv_spin_id);
        tvSpinItemName = (TextView) viewSpn.findViewById(R.id.tv_spin_item);
        String manageUCode = tvSpinItemName.getTag().toString();
        sub.setManagementUnitCode(manageUCode);
        viewSpn = contract_spin_connNet.getSelectedView();
        tvSpinId = (TextView) viewSpn.findViewById(R.id.tv_spin_id);
        tvSpinItemName = (TextView) viewSpn.findViewById(R.id.tv_spin_item);
        String roamMode = tvSpinItemName.getTag().toString();
        // The connection reason code is sent as both roamMode and reasonRoam.
        sub.setRoamMode(roamMode);
        sub.setReasonRoam(roamMode);
        viewSpn = contract_spin_proMotional.getSelectedView();
        tvSpinId = (TextView) viewSpn.findViewById(R.id.tv_spin_id);
        tvSpinItemName = (TextView) viewSpn.findViewById(R.id.tv_spin_item);
        String proMotionalCode = tvSpinItemName.getTag().toString();
        if (!proMotionalCode.equals("-1")) {
            sub.setPromotion(tvSpinItemName.getTag().toString());
        }

        viewSpn = contract_spin_deposit.getSelectedView();
        tvSpinId = (TextView) viewSpn.findViewById(R.id.tv_spin_id);
        tvSpinItemName = (TextView) viewSpn.findViewById(R.id.tv_spin_item);
        // The deposit is sent as the shown text, so a custom amount from the other-value dialog
        // goes out as typed.
        sub.setDeposit(tvSpinItemName.getText().toString());
        if (serviceObj.getObjCode().equals("P")) {
            viewSpn = contract_spin_limit.getSelectedView();
            tvSpinId = (TextView) viewSpn.findViewById(R.id.tv_spin_id);
            tvSpinItemName = (TextView) viewSpn.findViewById(R.id.tv_spin_item);
            String limitVal = tvSpinItemName.getTag().toString();
            sub.setLimit(limitVal);
        }
        // Account fields are sent trimmed. An empty old account is left unset, while an empty new
        // account is sent as an empty string.
        if (oldAccount != null) {
            String oldAcount = oldAccount.getText().toString();
            if (oldAcount.length() > 0) {
                sub.setOldAccount(oldAcount.trim());
            }
        }
        if (ediAccount != null) {
            String acountRR = ediAccount.getText().toString();
            if (acountRR.length() > 0) {
                sub.setNewAccount(acountRR.trim());
            } else {
                sub.setNewAccount("");
            }
        } else {
            sub.setNewAccount("");
        }
        viewSpn = contract_spin_lineType.getSelectedView();
        tvSpinId = (TextView) viewSpn.findViewById(R.id.tv_spin_id);
        tvSpinItem = (TextView) viewSpn.findViewById(R.id.tv_spin_item);
        String lineType = tvSpinItem.getTag().toString();
        sub.setLineType(lineType);

        if (serviceObj.getObjName().equalsIgnoreCase("LEASEDLINE")) {
            viewSpn = contract_spin_international_channel.getSelectedView();
            tvSpinId = (TextView) viewSpn.findViewById(R.id.tv_spin_id);
            tvSpinItem = (TextView) viewSpn.findViewById(R.id.tv_spin_item);
            // For LEASEDLINE the channel id is sent as the price plan.
            String priceId = tvSpinId.getText().toString();
            sub.setPricePlan(priceId);
        }

        viewSpn = contract_spin_subType.getSelectedView();
        tvSpinId = (TextView) viewSpn.findViewById(R.id.tv_spin_id);
        tvSpinItem = (TextView) viewSpn.findViewById(R.id.tv_spin_item);
        String subType = tvSpinItem.getTag().toString();
        sub.setSubType(subType);

        // The TV360 bundle carries the derived account, the product code and the reason id and
        // code.
        if (cbTv360.isChecked()){
            SubcriberBundle subcriberBundle = new SubcriberBundle();
            subcriberBundle.setAccount(edtTv360Account.getText().toString());
            subcriberBundle.setProductCode(mSelectedTv360Product);
            subcriberBundle.setRegReasonId(mSelectedTv360ReasonId);
            subcriberBundle.setRegReasonCode(mSelectedTv360ReasonCode);

            sub.setBundleTv(subcriberBundle);
        }

        // Bundle numbers are sent trimmed but not passed through formatIsdn; empty ones are left
        // unset.
        if (cbBundleService.isChecked()) {
            String phoneNumber1 = edtPhoneNum1.getText().toString().trim();
            if (!phoneNumber1.isEmpty()){
                sub.setBundlePhoneNumber1(phoneNumber1);
            }
            String phoneNumber2 = edtPhoneNum2.getText().toString().trim();
            if (!phoneNumber2.isEmpty()) {
                sub.setBundlePhoneNumber2(phoneNumber2);
            }
        }

        return sub;

    }

    /**
     * Replaces the spinner's items with a new adapter over lst. An empty list leaves the spinner
     * with no selected row, which validate treats as missing input.
     */
    private void fillSpinner(ArrayList<SpinnerObject> lst, Spinner spn) {
        SpinnerAdapter adapter = new SpinnerAdapter(act, lst);
        spn.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Hooks the back and home buttons of the activity's custom action bar: back defers to the
     * activity, and home replaces the current fragment with the home screen.
     */
    private void changeActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        TextView txtNameActionbar = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        if ("2".equals(getActivity())) {
            txtNameActionbar.setText(getResources().getString(R.string.located_station));
        } else {
            txtNameActionbar.setText(getResources().getString(R.string.createServiceRequest));
        }
        ((LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        act.onBackPressed();
                    }
                });
        ((Button) actionBar.getCustomView().findViewById(R.id.btnHome))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReplaceFragment.replaceFragmentToHome(act, false);
                    }
                });
    }


    // Hàm CallWS
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {

        /**
         * Each task has its own gateway client and progress dialog, so the error codes read in
         * onPostExecute belong to that task's own call.
         */
        private RequestGatewayWS req = new RequestGatewayWS(act);
        private ProgressDialog progress = new ProgressDialog(act);

        /**
         * Runs where the task is built, which in this class is always a UI callback. The progress
         * dialog is skipped for search calls, which set isLoading first.
         */
        public CallWSAsynTask() {
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            if (!isLoading) {
                progress.show();
            }
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            int check = 0;
            if (CommonActivity.isNetworkConnected(act)) {
                int function = Integer.parseInt(arg0[0]);
                // AsyncTask.execute runs tasks one after another on a shared serial executor, in
                // the order they were started. Each case reads fields such as
                // mSelectedGroupReason, isGpon, selectedInfraType, keyword and cbTv360 when the
                // task runs, not when it was queued.
                switch (function) {


                    // Service list; no parameters. The response fills the service spinner and
                    // MainActivity.lstServiceType.
                    case 1: {
                        try {
                            check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListService",
                                    "ReceiverRequestFragment", "doInBackground",
                                    "", act);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        check = check * function;
                    }
                    break;

                // Groups for the service id in arg0[1]; the response fills the group spinner.
                case 2: {// list group
                    try {
                        String serviceId = arg0[1];
                        req.addParam("serviceId", serviceId);
                        String descParam = "serviceId:" + serviceId;
                        check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListGroup",
                                "ReceiverRequestFragment", "doInBackground",
                                descParam, act);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    check = check * function;
                }
                break;

                // Products for service arg0[1] and group arg0[2], together with the project id
                // from MainActivity.
                case 3: {
                    try {
                        String serviceId = arg0[1];
                        String groupCode = arg0[2];
                        req.addParam("serviceId", serviceId);
                        req.addParam("groupCode", groupCode);
                        // technology follows isGpon, while the product response is filed by
                        // selectedInfraType.
                        if (isGpon) {
                            req.addParam("technology", "GPON");
                        } else {
                            req.addParam("technology", "AON");
                        }
                        req.addParam("projectId", MainActivity.projectID);
                        String descParam = "serviceId:" + serviceId + "," + "groupCode:" + groupCode + "," + "projectId:" + MainActivity.projectID;
                        check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListProduct",
                                "ReceiverRequestFragment", "doInBackground", descParam, act);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    check = check * function;
                }
                break;

                // Management units for the session token and locale; the response fills the
                // management unit spinner.
                case 22: {// list management unit
                    try {
                        req.addParam("token", MainActivity.token);
                        req.addParam("locale", RequestGatewayWS.getLanguageCode());

                        String descParam = "token:" + MainActivity.token + "," + "locale:" + RequestGatewayWS.getLanguageCode();
                        check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "getListManagementUnit",
                                "ReceiverRequestFragment", "doInBackground",
                                descParam, act);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    check = check * function;
                }
                break;

                // Monthly fee features; no parameters.
                case 20: {
                    try {
                        check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl"
                                , "getListMonthlyFeeFeature"
                                , "ReceiverRequestFragment", "doInBackground"
                                , "", act);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    check = check * function;
                }
                break;

                // arg0[1] is the request XML built on submit. It is added as the call body and is
                // also passed as the description argument.
                case 10: {// add cus request
                    try {
                        String request = arg0[1];

                        req.addObject(request);

                        check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "addRequestContract",
                                "ReceiverRequestFragment", "doInBackground",
                                request, act);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    check = check * function;
                }
                break;

                // Limit values for the service code; this is queued only for service code P.
                case 9: {
                    try {
                        String serviceType = arg0[1];
                        req.addParam("serviceType", serviceType);
                        String descParam = "serviceType:" + serviceType;
                        check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListLimitVal",
                                "ReceiverRequestFragment", "doInBackground",
                                descParam, act);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    check = check * function;
                }
                break;

                // Promotions: the value in arg0[1] is sent under productCode, and onCreateView
                // passes the service code.
                case 6: {
                    try {
                        String serviceType = arg0[1];
                        req.addParam("productCode", serviceType);
                        String descParam = "productCode:" + serviceType;
                        check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListPromotion",
                                "ReceiverRequestFragment", "doInBackground",
                                descParam, act);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    check = check * function;
                }
                break;

                // Payment forms; no parameters.
                case 5: {
                    try {
                        check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListPayment",
                                "ReceiverRequestFragment", "doInBackground",
                                "", act);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    check = check * function;
                }
                break;

                // Connection reasons. The arguments are serviceType, productCode, numPort,
                // channelTypeId and province, in that order. groupReason, infraType, pricePlan and
                // isComboTV come from fields and the TV360 checkbox as they stand when this runs.
                // Example: after choosing group reason 5 on a GPON survey, groupReason 5 and
                // infraType GPON are sent.
                case 7: {
                    try {
                        String serviceType = arg0[1];
                        String productCode = arg0[2];
                        String numPort = arg0[3];
                        String channelTypeId = arg0[4];
                        String proivince = arg0[5];
                        req.addParam("serviceType", serviceType);
                        req.addParam("productCode", productCode);
                        req.addParam("numPort", numPort);
                        req.addParam("channelTypeId", channelTypeId);
                        req.addParam("province", proivince);
                        req.addParam("locale", RequestGatewayWS.getLanguageCode());
                        req.addParam("groupReason", mSelectedGroupReason);
                        Log.d("TAG", "doInBackgroundh: " + mSelectedGroupReason + "-- mSelectedProductCode: " + mSelectedProductCode);
                        if (isGpon) {
                            req.addParam("infraType", "GPON");
                        } else {
                            req.addParam("infraType", "AON");
                        }

                        String descParam = "serviceType:" + serviceType + "," + "productCode:" + productCode + "," + "numPort:"
                                + numPort + "," + "channelTypeId:" + channelTypeId + "," + "province:" + proivince + "," + "groupReason: " + mSelectedGroupReason;

                        if (serviceObj.getObjName().equalsIgnoreCase("LEASEDLINE")) {
                            req.addParam("pricePlan", mSelectedInternationalChannel);
                            descParam += ",pricePlan:" + mSelectedInternationalChannel;

                        }
                        if (cbTv360.isChecked()){
                            req.addParam("isComboTV","1");
                        } else {
                            req.addParam("isComboTV","0");
                        }
                        check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListReasonConnect",
                                "ReceiverRequestFragment", "doInBackground", descParam, act);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    check = check * function;
                }
                break;

                // Full deposit list; no parameters.
                case 8: {
                    try {
                        check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListDeposit",
                                "ReceiverRequestFragment", "doInBackground",
                                "", act);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    check = check * function;
                }
                break;

                // Group reasons for the session token and locale.
                case 19: {// list group reason
                    try {
                        req.addParam("token", MainActivity.token);
                        req.addParam("locale", RequestGatewayWS.getLanguageCode());

                        String descParam = "token:" + MainActivity.token + "," + "locale:" + RequestGatewayWS.getLanguageCode();
                        check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                "getListGroupReason",
                                "ReceiverRequestFragment", "doInBackground",
                                descParam, act);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    check = check * function;
                }
                break;

                // Sub types for service code arg0[1] and product code arg0[2].
                case 12: {
                    try {
                        String serviceType = arg0[1];
                        String productCode = arg0[2];
                        req.addParam("serviceType", serviceType);
                        req.addParam("productCode", productCode);
                        String descParam = "serviceType:" + serviceType + "," + "productCode:" + productCode;
                        check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListSubTypeService",
                                "ReceiverRequestFragment", "doInBackground", descParam, act);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    check = check * function;
                }
                break;


                // Line types for the service code.
                case 11: {// line type list
                    try {
                        String serviceType = arg0[1];
                        req.addParam("serviceType", serviceType);
                        String descParam = "serviceType:" + serviceType;
                        check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListLineType",
                                "ReceiverRequestFragment", "doInBackground",
                                descParam, act);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    check = check * function;
                }
                break;

                // Local products for the offer id in arg0[1].
                case 13: {
                    try {
                        String offerId = arg0[1];
                        req.addParam("offerId", offerId);
                        String descParam = "offerId:" + offerId;
                        check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListLocalProductPP",
                                "ReceiverRequestFragment", "doInBackground", descParam, act);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    check = check * function;
                }
                break;


                // Price plans, used as international channels, for the offer id in arg0[1]; the
                // product listener passes the product id.
                case 14: {
                    try {
                        String offerId = arg0[1];
                        req.addParam("offerId", offerId);
                        String descParam = "offerId:" + offerId;
                        check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListProductPP",
                                "ReceiverRequestFragment", "doInBackground",
                                descParam, act);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    check = check * function;
                }
                break;

                // Handset stock types: regType is the connection reason code, followed by the
                // service code and the product id.
                case 21: {
                    try {
                        String regType = arg0[1];
                        String serviceType = arg0[2];
                        String productId = arg0[3];

                        req.addParam("regType", regType);
                        req.addParam("serviceType", serviceType);
                        req.addParam("productId", productId);
                        String descParam = "regType:" + regType + "," + "serviceType:" + serviceType + "," + "productId:" + productId;
                        check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListStockType",
                                "ReceiverRequestFragment", "doInBackground",
                                descParam, act);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    check = check * function;
                }
                break;

                // Bundle TV products and the bundle account; no parameters.
                case 16: {
                    try {
                        check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl"
                                , "getBunldleTvProduct"
                                , "ReceiverRequestFragment", "doInBackground"
                                , "", act);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    check = check * function;
                }
                break;

                case 18: {
                    try {
                        req.addParam("token", MainActivity.token);
                        // arg0[1] is the bundle product, sent as vasProduct, and arg0[2] is the
                        // numPort. infraType comes from selectedInfraType rather than isGpon.
                        req.addParam("numPort",  arg0[2]);
                        req.addParam("channelTypeId", MainActivity.shopChannelTypeId);
                        req.addParam("province", MainActivity.shopProvince);
                        req.addParam("productCode", mSelectedProductCode);
                        req.addParam("serviceType", serviceObj.getObjCode());
                        req.addParam("infraType", selectedInfraType);
                        req.addParam("vasProduct", arg0[1]);
                        req.addParam("groupReason", mSelectedGroupReason);

                        String descParam = "token:" + MainActivity.token + "," + "numPort:" + arg0[2] + "," + "channelTypeId+" + MainActivity.shopChannelTypeId + "," +
                                "province:" + MainActivity.shopProvince + "," + "productCode:" + mSelectedProductCode + "," +
                                "serviceType:" + serviceObj.getObjCode() + "," + "infraType:" + selectedInfraType + "," + "vasProduct:" + arg0[1] + "," + "groupReason:" + mSelectedGroupReason;
                        if (serviceObj.getObjName().equalsIgnoreCase("LEASEDLINE")) {
                            req.addParam("pricePlan", mSelectedInternationalChannel);
                            descParam += ",pricePlan:" + mSelectedInternationalChannel;

                        }
                        Log.d("TAG", "doInBackground18: " + mSelectedGroupReason + "-- mSelectedProductCode: " + mSelectedProductCode);
                        check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListReasonConnect",
                                "ReceiverRequestFragment", "doInBackground", descParam, act);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    check = check * function;
                }
                break;

                // TV360 connection reasons for mSelectedTv360Product, with groupReason fixed to
                // TV360.
                case 24: {
                    try {
                        req.addParam("channelTypeId", MainActivity.shopChannelTypeId);
                        req.addParam("province", MainActivity.shopProvince);
                        req.addParam("productCode", mSelectedTv360Product);
                        req.addParam("serviceType", serviceObj.getObjCode());
                        req.addParam("groupReason", "TV360");

                        Log.d("TAG", "doInBackground24: TV360-- mSelectedProductCode: " + mSelectedTv360Product);
                        check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListReasonConnectTV",
                                "ReceiverRequestFragment", "doInBackground", "", act);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    check = check * function;
                }
                break;

                // Set-top box stock types: regType is the TV360 reason code and productId the
                // TV360 product id, with serviceType fixed to TV. arg0[2] appears only in the
                // description.
                case 25:
                    try {
                        req.addParam("regType", arg0[1]);
                        req.addParam("serviceType", "TV");
                        req.addParam("productId", arg0[3]);

                        String descParam = "regType:" + arg0[1] + "," + "serviceType:" + arg0[2] + "," +
                                "productId:" + arg0[3];

                        check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListStockType",
                                "ReceiverRequestFragment", "doInBackground", descParam, act);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    check = check * function;
                    break;

                // VAS products; no parameters. The response can reveal the bundle TV checkbox row.
                case 15: {
                    try {
                        check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl"
                                , "getProductVasFTTH"
                                , "ReceiverRequestFragment", "doInBackground"
                                , "", act);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    check = check * function;
                }
                break;
                // Staff mode sends the keyword as StaffCode and the agent field as shopCode. Agent
                // mode sends the keyword as shopCode and the user's shop as parentShopCode. pageNo
                // and pageSize come from page and size as they are when this runs.
                case 23: {// list staff or agents
                    try {
                        lastResponseTotal = 0;
                        if (page == 0) {
                            firstLoad = false;
                        }
                        if (!isAgentCode) {
                            req.addParam("StaffCode", keyword);
                        } else {
                            req.addParam("parentShopCode", MainActivity.shopCode);
                        }
                        req.addParam("token", MainActivity.token);
                        req.addParam("locale", RequestGatewayWS.getLanguageCode());
                        req.addParam("pageNo", page+"");
                        req.addParam("pageSize", size+"");
                        req.addParam("shopCode", isAgentCode ? keyword : edtAgentCode.getText().toString());

                        String descParam = "token:" + MainActivity.token + "," + "locale:" + RequestGatewayWS.getLanguageCode() + "," + "pageNo:" + RequestGatewayWS.getLanguageCode();
                        check = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                isAgentCode ? "getListAgent" : "getListStaff",
                                "ReceiverRequestFragment", "doInBackground",
                                descParam, act);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    check = check * function;
                }
                break;


                    default:
                        // Unknown function numbers make no call and return a negative result.
                        check = -1 * function;
                        break;
                }
            }
            return check;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Every finished task re-enables submit, including search and spinner calls that
            // finish while a submit is pending.
            buttReciverRequest.setClickable(true);
            isLoading = false;
            progress.dismiss();
            // -23 is a failed search call; the list is emptied so old rows do not remain.
            if(result == -23){
                clearDataSearch();
                return;
            }
            if (result > 0) {
                String errorC = req.getErrorCodeGW();
                String errorW = req.getErrorCode();
                if (errorC != null && errorC.equals("0")
                        && errorW != null && errorW.equals("0")) {
                    switch (result) {
                        case 1: {
                            ArrayList<Service> lstSerCls = req
                                    .parseXMLToListObject("service",
                                            Service.class);
                            ArrayList<SpinnerObject> lstSpinnerData = new ArrayList<SpinnerObject>();
                            for (int i = 0; i < lstSerCls.size(); i++) {
                                SpinnerObject obj = new SpinnerObject();
                                obj.setObjCode(lstSerCls.get(i).getServiceCode());
                                obj.setObjName(lstSerCls.get(i).getServiceName());
                                obj.setObjId(lstSerCls.get(i).getServiceId());
                                lstSpinnerData.add(obj);
                            }
                            MainActivity.lstServiceType = lstSpinnerData;
                            fillSpinner(lstSpinnerData, contract_spin_serviceType);
                        }
                        break;

                        // A choose placeholder is added only when groups came back. An empty
                        // response leaves the group spinner with no row, and validate then fails
                        // on it.
                        case 2: {
                            ArrayList<Group> lstSerCls = req
                                    .parseXMLToListObject("group",
                                            Group.class);
                            ArrayList<SpinnerObject> lstSpinnerData = new ArrayList<SpinnerObject>();
                            if (!lstSerCls.isEmpty()) {
                                lstSpinnerData.add(MainActivity.objectChoose);
                            }
                            for (int i = 0; i < lstSerCls.size(); i++) {
                                SpinnerObject obj = new SpinnerObject();
                                obj.setObjName(lstSerCls.get(i).getGroupName());
                                obj.setObjCode(lstSerCls.get(i).getGroupName());
                                lstSpinnerData.add(obj);
                            }
                            fillSpinner(lstSpinnerData, contract_spin_groupProduct);
                        }
                        break;

                        // Both product lists start with the placeholder. The GPON list is shown
                        // when selectedInfraType contains GPON, otherwise the AON list.
                        case 3: {
                            ArrayList<Product> lstSerCls = req
                                    .parseXMLToListObject("product",
                                            Product.class);
                            ArrayList<SpinnerObject> lstSpinnerDataAon = new ArrayList<SpinnerObject>();
                            ArrayList<SpinnerObject> lstSpinnerDataGpon = new ArrayList<SpinnerObject>();
                            lstSpinnerDataGpon.add(MainActivity.objectChoose);
                            lstSpinnerDataAon.add(MainActivity.objectChoose);
                            for (int i = 0; i < lstSerCls.size(); i++) {
                                // Products are filed by selectedInfraType. Any value other
                                // than AON or GPON leaves only the placeholder.
                                if (selectedInfraType.equals("AON")) {
                                    SpinnerObject obj = new SpinnerObject();
                                    obj.setObjName(lstSerCls.get(i).getProductName());
                                    obj.setObjCode(lstSerCls.get(i).getProductCode());
                                    obj.setObjId(lstSerCls.get(i).getProductId());
                                    lstSpinnerDataAon.add(obj);
                                } else if (selectedInfraType.equals("GPON")) {
                                    SpinnerObject obj = new SpinnerObject();
                                    obj.setObjName(lstSerCls.get(i).getProductName());
                                    obj.setObjCode(lstSerCls.get(i).getProductCode());
                                    obj.setObjId(lstSerCls.get(i).getProductId());
                                    lstSpinnerDataGpon.add(obj);
                                }
                            }
                            if (selectedInfraType.contains("GPON")) {
                                fillSpinner(lstSpinnerDataGpon, contract_spin_product);

                            } else {
                                fillSpinner(lstSpinnerDataAon, contract_spin_product);
                            }
                        }
                        break;


                        case 5: {
                            ArrayList<Payment> lstSerCls = req
                                    .parseXMLToListObject("payment",
                                            Payment.class);
                            ArrayList<SpinnerObject> lstSpinnerData = new ArrayList<SpinnerObject>();
                            for (int i = 0; i < lstSerCls.size(); i++) {
                                SpinnerObject obj = new SpinnerObject();
                                obj.setObjName(lstSerCls.get(i).getPayName());
                                obj.setObjCode(lstSerCls.get(i).getPayCode());
                                lstSpinnerData.add(obj);
                            }
                            MainActivity.lstPayment = lstSpinnerData;
                            fillSpinner(lstSpinnerData, contract_spin_formofPayment);
                        }
                        break;

                        // Like groups, promotions get a placeholder only when the list is not
                        // empty.
                        case 6: {
                            ArrayList<Promotion> lstSerCls = req
                                    .parseXMLToListObject("promotion",
                                            Promotion.class);
                            ArrayList<SpinnerObject> lstSpinnerData = new ArrayList<SpinnerObject>();

                            if (!lstSerCls.isEmpty()) {
                                lstSpinnerData.add(MainActivity.objectChoose);
                            }
                            for (int i = 0; i < lstSerCls.size(); i++) {
                                SpinnerObject obj = new SpinnerObject();
                                obj.setObjName(lstSerCls.get(i).getPromName());
                                obj.setObjCode(lstSerCls.get(i).getPromCode());
                                lstSpinnerData.add(obj);
                            }
                            fillSpinner(lstSpinnerData, contract_spin_proMotional);
                        }
                        break;

                        // Connection reasons always start with the placeholder. Each reason's
                        // code, name and deposit are also stored in
                        // MainActivity.lstConnectionReason, which the connection reason listener
                        // searches by code to set the deposit.
                        case 7: {
                            ArrayList<ReasonConnect> lstSerCls = req
                                    .parseXMLToListObject("reasonConnect",
                                            ReasonConnect.class);
                            ArrayList<SpinnerObject> lstSpinnerData = new ArrayList<SpinnerObject>();
                            ArrayList<ReasonObject> listRes = new ArrayList<ReasonObject>();
                            lstSpinnerData.add(MainActivity.objectChoose);
                            for (int i = 0; i < lstSerCls.size(); i++) {
                                SpinnerObject obj = new SpinnerObject();
                                obj.setObjName(lstSerCls.get(i).getName());
                                obj.setObjCode(lstSerCls.get(i).getCode());
                                lstSpinnerData.add(obj);
                                ReasonObject object = new ReasonObject();
                                object.setCode(lstSerCls.get(i).getCode());
                                object.setName(lstSerCls.get(i).getName());
                                object.setDeposit(lstSerCls.get(i).getDeposit());
                                listRes.add(object);
                            }
                            MainActivity.lstConnectionReason = listRes;
                            fillSpinner(lstSpinnerData, contract_spin_connNet);
                        }
                        break;

                        // Deposits are listed by name with the other-value entry appended last,
                        // then cached in MainActivity.lstDeposit, which later screens reuse
                        // instead of calling again.
                        case 8: {
                            ArrayList<Deposit> lstSerCls = req
                                    .parseXMLToListObject("deposit",
                                            Deposit.class);
                            ArrayList<SpinnerObject> lstSpinnerData = new ArrayList<SpinnerObject>();
                            for (int i = 0; i < lstSerCls.size(); i++) {
                                SpinnerObject obj = new SpinnerObject();
                                obj.setObjName(lstSerCls.get(i).getDepositName());
                                obj.setObjCode(lstSerCls.get(i).getDepositName());
                                lstSpinnerData.add(obj);
                            }
                            lstSpinnerData.add(MainActivity.objectOther);
                            MainActivity.lstDeposit = lstSpinnerData;
                            fillSpinner(lstSpinnerData, contract_spin_deposit);
                        }
                        break;

                        // Limit values have no placeholder, so the first value is selected as soon
                        // as the list loads.
                        case 9: {
                            ArrayList<LimitValue> lstSerCls = req
                                    .parseXMLToListObject("limitValue",
                                            LimitValue.class);
                            ArrayList<SpinnerObject> lstSpinnerData = new ArrayList<SpinnerObject>();
                            for (int i = 0; i < lstSerCls.size(); i++) {
                                SpinnerObject obj = new SpinnerObject();
                                obj.setObjName(lstSerCls.get(i).getLimitValue());
                                obj.setObjCode(lstSerCls.get(i).getLimitValue());
                                lstSpinnerData.add(obj);
                            }
                            fillSpinner(lstSpinnerData, contract_spin_limit);
                        }
                        break;

                        // Success needs result true and a non-empty reqId; Boolean.parseBoolean
                        // treats a missing or any other value as false. The success alert's button
                        // opens the contract screen with the new request id, the account, the
                        // bundle TV account (empty if absent) and the survey values.
                        case 10: {
                            boolean isSussc = Boolean.parseBoolean(req.getTagVal("result"));
                            if (isSussc) {
                                String reqId = req.getTagVal("reqId");
                                if (reqId == null || reqId.isEmpty()) {
                                    CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorCreateRequestFail),
                                            getResources().getString(R.string.app_name)).show();
                                    break;
                                }
                                String account = req.getTagVal("account");
                                String accBundleTv = req.getTagVal("accBundleTv");
                                if (accBundleTv == null){
                                    accBundleTv = "";
                                }
                                String finalAccBundleTv = accBundleTv;
                                CommonActivity.createAlertDialog(act, getResources().getString(R.string.inforCreateRequestSuccess),
                                        getResources().getString(R.string.app_name), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                CreateContractFragment fragment = new CreateContractFragment(
                                                        serviceObj,
                                                        reqId,
                                                        account,
                                                        finalAccBundleTv,
                                                        cableLength,
                                                        capacity,
                                                        card,
                                                        address);
                                                ReplaceFragment.replaceFragment(act, fragment, false);

                                            }
                                        }).show();
                            } else {
                                CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorCreateRequestFail),
                                        getResources().getString(R.string.app_name)).show();

                            }

                        }
                        break;

                        // Line types have no placeholder. The first one is selected as soon as the
                        // list loads.
                        case 11: {
                            ArrayList<LineTypes> lstSerCls = req
                                    .parseXMLToListObject("lineTypes",
                                            LineTypes.class);
                            ArrayList<SpinnerObject> lstSpinnerData = new ArrayList<SpinnerObject>();
                            for (int i = 0; i < lstSerCls.size(); i++) {
                                SpinnerObject obj = new SpinnerObject();
                                obj.setObjName((lstSerCls.get(i).getName()));
                                obj.setObjCode(lstSerCls.get(i).getCode());
                                lstSpinnerData.add(obj);
                            }
                            fillSpinner(lstSpinnerData, contract_spin_lineType);
                        }
                        break;

                        case 12: {
                            ArrayList<SubTypes> lstSerCls = req
                                    .parseXMLToListObject("subTypes",
                                            SubTypes.class);
                            ArrayList<SpinnerObject> lstSpinnerData = new ArrayList<SpinnerObject>();
                            for (int i = 0; i < lstSerCls.size(); i++) {
                                SpinnerObject obj = new SpinnerObject();
                                obj.setObjName((lstSerCls.get(i).getName()));
                                obj.setObjCode(lstSerCls.get(i).getSubType());
                                lstSpinnerData.add(obj);
                            }
                            fillSpinner(lstSpinnerData, contract_spin_subType);
                        }
                        break;

                        case 13: {
                            ArrayList<LocalProduct> lstSerCls = req
                                    .parseXMLToListObject("localProduct",
                                            LocalProduct.class);
                            ArrayList<SpinnerObject> lstSpinnerData = new ArrayList<SpinnerObject>();
                            for (int i = 0; i < lstSerCls.size(); i++) {
                                SpinnerObject obj = new SpinnerObject();
                                obj.setObjName((lstSerCls.get(i).getName()));
                                obj.setObjCode(lstSerCls.get(i).getCode());
                                obj.setObjId(lstSerCls.get(i).getId());
                                lstSpinnerData.add(obj);
                            }
                        }
                        break;

                        // Price plans start with a placeholder; the channel listener sends the
                        // chosen id as pricePlan.
                        case 14: {
                            ArrayList<PriceProduct> lstSerCls = req
                                    .parseXMLToListObject("priceProduct",
                                            PriceProduct.class);
                            ArrayList<SpinnerObject> lstSpinnerData = new ArrayList<SpinnerObject>();
                            lstSpinnerData.add(MainActivity.objectChoose);
                            for (int i = 0; i < lstSerCls.size(); i++) {
                                SpinnerObject obj = new SpinnerObject();
                                obj.setObjName((lstSerCls.get(i).getName()));
                                obj.setObjCode(lstSerCls.get(i).getCode());
                                obj.setObjId(lstSerCls.get(i).getId());
                                lstSpinnerData.add(obj);
                            }
                            fillSpinner(lstSpinnerData, contract_spin_international_channel);
                        }
                        break;

                        // Shows the bundle TV checkbox row when BUNDLE_TV is among the returned
                        // VAS codes; nothing is hidden otherwise.
                        case 15: {
                            ArrayList<String> lstServiceCode = req.parseXMLToListObject("listProductVas", String.class);
                            if (lstServiceCode != null && lstServiceCode.size() > 0) {
                                for (String item: lstServiceCode) {
                                    if (item.equals("BUNDLE_TV")) {
                                        mLayoutViewCheckBundleTv.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                        break;

                        // Management units get a placeholder only when the list is not empty.
                        case 22: {
                            ArrayList<ManagementUnit> lstSerCls = req
                                    .parseXMLToListObject("managementUnit",
                                            ManagementUnit.class);
                            ArrayList<SpinnerObject> lstSpinnerData = new ArrayList<SpinnerObject>();
                            if (!lstSerCls.isEmpty()) {
                                lstSpinnerData.add(MainActivity.objectChoose);
                            }
                            for (int i = 0; i < lstSerCls.size(); i++) {
                                SpinnerObject obj = new SpinnerObject();
                                obj.setObjName((lstSerCls.get(i).getParamName()));
                                obj.setObjCode(lstSerCls.get(i).getParamCode());
                                lstSpinnerData.add(obj);
                            }
                            fillSpinner(lstSpinnerData, contract_spin_management_unit);

                        }
                        break;

                        // Stock types replace lstHandsetPhone and show the handset row; an empty
                        // or missing list sets an empty one and hides the row.
                        case 21: {
                            ArrayList<BundleHandsetPhone> lstSerCls = req
                                    .parseXMLToListObject("lstStockType", BundleHandsetPhone.class);
                            if (lstSerCls != null && lstSerCls.size() > 0) {
                                lstHandsetPhone = lstSerCls;
                                llHandsetPhone.setVisibility(View.VISIBLE);
                            } else {
                                lstHandsetPhone = new ArrayList<>();
                                llHandsetPhone.setVisibility(View.GONE);
                            }
                        }
                        break;

                        // An empty or missing group reason list leaves the spinner as it was.
                        // Otherwise the list, with its placeholder, is cached in
                        // MainActivity.lstGrReason and shown; each code is the group reason id.
                        case 19: {
                            ArrayList<GroupReason> lstSerCls = req
                                    .parseXMLToListObject("configGroupReasons",
                                            GroupReason.class);
                            ArrayList<SpinnerObject> lstSpinnerData = new ArrayList<SpinnerObject>();
                            if (lstSerCls == null || lstSerCls.size() <= 0) {
                                break;
                            }
                            lstSpinnerData.clear();
                            lstSpinnerData.add(MainActivity.objectChoose);
                            for (int i = 0; i < lstSerCls.size(); i++) {
                                SpinnerObject obj = new SpinnerObject();
                                obj.setObjName(lstSerCls.get(i).getGroupReasonName());
                                obj.setObjCode(lstSerCls.get(i).getGroupReasonId());
                                lstSpinnerData.add(obj);
                            }
                            MainActivity.lstGrReason = lstSpinnerData;

                            fillSpinner(lstSpinnerData, contract_spin_grReason);
                        }
                        break;

                        // Monthly fee features get a placeholder only when the list is not empty;
                        // submit reads the chosen code from the row tag.
                        case 20: {
                            ArrayList<MonthlyFeeFeature> lst = req.parseXMLToListObject(
                                    "listMonthlyFeeFeature", MonthlyFeeFeature.class
                            );
                            ArrayList<SpinnerObject> lstSpinnerData = new ArrayList<SpinnerObject>();
                            if (!lst.isEmpty()) {
                                lstSpinnerData.add(MainActivity.objectChoose);
                            }
                            for (int i = 0; i < lst.size(); i++) {
                                SpinnerObject obj = new SpinnerObject();
                                obj.setObjName(lst.get(i).getParamName());
                                obj.setObjCode(lst.get(i).getParamCode());
                                lstSpinnerData.add(obj);
                            }
                            fillSpinner(lstSpinnerData, contract_spin_monthly_fee);
                        }
                        break;

                        // Rebuilds the search rows from the accumulated array. On a load-more page
                        // the trailing loading row is removed first. Page 0 replaces the array,
                        // later pages append to it, and the row list is rebuilt from the whole
                        // array. Example: page 0 with 30 staff, then page 1 with 12, gives 42
                        // rows.
                        case 23: {
                            if(isLoadMore){
                                listDataCurrent.remove(listDataCurrent.size() - 1);
                                adapter.notifyItemRemoved(listDataCurrent.size());
                            }else{
                                listDataCurrent.clear();
                            }
                            if (isAgentCode) {
                                ArrayList<Showroom> lst = req.parseXMLToListObject("showroom", Showroom.class);
                                lastResponseTotal = lst.size();
                                listDataCurrent.clear();
                                if (page == 0) {
                                    agentArray = lst;
                                } else {
                                    if (lst.size() > 0) {
                                        agentArray.addAll(lst);
                                    }
                                }
                                if (!agentArray.isEmpty()) {
                                    for (int i = 0; i < agentArray.size(); i++) {
                                        DataPost dataPost = new DataPost();
                                        dataPost.setDocumentTitle(agentArray.get(i).getShopCode());
                                        listDataCurrent.add(dataPost);
                                    }
                                }
                            } else {
                                ArrayList<Staff> lst = req.parseXMLToListObject("staff", Staff.class);
                                lastResponseTotal = lst.size();
                                listDataCurrent.clear();
                                if (page == 0) {
                                    staffArray = lst;
                                } else {
                                    if (lst.size() > 0) {
                                        staffArray.addAll(lst);
                                    }
                                }
                                if (!staffArray.isEmpty()) {
                                    for (int i = 0; i < staffArray.size(); i++) {
                                        DataPost dataPost = new DataPost();
                                        // Staff rows read code - name; onItemClick maps a row back
                                        // to staffArray by its position.
                                        dataPost.setDocumentTitle(staffArray.get(i).getStaffCode() + " - " + staffArray.get(i).getName());
                                        listDataCurrent.add(dataPost);
                                    }
                                }
                            }

                            arrayAdapter.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                            adapter.setLoaded();

                        }
                        break;

                        // The bundle account goes into the bundle TV field. The products, after a
                        // choose placeholder, replace mListSpnBundleProduct and are shown in the
                        // TV360 product spinner; with no products nothing is refilled.
                        case 16:
                            mAccountBundle = req.getTagVal("accountBundleTv");
                            ArrayList<BundleProduct> lstProduct = req.parseXMLToListObject("product", BundleProduct.class);
                            mEdtBundleTvAccount.setText(mAccountBundle);
                            if (lstProduct != null && lstProduct.size() > 0) {
                                SpinnerObject spinnerObject = new SpinnerObject();
                                spinnerObject.setObjName("--choose");
                                spinnerObject.setObjCode("");
                                spinnerObject.setObjId("");

                                mListSpnBundleProduct.clear();
                                mListSpnBundleProduct.add(spinnerObject);

                                for (int i = 0; i < lstProduct.size(); i++) {
                                    BundleProduct object = lstProduct.get(i);
                                    SpinnerObject spnData = new SpinnerObject();
                                    spnData.setObjName(object.getProductName());
                                    spnData.setObjCode(object.getProductCode());
                                    spnData.setObjId(object.getProductId());
                                    mListSpnBundleProduct.add(spnData);
                                }
                                fillSpinner(mListSpnBundleProduct,spnTv360Product);
                            }
                            break;
                        // The advance payment amount is shown as the bundle fee. The reasons
                        // replace mListSpnBundleReason behind a placeholder, and the existing
                        // bundle reason adapter is notified.
                        case 18:
                            ArrayList<BundleReasonConnect> lstBundleReason = req.parseXMLToListObject("reasonConnect", BundleReasonConnect.class);
                            String feeStrTv = req.getTagVal("payAdvAmount");
                            mEdtBundleTvFee.setText(feeStrTv);
                            if (lstBundleReason != null && lstBundleReason.size() > 0) {
                                SpinnerObject spinnerObject = new SpinnerObject();
                                spinnerObject.setObjName("--choose");
                                spinnerObject.setObjCode("");
                                spinnerObject.setObjId("");

                                mListSpnBundleReason.clear();
                                mListSpnBundleReason.add(spinnerObject);

                                for (int i = 0; i < lstBundleReason.size(); i++) {
                                    BundleReasonConnect bundleReasonConnect = lstBundleReason.get(i);
                                    SpinnerObject spnData = new SpinnerObject();
                                    spnData.setObjName(bundleReasonConnect.getName());
                                    spnData.setObjCode(bundleReasonConnect.getCode());
                                    spnData.setObjId(bundleReasonConnect.getReasonId());
                                    mListSpnBundleReason.add(spnData);
                                }
                                mAdapterBundleReason.notifyDataSetChanged();
                            }
                            break;
                        // TV360 reasons replace lstSpnTv360Reason behind a placeholder. An empty
                        // response leaves the reason spinner as it was.
                        case 24:
                            ArrayList<BundleReasonConnect> lstTv360Reason = req.parseXMLToListObject("reasons", BundleReasonConnect.class);
                            if (lstTv360Reason != null && lstTv360Reason.size() > 0) {
                                SpinnerObject spinnerObject = new SpinnerObject();
                                spinnerObject.setObjName("--choose");
                                spinnerObject.setObjCode("");
                                spinnerObject.setObjId("");

                                lstSpnTv360Reason.clear();
                                lstSpnTv360Reason.add(spinnerObject);

                                for (int i = 0; i < lstTv360Reason.size(); i++) {
                                    BundleReasonConnect bundleReasonConnect = lstTv360Reason.get(i);
                                    SpinnerObject spnData = new SpinnerObject();
                                    spnData.setObjName(bundleReasonConnect.getName());
                                    spnData.setObjCode(bundleReasonConnect.getCode());
                                    spnData.setObjId(bundleReasonConnect.getReasonId());
                                    lstSpnTv360Reason.add(spnData);
                                }
                                fillSpinner(lstSpnTv360Reason, spnTv360Reason);
                            }
                            break;
                        // Box models use stockModelName as the name and stockModelId as the id.
                        // Unlike the other lists, the placeholder is added only when nothing came
                        // back.
                        case 25:
                            ArrayList<BundleHandsetPhone> lstTvStockmodel = req.parseXMLToListObject("lstStockType", BundleHandsetPhone.class);

                            lstSpnTv360TvBox.clear();
                            SpinnerObject obj = new SpinnerObject();
                            if (lstTvStockmodel.isEmpty()) {
                                obj.setObjName("--choose");
                                obj.setObjCode("");
                                obj.setObjId("");
                                lstSpnTv360TvBox.add(obj);
                            }

                            for (int i = 0; i < lstTvStockmodel.size(); i++) {
                                BundleHandsetPhone tvStockModel = lstTvStockmodel.get(i);
                                SpinnerObject spnObj = new SpinnerObject();
                                spnObj.setObjName(tvStockModel.getStockModelName());
                                spnObj.setObjId(tvStockModel.getStockModelId());
                                lstSpnTv360TvBox.add(spnObj);
                            }
                            fillSpinner(lstSpnTv360TvBox, spnTv360TvBox);
                            break;
                        default:
                            break;
                    }
                } else {
                    // A failed search clears the results without showing an alert.
                    if(result == 23){
                        clearDataSearch();
                        return;
                    }
                    String description = req.getErrorDecription();
                    if (description != null && !description.isEmpty()) {
                        // Service error code 3 shows the message with a button that sends the user
                        // back to login. Other codes just show the message, prefixed with the
                        // gateway code.
                        if ("3".equals(errorW)) {
                            CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + description,
                                    getResources().getString(R.string.app_name), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MainActivity.backToLogin(act);
                                        }
                                    }).show();
                        } else {
                            CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + description,
                                    getResources().getString(R.string.app_name)).show();
                        }
                    } else {
                        // When the gateway gives no description, a generic call-failure message is
                        // shown, prefixed with the gateway code.
                        description = getResources().getString(R.string.errorCallWebervice);
                        description = "[" + req.getErrorCodeGW() + "] " + description;
                        CommonActivity.createAlertDialog(act, description,
                                getResources().getString(R.string.app_name)).show();
                    }

                }
            } else {
                if(result == 23){
                    clearDataSearch();
                    return;
                }
                // 0 means no network or a call that returned 0. Negative results show the client's
                // own error message.
                if (result == 0) {
                    CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNetworkAccess),
                            getResources().getString(R.string.app_name)).show();
                } else {
                    CommonActivity.createAlertDialog(act, req.getErrorMsg(),
                            getResources().getString(R.string.app_name)).show();
                }
            }
            progress.dismiss();


        }

    }

}
