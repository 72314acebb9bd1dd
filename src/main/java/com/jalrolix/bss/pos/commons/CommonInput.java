/*
 * Builds SOAP request bodies for a gateway operation, posts them over HTTP and turns the XML
 * replies into CommonOutput objects. Callers first collect validation fields and parameters with
 * addValidateGateway and addParam. They then call one of the build methods, pass the resulting
 * string to sendRequest, and hand the reply to a parse method. The two lists are the only state
 * shared between calls: each is created on its first add and never cleared, so an instance keeps
 * every pair added to it. Parsing goes through CommonOutputHandler, and the two buffer variants
 * cut one large escaped block out of the reply before parsing so it can be returned separately.
 */
package com.jalrolix.bss.pos.commons;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * @description : Su dung lam dl dau vao
 */
public class CommonInput {

    /**
     * Validation pairs, written as child elements of Input in the order they were added; the list
     * stays null until the first addValidateGateway call.
     */
    private List<Optional> listValidateGateways;
    /**
     * Parameter pairs, written as param elements by buildInputGateway only;
     * buildInputGatewayWithRawData ignores this list.
     */
    private List<Optional> listParams;

    public void addValidateGateway(String field, String value) {
        if (listValidateGateways == null) {
            listValidateGateways = new ArrayList<Optional>();
        }
        listValidateGateways.add(new Optional(field, value));
    }

    public void addParam(String field, String value) {
        if (listParams == null) {
            listParams = new ArrayList<Optional>();
        }
        listParams.add(new Optional(field, value));
    }

    /**
     * @description : build dl voi Type la xml tra ve
     */
    public String buildInputGateway() {
        // Validation values are inserted as-is, so they must already be valid XML text, while
        // parameter values go through TextUtils.htmlEncode; field names are never escaped. A pair
        // ("a", "1") gives <a>1</a>, and a param ("b", "x&y") gives <param name="b"
        // value="x&amp;y"/>.
        String result = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:web=\"http://webservice.bccsgw.jalrolix.com/\">";
        result += "<soapenv:Header/>";
        result += "<soapenv:Body>";
        result += "<web:gwOperation>";
        result += "<Input><!--Validate BCCSGateway:-->";
        if (listValidateGateways != null) {
            for (Optional item : listValidateGateways) {
                result += "<" + item.getField() + ">" + item.getValue() + "</" + item.getField() + ">";
            }
        }

        result += "<!--Zero or more repetitions:-->";
        if (listParams != null) {
            for (Optional item : listParams) {
                // String.valueOf turns a null value into the text null before encoding, so a
                // missing value is sent as that word instead of failing.
                result += "<param name=\"" + item.getField() + "\" value=\"" + TextUtils.htmlEncode(String.valueOf(item.getValue())) + "\"/>";
            }
        }

        result += "</Input>";
        result += "</web:gwOperation>";
        result += "</soapenv:Body></soapenv:Envelope>";
        return result;
    }


    public String buildInputGatewayWithRawData(String rawData) {
        // Same envelope as buildInputGateway, but the body carries one rawData element instead of
        // param elements.
        StringBuilder soapRequest = new StringBuilder("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:web=\"http://webservice.bccsgw.jalrolix.com/\">");
        soapRequest.append("<soapenv:Header/>");
        soapRequest.append("<soapenv:Body>");
        soapRequest.append("<web:gwOperation>");
        soapRequest.append("<Input>");
        soapRequest.append("<!--Validate BCCSGateway:-->");
        if (listValidateGateways != null) {
            for (Optional item : listValidateGateways) {
                soapRequest.append("<");
                soapRequest.append(item.getField());
                soapRequest.append(">");
                soapRequest.append(item.getValue());
                soapRequest.append("</");
                soapRequest.append(item.getField());
                soapRequest.append(">");
            }
        }

        soapRequest.append("<!--Zero or more repetitions:-->");
        // Wrapping rawData in CDATA lets it carry unescaped markup; the text must not itself
        // contain the sequence ]]>, which would close the section early.
        soapRequest.append("<rawData><![CDATA[");
        soapRequest.append(rawData);
        soapRequest.append("]]></rawData>");

        soapRequest.append("</Input>");
        soapRequest.append("</web:gwOperation>");
        soapRequest.append("</soapenv:Body>");
        soapRequest.append("</soapenv:Envelope>");
        return soapRequest.toString();
    }

    /**
     * Posts the SOAP string to the resolved URL and returns the reply body as one string, or null
     * if any step throws, including connection failures and timeouts. The reply is read line by
     * line and joined without line breaks. A new client is built on each call and its connection
     * manager is shut down in finally, so no connection is reused across calls.
     */
    public String sendRequest(final String inputStringSoapRaw, String url) {

        String response = "";
        try {

            // Define http connect
            final DefaultHttpClient hc;
            hc = new DefaultHttpClient();
            HttpParams httpParameters = hc.getParams();
            // Waits up to 30 seconds to connect and up to 300 seconds between data packets, both
            // given in milliseconds by Commons.
            HttpConnectionParams.setConnectionTimeout(httpParameters, Commons.TIME_OUT_CONECT);
            HttpConnectionParams.setSoTimeout(httpParameters, Commons.TIME_OUT_RESPONE);
            // Sends Expect: 100-continue, so the client waits for the server's interim reply
            // before streaming the body.
            HttpProtocolParams.setUseExpectContinue(hc.getParams(), true);

            final HttpPost httppost = new HttpPost(com.jalrolix.bss.viettelpos.vtc.commons.GatewaySetting.resolve(url));
            httppost.setHeader("Content-Type", "text/xml; charset=utf-8");
            StringEntity stringEntity = new StringEntity(inputStringSoapRaw, "utf-8");
            httppost.setEntity(stringEntity);
            ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
                @Override
                public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
                    HttpEntity entity = response.getEntity();
                    StringBuilder stringBuffer = new StringBuilder();
                    // Decodes with the platform default charset; 65728 is the buffer size in
                    // characters.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(entity.getContent()), 65728);
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuffer.append(line);
                    }
                    return stringBuffer.toString();
                }
            };

            try {
                response = hc.execute(httppost, responseHandler);
                Log.e("LENGTH: ", "" + response.length());
            } finally {
                hc.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            Log.e("1", "Error 2 : " + e.getMessage());
            e.printStackTrace();
            return null;
        }
        return response;
    }

    /**
     * Parses a complete gateway reply with CommonOutputHandler and returns null when the reply has
     * no result element, because the handler creates its item only there. Parser errors propagate
     * to the caller.
     */
    public CommonOutput parseGWResponse(String xmlResponse) throws Exception {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();
        XMLReader xr = sp.getXMLReader();
        CommonOutputHandler handler = new CommonOutputHandler();
        xr.setContentHandler(handler);
        InputSource inSource = new InputSource();
        inSource.setCharacterStream(new StringReader(xmlResponse));
        xr.parse(inSource);
        return handler.getItem();
    }

    /**
     * Cuts the text between the first <original> and </original> out of the reply, narrows it to
     * the escaped S:Envelope it contains, and unescapes it. The rest of the reply is parsed
     * normally, and the cut text is stored with setOriginal.
     */
    public CommonOutput parseGWResponseBufferForSyncDatabase(String xmlResponse) throws Exception {
        CommonOutput item = new CommonOutput();
        /* Tach lay thong tin cac ban ghi tra ve tu WS */
        String startRecordTag = "<original>";
        String endRecordTag = "</original>";

        // For "<r><original>ab</original></r>" the start index is 3 + 10 = 13 and the end index is
        // 15, so recordValues is "ab", before is "<r>" (0 to 3) and after is "</r>" (from 15 + 11
        // = 26).
        int startRecordIndex = xmlResponse.indexOf(startRecordTag) + startRecordTag.length();
        int endRecordIndex = xmlResponse.indexOf(endRecordTag);
        String recordValues = "";
        if (endRecordIndex > -1) {
            recordValues = xmlResponse.substring(startRecordIndex, endRecordIndex);
            String before = xmlResponse.substring(0, startRecordIndex - startRecordTag.length());
            String after = xmlResponse.substring(endRecordIndex + endRecordTag.length());
            // Removing the block keeps the SAX pass from handling the large escaped payload, and
            // the handler no longer sees an original element in the reply.
            xmlResponse = before + after;
            startRecordTag = "&lt;S:Envelope";
            endRecordTag = "&lt;/S:Envelope&gt;";
            startRecordIndex = recordValues.indexOf(startRecordTag);
            endRecordIndex = recordValues.indexOf(endRecordTag);
            // If either envelope marker is missing, or the end marker comes first, the whole block
            // is kept without narrowing.
            if (startRecordIndex > -1 && endRecordIndex >= startRecordIndex) {
                recordValues = recordValues.substring(startRecordIndex, endRecordIndex + endRecordTag.length());
            }
            // Only &lt; and &gt; are turned back; other entities such as &amp; stay escaped.
            recordValues = recordValues.replaceAll("&lt;", "<");
            recordValues = recordValues.replaceAll("&gt;", ">");
        }

        /* Parse XML to fill item */
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();
        XMLReader xr = sp.getXMLReader();
        CommonOutputHandler handler = new CommonOutputHandler();
        xr.setContentHandler(handler);
        Log.v("response length", String.valueOf(xmlResponse.length()));
        StringReader stringReader = new StringReader(xmlResponse);
        BufferedReader bufferedReader = new BufferedReader(stringReader);
        InputSource inSource = new InputSource(bufferedReader);
        xr.parse(inSource);
        // The CommonOutput built at the start is discarded here. The handler's item must be
        // non-null, which needs a result element in the trimmed reply, or setOriginal throws.
        item = handler.getItem();
        item.setOriginal(recordValues);

        return item;
    }

    /**
     * Follows the same cut-and-parse steps as the database variant, but the block sits between
     * escaped byteArrayStr tags, is not unescaped, and is stored with setContent.
     */
    public CommonOutput parseGWResponseBufferForSyncPicture(String xmlResponse) throws Exception {
        CommonOutput item = new CommonOutput();
        /* Tach lay thong tin cac ban ghi tra ve tu WS */
        String startRecordTag = "&lt;byteArrayStr&gt;";
        String endRecordTag = "&lt;/byteArrayStr&gt;";

        int startRecordIndex = xmlResponse.indexOf(startRecordTag) + startRecordTag.length();
        int endRecordIndex = xmlResponse.indexOf(endRecordTag);
        String recordValues = "";
        if (endRecordIndex > -1) {
            recordValues = xmlResponse.substring(startRecordIndex, endRecordIndex);
            String before = xmlResponse.substring(0, startRecordIndex - startRecordTag.length());
            String after = xmlResponse.substring(endRecordIndex + endRecordTag.length());
            xmlResponse = before + after;
            // This value is lost when item is replaced by the handler's result below, so the
            // setContent after parsing is the one that counts.
            item.setContent(recordValues);
        }

        /* Parse XML to fill item */
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();
        XMLReader xr = sp.getXMLReader();
        CommonOutputHandler handler = new CommonOutputHandler();
        xr.setContentHandler(handler);
        Log.v("response length", String.valueOf(xmlResponse.length()));
        StringReader stringReader = new StringReader(xmlResponse);
        BufferedReader bufferedReader = new BufferedReader(stringReader);
        InputSource inSource = new InputSource(bufferedReader);
        xr.parse(inSource);
        item = handler.getItem();
        item.setContent(recordValues);

        return item;
    }

    /**
     * Builds an XML fragment with serviceName as its root, the User and Pass elements from Commons
     * first, then one child per map entry. HashMap gives no defined key order, so child order can
     * differ between runs. Names and values are not escaped, a null value is written as null, and
     * params must be non-null.
     */
    public String buildRawDataRequest(String serviceName, HashMap<String, String> params) throws Exception {
        StringBuilder builder = new StringBuilder();
        builder.append("<");
        builder.append(serviceName);
        builder.append(">");

        {
            //Them user, pass
            builder.append("<User>");
            builder.append(Commons.COMMON_WORK_FLOW_USER);
            builder.append("</User>");
            builder.append("<Pass>");
            builder.append(Commons.COMMON_WORK_FLOW_PASS);
            builder.append("</Pass>");
        }

        // Them noi dung tham so
        Set<String> keys = params.keySet();
        if (keys != null && !keys.isEmpty()) {
            for (String item : keys) {
                builder.append("<");
                builder.append(item);
                builder.append(">");
                builder.append(params.get(item));
                builder.append("</");
                builder.append(item);
                builder.append(">");
            }
        }

        builder.append("</");
        builder.append(serviceName);
        builder.append(">");

        return builder.toString();
    }

    /**
     * @description : Su dung de luu lai data truyen vao
     */
    private class Optional {
        private String value;
        private String field;

        /**
         * Stores the pair unchanged; neither part is checked for null or escaped here, and both
         * lists keep these objects in insertion order.
         */
        public Optional(String field, String value) {
            this.field = field;
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public String getField() {
            return field;
        }
    }
}
