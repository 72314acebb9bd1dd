package com.jalrolix.bss.pos.sync;

import android.app.IntentService;
import android.content.Intent;

import com.jalrolix.bss.pos.SQLite.database.TransLogDB;
import com.jalrolix.bss.pos.sale.object.TransLog;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;

import java.util.ArrayList;

/**
 * Uploads the pending translog rows to the gateway, newest first, one call per row, deleting
 * each row the gateway accepted (errorCode "0"). It stops at the first call that fails, so the
 * rest are sent on a later start.
 */
public class SendLog extends IntentService {

    static final String URL = "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl";
    static final String WS_CODE = "saveTransLog";

    public SendLog() {
        super("SendLog");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        TransLogDB db = new TransLogDB(this);
        ArrayList<TransLog> logs = db.getLastLog();
        while (!logs.isEmpty()) {
            TransLog log = logs.get(0);
            RequestGatewayWS req = new RequestGatewayWS(this);
            req.addParam("token", log.getToken());
            req.addParam("startTime", log.getStartTime());
            req.addParam("endTime", log.getEndTime());
            req.addParam("wsCode", log.getWsCode());
            req.addParam("className", log.getClassName());
            req.addParam("methodName", log.getMethodName());
            req.addParam("request", log.getRequest());
            req.addParam("response", log.getResponse());
            req.addParam("errorCode", log.getErrorCode());
            req.addParam("message", log.getMessage());
            req.addParam("osSystem", log.getOsSystem());
            req.addParam("signal", log.getSignal());
            if (req.sendRequestWSLog(URL, WS_CODE) != 1 || !"0".equals(req.getErrorCode())) {
                return;
            }
            if (!db.deleteLogLastRecord()) {
                return;
            }
            logs = db.getLastLog();
        }
    }
}
