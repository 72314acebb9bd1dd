package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

/**
 * What the passport reader found on a passport, the counterpart of IdCardInfoOcr. Every field
 * starts null.
 */
public class PassportInfoOcr implements Serializable {

    private String documentNum;

    public String getDocumentNum() {
        return documentNum;
    }

    public void setDocumentNum(String documentNum) {
        this.documentNum = documentNum;
    }
}
