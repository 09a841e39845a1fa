// Stand-in for the company's server, which can't be had: HTTP front of the replacement in stubs/gate.
package gate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the company's server (stubs/gate): the gateway the driver app posts its calls to,
 * the OSS bucket its photos go to and the H5 host, all on one loopback port. The app reaches it
 * through the JVM proxy setting, so requests are told apart by their host. State lives in one JSON
 * object loaded from stubs/gate/seed.json; that object is also the server's lock.
 */
public final class GateServer {

    static final String SEED = "stubs/gate/seed.json";
    static final String H5_HOST = "h5.freight.example";

    private static final Pattern TIME = Pattern.compile("@([+-]?\\d+)([smhd])");

    private final JsonObject db;
    private final GateApi api;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final ExecutorService executor;

    private GateServer(int port) throws IOException {
        db = (JsonObject) resolveTimes(new JsonParser().parse(
                new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)), GateApi.now());
        api = new GateApi(db);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "gate");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on the port (0: any free one) with a fresh state from the seed. */
    public static GateServer start(int port) throws IOException {
        return new GateServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Sends the JVM's web traffic, and with it the app's, through this server: nothing leaves the machine. */
    public GateServer useAsProxy() {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port()));
        }
        System.clearProperty("http.nonProxyHosts");
        return this;
    }

    /** The last SMS code sent to the phone, or null. */
    public String authCode(String phone) {
        synchronized (db) {
            return api.authCode(phone);
        }
    }

    /** The live state. The server changes it only while holding its monitor: synchronize on it. */
    public JsonObject db() {
        return db;
    }

    public static void main(String[] args) throws IOException {
        GateServer gate = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("gate: listening on 127.0.0.1:" + gate.port());
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = host(ex);
            String ossHost = GateApi.s(db.getAsJsonObject("oss"), "host");
            if (host.equals(ossHost) || host.endsWith("." + ossHost)) {
                oss(ex, host.equals(ossHost) ? GateApi.s(db.getAsJsonObject("oss"), "bucket")
                        : host.substring(0, host.length() - ossHost.length() - 1));
            } else if (host.equals(H5_HOST)) {
                String path = ex.getRequestURI().getPath().replace("&", "&amp;").replace("<", "&lt;");
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<title>货运司机</title></head><body><h1>货运司机</h1><p>" + path + "</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                gateway(ex);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The host a request names: from the absolute URI a proxy client sends, else the Host header. */
    private static String host(HttpExchange ex) {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.toLowerCase(Locale.ROOT);
        int colon = host.lastIndexOf(':');
        return colon > 0 && host.indexOf(']') < colon ? host.substring(0, colon) : host;
    }

    // ---------------------------------------------------------------- gateway

    private void gateway(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod()) || !ex.getRequestURI().getPath().endsWith("/gate/single")) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String token = ex.getRequestHeaders().getFirst("token");
        JsonObject reply = new JsonObject();
        JsonObject body = new JsonObject();
        reply.addProperty("status", 200);
        reply.addProperty("message", "ok");
        synchronized (db) {
            try {
                for (String[] field : form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8))) {
                    if (field[0].contains(".")) {
                        JsonElement q = field[1].trim().isEmpty() ? null : new JsonParser().parse(field[1]);
                        body.add(field[0], api.call(field[0], q != null && q.isJsonObject()
                                ? q.getAsJsonObject() : new JsonObject(), token));
                    }
                }
            } catch (GateApi.Fail f) {
                reply.addProperty("status", f.status);
                reply.addProperty("message", f.getMessage());
                body = new JsonObject();
            }
        }
        reply.add("body", body);
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static List<String[]> form(String text) throws IOException {
        List<String[]> fields = new ArrayList<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.add(new String[]{URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8")});
            }
        }
        return fields;
    }

    // ---------------------------------------------------------------- OSS bucket

    /** Objects by "bucket/key": PUT needs the OSS V1 signature of the seed's key pair; GET and HEAD are public. */
    private void oss(HttpExchange ex, String bucket) throws IOException {
        String key = ex.getRequestURI().getPath().replaceFirst("^/", "");
        String name = bucket + "/" + key;
        Headers out = ex.getResponseHeaders();
        out.set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT));
        out.set("Server", "gate-oss");
        String method = ex.getRequestMethod();
        if ("PUT".equals(method) && !key.isEmpty()) {
            byte[] data = readAll(ex.getRequestBody());
            JsonObject conf = db.getAsJsonObject("oss");
            String expected = "OSS " + GateApi.s(conf, "accessKeyId") + ":"
                    + GateApi.hmacSha1(GateApi.s(conf, "accessKeySecret"), stringToSign(ex, "/" + name));
            // Only the Authorization value is checked here. The signed Date is never compared with
            // the clock, and a Content-MD5 header is never checked against the body. OSS rejects a
            // Date too far from its own time (RequestTimeTooSkewed) and a body whose digest does
            // not match (InvalidDigest).
            if (!expected.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                ossError(ex, 403, "SignatureDoesNotMatch", "The request signature we calculated does not match.");
                return;
            }
            String etag = etag(data);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            objects.put(name, data);
            synchronized (db) {
                JsonObject info = new JsonObject();
                info.addProperty("size", data.length);
                info.addProperty("etag", etag);
                info.addProperty("contentType", type == null ? "application/octet-stream" : type);
                info.addProperty("created", GateApi.now());
                if (!db.has("ossObjects")) {
                    db.add("ossObjects", new JsonObject());
                }
                db.getAsJsonObject("ossObjects").add(name, info);
            }
            out.set("ETag", "\"" + etag + "\"");
            ex.sendResponseHeaders(200, -1);
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            byte[] data = objects.get(name);
            if (data == null) {
                ossError(ex, 404, "NoSuchKey", "The specified key does not exist.");
                return;
            }
            String type;
            synchronized (db) {
                type = GateApi.s(db.getAsJsonObject("ossObjects").getAsJsonObject(name), "contentType");
            }
            out.set("ETag", "\"" + etag(data) + "\"");
            out.set("Content-Type", type);
            if ("HEAD".equals(method)) {
                out.set("Content-Length", String.valueOf(data.length));
                ex.sendResponseHeaders(200, -1);
            } else {
                // A Range header is ignored in this stub, so GET always sends the whole object
                // with 200. OSS answers a valid Range request with 206 and just the requested
                // bytes.
                ex.sendResponseHeaders(200, data.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(data);
                }
            }
        } else {
            // DELETE, POST and a PUT with an empty key all get 405 in this stub. OSS supports
            // deleting objects and creating a bucket with a PUT to its root.
            ossError(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
        }
    }

    /** VERB, Content-MD5, Content-Type, Date, the x-oss- headers sorted, then the resource. */
    private static String stringToSign(HttpExchange ex, String resource) {
        Headers h = ex.getRequestHeaders();
        StringBuilder sb = new StringBuilder(ex.getRequestMethod()).append('\n');
        for (String name : new String[]{"Content-MD5", "Content-Type", "Date"}) {
            sb.append(h.getFirst(name) == null ? "" : h.getFirst(name)).append('\n');
        }
        List<String> oss = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : h.entrySet()) {
            String name = e.getKey().toLowerCase(Locale.ROOT);
            if (name.startsWith("x-oss-")) {
                oss.add(name + ":" + String.join(",", e.getValue()).trim());
            }
        }
        Collections.sort(oss);
        for (String line : oss) {
            sb.append(line).append('\n');
        }
        return sb.append(resource).toString();
    }

    private static void ossError(HttpExchange ex, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message + "</Message>\n  <RequestId>" + ex.getResponseHeaders().getFirst("x-oss-request-id")
                + "</RequestId>\n  <HostId>" + host(ex) + "</HostId>\n</Error>\n";
        send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String etag(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", x));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    /** Seed times are written relative to the start: "@-2d" is two days ago, in epoch seconds. */
    private static JsonElement resolveTimes(JsonElement e, int now) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(resolveTimes(entry.getValue(), now));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int k = 0; k < a.size(); k++) {
                a.set(k, resolveTimes(a.get(k), now));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = TIME.matcher(e.getAsString());
            if (m.matches()) {
                int unit = "smhd".indexOf(m.group(2));
                return new JsonPrimitive(now + Integer.parseInt(m.group(1)) * new int[]{1, 60, 3600, 86400}[unit]);
            }
        }
        return e;
    }
}
