/*
 * Holds one row of target figures as plain properties, each stored and returned as a String with
 * no parsing, checking or defaulting, so a field that was never set reads as null. Each getter
 * returns its own field unchanged and each setter overwrites only that field, so setters can be
 * called in any order. Implementing Serializable lets a whole row be written with Java
 * serialization or put in a Bundle as one value, and since every field is a String each one
 * serializes without extra work.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.target.object;

import java.io.Serializable;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with all twenty-two
 * fields null and is filled through the setters.
 */
public class Data implements Serializable{
    private String assignmentType;
    private String centerCode;
    /**
     * The percent comparisons and the value comparisons are separate fields, so setting a percent
     * does not fill the matching value, and the reverse.
     */
    private String comparePercentLastMonth;
    private String comparePercentYesterday;
    private String compareValuesLastMonth;
    private String compareValuesYesterday;
    /**
     * Kept as text with no format check, so any parsing into a date is left to the reader.
     */
    private String createDatetime;
    /**
     * Stored exactly as given; nothing here derives it from resultMonth and targetValues, so the
     * three can disagree.
     */
    private String percentResultMonth;
    /**
     * Rank is text, so comparing two ranks as strings orders them by character, for example "10"
     * before "9"; parse it before sorting.
     */
    private String rank;
    private String receiverCode;
    private String resultDay;
    private String resultMonth;
    /**
     * Scores and the bonus scores are separate strings; nothing here adds them together.
     */
    private String scores;
    private String scoresBonus;
    private String stt;
    private String targetName;
    private String targetProfileId;
    private String targetValues;
    private String unit;
    private String weight;
    /**
     * Stored as raw text with no check of its format.
     */
    private String color;
    /**
     * A String rather than a boolean, so callers compare its text and must handle null when it was
     * never set.
     */
    private String isParent;

    public String getAssignmentType() {
        return assignmentType;
    }

    public void setAssignmentType(String assignmentType) {
        this.assignmentType = assignmentType;
    }

    public String getCenterCode() {
        return centerCode;
    }

    public void setCenterCode(String centerCode) {
        this.centerCode = centerCode;
    }

    public String getComparePercentLastMonth() {
        return comparePercentLastMonth;
    }

    public void setComparePercentLastMonth(String comparePercentLastMonth) {
        this.comparePercentLastMonth = comparePercentLastMonth;
    }

    public String getComparePercentYesterday() {
        return comparePercentYesterday;
    }

    public void setComparePercentYesterday(String comparePercentYesterday) {
        this.comparePercentYesterday = comparePercentYesterday;
    }

    public String getCompareValuesLastMonth() {
        return compareValuesLastMonth;
    }

    public void setCompareValuesLastMonth(String compareValuesLastMonth) {
        this.compareValuesLastMonth = compareValuesLastMonth;
    }

    public String getCompareValuesYesterday() {
        return compareValuesYesterday;
    }

    public void setCompareValuesYesterday(String compareValuesYesterday) {
        this.compareValuesYesterday = compareValuesYesterday;
    }

    public String getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(String createDatetime) {
        this.createDatetime = createDatetime;
    }

    public String getPercentResultMonth() {
        return percentResultMonth;
    }

    public void setPercentResultMonth(String percentResultMonth) {
        this.percentResultMonth = percentResultMonth;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getReceiverCode() {
        return receiverCode;
    }

    public void setReceiverCode(String receiverCode) {
        this.receiverCode = receiverCode;
    }

    public String getResultDay() {
        return resultDay;
    }

    public void setResultDay(String resultDay) {
        this.resultDay = resultDay;
    }

    public String getResultMonth() {
        return resultMonth;
    }

    public void setResultMonth(String resultMonth) {
        this.resultMonth = resultMonth;
    }

    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }

    public String getScoresBonus() {
        return scoresBonus;
    }

    public void setScoresBonus(String scoresBonus) {
        this.scoresBonus = scoresBonus;
    }

    public String getStt() {
        return stt;
    }

    public void setStt(String stt) {
        this.stt = stt;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetProfileId() {
        return targetProfileId;
    }

    public void setTargetProfileId(String targetProfileId) {
        this.targetProfileId = targetProfileId;
    }

    public String getTargetValues() {
        return targetValues;
    }

    public void setTargetValues(String targetValues) {
        this.targetValues = targetValues;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIsParent() {
        return isParent;
    }

    public void setIsParent(String isParent) {
        this.isParent = isParent;
    }
}
