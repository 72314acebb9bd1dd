/*
 * Holds one process-wide POSChannel that pairs a work channel type with a work channel.
 * getInstance replaces the held object whenever both arguments are non-null. Otherwise it returns
 * the current object, and it builds one from whatever it was given only when none exists yet.
 */
package com.jalrolix.bss.pos.instance;

import com.jalrolix.bss.pos.work.object.WorkChannel;
import com.jalrolix.bss.pos.work.object.WorkChannelType;

public class POSChannel {

  private static POSChannel instance = null;
  private WorkChannelType workChannelType = null;
  private WorkChannel workChannel = null;


  private POSChannel(WorkChannelType workChannelType, WorkChannel workChannel) {
    this.setWorkChannelType(workChannelType);
    this.setWorkChannel(workChannel);
  }

  public static POSChannel getInstance(WorkChannelType workChannelType,
                                       WorkChannel workChannel) {

    if (instance == null
        || (workChannelType != null && workChannel != null)) {
      instance = new POSChannel(workChannelType, workChannel);
    }
    return instance;
  }

  /**
   * The held instance stays non-null after this, so a later getInstance(null, null) returns this
   * object with both fields null instead of building another.
   */
  public static void resetInstance() {
    instance = new POSChannel(null, null);
  }


  public void setWorkChannelType(WorkChannelType workChannelType) {
    this.workChannelType = workChannelType;
  }

  public WorkChannelType getWorkChannelType() {
    return workChannelType;
  }

  public void setWorkChannel(WorkChannel workChannel) {
    this.workChannel = workChannel;
  }

  public WorkChannel getWorkChannel() {
    return workChannel;
  }
}
