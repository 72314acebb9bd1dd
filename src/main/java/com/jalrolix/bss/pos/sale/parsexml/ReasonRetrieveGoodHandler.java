package com.jalrolix.bss.pos.sale.parsexml;

import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.sale.object.ReasonRetrieveGood;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the reasons for taking goods back. Each result element is one ReasonRetrieveGood.
 */
public class ReasonRetrieveGoodHandler extends DefaultHandler {
	Boolean currentElement = false;
	String currentValue = "";
	CommonOutput item = null;
	ReasonRetrieveGood reasonRetrieveGood;
	List<ReasonRetrieveGood> lstReasonRetrieveGood;

	public CommonOutput getItem() {
		return item;
	}

	public List<ReasonRetrieveGood> getResult() {
		return lstReasonRetrieveGood;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		currentElement = true;
		currentValue = "";
		if (localName.equals("return")) {
			item = new CommonOutput();
			lstReasonRetrieveGood = new ArrayList<ReasonRetrieveGood>();
		} else if (localName.equals("result")) {
			reasonRetrieveGood = new ReasonRetrieveGood();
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
		} else if (localName.equals("reasonId")) {
			reasonRetrieveGood.setReasonId(currentValue);
		} else if (localName.equals("reasonName")) {
			reasonRetrieveGood.setReasonName(currentValue);
		} else if (localName.equals("result")) {
			lstReasonRetrieveGood.add(reasonRetrieveGood);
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
