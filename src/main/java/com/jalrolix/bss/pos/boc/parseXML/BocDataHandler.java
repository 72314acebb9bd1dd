/*
 * Collects a SAX-parsed reply into one CommonOutput and a list of BocDataObject records. The
 * CommonOutput holds errorCode and description, and the list gets one record per result element.
 * startElement clears the text buffer and, on return or result, creates the containers. characters
 * appends text while an element is open. endElement copies the buffered text into the field named
 * by the closing tag and, on result, adds the current record to the list. State carries across
 * callbacks, so each instance serves one parse, and getItem, getLstBocDataObject and getCount are
 * read after it.
 */
package com.jalrolix.bss.pos.boc.parseXML;

import android.util.Log;

import com.jalrolix.bss.pos.boc.object.BocDataObject;
import com.jalrolix.bss.pos.commons.CommonOutput;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BocDataHandler extends DefaultHandler {

    /**
     * Record that the field tags in endElement write into; it is replaced at each result start and
     * set in the constructor, so field tags seen before any result still have a target.
     */
    private BocDataObject bocDataObject;

    private ArrayList<BocDataObject> lstBocDataObject;

    /**
     * True from a start tag until the next end tag; characters ignores text outside that window.
     */
    Boolean currentElement = false;
    String currentValue = "";
    CommonOutput item = null;
    /**
     * Number of result start tags seen during this parse.
     */
    int count = 0;

    public CommonOutput getItem() {
        return item;
    }

    public BocDataObject getBocDataObject() {
        return bocDataObject;
    }

    public void setBocDataObject(BocDataObject bocDataObject) {
        this.bocDataObject = bocDataObject;
    }

    public ArrayList<BocDataObject> getLstBocDataObject() {
        return lstBocDataObject;
    }

    public void setLstBocDataObject(ArrayList<BocDataObject> lstBocDataObject) {
        this.lstBocDataObject = lstBocDataObject;
    }

    public BocDataHandler() {
        setBocDataObject(new BocDataObject());
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        currentElement = true;
        currentValue = "";
        // return is matched case-sensitively, unlike every other tag here; it resets item and the
        // list, so errorCode, description and result records need a return start before them.
        if (localName.equals("return")) {
            item = new CommonOutput();
            lstBocDataObject = new ArrayList<BocDataObject>();
        } else if (localName.equalsIgnoreCase("result")) {
            bocDataObject = new BocDataObject();
            count++;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        currentElement = false;
        /** set value */
        if (localName.equalsIgnoreCase("errorCode"))
            item.setErrorCode(currentValue);
        else if (localName.equalsIgnoreCase("description"))
            item.setDescription(currentValue);
        else if (localName.equalsIgnoreCase("targetCode"))
            bocDataObject.setCode(currentValue);

        else if (localName.equalsIgnoreCase("name")
                || localName.equalsIgnoreCase("targetName"))
            bocDataObject.setName(currentValue);

        else if (localName.equalsIgnoreCase("percentComplete"))
            bocDataObject.setPercentComplete(currentValue);

        else if (localName.equalsIgnoreCase("valueDay"))
            bocDataObject.setValueDay(currentValue);

        else if (localName.equalsIgnoreCase("valueMonth"))
            bocDataObject.setValueMonth(currentValue);

        else if (localName.equalsIgnoreCase("targetValue"))
            bocDataObject.setTargetValue(currentValue);

        else if (localName.equalsIgnoreCase("valueDay"))
            bocDataObject.setValueDay(currentValue);

        else if (localName.equalsIgnoreCase("rateMonth"))
            bocDataObject.setRateMonth(currentValue);

        else if (localName.equalsIgnoreCase("rateDay"))
            bocDataObject.setRateDay(currentValue);

        /** end values */
        else if (localName.equalsIgnoreCase("result")) {
            // The record added is the one created at the matching result start, so each result
            // yields its own object, kept in document order.
            lstBocDataObject.add(bocDataObject);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        if (currentElement) {
            // SAX may split one text node over several characters calls, so pieces are appended
            // rather than replaced.
            currentValue = currentValue + new String(ch, start, length);

        }
    }

    public int getCount() {
        // Logs the count at verbose level on every call before returning it.
        Log.v("Count: ", String.valueOf(count));
        return count;
    }
}
