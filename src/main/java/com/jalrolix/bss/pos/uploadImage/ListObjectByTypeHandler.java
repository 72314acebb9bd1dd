package com.jalrolix.bss.pos.uploadImage;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the objects of one type and shop of an upload-image reply: each result element gives one objectCode and one
 * objectName, kept in two lists in the same order.
 */
public class ListObjectByTypeHandler extends DefaultHandler {
	Boolean currentElement = false;
	String currentValue = "";
	private List<String> listObjectName = new ArrayList<String>();
	private List<String> listObjectCode = new ArrayList<String>();

	public List<String> getListObjectName() {
		return listObjectName;
	}

	public List<String> getListObjectCode() {
		return listObjectCode;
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
		if (localName.equals("objectCode")) {
			listObjectCode.add(currentValue);
		} else if (localName.equals("objectName")) {
			listObjectName.add(currentValue);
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
