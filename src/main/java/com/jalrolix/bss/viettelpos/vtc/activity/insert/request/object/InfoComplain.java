package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "infoComplain", strict = false)
public class InfoComplain implements Serializable {

    @Element(name = "compContent", required = false)
    private String compContent;
    @Element(name = "compTypeName", required = false)
    private String compTypeName;
    @Element(name = "limitCustDate", required = false)
    private String limitCustDate;

    public String getCompContent() {
        return compContent;
    }

    public void setCompContent(String compContent) {
        this.compContent = compContent;
    }

    public String getCompTypeName() {
        return compTypeName;
    }

    public void setCompTypeName(String compTypeName) {
        this.compTypeName = compTypeName;
    }

    public String getLimitCustDate() {
        return limitCustDate;
    }

    public void setLimitCustDate(String limitCustDate) {
        this.limitCustDate = limitCustDate;
    }

}
