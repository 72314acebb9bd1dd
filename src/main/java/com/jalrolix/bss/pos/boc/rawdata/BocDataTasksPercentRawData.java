/*
 * Builds the getListTargetsPercent request body and parses the XML reply into a BocDataHandler.
 * The builder always writes the User and Pass elements, then staffCode and day only when those
 * values are non-null and non-empty. The parser runs the reply string through a SAX reader with a
 * fresh handler and returns that handler for the caller to read.
 */
package com.jalrolix.bss.pos.boc.rawdata;

import com.jalrolix.bss.pos.boc.object.BocDataObject;
import com.jalrolix.bss.pos.boc.parseXML.BocDataHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class BocDataTasksPercentRawData {

    public static String buildRawDataForListDataTasksPercentHandler(BocDataObject bod) {

        StringBuilder builder = new StringBuilder();
        builder.append("<boc:getListTargetsPercent>");

        builder.append("<User>YOUR_SERVICE_USER</User>");
        builder.append("<Pass>YOUR_SERVICE_PASSWORD</Pass>");

        // A null or empty staffCode leaves the element out rather than sending it empty; day
        // follows the same rule below.
        if (bod.getStaffCode() != null && !bod.getStaffCode().equals("")) {
            builder.append("<staffCode>");
            builder.append(bod.getStaffCode());
            builder.append("</staffCode>");
        }

        if (bod.getDay() != null && !bod.getDay().equals("")) {
            builder.append("<day>");
            builder.append(bod.getDay());
            builder.append("</day>");
        }

        builder.append("</boc:getListTargetsPercent>");

        return builder.toString();
    }

    public static BocDataHandler parseRawDataForListDataTasksPercent(String txt)
            throws Exception {
        BocDataHandler bocDataHandler = new BocDataHandler();
        // obtain and configure a SAX based parser
        SAXParserFactory saxPF = SAXParserFactory.newInstance();
        SAXParser saxP = saxPF.newSAXParser();
        XMLReader xmlR = saxP.getXMLReader();
        xmlR.setContentHandler(bocDataHandler);
        // never resolve external entities
        xmlR.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                // Any external entity or DTD the reply names is read as empty text, so parsing
                // opens no file or network source.
                return new InputSource(new StringReader(""));
            }
        });
        InputSource inStream = new InputSource();
        inStream.setCharacterStream(new StringReader(txt));
        // Parse errors propagate to the caller as exceptions; on success the returned handler
        // holds the results.
        xmlR.parse(inStream);

        return bocDataHandler;

    }
}
