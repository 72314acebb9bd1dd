/*
 * Carries five Float figures and prints them through toString; nothing here computes with them or
 * relates the current values to the next ones.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

/**
 * Serializable lets an instance go through Java serialization as a whole; its boxed Float fields
 * are serializable too.
 */
public class BonusSalary implements Serializable {
    /**
     * Boxed Float, not float, so each value is null until set, and unboxing a null one in
     * arithmetic throws NullPointerException.
     */
    private Float totalTime;
    private Float currentDeadline;
    private Float currentBonus;
    private Float nextDeadline;
    private Float nextBonus;

    public Float getTotalTime() {
        return totalTime;
    }


    /**
     * Lists all five fields in declaration order; unset ones print as null, e.g.
     * BonusSalary{totalTime=null, ...}.
     */
    @Override
    public String toString() {
        return "BonusSalary{" +
                "totalTime=" + totalTime +
                ", currentDeadline=" + currentDeadline +
                ", currentBonus=" + currentBonus +
                ", nextDeadline=" + nextDeadline +
                ", nextBonus=" + nextBonus +
                '}';
    }

    public void setTotalTime(Float totalTime) {
        this.totalTime = totalTime;
    }

    public Float getCurrentDeadline() {
        return currentDeadline;
    }

    public void setCurrentDeadline(Float currentDeadline) {
        this.currentDeadline = currentDeadline;
    }

    public Float getCurrentBonus() {
        return currentBonus;
    }

    public void setCurrentBonus(Float currentBonus) {
        this.currentBonus = currentBonus;
    }

    public Float getNextDeadline() {
        return nextDeadline;
    }

    public void setNextDeadline(Float nextDeadline) {
        this.nextDeadline = nextDeadline;
    }

    public Float getNextBonus() {
        return nextBonus;
    }

    public void setNextBonus(Float nextBonus) {
        this.nextBonus = nextBonus;
    }


}
