/*
 * Shared serializable supertype so nodes and leaves fit one list.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.apSalary.model;

import java.io.Serializable;

public class BaseLeafNode implements Serializable {
    public BaseLeafNode() {
    }

}
