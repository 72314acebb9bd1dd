/*
 * SAX handler that turns a response into a status object and a list of goods. A return element
 * creates both, each result element starts a good, child tags fill its fields by name, and the
 * result end tag appends it to the list. Both name and stockModelName set the good's name, so
 * whichever of them ends later wins.
 */
package com.jalrolix.bss.pos.sale.parsexml;

import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.sale.object.Good;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GoodHandler extends DefaultHandler {
	Boolean currentElement = false;
	String currentValue = "";
	CommonOutput item = null;
	Good good;
	List<Good> lstGood;

	public GoodHandler() {

	}

	public CommonOutput getItem() {
		return item;
	}

	public List<Good> getListGood() {
		return lstGood;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		currentElement = true;
		currentValue = "";

		if (localName.equals("return")) {
			item = new CommonOutput();
			lstGood = new ArrayList<Good>();
		} else if (localName.equals("result")) {
			good = new Good();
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
		// name
		else if (localName.equalsIgnoreCase("name")
				|| localName.equals("stockModelName")) {
			good.setName((currentValue));
		}
		// quantity
		else if (localName.equalsIgnoreCase("quantity")) {
			// Quantity, amount and price are stored as raw text, so malformed numbers pass through
			// unchanged.
			good.setQuantity((currentValue));
		}
		// codeStockModel
		else if (localName.equalsIgnoreCase("stockModelCode")) {
			good.setCode(currentValue);
		}
		// dateTime
		else if (localName.equalsIgnoreCase("dateTime")) {
			good.setDateTime(currentValue);
		}
		// amount
		else if (localName.equalsIgnoreCase("amount")) {
			good.setAmount(currentValue);
		}
		// tranId
		else if (localName.equalsIgnoreCase("tranId")) {
			good.setTranId(currentValue);
		} else if (localName.equalsIgnoreCase("tranId")) {
			good.setTranId(currentValue);
		} else if (localName.equalsIgnoreCase("price")) {
			good.setPrice(currentValue);
		}
		// Ket qua item
		else if (localName.equals("result")) {
			lstGood.add(good);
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
