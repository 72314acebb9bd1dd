/*
 * Parses an XML reply with SAX into a status object and a single integer count. Text is buffered
 * between each element's start and end. On a closing errorCode or description tag, the text goes
 * into the status object created at "return". On a closing result tag, it is parsed into
 * totalCallWs, which callers read afterwards through getTotalCallWs.
 */
package com.jalrolix.bss.pos.sync;

import com.jalrolix.bss.pos.commons.CommonOutput;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SynchronizedTotalHander extends DefaultHandler {
    Boolean currentElement = false;
    String currentValue = "";
    CommonOutput item = null;
    /**
     * Stays 0 when the reply has no result element.
     */
    private int totalCallWs = 0;

    public CommonOutput getItem() {
        return item;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        currentElement = true;
        currentValue = "";
        if (localName.equals("return")) {
            item = new CommonOutput();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        // For result, Integer.parseInt takes the raw buffered text, so surrounding whitespace or a
        // non-numeric value throws NumberFormatException out of endElement and stops the parse.
        currentElement = false;
        if (localName.equalsIgnoreCase("errorCode")) {
            item.setErrorCode(currentValue);
        } else if (localName.equalsIgnoreCase("description")) {
            item.setDescription(currentValue);
        } else if (localName.equalsIgnoreCase("result")) {// tra ve tong so
            // lenh goi ws
            setTotalCallWs(Integer.parseInt(currentValue));
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        if (currentElement) {
            // The chunks are joined because SAX may deliver one element's text in several calls.
            currentValue = currentValue + new String(ch, start, length);
        }
    }

    public void setTotalCallWs(int totalCallWs) {
        this.totalCallWs = totalCallWs;
    }

    public int getTotalCallWs() {
        return totalCallWs;
    }


}
