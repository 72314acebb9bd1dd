/*
 * Looks up existing customers by account number or ID card number and lets the user register a new
 * customer when none is found. Every server call goes through the inner CallWSAsynTask, keyed by a
 * numeric action string: doInBackground sends the matching gateway request, and onPostExecute
 * turns the reply into list rows, spinner contents, cached lists on MainActivity or alert dialogs.
 * Two dialogs share one layout: dialog shows a found customer read-only, while dialogInp is the
 * input form, whose province, district and precinct spinners load each other in cascade and build
 * the address text. The insert button of dialogInp checks the form with readDataFromForm and
 * vaildateDateTime, turns the customer into XML and submits it as action 4. Selected codes,
 * checkFullAddress and cusSelect are fields shared between the listeners and the task callbacks.
 */
package com.jalrolix.bss.viettelpos.vtc.sale.menu.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.CustomAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.CustomType;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Customer;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.District;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.IdType;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Precinct;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Province;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerAdapter;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class RegisterSubcriberFragment extends Fragment {
    /**
     * Host activity captured in onCreateView. Dialogs, adapters, the task and resource lookups all
     * use it, so none of them work before onCreateView has run.
     */
    private Activity act;
    private Button buttSearchCustomInfor;
    /**
     * Read-only detail dialog for a customer picked from the result list. Its insert button is
     * relabelled to open ConnectIsdnFragment, and cases 8, 9 and 11 of onPostExecute fill its
     * spinners.
     */
    private Dialog dialog;
    /**
     * Editable input form for a new customer, built from the same layout as dialog, so both have
     * the same view IDs. The address listeners, readDataFromForm and cases 3, 5, 6 and 7 of
     * onPostExecute all work on this dialog.
     */
    private Dialog dialogInp;
    private ArrayList<CustomType> lstCusType;
    /**
     * Rows of the last search. The list view click uses the clicked position as an index into this
     * list, so it must stay in step with the adapter set by fillListviewResult.
     */
    private ArrayList<Customer> lstCusInfor;
    /**
     * Customer shared between steps. It is set to the picked row by showCustomInforDialog, or to
     * the form's customer just before submitting. Case 4 then stores the new ID on it, and case 11
     * reads its ID type.
     */
    private Customer cusSelect;
    /**
     * Maps customer type code to type name. It is either copied from MainActivity in onCreateView
     * or built by case 2, and fillDataToForm reads it to name the single type entry.
     */
    private HashMap<String, String> hmCusType;
    /**
     * Maps ID type code to name. Cases 3 and 11 rebuild it, and case 11 uses it to name
     * cusSelect's ID type.
     */
    private HashMap<String, String> hmIdType;
    private ArrayList<IdType> lstIdType;
    /**
     * Entries for the customer type spinner of the input form. It is either the list cached on
     * MainActivity or the list that case 2 fills, with MainActivity.objectChoose first.
     */
    private ArrayList<SpinnerObject> lstSpinCusType;
    private ArrayList<SpinnerObject> lstSpinIdType;
    /**
     * Sex choices built in onCreateView from the customerSex array. Each entry is coded by its
     * array index as text, so the codes are "0", "1" and so on.
     */
    private ArrayList<SpinnerObject> lstSpinSexType;
    /**
     * Adapter slot reused by cases 8, 9 and 11 of onPostExecute for the single-entry read-only
     * spinners of dialog.
     */
    private SpinnerAdapter adapter;
    /**
     * Today as dd/MM/yyyy. It is put into the ID issue date field each time the input form opens.
     */
    private String nowDate;
    /**
     * Today's day and month with the year 1990, in the same format. It is the default text of the
     * birth date field.
     */
    private String birthDate;
    /**
     * Last date picker opened. showDatePickerDialog checks it so that only one picker is on screen
     * at a time.
     */
    private DatePickerDialog pic;
    /**
     * Sex spinner of dialogInp. It is refilled with lstSpinSexType whenever either dialog is
     * shown.
     */
    private Spinner sex;
    /**
     * Root view inflated in onCreateView. fillListviewResult finds the result list in it.
     */
    private View view;
    private EditText edIsdnAccount;
    private EditText edCardNumber;
    /**
     * Service choice for the search, filled by prepareSpinner. The tag of its selected item view
     * is sent as the service parameter.
     */
    private Spinner spinService;

    /**
     * Builds the whole screen in one pass: inflates the layout, sets up the action bar, wires the
     * search button and result list, creates both dialogs with their listeners, and then loads
     * customer types and provinces, either from MainActivity caches or by starting actions 2 and
     * 5. The three address listeners are assigned to fields before dialogInp's spinners are wired,
     * because the spinners take whatever the fields hold at that moment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.register_subcriber_layout, container, false);
        act = getActivity();
        changeActionBar();
        // Reset on every view creation. Only the precinct listener and the street focus listener
        // set it to true, and nothing else clears it, so it stays true for later forms until the
        // view is rebuilt.
        checkFullAddress = false;
        spinService = (Spinner) view.findViewById(R.id.connect_isdn_choose_spin_service);
        // Fills the service spinner with its two fixed entries before any search can read it.
        prepareSpinner(spinService);
        edIsdnAccount = (EditText) view.findViewById(R.id.connect_isdn_edt_isdn_acc);
        edCardNumber = (EditText) view.findViewById(R.id.connect_isdn_edt_id);

        buttSearchCustomInfor = (Button) view.findViewById(R.id.connect_isdn_butt_infor);
        buttSearchCustomInfor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = edIsdnAccount.getText().toString();
                String cardNumber = edCardNumber.getText().toString();
                // With both fields empty, no request is sent and only a short toast appears.
                // Filling either field is enough to search.
                if (account.isEmpty() && cardNumber.isEmpty()) {
                    searchExitingSubcriber();
                } else {
                    // The service code is read from the tag of the selected item view rather than
                    // from the adapter. A tag of -1 falls back to "1".
                    View selectedView = spinService.getSelectedView();
                    TextView tvItem = (TextView) selectedView.findViewById(R.id.tv_spin_item);
                    String serviceCode = tvItem.getTag().toString();
                    if (serviceCode.equals("-1")) {
                        serviceCode = "1";
                    }
                    // The parameter order must match case 1 of doInBackground: service first, then
                    // idNo from the card number field, then isdn from the account field.
                    new CallWSAsynTask().execute("1", serviceCode, cardNumber, account);
                }
            }
        });

        lstCusInfor = new ArrayList<Customer>();

        ListView lvResult = (ListView) view.findViewById(R.id.search_custom_lv_result);
        lvResult.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // Details open only when MainActivity.lstMenuVSA contains this token; otherwise
                // the click does nothing. The position indexes lstCusInfor, which holds the rows
                // last given to the adapter.
                if (MainActivity.lstMenuVSA.contains(">CUSTOMER_MANAGER_VIEW_DETAIL<")) {
                    showCustomInforDialog(lstCusInfor.get(pos));
                }
            }
        });

        Calendar myCal = Calendar.getInstance();
        int mDay = myCal.get(Calendar.DAY_OF_MONTH);
        int mMonth = myCal.get(Calendar.MONTH);
        int mYear = myCal.get(Calendar.YEAR);

        // Builds dd/MM/yyyy by hand. The leading empty string turns the whole expression into
        // string concatenation, and the ternaries pad one-digit values with a zero. The month is
        // Calendar.MONTH plus one because that field counts from zero. For example, day 5 with
        // month index 2 gives "05/03/" followed by the year.
        nowDate = "" + (mDay < 10 ? "0" + Integer.toString(mDay) : mDay) + "/"
                + (mMonth + 1 < 10 ? "0" + Integer.toString(mMonth + 1) : mMonth + 1) + "/" + mYear;
        // The birth date default keeps today's day and month but fixes the year at 1990. This
        // matches the year the date picker opens on for the birth field.
        myCal = Calendar.getInstance();
        mDay = myCal.get(Calendar.DAY_OF_MONTH);
        mMonth = myCal.get(Calendar.MONTH);
        int bYear = 1990;
        birthDate = "" + (mDay < 10 ? "0" + Integer.toString(mDay) : mDay) + "/"
                + (mMonth + 1 < 10 ? "0" + Integer.toString(mMonth + 1) : mMonth + 1) + "/" + bYear;

        // The province choice starts the cascade. A tag of -1 empties both the district and
        // precinct spinners; any other code starts action 6 to load that province's districts. The
        // code is kept in province because action 7 needs it later. A null item view is ignored.
        provinceListen = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (view != null) {
                    TextView tvItem = (TextView) view.findViewById(R.id.tv_spin_item);
                    province = tvItem.getTag().toString();
                    if (province.equals("-1")) {
                        fillSpinner(sp_district, new ArrayList<SpinnerObject>());
                        fillSpinner(sp_precinct, new ArrayList<SpinnerObject>());
                    } else {
                        new CallWSAsynTask().execute("6", province);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };

        // Same pattern one level down. A tag of -1 empties the precinct spinner; otherwise action
        // 7 loads precincts using both the stored province and this district. The code is kept in
        // district for that call and for case 8.
        districtListen = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (view != null) {
                    TextView tvItem = (TextView) view.findViewById(R.id.tv_spin_item);
                    district = tvItem.getTag().toString();
                    if (district.equals("-1")) {
                        fillSpinner(sp_precinct, new ArrayList<SpinnerObject>());
                    } else {
                        new CallWSAsynTask().execute("7", province, district);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };

        // Choosing a precinct rewrites the full address field of dialogInp, and choosing the -1
        // entry clears it. The code is kept in precinct, which case 9 also compares against.
        precinctListen = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (view != null) {
                    TextView tvItem = (TextView) view.findViewById(R.id.tv_spin_item);
                    precinct = tvItem.getTag().toString();
                    if (precinct.equals("-1")) {
                        ((EditText) dialogInp.findViewById(R.id.custom_edt_detail_address))
                                .setText("");
                    } else {
                        // The address runs from the smallest part to the largest, joined by " - ":
                        // street (if any), precinct, district, province. For street "12 A",
                        // precinct P, district D and province V, the field becomes "12 A - P - D -
                        // V". With an empty street it starts at P, and checkFullAddress is left
                        // unchanged.
                        String streetBlockName =
                                ((EditText) dialogInp.findViewById(R.id.custom_edt_detail_street))
                                        .getText().toString();
                        View viewSpin =
                                ((Spinner) dialogInp.findViewById(R.id.custom_spin_detail_precinct))
                                        .getSelectedView();
                        String address = "";
                        if (streetBlockName.isEmpty()) {
                            address +=
                                    ((TextView) viewSpin.findViewById(R.id.tv_spin_item)).getText()
                                            .toString();
                        } else {
                            address += streetBlockName + " - "
                                    + ((TextView) viewSpin.findViewById(R.id.tv_spin_item))
                                    .getText().toString();
                            // Marks that the address field already holds an address that starts
                            // with the street, so the insert button will not rebuild it.
                            checkFullAddress = true;
                        }
                        viewSpin =
                                ((Spinner) dialogInp.findViewById(R.id.custom_spin_detail_district))
                                        .getSelectedView();
                        address +=
                                " - "
                                        + ((TextView) viewSpin.findViewById(R.id.tv_spin_item))
                                        .getText().toString();
                        viewSpin =
                                ((Spinner) dialogInp.findViewById(R.id.custom_spin_detail_province))
                                        .getSelectedView();
                        address +=
                                " - "
                                        + ((TextView) viewSpin.findViewById(R.id.tv_spin_item))
                                        .getText().toString();
                        ((EditText) dialogInp.findViewById(R.id.custom_edt_detail_address))
                                .setText(address);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };

        // Detail dialog for an existing customer. Its buttons are wired once here, and
        // fillDataToForm fills its fields for each customer.
        dialog = new Dialog(act);
        dialog.setTitle(R.string.app_name);
        dialog.setContentView(R.layout.custom_infor_detail_layout);

        Button buttClose = (Button) dialog.findViewById(R.id.buttCusInforDetailClose);
        buttClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button buttInsert = (Button) dialog.findViewById(R.id.buttCusInforDetailInsert);
        // The insert button of the shared layout is relabelled here, so in this dialog it moves on
        // to ConnectIsdnFragment instead of inserting.
        buttInsert.setText(R.string.pos_menu_connect);
        buttInsert.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves this screen for ConnectIsdnFragment. The dialog is dismissed after the
                // replace call.
                ConnectIsdnFragment fragment = new ConnectIsdnFragment();
                ReplaceFragment.replaceFragment(act, fragment, false);
                dialog.dismiss();
            }
        });

        // The input dialog inflates the same layout a second time, so it has its own copy of every
        // field and spinner. sp_province, sp_district, sp_precinct and sex all refer to the copies
        // in this dialog.
        dialogInp = new Dialog(act);
        dialogInp.setTitle(R.string.app_name);
        dialogInp.setContentView(R.layout.custom_infor_detail_layout);
        sp_province = (Spinner) dialogInp.findViewById(R.id.custom_spin_detail_province);
        sp_district = (Spinner) dialogInp.findViewById(R.id.custom_spin_detail_district);
        sp_precinct = (Spinner) dialogInp.findViewById(R.id.custom_spin_detail_precinct);
        sex = (Spinner) dialogInp.findViewById(R.id.customer_by_address_spin_sex);

        EditText edtStreetBlockName =
                (EditText) dialogInp.findViewById(R.id.custom_edt_detail_street);
        // Runs when the street field gains focus and when it loses it. When a real precinct is
        // selected, it rewrites the address as street - precinct - district - province, or as
        // precinct - district - province if the street is empty. With no precinct selected, it
        // changes nothing.
        edtStreetBlockName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                String streetBlockName =
                        ((EditText) dialogInp.findViewById(R.id.custom_edt_detail_street))
                                .getText().toString();
                View viewSpin =
                        ((Spinner) dialogInp.findViewById(R.id.custom_spin_detail_precinct))
                                .getSelectedView();
                // The separator is added only after a non-empty street, so an empty street does
                // not leave a leading " - ".
                if (!streetBlockName.isEmpty()) {
                    streetBlockName += " - ";
                }
                if (viewSpin != null
                        && !((TextView) viewSpin.findViewById(R.id.tv_spin_item)).getTag()
                        .toString().equals("-1")) {
                    streetBlockName +=
                            ((TextView) viewSpin.findViewById(R.id.tv_spin_item)).getText()
                                    .toString();
                    viewSpin =
                            ((Spinner) dialogInp.findViewById(R.id.custom_spin_detail_district))
                                    .getSelectedView();
                    streetBlockName +=
                            " - "
                                    + ((TextView) viewSpin.findViewById(R.id.tv_spin_item))
                                    .getText().toString();
                    viewSpin =
                            ((Spinner) dialogInp.findViewById(R.id.custom_spin_detail_province))
                                    .getSelectedView();
                    streetBlockName +=
                            " - "
                                    + ((TextView) viewSpin.findViewById(R.id.tv_spin_item))
                                    .getText().toString();
                    ((EditText) dialogInp.findViewById(R.id.custom_edt_detail_address))
                            .setText(streetBlockName);
                    // Unlike the precinct listener, this sets the flag even when the street was
                    // empty.
                    checkFullAddress = true;
                }
            }
        });

        Button buttGetLoc =
                (Button) dialogInp.findViewById(R.id.buttCusInforGetLoc);
        // Fills the latitude and longitude fields of dialogInp; see getCurrentLocation.
        buttGetLoc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getCurrentLocation();
            }
        });

        lstSpinSexType = new ArrayList<SpinnerObject>();
        // Each entry's code is its index in the customerSex array as text, so the first entry has
        // code "0". fillDataToForm shows the female label for "0" or "F".
        String rSex[] = act.getResources().getStringArray(R.array.customerSex);
        SpinnerObject rObj;
        for (int i = 0; i < rSex.length; i++) {
            rObj = new SpinnerObject();
            rObj.setObjCode(i + "");
            rObj.setObjName(rSex[i]);
            Log.i("43", rSex[i]);
            lstSpinSexType.add(rObj);
        }

        // The address listeners are attached only here, after the listener fields were assigned
        // above. Moving these calls earlier would attach null listeners.
        Spinner spinProvince =
                (Spinner) dialogInp.findViewById(R.id.custom_spin_detail_province);
        spinProvince.setOnItemSelectedListener(provinceListen);

        Spinner spinDistrict =
                (Spinner) dialogInp.findViewById(R.id.custom_spin_detail_district);
        spinDistrict.setOnItemSelectedListener(districtListen);

        Spinner spinPrecinct =
                (Spinner) dialogInp.findViewById(R.id.custom_spin_detail_precinct);
        spinPrecinct.setOnItemSelectedListener(precinctListen);

        Spinner spinCusType =
                (Spinner) dialogInp.findViewById(R.id.custom_spin_detail_custype);
        // Picking a customer type reloads the paper type spinner for that type through action 3.
        // The -1 entry empties that spinner instead.
        spinCusType.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (view != null) {
                    TextView tvSpin = (TextView) view.findViewById(R.id.tv_spin_item);
                    String cusTypeCode = tvSpin.getTag().toString();
                    if (cusTypeCode.equals("-1")) {
                        fillSpinner(dialogInp.findViewById(R.id.custom_spin_detail_paperType),
                                new ArrayList<SpinnerObject>());
                    } else {
                        new CallWSAsynTask().execute("3", cusTypeCode);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        Button buttClose1 = (Button) dialogInp.findViewById(R.id.buttCusInforDetailClose);
        buttClose1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogInp.dismiss();
            }
        });
        // Submit path: readDataFromForm returns null after showing its own alert when a field
        // fails. Otherwise the address may be rebuilt, the customer is kept in cusSelect, and its
        // XML is sent as action 4.
        Button buttInsert1 =
                (Button) dialogInp.findViewById(R.id.buttCusInforDetailInsert);
        buttInsert1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a second submit while this one runs. A rejected form, a customer that
                // does not serialise or the end of the request makes the button clickable again.
                buttInsert1.setClickable(false);
                Log.i("12", "click false");
                Customer cusInsert = readDataFromForm();
                if (cusInsert != null) {
                    // When no listener produced an address that starts with the street, the
                    // address is rebuilt here from the street field and the three selected spinner
                    // texts, and the address field is updated to match. This replaces the address
                    // readDataFromForm took from the field. For street S, precinct P, district D
                    // and province V, the result is "S - P - D - V".
                    if (!checkFullAddress) {
                        cusInsert.setAddress(((EditText) dialogInp
                                .findViewById(R.id.custom_edt_detail_street))
                                .getText().toString()
                                + " - "
                                + ((TextView) ((Spinner) dialogInp
                                .findViewById(R.id.custom_spin_detail_precinct))
                                .getSelectedView()
                                .findViewById(R.id.tv_spin_item)).getText()
                                .toString()
                                + " - "
                                + ((TextView) ((Spinner) dialogInp
                                .findViewById(R.id.custom_spin_detail_district))
                                .getSelectedView()
                                .findViewById(R.id.tv_spin_item)).getText()
                                .toString()
                                + " - "
                                + ((TextView) ((Spinner) dialogInp
                                .findViewById(R.id.custom_spin_detail_province))
                                .getSelectedView()
                                .findViewById(R.id.tv_spin_item)).getText()
                                .toString());
                        ((EditText) dialogInp
                                .findViewById(R.id.custom_edt_detail_address))
                                .setText(cusInsert.getAddress());
                    }
                    // Stored before the request, so that case 4 of onPostExecute can put the new
                    // customer ID on this same object.
                    cusSelect = cusInsert;
                    String xmlData = RequestGatewayWS.parseObjectToXML(cusInsert);
                    // A null or empty XML string from RequestGatewayWS.parseObjectToXML is treated
                    // as a failed add, and nothing is sent.
                    if (xmlData != null && !xmlData.isEmpty()) {
                        new CallWSAsynTask().execute("4", xmlData);
                    } else {
                        Dialog alertDialog =
                                CommonActivity.createAlertDialog(act, getResources().getString(
                                                R.string.errorAddCustomInforFail),
                                        getResources().getString(R.string.app_name));
                        alertDialog.show();
                        buttInsert1.setClickable(true);
                    }
                } else {
                    buttInsert1.setClickable(true);
                }
            }
        });

        // get data for selection
        lstSpinCusType = new ArrayList<SpinnerObject>();
        // Starts empty; only cases 3 and 11 fill it.
        lstSpinIdType = new ArrayList<SpinnerObject>();
        // Cached lists on MainActivity are reused across visits. Actions 2 and 5 start only when a
        // cache is missing or empty, and each shows its own progress dialog.
        if (MainActivity.lstCustomType != null && !MainActivity.lstCustomType.isEmpty()) {
            hmCusType = MainActivity.hmCusType;
            lstSpinCusType = MainActivity.lstCustomType;
        } else {
            new CallWSAsynTask().execute("2");
        }
        // With cached provinces the spinner is filled at once. Otherwise case 5 fills it and
        // caches the list for later visits.
        if (MainActivity.lstProvince != null && !MainActivity.lstProvince.isEmpty()) {
            fillSpinner(sp_province, MainActivity.lstProvince);
        } else {
            new CallWSAsynTask().execute("5");
        }
        return view;
    }

    /**
     * Fills the given spinner with two fixed service entries, whose code and id are "1" and "5";
     * the names come from string resources. The search reads the chosen code back from the item
     * view's tag.
     */
    private void prepareSpinner(View spinner) {
        ArrayList<SpinnerObject> list = new ArrayList<>();
        SpinnerObject objSpin = new SpinnerObject();
        objSpin.setObjCode("1");
        objSpin.setObjId("1");
        objSpin.setObjName(getResources().getString(R.string.dtdidong));
        list.add(objSpin);

        objSpin = new SpinnerObject();
        objSpin.setObjCode("5");
        objSpin.setObjId("5");
        objSpin.setObjName(getResources().getString(R.string.Methome));
        list.add(objSpin);

        fillSpinner(spinner, list);
    }

    /**
     * Gives the spinner a new SpinnerAdapter over the list, which drops the old selection; an
     * empty list clears the spinner. The argument must be a Spinner, since it is cast without a
     * check.
     */
    private void fillSpinner(View sp, ArrayList<SpinnerObject> ls) {
        Spinner spinner = (Spinner) sp;
        SpinnerAdapter adapter = new SpinnerAdapter(act, ls);
        spinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called from the search button only when both inputs are empty. It shows a toast and sends
     * nothing.
     */
    public void searchExitingSubcriber() {
        showMessage("Input not empty");
    }

    /**
     * Opens a fresh input form: clears every field, refills the sex and customer type spinners,
     * sets the default birth and issue dates, and attaches pickers to both date fields. The click
     * listeners are set again on every call, replacing the previous ones.
     */
    private void showCusInforInputDialog() {
        clearInforInputDialog();
        fillSpinner(sex, lstSpinSexType);
        fillSpinner(dialogInp.findViewById(R.id.custom_spin_detail_custype), lstSpinCusType);
        EditText edtBirthDate =
                (EditText) dialogInp.findViewById(R.id.custom_edt_detail_borndate);
        edtBirthDate.setText(birthDate);
        // The issue date defaults to today. vaildateDateTime refuses a date equal to today, so
        // this default has to be changed before saving.
        edtBirthDate = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_CMNDDate);
        edtBirthDate.setText(nowDate);

        edtBirthDate = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_borndate);
        edtBirthDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog((EditText) view);
            }
        });
        edtBirthDate = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_CMNDDate);
        edtBirthDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog((EditText) view);
            }
        });
        dialogInp.show();
    }

    /**
     * Empties every text field of dialogInp. It resets the province spinner from the MainActivity
     * cache and sets the district, precinct and paper type spinners to empty lists. It relies on
     * MainActivity.lstProvince being set by onCreateView's cache check or by case 5.
     */
    private void clearInforInputDialog() {
        ((EditText) dialogInp.findViewById(R.id.custom_edt_detail_name)).setText("");
        ((EditText) dialogInp.findViewById(R.id.custom_edt_detail_borndate)).setText("");
        ((EditText) dialogInp.findViewById(R.id.custom_edt_detail_CMND)).setText("");
        ((EditText) dialogInp.findViewById(R.id.custom_edt_detail_CMNDDate)).setText("");
        ((EditText) dialogInp.findViewById(R.id.custom_edt_detail_CMNDPlace)).setText("");
        ((EditText) dialogInp.findViewById(R.id.custom_edt_detail_address)).setText("");
        ((EditText) dialogInp.findViewById(R.id.custom_edt_detail_street)).setText("");
        ((EditText) dialogInp.findViewById(R.id.custom_edt_detail_name_kh)).setText("");
        ((EditText) dialogInp.findViewById(R.id.custom_edt_tax_code)).setText("");
        fillSpinner(sp_province, MainActivity.lstProvince);
        fillSpinner(sp_district, new ArrayList<SpinnerObject>());
        fillSpinner(sp_precinct, new ArrayList<SpinnerObject>());
        fillSpinner(dialogInp.findViewById(R.id.custom_spin_detail_paperType),
                new ArrayList<SpinnerObject>());
        ((EditText) dialogInp.findViewById(R.id.custom_edt_detail_location_x)).setText("");
        ((EditText) dialogInp.findViewById(R.id.custom_edt_detail_location_y)).setText("");
    }

    /**
     * True when the active network is connected or connecting; false when there is no active
     * network. Only getCurrentLocation uses it.
     */
    private boolean checkInternetNetwork() {
        ConnectivityManager cm =
                (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Puts the custom channel action bar in place with this screen's title and the address text
     * hidden. The back area calls onBackPressed, and the home button returns to the home fragment.
     */
    private void changeActionBar() {
        ActionBar mActionBar = getActivity().getActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.layout_actionbar_channel);
        final LinearLayout lnBack;
        lnBack = (LinearLayout) mActionBar.getCustomView().findViewById(R.id.relaBackHome);
        TextView txtAddressActionbar;
        txtAddressActionbar =
                (TextView) mActionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);
        TextView txtNameActionbar;
        txtNameActionbar = (TextView) mActionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        txtNameActionbar.setText(getResources().getString(R.string.createReqCusInfor));
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        lnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                act.onBackPressed();
            }
        });

        final Button btnHome = (Button) mActionBar.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(act, false);
            }
        });
    }

    /**
     * Sets a new CustomAdapter over the given customers on the result list. The adapter's own
     * callbacks are empty; row clicks are handled by the list view listener set in onCreateView.
     */
    private void fillListviewResult(ArrayList<Customer> listObject) {
        ListView lvResult = (ListView) view.findViewById(R.id.search_custom_lv_result);
        CustomAdapter adapter =
                new CustomAdapter(act, listObject, (double) 1, (double) 2,
                        new CustomAdapter.ClickListenerCustomer() {
                            @Override
                            public void onLaLog(String place, String address, View view) {
                            }

                            @Override
                            public void onItemClick(int position, View view, Customer object) {

                            }

                            @Override
                            public void onItemReceiveComplaintClick(int position, View view,
                                                                    Customer object) {

                            }
                        });
        lvResult.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Writes latitude into location_x and longitude into location_y of dialogInp, from the last
     * known fix only, so the values can be old. When neither provider gives a fix, the
     * errorLocationNull alert appears and both fields keep their previous text.
     */
    private void getCurrentLocation() {
        LocationManager locationManager =
                (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            // fall back to the network provider when GPS has no fix
            if (checkInternetNetwork()) {
                Location networkLocation =
                        locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (networkLocation == null) {
                    Dialog alertDialog =
                            CommonActivity.createAlertDialog(act, getResources().getString(
                                            R.string.errorLocationNull),
                                    getResources().getString(R.string.app_name));
                    alertDialog.show();
                } else {
                    ((EditText) dialogInp.findViewById(R.id.custom_edt_detail_location_x))
                            .setText("" + networkLocation.getLatitude());
                    ((EditText) dialogInp.findViewById(R.id.custom_edt_detail_location_y))
                            .setText("" + networkLocation.getLongitude());
                }
            } else {
                Dialog alertDialog =
                        CommonActivity.createAlertDialog(act, getResources().getString(
                                        R.string.errorLocationNull),
                                getResources().getString(R.string.app_name));
                alertDialog.show();
            }
        } else {
            ((EditText) dialogInp.findViewById(R.id.custom_edt_detail_location_x))
                    .setText("" + location.getLatitude());
            ((EditText) dialogInp.findViewById(R.id.custom_edt_detail_location_y))
                    .setText("" + location.getLongitude());
        }
    }

    /**
     * One gateway call per instance. The first parameter is an action code that picks both the
     * request in doInBackground and the handling in onPostExecute; the later parameters are that
     * request's arguments. The constructor shows a progress dialog the user cannot cancel, so
     * instances are created on the UI thread, and onPostExecute dismisses the dialog at the end.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        /**
         * Holds the request parameters. After the call it holds the reply that onPostExecute
         * parses and whose error codes it checks.
         */
        private RequestGatewayWS req;
        private ProgressDialog progress;
        /**
         * Scratch entry for the single-item spinners of cases 8 and 9.
         */
        private SpinnerObject objSpin;

        public CallWSAsynTask() {
            req = new RequestGatewayWS(act);
            progress = new ProgressDialog(act);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(act.getResources().getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // A result of 0 means no network or an exception. onPostExecute shows the network
            // access error for it.
            int resultAction = 0;
            if (CommonActivity.isNetworkConnected(act)) {
                String URL = "https://gateway.example/GatewayWS/GatewayWS?wsdl";
                String logInfo = "";
                // The returned value is the action code times the result of sendRequestWS. It
                // equals the action only when the call returns 1. A return of 0 gives 0, and a
                // negative return gives a negative value, which onPostExecute shows through
                // getErrorMsg. For example, action 6 with a return of 1 gives 6, and onPostExecute
                // then loads districts.
                int action = Integer.parseInt(params[0]);
                try {
                    switch (Integer.parseInt(params[0])) {
                        case 1: // search using customer info
                            req.addParam("service", params[1]);
                            req.addParam("idNo", params[2]);
                            req.addParam("isdn", params[3]);
                            logInfo = "service:" + params[1] + ",idNo:" + params[2] + ",isdn:" + params[3];
                            action =
                                    action
                                            * req.sendRequestWS(URL, "getListCustomerPre",
                                            "RegisterSubcriberFragment", "doInBackground", logInfo, act);
                            break;
                        case 2: // search data for type of customer
                            action =
                                    action
                                            * req.sendRequestWS(URL, "getListCustomTypePre",
                                            "RegisterSubcriberFragment", "doInBackground", "", act);
                            break;
                        case 3:
                            req.addParam("busType", params[1]);
                            logInfo = "busType:" + params[1];
                            action =
                                    action
                                            * req.sendRequestWS(URL, "getListIdType",
                                            "RegisterSubcriberFragment", "doInBackground", logInfo, act);
                            break;
                        case 4:
                            // Action 4 sends the staff code from MainActivity through addParam2,
                            // and the customer XML through addObject instead of a named parameter.
                            req.addParam2("staffCode", MainActivity.staffCode);
                            req.addObject(params[1]);
                            logInfo = "staffCode:" + MainActivity.staffCode + ",obj:" + params[1];
                            action =
                                    action
                                            * req.sendRequestWS(URL, "addCustomInforPre",
                                            "RegisterSubcriberFragment", "doInBackground", logInfo, act);
                            break;
                        case 5:
                            action =
                                    action
                                            * req.sendRequestWS(URL, "getListProvince",
                                            "RegisterSubcriberFragment", "doInBackground", "", act);
                            break;
                        case 6:
                            req.addParam("provinceCode", params[1]);
                            logInfo = "provinceCode:" + params[1];
                            action =
                                    action
                                            * req.sendRequestWS(URL, "getListDistrict",
                                            "RegisterSubcriberFragment", "doInBackground", logInfo, act);
                            break;
                        case 7:
                            req.addParam("provinceCode", params[1]);
                            req.addParam("districtCode", params[2]);
                            logInfo = "provinceCode:" + params[1] + ",districtCode:" + params[2];
                            action =
                                    action
                                            * req.sendRequestWS(URL, "getListPrecinct",
                                            "RegisterSubcriberFragment", "doInBackground", logInfo, act);
                            break;
                        // Actions 8 and 9 call the same web methods as 6 and 7, and 11 the same as
                        // 3. They differ only in onPostExecute, where they fill the read-only
                        // detail dialog instead of the input form.
                        case 8:
                            req.addParam("provinceCode", params[1]);
                            logInfo = "provinceCode:" + params[1];
                            action =
                                    action
                                            * req.sendRequestWS(URL, "getListDistrict",
                                            "RegisterSubcriberFragment", "doInBackground", logInfo, act);
                            break;
                        case 9:
                            req.addParam("provinceCode", params[1]);
                            req.addParam("districtCode", params[2]);
                            logInfo = "provinceCode:" + params[1] + ",districtCode:" + params[2];
                            action =
                                    action
                                            * req.sendRequestWS(URL, "getListPrecinct",
                                            "RegisterSubcriberFragment", "doInBackground", logInfo, act);
                            break;
                        case 11:
                            req.addParam("busType", params[1]);
                            logInfo = "busType:" + params[1];
                            action =
                                    action
                                            * req.sendRequestWS(URL, "getListIdType",
                                            "RegisterSubcriberFragment", "doInBackground", logInfo, act);
                            break;
                        default: // unknown action
                            // Unknown codes come back negated, so onPostExecute takes the error
                            // branch and shows req.getErrorMsg().
                            action = -action;
                            break;
                    }
                } catch (Exception e) {
                    // Any exception while building or sending the request is reported as 0, the
                    // same as having no network.
                    e.printStackTrace();
                    return resultAction;
                }
                return action;
            } else {
                return resultAction;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A positive result means the call completed. The reply is accepted only when both the
            // gateway error code and the service error code are "0".
            if (result > 0) {
                String errorCodeGw = req.getErrorCodeGW();
                String errorCode = req.getErrorCode();
                if (errorCodeGw != null && errorCodeGw.equals("0") && errorCode != null
                        && errorCode.equals("0")) {
                    switch (result) {
                        case 1:
                            // Replaces lstCusInfor, so the list view click indexes the same rows
                            // that fillListviewResult shows.
                            lstCusInfor = req.parseXMLToListObject("customer", Customer.class);
                            // append object to listview
                            fillListviewResult(lstCusInfor);
                            // With no matches, users whose menu list holds the insert token are
                            // offered to add the customer. The cancel button does nothing, and the
                            // other button opens the input form.
                            if (lstCusInfor.isEmpty()) {
                                if (MainActivity.lstMenuVSA.contains(">CUSTOMER_MANAGER_INSERT<")) {
                                    Dialog alertDialog =
                                            CommonActivity.createDialog(act, getResources()
                                                            .getString(R.string.customNotFound),
                                                    getResources().getString(R.string.app_name),
                                                    getResources().getString(R.string.cancel),
                                                    getResources().getString(R.string.butt_AddCutomInfor),
                                                    new OnClickListener() {
                                                        @Override
                                                        public void onClick(View arg0) {

                                                        }
                                                    }, new OnClickListener() {
                                                        @Override
                                                        public void onClick(View arg0) {
                                                            showCusInforInputDialog();
                                                        }
                                                    });
                                    alertDialog.show();
                                }
                            }
                            break;
                        case 2:
                            // The types are appended to lstSpinCusType after the
                            // MainActivity.objectChoose placeholder, then cached on MainActivity
                            // together with the code-to-name map. An empty reply caches nothing,
                            // so the next visit asks again.
                            lstCusType = req.parseXMLToListObject("customType", CustomType.class);
                            if (!lstCusType.isEmpty()) {
                                hmCusType = new HashMap<String, String>();
                                lstSpinCusType.add(MainActivity.objectChoose);
                                for (int i = 0; i < lstCusType.size(); i++) {
                                    hmCusType.put(lstCusType.get(i).getTypeCode(), lstCusType.get(i)
                                            .getTypeName());
                                    SpinnerObject spinObj = new SpinnerObject();
                                    spinObj.setObjCode(lstCusType.get(i).getTypeCode());
                                    spinObj.setObjName(lstCusType.get(i).getTypeName());
                                    // The id slot carries the type's getCustType value.
                                    // readDataFromForm reads it back from tv_spin_id to decide
                                    // which ID fields are required.
                                    spinObj.setObjId(lstCusType.get(i).getCustType());
                                    lstSpinCusType.add(spinObj);
                                }
                                MainActivity.lstCustomType = lstSpinCusType;
                                MainActivity.hmCusType = hmCusType;
                            }
                            break;
                        case 3:
                            lstIdType = req.parseXMLToListObject("idType", IdType.class);
                            // The map and list are rebuilt even for an empty reply, so the paper
                            // type spinner is emptied. No placeholder is added here.
                            hmIdType = new HashMap<>();
                            lstSpinIdType = new ArrayList<>();
                            if (!lstIdType.isEmpty()) {
                                for (int i = 0; i < lstIdType.size(); i++) {
                                    hmIdType.put(lstIdType.get(i).getTypeCode(), lstIdType.get(i)
                                            .getTypeName());
                                    SpinnerObject spinObj = new SpinnerObject();
                                    spinObj.setObjCode(lstIdType.get(i).getTypeCode());
                                    spinObj.setObjName(lstIdType.get(i).getTypeName());
                                    lstSpinIdType.add(spinObj);
                                }
                            }
                            MainActivity.lstCusPaperType = lstSpinIdType;
                            MainActivity.hmPaperType = hmIdType;
                            fillSpinner(dialogInp.findViewById(R.id.custom_spin_detail_paperType),
                                    lstSpinIdType);
                            break;
                        case 4:
                            // The input dialog closes whatever the outcome; the alert that follows
                            // reports it.
                            dialogInp.dismiss();
                            String resultUpdate = req.getTagVal("result");
                            if (resultUpdate != null && !resultUpdate.isEmpty()) {
                                // Boolean.parseBoolean is true only for "true" in any letter case,
                                // so any other non-empty text counts as a failed add.
                                if (Boolean.parseBoolean(resultUpdate)) {
                                    Dialog alertDialog =
                                            CommonActivity.createAlertDialog(act, getResources()
                                                            .getString(R.string.inforAddCustomInforSuccess),
                                                    getResources().getString(R.string.app_name));
                                    alertDialog.show();
                                    // On success, the new customer ID is read from the error
                                    // description field of the reply and stored on cusSelect,
                                    // which is then published as MainActivity.cusInforReq.
                                    cusSelect.setCustId(req.getErrorDecription());
                                    MainActivity.cusInforReq = cusSelect;
                                } else {
                                    Dialog alertDialog =
                                            CommonActivity.createAlertDialog(act, getResources()
                                                            .getString(R.string.errorAddCustomInforFail),
                                                    getResources().getString(R.string.app_name));
                                    alertDialog.show();
                                }
                            } else {
                                Dialog alertDialog =
                                        CommonActivity.createAlertDialog(act, getResources()
                                                        .getString(R.string.errorCallWebervice),
                                                getResources().getString(R.string.app_name));
                                alertDialog.show();
                            }
                            break;
                        case 5:
                            // Provinces get the MainActivity.objectChoose placeholder first, but
                            // only when the list is non-empty. They are cached on MainActivity for
                            // later visits and fill the input form's province spinner.
                            ArrayList<Province> lstPro =
                                    req.parseXMLToListObject("province", Province.class);
                            SpinnerObject spinObj;
                            ArrayList<SpinnerObject> lstAdapterProvince = new ArrayList<>();
                            if (!lstPro.isEmpty()) {
                                lstAdapterProvince.add(MainActivity.objectChoose);
                            }
                            for (int i = 0; i < lstPro.size(); i++) {
                                spinObj = new SpinnerObject();
                                spinObj.setObjCode(lstPro.get(i).getProvinceCode());
                                spinObj.setObjName(lstPro.get(i).getProvinceName());
                                lstAdapterProvince.add(spinObj);
                            }
                            MainActivity.lstProvince = lstAdapterProvince;
                            fillSpinner(sp_province, lstAdapterProvince);
                            break;
                        case 6:
                            ArrayList<District> lstDis =
                                    req.parseXMLToListObject("district", District.class);
                            SpinnerObject spinDis;
                            ArrayList<SpinnerObject> lstAdapterDis = new ArrayList<>();
                            if (!lstDis.isEmpty()) {
                                lstAdapterDis.add(MainActivity.objectChoose);
                            }
                            for (int i = 0; i < lstDis.size(); i++) {
                                spinDis = new SpinnerObject();
                                spinDis.setObjCode(lstDis.get(i).getDistrictCode());
                                spinDis.setObjName(lstDis.get(i).getDistrictName());
                                lstAdapterDis.add(spinDis);
                            }
                            // Only the input form's district spinner is filled; districts are not
                            // cached.
                            fillSpinner(sp_district, lstAdapterDis);
                            break;
                        case 7:
                            ArrayList<Precinct> lstPre =
                                    req.parseXMLToListObject("precinct", Precinct.class);
                            SpinnerObject spinPre;
                            ArrayList<SpinnerObject> lstAdapterPre = new ArrayList<>();
                            if (!lstPre.isEmpty()) {
                                lstAdapterPre.add(MainActivity.objectChoose);
                            }
                            for (int i = 0; i < lstPre.size(); i++) {
                                spinPre = new SpinnerObject();
                                spinPre.setObjCode(lstPre.get(i).getPrecinctCode());
                                spinPre.setObjName(lstPre.get(i).getPrecinctName());
                                lstAdapterPre.add(spinPre);
                            }
                            fillSpinner(sp_precinct, lstAdapterPre);
                            break;
                        case 8:
                            // fill spinner for districtCode, if provinceCode
                            // existing
                            ArrayList<District> lstDistrict =
                                    req.parseXMLToListObject("district", District.class);
                            // Only the district whose code equals the stored district field is
                            // shown, as a single entry in the detail dialog's spinner, and finding
                            // it starts action 9. With no match, the spinner keeps what it had and
                            // action 9 is not started.
                            for (int i = 0; i < lstDistrict.size(); i++) {
                                if (lstDistrict.get(i).getDistrictCode().equals(district)) {
                                    Spinner sp =
                                            (Spinner) dialog
                                                    .findViewById(R.id.custom_spin_detail_district);
                                    ArrayList<SpinnerObject> lstSpin = new ArrayList<>();
                                    objSpin = new SpinnerObject();
                                    objSpin.setObjCode(district);
                                    objSpin.setObjName(lstDistrict.get(i).getDistrictName());
                                    lstSpin.add(objSpin);
                                    adapter = new SpinnerAdapter(act, lstSpin);
                                    sp.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    sp.setClickable(false);
                                    // Chaining here keeps the order: the precinct is looked up
                                    // only after its district was found, using the province and
                                    // district fields set by fillDataToForm.
                                    new CallWSAsynTask().execute("9", province, district);
                                    break;
                                }
                            }
                            break;
                        case 9:
                            // fill spinner for precinctCode, if provinceCode and districtCode
                            // existing
                            ArrayList<Precinct> lstPrecinct =
                                    req.parseXMLToListObject("precinct", Precinct.class);
                            // Same single-entry matching as case 8, here for the precinct field.
                            // No match leaves the spinner unchanged.
                            for (int i = 0; i < lstPrecinct.size(); i++) {
                                if (lstPrecinct.get(i).getPrecinctCode().equals(precinct)) {
                                    Spinner sp =
                                            (Spinner) dialog
                                                    .findViewById(R.id.custom_spin_detail_precinct);
                                    ArrayList<SpinnerObject> lstSpin = new ArrayList<>();
                                    objSpin = new SpinnerObject();
                                    objSpin.setObjCode(precinct);
                                    objSpin.setObjName(lstPrecinct.get(i).getPrecinctName());
                                    lstSpin.add(objSpin);
                                    adapter = new SpinnerAdapter(act, lstSpin);
                                    sp.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    sp.setClickable(false);
                                    break;
                                }
                            }
                            break;
                        case 11:
                            lstIdType = req.parseXMLToListObject("idType", IdType.class);
                            hmIdType = new HashMap<String, String>();
                            lstSpinIdType = new ArrayList<SpinnerObject>();
                            if (!lstIdType.isEmpty()) {
                                for (int i = 0; i < lstIdType.size(); i++) {
                                    hmIdType.put(lstIdType.get(i).getTypeCode(), lstIdType.get(i)
                                            .getTypeName());
                                    SpinnerObject spinIdType = new SpinnerObject();
                                    spinIdType.setObjCode(lstIdType.get(i).getTypeCode());
                                    spinIdType.setObjName(lstIdType.get(i).getTypeName());
                                    lstSpinIdType.add(spinIdType);
                                }
                            }
                            MainActivity.lstCusPaperType = lstSpinIdType;
                            MainActivity.hmPaperType = hmIdType;
                            // fill spinner for paper type
                            Spinner sp =
                                    (Spinner) dialog
                                            .findViewById(R.id.custom_spin_detail_paperType);
                            ArrayList<SpinnerObject> lstSpin = new ArrayList<SpinnerObject>();
                            SpinnerObject spin = new SpinnerObject();
                            spin.setObjCode(cusSelect.getIdType());
                            spin.setObjName(hmIdType.get(cusSelect.getIdType()));
                            lstSpin.add(spin);
                            adapter = new SpinnerAdapter(act, lstSpin);
                            sp.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            sp.setClickable(false);
                            break;
                    }
                } else {
                    // Service error: with a description, the alert shows "[gateway code]
                    // description", and error code "3" adds a click handler that sends the user
                    // back to login. Without a description, a generic web service message follows
                    // the gateway code.
                    String errorDesc = req.getErrorDecription();
                    if (errorDesc != null && !errorDesc.isEmpty()) {
                        if ("3".equals(errorCode)) {
                            Dialog alertDialog =
                                    CommonActivity.createAlertDialog(
                                            act,
                                            "[" + req.getErrorCodeGW() + "] " + errorDesc,
                                            getResources().getString(R.string.app_name),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    MainActivity.backToLogin(act);
                                                }
                                            });
                            alertDialog.show();
                        } else {
                            Dialog alertDialog =
                                    CommonActivity.createAlertDialog(
                                            act,
                                            "[" + req.getErrorCodeGW() + "] " + errorDesc,
                                            getResources().getString(R.string.app_name));
                            alertDialog.show();
                        }
                    } else {
                        Dialog alertDialog =
                                CommonActivity.createAlertDialog(
                                        act,
                                        "[" + req.getErrorCodeGW() + "] "
                                                + getResources().getString(R.string.errorCallWebervice),
                                        getResources().getString(R.string.app_name));
                        alertDialog.show();
                    }
                }
            } else {
                // A non-positive result is handled here: 0 comes from no network or an exception
                // in doInBackground, while a negative value comes from the request itself or from
                // an unknown action.
                if (result == 0) {
                    Dialog alertDialog =
                            CommonActivity.createAlertDialog(act, getResources().getString(
                                            R.string.errorNetworkAccess),
                                    getResources().getString(R.string.app_name));
                    alertDialog.show();
                } else {
                    Dialog alertDialog =
                            CommonActivity.createAlertDialog(act, req.getErrorMsg(), getResources()
                                    .getString(R.string.app_name));
                    alertDialog.show();
                }
            }
            ((Button) dialogInp.findViewById(R.id.buttCusInforDetailInsert)).setClickable(true);
            // The progress dialog shown by the constructor closes on every path. The insert button
            // above is re-enabled after every action, not only after action 4.
            progress.dismiss();
        }
    }

    private boolean validate() {
        String account =
                ((EditText) view.findViewById(R.id.search_custom_edt_isdn_acc)).getText().toString()
                        .trim();
        ((EditText) view.findViewById(R.id.search_custom_edt_isdn_acc)).setText(account);
        String cardNumber =
                ((EditText) view.findViewById(R.id.search_custom_edt_paper)).getText().toString()
                        .trim();
        ((EditText) view.findViewById(R.id.search_custom_edt_paper)).setText(cardNumber);

        if (account.isEmpty() && cardNumber.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Opens a date picker for the given field unless one is already showing. It starts on today's
     * day and month, with year 1990 for the birth date field and the current year otherwise; the
     * field's current text is not used. The chosen date is written as dd/MM/yyyy.
     */
    public void showDatePickerDialog(final EditText editText) {
        if (pic == null || pic != null && !pic.isShowing()) {
            DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(
                        DatePicker datePicker, int i, int i1, int i2) {
                    // The listener gets the year, the zero-based month and the day. The month is
                    // shifted by one and one-digit values are padded, so day 7 of month index 0 is
                    // written "07/01/" followed by the year.
                    editText.setText(
                            "" + (i2 < 10 ? "0" + Integer.toString(i2) : i2) + "/"
                                    + (i1 + 1 < 10 ? "0" + Integer.toString(i1 + 1) : i1 + 1) + "/" + i);
                    Calendar c = Calendar.getInstance();
                    c.set(i, i1, i2);
                }
            };
            Calendar myCal = Calendar.getInstance();
            int mDay = myCal.get(Calendar.DAY_OF_MONTH);
            int mMonth = myCal.get(Calendar.MONTH);
            int mYear = (editText.getId() == R.id.custom_edt_detail_borndate) ? 1990 : myCal
                    .get(Calendar.YEAR);
            pic = new DatePickerDialog(act, listener, mYear, mMonth, mDay);
            pic.setTitle(act.getResources().getString(R.string.chon_ngay));
            pic.show();
        }
    }

    /**
     * Reads dialogInp into a new Customer, checking fields in form order and stopping at the first
     * problem: it focuses the field, shows an alert naming it, and returns null. A customer type
     * other than the MainActivity.objectChoose entry must be chosen first. Name, birth date, sex,
     * province, district, precinct, street and address are always required. Paper type, ID number,
     * issue date and issue place may be empty only when the cust type text is "1".
     */
    private Customer readDataFromForm() {
        Customer customer = new Customer();
        Spinner sp = (Spinner) dialogInp.findViewById(R.id.custom_spin_detail_custype);
        // This local hides the root view field; every lookup below goes through dialogInp.
        View view = sp.getSelectedView();

        // The tag is compared with equals against the placeholder's code, so the placeholder entry
        // counts as no type chosen.
        if (view != null && view.findViewById(R.id.tv_spin_item).getTag() != null
                && !view.findViewById(R.id.tv_spin_item).getTag().equals(MainActivity.objectChoose.getObjCode())) {
            customer.setCustomType(view.findViewById(R.id.tv_spin_item).getTag().toString());
            // custType comes from the tv_spin_id text, which holds the id slot that case 2 fills
            // from getCustType.
            customer.setCustType(((TextView) view.findViewById(R.id.tv_spin_id)).getText()
                    .toString());
            customer.setLat(((EditText) dialogInp.findViewById(R.id.custom_edt_detail_location_x))
                    .getText().toString());
            customer.setLng(((EditText) dialogInp.findViewById(R.id.custom_edt_detail_location_y))
                    .getText().toString());

            // add for edt_name
            EditText fNameEdit = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_name);
            String fString = fNameEdit.getText().toString().trim();
            // Each text field is written back trimmed, so the user sees exactly the value that was
            // checked and stored.
            fNameEdit.setText(fString);
            customer.setName(fString);
            if (customer.getName().isEmpty()) {
                fNameEdit.setFocusable(true);
                fNameEdit.requestFocus();
                Dialog alertDialog =
                        CommonActivity.createAlertDialog(act, getResources().getString(
                                        R.string.customInforCusName)
                                        + " "
                                        + getResources()
                                        .getString(R.string.errorCustomInforInputNull),
                                getResources().getString(R.string.app_name));
                alertDialog.show();
                return null;
            }
            // add for edt_date
            EditText dateEdt =
                    (EditText) dialogInp.findViewById(R.id.custom_edt_detail_borndate);
            fString = dateEdt.getText().toString().trim();
            dateEdt.setText(fString);
            customer.setBirthDate(fString);
            if (customer.getBirthDate().isEmpty()) {
                dateEdt.setFocusable(true);
                dateEdt.requestFocus();
                Dialog alertDialog =
                        CommonActivity.createAlertDialog(act, getResources().getString(
                                        R.string.customInforCusBornDate)
                                        + " "
                                        + getResources()
                                        .getString(R.string.errorCustomInforInputNull),
                                getResources().getString(R.string.app_name));
                alertDialog.show();
                return null;
            }

            // sex
            sp = (Spinner) dialogInp.findViewById(R.id.customer_by_address_spin_sex);
            view = sp.getSelectedView();
            // Any entry of the sex spinner is accepted, since its codes are indices; only a
            // missing selection fails.
            if (view != null && view.findViewById(R.id.tv_spin_item).getTag() != null) {
                customer.setSex(view.findViewById(R.id.tv_spin_item).getTag().toString());
            } else {
                sp.setFocusableInTouchMode(true);
                sp.setFocusable(true);
                sp.requestFocus();

                Dialog alertDialog =
                        CommonActivity.createAlertDialog(act, getResources().getString(
                                        R.string.customerSex)
                                        + " "
                                        + getResources()
                                        .getString(R.string.errorCustomInforInputNull),
                                getResources().getString(R.string.app_name));
                alertDialog.show();
                return null;
            }
            // paper type
            sp = (Spinner) dialogInp.findViewById(R.id.custom_spin_detail_paperType);
            view = sp.getSelectedView();

            if (view != null && view.findViewById(R.id.tv_spin_item).getTag() != null) {
                customer.setIdType(view.findViewById(R.id.tv_spin_item).getTag().toString());
            } else {
                // For cust type "1", a missing paper type is allowed and the ID type is left
                // unset.
                if (!customer.getCustType().equals("1")) {
                    sp.setFocusableInTouchMode(true);
                    sp.setFocusable(true);
                    sp.requestFocus();
                    Dialog alertDialog =
                            CommonActivity.createAlertDialog(act, getResources().getString(
                                            R.string.customInforCusPaperType)
                                            + " "
                                            + getResources()
                                            .getString(R.string.errorCustomInforInputNull),
                                    getResources().getString(R.string.app_name));
                    alertDialog.show();
                    return null;
                }
            }
            // add for edt_pass_or_businessCode
            fNameEdit = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_CMND);
            fString = fNameEdit.getText().toString().trim();
            fNameEdit.setText(fString);
            customer.setIdNo(fString);
            if (customer.getIdNo().isEmpty() && !customer.getCustType().equals("1")) {
                fNameEdit.setFocusable(true);
                fNameEdit.requestFocus();
                Dialog alertDialog =
                        CommonActivity.createAlertDialog(act, getResources().getString(
                                        R.string.customInforCusCMND)
                                        + " "
                                        + getResources()
                                        .getString(R.string.errorCustomInforInputNull),
                                getResources().getString(R.string.app_name));
                alertDialog.show();
                return null;
            }


            // idDate
            dateEdt = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_CMNDDate);
            fString = dateEdt.getText().toString().trim();
            dateEdt.setText(fString);
            customer.setIdIssueDate(fString);
            if (customer.getIdIssueDate().isEmpty() && !customer.getCustType().equals("1")) {
                dateEdt.setFocusable(true);
                dateEdt.requestFocus();
                Dialog alertDialog =
                        CommonActivity.createAlertDialog(act, getResources().getString(
                                        R.string.customInforCusCMNDDate)
                                        + " "
                                        + getResources()
                                        .getString(R.string.errorCustomInforInputNull),
                                getResources().getString(R.string.app_name));
                alertDialog.show();
                return null;
            }

            fNameEdit = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_CMNDPlace);
            fString = fNameEdit.getText().toString().trim();
            fNameEdit.setText(fString);
            customer.setIdIssuePlace(fString);
            if (customer.getIdIssuePlace().isEmpty() && !customer.getCustType().equals("1")) {
                fNameEdit.setFocusable(true);
                fNameEdit.requestFocus();
                Dialog alertDialog =
                        CommonActivity.createAlertDialog(act, getResources().getString(
                                        R.string.customInforCusCMNDPlace)
                                        + " "
                                        + getResources()
                                        .getString(R.string.errorCustomInforInputNull),
                                getResources().getString(R.string.app_name));
                alertDialog.show();
                return null;
            }


            // set value for address
            sp = (Spinner) dialogInp.findViewById(R.id.custom_spin_detail_province);
            view = sp.getSelectedView();
            if (view != null && view.findViewById(R.id.tv_spin_item).getTag() != null
                    && !view.findViewById(R.id.tv_spin_item).getTag().toString().equals("-1")) {
                customer.setProvinceCode(view.findViewById(R.id.tv_spin_item).getTag().toString());
                // The chosen province is also published as MainActivity.objectCusProvince, with
                // its code and displayed name.
                MainActivity.objectCusProvince = new SpinnerObject();
                MainActivity.objectCusProvince.setObjCode(customer.getProvinceCode());
                MainActivity.objectCusProvince.setObjName(((TextView) view.findViewById(R.id.tv_spin_item))
                        .getText().toString());
            } else {
                sp.setFocusableInTouchMode(true);
                sp.setFocusable(true);
                sp.requestFocus();
                Dialog alertDialog =
                        CommonActivity.createAlertDialog(act, getResources().getString(
                                        R.string.customInforCusProvince)
                                        + " "
                                        + getResources()
                                        .getString(R.string.errorCustomInforInputNull),
                                getResources().getString(R.string.app_name));
                alertDialog.show();
                return null;
            }

            // district
            sp = (Spinner) dialogInp.findViewById(R.id.custom_spin_detail_district);
            view = sp.getSelectedView();
            if (view != null && view.findViewById(R.id.tv_spin_item).getTag() != null
                    && !view.findViewById(R.id.tv_spin_item).getTag().toString().equals("-1")) {
                customer.setDistrictCode(view.findViewById(R.id.tv_spin_item).getTag().toString());
            } else {
                sp.setFocusableInTouchMode(true);
                sp.setFocusable(true);
                sp.requestFocus();
                Dialog alertDialog =
                        CommonActivity.createAlertDialog(act, getResources().getString(
                                        R.string.customInforCusDistrict)
                                        + " "
                                        + getResources()
                                        .getString(R.string.errorCustomInforInputNull),
                                getResources().getString(R.string.app_name));
                alertDialog.show();
                return null;
            }
            // precinct
            sp = (Spinner) dialogInp.findViewById(R.id.custom_spin_detail_precinct);
            view = sp.getSelectedView();
            if (view != null && view.findViewById(R.id.tv_spin_item).getTag() != null
                    && !view.findViewById(R.id.tv_spin_item).getTag().toString().equals("-1")) {
                customer.setPrecinctCode(view.findViewById(R.id.tv_spin_item).getTag().toString());
            } else {
                sp.setFocusableInTouchMode(true);
                sp.setFocusable(true);
                sp.requestFocus();
                Dialog alertDialog =
                        CommonActivity.createAlertDialog(act, getResources().getString(
                                        R.string.customInforCusPrecinct)
                                        + " "
                                        + getResources()
                                        .getString(R.string.errorCustomInforInputNull),
                                getResources().getString(R.string.app_name));
                alertDialog.show();
                return null;
            }

            // add for edt_street
            EditText edStreet = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_street);
            fString = edStreet.getText().toString().trim();
            edStreet.setText(fString);
            customer.setStreetBlockName(fString);
            // The street is required here, so the insert button's rebuilt address always starts
            // with a non-empty street.
            if (customer.getStreetBlockName().isEmpty()) {
                edStreet.setFocusable(true);
                edStreet.requestFocus();
                Dialog alertDialog =
                        CommonActivity.createAlertDialog(act, getResources().getString(
                                        R.string.customStreetBlockName)
                                        + " "
                                        + getResources()
                                        .getString(R.string.errorCustomInforInputNull),
                                getResources().getString(R.string.app_name));
                alertDialog.show();
                return null;
            }

            // add for edt_address
            EditText edAddress = (EditText) dialogInp.findViewById(R.id.custom_edt_detail_address);
            fString = edAddress.getText().toString().trim();
            edAddress.setText(fString);
            customer.setAddress(fString);
            // The address field must hold text. The insert button may still replace that text
            // afterwards when checkFullAddress is false.
            if (customer.getAddress().isEmpty()) {
                edAddress.setFocusable(true);
                edAddress.requestFocus();
                Dialog alertDialog =
                        CommonActivity.createAlertDialog(act, getResources().getString(
                                        R.string.customInforCusAddress)
                                        + " "
                                        + getResources()
                                        .getString(R.string.errorCustomInforInputNull),
                                getResources().getString(R.string.app_name));
                alertDialog.show();
                return null;
            }

            // Date checks run last, after every required field is present.
            if (!vaildateDateTime(customer.getBirthDate(), customer.getIdIssueDate())) {
                return null;
            }
        } else {
            // Reached when no customer type is chosen; nothing else on the form is read.
            sp.setFocusableInTouchMode(true);
            sp.setFocusable(true);
            sp.requestFocus();
            Dialog alertDialog =
                    CommonActivity.createAlertDialog(act, getResources().getString(
                                    R.string.customInforCusType)
                                    + " "
                                    + getResources().getString(R.string.errorCustomInforInputNull),
                            getResources().getString(R.string.app_name));
            alertDialog.show();
            return null;
        }
        return customer;
    }

    /**
     * Both dates must be dd/MM/yyyy and earlier than today. The round trip through format and
     * parse cuts today down to midnight, so a date equal to today's date is rejected and yesterday
     * passes. The birth date is checked first. An empty issue date is not checked. Any other text
     * that does not parse ends in false with an alert on that field. SimpleDateFormat is lenient
     * by default, so an out-of-range day such as 32 rolls into the next month.
     */
    private boolean vaildateDateTime(String ageTxt, String dateTimeTxt) {

        // Starts by blaming the birth field and switches to the issue date field just before that
        // date is parsed. The catch block therefore alerts on the field whose parse failed.
        int failedField = R.id.custom_edt_detail_borndate;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

            Date today = sdf.parse(sdf.format(new Date()));
            Date age = sdf.parse(ageTxt);
            failedField = R.id.custom_edt_detail_CMNDDate;
            Date dateTime = dateTimeTxt.isEmpty() ? null : sdf.parse(dateTimeTxt);

            if (age.compareTo(today) >= 0) {
                return rejectDate(R.id.custom_edt_detail_borndate, R.string.errorBirthDateInvalid);
            } else if (dateTime != null && dateTime.compareTo(today) >= 0) {
                return rejectDate(R.id.custom_edt_detail_CMNDDate, R.string.errorIdNoDateInvalid);
            }
            return true;
        } catch (ParseException e) {
            e.printStackTrace();
            return rejectDate(failedField, failedField == R.id.custom_edt_detail_borndate
                    ? R.string.errorBirthDateInvalid : R.string.errorIdNoDateInvalid);
        }
    }

    /** Focuses the date field that failed and says why; always false, for the check to return. */
    private boolean rejectDate(int fieldId, int messageId) {
        dialogInp.findViewById(fieldId).setFocusable(true);
        dialogInp.findViewById(fieldId).requestFocus();
        Dialog alertDialog = CommonActivity.createAlertDialog(act,
                getResources().getString(messageId),
                getResources().getString(R.string.app_name));
        alertDialog.show();
        return false;
    }

    // show information in dialog
    private void showCustomInforDialog(Customer customer) {
        // Keeps the customer for case 11, then fills and shows the detail dialog while the lookups
        // started by fillDataToForm are still running.
        cusSelect = customer;
        fillSpinner(sex, lstSpinSexType);
        fillDataToForm(customer);
        dialog.show();
    }

    /**
     * Fills the detail dialog from the customer and locks it: each text field loses its key
     * listener, and each spinner gets one entry and is made unclickable. Paper type, district and
     * precinct arrive later through actions 11, 8 and 9, which read cusSelect and the province,
     * district and precinct fields set here.
     */
    private void fillDataToForm(Customer customer) {
        new CallWSAsynTask().execute("11", customer.getCustomType());
        Spinner sp = (Spinner) dialog.findViewById(R.id.custom_spin_detail_custype);
        ArrayList<SpinnerObject> lstSpin = new ArrayList<SpinnerObject>();
        SpinnerObject spinObj = new SpinnerObject();
        spinObj.setObjCode(customer.getCustomType());
        // The name comes from hmCusType, which onCreateView copies from MainActivity or case 2
        // builds.
        spinObj.setObjName(hmCusType.get(customer.getCustomType()));
        lstSpin.add(spinObj);
        SpinnerAdapter adapter = new SpinnerAdapter(act, lstSpin);
        sp.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        sp.setClickable(false);

        Button butt = (Button) dialog.findViewById(R.id.buttCusInforGetLoc);
        // The location button is hidden because the coordinates are only shown here.
        butt.setVisibility(View.INVISIBLE);

        EditText field = (EditText) dialog.findViewById(R.id.custom_edt_detail_name);
        field.setText(customer.getName());
        field.setKeyListener(null);
        field = (EditText) dialog.findViewById(R.id.custom_edt_detail_borndate);
        field.setText(customer.getBirthDate());
        field.setKeyListener(null);
        field = (EditText) dialog.findViewById(R.id.custom_edt_detail_street);
        field.setText(customer.getStreetBlockName());
        field.setKeyListener(null);
        field = (EditText) dialog.findViewById(R.id.custom_edt_detail_location_x);
        field.setText(customer.getLat());
        field.setKeyListener(null);
        field = (EditText) dialog.findViewById(R.id.custom_edt_detail_location_y);
        field.setText(customer.getLng());
        field.setKeyListener(null);
        // set address for customer

        sp = (Spinner) dialog.findViewById(R.id.custom_spin_detail_province);
        String pName = "";
        // The province name is looked up in the cached list. The last entry with the same code
        // wins, and no match leaves an empty name.
        for (int i = 0; i < MainActivity.lstProvince.size(); i++) {
            if (MainActivity.lstProvince.get(i).getObjCode().equals(customer.getProvinceCode())) {
                pName = MainActivity.lstProvince.get(i).getObjName();
            }
        }
        lstSpin = new ArrayList<SpinnerObject>();
        spinObj = new SpinnerObject();
        spinObj.setObjCode(customer.getProvinceCode());
        spinObj.setObjName(pName);
        lstSpin.add(spinObj);
        // The shown province is also published as MainActivity.objectCusProvince.
        MainActivity.objectCusProvince = spinObj;
        adapter = new SpinnerAdapter(act, lstSpin);
        sp.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        sp.setClickable(false);
        // These shared fields must be set before action 8 starts, since cases 8 and 9 compare the
        // reply against them. The address listeners of dialogInp write the same fields.
        province = customer.getProvinceCode();
        district = customer.getDistrictCode();
        precinct = customer.getPrecinctCode();
        new CallWSAsynTask().execute("8", province);

        //  fill data for sex

        sp = (Spinner) dialog.findViewById(R.id.customer_by_address_spin_sex);
        lstSpin = new ArrayList<SpinnerObject>();
        spinObj = new SpinnerObject();
        spinObj.setObjCode(customer.getSex());
        // Sex code "0" or "F" shows the female label; any other code shows the male label.
        if (customer.getSex().equals("0") || customer.getSex().equals("F")) {
            spinObj.setObjName(act.getResources().getString(R.string.customSexFemale));
        } else {
            spinObj.setObjName(act.getResources().getString(R.string.customSexMale));
        }
        lstSpin.add(spinObj);
        adapter = new SpinnerAdapter(act, lstSpin);
        sp.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        sp.setClickable(false);

        field = (EditText) dialog.findViewById(R.id.custom_edt_detail_location_y);
        field.setKeyListener(null);
        field = (EditText) dialog.findViewById(R.id.custom_edt_detail_CMND);
        // An empty ID number falls back to the business permit number, shown in the same field.
        if (!customer.getIdNo().isEmpty()) {
            field.setText(customer.getIdNo());
        } else {
            field.setText(customer.getBusPermitNo());
        }
        field.setKeyListener(null);
        field = (EditText) dialog.findViewById(R.id.custom_edt_detail_CMNDDate);
        field.setText(customer.getIdIssueDate());
        field.setKeyListener(null);
        field = (EditText) dialog.findViewById(R.id.custom_edt_detail_CMNDPlace);
        field.setText(customer.getIdIssuePlace());
        field.setKeyListener(null);
        field = (EditText) dialog.findViewById(R.id.custom_edt_detail_address);
        field.setText(customer.getAddress());
        field.setKeyListener(null);
        field = (EditText) dialog.findViewById(R.id.custom_edt_tax_code);
        field.setText("heheh");
    }

    /**
     * True once an address that starts with the street is in the address field. The insert button
     * then keeps that text instead of rebuilding it.
     */
    private boolean checkFullAddress = false;
    /**
     * Address spinners of dialogInp, looked up once in onCreateView and filled by cases 5, 6 and 7
     * and by clearInforInputDialog.
     */
    private Spinner sp_province;
    private Spinner sp_district;
    private Spinner sp_precinct;
    /**
     * Codes last chosen in the address spinners, or copied from a customer by fillDataToForm.
     * Actions 7, 8 and 9 read them.
     */
    private String province;
    private String district;
    private String precinct;
    /**
     * Listeners built in onCreateView and attached to the three address spinners of dialogInp.
     */
    private OnItemSelectedListener provinceListen;
    private OnItemSelectedListener districtListen;
    private OnItemSelectedListener precinctListen;
}
