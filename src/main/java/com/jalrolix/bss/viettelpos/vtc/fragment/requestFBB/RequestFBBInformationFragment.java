/*
 * Shows one connection-point task of a fixed broadband request as read-only fields and, when
 * allowed, lets the user approve or reject it. onCreateView reads type and idTask from the
 * arguments, binds the views, wires the photo, approve and reject buttons, and then calls
 * updateTaskInfo. That method fills either the goods and material rows (fillMaterial) or the
 * infrastructure spinners (fillInfrastructure) from the XML reply held in the host activity's req
 * field. Approve and reject each serialize a CancelSubFbConfigInput and run CallWSAsyncTask with
 * option 3, which finishes the activity on success. The fiber path runs option 1 to load ODF
 * ports, using the shared portOdf field to preselect one.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.PortODF;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.UpdateTaskActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.ImageTakePhotoAdapter;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Boards;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.BranchGpon;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.CableBox;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.DsLamTypeF;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.EditTextMaterialQuantity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Goods;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.InfastructureDetail;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Item;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Port;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.PortGpon;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SplitterGpon;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.SubBranchGpon;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.model.CancelSubFbConfigInput;
import com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.utils.CallWsGetImages;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerTaskAdapter;
import com.jalrolix.bss.viettelpos.vtc.utils.InputFilterMinMax;

import java.util.ArrayList;

/**
 * Screen chứa thông tin chi tiết của điểm đấu nối
 */
public class RequestFBBInformationFragment extends Fragment {

    /**
     * Inflated root view. fillMaterial and fillInfrastructure look up their containers in it, so
     * they can only run after onCreateView has assigned it.
     */
    View view;
    EditText account, lat, lon;
    TextView viewImage;
    RecyclerView recyclerImagePhoto;
    ImageTakePhotoAdapter mAdapterImageTake;
    Button btnApprove, btnReject;
    /**
     * Set to "approve" or "reject" just before the option 3 call starts. onPostExecute reads it
     * later and puts it into the result intent, so it must be assigned before execute.
     */
    String action;
    /**
     * 0 selects the goods and material display and the goods photo type. Any other value selects
     * the infrastructure display and the infrastructure photo type.
     */
    int type;
    LinearLayout llspliter, llPort;
    LinearLayout llMaterial, llInstructure;
    /**
     * Activity captured in onCreateView. CallWSAsyncTask uses it for its request, progress dialog
     * and alerts, and it still holds that activity after the fragment has been detached.
     */
    Activity mActivity;
    /**
     * Host screen. onCreateView replaces it with the cast of getActivity(), and its req, account,
     * coordinate fields and String type drive everything this fragment shows.
     */
    RequestFBBInformation act;
    /**
     * Character cap for the cable index and material quantity fields built in fillMaterial.
     */
    int maxLength = 20;
    /**
     * Character cap for the numeric new-serial and extra GPON serial fields.
     */
    int maxLengthSerial = 30;
    /**
     * Same view as the ODF port spinner looked up in fillInfrastructure. It only gets an adapter
     * when an option 1 reply succeeds.
     */
    private Spinner spPortODF;
    /**
     * Coupler number read from the request's couplerNo tag on the fiber path. When the ODF port
     * list arrives, it picks the preselected entry. It stays null if that path never ran.
     */
    private String portOdf;
    /**
     * Task id sent as the id of the approve or reject input. onCreateView reloads it from the "id"
     * argument.
     */
    String idTask;

    /**
     * Used when the system re-creates the fragment. act, type and idTask are then filled in
     * onCreateView from the host activity and from the arguments saved by the other constructor.
     */
    public RequestFBBInformationFragment() {
    }

    /**
     * type picks the goods and material display (0) or the infrastructure display (any other
     * value). idTask is the id sent with approve and reject. Both are also kept in the arguments,
     * from which onCreateView reads them, also in a fragment the system re-creates (after a
     * rotation).
     */
    public RequestFBBInformationFragment(RequestFBBInformation act, int type, String idTask) {
        // This reference only lasts until onCreateView, which replaces it with the cast of
        // getActivity().
        this.act = act;
        this.type = type;
        this.idTask = idTask;
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("id", idTask);
        setArguments(args);
    }

    /**
     * Runs on every view creation. It re-reads the host activity and the arguments first, so a
     * fragment restored after a rotation points at the new activity and keeps its type and task
     * id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // The host must be a RequestFBBInformation. With any other activity this cast throws a
        // ClassCastException.
        act = (RequestFBBInformation) mActivity;
        type = getArguments().getInt("type");
        idTask = getArguments().getString("id");
        // The inflated layout is not attached here (false), because the fragment manager adds it
        // to the container itself.
        view = inflater.inflate(R.layout.fragment_request_fbb_information, container, false);

        account = view.findViewById(R.id.edt_account);
        lat = view.findViewById(R.id.edt_lat);
        lon = view.findViewById(R.id.edt_lon);
        viewImage = view.findViewById(R.id.tv_view_image);
        recyclerImagePhoto = view.findViewById(R.id.recyclerImagePhoto);

        // The photo strip scrolls sideways. fillMaterial later sets a fresh horizontal manager on
        // the same recycler.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerImagePhoto.setLayoutManager(mLayoutManager);
        btnApprove = view.findViewById(R.id.btn_approve);
        btnReject = view.findViewById(R.id.btn_reject);
        llspliter = view.findViewById(R.id.llspliter);
        llPort = view.findViewById(R.id.llPort);
        spPortODF = view.findViewById(R.id.updateInfrasPortODF);

        // act.type is the activity's String, which is separate from this fragment's int type. Only
        // "0" shows approve and reject; any other value, including null, hides both buttons.
        if ("0".equals(act.type)) {
            btnApprove.setVisibility(View.VISIBLE);
            btnReject.setVisibility(View.VISIBLE);
        } else {
            btnReject.setVisibility(View.GONE);
            btnApprove.setVisibility(View.GONE);
        }

        // Photos are not fetched up front. The strip stays hidden until the user taps the "view
        // image" text.
        recyclerImagePhoto.setVisibility(View.GONE);
        viewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the tapped text makes a second tap impossible, so the images for this
                // view are requested at most once.
                recyclerImagePhoto.setVisibility(View.VISIBLE);
                viewImage.setVisibility(View.GONE);
                // The image request is keyed by the static RequestFBBInformation.taskMngtId, not
                // by this fragment's idTask, so that static must already be set by the host.
                CallWsGetImages callWsGetImages = new CallWsGetImages(act, recyclerImagePhoto, mAdapterImageTake);
                // The image category follows the fragment type: goods photos for 0, infrastructure
                // photos otherwise.
                if (type == 0) {
                    callWsGetImages.execute(RequestFBBInformation.taskMngtId, "TYPE_IMAGE_GOOD");
                } else {
                    callWsGetImages.execute(RequestFBBInformation.taskMngtId, "TYPE_IMAGE_INFRATRUCTURE");
                }
            }
        });

        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reject dialog is built anew on each tap, so its spinner and description
                // always start empty.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_reject_request_fbb);
                // A transparent window background lets the rounded or custom background of
                // dialog_reject_request_fbb show instead of the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                final Spinner spinnerReasonCode = dialog.findViewById(R.id.spinner_reason_code);
                Button btnCancel = dialog.findViewById(R.id.btn_cancel);
                Button btnSubmit = dialog.findViewById(R.id.btn_submit);

                // The reason codes come from a static list on RequestFBBFragment. When that list
                // is null, the spinner is left without an adapter.
                if (RequestFBBFragment.listReasonConfig != null) {
                    fillSpinner(spinnerReasonCode, RequestFBBFragment.listReasonConfig);
                }

                final EditText edtDescription = dialog.findViewById(R.id.edt_description);
                // Limits the reject description to 100 characters as the user types.
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(100);
                edtDescription.setFilters(filters);

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty description blocks the request. A toast is shown and the dialog
                        // stays open so the user can fill it in.
                        String description = edtDescription.getText().toString();
                        if (description != null && description.length() > 0) {
                            // Assigned before the task starts, because onPostExecute reports this
                            // value back to the caller through the result intent.
                            action = "reject";
                            CancelSubFbConfigInput obj = new CancelSubFbConfigInput();
                            obj.setDescription(description);
                            obj.setId(idTask);
                            // Type "2" is sent for reject and type "1" for approve, on the same
                            // rejectOrApproveSubFbConfig call.
                            obj.setType("2");
                            // The reason code is the tag of the selected row's tv_spin_task_item
                            // view, not its displayed text. With no reasons loaded the spinner has
                            // no selected view; it is then refilled and nothing is sent.
                            View selectedReason = spinnerReasonCode.getSelectedView();
                            if (selectedReason == null) {
                                fillSpinner(spinnerReasonCode, RequestFBBFragment.listReasonConfig);
                                return;
                            }
                            String valueSpinnerReason = selectedReason.findViewById(R.id.tv_spin_task_item).getTag().toString();
                            obj.setReasonCode(valueSpinnerReason);
                            // The serialized input becomes params[1] of the task, and case 3 of
                            // doInBackground adds it to the request as a single object.
                            String xml = RequestGatewayWS.parseObjectToXML(obj);
                            // Option "3" selects the approve/reject web-service call in
                            // doInBackground.
                            new CallWSAsyncTask().execute("3", xml);
                            // The dialog closes as soon as the task starts. The task's own
                            // progress dialog covers the wait.
                            dialog.dismiss();
                        } else {
                            Toast.makeText(act, act.getResources().getString(R.string.descriptionNotNull), Toast.LENGTH_LONG).show();
                        }
                    }
                });

                dialog.show();
            }
        });

        // Approve asks for confirmation first. The request is only sent from the positive button.
        btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation is cancelable, so back or an outside tap closes it without
                // sending anything.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(getResources().getString(R.string.updateLocationAppove));
                builder.setCancelable(true);
                builder.setPositiveButton(getResources().getString(R.string.yes_), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The approve input carries only the id and type "1", with no description
                        // or reason code, unlike reject.
                        CancelSubFbConfigInput obj = new CancelSubFbConfigInput();
                        obj.setId(idTask);
                        obj.setType("1");
                        String xml = RequestGatewayWS.parseObjectToXML(obj);
                        // Set before execute for the same reason as in reject: onPostExecute
                        // returns it as the "action" extra.
                        action = "approve";
                        new CallWSAsyncTask().execute("3", xml);
                    }
                });

                builder.setNegativeButton(getResources().getString(R.string.no_), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only closes the confirmation, and action keeps whatever value
                        // it had before.
                        dialog.cancel();
                    }
                });

                builder.create().show();
            }
        });

        // Both containers must be bound before updateTaskInfo, which toggles their visibility.
        llMaterial = view.findViewById(R.id.ll_material);
        llInstructure = view.findViewById(R.id.ll_infrastructure);

        // The rows are built once per view creation, from whatever act.req holds at this moment.
        updateTaskInfo();
        return view;
    }

    /**
     * Cập nhật thông tin của task phiếu.
     */
    public void updateTaskInfo() {
        // Type 0 shows the customer coordinates (cus_lat, cus_lon), and the infrastructure type
        // shows infra_lat and infra_lon. The account is the same for both.
        if (type == 0) {
            account.setText(act.account);
            lat.setText(act.cus_lat);
            lon.setText(act.cus_lon);

            // Only one of the two sections is visible at a time. This method hides the other.
            llMaterial.setVisibility(View.VISIBLE);
            llInstructure.setVisibility(View.GONE);


            // Without a parsed request, only the account and coordinates appear and no rows are
            // built.
            if (act.req != null) {
                fillMaterial();
            }
        } else {
            account.setText(act.account);
            lat.setText(act.infra_lat);
            lon.setText(act.infra_lon);

            llMaterial.setVisibility(View.GONE);
            llInstructure.setVisibility(View.VISIBLE);
            // The infrastructure rows are likewise skipped when there is no parsed request. The
            // layout's defaults then stay visible.
            if (act.req != null) {
                fillInfrastructure();
            }
        }
    }

    /**
     * Builds read-only table rows into three containers: one row per goods entry, an optional
     * extra GPON serial row, and one row per material item. A red notice row replaces each list
     * that is null or empty. Rows are appended with addView and the containers are not cleared
     * first.
     */
    private void fillMaterial() {
        LinearLayout llGoodInfoDeviceTypeHeader = view.findViewById(R.id.updateInfras_ll_goodInfo);
        RelativeLayout llGoodInfoDeviceTypeHeaderNew = view.findViewById(R.id.id_rl_goods_label);

        LinearLayout id_rl_goods_label_new_deploy = view.findViewById(R.id.id_rl_goods_label_new_deploy);
        LinearLayout id_ll_material_label = view.findViewById(R.id.id_ll_material_label);
        LinearLayout updateInfras_ll_meterialInfo = view.findViewById(R.id.updateInfras_ll_meterialInfo);
        // Re-binds the photo recycler and gives it a new horizontal layout manager, replacing the
        // one set in onCreateView.
        recyclerImagePhoto = view.findViewById(R.id.recyclerImagePhoto);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerImagePhoto.setLayoutManager(mLayoutManager);
        // Becomes true once a goods row named "Serial GPON" is built. The extra GPON row after the
        // loop checks it so the GPON serial is not shown twice.
        boolean isGpon = false;
        // The GPON serial tag from the request. It may be null, which the goods loop turns into
        // empty text.
        String serialGpon = act.req.getTagVal("serialGpon");
        ArrayList<EditText> listSerialPort = new ArrayList<>();
        ArrayList<EditText> listNewSerial = new ArrayList<>();
        ArrayList<EditTextMaterialQuantity> listOldSerial = new ArrayList<>();
        // Goods entries come from the "goods" elements of the request reply. A null or empty list
        // leads to the "no goods" notice row.
        ArrayList<Goods> arrGoods = act.req.parseXMLToListObject("goods", Goods.class);
        if (arrGoods != null && !arrGoods.isEmpty()) {
            int count = 0;
            for (Goods goods : arrGoods
            ) {
                // Each goods entry gets its zero-based index in the list as its position. For
                // example, the third entry gets 2.
                goods.setPosition(count);
                count++;
                // The isKNSC tag is read per goods entry. "1" builds four columns (name, old
                // serial, new serial, detail link) under the first header and hides the second
                // header. Anything else builds three columns under the second header and hides the
                // first.
                if ("1".equals(act.req.getTagVal("isKNSC"))) {
                    id_rl_goods_label_new_deploy.setVisibility(View.GONE);
                    TableRow headerRow = new TableRow(act);
                    TableRow.LayoutParams someLayoutParamsnn = new TableRow.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT
                            , LinearLayout.LayoutParams.MATCH_PARENT, (float) 9.0);
                    // The row weight (9.0) applies inside the parent container. The column weights
                    // below divide the row itself.
                    headerRow.setLayoutParams(someLayoutParamsnn);

                    TableRow.LayoutParams someLayoutParams2nn = new TableRow.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 3.0);
                    TextView dlText = new TextView(act);
                    dlText.setText(goods.getStockModelName());
                    dlText.setGravity(Gravity.CENTER_VERTICAL);
                    dlText.setLayoutParams(someLayoutParams2nn);


                    TableRow.LayoutParams someLayoutParams3nn = new TableRow.LayoutParams(
                            0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 3.0);

                    // Every serial field is disabled through setEnableForEdText, so these rows
                    // only display values.
                    EditText edtSerial = new EditText(act);
                    listSerialPort.add(edtSerial);
                    setEnableForEdText(edtSerial);
                    edtSerial.setLayoutParams(someLayoutParams3nn);
                    edtSerial.setText(goods.getSerial());


                    TableRow.LayoutParams someLayoutParams33nn = new TableRow.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 3.0);
                    EditText edtNewSerial = new EditText(act);
                    listNewSerial.add(edtNewSerial);
                    setEnableForEdText(edtNewSerial);
                    edtNewSerial.setLayoutParams(someLayoutParams33nn);
                    // The new serial accepts digits only, at most maxLengthSerial (30) characters.
                    edtNewSerial.setInputType(InputType.TYPE_CLASS_NUMBER);
                    edtNewSerial.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLengthSerial)});
                    edtNewSerial.setText(goods.getNewSerial());
                    // The dimension is already in pixels, so COMPLEX_UNIT_PX applies it without
                    // scaling it again.
                    edtNewSerial.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_6));


                    TableRow.LayoutParams someLayoutParams333nn = new TableRow.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 1.0);
                    TextView btnView = new TextView(act);
                    // The link's enabled state follows the static UpdateTaskActivity.taskCanUpdate
                    // flag, but the link is hidden a few lines below either way.
                    if (UpdateTaskActivity.taskCanUpdate) {
                        btnView.setEnabled(true);
                    } else {
                        btnView.setEnabled(false);
                    }

                    btnView.setText(act.getResources().getString(R.string.chitiethhConnect));
                    btnView.setLayoutParams(someLayoutParams333nn);
                    btnView.setTypeface(null, Typeface.ITALIC);
                    btnView.setGravity(Gravity.CENTER);
                    btnView.setTextColor(act.getResources().getColor(R.color.textDialogTitle));
                    btnView.setVisibility(View.GONE);

                    headerRow.addView(dlText);
                    headerRow.addView(edtSerial);
                    headerRow.addView(edtNewSerial);
                    headerRow.addView(btnView);

                    // The knsc row goes into the same container as the other goods rows. Only the
                    // header above differs.
                    llGoodInfoDeviceTypeHeader.addView(headerRow);
                } else {
                    llGoodInfoDeviceTypeHeaderNew.setVisibility(View.GONE);
                    TableRow headerRow = new TableRow(act);
                    // Non-knsc row: the name, serial and trailing column weigh 3, 3 and 1. With
                    // the trailing view GONE, the name and serial split the row evenly (3 of 6
                    // each).
                    TableRow.LayoutParams someLayoutParams = new TableRow.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT
                            , LinearLayout.LayoutParams.MATCH_PARENT, (float) 8.0);
                    headerRow.setLayoutParams(someLayoutParams);

                    TableRow.LayoutParams someLayoutParams2 = new TableRow.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 3.0);
                    TextView dlText = new TextView(act);
                    dlText.setText(goods.getStockModelName());
                    dlText.setGravity(Gravity.CENTER_VERTICAL);
                    dlText.setLayoutParams(someLayoutParams2);
                    setEnableForEdText(new EditText(act));


                    TableRow.LayoutParams someLayoutParams3 = new TableRow.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 3.0);

                    EditText edtSerial = new EditText(act);
                    listNewSerial.add(edtSerial);
                    setEnableForEdText(edtSerial);
                    edtSerial.setLayoutParams(someLayoutParams3);


                    // The goods serial set here is overwritten below for the "Serial GPON" entry.
                    edtSerial.setText(goods.getSerial());


                    TableRow.LayoutParams someLayoutParams33 = new TableRow.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 1.0);
                    // Only an entry named exactly "Serial GPON" (case-sensitive) is treated as the
                    // GPON serial. It gets a hidden scan icon instead of the detail link.
                    if (goods.getStockModelName().equals("Serial GPON")) {
                        isGpon = true;
                        ImageView btnView = new ImageView(act);
                        btnView.setLayoutParams(someLayoutParams33);

                        btnView.setVisibility(View.GONE);

                        btnView.setImageDrawable(getResources().getDrawable(R.drawable.scan));

                        headerRow.addView(dlText);
                        headerRow.addView(edtSerial);
                        headerRow.addView(btnView);
                        // The GPON row shows the request's serialGpon tag rather than the goods
                        // serial, and an empty field when the tag is absent.
                        if (serialGpon == null) {
                            edtSerial.setText("");
                        } else {
                            edtSerial.setText(serialGpon);
                        }
                        llGoodInfoDeviceTypeHeader.addView(headerRow);
                    } else {
                        // Every other goods entry gets a detail link column, hidden right after it
                        // is added.
                        TextView btnView = new TextView(act);
                        btnView.setText(act.getResources().getString(R.string.chitiethhConnect));
                        btnView.setLayoutParams(someLayoutParams33);
                        btnView.setTypeface(null, Typeface.ITALIC);
                        btnView.setTextColor(act.getResources().getColor(R.color.textDialogTitle));
                        btnView.setGravity(Gravity.CENTER);

                        headerRow.addView(dlText);
                        headerRow.addView(edtSerial);
                        headerRow.addView(btnView);

                        llGoodInfoDeviceTypeHeader.addView(headerRow);
                        btnView.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // With no goods, both goods header variants are hidden and one red notice row fills
            // the container. Its single column weight of 6.5 takes the full width.
            llGoodInfoDeviceTypeHeaderNew.setVisibility(View.GONE);
            id_rl_goods_label_new_deploy.setVisibility(View.GONE);
            TableRow headerRow = new TableRow(act);
            TableRow.LayoutParams someLayoutParams = new TableRow.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT
                    , LinearLayout.LayoutParams.MATCH_PARENT, 6.5f);
            headerRow.setLayoutParams(someLayoutParams);
            TableRow.LayoutParams someLayoutParams2 = new TableRow.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 6.5);
            TextView dlText = new TextView(act);
            dlText.setText(act.getResources().getString(R.string.infrastructureNoGoods));
            dlText.setGravity(Gravity.CENTER);
            dlText.setTextColor(act.getResources().getColor(R.color.red));
            dlText.setLayoutParams(someLayoutParams2);

            headerRow.addView(dlText);

            llGoodInfoDeviceTypeHeader.addView(headerRow);
        }
        // A GPON request whose goods list had no "Serial GPON" entry still gets a GPON serial row.
        // For example, isGpon "true" with goods [router] adds this row, while goods that include
        // "Serial GPON" do not.
        if ("true".equals(act.req.getTagVal("isGpon")) && !isGpon) {
            TableRow headerRow = new TableRow(act);
            TableRow.LayoutParams someLayoutParams = new TableRow.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT
                    , LinearLayout.LayoutParams.MATCH_PARENT, (float) 8.0);
            headerRow.setLayoutParams(someLayoutParams);

            TableRow.LayoutParams someLayoutParams2 = new TableRow.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 3.0);
            TextView dlText = new TextView(act);
            // The label is the literal text "Serial GPON", matching the goods name used in the
            // check above.
            dlText.setText("Serial GPON");
            dlText.setGravity(Gravity.BOTTOM);
            dlText.setLayoutParams(someLayoutParams2);


            TableRow.LayoutParams someLayoutParams3 = new TableRow.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 3.0);
            EditText edtSerial = new EditText(act);
            listNewSerial.add(edtSerial);
            setEnableForEdText(edtSerial);
            edtSerial.setLayoutParams(someLayoutParams3);
            // Same digit-only input and 30-character cap as the new-serial field of knsc rows.
            edtSerial.setInputType(InputType.TYPE_CLASS_NUMBER);
            edtSerial.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLengthSerial)});
            edtSerial.setText("");
            edtSerial.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_6));

            TableRow.LayoutParams someLayoutParams33 = new TableRow.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 1.0);
            ImageView btnView = new ImageView(act);
            // The scan icon's enabled state again mirrors UpdateTaskActivity.taskCanUpdate, and
            // the icon is hidden in any case.
            if (UpdateTaskActivity.taskCanUpdate) {
                btnView.setEnabled(true);
            } else {
                btnView.setEnabled(false);
            }
            btnView.setImageDrawable(getResources().getDrawable(R.drawable.scan));
            btnView.setLayoutParams(someLayoutParams33);
            btnView.setVisibility(View.GONE);
            headerRow.addView(dlText);
            headerRow.addView(edtSerial);
            headerRow.addView(btnView);
            llGoodInfoDeviceTypeHeader.addView(headerRow);
            // The field is first cleared and then given the serialGpon tag, so the final text is
            // the tag value.
            edtSerial.setText(serialGpon);
        }

        // Material items come from the "item" elements. A non-null isCableIndex builds a from/to
        // index pair, and otherwise a single quantity field is built.
        ArrayList<Item> arrMaterial = act.req.parseXMLToListObject("item", Item.class);
        if (arrMaterial != null && !arrMaterial.isEmpty()) {
            for (Item material : arrMaterial) {
                if (material.getIsCableIndex() != null) {
                    TableRow headerRow = new TableRow(act);
                    TableRow.LayoutParams someLayoutParams = new TableRow.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT
                            , LinearLayout.LayoutParams.MATCH_PARENT, (float) 6.5);
                    headerRow.setLayoutParams(someLayoutParams);

                    TableRow.LayoutParams someLayoutParams2 = new TableRow.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 3.5);
                    TextView dlText = new TextView(act);
                    dlText.setText(material.getStockModelName());
                    dlText.setGravity(Gravity.BOTTOM);
                    dlText.setLayoutParams(someLayoutParams2);


                    TableRow.LayoutParams someLayoutParams3 = new TableRow.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 1.5);
                    EditText edtFromIndex = new EditText(act);
                    setEnableForEdText(edtFromIndex);
                    edtFromIndex.setLayoutParams(someLayoutParams3);
                    // The from and to indexes are shown as stored, digits only, up to maxLength
                    // (20) characters each.
                    edtFromIndex.setText(material.getFromIndex());
                    edtFromIndex.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_7));
                    edtFromIndex.setInputType(InputType.TYPE_CLASS_NUMBER);
                    edtFromIndex.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

                    TableRow.LayoutParams someLayoutParams33 = new TableRow.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 1.5);
                    EditText edtToIndex = new EditText(act);
                    setEnableForEdText(edtToIndex);
                    edtToIndex.setLayoutParams(someLayoutParams33);
                    edtToIndex.setText(material.getToIndex());
                    edtToIndex.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_7));
                    edtToIndex.setInputType(InputType.TYPE_CLASS_NUMBER);
                    edtToIndex.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

                    // The two index fields are kept together as one EditTextMaterialQuantity entry
                    // in listOldSerial, and a quantity row adds a one-field entry.
                    EditTextMaterialQuantity editTextObject = new EditTextMaterialQuantity(edtFromIndex, edtToIndex);
                    listOldSerial.add(editTextObject);

                    headerRow.addView(dlText);
                    headerRow.addView(edtFromIndex);
                    headerRow.addView(edtToIndex);
                    updateInfras_ll_meterialInfo.addView(headerRow);
                } else {
                    TableRow headerRow = new TableRow(act);
                    TableRow.LayoutParams someLayoutParams = new TableRow.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT
                            , LinearLayout.LayoutParams.MATCH_PARENT, (float) 6.5);
                    headerRow.setLayoutParams(someLayoutParams);

                    TableRow.LayoutParams someLayoutParams2 = new TableRow.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 3.5);
                    TextView dlText = new TextView(act);
                    dlText.setText(material.getStockModelName());
                    dlText.setGravity(Gravity.BOTTOM);
                    dlText.setLayoutParams(someLayoutParams2);


                    TableRow.LayoutParams someLayoutParams3 = new TableRow.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 3.0);
                    EditText edtQuantity = new EditText(act);

                    setEnableForEdText(edtQuantity);
                    EditTextMaterialQuantity editTextObject = new EditTextMaterialQuantity(edtQuantity);

                    listOldSerial.add(editTextObject);
                    edtQuantity.setLayoutParams(someLayoutParams3);
                    edtQuantity.setText(material.getQuantity());
                    edtQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_7));
                    edtQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // Besides the 20-character cap, the quantity gets an InputFilterMinMax with
                    // lower bound "0" and the item's max as upper bound.
                    edtQuantity.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength),
                            new InputFilterMinMax("0", material.getMax())});

                    headerRow.addView(dlText);
                    headerRow.addView(edtQuantity);
                    updateInfras_ll_meterialInfo.addView(headerRow);
                }

            }
        } else {
            // With no material, the material header is hidden and a red notice row is shown in its
            // place.
            id_ll_material_label.setVisibility(View.GONE);
            TableRow headerRow = new TableRow(act);
            TableRow.LayoutParams someLayoutParams = new TableRow.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT
                    , LinearLayout.LayoutParams.MATCH_PARENT, (float) 6.5);
            headerRow.setLayoutParams(someLayoutParams);
            TableRow.LayoutParams someLayoutParams2 = new TableRow.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, (float) 6.5);
            TextView dlText = new TextView(act);
            dlText.setText(act.getResources().getString(R.string.infrastructureNoMaterial));
            dlText.setGravity(Gravity.CENTER);
            dlText.setTextColor(act.getResources().getColor(R.color.red));
            dlText.setLayoutParams(someLayoutParams2);

            headerRow.addView(dlText);

            updateInfras_ll_meterialInfo.addView(headerRow);
        }
    }

    /**
     * fill du lieu ha tang
     */
    private void fillInfrastructure() {

        // Binds the infrastructure widgets and disables them all, sets field visibility from the
        // isGpon and serviceType tags, and then fills the spinners. GPON requests use the branch,
        // sub-branch, splitter and port lists. Service type "A" uses boards, cable boxes, ports
        // and DSLAMs. Service type "F" uses the same lists on a fiber layout and also starts the
        // ODF port lookup.
        TextView tvDslam = view.findViewById(R.id.tv_infra_dslam);
        TextView tvPortNo = view.findViewById(R.id.tv_infra_portNo);
        TextView tvBroad = view.findViewById(R.id.tv_infra_broad);
        TextView tvCableBox = view.findViewById(R.id.tv_infra_cable);
        Spinner spinnerDSlam = view.findViewById(R.id.updateInfras_spin_Dslam);
        EditText edtMdfa = view.findViewById(R.id.updateInfras_edt_Mdfa);
        EditText edtMdfb = view.findViewById(R.id.updateInfras_edt_Mdfb);
        EditText edtMdfBoxa = view.findViewById(R.id.updateInfras_edt_MdfBoxa);
        EditText edtMdfBoxb = view.findViewById(R.id.updateInfras_edt_MdfBoxb);
        EditText edtLineNumber = view.findViewById(R.id.updateInfras_edt_LineNumber);
        LinearLayout ll_show_line_number = view.findViewById(R.id.ll_show_line_number);
        LinearLayout ll_show_plate_a = view.findViewById(R.id.ll_show_plate_a);
        LinearLayout ll_show_plate_b = view.findViewById(R.id.ll_show_plate_b);
        LinearLayout ll_show_plate_box_a = view.findViewById(R.id.ll_show_plate_box_a);
        LinearLayout ll_show_plate_box_b = view.findViewById(R.id.ll_show_plate_box_b);
        Spinner spinnerPortNo = view.findViewById(R.id.updateInfoTask_spin_portNo);
        Spinner spinnerBroad = view.findViewById(R.id.updateInfras_spin_Broad);
        Spinner spinnerCableBox = view.findViewById(R.id.updateInfras_spin_CableBox);
        // Every spinner, field and row container is disabled, so the infrastructure section is
        // display-only.
        spinnerDSlam.setEnabled(false);
        spinnerBroad.setEnabled(false);
        spinnerCableBox.setEnabled(false);
        spinnerPortNo.setEnabled(false);
        edtMdfa.setEnabled(false);
        edtMdfb.setEnabled(false);
        edtMdfBoxa.setEnabled(false);
        edtMdfBoxb.setEnabled(false);
        edtLineNumber.setEnabled(false);
        ll_show_line_number.setEnabled(false);
        ll_show_plate_a.setEnabled(false);
        ll_show_plate_b.setEnabled(false);
        ll_show_plate_box_a.setEnabled(false);
        ll_show_plate_box_b.setEnabled(false);
        boolean isGpon = false;
        // isGpon is compared as the text "true". Any other value, including a missing tag, follows
        // the serviceType branches.
        String isGponText = act.req.getTagVal("isGpon");
        String serviceType = act.req.getTagVal("serviceType");
        // A GPON request hides the line number and plate fields whatever serviceType is. Otherwise
        // "A" shows them and "F" hides them, and any other value keeps the layout's own
        // visibility, as does a request without serviceType.
        if ("true".equals(isGponText)) {
            isGpon = true;
            ll_show_line_number.setVisibility(View.GONE);
            ll_show_plate_a.setVisibility(View.GONE);
            ll_show_plate_b.setVisibility(View.GONE);
            ll_show_plate_box_a.setVisibility(View.GONE);
            ll_show_plate_box_b.setVisibility(View.GONE);
        } else {
            if ("A".equals(serviceType)) {
                ll_show_line_number.setVisibility(View.VISIBLE);
                ll_show_plate_a.setVisibility(View.VISIBLE);
                ll_show_plate_b.setVisibility(View.VISIBLE);
                ll_show_plate_box_a.setVisibility(View.VISIBLE);
                ll_show_plate_box_b.setVisibility(View.VISIBLE);
            } else if ("F".equals(serviceType)) {
                ll_show_line_number.setVisibility(View.GONE);
                ll_show_plate_a.setVisibility(View.GONE);
                ll_show_plate_b.setVisibility(View.GONE);
                ll_show_plate_box_a.setVisibility(View.GONE);
                ll_show_plate_box_b.setVisibility(View.GONE);
            }
        }

        ArrayList<InfastructureDetail> arr = act.req.parseXMLToListObject("infastructureDetail",
                InfastructureDetail.class);
        // Only the first infrastructure detail entry is used. With none, a blank entry stands in
        // for the spinner code below, which reads arr.get(0), so no saved item comes first.
        if (arr != null && !arr.isEmpty()) {
            edtMdfa.setText(arr.get(0).getPlateA());
            edtMdfb.setText(arr.get(0).getPlateB());
            edtMdfBoxa.setText(arr.get(0).getPlateCableBoxA());
            edtMdfBoxb.setText(arr.get(0).getPlateCableBoxB());
            edtLineNumber.setText(arr.get(0).getLineNo());
        } else {
            arr = new ArrayList<>();
            arr.add(new InfastructureDetail());
        }

        // GPON relabels the four rows as branch node, sub-branch node, splitter and port. Each
        // spinner is then built in three steps: the entry matching the saved id, then the shared
        // MainActivity.objectChoose placeholder, then every other entry. No selection is set, so
        // the spinner opens on index 0. For example, boardId "B2" with nodes [B1, B2, B3] gives
        // [B2, placeholder, B1, B3] showing B2, and an empty boardId gives [placeholder, B1, B2,
        // B3].
        if (isGpon) {
            tvDslam.setText(R.string.gpon_branch_node);
            tvBroad.setText(R.string.gpon_sub_branch_node);
            tvCableBox.setText(R.string.gpon_spitter);
            tvPortNo.setText(R.string.gpon_port);

            // In GPON mode the DSLAM spinner lists branch nodes and is matched on the saved
            // boardId.
            ArrayList<BranchGpon> arrDslam = act.req.parseXMLToListObject("branchGpon", BranchGpon.class);
            ArrayList<SpinnerObject> selectedDslam = new ArrayList<>();
            for (int i = 0; i < arrDslam.size(); i++) {
                // An empty saved id adds nothing here, so the placeholder comes first. If several
                // entries share the saved id, all of them come before the placeholder.
                if (arr.get(0).getBoardId() != null && !arr.get(0).getBoardId().isEmpty()) {
                    if (arr.get(0).getBoardId().equals(arrDslam.get(i).getNodeId())) {
                        SpinnerObject object = new SpinnerObject();
                        object.setObjCode(arrDslam.get(i).getNodeId());
                        object.setObjName(arrDslam.get(i).getNodeCode());
                        selectedDslam.add(object);
                    }
                }
            }
            selectedDslam.add(MainActivity.objectChoose);
            for (int i = 0; i < arrDslam.size(); i++) {
                if (!arr.get(0).getBoardId().equals(arrDslam.get(i).getNodeId())) {
                    SpinnerObject object = new SpinnerObject();
                    object.setObjCode(arrDslam.get(i).getNodeId());
                    object.setObjName(arrDslam.get(i).getNodeCode());
                    selectedDslam.add(object);
                }
            }
            fillSpinner(spinnerDSlam, selectedDslam);

            // The sub-branch nodes fill the board spinner and are matched on the saved cableBoxId.
            ArrayList<SubBranchGpon> arrBroad = act.req.parseXMLToListObject("subBranchGpon", SubBranchGpon.class);
            ArrayList<SpinnerObject> selectedBroad = new ArrayList<>();
            for (int i = 0; i < arrBroad.size(); i++) {
                if (arr.get(0).getCableBoxId() != null && !arr.get(0).getCableBoxId().isEmpty()) {
                    if (arr.get(0).getCableBoxId().equals(arrBroad.get(i).getSubNodeId())) {
                        SpinnerObject object = new SpinnerObject();
                        object.setObjCode(arrBroad.get(i).getSubNodeId());
                        object.setObjName(arrBroad.get(i).getSubNodeCode());
                        selectedBroad.add(object);
                    }
                }
            }
            selectedBroad.add(MainActivity.objectChoose);
            for (int i = 0; i < arrBroad.size(); i++) {
                if (!arr.get(0).getCableBoxId().equals(arrBroad.get(i).getSubNodeId())) {
                    SpinnerObject object = new SpinnerObject();
                    object.setObjCode(arrBroad.get(i).getSubNodeId());
                    object.setObjName(arrBroad.get(i).getSubNodeCode());
                    selectedBroad.add(object);
                }
            }
            fillSpinner(spinnerBroad, selectedBroad);


            // Splitters come from the "spitterGpon" elements and fill the cable-box spinner,
            // matched on the saved spitterId.
            ArrayList<SplitterGpon> arrCableBox = act.req.parseXMLToListObject("spitterGpon", SplitterGpon.class);
            ArrayList<SpinnerObject> selectedCableBox = new ArrayList<>();
            for (int i = 0; i < arrCableBox.size(); i++) {
                if (arr.get(0).getSpitterId() != null && !arr.get(0).getSpitterId().isEmpty()) {
                    if (arr.get(0).getSpitterId().equals(arrCableBox.get(i).getSplitterId())) {
                        SpinnerObject object = new SpinnerObject();
                        object.setObjCode(arrCableBox.get(i).getSplitterId());
                        object.setObjName(arrCableBox.get(i).getSplitterCode());
                        selectedCableBox.add(object);
                    }
                }
            }
            selectedCableBox.add(MainActivity.objectChoose);
            for (int i = 0; i < arrCableBox.size(); i++) {
                if (!arr.get(0).getSpitterId().equals(arrCableBox.get(i).getSplitterId())) {
                    SpinnerObject object = new SpinnerObject();
                    object.setObjCode(arrCableBox.get(i).getSplitterId());
                    object.setObjName(arrCableBox.get(i).getSplitterCode());
                    selectedCableBox.add(object);
                }
            }
            fillSpinner(spinnerCableBox, selectedCableBox);

            // GPON ports are matched on the saved portNo against each port's id.
            ArrayList<PortGpon> arrPort = act.req.parseXMLToListObject("portGpon", PortGpon.class);
            ArrayList<SpinnerObject> selectedPort = new ArrayList<>();
            for (int i = 0; i < arrPort.size(); i++) {
                if (arr.get(0).getPortNo() != null && !arr.get(0).getPortNo().isEmpty()) {
                    if (arr.get(0).getPortNo().equals(arrPort.get(i).getPortId())) {
                        SpinnerObject object = new SpinnerObject();
                        object.setObjCode(arrPort.get(i).getPortId());
                        object.setObjName(arrPort.get(i).getPortCode());
                        selectedPort.add(object);
                    }
                }
            }
            selectedPort.add(MainActivity.objectChoose);
            for (int i = 0; i < arrPort.size(); i++) {
                if (!arr.get(0).getPortNo().equals(arrPort.get(i).getPortId())) {
                    SpinnerObject object = new SpinnerObject();
                    object.setObjCode(arrPort.get(i).getPortId());
                    object.setObjName(arrPort.get(i).getPortCode());
                    selectedPort.add(object);
                }
            }
            fillSpinner(spinnerPortNo, selectedPort);
        } else {
            // Service type "A" fills the board, cable-box, port and DSLAM spinners in that order
            // from the boards, cableBox, port and dslam lists, using the same matched-first,
            // placeholder, rest ordering.
            if ("A".equals(serviceType)) {
                ArrayList<Boards> arrBoards = act.req.parseXMLToListObject("boards", Boards.class);
                ArrayList<SpinnerObject> selectedBoards = new ArrayList<>();
                for (int i = 0; i < arrBoards.size(); i++) {
                    if (arr.get(0).getBoardId() != null && !arr.get(0).getBoardId().isEmpty()) {
                        if (arr.get(0).getBoardId().equals(arrBoards.get(i).getBoardId())) {
                            SpinnerObject object = new SpinnerObject();
                            object.setObjCode(arrBoards.get(i).getBoardId());
                            object.setObjName(arrBoards.get(i).getCode());
                            selectedBoards.add(object);
                        }
                    }
                }
                selectedBoards.add(MainActivity.objectChoose);
                for (int i = 0; i < arrBoards.size(); i++) {
                    if (!arr.get(0).getBoardId().equals(arrBoards.get(i).getBoardId())) {
                        SpinnerObject object = new SpinnerObject();
                        object.setObjCode(arrBoards.get(i).getBoardId());
                        object.setObjName(arrBoards.get(i).getCode());
                        selectedBoards.add(object);
                    }
                }
                fillSpinner(spinnerBroad, selectedBoards);

                ArrayList<CableBox> arrCableBox = act.req.parseXMLToListObject("cableBox", CableBox.class);
                ArrayList<SpinnerObject> selectedCableBox = new ArrayList<>();
                for (int i = 0; i < arrCableBox.size(); i++) {
                    if (arr.get(0).getCableBoxId() != null && !arr.get(0).getCableBoxId().isEmpty()) {
                        if (arr.get(0).getCableBoxId().equals(arrCableBox.get(i).getCableBoxId())) {
                            SpinnerObject object = new SpinnerObject();
                            object.setObjCode(arrCableBox.get(i).getCableBoxId());
                            object.setObjName(arrCableBox.get(i).getCode());
                            selectedCableBox.add(object);
                        }
                    }
                }
                selectedCableBox.add(MainActivity.objectChoose);
                for (int i = 0; i < arrCableBox.size(); i++) {
                    if (!arr.get(0).getCableBoxId().equals(arrCableBox.get(i).getCableBoxId())) {
                        SpinnerObject object = new SpinnerObject();
                        object.setObjCode(arrCableBox.get(i).getCableBoxId());
                        object.setObjName(arrCableBox.get(i).getCode());
                        selectedCableBox.add(object);
                    }
                }
                fillSpinner(spinnerCableBox, selectedCableBox);

                // Ports are matched by the saved portNo against each port's id, and their codes
                // are shown.
                ArrayList<Port> arrPort = act.req.parseXMLToListObject("port", Port.class);
                ArrayList<SpinnerObject> selectedPort = new ArrayList<>();
                for (int i = 0; i < arrPort.size(); i++) {
                    if (arr.get(0).getPortNo() != null && !arr.get(0).getPortNo().isEmpty()) {
                        if (arr.get(0).getPortNo().equals(arrPort.get(i).getId())) {
                            SpinnerObject object = new SpinnerObject();
                            object.setObjCode(arrPort.get(i).getId());
                            object.setObjName(arrPort.get(i).getCode());
                            selectedPort.add(object);
                        }
                    }
                }
                selectedPort.add(MainActivity.objectChoose);
                for (int i = 0; i < arrPort.size(); i++) {
                    if (!arr.get(0).getPortNo().equals(arrPort.get(i).getId())) {
                        SpinnerObject object = new SpinnerObject();
                        object.setObjCode(arrPort.get(i).getId());
                        object.setObjName(arrPort.get(i).getCode());
                        selectedPort.add(object);
                    }
                }
                fillSpinner(spinnerPortNo, selectedPort);

                // The DSLAM list is matched on the saved dslamId.
                ArrayList<DsLamTypeF> arrDslam = act.req.parseXMLToListObject("dslam", DsLamTypeF.class);
                ArrayList<SpinnerObject> selectedDslam = new ArrayList<>();
                for (int i = 0; i < arrDslam.size(); i++) {
                    if (arr.get(0).getDslamId() != null && !arr.get(0).getDslamId().isEmpty()) {
                        if (arr.get(0).getDslamId().equals(arrDslam.get(i).getDslamId())) {
                            SpinnerObject object = new SpinnerObject();
                            object.setObjCode(arrDslam.get(i).getDslamId());
                            object.setObjName(arrDslam.get(i).getCode());
                            selectedDslam.add(object);
                        }
                    }
                }
                selectedDslam.add(MainActivity.objectChoose);
                for (int i = 0; i < arrDslam.size(); i++) {
                    if (!arr.get(0).getDslamId().equals(arrDslam.get(i).getDslamId())) {
                        SpinnerObject object = new SpinnerObject();
                        object.setObjCode(arrDslam.get(i).getDslamId());
                        object.setObjName(arrDslam.get(i).getCode());
                        selectedDslam.add(object);
                    }
                }
                fillSpinner(spinnerDSlam, selectedDslam);
            } else if ("F".equals(serviceType)) { // Neu la dich vu fiber
                Spinner spport = view.findViewById(R.id.updateInfras_spin_port);
                CheckBox cbIsOutdoor = view.findViewById(R.id.cb_is_outdoor);

                LinearLayout llCableBox = view.findViewById(R.id.llCableBox);
                LinearLayout llport = view.findViewById(R.id.llPortNo);
                LinearLayout llportODF = view.findViewById(R.id.llPortOdf);
                // This looks up the same view id as spPortODF, which the option 1 reply fills
                // later.
                Spinner updateInfrasPortODF = view.findViewById(R.id.updateInfrasPortODF);

                llport.setVisibility(View.GONE);
                llPort.setVisibility(View.VISIBLE);
                llportODF.setVisibility(View.VISIBLE);
                llspliter.setVisibility(View.VISIBLE);
                tvDslam.setText(act.getResources().getString(R.string.device));
                tvBroad.setText(act.getResources().getString(R.string.odfIndoor));
                tvCableBox.setText(act.getResources().getString(R.string.odfOutDoor));
                tvPortNo.setText(act.getResources().getString(R.string.port));
                spport.setEnabled(false);
                updateInfrasPortODF.setEnabled(false);
                // The couplerNo tag is kept in a field so onPostExecute can preselect it once the
                // ODF port list arrives.
                portOdf = act.req.getTagVal("couplerNo");
                String strIsSplitter = "0";
                // A missing isSplitter tag, or an exception while reading it, falls back to "0".
                try {
                    strIsSplitter = act.req.getTagVal("isSplitter");
                    if (strIsSplitter == null) {
                        strIsSplitter = "0";
                    }
                } catch (Exception e) {

                }
                // "0" means no outdoor ODF: the checkbox is unchecked, the cable-box row is
                // hidden, and ODF ports are looked up by the saved boardId. Any other value checks
                // the box, shows the row and looks them up by the saved cableBoxId.
                if (strIsSplitter.equals("0")) {
                    cbIsOutdoor.setChecked(false);
                    llCableBox.setVisibility(View.GONE);
                    // The task's constructor shows its progress dialog at once. The reply arrives
                    // on the UI thread after the spinners below have been filled.
                    new CallWSAsyncTask().execute("1", arr.get(0).getBoardId());
                } else {
                    cbIsOutdoor.setChecked(true);
                    llCableBox.setVisibility(View.VISIBLE);
                    new CallWSAsyncTask().execute("1", arr.get(0).getCableBoxId());
                }

                // Fiber fills the same board and cable-box spinners as service type "A", in the
                // same order.
                ArrayList<Boards> arrBoards = act.req.parseXMLToListObject("boards", Boards.class);
                ArrayList<SpinnerObject> selectedBoards = new ArrayList<>();
                for (int i = 0; i < arrBoards.size(); i++) {
                    if (arr.get(0).getBoardId() != null && !arr.get(0).getBoardId().isEmpty()) {
                        if (arr.get(0).getBoardId().equals(arrBoards.get(i).getBoardId())) {
                            SpinnerObject object = new SpinnerObject();
                            object.setObjCode(arrBoards.get(i).getBoardId());
                            object.setObjName(arrBoards.get(i).getCode());
                            selectedBoards.add(object);
                        }
                    }
                }
                selectedBoards.add(MainActivity.objectChoose);
                for (int i = 0; i < arrBoards.size(); i++) {
                    if (!arr.get(0).getBoardId().equals(arrBoards.get(i).getBoardId())) {
                        SpinnerObject object = new SpinnerObject();
                        object.setObjCode(arrBoards.get(i).getBoardId());
                        object.setObjName(arrBoards.get(i).getCode());
                        selectedBoards.add(object);
                    }
                }
                fillSpinner(spinnerBroad, selectedBoards);

                ArrayList<CableBox> arrCableBox = act.req.parseXMLToListObject("cableBox", CableBox.class);
                ArrayList<SpinnerObject> selectedCableBox = new ArrayList<>();
                for (int i = 0; i < arrCableBox.size(); i++) {
                    if (arr.get(0).getCableBoxId() != null && !arr.get(0).getCableBoxId().isEmpty()) {
                        if (arr.get(0).getCableBoxId().equals(arrCableBox.get(i).getCableBoxId())) {
                            SpinnerObject object = new SpinnerObject();
                            object.setObjCode(arrCableBox.get(i).getCableBoxId());
                            object.setObjName(arrCableBox.get(i).getCode());
                            selectedCableBox.add(object);
                        }
                    }
                }
                selectedCableBox.add(MainActivity.objectChoose);
                for (int i = 0; i < arrCableBox.size(); i++) {
                    if (!arr.get(0).getCableBoxId().equals(arrCableBox.get(i).getCableBoxId())) {
                        SpinnerObject object = new SpinnerObject();
                        object.setObjCode(arrCableBox.get(i).getCableBoxId());
                        object.setObjName(arrCableBox.get(i).getCode());
                        selectedCableBox.add(object);
                    }
                }
                fillSpinner(spinnerCableBox, selectedCableBox);

                ArrayList<Port> arrPort = act.req.parseXMLToListObject("port", Port.class);
                ArrayList<SpinnerObject> selectedPort = new ArrayList<>();
                for (int i = 0; i < arrPort.size(); i++) {
                    if (arr.get(0).getPortNo() != null && !arr.get(0).getPortNo().isEmpty()) {
                        if (arr.get(0).getPortNo().equals(arrPort.get(i).getId())) {
                            SpinnerObject object = new SpinnerObject();
                            object.setObjCode(arrPort.get(i).getId());
                            object.setObjName(arrPort.get(i).getCode());
                            selectedPort.add(object);
                        }
                    }
                }
                selectedPort.add(MainActivity.objectChoose);
                for (int i = 0; i < arrPort.size(); i++) {
                    if (!arr.get(0).getPortNo().equals(arrPort.get(i).getId())) {
                        SpinnerObject object = new SpinnerObject();
                        object.setObjCode(arrPort.get(i).getId());
                        object.setObjName(arrPort.get(i).getCode());
                        selectedPort.add(object);
                    }
                }
                // Fiber puts the port list into the separate port spinner (spport) instead of
                // spinnerPortNo, whose row is hidden on this path.
                fillSpinner(spport, selectedPort);

                ArrayList<DsLamTypeF> arrDslam = act.req.parseXMLToListObject("dslam", DsLamTypeF.class);
                ArrayList<SpinnerObject> selectedDslam = new ArrayList<>();
                for (int i = 0; i < arrDslam.size(); i++) {
                    if (arr.get(0).getDslamId() != null && !arr.get(0).getDslamId().isEmpty()) {
                        if (arr.get(0).getDslamId().equals(arrDslam.get(i).getDslamId())) {
                            SpinnerObject object = new SpinnerObject();
                            object.setObjCode(arrDslam.get(i).getDslamId());
                            object.setObjName(arrDslam.get(i).getCode());
                            selectedDslam.add(object);
                        }
                    }
                }
                selectedDslam.add(MainActivity.objectChoose);
                for (int i = 0; i < arrDslam.size(); i++) {
                    if (!arr.get(0).getDslamId().equals(arrDslam.get(i).getDslamId())) {
                        SpinnerObject object = new SpinnerObject();
                        object.setObjCode(arrDslam.get(i).getDslamId());
                        object.setObjName(arrDslam.get(i).getCode());
                        selectedDslam.add(object);
                    }
                }
                // Any serviceType other than "A" or "F" on a non-GPON request leaves all four
                // spinners without adapters.
                fillSpinner(spinnerDSlam, selectedDslam);
            }
        }
    }

    /**
     * Runs one gateway web-service call off the UI thread. params[0] picks the call ("1" for ODF
     * ports, "3" for approve/reject), and params[1] carries its single argument. Progress is shown
     * from construction until onPostExecute.
     */
    private class CallWSAsyncTask extends AsyncTask<String, Byte, Integer> {
        /**
         * One request object per task. doInBackground sends with it, and onPostExecute reads the
         * error codes and parsed reply from the same instance.
         */
        private RequestGatewayWS req;
        private ProgressDialog progress;

        /**
         * The constructor shows a dialog, so the task must be created on the UI thread, as every
         * caller here does.
         */
        public CallWSAsyncTask() {
            req = new RequestGatewayWS(mActivity);
            progress = new ProgressDialog(mActivity);
            progress.setCanceledOnTouchOutside(false);
            // Back dismisses the progress dialog only. The task is not cancelled, and
            // onPostExecute still runs when the call ends.
            progress.setCancelable(true);
            progress.setMessage(getString(R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // 0 stands for "no network". It is also returned when the send throws, because the
            // exception is caught before result is set.
            int result = 0;
            if (CommonActivity.isNetworkConnected(mActivity)) {
                // Only "1" and "3" are passed by this class. Any other number reaches the default
                // case.
                int option = Integer.parseInt(params[0]);
                try {
                    int sendResult = -1;
                    String wsCode = "";
                    switch (option) {
                        case 1:
                            wsCode = "getPortOdf";
                            String parramOdf = params[1];
                            // The ODF id is sent as the odfId parameter. The raw text built next
                            // is handed to sendRequestWS together with the service and method
                            // names.
                            req.addParam("odfId", params[1]);
                            String rawDataOdf = "odfId :" + parramOdf;
                            sendResult = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    wsCode, "InfrastructureFragment", "doInBackground", rawDataOdf, act);
                            break;
                        case 3:
                            wsCode = "rejectOrApproveSubFbConfig";
                            String param = params[1];
                            // The approve/reject input goes in already serialized as XML from
                            // parseObjectToXML.
                            req.addObject(param);
                            String rawData = "reject_approve: " + param;
                            sendResult = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl",
                                    wsCode, "RequestFBBFragment", "reject_approve", rawData, mActivity);
                            break;
                        default:
                            break;
                    }
                    // The result encodes both the request kind and its outcome as option times the
                    // code from sendRequestWS. For example, option 3 with code 1 gives 3, which
                    // onPostExecute handles as the approve/reject case, and option 1 with code 1
                    // gives 1, the ODF port case. An unknown option leaves the code at -1, so the
                    // result is negative. A negative code also gives a negative result. A code of
                    // 2 with option 3 gives 6, which passes the sign check but matches no case
                    // below.
                    result = option * sendResult;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Every branch below runs on the UI thread after doInBackground returns.
            super.onPostExecute(integer);
            // A reply that reaches a fragment already gone from its activity (a rotation, or the
            // user left) only closes the progress dialog, if that activity is still open.
            if (getActivity() == null) {
                if (!mActivity.isDestroyed()) {
                    progress.dismiss();
                }
                return;
            }
            // A positive result means the call returned. Success still needs both the gateway code
            // and the service code to equal "0", and a null code counts as a failure.
            if (integer > 0) {
                Intent intent;
                String errorGW = req.getErrorCodeGW();
                String errorWS = req.getErrorCode();
                if (errorGW == null || !errorGW.equals("0") || errorWS == null || !errorWS.equals("0")) {
                    // The service's own description is shown when present, prefixed with the
                    // gateway code in brackets.
                    String description = req.getErrorDecription();
                    if ("Not found data !".equals(description)) {

                    }
                    if (description != null && !description.isEmpty()) {
                        // Service error code "3" shows an alert whose button sends the user back
                        // to login through MainActivity.backToLogin.
                        if ("3".equals(errorWS)) {
                            CommonActivity.createAlertDialog(mActivity,
                                    "[" + req.getErrorCodeGW() + "] " + description, getString(R.string.app_name),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MainActivity.backToLogin(mActivity);
                                        }
                                    }).show();
                        } else {
                            // getActivity() is non-null here, because the detached case already
                            // returned above.
                            CommonActivity.createAlertDialog(getActivity(),
                                    "[" + req.getErrorCodeGW() + "] " + description, getString(R.string.app_name))
                                    .show();
                        }
                    } else {
                        // With no description, a generic web-service error is shown, still
                        // prefixed with the gateway code.
                        CommonActivity.createAlertDialog(mActivity,
                                "[" + req.getErrorCodeGW() + "] " + getString(R.string.errorCallWebervice),
                                getString(R.string.app_name)).show();
                    }
                } else {
                    // The result value is option times the send code, so 1 and 3 only occur when
                    // the send code is 1.
                    switch (integer) {
                        case 1:
                            ArrayList<SpinnerObject> listSpin = new ArrayList<>();
                            // Each ODF port shows its coupler number, which also serves as its
                            // code. The placeholder comes first.
                            ArrayList<PortODF> arrPort = req.parseXMLToListObject("portOdf", PortODF.class);

                            listSpin.add(MainActivity.objectChoose);
                            for (PortODF portODF : arrPort) {
                                SpinnerObject obj = new SpinnerObject();
                                obj.setObjName(portODF.getCouplerNo());
                                obj.setObjCode(portODF.getCouplerNo());
                                listSpin.add(obj);
                            }
                            fillSpinner(spPortODF, listSpin);
                            // Picks the saved coupler number. For example, [placeholder, "1", "2",
                            // "3"] with portOdf "2" selects index 2, while null or "9" selects
                            // index 3, the last port.
                            spPortODF.setSelection(getSpinnerPosition(portOdf, listSpin));
                            break;
                        case 3:
                            // A successful approve or reject returns RESULT_OK with the action
                            // extra to whoever started the host activity, then closes it.
                            intent = new Intent();
                            intent.putExtra("action", action);
                            act.setResult(Activity.RESULT_OK, intent);
                            act.finish();
                            break;
                        default:
                            break;
                    }
                }
            } else if (integer == 0) {
                // Zero covers both a missing network and an exception during the send. Both show
                // the network access error.
                CommonActivity.createAlertDialog(mActivity, getString(R.string.errorNetworkAccess),
                        getString(R.string.app_name)).show();
            } else {
                // Negative results come from an unknown option or a negative send code, and show
                // the generic web-service error.
                CommonActivity.createAlertDialog(mActivity, getString(R.string.errorCallWebervice),
                        getString(R.string.app_name)).show();
            }
            if ("Not found data !".equals(req.getErrorDecription())) {

            }
            // For a fragment still in its activity, the progress dialog opened in the constructor
            // is closed here on every path, including all error branches.
            progress.dismiss();
        }
    }

    /**
     * Accepts any View but casts it to Spinner. Each call installs a new SpinnerTaskAdapter over
     * the given list, replacing the previous adapter, so the selection starts again at index 0.
     */
    private void fillSpinner(View v, ArrayList<SpinnerObject> arr) {
        Spinner spinner = (Spinner) v;
        SpinnerTaskAdapter spinnerStatusAdapter = new SpinnerTaskAdapter(act, arr);
        spinner.setAdapter(spinnerStatusAdapter);
        spinnerStatusAdapter.notifyDataSetChanged();
    }

    /**
     * set trang thai ko cho sua
     *
     * @param editText - o nhap can khoa
     */
    private void setEnableForEdText(EditText editText) {
        // Every field built in fillMaterial passes through here, so those rows can be viewed but
        // not edited.
        editText.setEnabled(false);
    }

    /**
     * Returns the index of the first entry whose objCode equals value. When nothing matches,
     * including a null value, it returns the last index. For example, a 4-entry list with no match
     * gives 3, and an empty list gives -1.
     */
    private int getSpinnerPosition(String value, ArrayList<SpinnerObject> arr) {
        int pos = -1;
        for (int i = 0; i < arr.size(); i++) {
            if (arr.get(i).getObjCode().equals(value)) {
                pos = i;
                break;
            }
        }
        // The fallback selects the last entry, not the placeholder at index 0.
        if (pos == -1) {
            pos = arr.size() - 1;
        }
        return pos;
    }
}
