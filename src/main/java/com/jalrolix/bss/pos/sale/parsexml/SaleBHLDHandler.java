package com.jalrolix.bss.pos.sale.parsexml;

/**
 * Reads the status (errorCode, description) of a program list (getListProgram) reply: the same reading as
 * ConnectISDNXMLHandler.
 */
public class SaleBHLDHandler extends ConnectISDNXMLHandler {
}
