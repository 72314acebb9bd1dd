package com.jalrolix.bss.pos.sale.parsexml;

/**
 * Reads the status (errorCode, description) of a channel list of a program reply: the same reading as
 * ConnectISDNXMLHandler.
 */
public class SaleChannelHandler extends ConnectISDNXMLHandler {
}
