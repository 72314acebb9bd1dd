/*
 * SAX handler that fills one CommonOutput from a gateway reply. A result element creates the item,
 * and the error, description, original and return elements that close after it copy their
 * collected text into it. Text is gathered only between a start tag and the next end tag, and each
 * start tag clears it.
 */
package com.jalrolix.bss.pos.commons;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @description : Su dung de parse data tra ve
 */
public class CommonOutputHandler extends DefaultHandler {

    /**
     * True from any start tag until the next end tag; characters are appended only while it is
     * set.
     */
    Boolean currentElement = false;
    String currentValue = "";
    // Output Parse
    CommonOutput item = null;

    public CommonOutput getItem() {
        return item;
    }

    /**
     * Called when tag starts
     */
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        super.startElement(uri, localName, qName, attributes);

        currentElement = true;
        currentValue = "";
        // A later result element replaces the item, so only the last result in the document is
        // returned.
        if (localName.equalsIgnoreCase(Commons.RESULT)) {
            item = new CommonOutput();
        }

    }

    /**
     * Called when tag closing
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        currentElement = false;

        /** set value */

        if (localName.equalsIgnoreCase("error")) {
            item.setError(currentValue);
        } else if (localName.equalsIgnoreCase("description")) {
            item.setDescription(currentValue);
        } else if (localName.equalsIgnoreCase("original")) {
            item.setOriginal(currentValue);
        } else if (localName.equalsIgnoreCase(Commons.WS_RETURN)) {
            item.setRet(currentValue);
        } else if (localName.equalsIgnoreCase(Commons.RESULT)) {
        }

    }

    /**
     * Called to get tag characters
     */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {

        if (currentElement) {
            currentValue = currentValue + new String(ch, start, length);
        }

    }

}
