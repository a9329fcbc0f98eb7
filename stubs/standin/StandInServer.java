// Stand-in for the servers the app talks to (an Xtream-style IPTV panel with its M3U playlist, the
// M3U parser service, the VPN server list, the maker's activation portal, the update check), run
// in-process on 127.0.0.1 for tests and the start command: plain HTTP on port "standin.http.port"
// (8080) for the panel, HTTPS on "standin.https.port" (443) for the https hosts, which the JVM's
// hosts file maps to 127.0.0.1. It answers from the data files in stubs/data: accounts are checked,
// lists filtered by category or id, the EPG built around the current time. The activation portal is
// a licence server, so it always refuses.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static StandInServer running;

    /** The data folder: stubs/data, or the system property "standin.data". */
    public final File dataDir = new File(System.getProperty("standin.data", "stubs/data"));
    /** The version code the update check answers; the data file's unless set. */
    public volatile String updateVersionCode;
    /** While set, every request is answered 503, as by a network that is down. */
    public volatile boolean offline;
    /** Requests served, newest last, as "METHOD path?query". */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private HttpServer http;
    private HttpsServer https;

    private StandInServer() {
    }

    /**
     * Starts the servers once per JVM and returns them.
     */
    public static synchronized StandInServer start() throws Exception {
        if (running == null) {
            StandInServer server = new StandInServer();
            server.open();
            running = server;
        }
        return running;
    }

    private void open() throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, Integer.getInteger("standin.http.port", 8080)), 50);
        https = HttpsServer.create(new InetSocketAddress(loopback, Integer.getInteger("standin.https.port", 443)), 50);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dataDir, "standin-keystore.p12"))) {
            keyStore.load(in, "standin".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "standin".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", new Router());
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "stand-in server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
    }

    private final class Router implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getPath();
                Map<String, String> params = params(exchange);
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
                if (offline) {
                    send(exchange, 503, "text/plain", "Service unavailable");
                } else if (path.endsWith("/player_api.php")) {
                    send(exchange, 200, "application/json", playerApi(params));
                } else if (path.endsWith("/xmltv.php")) {
                    JSONObject account = account(params);
                    if (account == null) {
                        send(exchange, 401, "text/plain", "");
                    } else {
                        send(exchange, 200, "application/xml", xmltv());
                    }
                } else if (path.endsWith("/mtv2.php")) {
                    send(exchange, 200, "application/json", new JSONObject().put("error", true)
                            .put("error_msg", "This device is not activated.").toString());
                } else if (path.endsWith("/checkupdate.php")) {
                    JSONObject update = new JSONObject(read("update.json"));
                    if (updateVersionCode != null) {
                        update.getJSONArray("result").getJSONObject(0).put("apkversioncode", updateVersionCode);
                    }
                    send(exchange, 200, "application/json", update.toString());
                } else if (path.matches("/(live|movie|series)/[^/]+/[^/]+/[^/]+")) {
                    // Media: /{type}/{user}/{password}/{id}.{extension}, for a valid account.
                    String[] parts = path.split("/");
                    params.put("username", parts[2]);
                    params.put("password", parts[3]);
                    if (account(params) == null) {
                        send(exchange, 401, "text/plain", "");
                    } else {
                        // The bytes are a pattern built from the path, not an MPEG transport
                        // stream, although they are labelled video/mp2t.
                        sendBytes(exchange, "video/mp2t", media(parts[1] + "/" + parts[4], 256 * 1024));
                    }
                } else if (path.endsWith("/streaming/timeshift.php")) {
                    // Archived programmes of archived channels only.
                    JSONObject stream = stream(params.get("stream"));
                    if (account(params) == null || stream == null || stream.optInt("tv_archive") != 1) {
                        send(exchange, 404, "text/plain", "");
                    } else {
                        sendBytes(exchange, "video/mp2t", media("timeshift/" + params.get("stream") + "/" + params.get("start"), 256 * 1024));
                    }
                } else if (path.equals("/get_video_info")) {
                    // The YouTube extractor's question: the streams of a trailer that a movie names.
                    String id = params.get("video_id");
                    boolean known = id != null && panel().getJSONObject("vod_info").toString().contains("\"youtube_trailer\":\"" + id + "\"");
                    send(exchange, known ? 200 : 404, "text/plain", known ? "18 https://www.youtube.com/media/" + id + ".mp4\n" : "");
                } else if (path.endsWith("/get.php")) {
                    JSONObject account = account(params);
                    if (account == null) {
                        send(exchange, 401, "text/plain", "");
                    } else {
                        send(exchange, 200, "audio/x-mpegurl", m3u(params, exchange.getRequestHeaders().getFirst("Host")));
                    }
                } else if (path.endsWith("/m3u-parser-simple.php")) {
                    // The M3U parser service: the playlist at the address after "url=" (not
                    // encoded, so the rest of the query) fetched and parsed.
                    String query = exchange.getRequestURI().getRawQuery();
                    String playlist;
                    try (InputStream in = new URL(query.substring(query.indexOf("url=") + 4)).openStream()) {
                        playlist = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    } catch (IOException | RuntimeException e) {
                        send(exchange, 404, "text/plain", e.toString());
                        return;
                    }
                    send(exchange, 200, "application/json", parseM3u(playlist).toString());
                } else if (path.equals("/api/iphone/")) {
                    // The VPN server list, in VPN Gate's CSV form.
                    send(exchange, 200, "text/plain", read("vpngate.csv"));
                } else if (path.endsWith(".apk")) {
                    // The bytes are a pattern built from the path, not an installable package
                    // archive.
                    sendBytes(exchange, "application/vnd.android.package-archive", media("apk:" + path, 64 * 1024));
                } else {
                    send(exchange, 404, "text/plain", "Not found");
                }
            } catch (JSONException e) {
                send(exchange, 500, "text/plain", e.toString());
            }
        }
    }

    // The panel

    private String playerApi(Map<String, String> params) throws IOException, JSONException {
        JSONObject data = panel();
        JSONObject account = account(params);
        String action = params.get("action");
        if (account == null) {
            return action == null ? new JSONObject().put("user_info", new JSONObject().put("auth", 0)).toString() : "[]";
        }
        if (action == null) {
            JSONObject userInfo = new JSONObject(account.toString()).put("auth", 1).put("message", "");
            return new JSONObject().put("user_info", userInfo).put("server_info", data.getJSONObject("server_info")).toString();
        }
        if (!"Active".equals(account.getString("status"))) {
            return "[]";
        }
        switch (action) {
            case "get_live_categories":
                return data.getJSONArray("live_categories").toString();
            case "get_live_streams":
                return filter(data.getJSONArray("live_streams"), "category_id", params.get("category_id")).toString();
            case "get_vod_categories":
                return data.getJSONArray("vod_categories").toString();
            case "get_vod_streams":
                return filter(data.getJSONArray("vod_streams"), "category_id", params.get("category_id")).toString();
            case "get_vod_info":
                return info(data, "vod_info", params.get("vod_id"));
            case "get_series_categories":
                return data.getJSONArray("series_categories").toString();
            case "get_series":
                return filter(data.getJSONArray("series"), "category_id", params.get("category_id")).toString();
            case "get_series_info":
                return info(data, "series_info", params.get("series_id"));
            case "get_simple_data_table":
                return catchUp(params.get("stream_id")).toString();
            default:
                return "[]";
        }
    }

    /**
     * The account's live channels as an M3U playlist, with the panel's media addresses.
     */
    private String m3u(Map<String, String> params, String host) throws IOException, JSONException {
        JSONObject data = panel();
        Map<String, String> groups = new HashMap<>();
        JSONArray categories = data.getJSONArray("live_categories");
        for (int i = 0; i < categories.length(); i++) {
            groups.put(categories.getJSONObject(i).getString("category_id"), categories.getJSONObject(i).getString("category_name"));
        }
        StringBuilder m3u = new StringBuilder("#EXTM3U\n");
        JSONArray streams = data.getJSONArray("live_streams");
        for (int i = 0; i < streams.length(); i++) {
            JSONObject stream = streams.getJSONObject(i);
            m3u.append("#EXTINF:-1 tvg-id=\"").append(stream.getString("epg_channel_id"))
                    .append("\" tvg-logo=\"").append(stream.getString("stream_icon"))
                    .append("\" group-title=\"").append(groups.get(stream.getString("category_id")))
                    .append("\",").append(stream.getString("name")).append('\n')
                    .append("http://").append(host).append("/live/").append(params.get("username")).append('/')
                    .append(params.get("password")).append('/').append(stream.get("stream_id")).append(".ts\n");
        }
        return m3u.toString();
    }

    /**
     * An M3U playlist as the parser service's rows: id, tvtitle, stream_type, tvmedia, tvlogo,
     * tvid, tvgroup.
     */
    static JSONArray parseM3u(String playlist) throws JSONException {
        JSONArray channels = new JSONArray();
        JSONObject entry = null;
        for (String line : playlist.split("\r?\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF")) {
                entry = new JSONObject().put("id", channels.length() + 1).put("stream_type", "live")
                        .put("tvtitle", line.substring(line.indexOf(',', Math.max(0, line.lastIndexOf('"'))) + 1).trim())
                        .put("tvlogo", attribute(line, "tvg-logo")).put("tvid", attribute(line, "tvg-id"))
                        .put("tvgroup", attribute(line, "group-title"));
            } else if (entry != null && !line.isEmpty() && !line.startsWith("#")) {
                channels.put(entry.put("tvmedia", line));
                entry = null;
            }
        }
        return channels;
    }

    private static String attribute(String line, String name) {
        Matcher matcher = Pattern.compile(name + "=\"([^\"]*)\"").matcher(line);
        return matcher.find() ? matcher.group(1) : "";
    }

    private JSONObject stream(String streamId) throws IOException, JSONException {
        JSONArray streams = panel().getJSONArray("live_streams");
        for (int i = 0; i < streams.length(); i++) {
            if (streams.getJSONObject(i).getString("stream_id").equals(streamId)) {
                return streams.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The channel's programmes over its archive days up to a day ahead; titles and descriptions
     * Base64, times in seconds, past programmes of an archived channel marked has_archive.
     */
    private JSONObject catchUp(String streamId) throws IOException, JSONException {
        JSONArray listings = new JSONArray();
        JSONObject stream = stream(streamId);
        if (stream != null) {
            long now = System.currentTimeMillis();
            int days = Math.max(1, stream.optInt("tv_archive_duration"));
            boolean archived = stream.optInt("tv_archive") == 1;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            JSONArray shows = panel().getJSONObject("schedule").getJSONArray(stream.getString("epg_channel_id"));
            long start = now - now % DAY - days * DAY;
            for (int i = 0, id = 1; start < now + DAY; i = (i + 1) % shows.length(), id++) {
                JSONObject show = shows.getJSONObject(i);
                long end = start + show.getLong("minutes") * 60 * 1000;
                if (show.has("title")) listings.put(new JSONObject().put("id", String.valueOf(id)).put("epg_id", String.valueOf(id)).put("lang", "en")
                        .put("title", Base64.getEncoder().encodeToString(show.getString("title").getBytes(StandardCharsets.UTF_8)))
                        .put("description", Base64.getEncoder().encodeToString(show.getString("description").getBytes(StandardCharsets.UTF_8)))
                        .put("channel_id", stream.getString("epg_channel_id"))
                        .put("start", format.format(new Date(start))).put("end", format.format(new Date(end)))
                        .put("start_timestamp", String.valueOf(start / 1000)).put("stop_timestamp", String.valueOf(end / 1000))
                        .put("now_playing", start <= now && now < end ? 1 : 0)
                        .put("has_archive", archived && end <= now ? 1 : 0));
                start = end;
            }
        }
        return new JSONObject().put("epg_listings", listings);
    }

    private static String info(JSONObject data, String key, String id) throws JSONException {
        JSONObject info = data.getJSONObject(key).optJSONObject(String.valueOf(id));
        return info == null ? "[]" : info.toString();
    }

    private static JSONArray filter(JSONArray items, String key, String value) throws JSONException {
        if (value == null) {
            return items;
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            if (value.equals(items.getJSONObject(i).optString(key))) {
                result.put(items.getJSONObject(i));
            }
        }
        return result;
    }

    /**
     * The account whose name and password the request carries, or null.
     */
    private JSONObject account(Map<String, String> params) throws IOException, JSONException {
        JSONArray accounts = panel().getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (account.getString("username").equals(params.get("username"))
                    && account.getString("password").equals(params.get("password"))) {
                return account;
            }
        }
        return null;
    }

    /**
     * Each channel's schedule repeated from 12 hours ago to 24 hours ahead, aligned on midnight UTC;
     * a schedule entry with no title is a gap with no programme.
     */
    private String xmltv() throws IOException, JSONException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONObject schedule = panel().getJSONObject("schedule");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n");
        long now = System.currentTimeMillis();
        for (Iterator<String> ids = schedule.keys(); ids.hasNext(); ) {
            String channel = ids.next();
            xml.append("  <channel id=\"").append(escape(channel)).append("\"/>\n");
            JSONArray shows = schedule.getJSONArray(channel);
            long start = now - now % DAY - DAY;
            for (int i = 0; start < now + DAY; i = (i + 1) % shows.length()) {
                JSONObject show = shows.getJSONObject(i);
                long end = start + show.getLong("minutes") * 60 * 1000;
                if (end > now - DAY / 2 && show.has("title")) {
                    xml.append("  <programme start=\"").append(format.format(new Date(start)))
                            .append("\" stop=\"").append(format.format(new Date(end)))
                            .append("\" channel=\"").append(escape(channel)).append("\">\n")
                            .append("    <title>").append(escape(show.getString("title"))).append("</title>\n")
                            .append("    <desc>").append(escape(show.getString("description"))).append("</desc>\n")
                            .append("  </programme>\n");
                }
                start = end;
            }
        }
        return xml.append("</tv>\n").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // Files and the wire

    private JSONObject panel() throws IOException, JSONException {
        return new JSONObject(read("panel.json"));
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Media bytes that depend on what is asked for, so a test can tell one stream from another.
     */
    public static byte[] media(String name, int size) {
        byte[] bytes = new byte[size];
        byte[] seed = name.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (seed[i % seed.length] + i / seed.length);
        }
        return bytes;
    }

    /**
     * The query's parameters, and a POSTed form's (URL-encoded or multipart).
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        addQuery(params, exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
                for (String part : body.split(Pattern.quote(boundary))) {
                    int nameAt = part.indexOf("name=\"");
                    int valueAt = part.indexOf("\r\n\r\n");
                    if (nameAt >= 0 && valueAt > nameAt) {
                        String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                        String value = part.substring(valueAt + 4);
                        params.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
                    }
                }
            } else {
                addQuery(params, body);
            }
        }
        return params;
    }

    private static void addQuery(Map<String, String> params, String query) throws IOException {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendBytes(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
