/*
 * Holds a table-creation SQL string, three ws code strings and a call counter. Values come from
 * the four-argument constructor or the setters.
 */
package com.jalrolix.bss.pos.sync;

public class OutputGetSyncServer {
    /**
     * All four start null under the no-argument constructor.
     */
    private String sqlCreateTable, wsCodeReqRequire, wsCodeSubReqRequire,
            wsCodeType;
    private int totalCallWs = 0;

    public OutputGetSyncServer() {
        super();
    }

    public OutputGetSyncServer(String sqlCreateTable, String wsCodeReqRequire,
                               String wsCodeSubReqRequire, String wsCodeType) {
        super();
        this.sqlCreateTable = sqlCreateTable;
        this.wsCodeReqRequire = wsCodeReqRequire;
        this.wsCodeSubReqRequire = wsCodeSubReqRequire;
        this.wsCodeType = wsCodeType;
    }

    /**
     * The String accessors are synchronized on this object, so a read sees the latest write made
     * through these setters from another thread.
     */
    public synchronized String getSqlCreateTable() {
        return sqlCreateTable;
    }

    public synchronized void setSqlCreateTable(String sqlCreateTable) {
        this.sqlCreateTable = sqlCreateTable;
    }

    public synchronized String getWsCodeReqRequire() {
        return wsCodeReqRequire;
    }

    public synchronized void setWsCodeReqRequire(String wsCodeReqRequire) {
        this.wsCodeReqRequire = wsCodeReqRequire;
    }

    public synchronized String getWsCodeSubReqRequire() {
        return wsCodeSubReqRequire;
    }

    public synchronized void setWsCodeSubReqRequire(String wsCodeSubReqRequire) {
        this.wsCodeSubReqRequire = wsCodeSubReqRequire;
    }

    public synchronized String getWsCodeType() {
        return wsCodeType;
    }

    public synchronized void setWsCodeType(String wsCodeType) {
        this.wsCodeType = wsCodeType;
    }

    /**
     * The totalCallWs accessors are not synchronized, unlike the String ones, and the field starts
     * at 0 with either constructor.
     */
    public void setTotalCallWs(int totalCallWs) {
        this.totalCallWs = totalCallWs;
    }

    public int getTotalCallWs() {
        return totalCallWs;
    }

}
