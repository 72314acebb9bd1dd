/*
 * SAX handler that turns a response into a status object and a list of actions. A return element
 * creates the status object and an empty list, and each result element creates one action that is
 * appended when its end tag arrives. Text is buffered from each start tag and copied into the
 * field named by the end tag, so both getters return null until a return element has been seen.
 */
package com.jalrolix.bss.pos.sale.parsexml;

import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.sale.object.Action;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ActionXMLHandler extends DefaultHandler {
	Boolean currentElement = false;
	String currentValue = "";
	CommonOutput item = null;
	Action action = null;
	private ArrayList<Action> itemsList = null;

	public CommonOutput getItem() {
		return item;
	}

	public List<Action> getActionItemList() {
		return itemsList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		currentElement = true;
		currentValue = "";
		// Return and result are matched ignoring case, while actionId and name must match exactly.
		if (localName.equalsIgnoreCase("return")) {
			item = new CommonOutput();
			itemsList = new ArrayList<Action>();
		} else if (localName.equalsIgnoreCase("result")) {
			action = new Action();
		}

	}

	// end element
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		currentElement = false;
		if (localName.equalsIgnoreCase("result")) {
			// add action to list
			itemsList.add(action);
		} else if (localName.equalsIgnoreCase("errorCode")) {
			item.setErrorCode(currentValue);
		} else if (localName.equalsIgnoreCase("description")) {
			item.setDescription(currentValue);
		} else if (localName.equals("actionId")) {
			// Long.parseLong throws NumberFormatException for empty or non-numeric text, and that
			// exception ends the parse.
			action.setActionId(Long.parseLong(currentValue));
		} else if (localName.equals("name")) {
			action.setName(currentValue);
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
