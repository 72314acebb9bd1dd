/*
 * Lazily created singleton holding two public flags that any caller can read or change.
 */
package com.jalrolix.bss.pos.commons;

public class SharedData {

    /**
     * Class holding application specific shared data.
     */
    private static SharedData instance;

    /**
     * Creates the instance on first call, without synchronization.
     */
    public static SharedData getInstance() {
        if (instance == null) instance = new SharedData();
        return instance;
    }

    public boolean savedBack;

    public boolean resposeExit = false;

}
