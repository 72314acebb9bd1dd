/*
 * Builds SOAP envelopes for a web-service gateway out of parameters collected on the instance,
 * posts them over HTTP, keeps the unescaped response body, and reads values out of it by plain
 * string search. A caller adds parameters with addParam, addParam2 or addObject, then calls a send
 * method; that method builds the envelope, runs the POST with fixed timeouts, stores the body in
 * resultXML and clears the parameter buffers, and the logging variants also write a TransLog row
 * through TransLogDB. Afterwards the getters and list parsers read resultXML, while static helpers
 * convert objects to and from XML with Simple XML's Persister and pull tag contents from any
 * string. The constructor stores its context in a static field that getLanguageCode reads for the
 * locale sent with requests, so that context is shared by all instances. Most send methods return
 * 1 when the response carries a gateway error element and -1 otherwise, and getErrorMsg supplies a
 * user message.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrolix.bss.pos.SQLite.database.SaveBugLog;
import com.jalrolix.bss.pos.SQLite.database.TransLogDB;
import com.jalrolix.bss.pos.sale.object.TransLog;
import com.jalrolix.bss.pos.utils.DateTimeUtils;
import com.jalrolix.bss.pos.utils.SharePreferenceUtils;
import com.jalrolix.bss.viettelpos.vtc.MyApplication;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpResponse;
import org.apache.http.MalformedChunkCodingException;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.UnsupportedSchemeException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class RequestGatewayWS {

    /**
     * Body of the most recent response after entity unescaping, or whatever setResultXML stored;
     * every instance getter and list parser reads only this, so it reflects just the last call.
     */
    private String resultXML;
    /**
     * Replaced by a new DefaultHttpClient at the start of each send, so no connection state
     * carries over between calls.
     */
    private DefaultHttpClient client;
    private String userLogin = "";
    /**
     * Mirrors each addParam name and value, including the token and locale that the envelope
     * builders add; clearParams leaves it as it is, so it grows over the instance's life and a
     * repeated name keeps its latest value.
     */
    private Map<String, String> keyValues = new HashMap<String, String>();
    /**
     * Holds param elements whose name and value are attributes, spliced directly into the Input
     * element of the envelope.
     */
    private StringBuilder params = new StringBuilder();
    /**
     * Holds element pairs from addParam2, placed inside the rawData CDATA block without escaping.
     */
    private StringBuilder params2 = new StringBuilder();
    /**
     * Holds serialized objects or raw fragments for rawData; convertRequest also reads it to
     * produce the request text stored in the log.
     */
    private StringBuilder paramObj = new StringBuilder();
    /**
     * Static, so each constructor call overwrites it for every instance; getLanguageCode, which is
     * static, reads whichever context was stored last.
     */
    private static Context act;
    /**
     * Localized text for the last failure; it stays empty until a failure sets it or getErrorMsg
     * fills in the default.
     */
    private String errorMsg = "";

    public RequestGatewayWS(Context act) {
        this.act = act;
    }


    /**
     * Lets a caller load XML directly so getTagVal, getErrorCode and the list parsers work without
     * sending anything.
     */
    public void setResultXML(String resultXML) {
        this.resultXML = resultXML;
    }


    /**
     * Sends the standard gwOperation envelope, with the user name given by the caller stored in
     * the log. A result of 1 means only that the response had an error element, whatever its
     * value, so callers still check getErrorCodeGW and getErrorCode. It returns -1 when the
     * response or its entity is null or when any exception is caught, and in those cases no
     * TransLog row is written here.
     */
    public int sendRequestWSLogin(String url, String wsCode, String className,
                                  String methodName, String userName, String request, Activity context) {
        // Must run before convertRequest and clearParams: it appends the token and locale params,
        // and paramObj has to stay filled until the request text has been logged.
        String xmlRequest = createXMLRequest(wsCode);
        TransLog logEn = new TransLog();
        logEn.setStartTime(new DateTimeUtils().getDateWhitMilliseconds());
        logEn.setWsCode(wsCode);
        logEn.setClassName(className);
        logEn.setToken(MainActivity.token);
        logEn.setMethodName(methodName);
        logEn.setOsSystem("ANDROID");
        logEn.setSignal(new SaveBugLog().getNetworkClass(context));
        // convertRequest reads paramObj, so this has to happen before clearParams empties it.
        logEn.setRequest(convertRequest(request));
        logEn.setUserName(userName);
        client = new DefaultHttpClient();
        // The URL passes through GatewaySetting.resolve before the POST is created.
        HttpPost httpPost = new HttpPost(com.jalrolix.bss.viettelpos.vtc.commons.GatewaySetting.resolve(url));
        String errorCode = "";
        String message = "";

        try {
            // Both timeouts are set on the request's own params: 60000 ms to connect and 60000 ms
            // of silence while reading.
            HttpConnectionParams
                    .setConnectionTimeout(httpPost.getParams(), 60000);
            HttpConnectionParams.setSoTimeout(httpPost.getParams(), 60000);
            StringEntity entity;
            entity = new StringEntity(xmlRequest,
                    HTTP.UTF_8);
            httpPost.setHeader("Content-Type", "text/xml; charset=UTF-8");
            httpPost.setEntity(entity);
            HttpResponse response = client.execute(httpPost);
            if (response != null && response.getEntity() != null) {
                // Unescaping turns markup that the response carries as escaped text into real
                // tags, which the indexOf-based getters below need in order to find errorCode and
                // similar elements.
                String result = convertSpecialCharacter(EntityUtils.toString(response
                        .getEntity(), HTTP.UTF_8));
                resultXML = result;
                // Null when there is no error element; otherwise "0", "000", or the value with an
                // S prefix, as parseXMLToErrorGW returns it.
                String errorCodeGW = getErrorCodeGW();

                // Only the exact value "0" leads to reading errorCode; "000" is not equal to "0",
                // so it takes the else branch and is logged as code 1 with the gateway message.
                if (errorCodeGW != null && errorCodeGW.equals("0")) {
                    errorCode = getErrorCode();
                    message = getErrorDecription();

                    // Worked case: errorCode "-5" is logged as "1", and the response summary below
                    // reads errCode:5; an absent errorCode element is logged as "1" with an empty
                    // summary code.
                    if (errorCode != null) {
                        logEn.setErrorCode(errorCode);

                        // "3" is logged as status 2, any other non-zero code as 1
                        if (errorCode.equals("0"))
                            logEn.setErrorCode(errorCode);
                        else if (errorCode.equals("3")) {
                            logEn.setErrorCode("2");
                        } else {
                            logEn.setErrorCode("1");
                        }
                        // Removes every minus sign for the summary text only; the log's error code
                        // was already set from the unmodified value.
                        errorCode = errorCode.replaceAll("-", "");
                    } else {
                        logEn.setErrorCode("1");
                    }

                    logEn.setMessage(message);
                } else {
                    logEn.setErrorCode("1");
                    logEn.setMessage("Error gate way");
                }

                // The response column stores this short summary, not the body, for example
                // errCode:0;message:Success.
                logEn
                        .setResponse("errCode:" + errorCode + ";message:"
                                + message);
                logEn.setEndTime(new DateTimeUtils()
                        .getDateWhitMilliseconds());
                // Update bang translog
                new TransLogDB(context).insertLog(logEn);
                // The buffers are emptied only on this path; after an exception or a missing
                // entity they keep their content, so call clearParams before building another
                // request on the same instance.
                clearParams();
                // A present error element of any value, including S-prefixed ones, still counts as
                // 1 here.
                if (errorCodeGW != null) {
                    return 1;
                } else {
                    errorMsg = MyApplication.sInstance.getString(R.string.errorCallWeberviceGateWay);
                    return -1;
                }
            }
        } catch (UnknownHostException e) {
            // Every named exception below is an IOException subclass, and Java rejects a subclass
            // catch placed after its superclass, so any new type goes above the IOException
            // clause.
            logEn.setErrorCode("C1001");
            // Each catch pairs its own log code with a localized message that getErrorMsg later
            // returns.
            errorMsg = MyApplication.sInstance.getString(R.string.error_no_internet);
        } catch (ConnectException e) {
            logEn.setErrorCode("C1002");
            errorMsg = MyApplication.sInstance.getString(R.string.error_unable_to_connect);
        } catch (SocketTimeoutException e) {
            logEn.setErrorCode("C1003");
            errorMsg = MyApplication.sInstance.getString(R.string.error_request_timed_out);
        } catch (ClientProtocolException e) {
            logEn.setErrorCode("C1004");
            errorMsg = MyApplication.sInstance.getString(R.string.error_invalid_request);
        } catch (UnsupportedSchemeException e) {
            logEn.setErrorCode("C1005");
            errorMsg = MyApplication.sInstance.getString(R.string.error_unsupported_url);
        } catch (SSLHandshakeException e) {
            logEn.setErrorCode("N2001");
            errorMsg = MyApplication.sInstance.getString(R.string.error_ssl_handshake);
        } catch (ConnectTimeoutException e) {
            logEn.setErrorCode("N2002");
            errorMsg = MyApplication.sInstance.getString(R.string.error_network_timeout);
        } catch (NoHttpResponseException e) {
            logEn.setErrorCode("S3001");
            errorMsg = MyApplication.sInstance.getString(R.string.error_server_no_response);
        } catch (MalformedChunkCodingException e) {
            logEn.setErrorCode("S3002");
            errorMsg = MyApplication.sInstance.getString(R.string.error_invalid_server_response);
        } catch (IOException e) {
            logEn.setErrorCode("S3003");
            errorMsg = MyApplication.sInstance.getString(R.string.error_network_issue);
        } catch (Exception e) {
            logEn.setErrorCode("S9999");
            errorMsg = MyApplication.sInstance.getString(R.string.error_general);
        }

        // Reached after any caught exception or when the response or its entity is null; in the
        // null case errorMsg keeps its earlier value, and getErrorMsg falls back to the generic
        // gateway text if that is empty.
        return -1;
    }

    /**
     * Serializes ob, then returns the trimmed content of the element named after the class's
     * simple name with its first letter lowercased, so com.x.SubInfo gives subInfo. It returns
     * null when the serializer throws or when the exact attribute-free opening tag or its closing
     * tag is not in the output.
     */
    public static String parseObjectToXMLEntity(Object ob) {
        String message = null;
        try {
            Serializer serializer = new Persister();
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            serializer.write(ob, outStream);
            message = outStream.toString(HTTP.UTF_8);
            Log.i("TAG", "parse xmltoEnty"+message);
            String objName = ob.getClass().getName();
            String newWsCode;
            // lastIndexOf returns -1 for a class in the default package, which still selects the
            // first character; the lowercasing uses the default locale.
            String firstChar = objName.substring(
                    objName.lastIndexOf(".") + 1, objName.lastIndexOf(".") + 2)
                    .toLowerCase(Locale.getDefault());
            String remaining = objName.substring(objName.lastIndexOf(".") + 2);

            objName = firstChar + remaining;

            newWsCode = "<" + objName + ">";
            String newWsCodeEnd = "</" + objName + ">";
            // The first occurrence of each tag is used, so an inner element with the same name
            // would end the span early.
            int start = message.indexOf(newWsCode);
            int end = message.indexOf(newWsCodeEnd);
            if (start > -1 && end > -1) {
                String xml = message.substring(start, end);
                // The substring started at the opening tag and stopped before the closing one, so
                // only the opening tag needs removing; <subInfo> <a>1</a> </subInfo> yields
                // <a>1</a>.
                message = xml.substring(newWsCode.length()).trim();
                return message;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Wraps each string in the given tag without escaping; an empty list gives "", and ["a","b"]
     * with tag id gives <id>a</id><id>b</id>.
     */
    public static String convertArrayStringToXML(ArrayList<String> array,
                                                 String tag) {
        String message = "";
        for (String str : array) {
            message += "<" + tag + ">" + str + "</" + tag + ">";
        }
        return message;
    }

    /**
     * Reads with strict set to false, so elements and attributes that have no matching field are
     * skipped instead of failing the read. Any exception, including one from a null xml, is logged
     * and turned into null. The bytes come from the platform default charset.
     */
    public static Object parseXMLToObject(String xml, Class c) {
        Object message = null;
        try {
            ByteArrayInputStream inStream = new ByteArrayInputStream(xml.getBytes());
            Serializer serializer = new Persister();
            message = c.cast(serializer.read(c, inStream, false));
        } catch (Exception e) {
            Log.i("11", "Ex : " + e.getMessage());
            e.printStackTrace();
            return null;
        }
        return message;
    }

    /**
     * Returns the whole serialized document, root element included, decoded as UTF-8, or null if
     * serialization throws.
     */
    public static String parseObjectToXML(Object ob) {
        String message = null;
        try {
            Serializer serializer = new Persister();
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            serializer.write(ob, outStream);
            message = outStream.toString(HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }


    /**
     * Removes only attribute-free opening tags and the matching closing tags while keeping their
     * content; removeTag("<r><a>1</a></r>", "r") gives <a>1</a>. The tag text becomes part of a
     * regular expression, so metacharacters in it take effect.
     */
    public static String removeTag(String xml, String tag) {
        xml = xml.replaceAll("<" + tag + ">", "");
        xml = xml.replaceAll("</" + tag + ">", "");
        return xml;
    }

    /**
     * Returns null for empty input, when the tag is missing, or when any single element fails to
     * parse, so one bad element discards the whole list; the instance overload instead skips bad
     * elements and never returns null.
     */
    public static <T> ArrayList<T> parseXMLToListObject(String xml,
                                                        String newWsCode, Class<T> c) {

        if (xml == null || xml.isEmpty()) {
            return null;
        }

        String newWsCodeEnd = "</" + newWsCode + ">";
        int start = xml.indexOf("<" + newWsCode + ">");
        // The last closing tag is used so the span covers every repeated element; substring stops
        // before it, which is why each piece gets its closing tag back below.
        int end = xml.lastIndexOf(newWsCodeEnd);
        if (start > -1 && end > -1) {
            String input = xml.substring(start, end);
            // lay tung phan tu
            if (input.isEmpty()) {
                return null;
            }

            // Worked case: "<a>1</a><a>2</a>" with tag a gives the span "<a>1</a><a>2", which
            // splits into "<a>1" and "<a>2"; split treats the closing tag as a regular expression.
            String[] mesArr = input.split(newWsCodeEnd);
            ArrayList<T> listT = new ArrayList<T>();
            for (int i = 0; i < mesArr.length; i++) {
                // Restores the closing tag that split removed, so each piece is a complete element
                // the parser can read.
                mesArr[i] += newWsCodeEnd;
                mesArr[i] = mesArr[i].trim();
                Object ob = parseXMLToObject(mesArr[i], c);
                if (ob == null) {
                    return null;
                }
                listT.add((T) ob);
            }
            return listT;
        }
        return null;
    }

    /**
     * Returns the trimmed text between the first opening and first closing tag; "<r><v> 5
     * </v></r>" with v gives "5". If the closing tag occurs before the opening tag, substring
     * throws StringIndexOutOfBoundsException, which this method does not catch.
     */
    public static String parseXMLToVal(String xml, String newWsCode) {
        if (xml == null || xml.isEmpty()) {
            return null;
        }

        String newWsCodeEnd = "</" + newWsCode + ">";
        newWsCode = "<" + newWsCode + ">";
        int start = xml.indexOf(newWsCode);
        int end = xml.indexOf(newWsCodeEnd);
        if (start > -1 && end > -1) {
            String mess = xml.substring(start, end);
            mess = mess.substring(newWsCode.length()).trim();
            return mess;
        }
        return null;
    }

    /**
     * Same search fixed to errorCode; the first occurrence anywhere in the string wins, even one
     * nested deep inside the payload.
     */
    public static String parseXMLToErrorCode(String xml) {
        if (xml == null || xml.isEmpty()) {
            return null;
        }

        String newWsCode = "<errorCode>";
        String newWsCodeEnd = "</errorCode>";
        int start = xml.indexOf(newWsCode);
        int end = xml.indexOf(newWsCodeEnd);
        if (start > -1 && end > -1) {
            String mess = xml.substring(start, end);
            mess = mess.substring(newWsCode.length()).trim();
            return mess;
        }
        return null;
    }

    /**
     * Same search fixed to the lowercase transid element; returns null for empty input or when
     * either tag is missing.
     */
    public static String parseXMLTotransid(String xml) {
        if (xml == null || xml.isEmpty()) {
            return null;
        }

        String newWsCode = "<transid>";
        String newWsCodeEnd = "</transid>";
        int start = xml.indexOf(newWsCode);
        int end = xml.indexOf(newWsCodeEnd);
        if (start > -1 && end > -1) {
            String mess = xml.substring(start, end);
            mess = mess.substring(newWsCode.length()).trim();
            return mess;
        }
        return null;
    }

    /**
     * Same search fixed to the errorDecription element, spelled the way the response spells it.
     */
    public static String parseXMLToErrorDecription(String xml) {
        if (xml == null || xml.isEmpty()) {
            return null;
        }

        String newWsCode = "<errorDecription>";
        String newWsCodeEnd = "</errorDecription>";
        int start = xml.indexOf(newWsCode);
        int end = xml.indexOf(newWsCodeEnd);
        if (start > -1 && end > -1) {
            String mess = xml.substring(start, end);
            mess = mess.substring(newWsCode.length()).trim();
            return mess;
        }
        return null;
    }

    /**
     * Worked cases: <error>12</error> gives "S12", while <error>0</error> and <error>000</error>
     * are returned unchanged; null is returned for empty input or a missing element.
     */
    public static String parseXMLToErrorGW(String xml) {

        if (xml == null || xml.isEmpty()) {
            return null;
        }

        String newWsCode = "<error>";
        String newWsCodeEnd = "</error>";
        int start = xml.indexOf(newWsCode);
        int end = xml.indexOf(newWsCodeEnd);
        if (start > -1 && end > -1) {
            String errorCode = xml.substring(start, end);
            errorCode = errorCode.substring(newWsCode.length());
            // gateway errors other than "0" / "000" get an "S" prefix
            if (errorCode != null
                    && !errorCode.equalsIgnoreCase("0")
                    && !errorCode.equalsIgnoreCase("000")) {
                errorCode = "S" + errorCode;
            }
            errorCode = errorCode.trim();
            return errorCode;
        }
        return null;
    }


    /**
     * Both name and value go through htmlEncode, so a value such as a"b is written as a&quot;b and
     * cannot close the attribute early; keyValues keeps the unescaped pair for buildStringRequest.
     */
    public void addParam(String paramName, String paramVal) {
        params.append("<param name=\"" + escapeAttribute(paramName) + "\" value=\""
                + escapeAttribute(paramVal) + "\"/>");
        keyValues.put(paramName, paramVal);
    }

    /**
     * Null passes through unchanged; the string concatenation in addParam then writes it as the
     * text null.
     */
    private static String escapeAttribute(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Nothing is escaped here; the pair ends up inside the rawData CDATA block of the envelope
     * builders.
     */
    public void addParam2(String paramName, String paramVal) {
        params2.append("<" + paramName + ">" + paramVal + "</" + paramName
                + ">");
    }

    /**
     * Appends the full serialized document produced by parseObjectToXML to the rawData content.
     */
    public void addObject(Object obj) {
        paramObj.append(parseObjectToXML(obj));
    }

    /**
     * Appends a caller-built fragment exactly as given.
     */
    public void addObject(String obj) {
        paramObj.append(obj);
    }

    /**
     * Looks only between <original> and </original> in resultXML and returns an empty list, never
     * null, when that section or the tag is missing; elements that fail to parse are skipped.
     * resultXML must be set by a send or setResultXML first, since a null value makes indexOf
     * throw.
     */
    public <T> ArrayList<T> parseXMLToListObject(String newWsCode, Class<T> c) {
        String input = "";
        int start = resultXML.indexOf("<original>");
        int end = resultXML.indexOf("</original>");
        if (start > -1 && end > -1) {
            // The span keeps the <original> opening tag but not the closing one; the tag search
            // below narrows it to the target elements.
            input = resultXML.substring(start, end);
        }
        String newWsCodeEnd = "</" + newWsCode + ">";
        newWsCode = "<" + newWsCode + ">";
        ArrayList<T> listT = new ArrayList<T>();
        if (input == null || input.isEmpty()) {
            return listT;
        }

        start = input.indexOf(newWsCode);
        end = input.lastIndexOf(newWsCodeEnd);
        if (start > -1 && end > -1) {
            input = input.substring(start, end);
            // lay tung phan tu
            if (input.isEmpty()) {
                return listT;
            }

            // Same split-and-reassemble steps as the static overload, with failures skipped
            // instead of aborting.
            String[] mesArr = input.split(newWsCodeEnd);

            for (int i = 0; i < mesArr.length; i++) {
                mesArr[i] += newWsCodeEnd;
                mesArr[i] = mesArr[i].trim();
                Object ob = parseXMLToObject(mesArr[i], c);
                if (ob != null) {
                    listT.add((T) ob);
                }
            }
        }
        return listT;
    }

    /**
     * Returns the trimmed text of each repeated element inside the original section;
     * "<original><s>x</s><s> y </s></original>" with s gives ["x", "y"]. Child markup stays in the
     * strings, and the result is empty rather than null when nothing matches.
     */
    public ArrayList<String> parseXMLToListString(String newWsCode) {
        String input = "";
        int start = resultXML.indexOf("<original>");
        int end = resultXML.indexOf("</original>");
        if (start > -1 && end > -1) {
            input = resultXML.substring(start, end);
        }
        String newWsCodeEnd = "</" + newWsCode + ">";
        newWsCode = "<" + newWsCode + ">";
        ArrayList<String> listT = new ArrayList<String>();
        if (input == null || input.isEmpty()) {
            return listT;
        }

        start = input.indexOf(newWsCode);
        end = input.lastIndexOf(newWsCodeEnd);
        if (start > -1 && end > -1) {
            input = input.substring(start, end);
            // lay tung phan tu
            if (input.isEmpty()) {
                return listT;
            }

            String[] mesArr = input.split(newWsCodeEnd);

            for (int i = 0; i < mesArr.length; i++) {
                // Removes the opening tag, since split already removed the closing one.
                mesArr[i] = mesArr[i].replace(newWsCode, "");
                mesArr[i] = mesArr[i].trim();
                listT.add(mesArr[i]);
            }
        }
        return listT;
    }

    /**
     * Places params directly under a web element named after wsCode, with no wscode, username or
     * password elements. Like the other token-adding builders it appends the token and locale to
     * params and keyValues, so building twice without clearParams writes them twice.
     */
    public String createXMLRequestBroadband(String wsCode) {

        StringBuilder rs = new StringBuilder();
        rs.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:web=\"http://webservice.bccsgw.jalrolix.com/\" >");
        rs.append("<soapenv:Header/>");
        rs.append("<soapenv:Body>");
        rs.append("<web:" + wsCode + ">");
        if (!wsCode.equals("doLoginEncryptRSA")) {
            addParam("token", MainActivity.token);
        }
        addParam("locale", getLanguageCode());
        rs.append(params.toString());
        // rawData appears only if objects or addParam2 pairs were added; it repeats the token and
        // locale as elements inside the CDATA next to the param attributes.
        if (paramObj.length() > 0 || !params2.toString().isEmpty()) {
            rs.append("<rawData><![CDATA[");
            rs.append(paramObj.toString());
            rs.append(params2.toString());
            rs.append("<token>" + MainActivity.token + "</token>");
            rs.append("<locale>" + getLanguageCode() + "</locale>");
            rs.append("]]></rawData>");
        }
        rs.append("</web:" + wsCode + ">");
        rs.append("</soapenv:Body>");
        rs.append("</soapenv:Envelope>");

        return rs.toString();
    }

    /**
     * Adds no token or locale and sends only the param elements; anything added through addObject
     * or addParam2 is left out of this envelope.
     */
    public String createXMLDebitRequest(String wsCode) {
        String wscodeInput = "<wscode>" + wsCode + "</wscode>";
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                "xmlns:web=\"http://webservice.bccsgw.jalrolix.com/\" >" +
                "<soapenv:Header/>" +
                "<soapenv:Body>" +
                "<web:gwOperation>" +
                "<Input>" +
                "<username>GATEWAY_USERNAME_PLACEHOLDER</username>" +
                "<password>GATEWAY_PASSWORD_PLACEHOLDER</password>" +
                wscodeInput +
                params.toString() +
                "</Input>" +
                "</web:gwOperation>" +
                "</soapenv:Body>" +
                "</soapenv:Envelope>";
    }

    /**
     * Element order inside Input is wscode, username, password, the param elements, then the
     * optional rawData block.
     */
    public String createXMLRequest(String wsCode) {
        StringBuilder rs = new StringBuilder();
        rs.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:web=\"http://webservice.bccsgw.jalrolix.com/\" >");
        rs.append("<soapenv:Header/>");
        rs.append("<soapenv:Body>");
        rs.append("<web:gwOperation>");
        rs.append("<Input>");
        rs.append("<wscode>" + wsCode + "</wscode>");
        rs.append("<username>GATEWAY_USERNAME_PLACEHOLDER</username>");
        rs.append("<password>GATEWAY_PASSWORD_PLACEHOLDER</password>");
        // The login call is sent without a token; every other code gets a token param taken from
        // MainActivity.token.
        if (!wsCode.equals("doLoginEncryptRSA")) {
            addParam("token", MainActivity.token);
        }
        addParam("locale", getLanguageCode());
        rs.append(params.toString());
        // Worked case: addParam2("isdn", "123") with wsCode getX gives rawData containing
        // <ws:getX><isdn>123</isdn><token>…</token><locale>en_US</locale></ws:getX> inside CDATA.
        if (paramObj.length() > 0 || !params2.toString().isEmpty()) {
            rs.append("<rawData><![CDATA[");
            rs.append("<ws:" + wsCode + ">");
            rs.append(paramObj.toString());
            rs.append(params2.toString());
            rs.append("<token>" + MainActivity.token + "</token>");
            rs.append("<locale>" + getLanguageCode() + "</locale>");
            rs.append("</ws:" + wsCode + ">");
            rs.append("]]></rawData>");
        }
        rs.append("</Input>");
        rs.append("</web:gwOperation>");
        rs.append("</soapenv:Body>");
        rs.append("</soapenv:Envelope>");

        return rs.toString();
    }

    /**
     * The outer wscode element takes wsCodeGW, while the login check and the rawData wrapper use
     * wsCode, so one gateway operation can carry a different inner call.
     */
    public String createXMLRequest(String wsCodeGW, String wsCode) {
        StringBuilder rs = new StringBuilder();
        rs.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:web=\"http://webservice.bccsgw.jalrolix.com/\" >");
        rs.append("<soapenv:Header/>");
        rs.append("<soapenv:Body>");
        rs.append("<web:gwOperation>");
        rs.append("<Input>");
        rs.append("<wscode>" + wsCodeGW + "</wscode>");
        rs.append("<username>GATEWAY_USERNAME_PLACEHOLDER</username>");
        rs.append("<password>GATEWAY_PASSWORD_PLACEHOLDER</password>");
        if (!wsCode.equals("doLoginEncryptRSA")) {
            addParam("token", MainActivity.token);
        }
        addParam("locale", getLanguageCode());
        rs.append(params.toString());
        if (paramObj.length() > 0 || !params2.toString().isEmpty()) {
            rs.append("<rawData><![CDATA[");
            rs.append("<ws:" + wsCode + ">");
            rs.append(paramObj.toString());
            rs.append(params2.toString());
            rs.append("<token>" + MainActivity.token + "</token>");
            rs.append("<locale>" + getLanguageCode() + "</locale>");
            rs.append("</ws:" + wsCode + ">");
            rs.append("]]></rawData>");
        }
        rs.append("</Input>");
        rs.append("</web:gwOperation>");
        rs.append("</soapenv:Body>");
        rs.append("</soapenv:Envelope>");

        return rs.toString();
    }


    /**
     * Adds no token or locale; rawData is written only when paramObj has content, so addParam2
     * pairs alone are left out, and the inner wrapper uses the web prefix rather than ws.
     */
    public String createXMLRequest2(String wsCode) {
        StringBuilder rs = new StringBuilder();
        rs.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:web=\"http://webservice.bccsgw.jalrolix.com/\" >");
        rs.append("<soapenv:Header/>");
        rs.append("<soapenv:Body>");
        rs.append("<web:gwOperation>");
        rs.append("<Input>");
        rs.append("<wscode>" + wsCode + "</wscode>");
        rs.append("<username>GATEWAY_USERNAME_PLACEHOLDER</username>");
        rs.append("<password>GATEWAY_PASSWORD_PLACEHOLDER</password>");
        rs.append(params.toString());
        if (paramObj.length() > 0) {
            rs.append("<rawData><![CDATA[");
            rs.append("<web:" + wsCode + ">");
            rs.append(paramObj.toString());
            rs.append(params2.toString());
            rs.append("</web:" + wsCode + ">");
            rs.append("]]></rawData>");
        }
        rs.append("</Input>");
        rs.append("</web:gwOperation>");
        rs.append("</soapenv:Body>");
        rs.append("</soapenv:Envelope>");

        return rs.toString();
    }

    /**
     * Always writes rawData, even if it is empty, with the addParam2 pairs wrapped in inputForm
     * under a web element named wsCode2; paramObj is ignored and no token or locale is added.
     */
    public String createXMLRequest3(String wsCode, String wsCode2) {
        String wscodeInput = "<wscode>" + wsCode + "</wscode>";
        String requestStr = params.toString();
        String rawData = "<web:" + wsCode2 + ">" + "<inputForm>" + params2.toString() + "</inputForm>" + "</web:" + wsCode2 + ">";
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:web=\"http://webservice.bccsgw.jalrolix.com/\" >" +
                "<soapenv:Header/>" +
                "<soapenv:Body>" +
                "<web:gwOperation>" +
                "<Input>" +
                wscodeInput +
                "<username>GATEWAY_USERNAME_PLACEHOLDER</username>" +
                "<password>GATEWAY_PASSWORD_PLACEHOLDER</password>" +
                requestStr +
                "<rawData><![CDATA[" +
                rawData +
                "]]></rawData>" +
                "</Input>" +
                "</web:gwOperation>" +
                "</soapenv:Body>" +
                "</soapenv:Envelope>";
    }

    /**
     * Replaces the three builders, while keyValues and resultXML keep their content.
     */
    public void clearParams() {
        params = new StringBuilder();
        params2 = new StringBuilder();
        paramObj = new StringBuilder();
    }

    /**
     * Writes no TransLog row. Its timeouts are set on the client's params, 25000 ms to connect and
     * 60000 ms for reads, and the same 1 or -1 rule on the gateway error element applies.
     */
    public int sendRequestWSLog(String url, String wsCode) {
        String xmlRequest = createXMLRequest(wsCode);

        HttpPost httpPost = new HttpPost(com.jalrolix.bss.viettelpos.vtc.commons.GatewaySetting.resolve(url));
        Log.i("12", "request : " + xmlRequest);

        try {
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 25000);
            HttpConnectionParams.setSoTimeout(httpParams, 60000);
            StringEntity entity;
            entity = new StringEntity(xmlRequest,
                    HTTP.UTF_8);
            httpPost.setHeader("Content-Type", "text/xml; charset=UTF-8");
            httpPost.setEntity(entity);
            client = new DefaultHttpClient(httpParams);
            HttpResponse response = client.execute(httpPost);
            if (response != null && response.getEntity() != null) {
                String result = EntityUtils.toString(response.getEntity(),
                        HTTP.UTF_8);
                // Same replacement order as convertSpecialCharacter, with &amp; last so that text
                // escaped twice is decoded only once.
                result = result.replaceAll("&quot;", "\"");
                result = result.replaceAll("&lt;", "<");
                result = result.replaceAll("&gt;", ">");
                result = result.replaceAll("\n", "");
                result = result.replaceAll("&amp;", "&");
                Log.i("11", "result : " + result);
                resultXML = result;
                String errorCodeGW = getErrorCodeGW();
                clearParams();
                if (errorCodeGW != null) {
                    return 1;
                } else {
                    errorMsg = MyApplication.sInstance.getString(R.string.errorCallWeberviceGateWay);
                    return -1;
                }
            }
        } catch (UnknownHostException e) {
            errorMsg = MyApplication.sInstance.getString(R.string.error_no_internet);
        } catch (ConnectException e) {
            errorMsg = MyApplication.sInstance.getString(R.string.error_unable_to_connect);
        } catch (SocketTimeoutException e) {
            errorMsg = MyApplication.sInstance.getString(R.string.error_request_timed_out);
        } catch (ClientProtocolException e) {
            errorMsg = MyApplication.sInstance.getString(R.string.error_invalid_request);
        } catch (UnsupportedSchemeException e) {
            errorMsg = MyApplication.sInstance.getString(R.string.error_unsupported_url);
        } catch (SSLHandshakeException e) {
            errorMsg = MyApplication.sInstance.getString(R.string.error_ssl_handshake);
        } catch (ConnectTimeoutException e) {
            errorMsg = MyApplication.sInstance.getString(R.string.error_network_timeout);
        } catch (NoHttpResponseException e) {
            errorMsg = MyApplication.sInstance.getString(R.string.error_server_no_response);
        } catch (MalformedChunkCodingException e) {
            errorMsg = MyApplication.sInstance.getString(R.string.error_invalid_server_response);
        } catch (IOException e) {
            errorMsg = MyApplication.sInstance.getString(R.string.error_network_issue);
        } catch (Exception e) {
            errorMsg = MyApplication.sInstance.getString(R.string.error_general);
        }

        return -1;
    }

    /**
     * Reads messageCode from the last response, or returns null if none was stored.
     */
    public String getMessageCode() {
        return parseXMLToMessageCode(resultXML);
    }

    /**
     * Returns the trimmed text of the first messageCode element; "<messageCode> OK </messageCode>"
     * gives "OK".
     */
    public static String parseXMLToMessageCode(String xml) {

        if (xml == null || xml.isEmpty()) {
            return null;
        }
        String newWsCode = "<messageCode>";
        String newWsCodeEnd = "</messageCode>";
        int start = xml.indexOf(newWsCode);
        int end = xml.indexOf(newWsCodeEnd);
        if (start > -1 && end > -1) {
            String errorCode = xml.substring(start, end);
            errorCode = errorCode.substring(newWsCode.length());
            errorCode = errorCode.trim();
            return errorCode;
        }
        return null;
    }


    /**
     * Keeps line breaks, which the send methods use for ComplaintTypeForm responses so that
     * multi-line text survives.
     */
    private String convertSpecialCharacterExceptEnterLine(String result) {
        result = result.replaceAll("&quot;", "\"");
        result = result.replaceAll("&lt;", "<");
        result = result.replaceAll("&gt;", ">");
        result = result.replaceAll("&amp;", "&");

        return result;
    }

    /**
     * &amp; is replaced last so text escaped twice is decoded only once: "&amp;lt;" becomes "&lt;"
     * rather than "<". Newlines are removed here, which also strips them from the values inside
     * tags.
     */
    private String convertSpecialCharacter(String result) {
        result = result.replaceAll("&quot;", "\"");
        result = result.replaceAll("&lt;", "<");
        result = result.replaceAll("&gt;", ">");
        result = result.replaceAll("\n", "");
        result = result.replaceAll("&amp;", "&");

        return result;
    }

    /**
     * When objects were added, it logs a flattened form of paramObj in place of the caller's text:
     * the XML goes to JSON indented by 4, then braces, backslashes, quotes and runs of spaces are
     * removed, so <a><b>1</b></a> becomes the lines a: and b:1. A JSONException leaves the
     * caller's text as it is.
     */
    private String convertRequest(String request) {
        try {
            if (paramObj.length() > 0) {
                JSONObject jso = XML.toJSONObject(paramObj.toString());
                request = jso.toString(4);
                request = request.replaceAll("\\{", "");
                request = request.replaceAll("\\}", "");
                request = request.replaceAll("\\\\", "");
                request = request.replaceAll("\\\"", "");
                // This also removes spaces inside values, so a b becomes ab in the log.
                request = request.replaceAll("( +)", "");
            }
        } catch (JSONException e) {

        }
        return request;
    }

    /**
     * Main logged send with a Context. It picks the envelope by class name or code, posts with
     * 60000 ms connect and read timeouts, classifies the result into the log, and writes a
     * TransLog row on both the response path and the failure path. It returns 1 when the response
     * has any gateway error element and -1 otherwise.
     */
    public int sendRequestWS(String url, String wsCode, String className,
                             String methodName, String request, Context context) {
        String xmlRequest;
        // These two class names and this code use the debit envelope, which carries no token,
        // locale or rawData.
        if (className.equals("DebitContainer") || className.equals("UpdateInfrastructure") || wsCode.equals("getReasonRestoreIsdn")) {
            xmlRequest = createXMLDebitRequest(wsCode);
        } else {
            xmlRequest = createXMLRequest(wsCode);
        }
        TransLog logEn = new TransLog();
        logEn.setStartTime(new DateTimeUtils().getDateWhitMilliseconds());
        logEn.setWsCode(wsCode);
        logEn.setClassName(className);
        logEn.setToken(MainActivity.token);
        logEn.setMethodName(methodName);
        logEn.setOsSystem("ANDROID");
        logEn.setSignal(new SaveBugLog().getNetworkClass(context));
        logEn.setUserName(userLogin);

        // For these four codes the log stores the caller's request text unchanged; other codes
        // store the convertRequest output once objects have been added.
        if (wsCode.equals("changeSimPre") || wsCode.equals("activeNewSubscriberPre")
                || wsCode.equals("doChangeInformationPre") || wsCode.equals("sendRequestRestoreIsdnToCC")){
            logEn.setRequest(request);
        } else {
            logEn.setRequest(convertRequest(request));
        }

        client = new DefaultHttpClient();

        // cho truong hop doc passport Camobia se dung url rieng
        if ("idCardReaderV2".equalsIgnoreCase(wsCode) || "passportReaderV2".equalsIgnoreCase(wsCode)){
            // The replacement URL still passes through GatewaySetting.resolve below, like any
            // other.
            url ="https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl";
        }

        HttpPost httpPost = new HttpPost(com.jalrolix.bss.viettelpos.vtc.commons.GatewaySetting.resolve(url));
        LogUtil.d("REQUEST","request : " + xmlRequest);
        String errorCode = "";
        String message = "";

        try {
            HttpConnectionParams
                    .setConnectionTimeout(httpPost.getParams(), 60000);
            HttpConnectionParams.setSoTimeout(httpPost.getParams(), 60000);
            StringEntity entity;
            entity = new StringEntity(xmlRequest,
                    HTTP.UTF_8);
            httpPost.setHeader("Content-Type", "text/xml; charset=UTF-8");
            httpPost.setEntity(entity);
            HttpResponse response = client.execute(httpPost);
            if (response != null && response.getEntity() != null) {
                String result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);

                // ComplaintTypeForm responses keep their line breaks; all others lose them.
                if (className.equals("ComplaintTypeForm")) {
                    result = convertSpecialCharacterExceptEnterLine(result);
                } else {
                    result = convertSpecialCharacter(result);
                }

                resultXML = result;
                Log.d("RESPONSE","values: " + resultXML);
                String errorCodeGW = getErrorCodeGW();

                if (errorCodeGW != null && errorCodeGW.equals("0")) {


                    //set error cho case getProduct price
                    if (wsCode.equals("getProductPrice")) {
                        // For getProductPrice the errorCode and errorDecription elements are not
                        // read: a gateway code of "0" is logged as success.
                        errorCode = "0";
                        message = "success";
                    } else {
                        errorCode = getErrorCode();
                        message = getErrorDecription();
                    }

                    if (errorCode != null) {
                        logEn.setErrorCode(errorCode);

                        // "3" is logged as status 2, any other non-zero code as 1
                        if (errorCode.equals("0"))
                            logEn.setErrorCode(errorCode);
                        else if (errorCode.equals("3")) {
                            logEn.setErrorCode("2");
                        } else {
                            logEn.setErrorCode("1");
                        }
                        errorCode = errorCode.replaceAll("-", "");
                    } else {
                        logEn.setErrorCode("1");
                    }

                    logEn.setMessage(message);
                } else {
                    logEn.setErrorCode("1");
                    logEn.setMessage("Error gateway");
                }

                // For searchDocument the logged code depends only on the gateway code, replacing
                // whatever the branch above set.
                if (wsCode.equals("searchDocument")) {
                    if (errorCodeGW != null && errorCodeGW.equals("0")) {
                        logEn.setErrorCode("0");
                    } else {
                        logEn.setErrorCode("1");
                    }
                }

                logEn
                        .setResponse("errCode:" + errorCode + ";message:"
                                + message);
                logEn.setEndTime(new DateTimeUtils()
                        .getDateWhitMilliseconds());
                // Update bang translog
                new TransLogDB(context).insertLog(logEn);
                clearParams();

                // Same rule as in the login variant: any present gateway error element yields 1.
                if (errorCodeGW != null) {
                    return 1;
                } else {
                    errorMsg = MyApplication.sInstance.getString(R.string.errorCallWeberviceGateWay);
                    return -1;
                }
            }
        } catch (UnknownHostException e) {
            logEn.setErrorCode("C1001");
            errorMsg = MyApplication.sInstance.getString(R.string.error_no_internet);
        } catch (ConnectException e) {
            logEn.setErrorCode("C1002");
            errorMsg = MyApplication.sInstance.getString(R.string.error_unable_to_connect);
        } catch (SocketTimeoutException e) {
            logEn.setErrorCode("C1003");
            errorMsg = MyApplication.sInstance.getString(R.string.error_request_timed_out);
        } catch (ClientProtocolException e) {
            logEn.setErrorCode("C1004");
            errorMsg = MyApplication.sInstance.getString(R.string.error_invalid_request);
        } catch (UnsupportedSchemeException e) {
            logEn.setErrorCode("C1005");
            errorMsg = MyApplication.sInstance.getString(R.string.error_unsupported_url);
        } catch (SSLHandshakeException e) {
            logEn.setErrorCode("N2001");
            errorMsg = MyApplication.sInstance.getString(R.string.error_ssl_handshake);
        } catch (ConnectTimeoutException e) {
            logEn.setErrorCode("N2002");
            errorMsg = MyApplication.sInstance.getString(R.string.error_network_timeout);
        } catch (NoHttpResponseException e) {
            logEn.setErrorCode("S3001");
            errorMsg = MyApplication.sInstance.getString(R.string.error_server_no_response);
        } catch (MalformedChunkCodingException e) {
            logEn.setErrorCode("S3002");
            errorMsg = MyApplication.sInstance.getString(R.string.error_invalid_server_response);
        } catch (IOException e) {
            logEn.setErrorCode("S3003");
            errorMsg = MyApplication.sInstance.getString(R.string.error_network_issue);
        } catch (Exception e) {
            logEn.setErrorCode("S9999");
            errorMsg = MyApplication.sInstance.getString(R.string.error_general);
        }

        // Unlike the login variant, the failure path also stamps an end time and writes the row
        // with the catch's code, leaving its message and response unset.
        logEn.setEndTime(new DateTimeUtils().getDateWhitMilliseconds());
        new TransLogDB(context).insertLog(logEn);
        return -1;
    }

    /**
     * Two-code variant built with createXMLRequest(wsCodeGW, wsCode); the log records the inner
     * wsCode, and otherwise it follows the Context overload except that it has no special
     * envelope, URL or getProductPrice cases.
     */
    public int sendRequestWS(String url, String wsCodeGW, String wsCode, String className,
                             String methodName, String request, Activity context) {
        String xmlRequest;
        xmlRequest = createXMLRequest(wsCodeGW, wsCode);
        TransLog logEn = new TransLog();
        logEn.setStartTime(new DateTimeUtils().getDateWhitMilliseconds());
        logEn.setWsCode(wsCode);
        logEn.setClassName(className);
        logEn.setToken(MainActivity.token);
        logEn.setMethodName(methodName);
        logEn.setOsSystem("ANDROID");
        logEn.setSignal(new SaveBugLog().getNetworkClass(context));
        logEn.setUserName(userLogin);

        if (wsCode.equals("changeSimPre") || wsCode.equals("activeNewSubscriberPre")
                || wsCode.equals("doChangeInformationPre") || wsCode.equals("sendRequestRestoreIsdnToCC")){
            logEn.setRequest(request);
        } else {
            logEn.setRequest(convertRequest(request));
        }

        client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(com.jalrolix.bss.viettelpos.vtc.commons.GatewaySetting.resolve(url));
        LogUtil.d("REQUEST","request : " + xmlRequest);
        String errorCodeGW, errorCode = "";
        String message = "";

        try {
            HttpConnectionParams
                    .setConnectionTimeout(httpPost.getParams(), 60000);
            HttpConnectionParams.setSoTimeout(httpPost.getParams(), 60000);
            StringEntity entity;
            entity = new StringEntity(xmlRequest,
                    HTTP.UTF_8);
            httpPost.setHeader("Content-Type", "text/xml; charset=UTF-8");
            httpPost.setEntity(entity);
            HttpResponse response = client.execute(httpPost);
            if (response != null && response.getEntity() != null) {
                String result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);

                if (className.equals("ComplaintTypeForm")) {
                    result = convertSpecialCharacterExceptEnterLine(result);
                } else {
                    result = convertSpecialCharacter(result);
                }

                resultXML = result;
                Log.d("RESPONSE","values: " + resultXML);
                errorCodeGW = getErrorCodeGW();

                if (errorCodeGW != null && errorCodeGW.equals("0")) {

                    errorCode = getErrorCode();
                    message = getErrorDecription();

                    if (errorCode != null) {
                        logEn.setErrorCode(errorCode);

                        // "3" is logged as status 2, any other non-zero code as 1
                        if (errorCode.equals("0"))
                            logEn.setErrorCode(errorCode);
                        else if (errorCode.equals("3")) {
                            logEn.setErrorCode("2");
                        } else {
                            logEn.setErrorCode("1");
                        }
                        errorCode = errorCode.replaceAll("-", "");
                    } else {
                        logEn.setErrorCode("1");
                    }

                    logEn.setMessage(message);
                } else {
                    logEn.setErrorCode("1");
                    logEn.setMessage("Error gateway");
                }

                if (wsCode.equals("searchDocument")) {
                    if (errorCodeGW != null && errorCodeGW.equals("0")) {
                        logEn.setErrorCode("0");
                    } else {
                        logEn.setErrorCode("1");
                    }
                }

                logEn
                        .setResponse("errCode:" + errorCode + ";message:"
                                + message);
                logEn.setEndTime(new DateTimeUtils()
                        .getDateWhitMilliseconds());
                // Update bang translog
                new TransLogDB(context).insertLog(logEn);
                clearParams();

                if (errorCodeGW != null) {
                    return 1;
                } else {
                    errorMsg = MyApplication.sInstance.getString(R.string.errorCallWeberviceGateWay);
                    return -1;
                }
            }
        } catch (UnknownHostException e) {
            logEn.setErrorCode("C1001");
            errorMsg = MyApplication.sInstance.getString(R.string.error_no_internet);
        } catch (ConnectException e) {
            logEn.setErrorCode("C1002");
            errorMsg = MyApplication.sInstance.getString(R.string.error_unable_to_connect);
        } catch (SocketTimeoutException e) {
            logEn.setErrorCode("C1003");
            errorMsg = MyApplication.sInstance.getString(R.string.error_request_timed_out);
        } catch (ClientProtocolException e) {
            logEn.setErrorCode("C1004");
            errorMsg = MyApplication.sInstance.getString(R.string.error_invalid_request);
        } catch (UnsupportedSchemeException e) {
            logEn.setErrorCode("C1005");
            errorMsg = MyApplication.sInstance.getString(R.string.error_unsupported_url);
        } catch (SSLHandshakeException e) {
            logEn.setErrorCode("N2001");
            errorMsg = MyApplication.sInstance.getString(R.string.error_ssl_handshake);
        } catch (ConnectTimeoutException e) {
            logEn.setErrorCode("N2002");
            errorMsg = MyApplication.sInstance.getString(R.string.error_network_timeout);
        } catch (NoHttpResponseException e) {
            logEn.setErrorCode("S3001");
            errorMsg = MyApplication.sInstance.getString(R.string.error_server_no_response);
        } catch (MalformedChunkCodingException e) {
            logEn.setErrorCode("S3002");
            errorMsg = MyApplication.sInstance.getString(R.string.error_invalid_server_response);
        } catch (IOException e) {
            logEn.setErrorCode("S3003");
            errorMsg = MyApplication.sInstance.getString(R.string.error_network_issue);
        } catch (Exception e) {
            logEn.setErrorCode("S9999");
            errorMsg = MyApplication.sInstance.getString(R.string.error_general);
        }

        logEn.setEndTime(new DateTimeUtils().getDateWhitMilliseconds());
        new TransLogDB(context).insertLog(logEn);
        return -1;
    }

    /**
     * Logged variant that builds its envelope with createXMLRequest3, so only the param elements
     * and the inputForm pairs are sent, and it always strips newlines from the response.
     */
    public int sendRequestWS2(String url, String wsCodeGW, String wsCode,
                              String className, String methodName, String request,
                              Activity context) {
        String xmlRequest = createXMLRequest3(wsCodeGW, wsCode);
        TransLog logEn = new TransLog();
        logEn.setStartTime(new DateTimeUtils().getDateWhitMilliseconds());
        logEn.setWsCode(wsCode);
        logEn.setClassName(className);
        logEn.setToken(MainActivity.token);
        logEn.setMethodName(methodName);
        logEn.setOsSystem("ANDROID");
        logEn.setSignal(new SaveBugLog().getNetworkClass(context));
        logEn.setUserName(userLogin);
        logEn.setRequest(convertRequest(request));

        client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(com.jalrolix.bss.viettelpos.vtc.commons.GatewaySetting.resolve(url));
        LogUtil.d("REQUEST","request : " + xmlRequest);
        String errorCodeGW, errorCode = "";
        String message = "";

        try {
            HttpConnectionParams
                    .setConnectionTimeout(httpPost.getParams(), 60000);
            HttpConnectionParams.setSoTimeout(httpPost.getParams(), 60000);
            StringEntity entity;
            entity = new StringEntity(xmlRequest,
                    HTTP.UTF_8);
            httpPost.setHeader("Content-Type", "text/xml; charset=UTF-8");
            httpPost.setEntity(entity);
            HttpResponse response = client.execute(httpPost);
            if (response != null && response.getEntity() != null) {
                String result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                result = convertSpecialCharacter(result);
                resultXML = result;
                Log.d("RESPONSE","values: " + resultXML);
                errorCodeGW = getErrorCodeGW();

                if (errorCodeGW != null && errorCodeGW.equals("0")) {

                    errorCode = getErrorCode();
                    message = getErrorDecription();

                    if (errorCode != null) {
                        logEn.setErrorCode(errorCode);

                        // "3" is logged as status 2, any other non-zero code as 1
                        if (errorCode.equals("0"))
                            logEn.setErrorCode(errorCode);
                        else if (errorCode.equals("3")) {
                            logEn.setErrorCode("2");
                        } else {
                            logEn.setErrorCode("1");
                        }
                        errorCode = errorCode.replaceAll("-", "");
                    } else {
                        logEn.setErrorCode("1");
                    }

                    logEn.setMessage(message);
                } else {
                    logEn.setErrorCode("1");
                    logEn.setMessage("Error gate way");
                }

                logEn
                        .setResponse("errCode:" + errorCode + ";message:"
                                + message);
                logEn.setEndTime(new DateTimeUtils()
                        .getDateWhitMilliseconds());
                // Update bang translog
                new TransLogDB(context).insertLog(logEn);
                clearParams();

                if (errorCodeGW != null) {
                    return 1;
                } else {
                    errorMsg = MyApplication.sInstance.getString(R.string.errorCallWeberviceGateWay);
                    return -1;
                }
            }
        } catch (UnknownHostException e) {
            logEn.setErrorCode("C1001");
            errorMsg = MyApplication.sInstance.getString(R.string.error_no_internet);
        } catch (ConnectException e) {
            logEn.setErrorCode("C1002");
            errorMsg = MyApplication.sInstance.getString(R.string.error_unable_to_connect);
        } catch (SocketTimeoutException e) {
            logEn.setErrorCode("C1003");
            errorMsg = MyApplication.sInstance.getString(R.string.error_request_timed_out);
        } catch (ClientProtocolException e) {
            logEn.setErrorCode("C1004");
            errorMsg = MyApplication.sInstance.getString(R.string.error_invalid_request);
        } catch (UnsupportedSchemeException e) {
            logEn.setErrorCode("C1005");
            errorMsg = MyApplication.sInstance.getString(R.string.error_unsupported_url);
        } catch (SSLHandshakeException e) {
            logEn.setErrorCode("N2001");
            errorMsg = MyApplication.sInstance.getString(R.string.error_ssl_handshake);
        } catch (ConnectTimeoutException e) {
            logEn.setErrorCode("N2002");
            errorMsg = MyApplication.sInstance.getString(R.string.error_network_timeout);
        } catch (NoHttpResponseException e) {
            logEn.setErrorCode("S3001");
            errorMsg = MyApplication.sInstance.getString(R.string.error_server_no_response);
        } catch (MalformedChunkCodingException e) {
            logEn.setErrorCode("S3002");
            errorMsg = MyApplication.sInstance.getString(R.string.error_invalid_server_response);
        } catch (IOException e) {
            logEn.setErrorCode("S3003");
            errorMsg = MyApplication.sInstance.getString(R.string.error_network_issue);
        } catch (Exception e) {
            logEn.setErrorCode("S9999");
            errorMsg = MyApplication.sInstance.getString(R.string.error_general);
        }

        logEn.setEndTime(new DateTimeUtils().getDateWhitMilliseconds());
        new TransLogDB(context).insertLog(logEn);
        return -1;
    }

    /**
     * Unlogged variant whose request params set only a 30000 ms connect timeout, leaving the read
     * timeout at the client default. It returns 1 for any non-null response without looking at
     * error elements; a null entity makes EntityUtils.toString throw IllegalArgumentException,
     * which the general catch turns into -1.
     */
    public int sendRequestWS2(String url, String wsCode) {
        String xmlRequest = createXMLRequest2(wsCode);
        client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(com.jalrolix.bss.viettelpos.vtc.commons.GatewaySetting.resolve(url));
        Log.i("11", "request : " + xmlRequest);

        try {
            HttpConnectionParams
                    .setConnectionTimeout(httpPost.getParams(), 30000);
            StringEntity entity;
            entity = new StringEntity(xmlRequest,
                    HTTP.UTF_8);
            httpPost.setHeader("Content-Type", "text/xml; charset=UTF-8");
            httpPost.setEntity(entity);
            HttpResponse response = client.execute(httpPost);
            if (response != null) {
                String result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                result = convertSpecialCharacter(result);

                resultXML = result;
                clearParams();
                return 1;
            }
        } catch (UnknownHostException e) {
            errorMsg = MyApplication.sInstance.getString(R.string.error_no_internet);
        } catch (ConnectException e) {
            errorMsg = MyApplication.sInstance.getString(R.string.error_unable_to_connect);
        } catch (SocketTimeoutException e) {
            errorMsg = MyApplication.sInstance.getString(R.string.error_request_timed_out);
        } catch (ClientProtocolException e) {
            errorMsg = MyApplication.sInstance.getString(R.string.error_invalid_request);
        } catch (UnsupportedSchemeException e) {
            errorMsg = MyApplication.sInstance.getString(R.string.error_unsupported_url);
        } catch (SSLHandshakeException e) {
            errorMsg = MyApplication.sInstance.getString(R.string.error_ssl_handshake);
        } catch (ConnectTimeoutException e) {
            errorMsg = MyApplication.sInstance.getString(R.string.error_network_timeout);
        } catch (NoHttpResponseException e) {
            errorMsg = MyApplication.sInstance.getString(R.string.error_server_no_response);
        } catch (MalformedChunkCodingException e) {
            errorMsg = MyApplication.sInstance.getString(R.string.error_invalid_server_response);
        } catch (IOException e) {
            errorMsg = MyApplication.sInstance.getString(R.string.error_network_issue);
        } catch (Exception e) {
            errorMsg = MyApplication.sInstance.getString(R.string.error_general);
        }

        return -1;
    }

    /**
     * Searches the whole of resultXML, including text outside the original section, and returns
     * the first match trimmed, or null.
     */
    public String getTagVal(String newWsCode) {
        if (resultXML == null || resultXML.isEmpty()) {
            return null;
        }
        String newWsCodeEnd = "</" + newWsCode + ">";
        newWsCode = "<" + newWsCode + ">";
        int start = resultXML.indexOf(newWsCode);
        int end = resultXML.indexOf(newWsCodeEnd);
        if (start > -1 && end > -1) {
            String mess = resultXML.substring(start, end);
            mess = mess.substring(newWsCode.length()).trim();
            return mess;
        }
        return null;
    }

    /**
     * Same search as parseXMLToVal but on a string the caller passes in; the instance's own state
     * is not read.
     */
    public String getTagValFromString(String mXML, String newWsCode) {
        if (mXML == null || mXML.isEmpty()) {
            return null;
        }
        String newWsCodeEnd = "</" + newWsCode + ">";
        newWsCode = "<" + newWsCode + ">";
        int start = mXML.indexOf(newWsCode);
        int end = mXML.indexOf(newWsCodeEnd);
        if (start > -1 && end > -1) {
            String mess = mXML.substring(start, end);
            mess = mess.substring(newWsCode.length()).trim();
            return mess;
        }
        return null;
    }

    /**
     * Fills the same log fields as the other senders, with the user name taken from
     * MainActivity.staffCode, writes the row and clears the buffers; it returns 1 on every path.
     */
    public int sendRequestWSNotError(String url, String wsCode, String className,
                                     String methodName, String request, Activity context) {
        createXMLRequest(wsCode);
        TransLog logEn = new TransLog();
        logEn.setStartTime(new DateTimeUtils().getDateWhitMilliseconds());
        logEn.setWsCode(wsCode);
        logEn.setClassName(className);
        logEn.setToken(MainActivity.token);
        logEn.setMethodName(methodName);
        logEn.setOsSystem("ANDROID");
        logEn.setSignal(new SaveBugLog().getNetworkClass(context));
        logEn.setUserName(MainActivity.staffCode);
        logEn.setRequest(convertRequest(request));

        client = new DefaultHttpClient();
        new HttpPost(com.jalrolix.bss.viettelpos.vtc.commons.GatewaySetting.resolve(url));
        new TransLogDB(context).insertLog(logEn);
        clearParams();
        return 1;
    }

    /**
     * Each getter below parses resultXML on every call, so after a new send they report the new
     * response.
     */
    public String getErrorCodeGW() {
        return parseXMLToErrorGW(resultXML);
    }

    public String getErrorCode() {
        return parseXMLToErrorCode(resultXML);
    }

    public String getTranId() {
        return parseXMLTotransid(resultXML);
    }

    public String getErrorDecription() {
        return parseXMLToErrorDecription(resultXML);
    }

    public String getResultXML() {
        return resultXML;
    }

    /**
     * Falls back to the generic gateway message when nothing was recorded and stores it, so later
     * calls return the same text.
     */
    public String getErrorMsg() {
        if (errorMsg == null || errorMsg.isEmpty()) {
            errorMsg = MyApplication.sInstance.getString(R.string.errorCallWeberviceGateWay);
        }
        return errorMsg;
    }

    /**
     * Matching ignores case: "en" and "EN" give en_US, "kh" gives kh_KH, and any other language
     * also gives en_US. If getLanguage returns null, equalsIgnoreCase throws NullPointerException.
     */
    public static String getLanguageCode() {
        SharePreferenceUtils sharePreferenceUtils = new SharePreferenceUtils(act);
        String language = sharePreferenceUtils.getLanguage();
        String locale = "en_US";
        if (language.equalsIgnoreCase("en")) {
            locale = "en_US";
        } else if (language.equalsIgnoreCase("Kh")) {
            locale = "kh_KH";
        }
        return locale;
    }

    /**
     * Delegates to the instance list parser, so it follows the same original-section and
     * skip-on-failure rules.
     */
    public <T> ArrayList<T> parseXMLToListObjectTask(String newWsCode,
                                                     Class<T> c) {
        return parseXMLToListObject(newWsCode, c);
    }

    /**
     * Joins every pair seen by addParam as name:value with commas; HashMap order is unspecified,
     * so the pairs can appear in any order. An empty map makes deleteCharAt(-1) throw
     * StringIndexOutOfBoundsException, but any envelope builder that adds the locale leaves at
     * least one entry.
     */
    public String buildStringRequest() {
        StringBuilder request = new StringBuilder();
        for (Map.Entry<String, String> entry : keyValues.entrySet()) {
            request.append(String.format("%s:%s,", entry.getKey(), entry.getValue()));
        }
        request.deleteCharAt(request.length() - 1);
        return request.toString();
    }
}
