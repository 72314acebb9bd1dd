package com.jalrolix.bss.pos.channel.object;

import com.jalrolix.bss.pos.commons.CommonObjectBase;

/**
 * A customer assigned to a channel.
 */
public class ChannelCusAssign extends CommonObjectBase {

    private static final long serialVersionUID = 1L;

    public ChannelCusAssign() {
    }
}
