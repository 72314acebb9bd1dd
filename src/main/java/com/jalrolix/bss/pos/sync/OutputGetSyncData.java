/*
 * Holds a list of SQL insert strings. The getter returns the stored list itself, and
 * synchronization guards only reading or replacing that reference, not edits to the list.
 */
package com.jalrolix.bss.pos.sync;

import java.util.ArrayList;
import java.util.List;

public class OutputGetSyncData {
    private List<String> listSqlInserRowData;

    public OutputGetSyncData() {
        listSqlInserRowData = new ArrayList<String>();
    }

    public synchronized List<String> getListSqlInserRowData() {
        return listSqlInserRowData;
    }

    public synchronized void setListSqlInserRowData(
            List<String> listSqlInserRowData) {
        this.listSqlInserRowData = listSqlInserRowData;
    }

}
