/*
 * Serializable wrapper holding one list of request items; its getter and setter pass the list
 * reference directly, without copying.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate;

import java.io.Serializable;
import java.util.List;

public class ListDetailUpdateLocation implements Serializable {
    public List<RequestUpdateLocationFragmentParentItems> list;

    public List<RequestUpdateLocationFragmentParentItems> getList() {
        return list;
    }

    public void setList(List<RequestUpdateLocationFragmentParentItems> list) {
        this.list = list;
    }
}
