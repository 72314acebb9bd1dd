/*
 * Lists a paged search of customer sub-requests from a remote web service and opens a detail
 * dialog for any row, from which the user can cancel the request or its contract, sign a contract,
 * activate the subscriber with photos, view the request on a map, or print it on a paired
 * Bluetooth printer. Every remote call goes through CallWSAsynTask, which takes a numeric action
 * string and a payload, and onPostExecute switches on the same number to update the UI. Several
 * results start a follow-up call, such as reloading the current page after a cancel or an upload.
 * Handlers share fragment state: the chosen row, its sub-request id, the cancel and next-step
 * flags set by the step-info response, and the list of prepared photos.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.manager;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.P25ConnectionException;
import com.jalrolix.bss.viettelpos.vtc.activity.P25Connector;
import com.jalrolix.bss.viettelpos.vtc.activity.P25Connector.P25ConnectionListener;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband.FixBroadBandFragmentEmployee;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband.FixBroadBandFragmentManager;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Customer;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.IdType;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.create.contract.CreateContractFragment;
import com.jalrolix.bss.viettelpos.vtc.create.contract.adapter.UploadImageAdapter;
import com.jalrolix.bss.viettelpos.vtc.create.contract.object.FileObj;
import com.jalrolix.bss.viettelpos.vtc.create.contract.object.ImageInput;
import com.jalrolix.bss.viettelpos.vtc.create.contract.object.UploadImageInput;
import com.jalrolix.bss.viettelpos.vtc.create.contract.wsRequest;
import com.jalrolix.bss.viettelpos.vtc.dateTimePicker.DateTimePicker.OnCancelListener;
import com.jalrolix.bss.viettelpos.vtc.dateTimePicker.DateTimePicker.OnDateTimeSetListener;
import com.jalrolix.bss.viettelpos.vtc.dateTimePicker.SimpleDateTimePicker;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerAdapter;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.survey.SurveyMapFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.object.GetInvest;
import com.jalrolix.bss.viettelpos.vtc.survey.object.ListCoordinate;
import com.jalrolix.bss.viettelpos.vtc.utils.Printer;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The fragment listens for clicks only on the deploy-time field, and the date-time picker calls
 * back into it to set or clear that field.
 */
public class ManagerRequestResultFragment extends Fragment implements OnClickListener, OnDateTimeSetListener, OnCancelListener {
    private ProgressDialog progress;
    private Activity act;
    private View view;
    private Dialog dialog;
    private Dialog dialogReason;
    private AlertDialog alert;
    private TextView txtPageNo;

    /**
     * Rows of the page now shown; a list position maps straight into this list, both for the
     * detail dialog and for printData.
     */
    private ArrayList<subRequests> lstRequest;
    /**
     * Search criteria taken from the fragment arguments and reused for every reload; its page
     * number, not the pageNo field, is what the paging buttons read before moving.
     */
    private searchSubRequestInput objSearchReq;
    /**
     * Row whose dialog is open or being printed; the next-step, cancel, print, id-type and upload
     * handlers all read it, so it must be set before fillDataToForm runs.
     */
    private subRequests objRequestChoose;
    private P25Connector mConnector;

    static String mPathFileZip;
    private String mPathFileZ;

    /**
     * Zero-based page index; labels show pageNo + 1.
     */
    private int pageNo;
    /**
     * Total page count, worked out from the rowCount tag at 20 rows a page; it stays 0 until a
     * search succeeds.
     */
    private int pageNums;

    /**
     * Sub-request id of the row last filled into the dialog; the map call, the investment lookup
     * and the photo upload all send it.
     */
    private String reqId;
    private String contractId;
    /**
     * 1 means the request may be cancelled and 2 means its contract may be cancelled; it picks
     * both the confirmation text and which cancel call is sent, and it is only written when a
     * step-info response allows a cancel.
     */
    private byte valCancel = 0;
    /**
     * 1 means the next-step button opens contract creation and 2 means it activates the
     * subscriber; like valCancel it is only written by the step-info response.
     */
    private byte valNextStep = 0;
    private Calendar mCalendar;
    /**
     * Absolute path of the temporary file handed to the camera; onActivityResult reads it back
     * because the camera writes its picture there.
     */
    private String pathCapture;
    /**
     * Upload slot (0 to 2) whose attach icon was tapped last; it decides which preview icon and
     * which slot code a new picture gets.
     */
    private int mIdImageClick;
    private int mIdImageDeleteClick;
    private LinearLayout mLnUploadImage;
    /**
     * Slot codes as strings, looked up by spinner id; the first three entries are the ones the
     * upload slots read and write.
     */
    private List<String> mListIdSpinner = new ArrayList<>();
    private List<ImageView> mListIv = new ArrayList<>();
    private List<ImageView> mListDelete = new ArrayList<>();
    /**
     * Pictures ready for upload, in the order they were saved; the delete icons and slot spinners
     * edit it in place.
     */
    private List<FileObj> mListFileObj = new ArrayList<>();
    private int idFileSplit = 0;
    /**
     * Day-only stamp (day, month and year joined by underscores) used in file names, so every file
     * made on the same day gets the same suffix.
     */
    private SimpleDateFormat format = new SimpleDateFormat("dd_MM_yyyy");
    private ArrayList<String> lstFileSplit;

    private String fileZipName;
    private EditText et_time_to_deploy;
    private EditText etReasonDelay;
    private TextView tvNotificationTimeDeploy;
    private TextView tvNotificationReasonDelay;

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Request code for the system prompt that turns Bluetooth on; onActivityResult has no branch
     * for it, so the user taps print again once Bluetooth is on.
     */
    private static final int REQUEST_ENABLE_BT = 1234;
    boolean setDefault;
    /**
     * Whether the upload and investment sections of the dialog are expanded; it keeps its value
     * when another row is opened.
     */
    private boolean IsShow = false;
    private TextView moreInfo, moreInfoUnder;
    private LinearLayout mLnInVesterment;
    private EditText investCore;
    private EditText investOut;

    /**
     * Set by the constructor; when it is 1, the action-bar back button clears the shared customer
     * info and goes to the home screen instead of stepping back.
     */
    int flaw = 0;
    /**
     * Device from the last successful printer connection, used to skip reconnecting when the same
     * device is chosen again.
     */
    private BluetoothDevice mConnecttedBT = null;
    /**
     * Result of the last deploy-time check; the activate handler reads it only while the field
     * holds text.
     */
    private boolean isTimeDeployValid = false;

    public ManagerRequestResultFragment(int flaw) {
        this.flaw = flaw;
    }

    /**
     * The whole setup runs only on the first call, while view is null; later calls return the
     * cached view, so listeners, dialogs and the first search are not created twice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            act = getActivity();
            view = inflater.inflate(R.layout.manager_request_view_result_layout, container, false);
            addActionBar();
            Bundle bundleArgument = getArguments();
            if (bundleArgument != null) {
                // Search criteria come as a Parcelable under this key; without arguments
                // objSearchReq stays null and is still serialized for the first search.
                this.objSearchReq = bundleArgument.getParcelable("objSearchRequest");
            }

            // Null on devices without Bluetooth, which printData checks before printing.
            this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            mConnector = P25Connector.P25ConnectorInstance(getActivity());

            // The first page is requested at once; the response is handled later on the UI thread,
            // after the list and labels below are wired.
            new CallWSAsynTask().execute("1", RequestGatewayWS.parseObjectToXML(objSearchReq));

            this.pageNo = 0;
            this.txtPageNo = (TextView) view.findViewById(R.id.manager_request_tv_page);
            // The total is left out here because pageNums is unknown until the first response sets
            // it.
            this.txtPageNo.setText("" + view.getResources().getString(R.string.managerRequestPageNo) + " " + (this.pageNo + 1));

            ListView lvWSResult = (ListView) view.findViewById(R.id.manager_request_lv_result);
            lvWSResult.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> av, View v, int index, long id) {
                    showReqDialog(lstRequest.get(index));
                }
            });

            // Next moves one page forward only while a later page exists; for example with 3 pages
            // and the request at page "1" it moves to 2, and the next tap does nothing.
            Button next = (Button) view.findViewById(R.id.buttManagerReqResultNext);
            next.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the page back from the request object so both buttons start from the
                    // page last actually requested.
                    pageNo = Integer.parseInt(objSearchReq.getPageNo());
                    if (pageNo < pageNums - 1) {
                        pageNo++;

                        objSearchReq.setPageNo(pageNo + "");
                        txtPageNo.setText(act.getResources().getString(R.string.managerRequestPageNo) + " " + (pageNo + 1) + "/" + pageNums);
                        new CallWSAsynTask().execute("1", RequestGatewayWS.parseObjectToXML(objSearchReq));
                    }
                }
            });

            // Back stops at page 0 and, like Next, reloads through action 1 with the updated
            // request.
            Button back = (Button) view.findViewById(R.id.buttManagerReqResultBack);
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageNo = Integer.parseInt(objSearchReq.getPageNo());
                    if (pageNo > 0) {
                        pageNo--;

                        objSearchReq.setPageNo(pageNo + "");
                        txtPageNo.setText(act.getResources().getString(R.string.managerRequestPageNo) + " " + (pageNo + 1) + "/" + pageNums);
                        new CallWSAsynTask().execute("1", RequestGatewayWS.parseObjectToXML(objSearchReq));
                    }
                }
            });

            // One reason dialog serves both the request cancel and the contract cancel; its
            // spinner adapter is replaced each time it opens.
            dialogReason = new Dialog(act);
            dialogReason.setTitle(R.string.app_name);
            dialogReason.setContentView(R.layout.delete_request_dialog_layout);

            Button butt = (Button) dialogReason.findViewById(R.id.buttDeleteReqDialogCancel);
            butt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogReason.dismiss();
                }
            });

            butt = (Button) dialogReason.findViewById(R.id.buttDeleteReqDialogOk);
            butt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Spinner sp = (Spinner) dialogReason.findViewById(R.id.manager_request_spin_reasonDel);
                    // getSelectedView is null when the spinner has no items, for example before
                    // the reason list has loaded, which leads to the error alert below.
                    View view = sp.getSelectedView();
                    if (view != null) {
                        View tv = view.findViewById(R.id.tv_spin_item);
                        // Depends on the row view of the spinner adapter carrying the reason id as
                        // the tag of tv_spin_item.
                        String reasonId = tv.getTag().toString();
                        dialogReason.dismiss();

                        // Value 1 sends cancelRequest (action 4) with staff and shop ids; any
                        // other value sends cancelContract (action 7) with the session token and
                        // the contractId saved from the step-info response.
                        if (valCancel == 1) {
                            cancelRequestInput object = new cancelRequestInput();
                            object.setReasonId(reasonId);
                            object.setShopId(MainActivity.shopId);
                            object.setStaffId(MainActivity.staffId);
                            object.setReqId(objRequestChoose.getSubReqId());

                            new CallWSAsynTask().execute("4", RequestGatewayWS.parseObjectToXML(object));
                        } else {
                            cancelContractInput object = new cancelContractInput();
                            object.setReasonId(reasonId);
                            object.setReqId(objRequestChoose.getSubReqId());
                            object.setContractId(contractId);
                            object.setToken(MainActivity.token);

                            new CallWSAsynTask().execute("7", RequestGatewayWS.parseObjectToXML(object));
                        }
                    } else {
                        dialogReason.dismiss();

                        AlertDialog alertDialog = CommonActivity.createAlertDialog(act, act.getResources().getString(R.string.errorDeleteRequestReasonNull),
                                act.getResources().getString(R.string.app_name));
                        alertDialog.show();
                    }
                }
            });

            // One detail dialog is built once and reused for every row; showReqDialog shows its
            // action buttons, while printData hides them and shows the printer section.
            this.dialog = new Dialog(act);
            this.dialog.setTitle(R.string.app_name);
            this.dialog.setContentView(R.layout.manager_request_detail_layout);

            mLnUploadImage = (LinearLayout) dialog.findViewById(R.id.lnUploadImage);
            mLnInVesterment = (LinearLayout) dialog.findViewById(R.id.lnInvesterment);
            moreInfo = (TextView) dialog.findViewById(R.id.tv_upload_photo);
            moreInfoUnder = (TextView) dialog.findViewById(R.id.tv_upload_photo_under);
            investCore = (EditText) dialog.findViewById(R.id.contract_tv_invest_edtAmountCore);
            investOut = (EditText) dialog.findViewById(R.id.contract_tv_invest_edtAmountOut);

            // Both labels stay hidden until the step-info response allows activation;
            // fillDataToForm hides them again for each row.
            moreInfo.setVisibility(View.GONE);
            moreInfoUnder.setVisibility(View.GONE);

            moreInfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens or closes the upload and investment sections together and swaps the
                    // label text.
                    if (IsShow) {
                        mLnUploadImage.setVisibility(View.GONE);
                        mLnInVesterment.setVisibility(View.GONE);
                        moreInfo.setText(act.getResources().getString(R.string.updateTaskStrAssignToMoreInfoTask));
                        IsShow = false;
                    } else {
                        mLnUploadImage.setVisibility(View.VISIBLE);
                        mLnInVesterment.setVisibility(View.VISIBLE);
                        moreInfo.setText(act.getResources().getString(R.string.updateTaskStrAssignToLessInfoTask));
                        IsShow = true;
                    }
                }
            });
            butt = (Button) this.dialog.findViewById(R.id.buttManagerReqNextStep);
            butt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Value 1 copies the row's location, customer id and name into the shared
                    // MainActivity.cusInforReq, then replaces this screen with contract creation
                    // for the sub-request's service alias, id and account.
                    if (valNextStep == 1) {
                        dialog.dismiss();
                        MainActivity.cusInforReq = new Customer();
                        MainActivity.cusInforReq.setProvinceCode(objRequestChoose.getProvince());
                        MainActivity.cusInforReq.setDistrictCode(objRequestChoose.getDistrict());
                        MainActivity.cusInforReq.setPrecinctCode(objRequestChoose.getPrecinct());
                        MainActivity.cusInforReq.setCustId(objRequestChoose.getCustId());
                        MainActivity.cusInforReq.setName(objRequestChoose.getCustName());

                        SpinnerObject service = new SpinnerObject();
                        service.setObjCode(objRequestChoose.getServiceAlias());
                        String accBundleTv = objRequestChoose.getAccBundleTv();
                        // A null bundle-TV account is passed on as an empty string.
                        if (accBundleTv == null) accBundleTv = "";

                        CreateContractFragment ff = new CreateContractFragment(service, objRequestChoose.getSubReqId(),
                                objRequestChoose.getAccount(), accBundleTv, 0.0f, 0l, "", "");
                        ReplaceFragment.replaceFragment(act, ff, false);
                    } else if (valNextStep == 2) {
                        // Value 2 activates the subscriber. The deploy time is optional: if it is
                        // filled in, it must have passed validation and a delay reason is
                        // required, while an empty time sends empty date and reason values.
                        if (!et_time_to_deploy.getText().toString().equals("")) {
                            if (!isTimeDeployValid) {
                                return;
                            }
                            if (etReasonDelay.getText().toString().trim().equals("")) {
                                // Shows the missing-reason notice and keeps the dialog open; the
                                // text watcher below hides it once a reason is typed.
                                tvNotificationReasonDelay.setVisibility(View.VISIBLE);
                                return;
                            }
                        }
                        dialog.dismiss();
                        wsRequest object = new wsRequest();
                        object.setStaffId(MainActivity.staffId);
                        object.setShopId(MainActivity.shopId);

                        object.setReqId(objRequestChoose.getSubReqId());
                        object.setDateDeploy(et_time_to_deploy.getText().toString().trim());
                        object.setReasonDelay(etReasonDelay.getText().toString().trim());

                        // Action 3; a successful activation then uploads the prepared photos.
                        new CallWSAsynTask().execute("3", RequestGatewayWS.parseObjectToXML(object));
                    }
                }
            });

            butt = (Button) this.dialog.findViewById(R.id.buttManagerReqClose);
            butt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            butt = (Button) this.dialog.findViewById(R.id.buttManagerReqViewMap);
            butt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // reqId was set by fillDataToForm; action 9 sends it as a plain parameter, and
                    // the result opens a map or an empty-result alert.
                    if (reqId != null && !"".equals(reqId)) {
                        new CallWSAsynTask().execute("9", reqId);
                    } else {
                        AlertDialog alertDialog = CommonActivity.createAlertDialog(act, act.getResources().getString(R.string.notReqId),
                                act.getResources().getString(R.string.app_name));
                        alertDialog.show();
                    }
                }
            });

            butt = (Button) this.dialog.findViewById(R.id.buttManagerReqDelete);
            butt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message stays empty when valCancel is 0, a state in which the step-info
                    // handler leaves this button hidden.
                    String message = "";
                    if (valCancel == 1) message = act.getResources().getString(R.string.alertManagerRequestDelete);
                    else if (valCancel == 2) message = act.getResources().getString(R.string.alertManagerRequestDeleteContract);

                    String title = act.getResources().getString(R.string.app_name);
                    String cancel = act.getResources().getString(R.string.cancel);
                    String agree = act.getResources().getString(R.string.ok);

                    View.OnClickListener left = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    };

                    // On confirm the detail dialog closes first, then the reason dialog for the
                    // current cancel type opens.
                    View.OnClickListener right = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (valCancel == 1) {
                                showReasonDeleteRequestDialog();
                            } else if (valCancel == 2) {
                                showReasonDeleteContractDialog();
                            }
                        }
                    };

                    AlertDialog alertDialog = CommonActivity.createDialog(act, message, title, cancel, agree, left, right);
                    alertDialog.show();
                }
            });
            et_time_to_deploy = (EditText) dialog.findViewById(R.id.et_time_to_deploy);
            // Taps on the field go to this fragment's onClick, which opens the date-time picker.
            et_time_to_deploy.setOnClickListener(this);

            tvNotificationTimeDeploy = (TextView) dialog.findViewById(R.id.tvNotificationTimeDeploy);
            tvNotificationReasonDelay = (TextView) dialog.findViewById(R.id.tvNotificationReasonDelay);
            etReasonDelay = (EditText) dialog.findViewById(R.id.etReasonDelay);
            // The watcher only hides the reason notice; the activate handler is the only place
            // that shows it.
            etReasonDelay.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!s.toString().trim().equals("")) {
                        tvNotificationReasonDelay.setVisibility(View.GONE);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Parses the field with the same pattern DateTimeSet writes, and on failure shows one notice
     * from the first rule broken: not in the past, not more than 7 days ahead, not before 08:00,
     * not after 17:30.
     */
    private boolean ValidateTimeDeploy() {
        boolean isValid = true;
        Date currentDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date dateSelected = null;
        try {
            dateSelected = format.parse(et_time_to_deploy.getText().toString());
            // Both times are cut to whole minutes, so a time in the current minute passes and any
            // earlier minute fails.
            if(dateSelected.getTime()/1000/60 < currentDate.getTime()/1000/60) {
                tvNotificationTimeDeploy.setText(getResources().getString(R.string.deploy_date_must_over_current_date));
                tvNotificationTimeDeploy.setVisibility(View.VISIBLE);
                isValid = false;
            } else if(dateSelected.getTime() > currentDate.getTime() + 7 * 24 * 3600 * 1000) {
                tvNotificationTimeDeploy.setText(getResources().getString(R.string.deploy_date_not_over_7days_current_date));
                tvNotificationTimeDeploy.setVisibility(View.VISIBLE);
                isValid = false;
            } else if (dateSelected.getHours() < 8) {
                tvNotificationTimeDeploy.setText(getResources().getString(R.string.KHM_PLEASE_INPUT_D_REASON_ERROR_8));
                tvNotificationTimeDeploy.setVisibility(View.VISIBLE);
                isValid = false;
            } else if (dateSelected.getHours() > 17 || (dateSelected.getHours() == 17 && dateSelected.getMinutes() > 30)) {
                tvNotificationTimeDeploy.setText(getResources().getString(R.string.KHM_PLEASE_INPUT_D_REASON_ERROR_17));
                tvNotificationTimeDeploy.setVisibility(View.VISIBLE);
                isValid = false;
            } else {
                tvNotificationTimeDeploy.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            isValid = false;
            e.printStackTrace();
        }
        return isValid;
    }

    /**
     * Fills the dialog, switches it to action mode, clears the deploy inputs, shows it, then sends
     * action 2, whose response decides which action buttons appear.
     */
    private void showReqDialog(subRequests objSubRequest) {
        this.objRequestChoose = objSubRequest;

        fillDataToForm(objSubRequest);

        dialog.findViewById(R.id.layout_btn_dialog).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.layout_view_dialog_print).setVisibility(View.GONE);

        // Clearing the field does not reset isTimeDeployValid, but an empty field skips that check
        // in the activate handler.
        et_time_to_deploy.setText("");
        etReasonDelay.setText("");
        this.dialog.show();

        new CallWSAsynTask().execute("2", objSubRequest.getSubReqId());
    }

    private void showReasonDeleteRequestDialog() {
        this.dialogReason.show();

        // Reasons are cached in MainActivity's static list after the first fetch (action 5 stores
        // them), so later opens fill the spinner without a network call.
        if (MainActivity.lstReasonDeleteRequest != null && !MainActivity.lstReasonDeleteRequest.isEmpty()) {
            fillSpinner(dialogReason.findViewById(R.id.manager_request_spin_reasonDel), MainActivity.lstReasonDeleteRequest);
        } else {
            new CallWSAsynTask().execute("5");
        }
    }

    private void showReasonDeleteContractDialog() {
        this.dialogReason.show();

        // Same caching as for request reasons, with action 6 fetching and storing the contract
        // cancel reasons.
        if (MainActivity.lstReasonDeleteContract != null && !MainActivity.lstReasonDeleteContract.isEmpty()) {
            fillSpinner(dialogReason.findViewById(R.id.manager_request_spin_reasonDel), MainActivity.lstReasonDeleteContract);
        } else {
            new CallWSAsynTask().execute("6");
        }
    }

    private void fillDataToForm(subRequests objSubRequest) {
        // Action 8 fills the id-type field later by matching objRequestChoose's id type, which is
        // why callers set objRequestChoose before calling this.
        new CallWSAsynTask().execute("8", objSubRequest.getBusType());

        EditText edt = (EditText) dialog.findViewById(R.id.manager_request_edt_reqId);
        edt.setText(objSubRequest.getCustReqId());

        edt = (EditText) this.dialog.findViewById(R.id.manager_request_edt_service);
        // A service alias missing from the map gives null, which the text field shows as empty.
        edt.setText(MainActivity.hmServiceType.get(objSubRequest.getServiceAlias()));

        edt = (EditText) this.dialog.findViewById(R.id.manager_request_edt_account);
        edt.setText(objSubRequest.getAccount());

        edt = (EditText) this.dialog.findViewById(R.id.manager_request_dialog_edt_account_bundle_tv);
        // The bundle-TV row is shown only when that account is non-empty.
        if (!objSubRequest.getAccBundleTv().isEmpty()) {
            edt.setText(objSubRequest.getAccBundleTv());
            dialog.findViewById(R.id.view_dialog_acc_bundle_tv).setVisibility(View.VISIBLE);
        } else {
            dialog.findViewById(R.id.view_dialog_acc_bundle_tv).setVisibility(View.GONE);
        }

        edt = (EditText) this.dialog.findViewById(R.id.manager_request_edt_custName);
        edt.setText(objSubRequest.getCustName());

        // Shows the id number, or the business permit number when the id number is empty; printing
        // uses the same rule.
        if (!objSubRequest.getIdNo().isEmpty()) {
            edt = (EditText) this.dialog.findViewById(R.id.manager_request_edt_custIdNo);
            edt.setText(objSubRequest.getIdNo());
        } else {
            edt = (EditText) this.dialog.findViewById(R.id.manager_request_edt_custIdNo);
            edt.setText(objSubRequest.getBusPermitNo());
        }

        edt = (EditText) this.dialog.findViewById(R.id.manager_request_edt_custAddress);
        edt.setText(objSubRequest.getAddress());

        edt = (EditText) dialog.findViewById(R.id.manager_request_edt_reqStatus);
        edt.setText(MainActivity.hmRequestStatus.get(objSubRequest.getSubReqStatus()));
        // Hides the upload and investment toggle for each row; the step-info handler shows it
        // again only when activation is allowed.
        moreInfo.setVisibility(View.GONE);
        moreInfoUnder.setVisibility(View.GONE);
        // The saved sub-request id is used later by the map button, the investment call and the
        // photo upload.
        reqId = objSubRequest.getSubReqId();
    }

    /**
     * Builds a new adapter on each call, replacing whatever the spinner held before.
     */
    private void fillSpinner(View v, ArrayList<SpinnerObject> lstData) {
        Spinner sp = (Spinner) v;
        SpinnerAdapter adapter = new SpinnerAdapter(act, lstData);
        sp.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void fillListView(ListView lvResult, ArrayList<subRequests> lstData) {
        // The list adapter gets this fragment as well as the rows.
        ManagerListAdapter adapter = new ManagerListAdapter(act, this, lstData);
        lvResult.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Snapshot of the paired devices; spinner position p maps to index p - 1 because position 0 is
     * the placeholder.
     */
    private ArrayList<BluetoothDevice> mDeviceList = new ArrayList<BluetoothDevice>();

    /**
     * Fills the printer spinner with a placeholder followed by each paired device's name,
     * registers the connection listener and wires the print button.
     */
    private void updateDeviceList() {
        ArrayList<SpinnerObject> listThietBi = new ArrayList<>();
        SpinnerObject objChoose = new SpinnerObject();
        objChoose.setObjName("--choose");
        objChoose.setObjCode("");
        objChoose.setObjId("");
        listThietBi.add(objChoose);
        for (int i = 0; i < mDeviceList.size(); i++) {
            SpinnerObject object = new SpinnerObject();
            object.setObjId(i + "");
            object.setObjCode(mDeviceList.get(i).getName());
            object.setObjName(mDeviceList.get(i).getName());
            listThietBi.add(object);
        }
        SpinnerAdapter adapter = new SpinnerAdapter(act, listThietBi);
        Spinner mDeviceSp = (Spinner) this.dialog.findViewById(R.id.spn_bluetooth_devices_list);
        mDeviceSp.setAdapter(adapter);
        mDeviceSp.setSelection(0);
        adapter.notifyDataSetChanged();
        mDeviceSp.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The listener is replaced each time print mode opens; after a successful connection it
        // remembers the device and prints whichever row objRequestChoose holds at that moment.
        mConnector.setMListener(new P25ConnectionListener() {
            @Override
            public void onStartConnecting() {
            }

            @Override
            public void onConnectionSuccess(BluetoothDevice device) {
                mConnecttedBT = device;
                printBluetooth(objRequestChoose);
            }

            @Override
            public void onConnectionFailed(String error) {
            }

            @Override
            public void onConnectionCancelled() {
            }

            @Override
            public void onDisconnected() {
            }
        });
        View printBt = this.dialog.findViewById(R.id.btn_print_bt);
        printBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int positionDeviceChoose = mDeviceSp.getSelectedItemPosition();
                // Position 0 is the placeholder, so nothing happens until a real device is chosen.
                if (positionDeviceChoose > 0) {
                    connect(positionDeviceChoose - 1);
                }
            }
        });
    }

    /**
     * Asks for bonding through reflection, then either prints over the open connection or starts a
     * connection whose success callback prints; it relies on updateDeviceList having set that
     * callback.
     */
    public void connect(int position) {
        if (mDeviceList == null || mDeviceList.size() == 0) {
            return;
        }

        final BluetoothDevice device = mDeviceList.get(position);
        try {
            // Any exception from the reflective createBond call ends the method silently, without
            // connecting.
            Method method = Class.forName("android.bluetooth.BluetoothDevice").getMethod("createBond");
            method.invoke(device);
        } catch (Exception e) {
            return;
        }
        try {
            // Devices are compared by name; a match while the connector reports a connection
            // prints at once.
            if (mConnector.isConnected() && mConnecttedBT != null && mConnecttedBT.getName().equals(device.getName())) {
                printBluetooth(objRequestChoose);
            } else {
                // Connecting is left to the connector; printing then happens in
                // onConnectionSuccess.
                mConnector.connect(device);
            }
        } catch (P25ConnectionException e) {
            // Connection errors are only logged; the user sees no message.
            e.printStackTrace();
        }
    }

    /**
     * Opens the shared dialog in print mode for the row at position: the action buttons are
     * hidden, the printer section is shown and the paired devices are listed.
     */
    public void printData(int position) {
        subRequests objReq = lstRequest.get(position);
        // Without an adapter the device has no Bluetooth, so only a toast is shown.
        if (mBluetoothAdapter == null) {
            Toast.makeText(act, "Bluetooth is unsupported by this device", Toast.LENGTH_SHORT).show();
        } else {
            // When Bluetooth is off, the system enable prompt opens and the dialog is not shown;
            // the user must ask to print again.
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            } else {
                Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
                objRequestChoose = objReq;
                fillDataToForm(objReq);
                dialog.findViewById(R.id.layout_btn_dialog).setVisibility(View.GONE);
                dialog.findViewById(R.id.layout_view_dialog_print).setVisibility(View.VISIBLE);
                // The device list is refreshed only when the paired set is non-null; otherwise the
                // spinner keeps its last contents.
                if (pairedDevices != null) {
                    mDeviceList.clear();
                    mDeviceList.addAll(pairedDevices);
                    updateDeviceList();
                }
                this.dialog.show();
            }
        }
    }

    /**
     * Builds a plain-text receipt with padded labels and sends it in one write through the
     * connector.
     */
    private void printBluetooth(subRequests objReq) {
        Date date = new Date();
        DateFormat dateTime = DateFormat.getDateTimeInstance();
        dateTime.format(date);

        StringBuilder sb = new StringBuilder();

        sb.append("Request ID:    " + objReq.getCustReqId() + "\n");
        sb.append("Service:       " + objReq.getServiceAlias() + "\n");
        sb.append("Account:       " + objReq.getAccount() + "\n");
        if (!objReq.getAccBundleTv().isEmpty()) {
            sb.append("Acc Tv360: " + objReq.getAccBundleTv() + "\n");
        }
        sb.append("Status:        " + MainActivity.hmRequestStatus.get(objReq.getSubReqStatus()) + "\n");
        sb.append("Name:          " + objReq.getCustName() + "\n");
        // The id type is read from the dialog field that action 8 fills, so it shows whatever that
        // response last wrote there.
        EditText idType = (EditText) this.dialog.findViewById(R.id.manager_request_edt_custIdType);
        sb.append("Payper type:   " + idType.getText().toString() + "\n");
        if (!objReq.getIdNo().isEmpty()) {
            sb.append("Card number:   " + objReq.getIdNo() + "\n");
        } else {
            sb.append("Card number:   " + objReq.getBusPermitNo() + "\n");
        }
        sb.append("Address:       " + objReq.getAddress() + "\n");

        sb.append("\n");
        sb.append("-------------------------------" + "\n" + "\n" + "\n");

        // The header lines and the receipt body are passed together to Printer.printfont with the
        // byte arguments as they stand, and the returned buffer is what gets sent.
        byte[] printBuff = Printer.printfont(
                " \n" +
                        "             TELECOM" + "\n" + "\n" +
                        "           REQUEST INFO" + "\n" + "\n" +
                        sb,
                (byte) 0, (byte) 48, (byte) 0x1a, (byte) 48);
        // Send failures are only logged.
        try {
            mConnector.sendData(printBuff);
        } catch (P25ConnectionException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the deploy-time field is routed here.
        switch (v.getId()) {
            case R.id.et_time_to_deploy:
                showDatePickerDialog();
                break;
        }
    }

    public void showDatePickerDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        // The picker starts at the current time, and this fragment receives both the chosen time
        // and a cancel.
        SimpleDateTimePicker.make("Set Date Time Title", new Date(), this, this, fragmentManager).show();
    }

    /**
     * Writes the chosen time in the pattern ValidateTimeDeploy parses and stores the result, so
     * the activate handler can refuse an invalid time without checking again.
     */
    @Override
    public void DateTimeSet(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        String strDate = sdf.format(calendar.getTime());
        et_time_to_deploy.setText(strDate);
        isTimeDeployValid = ValidateTimeDeploy();
    }

    /**
     * Clears the field and its notice; with the field empty, the activate handler skips the time
     * and reason checks.
     */
    @Override
    public void OnCancel() {
        et_time_to_deploy.setText("");
        tvNotificationTimeDeploy.setVisibility(View.GONE);
    }

    /**
     * Sets up the action bar for subscriber activation; when setDefault is true, back opens the
     * manager or employee broadband screen according to MainActivity.isManagerAccount, and
     * otherwise it performs the activity's back.
     */
    private void changeActionBar() {
        //chen menu header tren top cua action bar
        ActionBar mActionBar = getActivity().getActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout relaBackHome = (LinearLayout) mActionBar.getCustomView().findViewById(R.id.relaBackHome);
        TextView txtAddressActionbar = (TextView) mActionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        TextView txtNameActionbar = (TextView) mActionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        Button btnSearch = (Button) mActionBar.getCustomView().findViewById(R.id.btnSearch);
        txtAddressActionbar.setVisibility(View.GONE);
        btnSearch.setVisibility(View.GONE);
        txtNameActionbar.setText(getResources().getString(R.string.active_subscriber));

        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        relaBackHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setDefault) {
                    BaseFragment ff = null;
                    if (MainActivity.isManagerAccount) {
                        ff = new FixBroadBandFragmentManager();
                    } else {
                        ff = new FixBroadBandFragmentEmployee();
                    }
                    ReplaceFragment.replaceFragmentFromMain(getActivity(), ff, true);
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * Replaces the action bar's custom view with the channel layout titled for request management,
     * and wires its back and home buttons.
     */
    private void addActionBar() {
        //chen menu header tren top cua action bar
        ActionBar mActionBar = getActivity().getActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout relaBackHome = (LinearLayout) mActionBar.getCustomView().findViewById(R.id.relaBackHome);
        TextView txtAddressActionbar = (TextView) mActionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        TextView txtNameActionbar = (TextView) mActionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        txtAddressActionbar.setVisibility(View.GONE);
        txtNameActionbar.setText(getResources().getString(R.string.managerCustomerRequest));

        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        relaBackHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When flaw is 1, back also clears the shared customer info before going home, so
                // a later contract screen does not reuse it.
                if (flaw == 1) {
                    MainActivity.cusInforReq = null;
                    ReplaceFragment.replaceFragmentToHome(act, false);
                } else {
                    act.onBackPressed();
                }
            }
        });
        Button btnHome = (Button) mActionBar.getCustomView().findViewById(R.id.btnHome);

        btnHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(act, false);
            }
        });
    }

    /**
     * Rebuilds the three photo slots each time the step-info response allows activation, first
     * clearing the previous rows, previews, delete icons and pictures.
     */
    private void createSpinnerUploadImage() {
        if (mLnUploadImage != null) {
            mLnUploadImage.removeAllViews();
        }
        if (mListIv != null) {
            mListIv.clear();
        }
        if (mListDelete != null) {
            mListDelete.clear();
        }
        if (mListFileObj != null) {
            mListFileObj.clear();
        }

        int heightIcon = (int) act.getResources().getDimension(R.dimen.height_imv);
        int widthIcon = (int) act.getResources().getDimension(R.dimen.width_imv);
        int heightIconDelete = (int) act.getResources().getDimension(R.dimen.height_button);
        int widthIconDelete = (int) act.getResources().getDimension(R.dimen.height_button);

        String arrayUpload[] = act.getResources().getStringArray(R.array.arrayUploadSpinner);

        // Each slot's spinner, preview and delete icon get the loop index as id, and that id is
        // used as the index into mListIv and as the slot's code.
        for (int i = 0; i < 3; i++) {
            LinearLayout linearLayout = new LinearLayout(act.getApplicationContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            final Spinner spinner = new Spinner(act);
            mListIdSpinner.add("0");
            spinner.setId(i);
            UploadImageAdapter adapter = new UploadImageAdapter(arrayUpload, act);
            spinner.setAdapter(adapter);
            // The spinner is disabled, so slot i keeps item i; setting the selection still fires
            // the listener below, which writes the slot code into mListIdSpinner.
            spinner.setEnabled(false);

            if (spinner.getId() == 0) {
                spinner.setSelection(0);
            } else if (spinner.getId() == 1) {
                spinner.setSelection(1);
            } else if (spinner.getId() == 2) {
                spinner.setSelection(2);
            }

            final ImageView image = new ImageView(act.getApplicationContext());
            LinearLayout.LayoutParams layoutParamsIcon = new LinearLayout.LayoutParams(widthIcon, heightIcon);

            image.setId(i);
            image.setBackgroundResource(R.drawable.attach);
            mListIv.add(image);

            final ImageView imageDelete = new ImageView(act.getApplicationContext());
            LinearLayout.LayoutParams layoutParamsDelete = new LinearLayout.LayoutParams(widthIconDelete, heightIconDelete);
            layoutParamsDelete.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParamsDelete.leftMargin = (int) act.getResources().getDimension(R.dimen.margin_10);
            imageDelete.setId(i);
            imageDelete.setBackgroundResource(R.drawable.delete);
            mListDelete.add(imageDelete);

            LinearLayout.LayoutParams layoutParamsSpin = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 70.0f);

            linearLayout.addView(spinner, layoutParamsSpin);
            linearLayout.addView(image, layoutParamsIcon);
            linearLayout.addView(imageDelete, layoutParamsDelete);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, heightIcon);
            layoutParams.setMargins(20, 10, 10, 20);

            mLnUploadImage.addView(linearLayout, layoutParams);

            // Remembers the slot before asking for camera or gallery, because onActivityResult and
            // compressImage work on mIdImageClick.
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIdImageClick = image.getId();
                    dialogUploadImage(mIdImageClick);
                }
            });

            // Removes every picture whose code equals this slot's index and resets that slot's
            // preview; it walks the original list while removing from a copy, then swaps the copy
            // in.
            imageDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIdImageDeleteClick = imageDelete.getId();
                    List<FileObj> listFileObj = new ArrayList<>();
                    if (mListFileObj != null && !mListFileObj.isEmpty()) {
                        listFileObj.addAll(mListFileObj);
                        for (FileObj fileObj : mListFileObj) {
                            if (fileObj.getCodeSpinner().equals(Integer.toString(mIdImageDeleteClick))) {
                                listFileObj.remove(fileObj);
                                mListIv.get(mIdImageDeleteClick).setBackgroundResource(R.drawable.attach);
                            }
                        }
                        mListFileObj = listFileObj;
                    }
                }
            });

            // On a selection, saves the slot code, then rewrites the picture stored at the list
            // position equal to the spinner id under a name built from the selected item and day.
            spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    int idSpinner = spinner.getId();
                    // Sets the entry at idSpinner when that index exists, the same as a direct
                    // set.
                    for (int k = 0; k < mListIdSpinner.size(); k++) {
                        if (idSpinner == k) {
                            mListIdSpinner.set(k, position + "");
                            break;
                        }
                    }

                    // Matches the spinner id against positions in mListFileObj, not against the
                    // codes stored in each picture.
                    for (int j = 0; j < mListFileObj.size(); j++) {
                        if (idSpinner == j) {
                            String newPathName = Environment.getExternalStorageDirectory() + "/UploadImage/USERX1_" + position + "-" + format.format(new Date()) + ".jpg";
                            File newPath = new File(newPathName);
                            File oldPath = mListFileObj.get(j).getFile();
                            Bitmap bmp = mListFileObj.get(j).getBmp();

                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
                            byte[] bitmapData = bos.toByteArray();

                            try {
                                newPath.createNewFile();
                                FileOutputStream fos = new FileOutputStream(newPath);
                                fos.write(bitmapData);
                                fos.flush();
                                fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String name = "USERX1_" + position;
                            FileObj fileObj = new FileObj(position + "", newPath, newPathName, name, bmp);
                            // The new entry replaces the old one at the same position, carrying
                            // the new path, name and code.
                            mListFileObj.set(j, fileObj);

                            try {
                                bmp.recycle();
                                oldPath.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }

    /**
     * Offers camera (item 0) or gallery (item 1); both results come back through onActivityResult
     * and then compressImage.
     */
    private void dialogUploadImage(final int aId) {
        CharSequence[] listItem = {act.getString(R.string.new_upload), act.getString(R.string.browser)};
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle(act.getString(R.string.choose_type_upload));
        builder.setItems(listItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                switch (position) {
                    case 0:
                        takeCapture();
                        break;
                    case 1:
                        selectFromGallery(aId);
                        break;
                    default:
                        break;
                }
                alert.dismiss();
            }
        });
        alert = builder.create();
        alert.show();
    }

    /**
     * Creates an empty temp file in the public Pictures folder, named after the slot code and the
     * current time, and asks the camera to write its picture there under request code 1.
     */
    private void takeCapture() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String nameImage = "userx1_" + mListIdSpinner.get(mIdImageClick) + "-" + System.currentTimeMillis();
        pathCapture = null;
        try {
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // mkdirs also returns false when the folder already exists, so this only logs.
            if (!file.mkdirs()) {
                Log.i("Log", "Can't  not directory");
            }
            File image = File.createTempFile(nameImage, ".jpg", file);

            // The path is saved before the camera starts, because the result intent is not read
            // for the location.
            if (image != null) {
                pathCapture = image.getAbsolutePath();
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
                captureIntent.putExtra("return-data", true);
                startActivityForResult(captureIntent, 1);
            }
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The picked image comes back under request code 1010 and is turned into a file path with
     * getPath.
     */
    private void selectFromGallery(int aId) {
        Intent galleryIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        );
        galleryIntent.setType("image/*");
        startActivityForResult(
                Intent.createChooser(galleryIntent, "Select Picture"),
                1010);
    }

    //zip file hinh ve may
    public File getFileZipImage() {
        // Makes the folder on first use and names the archive after the staff code and the day, so
        // a second call on the same day writes to the same path.
        File f = new File(Environment.getExternalStorageDirectory() + "/VT_UploadImage");
        if (!f.exists()) {
            f.mkdir();
        }
        mPathFileZ = Environment.getExternalStorageDirectory() + "/VT_UploadImage" + "/BSS_UploadImage"
                + MainActivity.staffCode + this.format.format(new Date()) + ".zip";
        return zipFileImage(mListFileObj, mPathFileZ);
    }

    /**
     * Writes each picture file into one zip whose entries are the file names without folders;
     * returns the zip file, or null when any step throws.
     */
    public File zipFileImage(List<FileObj> list, String targetPath) {
        File zippedFile = new File(targetPath);
        ZipOutputStream zos = null;
        BufferedInputStream origin = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(zippedFile));
            byte[] data = new byte[1024];
            for (int i = 0; i < list.size(); i++) {
                FileObj fileObj = list.get(i);
                String path = fileObj.getFile().getPath();
                FileInputStream fi = new FileInputStream(path);
                origin = new BufferedInputStream(fi, 1024);
                // get the file name from path
                ZipEntry zipEntry = new ZipEntry(path.substring(path.lastIndexOf("/") + 1));
                // Two pictures with the same file name make putNextEntry throw, which sends the
                // method to the null return.
                zos.putNextEntry(zipEntry);
                int count;
                // Copies in 1 KB chunks until read returns -1.
                while ((count = origin.read(data, 0, 1024)) != -1) {
                    zos.write(data, 0, count);
                }
                origin.close();
            }
            zos.close();
            return zippedFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes the streams left open when an exception stops the loop; closing a stream that
            // is already closed has no effect here.
            closeQuietly(origin);
            closeQuietly(zos);
        }
    }

    /**
     * Closes when not null and ignores IOException, so cleanup in finally blocks cannot throw.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    //convert hinh anh dinh dang base 64
    private String convertImageToBase64(String path) {
        // Returns an empty string for a null, empty or missing path; otherwise it decodes the
        // file, re-encodes it as JPEG at quality 100 and returns Base64 without line breaks.
        String imgString = "";
        try {
            if (path != null && !"".equals(path)) {
                File imgFile = new File(path);
                if (imgFile.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeStream(new FileInputStream(imgFile));
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    imgString = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgString;
    }

    /**
     * Encodes the in-memory bitmap of the picture, not its file, as JPEG at quality 100 in
     * single-line Base64; returns an empty string when there is no bitmap or encoding throws.
     */
    private String convertImageToBase64(FileObj fileObj) {
        String imgString = "";
        try {
            if (fileObj.getBmp() != null) {
                Bitmap myBitmap = fileObj.getBmp();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                imgString = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgString;
    }

    //up hinh len server sau khi dang ky
    private void uploadFileMultiAfterRegister() {
        // Runs after a successful activation: with pictures, it sends them all in one upload call
        // (action 10); without pictures, it reloads the list and shows a completion dialog.
        try {
            if (mListFileObj != null && !mListFileObj.isEmpty()) {
                UploadImageInput uploadImageInput = new UploadImageInput();
                ArrayList<ImageInput> listImageInput = new ArrayList<>();
                for (FileObj fileObj : mListFileObj) {
                    ImageInput imageInput = new ImageInput();
                    imageInput.setImageName(fileObj.getName());
                    imageInput.setImage(convertImageToBase64(fileObj));
                    listImageInput.add(imageInput);
                }
                uploadImageInput.setLstImageInput(listImageInput);
                // The account comes from the chosen row and subId from reqId, so both must still
                // refer to the activated request.
                uploadImageInput.setAccount(objRequestChoose.getAccount());
                uploadImageInput.setSubId(reqId);
                uploadImageInput.setUserLogin(MainActivity.shopCode);

                String parseToXml = RequestGatewayWS.parseObjectToXML(uploadImageInput);
                // Removes the list and root wrapper tags from the generated XML, so only the inner
                // elements are sent as the call body.
                parseToXml = parseToXml.replace("<lstImageInput>", "");
                parseToXml = parseToXml.replace("</lstImageInput>", "");
                parseToXml = parseToXml.replace("<uploadImageInput>", "");
                parseToXml = parseToXml.replace("</uploadImageInput>", "");
                // The thread-pool executor lets this upload run without waiting behind tasks
                // queued with plain execute.
                new CallWSAsynTask().executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, "10", parseToXml);
            } else {
                if (progress != null) {
                    progress.dismiss();
                }

                new CallWSAsynTask().execute("1", RequestGatewayWS.parseObjectToXML(objSearchReq));

                Dialog dlg = createAlertDialogFix(act,
                        getString(R.string.uploadComplete),
                        getString(R.string.dk_sussce));
                dlg.show();
            }
        } catch (Exception e) {
            // On any exception the list is still reloaded, and the error is only logged.
            if (progress != null) {
                progress.dismiss();
            }

            new CallWSAsynTask().execute("1", RequestGatewayWS.parseObjectToXML(objSearchReq));
            e.printStackTrace();
        }
    }

    //dialog fix
    private Dialog createAlertDialogFix(Activity context, String msg, String title) {
        // Builds a title-less dialog with one OK button that only dismisses it; it cannot be
        // cancelled by back or outside taps, and the method returns null if building fails.
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_dialog);
            TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
            tvDialogTitle.setText(title);
            TextView tvDialogContent = (TextView) dialog.findViewById(R.id.tvDialogContent);
            tvDialogContent.setText(msg);

            Button btnLeft = (Button) dialog.findViewById(R.id.btnLeft);
            btnLeft.setText(context.getString(R.string.ok));

            View btnRight = dialog.findViewById(R.id.btnRight);
            btnRight.setVisibility(View.GONE);

            dialog.findViewById(R.id.btnView).setVisibility(View.GONE);

            dialog.setCancelable(false);
            btnLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            return dialog;
        } catch (Exception er) {
            return null;
        }
    }

    /**
     * Handles three results: code 100 with result 1 reloads the list, camera code 1 and gallery
     * code 1010 pass the picture path to compressImage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 is not RESULT_OK (which is -1), so this reload and the picture branch below
        // cannot both run for one result.
        if (requestCode == 100 && resultCode == 1) {
            new CallWSAsynTask().execute("1", RequestGatewayWS.parseObjectToXML(objSearchReq));
        }
        if (resultCode == Activity.RESULT_OK) {
            String path = "";
            String folderPath = "";
            switch (requestCode) {
                //truong hop chup hinh
                case 1:
                    // A null path means no temp file was created, so nothing is processed.
                    if (pathCapture != null) {
                        path = pathCapture;
                        Log.i("Log path", "-----------------------ImgPath: " + path);
                        compressImage(path);
                    }
                    break;
                //truong hop chon hinh tu thu vien
                case 1010:
                    // A missing intent, uri or path ends the gallery case without changing any
                    // slot.
                    Uri uri = data != null ? data.getData() : null;
                    path = uri != null ? getPath(uri, act) : null;
                    if (path == null) {
                        break;
                    }
                    // Scans the parent folder of the picked file as JPEG so the media index sees
                    // it.
                    folderPath = path.substring(0, path.lastIndexOf("/"));
                    MediaScannerConnection.scanFile(act, new String[]{folderPath}, new String[]{"image/jpeg"}, null);
                    Log.i("Log path", "-----------------------ImgPath: " + path);
                    compressImage(path);
                    break;
            }
        }
    }

    /**
     * Asks the media provider for the file path column of the uri and returns the first row's
     * value.
     */
    public String getPath(Uri uri, Activity activity) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        @SuppressWarnings("deprecation")
        Cursor cursor = activity
                .managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Shrinks the image at path to fit 420 wide and 612 high, keeping its shape, rotates it by its
     * EXIF orientation, shows it in the clicked slot and saves it as an upload picture; any
     * failure is only logged.
     */
    private void compressImage(String path) {
        try {
            Matrix matrix = null;
            Bitmap bitmap = null;
            // cho phep chi doc thong tin ve hinh anh ma ko load bitmap len bo nho
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With bounds-only decoding no pixels are loaded; only outWidth and outHeight are
            // filled.
            options.inJustDecodeBounds = true;

            Bitmap originBitmap = BitmapFactory.decodeFile(path, options);
            int recordHeight = options.outHeight;
            int recordWidth = options.outWidth;
            float scale = 1;
            // The width is cast to float, so ratio keeps the fraction. For example, a 4000 x
            // 3000 image gives 1.33.
            float ratio = (float) recordWidth / recordHeight;
            // a caps the height and b caps the width; images within both keep their size.
            float a = 612, b = 420;

            // Example: a 4000 x 3000 image has ratio 1.33 > 420/612, so scale = 420/4000 = 0.105 and
            // the target becomes 420 x 315.
            if (recordHeight > a || recordWidth > b) {
                // Portrait example: 3000 wide by 4000 high gives ratio 0.75, above 420/612 (about
                // 0.686), so this branch is skipped and the next one gives 420 by 560.
                if (ratio < (b / a)) {
                    scale = a / recordHeight;
                    recordWidth = (int) (recordWidth * scale);
                    recordHeight = (int) a;
                } else if (ratio > (b / a)) {
                    scale = b / recordWidth;
                    recordHeight = (int) (recordHeight * scale);
                    recordWidth = (int) b;
                } else {
                    recordHeight = (int) a;
                    recordWidth = (int) b;
                }
            }

            // Sampling decodes a smaller bitmap first, so a large photo never has to be held at
            // full size.
            options.inSampleSize = calculateInSampleSize(options, recordWidth, recordHeight); //giam kich thuoc, ti le
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[16 * 1024];

            // If the full decode runs out of memory, originBitmap stays null and the drawing below
            // throws into the outer catch.
            try {
                //load full bitmap
                originBitmap = BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }
            try {
                // Target canvas at the computed size; the decoded bitmap is scaled into it next.
                bitmap = Bitmap.createBitmap(recordWidth, recordHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }
            // After the real decode, outWidth and outHeight hold the decoded size, so these ratios
            // stretch the sampled bitmap to exactly fill the target.
            float ratioX = recordWidth / (float) options.outWidth;
            float ratioY = recordHeight / (float) options.outHeight;
            float middleX = recordWidth / 2.0f;
            float middleY = recordHeight / 2.0f;
            matrix = new Matrix();
            matrix.setScale(ratioX, ratioY, middleX, middleY);
            Canvas canvas = new Canvas(bitmap);
            canvas.setMatrix(matrix);
            // The bitmap is placed so its centre sits on the target's centre, and the matrix
            // scales around that centre.
            canvas.drawBitmap(originBitmap, middleX - originBitmap.getWidth() / 2, middleY - originBitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

            //exif bao dam orientation
            try {
                ExifInterface exif = new ExifInterface(path);
                int orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);

                Log.d("EXIF", "Exif: " + orientation);
                Matrix matrix1 = new Matrix();
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix1.postRotate(90);
                    Log.d("EXIF", "Exif: " + orientation);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix1.postRotate(180);
                    Log.d("EXIF", "Exif: " + orientation);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix1.postRotate(270);
                    Log.d("EXIF", "Exif: " + orientation);
                }
                // A normal or undefined orientation leaves matrix1 as identity, so the copy keeps
                // the same pixels.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix1, true); // rotating bitmap
                if (bitmap != null) {
                    Drawable imageDrawable = new BitmapDrawable(act.getResources(), bitmap);
                    // Only the preview of the slot last clicked is updated.
                    for (int i = 0; i < mListIv.size(); i++) {
                        if (mIdImageClick == i) {
                            mListIv.get(i).setBackground(imageDrawable);
                        }
                    }
                    // Saves the result and adds it to mListFileObj with the slot's code.
                    bitmap2File(bitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a decode sample size from the smaller of the two rounded side ratios, then raises it
     * until the sampled pixel count is at most twice the target's; for 4000 by 3000 into 420 by
     * 315 both ratios round to 10, and 12,000,000 / 100 = 120,000 stays under the cap of 264,600,
     * so it returns 10.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight; // kich thuoc goc
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            //ham cau lam tron
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            //chon ti le nho nhat
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        // Raises the size one step at a time while the sampled area is still above the cap, even
        // when neither side was larger than the target.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Writes the bitmap as JPEG into the upload folder under the slot code and day, and records it
     * with an upload name that adds the current milliseconds.
     */
    private File bitmap2File(Bitmap bitmap) {
        String code = mListIdSpinner.get(mIdImageClick);
        Bitmap bmp = bitmap;
        File f = new File(Environment.getExternalStorageDirectory() + "/VTC_UploadImage");
        if (!f.exists()) {
            f.mkdir();
        }
        // The path depends only on the slot code and the day, so a second picture for the same
        // code on the same day writes to the same path.
        String path = f + "/" + code + "-" + this.format.format(new Date()) + ".jpg";
        File file = new File(path);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bitmapData = bos.toByteArray();
        FileOutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            fos.write(bitmapData);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }
        // Unlike the file name, the upload name includes the current milliseconds.
        String name = format.format(new Date()) + "_" + System.currentTimeMillis() + "_" + code + ".jpg";
        FileObj fileObj = new FileObj(code, file, path, name, bmp);
        mListFileObj.add(fileObj);
        return file;
    }

    //*********************** call web service *************************//

    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
        /**
         * Each task serves one remote call: the first parameter is the action number and the
         * second the payload. The constructor shows a blocking progress dialog at once, so tasks
         * must be created on the UI thread, and onPostExecute dismisses that dialog whatever the
         * outcome.
         */
        private RequestGatewayWS req;
        private ProgressDialog progress;

        public CallWSAsynTask() {
            this.req = new RequestGatewayWS(act);
            this.progress = new ProgressDialog(act);
            this.progress.setCanceledOnTouchOutside(false);
            this.progress.setCancelable(false);
            this.progress.setMessage(act.getResources().getString(R.string.waitting));
            this.progress.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Without a network connection, the task returns 0 and the network error alert is
            // shown.
            if (CommonActivity.isNetworkConnected(act)) {
                int res = -1;
                // The action number picks the operation here and, through the returned result, the
                // branch in onPostExecute.
                int action = Integer.parseInt(params[0]);

                try {
                    switch (action) {
                        // Action 1 sends the serialized search request and gets one page of rows
                        // plus the rowCount tag.
                        case 1:
                            req.addObject(params[1]);
                            res = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "searchSubRequest", "ManagerRequestResultFragment", "doInBackground", params[1], act);
                            break;
                        // load thong tin dialog de action
                        case 2:
                            // Action 2 sends the sub-request id as a named parameter; the extra
                            // string is only the readable copy passed along with the call.
                            req.addParam("subReqId", params[1]);
                            String rawData = "subReqId:" + params[1];
                            res = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getNextStepInfo", "ManagerRequestResultFragment", "doInBackground", rawData, act);
                            break;
                        //active subscriber
                        case 3:
                            req.addObject(params[1]);
                            res = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "activeSubscriber", "ManagerRequestResultFragment", "doInBackground", params[1], act);
                            break;
                        case 4:
                            req.addObject(params[1]);
                            res = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "cancelRequest", "ManagerRequestResultFragment", "doInBackground", params[1], act);
                            break;
                        // Actions 5 and 6 send no body and return the reason lists for cancelling
                        // a request and a contract.
                        case 5:
                            res = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getCancelRequestReasons", "ManagerRequestResultFragment", "doInBackground", "", act);
                            break;
                        case 6:
                            res = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getCancelContractReasons", "ManagerRequestResultFragment", "doInBackground", "", act);
                            break;
                        case 7:
                            req.addObject(params[1]);
                            res = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "cancelContract", "ManagerRequestResultFragment", "doInBackground", params[1], act);
                            break;
                        // Action 8 asks for the id types of the row's business type; the response
                        // is matched against the chosen row.
                        case 8:
                            req.addParam("busType", params[1]);
                            res = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListIdType", "ManagerRequestResultFragment", "doInBackground", params[1], act);
                            break;
                        case 9:
                            req.addParam("reqId", params[1]);
                            res = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getListCoordinate", "ManagerRequestResultFragment", "doInBackground",
                                    "reqId= " + params[1], act);
                            break;
                        case 10:
                            req.addObject(params[1]);
                            res = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "uploadImage", "ManagerRequestResultFragment",
                                    "doInBackground", params[1], act);
                            break;
                        case 11:
                            req.addObject(params[1]);
                            res = req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl", "getInvest", "ManagerRequestResultFragment", "doInBackground", params[1], act);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception also returns 0, so it gets the same network error alert as
                    // having no connection.
                    return 0;
                }
                // When the call returns 1, the result equals the action number and the switch in
                // onPostExecute picks the matching case; a -1, which stays when the action is
                // outside 1 to 11, gives a negative result and the generic error alert.
                return res * action;
            } else {
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result > 0) {
                String errorCodeGW = req.getErrorCodeGW();
                String errCode = req.getErrorCode();
                // Success needs both the gateway code and the service code to be the string "0";
                // anything else shows the error description.
                if ((errorCodeGW != null && errorCodeGW.equals("0")) && (errCode != null && errCode.equals("0"))) {
                    switch (result) {
                        case 1: // tat ca request
                            // Case 1 replaces the rows and rebuilds the list adapter for the new
                            // page.
                            lstRequest = req.parseXMLToListObject("subRequests", subRequests.class);
                            fillListView((ListView) view.findViewById(R.id.manager_request_lv_result), lstRequest);

                            String rowCount = req.getTagVal("rowCount");
                            if (rowCount != null && !rowCount.isEmpty()) {
                                pageNums = Integer.parseInt(rowCount);
                                // For example a rowCount of 45 gives ceil(45 / 20) = 3 pages.
                                pageNums = (int) Math.ceil((double) pageNums / 20);
                            }

                            txtPageNo.setText(act.getResources().getString(R.string.managerRequestPageNo) + " " + (pageNo + 1) + "/" + pageNums);

                            // No pages means no match; the alert's button leaves the screen.
                            if (pageNums == 0) { // ko co ket qua tra ve
                                AlertDialog alertDialog = CommonActivity.createAlertDialog(act,
                                        act.getResources().getString(R.string.inforManagerRequestNoResult),
                                        act.getResources().getString(R.string.app_name),
                                        new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                act.onBackPressed();
                                            }
                                        });
                                alertDialog.show();
                            }
                            break;
                        case 2: // load du lieu vao dialog
                            Button butt = (Button) dialog.findViewById(R.id.buttManagerReqDelete);
                            Button butt2 = (Button) dialog.findViewById(R.id.buttManagerReqNextStep);

                            // Both action buttons are hidden first, so only the actions this
                            // response allows become visible, even though the flags keep values
                            // from earlier rows.
                            butt.setVisibility(View.GONE);
                            butt2.setVisibility(View.GONE);

                            if (Boolean.valueOf(Boolean.parseBoolean(req.getTagVal("cancelSubReq")))) { // cho phep huy request hay khong
                                valCancel = 1;

                                butt.setVisibility(View.VISIBLE);
                                butt.setText(R.string.butt_managerRequestDelete);
                            }
                            // Checked after the request cancel, so when both are allowed the
                            // contract cancel wins, with valCancel 2 and its label; activation
                            // overrides contract signing the same way.
                            if (Boolean.valueOf(Boolean.parseBoolean(req.getTagVal("cancelContract")))) { // cho phep huy hop dong hay khong
                                contractId = req.getTagVal("contractId");

                                valCancel = 2;
                                butt.setVisibility(View.VISIBLE);
                                butt.setText(R.string.butt_managerRequestDeleteContract);
                            }
                            if (Boolean.valueOf(Boolean.parseBoolean(req.getTagVal("signContract")))) { // cho phep tao hd RN hay khong
                                valNextStep = 1;

                                butt2.setVisibility(View.VISIBLE);
                                butt2.setText(R.string.butt_managerRequestSignContract);
                            }
                            if (Boolean.valueOf(Boolean.parseBoolean(req.getTagVal("activeSubscriber")))) { //kich hoat thue bao
                                valNextStep = 2;
                                butt2.setVisibility(View.VISIBLE);
                                butt2.setText(R.string.butt_managerRequestActiveSubscriber);

                                moreInfo.setVisibility(View.VISIBLE);
                                moreInfoUnder.setVisibility(View.VISIBLE);
                                // Rebuilds the photo slots for this row, then asks for the
                                // investment amounts (action 11) on the thread-pool executor.
                                createSpinnerUploadImage();

                                GetInvest investInput = new GetInvest();
                                investInput.setReqId(reqId);
                                String parseXml = RequestGatewayWS.parseObjectToXMLEntity(investInput);
                                new CallWSAsynTask().executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR, "11", parseXml);
                            }
                            break;
                        case 3: // active subscriber successful
                            AlertDialog alertDialog = CommonActivity.createAlertDialog(act,
                                    act.getResources().getString(R.string.activeSubscriberSuccess),
                                    act.getResources().getString(R.string.app_name));
                            alertDialog.show();
                            // The photo upload starts right after the success alert, and its own
                            // result reloads the list.
                            uploadFileMultiAfterRegister();
                            break;
                        case 4: // xoa request success
                            alertDialog = CommonActivity.createAlertDialog(act,
                                    act.getResources().getString(R.string.deleteRequestSuccess),
                                    act.getResources().getString(R.string.app_name));
                            alertDialog.show();

                            new CallWSAsynTask().execute("1", RequestGatewayWS.parseObjectToXML(objSearchReq));
                            break;
                        case 5: // reason delete subReq
                            ArrayList<ReasonDeleteRequest> lstData5 = req.parseXMLToListObject("reasons", ReasonDeleteRequest.class);
                            ArrayList<SpinnerObject> lstReason5 = new ArrayList<>();
                            for (int i5 = 0; i5 < lstData5.size(); i5++) {
                                SpinnerObject obj5 = new SpinnerObject();
                                obj5.setObjCode(lstData5.get(i5).getReasonId());
                                obj5.setObjName(lstData5.get(i5).getName());
                                lstReason5.add(obj5);
                            }
                            fillSpinner(dialogReason.findViewById(R.id.manager_request_spin_reasonDel), lstReason5);
                            // Caches the list, so showReasonDeleteRequestDialog skips the network
                            // next time.
                            MainActivity.lstReasonDeleteRequest = lstReason5;
                            break;
                        case 6: // reason delete contract
                            ArrayList<ReasonDeleteContract> lstData6 = req.parseXMLToListObject("reasons", ReasonDeleteContract.class);
                            ArrayList<SpinnerObject> lstReason6 = new ArrayList<>();
                            for (int i6 = 0; i6 < lstData6.size(); i6++) {
                                SpinnerObject obj6 = new SpinnerObject();
                                obj6.setObjCode(lstData6.get(i6).getReasonId());
                                obj6.setObjName(lstData6.get(i6).getName());
                                lstReason6.add(obj6);
                            }
                            fillSpinner(dialogReason.findViewById(R.id.manager_request_spin_reasonDel), lstReason6);
                            MainActivity.lstReasonDeleteContract = lstReason6;
                            break;
                        case 7: // xoa contract success
                            alertDialog = CommonActivity.createAlertDialog(act,
                                    act.getResources().getString(R.string.deleteContractSuccess),
                                    act.getResources().getString(R.string.app_name));
                            alertDialog.show();

                            new CallWSAsynTask().execute("1", RequestGatewayWS.parseObjectToXML(objSearchReq));
                            break;
                        case 8: // load idTYpe
                            ArrayList<IdType> lstData8 = req.parseXMLToListObject("idType", IdType.class);
                            for (int i8 = 0; i8 < lstData8.size(); i8++) {
                                // Stops at the first type whose code matches the chosen row's id
                                // type; with no match, the field keeps its previous text.
                                if (lstData8.get(i8).getTypeCode().equals(objRequestChoose.getIdType())) {
                                    EditText edt = (EditText) dialog.findViewById(R.id.manager_request_edt_custIdType);
                                    edt.setText(lstData8.get(i8).getTypeName());
                                    break;
                                }
                            }
                            break;
                        case 9:
                            Log.i("Log", "listCoordinate" + req.getResultXML());
                            // Each coordinate element becomes a ListCoordinate; a non-empty list
                            // replaces this screen with the survey map, and an empty one shows an
                            // alert.
                            ArrayList<ListCoordinate> lstListCoordi = req.parseXMLToListObject("coordinate", ListCoordinate.class);
                            if (lstListCoordi != null && !lstListCoordi.isEmpty()) {
                                SurveyMapFragment mMapFragment = new SurveyMapFragment(0.0, 0.0, 500, null,
                                        null, "1",
                                        lstListCoordi);
                                ReplaceFragment.replaceFragment(act, mMapFragment, false);
                            } else {
                                alertDialog = CommonActivity.createAlertDialog(act,
                                        act.getResources().getString(R.string.notContten),
                                        act.getResources().getString(R.string.app_name));
                                alertDialog.show();
                            }
                            break;
                        case 10:
                            alertDialog = CommonActivity.createAlertDialog(act,
                                    act.getResources().getString(R.string.uploadComplete),
                                    act.getResources().getString(R.string.app_name));
                            alertDialog.show();

                            new CallWSAsynTask().execute("1", RequestGatewayWS.parseObjectToXML(objSearchReq));
                            break;
                        case 11:
                            try {
                                // Rounds to two decimals: 12.345 becomes Math.round(1234.5) =
                                // 1235, then 12.35.
                                float coreAmount = Float.valueOf(req.getTagVal("amountCore"));
                                coreAmount = (float) Math.round(coreAmount * 100) / 100;
                                // The outside amount is the box and product amounts added
                                // together, then rounded the same way.
                                float outAmount = Float.valueOf(req.getTagVal("amountBox")) + Float.valueOf(req.getTagVal("amountProduct"));
                                outAmount = (float) Math.round(outAmount * 100) / 100;
                                investCore.setText(String.valueOf(coreAmount));
                                investOut.setText(String.valueOf(outAmount));
                            } catch (Exception e) {
                                // A missing or non-numeric tag leaves both fields unchanged.
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    String err = req.getErrorDecription();
                    if (err != null && !err.isEmpty()) {
                        AlertDialog alertDialog;
                        // Service code "3" gets an alert whose button returns to the login screen;
                        // other codes get a plain alert, both prefixed with the gateway code in
                        // brackets.
                        if ("3".equals(errCode)) {
                            alertDialog = CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + err, act.getResources().getString(R.string.app_name), new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainActivity.backToLogin(act);
                                }
                            }
                            );
                        } else {
                            alertDialog = CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + err, act.getResources().getString(R.string.app_name));
                        }
                        alertDialog.show();
                    } else {
                        // With no description, the generic web-service error text is shown, still
                        // with the gateway code in brackets.
                        AlertDialog alertDialog = CommonActivity.createAlertDialog(act,
                                "[" + req.getErrorCodeGW() + "] " + act.getResources().getString(R.string.errorCallWebervice),
                                act.getResources().getString(R.string.app_name));
                        alertDialog.show();
                    }
                }
            } else if (result == 0) {
                AlertDialog alertDialog = CommonActivity.createAlertDialog(act,
                        act.getResources().getString(R.string.errorNetworkAccess),
                        act.getResources().getString(R.string.app_name));
                alertDialog.show();
            } else {
                AlertDialog alertDialog = CommonActivity.createAlertDialog(act,
                        act.getResources().getString(R.string.errorCallWebervice),
                        act.getResources().getString(R.string.app_name));
                alertDialog.show();
            }
            // Runs for every outcome, including errors, so the dialog shown in the constructor
            // never stays up.
            progress.dismiss();
        }
    }
}
