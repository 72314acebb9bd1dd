package com.jalrolix.bss.pos.channel.object;

import com.jalrolix.bss.pos.commons.CommonObjectBase;

/**
 * A late-payment line of a channel's customers.
 */
public class ChannelCusDelay extends CommonObjectBase {

    private static final long serialVersionUID = 1L;

    public ChannelCusDelay() {
    }
}
