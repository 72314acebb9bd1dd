/*
 * Maps one "channels" XML element to a channel code and name. Both getters return "" for a null or
 * empty field and the trimmed text otherwise, so callers never receive null.
 */
package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import android.text.TextUtils;

/**
 * strict = false skips undeclared elements. A missing child element leaves its field null, which
 * the getters then turn into "".
 */
@Root(name = "channels", strict = false)
public class ChannelType {
    @Element(name = "channelCode", required = false)
    private String channelCode;
    @Element(name = "channelName", required = false)
    private String channelName;

    public ChannelType() {}

    public ChannelType(String channelCode, String channelName) {
        this.channelCode = channelCode;
        this.channelName = channelName;
    }

    public String getChannelCode() {
        if(!TextUtils.isEmpty(this.channelCode)){
            return this.channelCode.trim();
        }
        return "";
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelName() {
        if(!TextUtils.isEmpty(this.channelName)){
            return this.channelName.trim();
        }
        return "";
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
