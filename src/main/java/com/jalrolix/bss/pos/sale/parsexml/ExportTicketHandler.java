/*
 * SAX handler that turns a response into a status object and a list of export tickets, each with
 * its own list of stock items. A return element creates the status object and an empty ticket
 * list, a result element starts a ticket with an empty item list, and a stockLst element starts an
 * item. The matching end tags append the item to the current ticket and the ticket to the list.
 * Ticket and item fields are chosen by tag name alone, so item tags always write into the most
 * recently started item.
 */
package com.jalrolix.bss.pos.sale.parsexml;

import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.commons.CommonUtils;
import com.jalrolix.bss.pos.sale.object.SaleExportTicket;
import com.jalrolix.bss.pos.sale.object.SaleExportTicketItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ExportTicketHandler extends DefaultHandler {
	Boolean currentElement = false;
	String currentValue = "";
	CommonOutput item = null;
	/**
	 * Set when each stockLst starts and cleared once that item's first status is stored, so later
	 * status tags leave it unchanged.
	 */
	boolean isGoodStatus = false;
	SaleExportTicket saleExport = null;
	private SaleExportTicketItem good;
	// list item moi
	private ArrayList<SaleExportTicket> lstSaleExportTicket;

	public ExportTicketHandler() {

	}

	public CommonOutput getItem() {
		return item;
	}

	public List<SaleExportTicket> getSaleExportList() {
		return lstSaleExportTicket;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		currentElement = true;
		currentValue = "";

		if (localName.equals("return")) {
			item = new CommonOutput();
			lstSaleExportTicket = new ArrayList<SaleExportTicket>();
		} else if (localName.equals("result")) {
			saleExport = new SaleExportTicket();
			// Each ticket gets its own empty list here, so the stockLst end tag can add items
			// without a null check.
			saleExport.setLstItem(new ArrayList<SaleExportTicketItem>());
		} else if (localName.equals("stockLst")) {
			good = new SaleExportTicketItem();
			isGoodStatus = true;
		}
	}

	// end element
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		currentElement = false;
		if (localName.equalsIgnoreCase("errorCode")) {
			item.setErrorCode(currentValue);
		} else if (localName.equalsIgnoreCase("description")) {
			item.setDescription(currentValue);
		}
		else if (localName.equals("code")) {
			saleExport.setCode(currentValue);
		} else if (localName.equals("stockTransId")) {
			saleExport.setStockTransId(currentValue);
		}
		else if (localName.equals("createDate")) {
			// Only createDate is converted through the shared date helper; code and stockTransId
			// stay text.
			saleExport.setDateCreate(CommonUtils.convertDate(currentValue));
		} else if (localName.equals("type")) {
			good.setType(currentValue);
		} else if (localName.equals("name")) {
			good.setName((currentValue));
		} else if (localName.equals("status")) {
			// only the first status inside a stock item belongs to the good
			if (isGoodStatus) {
				good.setStatus(currentValue);
				isGoodStatus = false;
			}
		} else if (localName.equals("unit")) {
			good.setUnit(currentValue);
		} else if (localName.equals("quantity")) {
			good.setAmount(currentValue);
		} else if (localName.equals("serialLst")) {
			// Splits on commas: "A1,A2,A3" gives three serials, empty text gives one empty string,
			// and any spaces after commas are kept.
			good.setSerial(currentValue.split(","));
		}
		// Ket qua item
		else if (localName.equals("stockLst")) {
			saleExport.getLstItem().add(good);
		} else if (localName.equalsIgnoreCase("result")) {
			lstSaleExportTicket.add(saleExport);
		}

	}

	// read text
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		if (currentElement) {
			currentValue = currentValue + new String(ch, start, length);
		}

	}
}
