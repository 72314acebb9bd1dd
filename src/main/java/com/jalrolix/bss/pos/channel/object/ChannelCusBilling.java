package com.jalrolix.bss.pos.channel.object;

import com.jalrolix.bss.pos.commons.CommonObjectBase;

/**
 * A billing line of a channel's customers.
 */
public class ChannelCusBilling extends CommonObjectBase {

    private static final long serialVersionUID = 1L;

    public ChannelCusBilling() {
    }
}
