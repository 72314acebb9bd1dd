/*
 * Lets a user record a location problem, with a reason chosen from a spinner and an optional note,
 * and saves it to a local database. The spinner is filled from a reason table, with a prompt entry
 * placed first. The insert button shows the missing-reason alert, or the progress dialog once a
 * reason is picked. Preparing that dialog starts ProgressThread, which posts a message to handler
 * on the main thread. handler closes the progress dialog, reads saved coordinates from shared
 * preferences, inserts the row and reports the outcome through the shared alert dialog.
 */
package com.jalrolix.bss.pos.updateLocationNetworkError.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.commons.CommonSpinner;
import com.jalrolix.bss.pos.instance.POSUser;
import com.jalrolix.bss.pos.updateLocationNetworkError.database.DatabaseReasonNetworkErrorDAO;
import com.jalrolix.bss.pos.updateLocationNetworkError.object.ReasonNetworkError;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.List;

public class UpdateLocationNetworkErrorActivity extends CommonActivity {

    private Button btn_insert;
    private Spinner selectReasonNetworkError;
    private EditText ed_input_note;
    private CommonSpinner commonReasonNetworkError;
    private List<ReasonNetworkError> lstNetworkErrors;
    /**
     * Set by the spinner listener to the item at the selected position. Both the insert button and
     * the save step read it.
     */
    private ReasonNetworkError reasonNetworkError;

    /**
     * Dialog ids passed to showDialog and switched on in onCreateDialog and onPrepareDialog.
     */
    private final int PROGRESS_ID = 1;
    private final int ALERT_ERROR = 2;
    /**
     * Filled from the "result" key of the message that handler receives, then used to pick a
     * branch in its switch.
     */
    private int result = -1;
    /**
     * Message for the next alert. It is set before each showDialog(ALERT_ERROR) call and compared
     * with the missing-reason text when the alert is confirmed.
     */
    private String alertMsg = "";
    private Button btnHome;
    private PopupWindow popupMenu;
    private Button btnMenu;
    // Toa do x,y
    private String x,y;


    // progress dialog
    private ProgressThread progThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_location_network_error);

        selectReasonNetworkError  = (Spinner) findViewById(R.id.spinner_select_reason_update_location_network_error);
        btn_insert = (Button) findViewById(R.id.btn_insert_db_location_network_error);
        ed_input_note = (EditText) findViewById(R.id.ed_description_update_location_error);

        btn_insert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty parser value counts as no reason selected, so the prompt alert
                // is shown and nothing is saved.
                if (reasonNetworkError.getParserValue() == null || reasonNetworkError.getParserValue().equals("")){
                    alertMsg = getResources()
                            .getString(R.string.location_network_error_reasons);
                    showDialog(ALERT_ERROR);
                }else{
                    // Showing the progress dialog is what starts the save, through
                    // onPrepareDialog.
                    showDialog(PROGRESS_ID);
                }
            }
        });

        // The list and CommonSpinner are built before the listener is attached, so
        // commonReasonNetworkError already exists when the first selection arrives.
        fillReasonNetworkErrorSpinner();

        selectReasonNetworkError.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Looks up the item at the spinner's current position in
                    // commonReasonNetworkError, which holds the prompt at position 0 followed by
                    // the reasons from the database.
                    reasonNetworkError = (ReasonNetworkError) commonReasonNetworkError.getItem(selectReasonNetworkError.getSelectedItemPosition());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // showDialog builds the dialog for each id only once, here, and reuses it afterwards, so
        // any work needed on every showing lives in onPrepareDialog.
        switch (id) {
            case PROGRESS_ID:
                ProgressDialog progressDialog = ProgressDialog.show(this, "",
                        getResources().getText(R.string.dialog), true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                return progressDialog;
            case ALERT_ERROR:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(alertMsg);
                builder.setCancelable(true);
                builder.setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Every alert here except the missing-reason prompt closes the
                                // screen once confirmed, including the save-success message.
                                dismissDialog(ALERT_ERROR);
                                if (!alertMsg.equals(getResources().getString(R.string.location_network_error_reasons))) {
                                    finish();
                                }
                            }
                        });
                builder.setTitle(com.downloader.R.string.app_name);
                return builder.create();
        }

        return null;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case PROGRESS_ID:
                super.onPrepareDialog(id, dialog);
                // A new thread is created each time the dialog is shown, because a Thread object
                // cannot be started twice.
                progThread = new ProgressThread(id, handler);
                progThread.start();
                break;
            case ALERT_ERROR:
                ((AlertDialog) dialog).setMessage(alertMsg);
                break;
            default:
                break;
        }
    }


    /*
     * Handle progress result
     */
    final Handler handler = new Handler() {
        // The Handler is created along with the activity on the main thread, so this method runs
        // there and may touch views and dialogs. ProgressThread puts only progress_id in the
        // bundle, so getInt("result") returns Bundle's default of 0 and the save branch is taken.
        public void handleMessage(Message msg) {
            result = msg.getData().getInt("result");
            int _id = msg.getData().getInt("progress_id");
            progThread.interrupt();
            // Uses the id carried in the message, PROGRESS_ID here, to close the progress dialog
            // before any alert appears.
            dismissDialog(_id);

            switch (result) {
                case 0:


                    try{

                        String note = null;
                        POSUser posUser = POSUser.getInstance(null, null);
                        try {
                            // The note stays null when the field is blank or holds only
                            // whitespace. Otherwise the untrimmed text is stored.
                            if (ed_input_note.getText().toString()!=null && !ed_input_note.getText().toString().trim().equals("")){
                                note = ed_input_note.getText().toString();
                                Log.v("location: ", note);
                            }
                        }catch (Exception e){}

                        // This is the data source class from the database package, not the one in
                        // this activity's package. It is opened here and closed after the result
                        // alert has been requested.
                        com.jalrolix.bss.pos.updateLocationNetworkError.database.LocationNetworkErrorDataSource locationNetworkErrorDataSource = new com.jalrolix.bss.pos.updateLocationNetworkError.database.LocationNetworkErrorDataSource(UpdateLocationNetworkErrorActivity.this);
                        locationNetworkErrorDataSource.open();

                        SharedPreferences myPrefs = UpdateLocationNetworkErrorActivity.this.getSharedPreferences("POS_SHARE_PREFERNCE", Context.MODE_PRIVATE);
                        // Coordinates are read as strings from the app's private preferences file,
                        // and each defaults to "0" when no value was saved.
                        x = myPrefs.getString("POS_X_KEY","0"); // default toa do x
                        y = myPrefs.getString("POS_Y_KEY","0"); // default toa do y

                        long insertID = locationNetworkErrorDataSource.createLocationNetworError(
                                x,
                                y,
                                reasonNetworkError.getParserValue(),
                                note,
                                posUser.getUser());

                        Log.v("insert: "," "+insertID);

                        // An id of -1 is taken as a failed insert and any other value as success.
                        // Both outcomes reuse the ALERT_ERROR dialog, each with its own message.
                        if (insertID != -1 ){ // insert thanh cong vao SqlLite
                            alertMsg = getResources().getString(
                                    R.string.location_network_save_success);
                            showDialog(ALERT_ERROR);
                        }else{
                            alertMsg = getResources()
                                    .getString(
                                            R.string.location_network_error_save_db);
                            showDialog(ALERT_ERROR);
                        }
                        locationNetworkErrorDataSource.close();
                    }catch (Exception e){
                        // An exception from opening the database, reading preferences or inserting
                        // lands here, and its text is appended to the save-failure message shown
                        // to the user.
                        alertMsg = getResources()
                                .getString(
                                        R.string.location_network_error_save_db) + ": " + e.toString();
                        showDialog(ALERT_ERROR);
                    }
                    break;
                // Code 2 and any code not listed show the update-failure message, while code 8
                // shows the connection-error message. Each of these alerts closes the screen when
                // confirmed.
                case 2:
                    alertMsg = getResources()
                            .getString(
                                    R.string.work_msg_update_location_fail);
                    showDialog(ALERT_ERROR);
                    break;
                case 8:
                    alertMsg = getResources().getString(
                            R.string.work_msg_common_error_connect);
                    showDialog(ALERT_ERROR);
                    break;
                default:
                    alertMsg = getResources().getString(
                            R.string.work_msg_update_location_fail);
                    showDialog(ALERT_ERROR);
                    break;
            }
        }
    };

    // Thread with Progress Dialog
    private class ProgressThread extends Thread {
        Handler mHandler;
        int mId;

        ProgressThread(int id, Handler handler) {
            mId = id;
            mHandler = handler;
        }

        @Override
        public void run() {
            // Only the dialog id is sent. sendMessage queues the message, so handleMessage runs
            // later on the handler's thread, not on this one.
            Bundle b = new Bundle();
            b.putInt("progress_id", mId);
            Message msg = mHandler.obtainMessage();
            msg.setData(b);
            mHandler.sendMessage(msg);
        }

    }

    View.OnClickListener myListener = new View.OnClickListener() {
        public void onClick(View v) {

        }

    };

    // fill spinner
    public void fillReasonNetworkErrorSpinner() {
        DatabaseReasonNetworkErrorDAO databaseReasonNetworkErrorDAO = new DatabaseReasonNetworkErrorDAO(this);
        databaseReasonNetworkErrorDAO.openDatabase();
        // getAllReason must return a list that accepts add(0, ...), because the prompt entry is
        // inserted at its front.
        lstNetworkErrors = databaseReasonNetworkErrorDAO.getAllReason();

        // add select
        lstNetworkErrors.add(0, (new ReasonNetworkError("", getResources().getString(R.string.update_location_network_error_reason))));
        databaseReasonNetworkErrorDAO.closeDatabae();

        // setting adapter
        commonReasonNetworkError = new CommonSpinner(this, this.selectReasonNetworkError, (List) lstNetworkErrors);
        // Because of the prompt entry, a size above 1 means the database returned at least one
        // reason. Three reasons give a size of 4 and an enabled spinner; no reasons give a size of
        // 1 and a disabled one.
        if (lstNetworkErrors.size() > 1) {
            selectReasonNetworkError.setEnabled(true);
        } else {
            selectReasonNetworkError.setEnabled(false);
        }
    }
}
