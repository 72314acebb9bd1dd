/*
 * SAX handler that reads only the status part of a response. A return element creates the status
 * object, and the text of errorCode and description, gathered between their start and end tags, is
 * stored into it. All other elements are parsed and ignored, and every tag name is matched
 * ignoring case.
 */
package com.jalrolix.bss.pos.sale.parsexml;

import com.jalrolix.bss.pos.commons.CommonOutput;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ConnectISDNXMLHandler extends DefaultHandler {
	Boolean currentElement = false;
	String currentValue = "";
	CommonOutput item = null;

	public CommonOutput getItem() {
		return item;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		currentElement = true;
		currentValue = "";
		if (localName.equalsIgnoreCase("return")) {
			item = new CommonOutput();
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

	}

	// read text
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// The parser may deliver one element's text in several chunks, so they are appended rather
		// than assigned.
		if (currentElement) {
			currentValue = currentValue + new String(ch, start, length);
		}

	}
}
