package com.jalrolix.bss.pos.sale.parsexml;

import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.sale.object.TotalMoneyBill;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the money totals of the sale transactions picked for an invoice. The totals are read
 * from the return element.
 */
public class TotalMoneyBillHanlder extends DefaultHandler {
	Boolean currentElement = false;
	String currentValue = "";
	CommonOutput item = null;
	TotalMoneyBill totalMoneyBill;

	public CommonOutput getItem() {
		return item;
	}

	public TotalMoneyBill getTotalMoneyBill() {
		return totalMoneyBill;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		currentElement = true;
		currentValue = "";
		if (localName.equals("return")) {
			item = new CommonOutput();
			totalMoneyBill = new TotalMoneyBill();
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
		} else if (localName.equals("amount")) {
			totalMoneyBill.setAmount(currentValue);
		} else if (localName.equals("discount")) {
			totalMoneyBill.setDiscount(currentValue);
		} else if (localName.equals("moneyPreTax")) {
			totalMoneyBill.setMoneyPreTax(currentValue);
		} else if (localName.equals("moneyAfterTax")) {
			totalMoneyBill.setMoneyAfterTax(currentValue);
		} else if (localName.equals("tax")) {
			totalMoneyBill.setTax(currentValue);
		} else if (localName.equals("vat")) {
			totalMoneyBill.setVat(currentValue);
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
