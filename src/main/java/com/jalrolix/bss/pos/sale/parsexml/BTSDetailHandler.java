/*
 * SAX handler that reads a response into a status object and a single detail record. startElement
 * clears the text buffer and, on return or result, creates the object that later end tags write
 * into; characters appends text only between a start tag and the next end tag; endElement copies
 * the gathered text into the field named by the tag. Each new result element replaces the record,
 * so only the last one is kept.
 */
package com.jalrolix.bss.pos.sale.parsexml;

import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.sale.object.BTSDetail;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BTSDetailHandler extends DefaultHandler {
	Boolean currentElement = false;
	String currentValue = "";
	CommonOutput item = null;
	BTSDetail data = null;

	public CommonOutput getItem() {
		return this.item;
	}

	public BTSDetail getData() {
		return this.data;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		this.currentElement = true;
		this.currentValue = "";
		// Return, result and the detail tags are compared exactly, while errorCode and description
		// are matched ignoring case.
		if (localName.equals("return")) {
			this.item = new CommonOutput();
		} else if (localName.equals("result")) {
			this.data = new BTSDetail();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		this.currentElement = false;
		if (localName.equalsIgnoreCase("errorCode")) {
			this.item.setErrorCode(this.currentValue);
		} else if (localName.equalsIgnoreCase("description")) {
			this.item.setDescription(this.currentValue);
		} else if (localName.equals("reg")) {
			this.data.setReg(this.currentValue);
		} else if (localName.equals("act")) {
			this.data.setAct(this.currentValue);
		} else if (localName.equals("card")) {
			this.data.setCard(this.currentValue);
		} else if (localName.equals("kit")) {
			this.data.setKit(this.currentValue);
		} else if (localName.equals("handset")) {
			this.data.setHandset(this.currentValue);
		} else if (localName.equals("dcom")) {
			this.data.setDcom(this.currentValue);
		} else if (localName.equals("methome")) {
			this.data.setMethome(this.currentValue);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text after a child's end tag is dropped, because endElement clears the flag and only the
		// next start tag sets it again.
		if (this.currentElement) {
			this.currentValue = this.currentValue + new String(ch, start, length);
		}
	}
}
