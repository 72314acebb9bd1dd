package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "debit", strict = false)
public class Debit implements Serializable {

    @Element(name = "debitDecripsion", required = false)
    private String debitDecripsion;
    @Element(name = "result", required = false)
    private String result;

    public String getDebitDecripsion() {
        return debitDecripsion;
    }

    public void setDebitDecripsion(String debitDecripsion) {
        this.debitDecripsion = debitDecripsion;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
