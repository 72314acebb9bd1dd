package com.jalrolix.bss.pos.sync;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrolix.bss.pos.commons.CommonInput;
import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.commons.CommonTimeoutManager;
import com.jalrolix.bss.pos.instance.POSUser;
import com.jalrolix.bss.pos.sale.localdb.SaleDBAdapter;
import com.jalrolix.bss.pos.utils.SharePreferenceUtils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.security.PassTranformer;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParserFactory;

/**
 * Fills the local sale database (POS_ANDROID_OA, read through SaleDBAdapter) from the gateway. The table list comes first
 * (wsCode getListTableSync, read by SynchronizedTableHander): each entry gives the statement that
 * creates the table and the wsCode that returns its rows. Each of those replies carries, inside
 * "original", one "result" per row holding the statement that inserts it. A session timeout
 * returns result 999 to the caller, which sends the user to login.
 */
public class Synchronized extends Activity {

    static final String WS_TABLE_LIST = "getListTableSync";
    static final int RESULT_TIMEOUT = 999;

    private TextView tvMessage;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synchronized);
        setTitle(R.string.sync_title);
        tvMessage = findViewById(R.id.tv_sync_message);
        progressBar = findViewById(R.id.progress_sync);
        tvMessage.setText(R.string.sync_mess);
        new SyncTask().execute();
    }

    private class SyncTask extends AsyncTask<Void, Void, Integer> {
        private String message = "";

        @Override
        protected Integer doInBackground(Void... voids) {
            if (CommonTimeoutManager.getInstance().checkTimeout(true)) {
                return RESULT_TIMEOUT;
            }
            SyncDatabase database = new SyncDatabase(Synchronized.this);
            try {
                CommonOutput tables = call(WS_TABLE_LIST);
                if (tables == null) {
                    return 1;
                }
                SynchronizedTableHander tableHandler = new SynchronizedTableHander();
                parse(tables.getOriginal(), tableHandler);
                if (tableHandler.getItem() == null || !"0".equals(tableHandler.getItem().getErrorCode())) {
                    message = tableHandler.getItem() == null ? getString(R.string.errorCallWebervice)
                            : tableHandler.getItem().getErrorCode() + " - " + tableHandler.getItem().getDescription();
                    return 1;
                }
                database.open();
                for (OutputGetSyncServer table : tableHandler.getListOutputGetSyncServer()) {
                    database.execute(table.getSqlCreateTable());
                    CommonOutput rows = call(table.getWsCodeReqRequire());
                    if (rows == null) {
                        return 1;
                    }
                    OutputGetSyncData data = new OutputGetSyncData();
                    parse(rows.getOriginal(), new RowHandler(data.getListSqlInserRowData()));
                    for (String sql : data.getListSqlInserRowData()) {
                        database.execute(sql);
                    }
                }
                new SharePreferenceUtils(Synchronized.this).putDate(
                        Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())));
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                message = getString(R.string.work_msg_common_error);
                return 1;
            } finally {
                database.close();
            }
        }

        /**
         * Sends one wsCode with the signed-in user; null (with message set) when the gateway fails.
         */
        private CommonOutput call(String wsCode) throws Exception {
            POSUser user = POSUser.getInstance(null, null);
            CommonInput input = new CommonInput();
            input.addValidateGateway("username", "GATEWAY_USERNAME_PLACEHOLDER");
            input.addValidateGateway("password", "GATEWAY_PASSWORD_PLACEHOLDER");
            input.addValidateGateway("wscode", wsCode);
            input.addParam("User", PassTranformer.encrypt(user.getUser()));
            input.addParam("Pass", PassTranformer.encrypt(user.getPass()));
            String response = input.sendRequest(input.buildInputGateway(), getString(R.string.bccs_gateway));
            if (response == null) {
                message = getString(R.string.errorNetworkAccess);
                return null;
            }
            CommonOutput output = input.parseGWResponse(response);
            if (output == null || !"0".equals(output.getError())) {
                message = output == null ? getString(R.string.errorCallWebervice)
                        : output.getError() + " - " + output.getDescription();
                return null;
            }
            return output;
        }

        @Override
        protected void onPostExecute(Integer result) {
            progressBar.setVisibility(android.view.View.GONE);
            if (result == RESULT_TIMEOUT) {
                setResult(RESULT_TIMEOUT);
                finish();
            } else if (result == 0) {
                tvMessage.setText(R.string.sucess);
                setResult(RESULT_OK);
            } else {
                tvMessage.setText(message);
            }
        }
    }

    static void parse(String xml, DefaultHandler handler) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new StringReader(xml == null ? "" : xml)));
    }

    /**
     * Collects the text of every "result" element: one insert statement per row.
     */
    static class RowHandler extends DefaultHandler {
        private final List<String> statements;
        private StringBuilder value;

        RowHandler(List<String> statements) {
            this.statements = statements;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            value = "result".equals(localName) ? new StringBuilder() : null;
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            if (value != null) {
                value.append(ch, start, length);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            if ("result".equals(localName) && value != null) {
                statements.add(value.toString().trim());
                value = null;
            }
        }
    }

    /**
     * The local sale database, opened through SaleDBAdapter as the screens that read it open it.
     */
    static class SyncDatabase extends SaleDBAdapter {

        SyncDatabase(Activity activity) {
            super(activity);
        }

        void execute(String sql) {
            if (sql != null && !sql.trim().isEmpty()) {
                db.execSQL(sql);
            }
        }

        @Override
        public void close() {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }
}
