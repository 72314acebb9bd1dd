package com.jalrolix.bss.pos.sale.parsexml;

import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.sale.object.Invoice;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads invoice blocks. A return element starts a new output and list, and each result element
 * is one Invoice.
 */
public class ListInvoiceHandler extends DefaultHandler {
	Boolean currentElement = false;
	String currentValue = "";
	CommonOutput item = null;
	Invoice invoice;
	List<Invoice> lstInvoice;

	public CommonOutput getItem() {
		return item;
	}

	public List<Invoice> getListInvoice() {
		return lstInvoice;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		currentElement = true;
		currentValue = "";
		if (localName.equals("return")) {
			item = new CommonOutput();
			lstInvoice = new ArrayList<Invoice>();
		} else if (localName.equals("result")) {
			invoice = new Invoice();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		currentElement = false;
		if (localName.equalsIgnoreCase("errorCode")) {
			item.setErrorCode(currentValue);
		} else if (localName.equalsIgnoreCase("description")) {
			item.setDescription(currentValue);
		} else if (localName.equals("invoiceListId")) {
			invoice.setInvoiceListId(currentValue);
		} else if (localName.equals("serialNo")) {
			invoice.setSerialNo(currentValue);
		} else if (localName.equals("blockNo")) {
			invoice.setBlockNo(currentValue);
		} else if (localName.equals("currInvoiceNo")) {
			invoice.setCurrInvoiceNo(currentValue);
		} else if (localName.equals("fromInvoice")) {
			invoice.setFromInvoice(currentValue);
		} else if (localName.equals("toInvoice")) {
			invoice.setToInvoice(currentValue);
		} else if (localName.equals("fromToInvoice")) {
			invoice.setFromToInvoice(currentValue);
		} else if (localName.equals("invoiceType")) {
			invoice.setInvoiceType(currentValue);
		} else if (localName.equals("assignUser")) {
			invoice.setAssignUser(currentValue);
		} else if (localName.equals("assignDate")) {
			invoice.setAssignDate(currentValue);
		} else if (localName.equals("result")) {
			lstInvoice.add(invoice);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (currentElement) {
			currentValue = currentValue + new String(ch, start, length);
		}
	}
}
