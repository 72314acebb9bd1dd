package com.jalrolix.bss.viettelpos.vtc.fragment.target.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One target result of a unit ("listTargetResult"), with its figures in data.
 */
@Root(name = "listTargetResult", strict = false)
public class TargetReportObject implements Serializable {
    @Element(name = "data", required = false)
    private Data data;
    @Element(name = "receiverCode", required = false)
    private String receiverCode = "";
    @Element(name = "rank", required = false)
    private String rank = "";
    @Element(name = "totalScore", required = false)
    private String totalScore = "";
    @Element(name = "centerCode", required = false)
    private String centerCode = "";
    @Element(name = "color", required = false)
    private String color = "";
    @Element(name = "isWarning", required = false)
    private String isWarning = "";
    @Element(name = "listTargetWarning", required = false)
    private String listTargetWarning = "";

    public TargetReportObject() {
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getReceiverCode() {
        return receiverCode;
    }

    public void setReceiverCode(String receiverCode) {
        this.receiverCode = receiverCode;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getCenterCode() {
        return centerCode;
    }

    public void setCenterCode(String centerCode) {
        this.centerCode = centerCode;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIsWarning() {
        return isWarning;
    }

    public void setIsWarning(String isWarning) {
        this.isWarning = isWarning;
    }

    public String getListTargetWarning() {
        return listTargetWarning;
    }

    public void setListTargetWarning(String listTargetWarning) {
        this.listTargetWarning = listTargetWarning;
    }

}
