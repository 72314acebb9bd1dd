package com.jalrolix.bss.pos.channel.object;

import com.jalrolix.bss.pos.commons.CommonObjectBase;

/**
 * A deposit line of a channel's payments.
 */
public class ChannelPaymentItemDeposit extends CommonObjectBase {

    private static final long serialVersionUID = 1L;

    public ChannelPaymentItemDeposit() {
    }
}
