/*
 * SAX handler that reads a response into a status object and one customer, storing the address,
 * isdn and name. Text is buffered from each start tag to its end tag and then stored by tag name.
 * A later result element replaces the customer, so the last one wins. startElement does not call
 * the superclass, whose DefaultHandler version does nothing.
 */
package com.jalrolix.bss.pos.sale.parsexml;

import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.sale.object.Customer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ChannelHandler extends DefaultHandler {
	Boolean currentElement = false;
	String currentValue = "";
	CommonOutput item = null;
	Customer customer = null;

	public ChannelHandler() {

	}

	public CommonOutput getItem() {
		return item;
	}

	public Customer getCustomer() {
		return customer;
	}

	// start parsing
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		currentElement = true;
		currentValue = "";
		if (localName.equals("return")) {
			item = new CommonOutput();
		} else if (localName.equalsIgnoreCase("result")) {
			customer = new Customer();
		}

	}

	// end element
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		currentElement = false;
		// Tags are matched ignoring case, except address, which must match exactly.
		if (localName.equalsIgnoreCase("errorCode")) {
			item.setErrorCode(currentValue);
		} else if (localName.equalsIgnoreCase("description")) {
			item.setDescription(currentValue);
		}
		// address
		else if (localName.equals("address")) {
			customer.setAddress(currentValue);
		}
		// isdn
		else if (localName.equalsIgnoreCase("isdn")) {
			customer.setIsdn(currentValue);
		}
		// name
		else if (localName.equalsIgnoreCase("name")) {
			customer.setName(currentValue);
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
