/*
 * Constants shared by the package: network and session timeouts in milliseconds, database names,
 * XML element names read by CommonOutputHandler, and numeric result, status and progress codes.
 */
package com.jalrolix.bss.pos.commons;

public class Commons {
    /**
     * Connect timeout used by sendRequest: 30,000 ms, or 30 seconds.
     */
    public static final int TIME_OUT_CONECT = 30000;
    /**
     * Socket read timeout used by sendRequest: 300,000 ms, or five minutes.
     */
    public static final int TIME_OUT_RESPONE = 300000;
    public static final long TIME_THREAD_FIND_GPS = 30000;
    public static final int MAX_DATA_ROW_INSERT_RECOMMENT = 100;
    public static final String COMMON_USER = "YOUR_COMMON_USER";

    public static final String COMMON_PASS = "YOUR_COMMON_PASS";

    public static final String PHONE_SIM_TOOL_KIT = "919";

    public static final String CHANNEL_TYPE_10 = "10";
    public static final String CHANNEL_TYPE_80043 = "80043";
    /**
     * Written into the User and Pass elements by buildRawDataRequest.
     */
    public static final String COMMON_WORK_FLOW_USER = "YOUR_WORK_FLOW_USER";
    public static final String COMMON_WORK_FLOW_PASS = "YOUR_WORK_FLOW_PASS";
    public static final String DATABASE_POS = "POS_ANDROID_OA";
    public static final String DATABASE_POS_TMP = "POS_ANDROID_TMP";
    public static final String DATABASE_CONFIG = "DATABASE_CONFIG_OA";
    public static final int ALERT_UPDATE_LOCATION = 13;
    public static final int ALERT_REGISTER_JOB = 14;
    public static final int ALERT_LOGGIN = 15;
    public static final int ALERT_COLLECTION_MANAGERMENT_GET_LIST_CONTRACT = 17;

    public static final String DATABASE_NETWORK_ERROR = "LOCATION_NETWORK_ERROR_OA";
    public static final String SOAPACTION = "soapaction";
    public static final String ACTION = "action";
    public static final String PROG_ID = "progress_id";
    /**
     * CommonOutputHandler matches these element names case-insensitively: result creates the
     * output item and return fills its ret value.
     */
    public static final String RESULT = "result";
    public static final String EX = "exception";
    public static final String EXCEPTION = "exception";
    public static final String WS_DES = "description";
    public static final String WS_ERROR = "error";
    public static final String WS_RETURN = "return";
    public static final String WS_OUTPUT = "Output";
    public static final int TYPE_SYNC_ALL = 1;
    public static final int TYPE_SYNC_PAGE = 2;
    /**
     * Several codes share numbers, such as ERROR_EX and STATUS_FAIL, which are both 2, and
     * HAVE_SERIAL and ERROR_SEARCH_EXPORT_TICKET, which are both 15, so a code is only meaningful
     * within its own group.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;
    public static final int STATUS_OK = 1;
    public static final int STATUS_FAIL = 2;
    public static final int ERROR_EX = 2;
    public static final int ERROR_GPS = 3;
    public static final int ERROR_SERVER = 4;
    public static final int ERROR_REASON_EMPTY = 5;
    public static final int ERROR_LOGIN_EMPTY = 6;
    public static final int ERROR_REPORT_EMPTY = 7;
    public static final int ERROR_CONNECTION = 8;
    public static final int ERROR_TIMEOUT = 9;
    public static final int ERROR_ACCOUNT_TIMEOUT = 10;
    public static final int ERROR_NOT_MODIFY = 11;
    public static final int ERROR_SUPPORT = 12;
    public static final int ERROR_EMPTY = 13;
    public static final int ERROR_RESPONSE = 14;
    public static final int ERROR_SEARCH_EXPORT_TICKET = 15;
    public static final int NO_SERIAL = 16;
    public static final int HAVE_SERIAL = 15;
    public static final int PROGRESS_CANCEL = 10;
    public static final int PROGRESS_REG = 11;
    public static final int PROGRESS_UPDATE_LOCATION = 12;

    /**
     * 10 * 1000 = 10,000 ms between GPS updates.
     */
    public static final long GPS_TIME_UPDATE = 10 * 1000;
    public static final float GPS_DISTANCE_UPDATE = 10;

    public static final String SEPERATOR = ";";
    public static final String DATE_APPEND = "/";
    public static final String SALE_TRANS_TYPE_STATUS_WAIT_MAKE_BILL = "2";

    public static final int POS_STATUS_TIME_OUT = 9999;
    public static final int POS_ERROR_GET_INSTANCE_ACCOUNT = 9998;

    /**
     * Inactivity limit used by CommonTimeoutManager: 30 * 60 * 1000 = 1,800,000 ms, or 30 minutes.
     */
    public static final long TIME_OUT = 30 * 60 * 1000;
}
