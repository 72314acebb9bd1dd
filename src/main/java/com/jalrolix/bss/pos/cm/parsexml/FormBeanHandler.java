/*
 * SAX handler that turns a response into one CommonOutput, which carries errorCode and
 * description, plus a list of City entries, one for each "result" element. characters buffers the
 * text of the current element. endElement then stores that text into a field chosen by the tag
 * name.
 */
package com.jalrolix.bss.pos.cm.parsexml;

import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.sale.object.City;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FormBeanHandler extends DefaultHandler {
	/**
	 * True from a start tag until the next end tag, so text between an end tag and the next start
	 * tag is never buffered.
	 */
	Boolean currentElement = false;
	String currentValue = "";
	CommonOutput item = null;
	City data = null;
	private ArrayList<City> result = null;

	public CommonOutput getItem() {
		return item;
	}

	public List<City> getFormBeanList() {
		return result;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		currentElement = true;
		currentValue = "";
		// A "return" tag creates the output and the list, so it must open before any errorCode,
		// description or result tag, or those setters have no target.
		if (localName.equalsIgnoreCase("return")) {
			item = new CommonOutput();
			result = new ArrayList<City>();
		} else if (localName.equalsIgnoreCase("result")) {
			data = new City();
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
		} else if (localName.equals("id")) {
			data.setId(currentValue);
		} else if (localName.equals("code")
				|| localName.equals("streetBlock")) {
			data.setCode(currentValue);
		} else if (localName.equalsIgnoreCase("name")) {
			data.setName(currentValue);
		} else if (localName.equalsIgnoreCase("result")) {
			result.add(data);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (currentElement) {
			// SAX may split one element's text across calls, so the pieces are concatenated; "Ha"
			// then "Noi" gives "HaNoi".
			currentValue = currentValue + new String(ch, start, length);
		}
	}
}
