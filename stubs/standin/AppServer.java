package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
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
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the app's servers (update, documents, ipInfo, CDN files, and the web sites that
 * the network check reaches), which can't be had here: a small HTTP server on this machine that
 * answers from the files of a data folder.
 * <ul>
 * <li>GET /api/update/new_version: release.json (newest version; "apk" names its file under
 * download/) with url, fileMd5 and fileSize computed from that file, or a "no newer version"
 * message when the caller's appVerCode header is not older;</li>
 * <li>POST /api/pay/documents {"document":X}: documents/X.json as the data of its one action;</li>
 * <li>GET /config/app/pull_config: pull_config.json wrapped as the data string of a reply;</li>
 * <li>GET /ipInfo: the caller's address;</li>
 * <li>any other GET: the file under the data folder (index.html for a folder), with Range
 * support.</li>
 * </ul>
 * {@link #installProxy()} sends every http and https request for another host here, so no
 * request leaves this machine.
 */
public class AppServer extends NanoHTTPD {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private final File dataDir;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public AppServer(File dataDir) {
        super("127.0.0.1", 0);
        this.dataDir = dataDir;
    }

    @Override
    public void start() throws IOException {
        start(SOCKET_READ_TIMEOUT, true);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    /** "METHOD path" of each request served so far, and its Range header if it has one. */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Routes http and https for any host but this machine to this server. */
    public void installProxy() {
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), getListeningPort()));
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

    @Override
    public Response serve(IHTTPSession session) {
        // a proxied request names the whole URL: keep its path
        String path = session.getUri().replaceFirst("^[a-z]+://[^/]*", "");
        path = path.isEmpty() ? "/" : path;
        String range = session.getHeaders().get("range");
        requests.add(session.getMethod() + " " + path + (range == null ? "" : " " + range));
        try {
            if (path.equals("/api/update/new_version")) {
                return json(newVersion(session.getHeaders().get("appvercode")));
            } else if (path.equals("/api/pay/documents") && session.getMethod() == Method.POST) {
                return json(documents(body(session)));
            } else if (path.equals("/config/app/pull_config")) {
                JsonObject reply = new JsonObject();
                reply.addProperty("errCode", 0);
                reply.addProperty("data", new Gson().toJson(readJson(new File(dataDir, "pull_config.json"))));
                return json(reply);
            } else if (path.equals("/ipInfo")) {
                JsonObject reply = new JsonObject();
                reply.addProperty("ip", session.getRemoteIpAddress());
                return json(reply);
            }
            File file = new File(dataDir, path);
            return file(file.isDirectory() ? new File(file, "index.html") : file, range);
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", e.toString());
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

    private Response file(File file, String range) throws IOException {
        if (!file.isFile() || !file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
        }
        long length = file.length();
        Matcher matcher = range == null ? null : RANGE.matcher(range);
        long start = matcher != null && matcher.matches() ? Long.parseLong(matcher.group(1)) : 0;
        InputStream in = new FileInputStream(file);
        Response response;
        if (start > 0 && start < length) {
            in.skip(start);
            response = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, contentType(file.getName()), in, length - start);
            response.addHeader("Content-Range", "bytes " + start + "-" + (length - 1) + "/" + length);
        } else {
            response = newFixedLengthResponse(Response.Status.OK, contentType(file.getName()), in, length);
        }
        response.addHeader("Accept-Ranges", "bytes");
        return response;
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static Response json(JsonObject json) {
        byte[] body = new Gson().toJson(json).getBytes(StandardCharsets.UTF_8);
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", new ByteArrayInputStream(body), body.length);
    }

    private static String body(IHTTPSession session) throws Exception {
        HashMap<String, String> files = new HashMap<>();
        session.parseBody(files);
        return files.get("postData");
    }

    private static JsonObject readJson(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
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
