package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's servers (update, documents, ipInfo, CDN files), which can't be had here:
 * a small HTTP server on this machine that answers from the files of a data folder.
 * <ul>
 * <li>GET /api/update/new_version: release.json (newest version; "apk" names its file under
 * download/) with url, fileMd5 and fileSize computed from that file, or a "no newer version"
 * message when the caller's appVerCode header is not older;</li>
 * <li>POST /api/pay/documents {"document":X}: documents/X.json as the data of its one action;</li>
 * <li>GET /config/app/pull_config: pull_config.json wrapped as the data string of a reply;</li>
 * <li>GET /ipInfo: the caller's address;</li>
 * <li>any other GET: the file under the data folder, with Range support.</li>
 * </ul>
 * {@link #installProxy()} sends every http and https request for another host here, so no
 * request leaves this machine.
 */
public class AppServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private final File dataDir;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    public AppServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public AppServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** "METHOD path" of each request served so far, and its Range header if it has one. */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Routes http and https for any host but this machine to this server. */
    public void installProxy() {
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), getPort()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                boolean local = host == null || host.equals("localhost") || host.startsWith("127.");
                boolean web = "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
                return Collections.singletonList(web && !local ? proxy : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    private void handle(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        requests.add(method + " " + path + (range == null ? "" : " " + range));
        if (path.equals("/api/update/new_version")) {
            sendJson(exchange, newVersion(exchange.getRequestHeaders().getFirst("appVerCode")));
        } else if (path.equals("/api/pay/documents") && method.equals("POST")) {
            sendJson(exchange, documents(read(exchange.getRequestBody())));
        } else if (path.equals("/config/app/pull_config")) {
            JsonObject reply = new JsonObject();
            reply.addProperty("errCode", 0);
            reply.addProperty("data", new Gson().toJson(readJson(new File(dataDir, "pull_config.json"))));
            sendJson(exchange, reply);
        } else if (path.equals("/ipInfo")) {
            JsonObject reply = new JsonObject();
            reply.addProperty("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
            sendJson(exchange, reply);
        } else {
            sendFile(exchange, new File(dataDir, path));
        }
    }

    private JsonObject newVersion(String appVerCode) throws Exception {
        JsonObject release = readJson(new File(dataDir, "release.json"));
        JsonObject data = new JsonObject();
        int clientVersion = appVerCode == null ? 0 : Integer.parseInt(appVerCode);
        if (release.get("versionCode").getAsInt() > clientVersion) {
            String apk = release.remove("apk").getAsString();
            File file = new File(dataDir, "download/" + apk);
            data = release;
            data.addProperty("url", getBaseUrl() + "/download/" + apk);
            data.addProperty("fileMd5", md5(file));
            data.addProperty("fileSize", file.length());
        } else {
            data.addProperty("msg", "已经是最新版本");
            data.addProperty("enMsg", "This is the newest version");
        }
        return reply(data);
    }

    private JsonObject documents(String body) throws IOException {
        String document = JsonParser.parseString(body).getAsJsonObject().get("document").getAsString();
        File file = new File(dataDir, "documents/" + new File(document).getName() + ".json");
        if (!file.isFile()) {
            JsonObject reply = new JsonObject();
            reply.add("actions", new JsonArray());
            return reply;
        }
        return reply(readJson(file));
    }

    /** {"errcode":0,"actions":[{"data":data}]} */
    private static JsonObject reply(JsonObject data) {
        JsonObject action = new JsonObject();
        action.add("data", data);
        JsonArray actions = new JsonArray();
        actions.add(action);
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", 0);
        reply.add("actions", actions);
        return reply;
    }

    private void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile() || !file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long length = file.length();
        long start = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher matcher = range == null ? null : RANGE.matcher(range);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        if (matcher != null && matcher.matches() && Long.parseLong(matcher.group(1)) < length) {
            start = Long.parseLong(matcher.group(1));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (length - 1) + "/" + length);
            exchange.sendResponseHeaders(206, length - start);
        } else {
            exchange.sendResponseHeaders(200, length);
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }

    private static JsonObject readJson(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void sendJson(HttpExchange exchange, JsonObject json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }
        return bytes.toString("UTF-8");
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(Files.readAllBytes(file.toPath()));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
