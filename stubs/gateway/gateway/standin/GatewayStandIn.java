// Stand-in for the gateway server (SOAP over HTTP), which can't be had: a small server on this machine's
// loopback. It reads each request the app sends (wscode, params, raw data), keeps it for the run to read,
// checks doLoginEncryptRSA against its own users file (stubs/gateway/users.xml), answers any other wscode
// with the reply a caller registered for it, else a plain success, and serves files at .../api/files/NAME.
package gateway.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public final class GatewayStandIn {
    public static final String LOGIN = "doLoginEncryptRSA";
    private static final Pattern WSCODE = Pattern.compile("<wscode>(.*?)</wscode>", Pattern.DOTALL);
    private static final Pattern BODY_ELEMENT = Pattern.compile("<soapenv:Body>\\s*<(?:\\w+:)?(\\w+)");
    private static final Pattern PARAM = Pattern.compile("<param\\s+name=\"(.*?)\"\\s+value=\"(.*?)\"\\s*/>", Pattern.DOTALL);
    private static final Pattern RAW_DATA = Pattern.compile("<rawData><!\\[CDATA\\[(.*?)]]></rawData>", Pattern.DOTALL);

    /** One request the app sent. */
    public static final class Request {
        public final String wsCode;
        public final Map<String, String> params;
        public final String rawData;
        public final String body;

        Request(String wsCode, Map<String, String> params, String rawData, String body) {
            this.wsCode = wsCode;
            this.params = Collections.unmodifiableMap(params);
            this.rawData = rawData;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final File usersFile;
    private volatile File filesDir;

    private GatewayStandIn(File usersFile) throws IOException {
        this.usersFile = usersFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts on an ephemeral loopback port and points the app at it (system property "gateway.url").
     * The users file is stubs/gateway/users.xml, or the one system property "gateway.users" names;
     * each start takes that property and clears it, so a later start uses the default file again.
     */
    public static GatewayStandIn start() {
        String users = System.getProperty("gateway.users", "stubs/gateway/users.xml");
        System.clearProperty("gateway.users");
        try {
            GatewayStandIn s = new GatewayStandIn(new File(users));
            System.setProperty("gateway.url", s.url());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the gateway stand-in", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Answers wsCode with returnXml, the service's own reply (e.g. "&lt;return&gt;&lt;errorCode&gt;0&lt;/errorCode&gt;...&lt;/return&gt;"),
     * which the stand-in wraps in the gateway envelope.
     */
    public void reply(String wsCode, String returnXml) {
        replies.put(wsCode, returnXml);
    }

    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The last request with this wscode, or null. */
    public Request lastRequest(String wsCode) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).wsCode.equals(wsCode)) {
                return requests.get(i);
            }
        }
        return null;
    }

    /** Files asked for at .../api/files/NAME are read from dir. */
    public void serveFiles(File dir) {
        filesDir = dir;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        if (url().equals(System.getProperty("gateway.url"))) {
            System.clearProperty("gateway.url");
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            int files = path.indexOf("/api/files/");
            if ("GET".equals(exchange.getRequestMethod()) && files > -1) {
                serveFile(exchange, URLDecoder.decode(path.substring(files + "/api/files/".length()), "UTF-8"));
                return;
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Request request = parse(body);
            requests.add(request);
            String original = LOGIN.equals(request.wsCode) ? login(request) : replies.get(request.wsCode);
            if (original == null) {
                original = "<return><errorCode>0</errorCode><errorDecription>Success</errorDecription></return>";
            }
            send(exchange, 200, "text/xml; charset=utf-8", envelope(request.wsCode, original).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        File dir = filesDir;
        File file = dir == null ? null : new File(dir, name);
        if (file == null || !file.isFile() || !file.getCanonicalFile().getParentFile().equals(dir.getCanonicalFile())) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    static Request parse(String body) {
        Matcher m = WSCODE.matcher(body);
        String wsCode = "";
        if (m.find()) {
            wsCode = m.group(1).trim();
        } else {
            Matcher b = BODY_ELEMENT.matcher(body);
            if (b.find()) {
                wsCode = b.group(1);
            }
        }
        Map<String, String> params = new LinkedHashMap<>();
        Matcher p = PARAM.matcher(RAW_DATA.matcher(body).replaceAll(""));
        while (p.find()) {
            params.put(unescape(p.group(1)), unescape(p.group(2)));
        }
        Matcher r = RAW_DATA.matcher(body);
        return new Request(wsCode, params, r.find() ? r.group(1) : null, body);
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }

    /**
     * Checks the user and password (as the app sends them) against the users file and answers the
     * user's staff, shop, components and menus, a new session token and the newest app version.
     */
    private String login(Request request) {
        String name = request.param("userName");
        String password = request.param("password");
        Document users = readUsers();
        NodeList list = users.getDocumentElement().getElementsByTagName("user");
        for (int i = 0; i < list.getLength(); i++) {
            Element user = (Element) list.item(i);
            if (user.getAttribute("name").equalsIgnoreCase(name) && user.getAttribute("password").equals(password)) {
                StringBuilder sb = new StringBuilder("<return><errorCode>0</errorCode><errorDecription>Success</errorDecription>");
                sb.append("<token>").append(UUID.randomUUID()).append("</token>");
                String version = users.getDocumentElement().getAttribute("androidVersion");
                sb.append("<versionAndroid>").append(version).append("</versionAndroid>");
                sb.append("<version>android:").append(version).append(",ios:").append(version).append("</version>");
                for (Node n = user.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element) {
                        sb.append(toXml(n));
                    }
                }
                return sb.append("</return>").toString();
            }
        }
        return "<return><errorCode>1</errorCode><errorDecription>Wrong user name or password</errorDecription></return>";
    }

    private Document readUsers() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(usersFile);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + usersFile.getAbsolutePath(), e);
        }
    }

    private static String toXml(Node node) {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(node), new StreamResult(w));
            return w.toString().replaceAll(">\\s+<", "><");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The gateway's envelope: gateway error 0, and the service's reply, escaped, in original. */
    private static String envelope(String wsCode, String original) {
        String inner = "<ns2:" + wsCode + "Response xmlns:ns2=\"http://webservice.bccsgw.jalrolix.com/\">"
                + original + "</ns2:" + wsCode + "Response>";
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>"
                + "<ns2:gwOperationResponse xmlns:ns2=\"http://webservice.bccsgw.jalrolix.com/\">"
                + "<Result><error>0</error><description>Success</description><original>"
                + inner.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</original></Result></ns2:gwOperationResponse></S:Body></S:Envelope>";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Runs the stand-in until the process ends: args[0], if given, is the folder of served files. */
    public static void main(String[] args) throws InterruptedException {
        GatewayStandIn s = start();
        if (args.length > 0) {
            s.serveFiles(new File(args[0]));
        }
        System.out.println("gateway.url=" + s.url());
        Thread.currentThread().join();
    }
}
