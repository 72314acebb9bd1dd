package com.jalrolix.bss.pos.payment.parseXML;

import com.jalrolix.bss.pos.sale.parsexml.ConnectISDNXMLHandler;

/**
 * Reads the status (errorCode, description) of a staff reply: the same reading as
 * ConnectISDNXMLHandler.
 */
public class StaffHandler extends ConnectISDNXMLHandler {
}
