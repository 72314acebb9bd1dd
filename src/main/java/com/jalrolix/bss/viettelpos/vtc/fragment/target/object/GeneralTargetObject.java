/*
 * Carries one summary row of ranking and score totals as String properties, each with a getter
 * that returns it and a setter that overwrites it. No method reads or derives one field from
 * another, so totals, rank and rankUp stay exactly as they were set. It does not implement
 * Serializable, so it cannot be written with Java serialization or put in a Bundle as a
 * Serializable.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.target.object;

/**
 * Only the implicit no-argument constructor exists, so all twelve fields start null.
 */
public class GeneralTargetObject {
    private String rank;
    private String receiverCode;
    /**
     * The total score and the bonus total are kept apart; nothing here sums them.
     */
    private String totalScore;
    private String totalScoreBonus;
    private String assignmentType;
    private String branchCode;
    private String centerCode;
    private String staffCode;
    private String isParent;
    /**
     * Kept as text next to rank; no method compares the two or computes one from the other.
     */
    private String rankUp;
    /**
     * Stored as given, with no date parsing or validation.
     */
    private String sumDate;
    private String color;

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

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getTotalScoreBonus() {
        return totalScoreBonus;
    }

    public void setTotalScoreBonus(String totalScoreBonus) {
        this.totalScoreBonus = totalScoreBonus;
    }

    public String getAssignmentType() {
        return assignmentType;
    }

    public void setAssignmentType(String assignmentType) {
        this.assignmentType = assignmentType;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getCenterCode() {
        return centerCode;
    }

    public void setCenterCode(String centerCode) {
        this.centerCode = centerCode;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public String getIsParent() {
        return isParent;
    }

    public void setIsParent(String isParent) {
        this.isParent = isParent;
    }

    public String getRankUp() {
        return rankUp;
    }

    public void setRankUp(String rankUp) {
        this.rankUp = rankUp;
    }

    public String getSumDate() {
        return sumDate;
    }

    public void setSumDate(String sumDate) {
        this.sumDate = sumDate;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
