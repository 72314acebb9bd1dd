/*
 * Parses an XML reply with SAX into a status object, built from the "return" element, and a list
 * of OutputGetSyncServer entries, one for each "result" element. startElement clears the text
 * buffer and creates the object that later text will fill. characters appends text while an
 * element is open. endElement copies the buffered text into the object that matches the closing
 * tag. After parsing, callers read the status through getItem and the entries through
 * getListOutputGetSyncServer.
 */
package com.jalrolix.bss.pos.sync;

import com.jalrolix.bss.pos.commons.CommonOutput;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SynchronizedTableHander extends DefaultHandler {
    /**
     * True only between an element's start and its end, so text that follows a closing tag is not
     * added to currentValue.
     */
    Boolean currentElement = false;
    String currentValue = "";
    CommonOutput item = null;
    OutputGetSyncServer outputGetSyncServer;

    public CommonOutput getItem() {
        return item;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        currentElement = true;
        currentValue = "";
        // Tags are matched on localName, which SAX fills only when the parser is namespace-aware.
        if (localName.equals("return")) {
            item = new CommonOutput();
        } else if (localName.equals("result")) {
            outputGetSyncServer = new OutputGetSyncServer();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        currentElement = false;
        // errorCode, description and result are matched without regard to case, while the
        // remaining tags must match exactly.
        if (localName.equalsIgnoreCase("errorCode")) {
            item.setErrorCode(currentValue);
        } else if (localName.equalsIgnoreCase("description")) {
            item.setDescription(currentValue);
        } else if (localName.equals("sqlCreate")) {
            outputGetSyncServer.setSqlCreateTable(currentValue);
        } else if (localName.equals("reqRequire")) {
            outputGetSyncServer.setWsCodeReqRequire(currentValue);
        } else if (localName.equals("subReq")) {
            outputGetSyncServer.setWsCodeSubReqRequire(currentValue);
        } else if (localName.equals("processType")) {
            outputGetSyncServer.setWsCodeType(currentValue);
        } else if (localName.equalsIgnoreCase("result")) {
            // Each closing result tag adds the entry created at its own opening tag, after the
            // child tags have filled that entry's fields.
            listOutputGetSyncServer.add(outputGetSyncServer);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        if (currentElement) {
            // SAX may split one text node across several characters calls, so the chunks are
            // joined rather than replacing the value.
            currentValue = currentValue + new String(ch, start, length);
        }
    }

    private List<OutputGetSyncServer> listOutputGetSyncServer = new ArrayList<OutputGetSyncServer>();

    public List<OutputGetSyncServer> getListOutputGetSyncServer() {
        return listOutputGetSyncServer;
    }

}
