package com.jalrolix.bss.viettelpos.vtc.commons;

import android.os.Environment;
import android.os.StatFs;

public class SdCardHelper {

    /** Free space of the internal data storage, in MB. */
    public static double getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * (double) stat.getBlockSizeLong() / (1024 * 1024);
    }
}
