package com.jalrolix.bss.pos.uploadImage;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Parses the original XML of an upload-image reply into the given handler.
 */
public class UploadImageConvertToXML {

	/**
	 * Returns the handler it was given, filled from xml.
	 */
	public ContentHandler getObjectFromXMLResponse(ContentHandler handler, String xml)
			throws Exception {
		SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
		XMLReader reader = parser.getXMLReader();
		// do not resolve external entities from the response
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setContentHandler(handler);
		InputSource source = new InputSource();
		source.setCharacterStream(new StringReader(xml));
		reader.parse(source);
		return handler;
	}
}
