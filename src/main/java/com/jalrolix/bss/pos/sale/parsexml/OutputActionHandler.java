package com.jalrolix.bss.pos.sale.parsexml;

/**
 * Reads only the status (errorCode, description) of an action reply: the same reading as
 * ConnectISDNXMLHandler.
 */
public class OutputActionHandler extends ConnectISDNXMLHandler {
}
