/*
 * Tracks user inactivity as one shared timestamp; each check either refreshes it or reports it as
 * expired after Commons.TIME_OUT.
 */
package com.jalrolix.bss.pos.commons;

import java.util.Date;

public class CommonTimeoutManager {

    private static CommonTimeoutManager timeoutManager = new CommonTimeoutManager();
    private Long timeCurrent = 0L;
    private Long timeSet = 0L;

    private CommonTimeoutManager() {
        timeSet = new Date().getTime();
    }

    public static CommonTimeoutManager getInstance() {
        if (timeoutManager == null) {
            timeoutManager = new CommonTimeoutManager();
        }
        return timeoutManager;
    }

    /**
     * Returns true only when isReset is true and more than 1,800,000 ms have passed since timeSet.
     * In that case timeSet is left unchanged, so later checks keep returning true until a call
     * with isReset false refreshes it. Any other call moves timeSet to now.
     */
    public boolean checkTimeout(boolean isReset) {
        boolean isTimeout = false;
        this.timeCurrent = new Date().getTime();
        if (this.timeCurrent - this.timeSet > Commons.TIME_OUT && isReset) {
            isTimeout = true;
        } else {
            isTimeout = false;
            this.timeSet = this.timeCurrent;

        }
        return isTimeout;
    }

    /**
     * Replaces the shared instance; passing null makes the next getInstance create a fresh one
     * with its clock restarted.
     */
    public static void setTimeOutManager(CommonTimeoutManager timeoutManager) {
        CommonTimeoutManager.timeoutManager = timeoutManager;
    }
}
