package com.jalrolix.bss.pos.uploadImage;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the image types of an upload-image reply: each result element gives one imageTypeCode and one
 * imageTypeName, kept in two lists in the same order.
 */
public class ListImageTypeHandler extends DefaultHandler {
	Boolean currentElement = false;
	String currentValue = "";
	private List<String> listImageTypeName = new ArrayList<String>();
	private List<String> listImageTypeCode = new ArrayList<String>();

	public List<String> getListImageTypeName() {
		return listImageTypeName;
	}

	public List<String> getListImageTypeCode() {
		return listImageTypeCode;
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
		if (localName.equals("imageTypeCode")) {
			listImageTypeCode.add(currentValue);
		} else if (localName.equals("imageTypeName")) {
			listImageTypeName.add(currentValue);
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
