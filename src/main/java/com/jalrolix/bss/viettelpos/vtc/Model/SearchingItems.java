package com.jalrolix.bss.viettelpos.vtc.Model;

import java.io.Serializable;
import java.util.List;

/**
 * The customers-at-home rows handed to the search screen under the key "values".
 */
public class SearchingItems implements Serializable {

    public List<SearchCustomerHomeItems> list;

    public List<SearchCustomerHomeItems> getList() {
        return list;
    }
}
