package com.jalrolix.bss.pos.uploadImage;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the object types of an upload-image reply: each result element gives one objectTypeCode and one
 * objectTypeName, kept in two lists in the same order.
 */
public class ListObjectTypeHandler extends DefaultHandler {
	Boolean currentElement = false;
	String currentValue = "";
	private List<String> listObjectTypeName = new ArrayList<String>();
	private List<String> listObjectTypeCode = new ArrayList<String>();

	public List<String> getListObjectTypeName() {
		return listObjectTypeName;
	}

	public List<String> getListObjectTypeCode() {
		return listObjectTypeCode;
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
		if (localName.equals("objectTypeCode")) {
			listObjectTypeCode.add(currentValue);
		} else if (localName.equals("objectTypeName")) {
			listObjectTypeName.add(currentValue);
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
