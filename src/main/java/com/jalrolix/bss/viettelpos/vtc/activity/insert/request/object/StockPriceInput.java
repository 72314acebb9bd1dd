package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "stockPriceInput" through Simple XML; every member is optional.
 */
@Root(name = "stockPriceInput", strict = false)
public class StockPriceInput implements Serializable {
}
