package com.jalrolix.bss.pos.uploadImage;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the shops of an upload-image reply: each result element gives one shopCode and one
 * shopName, kept in two lists in the same order.
 */
public class ListShopHandler extends DefaultHandler {
	Boolean currentElement = false;
	String currentValue = "";
	private List<String> listShopName = new ArrayList<String>();
	private List<String> listShopCode = new ArrayList<String>();

	public List<String> getListShopName() {
		return listShopName;
	}

	public List<String> getListShopCode() {
		return listShopCode;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		currentElement = true;
		currentValue = "";
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		currentElement = false;
		if (localName.equals("shopCode")) {
			listShopCode.add(currentValue);
		} else if (localName.equals("shopName")) {
			listShopName.add(currentValue);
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
