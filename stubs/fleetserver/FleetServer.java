// Stand-in for the fleet server the app talks to (a Wialon-style remote API with /wialon/ renamed /bravaro/). The
// real server commands other machines, so runs and tests use this plain one on loopback instead. It does the real
// work for the calls this code makes and nothing more: /bravaro/ajax.html with the svc calls the app sends (and
// core/batch), /avl_evts event polling, gis_geocode addresses and the login.html page that hands a token to the
// redirect address. Replies are shaped as the app's parsers read them (app/session/AjaxRemoteApi.kt,
// app/remote/parse/*, app/json/*, reports/*, bravaro/api/*, app/remote/geofence/*, ...). State lives in memory,
// seeded from seed.json; what the app changes is kept and read back, and reaches watching sessions through
// /avl_evts. Errors are {"error": N, "reason": "..."} with the codes of remote/client/ResponseHandler.kt.
//
// Start (from the project root, after mvn -B -o compile):
//   mvn -B -o -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt
//   java -cp target/classes:$(cat target/cp.txt) fleetserver.FleetServer 8080 [stubs/fleetserver/seed.json]
// (port 0 = any free port; it prints the base URL). Tests: FleetServer.start(0, path).baseUrl() / stop().
package fleetserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class FleetServer {

    // Error codes as remote/client/ResponseHandler.kt reads them
    static final int INVALID_SESSION = 1;
    static final int INVALID_SERVICE = 2;
    static final int INVALID_INPUT = 4;
    static final long MSG_EVENT = 0x600;
    /** A change of a fuel level between two messages from which it counts as a filling or a theft. */
    static final double FUEL_JUMP = 10;
    static final int ACCESS_DENIED = 7;
    static final int BAD_USER_OR_PASSWORD = 8;
    /** A password change the server refuses, with the reason of the refusal (a code the app's handler doesn't name). */
    static final int PASSWORD_NOT_CHANGED = 12;

    static final int CLS_USER = 1;
    static final int CLS_UNIT = 2;
    static final int CLS_RESOURCE = 3;
    static final int CLS_GROUP = 5;

    private static final String DEFAULT_SEED = "stubs/fleetserver/seed.json";
    /** The video service's path on this server, which the login reply names as video_service_url. */
    private static final String VIDEO_SERVICE = "/video";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A call that failed with a server error code. */
    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    /** A signed-in session: its user, the items it watches and the events waiting for /avl_evts. */
    static final class Session {
        final String sid;
        final String token;
        final Set<Long> watched = new HashSet<>();
        final Map<Long, Set<String>> detectors = new HashMap<>();
        final List<JsonObject> events = new ArrayList<>();
        final Map<String, JsonObject> historyEvents = new HashMap<>();
        JsonObject reportResult;

        Session(String sid, String token) {
            this.sid = sid;
            this.token = token;
        }
    }

    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "fleet-server");
        t.setDaemon(true);
        return t;
    });
    private final long startTime = now();

    // State, guarded by this
    private final JsonObject user;
    private final Map<Long, JsonObject> items = new TreeMap<>();
    private final Map<Long, List<JsonObject>> tracks = new LinkedHashMap<>();
    private final Map<Long, List<JsonObject>> notificationHistory = new LinkedHashMap<>();
    private final Map<String, JsonObject> tokens = new LinkedHashMap<>();
    private final Set<String> authHashes = new HashSet<>();
    /** The seed's tokens of a blocked account: they log in, and the account's data (core/batch) is refused with 401. */
    private final Set<String> blockedTokens = new HashSet<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Who signs in on the login page, by name: the seed's user and its otherUsers; and the user of each token the page hands out. */
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, JsonObject> tokenUsers = new HashMap<>();
    /** The video of a unit with cameras: its camera settings {settings: [...]} and its recorded files. */
    private final Map<Long, JsonObject> videoSettings = new LinkedHashMap<>();
    /** The commands accepted for the units' devices (unit/exec_cmd's params), in the order they came. */
    private final List<JsonObject> sentCommands = new ArrayList<>();
    private final Map<Long, List<JsonObject>> videoFiles = new LinkedHashMap<>();
    /** The streams the video service opened: stream id -> {unit, cha_n, time}. */
    private final Map<String, JsonObject> videoStreams = new LinkedHashMap<>();
    /** The ajax calls (by svc) whose answers wait, as over a slow network, until released. */
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();
    private final JsonObject seed;

    private FleetServer(int port, Path seedPath) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedPath), StandardCharsets.UTF_8)).getAsJsonObject();
        user = seed.getAsJsonObject("user").deepCopy();
        items.put(user.get("id").getAsLong(), user);
        users.put(str(user, "nm"), user);
        if (seed.has("otherUsers")) {
            for (JsonElement u : seed.getAsJsonArray("otherUsers")) {
                JsonObject other = u.getAsJsonObject().deepCopy();
                users.put(str(other, "nm"), other);
                items.put(other.get("id").getAsLong(), other);
            }
        }
        if (user.has("usnf")) {
            for (Map.Entry<String, JsonElement> m : user.getAsJsonObject("usnf").entrySet()) {
                JsonObject message = m.getValue().getAsJsonObject();
                message.addProperty("t", startTime - message.remove("ago").getAsLong());
            }
        }
        for (String key : new String[]{"resources", "units", "groups"}) {
            for (JsonElement e : seed.getAsJsonArray(key)) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                long id = item.get("id").getAsLong();
                if (item.has("track")) {
                    List<JsonObject> track = new ArrayList<>();
                    for (JsonElement p : item.remove("track").getAsJsonArray()) {
                        track.add(message(p.getAsJsonObject()));
                    }
                    tracks.put(id, track);
                    if (!track.isEmpty()) {
                        JsonObject last = track.get(track.size() - 1);
                        JsonObject pos = last.getAsJsonObject("pos").deepCopy();
                        pos.addProperty("t", last.get("t").getAsLong());
                        pos.addProperty("f", 1);
                        item.add("pos", pos);
                        JsonObject lmsg = new JsonObject();
                        lmsg.addProperty("t", last.get("t").getAsLong());
                        lmsg.addProperty("tp", "ud");
                        item.add("lmsg", lmsg);
                    }
                }
                if (item.has("prms")) {
                    item.add("prms", params(item.getAsJsonObject("prms"), id));
                }
                if (item.has("notificationHistory")) {
                    List<JsonObject> history = new ArrayList<>();
                    for (JsonElement n : item.remove("notificationHistory").getAsJsonArray()) {
                        JsonObject p = n.getAsJsonObject().deepCopy();
                        p.addProperty("tm", startTime - p.remove("ago").getAsLong());
                        history.add(p);
                    }
                    notificationHistory.put(id, history);
                }
                if (item.has("video")) {
                    JsonObject video = item.remove("video").getAsJsonObject();
                    JsonObject settings = new JsonObject();
                    settings.add("settings", video.get("settings"));
                    videoSettings.put(id, settings);
                    List<JsonObject> files = new ArrayList<>();
                    for (JsonElement f : video.getAsJsonArray("files")) files.add(videoFile(f.getAsJsonObject()));
                    videoFiles.put(id, files);
                }
                if (item.has("zl")) {
                    for (Map.Entry<String, JsonElement> z : item.getAsJsonObject("zl").entrySet()) {
                        z.getValue().getAsJsonObject().add("b", bounds(z.getValue().getAsJsonObject().getAsJsonArray("p")));
                    }
                }
                items.put(id, item);
            }
        }
        for (JsonElement t : seed.getAsJsonArray("tokens")) {
            tokens.put(t.getAsString(), token(t.getAsString(), "seed", -1, 0));
        }
        for (JsonElement h : seed.getAsJsonArray("authHashes")) {
            authHashes.add(h.getAsString());
        }
        for (JsonElement t : seed.getAsJsonArray("blockedTokens")) {
            tokens.put(t.getAsString(), token(t.getAsString(), "seed", -1, 0));
            blockedTokens.add(t.getAsString());
        }
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port) with the state of the given seed file. */
    public static FleetServer start(int port, String seedPath) throws IOException {
        FleetServer fleetServer = new FleetServer(port, Paths.get(seedPath));
        fleetServer.pool.submit(fleetServer::acceptLoop);
        return fleetServer;
    }

    /** The commands the server has accepted for the units' devices (unit/exec_cmd's params: itemId, commandName, param...). */
    public synchronized List<JsonObject> sentCommands() {
        return new ArrayList<>(sentCommands);
    }

    /** The answers to the ajax call svc wait from now until release(svc). */
    public void hold(String svc) {
        held.put(svc, new CountDownLatch(1));
    }

    public void release(String svc) {
        CountDownLatch latch = held.remove(svc);
        if (latch != null) latch.countDown();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
        pool.shutdownNow();
    }

    /** Prints the base URL and serves until the process is ended. */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String seedPath = args.length > 1 ? args[1] : DEFAULT_SEED;
        System.out.println(start(port, seedPath).baseUrl());
        Thread.currentThread().join();
    }

    // ---- HTTP ----
    // A small HTTP/1.1 server on a JDK socket rather than com.sun.net.httpserver: the app writes some values into the
    // URL unencoded (core/logout's svc is "core/logout&params={}", sent by OkHttp as is), and com.sun.net.httpserver
    // refuses such a request line with 400 before any handler sees it. One request per connection.

    /** One request and its reply. */
    static final class Exchange {
        String method = "";
        String path = "";
        String rawQuery;
        String authorization;
        byte[] body = new byte[0];
        int status = 200;
        String type = "text/plain";
        String location;
        byte[] reply = new byte[0];

        void reply(int status, String type, byte[] reply) {
            this.status = status;
            this.type = type;
            this.reply = reply;
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket connection = socket.accept();
                pool.submit(() -> serve(connection));
            } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                return;
            }
        }
    }

    private void serve(Socket connection) {
        try (Socket c = connection) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) return;
            String[] parts = requestLine.split(" ");
            Exchange exchange = new Exchange();
            exchange.method = parts[0];
            String target = parts.length > 1 ? parts[1] : "/";
            int q = target.indexOf('?');
            exchange.path = decode(q < 0 ? target : target.substring(0, q));
            exchange.rawQuery = q < 0 ? null : target.substring(q + 1);
            int length = 0;
            boolean chunked = false;
            for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
                int colon = header.indexOf(':');
                if (colon < 0) continue;
                String name = header.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = header.substring(colon + 1).trim();
                if (name.equals("content-length")) length = Integer.parseInt(value);
                if (name.equals("authorization")) exchange.authorization = value;
                if (name.equals("transfer-encoding") && value.equalsIgnoreCase("chunked")) chunked = true;
            }
            exchange.body = chunked ? readChunked(in) : in.readNBytes(length);
            handle(exchange);
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(exchange.status)
                    .append(exchange.status == 200 ? " OK" : exchange.status == 302 ? " Found" : " Error").append("\r\n")
                    .append("Content-Type: ").append(exchange.type).append("\r\n")
                    .append("Content-Length: ").append(exchange.reply.length).append("\r\n")
                    .append("Connection: close\r\n");
            if (exchange.location != null) head.append("Location: ").append(exchange.location).append("\r\n");
            head.append("\r\n");
            OutputStream out = c.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            out.write(exchange.reply);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away or sent no valid request: nothing to answer
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            if (b == '\n') {
                String s = line.toString(StandardCharsets.UTF_8);
                return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
            }
            line.write(b);
        }
        return line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String size = readLine(in); size != null; size = readLine(in)) {
            int n = Integer.parseInt(size.split(";")[0].trim(), 16);
            if (n == 0) {
                while (true) {
                    String trailer = readLine(in);
                    if (trailer == null || trailer.isEmpty()) break;
                }
                break;
            }
            body.write(in.readNBytes(n));
            readLine(in);
        }
        return body.toByteArray();
    }

    private void handle(Exchange exchange) {
        try {
            String path = exchange.path;
            Map<String, String> query = new LinkedHashMap<>();
            parseForm(exchange.rawQuery, query);
            if ("POST".equalsIgnoreCase(exchange.method)) {
                parseForm(new String(exchange.body, StandardCharsets.UTF_8), query);
            }
            if (path.equals("/bravaro/ajax.html")) {
                Object r = ajax(query);
                if (r instanceof byte[]) exchange.reply(200, "application/pdf", (byte[]) r);
                else if (r == BLOCKED) exchange.reply(401, "application/json", error(ACCESS_DENIED, "the account is blocked").toString().getBytes(StandardCharsets.UTF_8));
                else exchange.reply(200, "application/json", r.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/avl_evts")) {
                exchange.reply(200, "application/json", avlEvents(query).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/avl_library/")) {
                iconLibrary(exchange, path);
            } else if (path.startsWith("/avl_library_image/") || path.startsWith("/avl_item_image/")) {
                iconImage(exchange, path);
            } else if (path.endsWith("/gis_geocode")) {
                exchange.reply(200, "application/json", geocode(query).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/login.html")) {
                loginPage(exchange, query);
            } else if (path.startsWith(VIDEO_SERVICE + "/v1/")) {
                video(exchange, query);
            } else {
                exchange.reply(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            exchange.reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Reads key=value pairs. The app writes some values into the URL unencoded (HttpClient.QueryParams with
     * encode = false, and "core/logout&params={}" as one svc value), so a value that does not decode is taken as is.
     */
    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static JsonObject error(int code, String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        o.addProperty("reason", reason);
        return o;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("error", 0);
        return o;
    }

    // ---- ajax.html ----

    /** The reply to a blocked account's batch: HTTP 401 Unauthorized. */
    private static final Object BLOCKED = new Object();

    /** The reply of an ajax.html call: JSON, the bytes of an exported report, or BLOCKED. */
    private Object ajax(Map<String, String> query) {
        String svc = query.get("svc");
        if (svc == null) return error(INVALID_SERVICE, "no svc");
        if (svc.startsWith("/")) svc = svc.substring(1);
        CountDownLatch latch = held.get(svc);
        if (latch != null) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        JsonElement params;
        try {
            String raw = query.get("params");
            params = raw == null || raw.isEmpty() ? new JsonObject() : JsonParser.parseString(raw);
        } catch (RuntimeException e) {
            return error(INVALID_INPUT, "params are not JSON");
        }
        try {
            synchronized (this) {
                if (svc.equals("token/login")) return tokenLogin(obj(params));
                if (svc.equals("core/use_auth_hash")) return useAuthHash(obj(params));
                Session session = sessions.get(query.get("sid"));
                if (session == null) return error(INVALID_SESSION, "Invalid session");
                if (svc.equals("core/batch")) {
                    if (blockedTokens.contains(session.token)) return BLOCKED;
                    if (!params.isJsonArray()) return error(INVALID_INPUT, "batch params are not an array");
                    JsonArray replies = new JsonArray();
                    for (JsonElement call : params.getAsJsonArray()) {
                        JsonObject c = obj(call);
                        String callSvc = str(c, "svc");
                        if (callSvc.startsWith("/")) callSvc = callSvc.substring(1);
                        try {
                            replies.add(call(session, callSvc, c.has("params") ? c.get("params") : new JsonObject()));
                        } catch (ApiError e) {
                            replies.add(error(e.code, e.getMessage()));
                        }
                    }
                    return replies;
                }
                if (svc.equals("report/export_result")) {
                    if (session.reportResult == null) return error(INVALID_INPUT, "no report result");
                    // The params are not read. The answer is always the one-page PDF of the
                    // session's last report/exec_report, whatever export format the call asks for,
                    // whereas the real server exports in the format the call names.
                    return pdf(session.reportResult);
                }
                // core/get_hw_cmds on its own is read as a list of templates (remote.parsers.parseCommandTemplates),
                // in a batch as type -> template (CommandRemoteRepository.getUnitCommandNames reads the types)
                if (svc.equals("core/get_hw_cmds")) return hwCommandTemplates(obj(params));
                return call(session, svc, params);
            }
        } catch (ApiError e) {
            return error(e.code, e.getMessage());
        }
    }

    private JsonElement call(Session s, String svc, JsonElement params) throws ApiError {
        JsonObject p = obj(params);
        switch (svc) {
            case "core/logout": sessions.remove(s.sid); return ok();
            case "token/update": return tokenUpdate(s, p);
            case "token/list": return tokenList(s);
            case "core/search_items": return searchItems(p);
            case "core/update_data_flags": return updateDataFlags(s, p);
            case "core/get_account_data": return accountData();
            // These three calls answer success without reading their params. A session property,
            // render locale or layer removal asked for here therefore changes no later reply,
            // whereas the real server applies them to the session or its render layers.
            case "core/set_session_property":
            case "render/set_locale":
            case "render/remove_layer": return ok();
            case "report/cleanup_result": s.reportResult = null; return ok();
            case "render/create_zones_layer": return zonesLayer(p);
            case "core/get_hw_types": return hwTypes(p);
            case "core/get_hw_cmds": return hwCommands(p);
            case "unit/exec_cmd":
            case "unit/send_cmd": return execCommand(p);
            case "item/update_name": return updateName(p);
            case "item/update_custom_property": return updateCustomProperty(p);
            case "unit/update_image": return updateImage(p);
            case "unit/get_report_settings": return reportSettings(p);
            case "unit/get_video_settings": return videoSettings(p);
            case "unit/update_video_settings": return updateVideoSettings(p);
            case "resource/update_zone": return updateZone(p);
            case "resource/update_zones_group": return updateZonesGroup(p);
            case "resource/get_zone_data": return zoneData(p);
            case "resource/update_notification": return updateNotification(p);
            case "resource/get_notification_data": return notificationData(p);
            // Always an empty list, whatever unit or resource is asked for, so the app never sees
            // a trailer here.
            case "resource/get_unit_trailers": return new JsonArray();
            case "report/get_report_data": return reportData(p);
            case "report/exec_report": return execReport(s, p);
            case "report/export_result": throw new ApiError(INVALID_INPUT, "report/export_result is not a batch call");
            case "messages/load_interval": return loadInterval(p);
            case "messages/load_last": return loadLast(p);
            case "user/get_locale": return seed.getAsJsonObject("locale").deepCopy();
            case "user/get_dst_time": return new JsonObject(); // the seed user's time zone (tz 0) has no daylight saving
            case "user/get_keys": return new JsonObject();     // no map provider keys in the seed
            case "user/update_mobile_app": return updateMobileApp(p);
            case "user/update_password": return updatePassword(p);
            case "events/check_updates": return checkUpdates(s);
            case "events/update_units": return updateUnits(s, p);
            case "events/load": return loadEvents(p);
            case "events/get": return cachedEvents(s, p);
            case "resource/get_zones_by_point": return zonesByPoint(p);
            default: throw new ApiError(INVALID_SERVICE, "Invalid service name: " + svc);
        }
    }

    // ---- sessions and tokens ----

    private JsonObject token(String h, String app, int flags, int duration) {
        JsonObject t = new JsonObject();
        t.addProperty("h", h);
        t.addProperty("app", app);
        t.addProperty("at", now());
        t.addProperty("ct", now());
        t.addProperty("dur", duration);
        t.addProperty("fl", flags);
        t.addProperty("p", "{}");
        t.add("items", new JsonArray());
        return t;
    }

    private JsonObject tokenLogin(JsonObject p) throws ApiError {
        String token = str(p, "token");
        // Only the token's presence is checked: its dur, at and fl are stored but never compared
        // with the clock or with what a call needs, so a token never lapses here. The real server
        // lets a token with a duration expire.
        if (!tokens.containsKey(token)) throw new ApiError(BAD_USER_OR_PASSWORD, "Invalid user name or password");
        return login(token);
    }

    private JsonObject useAuthHash(JsonObject p) throws ApiError {
        String hash = p.has("authHash") ? str(p, "authHash") : str(p, "hash");
        if (!authHashes.contains(hash)) throw new ApiError(BAD_USER_OR_PASSWORD, "Invalid user name or password");
        // Every hash that is in the seed's list signs in as the seed user, because login(null)
        // finds no entry in tokenUsers. The same hash can sign in again and again.
        return login(null);
    }

    /** user/update_password: the user's password is changed when the old one is right and the new one differs. */
    private JsonObject updatePassword(JsonObject p) throws ApiError {
        if (p.get("userId").getAsLong() != user.get("id").getAsLong()) throw new ApiError(ACCESS_DENIED, "Access denied");
        String old = str(p, "oldPassword");
        String changed = str(p, "newPassword");
        // Only the seed user can change a password here, because userId must be that user's id.
        // The otherUsers of the seed keep the passwords they were seeded with. The password is
        // stored and compared as plain text in the user item, and publicItem strips it from every
        // reply.
        if (!old.equals(str(user, "password"))) throw new ApiError(PASSWORD_NOT_CHANGED, "SET_PASSWORD_FAILED");
        if (changed.equals(old)) throw new ApiError(PASSWORD_NOT_CHANGED, "PASSWORD_NOT_BE_CURRENT_PASSWORD");
        if (changed.isEmpty()) throw new ApiError(INVALID_INPUT, "empty password");
        user.addProperty("password", changed);
        return ok();
    }

    /** Session reply as AjaxRemoteApi.parseLoginResult reads it. */
    private JsonObject login(String token) {
        Session s = new Session(randomHex(32), token);
        sessions.put(s.sid, s);
        JsonObject o = new JsonObject();
        o.addProperty("eid", s.sid);
        o.addProperty("wsdk_version", "1.0");
        o.addProperty("tm", now());
        o.add("user", publicItem(tokenUsers.getOrDefault(token, user)));
        o.addProperty("base_url", baseUrl());
        o.addProperty("gis_geocode", baseUrl());
        // gis_render names a path that handle has no branch for, so it is answered with 404. No
        // map tiles and no rendered layers, such as those of render/create_zones_layer, come from
        // this server, unlike the real render service.
        o.addProperty("gis_render", baseUrl() + "/gis_render");
        o.addProperty("video_service_url", baseUrl() + VIDEO_SERVICE);
        o.addProperty("gis_sid", randomHex(16));
        o.add("features", seed.getAsJsonObject("features").deepCopy());
        return o;
    }

    private JsonObject tokenUpdate(Session s, JsonObject p) throws ApiError {
        String mode = str(p, "callMode");
        switch (mode) {
            case "create": {
                String h = randomHex(36);
                JsonObject t = token(h, p.has("app") ? str(p, "app") : "", p.has("fl") ? p.get("fl").getAsInt() : -1,
                        p.has("dur") ? p.get("dur").getAsInt() : 0);
                if (p.has("items")) t.add("items", p.get("items").deepCopy()); // the units a locator link shows
                tokens.put(h, t);
                return t.deepCopy();
            }
            case "update": {
                JsonObject t = tokens.get(str(p, "h"));
                if (t == null) throw new ApiError(INVALID_INPUT, "unknown token");
                for (String k : new String[]{"app", "fl", "dur", "p"}) {
                    if (p.has(k)) t.add(k, p.get(k));
                }
                return t.deepCopy();
            }
            case "delete": {
                if (tokens.remove(str(p, "h")) == null) throw new ApiError(INVALID_INPUT, "unknown token");
                return ok();
            }
            default:
                throw new ApiError(INVALID_INPUT, "callMode");
        }
    }

    private JsonArray tokenList(Session s) {
        JsonArray list = new JsonArray();
        if (s.token != null && tokens.containsKey(s.token)) list.add(tokens.get(s.token).deepCopy());
        for (Map.Entry<String, JsonObject> t : tokens.entrySet()) {
            if (!t.getKey().equals(s.token)) list.add(t.getValue().deepCopy());
        }
        return list;
    }

    private JsonObject accountData() {
        JsonObject account = seed.getAsJsonObject("account");
        JsonObject combined = new JsonObject();
        combined.addProperty("flags", account.get("flags").getAsInt());
        combined.addProperty("minDaysCounter", account.get("minDaysCounter").getAsInt());
        JsonObject settings = new JsonObject();
        settings.add("combined", combined);
        JsonObject o = new JsonObject();
        o.add("settings", settings);
        o.addProperty("daysCounter", account.get("daysCounter").getAsInt());
        return o;
    }

    // ---- items ----

    /** An item as the parsers read it (app/json/ItemParser.kt parseItem): without the stand-in's own keys. */
    private JsonObject publicItem(JsonObject item) {
        JsonObject o = item.deepCopy();
        o.remove("password");
        o.remove("rs");
        if (o.has("rep")) {
            for (Map.Entry<String, JsonElement> r : o.getAsJsonObject("rep").entrySet()) {
                r.getValue().getAsJsonObject().remove("bind");
            }
        }
        if (o.has("unf")) {
            JsonObject unf = new JsonObject();
            for (Map.Entry<String, JsonElement> n : o.getAsJsonObject("unf").entrySet()) {
                unf.add(n.getKey(), shortRule(n.getValue().getAsJsonObject()));
            }
            o.add("unf", unf);
        }
        return o;
    }

    private JsonObject item(JsonObject p, String key) throws ApiError {
        if (!p.has(key)) throw new ApiError(INVALID_INPUT, "no " + key);
        // Any signed-in session reaches every item in the map, whatever user or token it signed in
        // with. ACCESS_DENIED comes only for an id the map lacks, whereas the real server answers
        // according to the rights of the session's user.
        JsonObject item = items.get(p.get(key).getAsLong());
        if (item == null) throw new ApiError(ACCESS_DENIED, "Access denied");
        return item;
    }

    private JsonObject resource(JsonObject p) throws ApiError {
        JsonObject item = item(p, "itemId");
        if (item.get("cls").getAsInt() != CLS_RESOURCE) throw new ApiError(INVALID_INPUT, "not a resource");
        return item;
    }

    private static int cls(String label) {
        switch (label) {
            case "user": return CLS_USER;
            case "avl_unit": return CLS_UNIT;
            case "avl_resource": return CLS_RESOURCE;
            case "avl_unit_group": return CLS_GROUP;
            default: return -1;
        }
    }

    private static Pattern mask(String mask) {
        StringBuilder re = new StringBuilder();
        for (char c : mask.toCharArray()) {
            if (c == '*') re.append(".*");
            else if (c == '?') re.append('.');
            else re.append(Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE);
    }

    /** core/search_items: {"items": [...], "totalItemsCount": n} as parseItems / parseTotalItemsCount read it. */
    private JsonObject searchItems(JsonObject p) throws ApiError {
        if (!p.has("spec")) throw new ApiError(INVALID_INPUT, "no spec");
        JsonObject spec = p.getAsJsonObject("spec");
        int cls = cls(str(spec, "itemsType"));
        String propName = spec.has("propName") ? str(spec, "propName") : "sys_name";
        String valueMask = spec.has("propValueMask") ? str(spec, "propValueMask") : "*";
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items.values()) {
            if (item.get("cls").getAsInt() != cls) continue;
            String value;
            if (propName.equals("sys_name")) value = str(item, "nm");
            else if (propName.equals("sys_id")) value = item.get("id").getAsString();
            else if (propName.equals("notifications")) value = item.has("unf") ? "unf" : null;
            else if (item.has(propName)) value = item.get(propName).toString();
            else if (item.has("prp") && item.getAsJsonObject("prp").has(propName)) value = str(item.getAsJsonObject("prp"), propName);
            else value = null;
            boolean match = valueMask.equals("!null") ? value != null
                    : valueMask.equals("*") || (value != null && mask(valueMask).matcher(value).matches());
            if (match) found.add(item);
        }
        // Only sys_name sorting is done. Any other sortType leaves the items in ascending id
        // order, the TreeMap's order, where the real server sorts by the property it names.
        if (spec.has("sortType") && str(spec, "sortType").equals("sys_name")) {
            found.sort((a, b) -> str(a, "nm").compareToIgnoreCase(str(b, "nm")));
        }
        int from = p.has("from") ? p.get("from").getAsInt() : 0;
        int to = p.has("to") ? p.get("to").getAsInt() : 0;
        int last = to == 0 ? found.size() - 1 : Math.min(to, found.size() - 1);
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i <= last; i++) out.add(publicItem(found.get(i)));
        JsonObject o = new JsonObject();
        o.add("searchSpec", spec);
        o.addProperty("dataFlags", p.has("flags") ? p.get("flags").getAsLong() : 0);
        o.addProperty("totalItemsCount", found.size());
        o.addProperty("indexFrom", from);
        o.addProperty("indexTo", Math.max(last, 0));
        o.add("items", out);
        return o;
    }

    /**
     * core/update_data_flags: each spec ("col" with ids, "type" with an item type, "id" with one id) adds (mode 1),
     * sets (mode 0) or removes (mode 2) the session's data flags; reply is [{"i": id, "d": item or null, "f": flags}]
     * as ItemsByTypeParser and ResourceDataParser read it. Watched items get their changes through /avl_evts.
     */
    private JsonArray updateDataFlags(Session s, JsonObject p) throws ApiError {
        if (!p.has("spec")) throw new ApiError(INVALID_INPUT, "no spec");
        JsonElement specs = p.get("spec");
        JsonArray list = specs.isJsonArray() ? specs.getAsJsonArray() : new JsonArray();
        if (specs.isJsonObject()) list.add(specs);
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject spec = e.getAsJsonObject();
            if (!spec.has("type")) continue;
            int mode = spec.has("mode") ? spec.get("mode").getAsInt() : 0;
            long flags = spec.has("flags") ? spec.get("flags").getAsLong() : 0;
            List<Long> ids = new ArrayList<>();
            switch (str(spec, "type")) {
                case "col":
                    for (JsonElement id : spec.getAsJsonArray("data")) ids.add(id.getAsLong());
                    break;
                case "id":
                    ids.add(spec.get("data").getAsLong());
                    break;
                case "type": {
                    int cls = cls(str(spec, "data"));
                    int max = spec.has("max_items") ? spec.get("max_items").getAsInt() : -1;
                    for (JsonObject item : items.values()) {
                        if (item.get("cls").getAsInt() == cls && (max < 0 || ids.size() < max)) ids.add(item.get("id").getAsLong());
                    }
                    break;
                }
                default:
                    throw new ApiError(INVALID_INPUT, "spec type");
            }
            for (long id : ids) {
                JsonObject item = items.get(id);
                JsonObject r = new JsonObject();
                r.addProperty("i", id);
                // The flags never filter the item: d always holds the whole public item, whatever
                // data sets the flags select, and the flags are only echoed back in f. Modes 0 and
                // 1 both just add the id to watched. No flags are kept per session, so a later
                // mode 0 call does not clear what an earlier call added.
                if (item == null || mode == 2) {
                    s.watched.remove(id);
                    r.add("d", JsonNull.INSTANCE);
                    r.addProperty("f", 0);
                } else {
                    s.watched.add(id);
                    r.add("d", publicItem(item));
                    r.addProperty("f", flags);
                }
                out.add(r);
            }
        }
        return out;
    }

    /** Queues an item change for every session watching the item (read back by /avl_evts). */
    private void itemChanged(long id, JsonObject change) {
        for (Session s : sessions.values()) {
            if (!s.watched.contains(id)) continue;
            JsonObject event = new JsonObject();
            event.addProperty("i", id);
            event.addProperty("t", "u");
            event.add("d", change.deepCopy());
            s.events.add(event);
        }
    }

    /** Queues a change of one entry of an item's list ("zlu", "zgu", "unfu", "mappsu": [id, entry or null]). */
    private void resourceChanged(JsonObject item, String key, JsonArray entry) {
        JsonObject change = new JsonObject();
        change.add(key, entry.deepCopy());
        itemChanged(item.get("id").getAsLong(), change);
    }

    /**
     * A message to the user, as the server's administrator sends one: kept in the user's "usnf" ({id, h: from,
     * t: time, d: {"body": text} as a JSON string}) and handed to the sessions watching the user as "usnfu" [id, message].
     */
    public synchronized void sendUserMessage(String from, String body) {
        if (!user.has("usnf")) user.add("usnf", new JsonObject());
        JsonObject messages = user.getAsJsonObject("usnf");
        long id = nextId(messages);
        JsonObject d = new JsonObject();
        d.addProperty("body", body);
        JsonObject message = new JsonObject();
        message.addProperty("id", id);
        message.addProperty("h", from);
        message.addProperty("t", now());
        message.addProperty("d", d.toString());
        messages.add(String.valueOf(id), message);
        JsonArray entry = new JsonArray();
        entry.add(id);
        entry.add(message);
        resourceChanged(user, "usnfu", entry);
    }

    /** The account's service [name] (the svcs of its features, which each login hands out) set to [value]: 1 on, -1 off. */
    public synchronized void setService(String name, int value) {
        seed.getAsJsonObject("features").getAsJsonObject("svcs").addProperty(name, value);
    }

    /** An event registered for the unit [id] now, where it is, as a rule with the "event" action registers one: {tp: evt, et, p: {trigger_type}}. */
    public synchronized void registerEvent(long id, String text, String triggerType) {
        JsonObject m = new JsonObject();
        m.addProperty("t", now());
        m.addProperty("f", 0);
        m.addProperty("tp", "evt");
        m.addProperty("et", text);
        m.add("pos", items.get(id).getAsJsonObject("pos").deepCopy());
        m.add("p", new JsonObject());
        m.getAsJsonObject("p").addProperty("trigger_type", triggerType);
        tracks.computeIfAbsent(id, k -> new ArrayList<>()).add(m);
    }

    /**
     * A new message of the unit [id] at (lat, lon), as its tracker sends one: kept at the end of the unit's track, made
     * its position ("pos" with the message's time) and last message, and handed to the sessions watching the unit.
     */
    public synchronized void moveUnit(long id, double lat, double lon) {
        JsonObject point = new JsonObject();
        point.addProperty("ago", startTime - now());
        point.addProperty("y", lat);
        point.addProperty("x", lon);
        JsonObject m = message(point);
        tracks.computeIfAbsent(id, k -> new ArrayList<>()).add(m);
        JsonObject pos = m.getAsJsonObject("pos").deepCopy();
        pos.add("t", m.get("t"));
        pos.addProperty("f", 1);
        JsonObject lmsg = new JsonObject();
        lmsg.add("t", m.get("t"));
        lmsg.addProperty("tp", "ud");
        items.get(id).add("pos", pos);
        items.get(id).add("lmsg", lmsg);
        JsonObject change = new JsonObject();
        change.add("pos", pos);
        change.add("lmsg", lmsg);
        itemChanged(id, change);
    }

    private JsonObject updateName(JsonObject p) throws ApiError {
        JsonObject item = item(p, "itemId");
        String name = str(p, "name").trim();
        if (name.isEmpty()) throw new ApiError(INVALID_INPUT, "empty name");
        item.addProperty("nm", name);
        JsonObject o = new JsonObject();
        o.addProperty("nm", name);
        itemChanged(item.get("id").getAsLong(), o);
        return o;
    }

    private JsonObject updateCustomProperty(JsonObject p) throws ApiError {
        JsonObject item = item(p, "itemId");
        String name = str(p, "name");
        if (name.isEmpty()) throw new ApiError(INVALID_INPUT, "no name");
        if (!item.has("prp")) item.add("prp", new JsonObject());
        String value = p.has("value") && !p.get("value").isJsonNull() ? p.get("value").getAsString() : "";
        if (value.isEmpty()) item.getAsJsonObject("prp").remove(name);
        else item.getAsJsonObject("prp").addProperty(name, value);
        JsonObject o = new JsonObject();
        o.addProperty("n", name);
        o.addProperty("v", value);
        JsonObject prpu = new JsonObject();
        prpu.addProperty(name, value);
        JsonObject change = new JsonObject();
        change.add("prpu", prpu);
        itemChanged(item.get("id").getAsLong(), change);
        return o;
    }

    private JsonObject updateImage(JsonObject p) throws ApiError {
        JsonObject item = item(p, "itemId");
        int counter = item.has("ugi") ? item.get("ugi").getAsInt() + 1 : 1;
        item.addProperty("ugi", counter);
        item.addProperty("uri", "/avl_item_image/" + item.get("id").getAsLong() + "/" + str(p, "path"));
        JsonObject o = new JsonObject();
        o.addProperty("uri", item.get("uri").getAsString());
        o.addProperty("ugi", counter);
        itemChanged(item.get("id").getAsLong(), o);
        return o;
    }

    private JsonArray hwTypes(JsonObject p) {
        JsonArray out = new JsonArray();
        String filter = p.has("filterValue") ? p.get("filterValue").toString() : null;
        for (JsonElement t : seed.getAsJsonArray("hwTypes")) {
            if (filter == null || filter.contains(t.getAsJsonObject().get("id").getAsString())) out.add(t.deepCopy());
        }
        return out;
    }

    /** core/get_hw_cmds: the command templates (type -> {hw_format, props}) of the unit's commands. */
    private JsonObject hwCommands(JsonObject p) throws ApiError {
        JsonObject unit = item(p, "unitId");
        JsonObject templates = seed.getAsJsonObject("hwCommands");
        JsonObject out = new JsonObject();
        if (unit.has("cmds")) {
            for (JsonElement c : unit.getAsJsonArray("cmds")) {
                String type = str(c.getAsJsonObject(), "c");
                if (templates.has(type)) out.add(type, templates.get(type).deepCopy());
            }
        }
        return out;
    }

    /** core/get_hw_cmds called on its own: the unit's command templates as [{type, hwFormat, props}]. */
    private JsonArray hwCommandTemplates(JsonObject p) throws ApiError {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> e : hwCommands(p).entrySet()) {
            JsonObject source = e.getValue().getAsJsonObject();
            JsonObject template = new JsonObject();
            template.addProperty("type", e.getKey());
            template.add("hwFormat", source.get("hw_format"));
            template.add("props", source.get("props"));
            out.add(template);
        }
        return out;
    }

    /** unit/exec_cmd (and unit/send_cmd): accepts one of the unit's own commands (there is no device to send it to). */
    private JsonObject execCommand(JsonObject p) throws ApiError {
        JsonObject unit = item(p, "itemId");
        String name = str(p, "commandName");
        JsonObject command = null;
        if (unit.has("cmds")) {
            for (JsonElement c : unit.getAsJsonArray("cmds")) {
                if (str(c.getAsJsonObject(), "n").equals(name)) command = c.getAsJsonObject();
            }
        }
        if (command == null) throw new ApiError(INVALID_INPUT, "no such command: " + name);
        if (p.has("commandType") && !str(p, "commandType").isEmpty() && !str(p, "commandType").equals(str(command, "c"))) {
            throw new ApiError(INVALID_INPUT, "command type does not match");
        }
        if (str(command, "c").equals("_video_timeline")) videoTimeline(unit, p);
        else sentCommands.add(p.deepCopy());
        return new JsonObject();
    }

    private JsonObject reportSettings(JsonObject p) throws ApiError {
        JsonObject unit = item(p, "itemId");
        if (unit.has("rs")) return unit.getAsJsonObject("rs").deepCopy();
        JsonObject o = new JsonObject();
        for (String k : new String[]{"speedLimit", "maxMessagesInterval", "dailyEngineHoursRate", "urbanMaxSpeed",
                "mileageCoefficient", "speedingTolerance", "speedingMinDuration", "speedingMode"}) {
            o.addProperty(k, 0);
        }
        return o;
    }

    // ---- video ----

    /** A recorded file of the seed {ago, dur, cha_n, type, name, size} as the service lists it, with absolute times. */
    private JsonObject videoFile(JsonObject seedFile) {
        JsonObject f = seedFile.deepCopy();
        long start = startTime - f.remove("ago").getAsLong();
        f.addProperty("start_time", start);
        f.addProperty("event_time", start);
        f.addProperty("duration", f.get("dur").getAsLong());
        f.addProperty("manual", 0);
        f.addProperty("starred", 0);
        return f;
    }

    private JsonObject videoUnit(JsonObject p) throws ApiError {
        JsonObject settings = videoSettings.get(item(p, "itemId").get("id").getAsLong());
        if (settings == null) throw new ApiError(ACCESS_DENIED, "the unit has no video");
        return settings;
    }

    /** unit/get_video_settings {itemId}: {settings: [{channel, flags, name}]}, a camera per entry. */
    private JsonObject videoSettings(JsonObject p) throws ApiError {
        return videoUnit(p).deepCopy();
    }

    /** unit/update_video_settings {itemId, settings: [{channel, flags, name}]}: keeps the unit's camera settings. */
    private JsonObject updateVideoSettings(JsonObject p) throws ApiError {
        JsonObject settings = videoUnit(p);
        if (!p.has("settings") || !p.get("settings").isJsonArray()) throw new ApiError(INVALID_INPUT, "no settings");
        settings.add("settings", p.get("settings").deepCopy());
        return new JsonObject();
    }

    /**
     * After the _video_timeline command (param {start_time, end_time, cha_ns}) the unit reports which parts of the
     * interval its camera recorded: the unit's video_timeline property, from the recorded files, reaches the sessions
     * that watch it as a property change.
     */
    private void videoTimeline(JsonObject unit, JsonObject p) throws ApiError {
        long id = unit.get("id").getAsLong();
        JsonObject param;
        try {
            param = JsonParser.parseString(str(p, "param")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(INVALID_INPUT, "param is not JSON");
        }
        long from = param.get("start_time").getAsLong(), to = param.get("end_time").getAsLong();
        int channel = param.get("cha_ns").getAsInt();
        JsonArray segments = new JsonArray();
        for (JsonObject f : videoFiles.getOrDefault(id, Collections.emptyList())) {
            long start = f.get("start_time").getAsLong(), end = start + f.get("dur").getAsLong();
            if (f.get("cha_n").getAsInt() != channel || end <= from || start >= to) continue;
            JsonObject segment = new JsonObject();
            segment.addProperty("start_time", Math.max(start, from));
            segment.addProperty("end_time", Math.min(end, to));
            segments.add(segment);
        }
        JsonObject timeline = new JsonObject();
        timeline.addProperty("update_time", now());
        timeline.addProperty("start_time", from);
        timeline.addProperty("end_time", to);
        JsonArray channels = new JsonArray();
        channels.add(channel);
        timeline.add("cha_ns", channels);
        JsonObject timelines = new JsonObject();
        timelines.add(String.valueOf(channel), segments);
        timeline.add("timelines", timelines);
        if (!unit.has("prp")) unit.add("prp", new JsonObject());
        unit.getAsJsonObject("prp").addProperty("video_timeline", timeline.toString());
        JsonObject prpu = new JsonObject();
        prpu.addProperty("video_timeline", timeline.toString());
        JsonObject change = new JsonObject();
        change.add("prpu", prpu);
        itemChanged(id, change);
    }

    /**
     * The video service (its requests carry the session id as their Authorization header):
     * POST {video}/v1/streams/{unit}?cha_n&time (live or unix seconds) opens a stream -> {streams: [{stream_id}]};
     * GET {video}/v1/streams/{unit}/{stream} -> {streams: [{stream_id, stream_link}]}, the link of its HLS playlist;
     * GET {video}/v1/files/{unit}?time_from&time_to -> {files: {cha_n: [{url, tags: [...]}]}}, the recordings that
     * start in the interval.
     */
    private void video(Exchange exchange, Map<String, String> query) {
        JsonElement reply;
        synchronized (this) {
            reply = videoReply(exchange, query);
        }
        if (reply == null) {
            exchange.reply(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            exchange.reply(exchange.status, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement videoReply(Exchange exchange, Map<String, String> query) {
        if (exchange.authorization == null || !sessions.containsKey(exchange.authorization)) {
            exchange.status = 401;
            return error(INVALID_SESSION, "the Authorization is no session id");
        }
        String[] parts = exchange.path.substring((VIDEO_SERVICE + "/v1/").length()).split("/");
        if (parts.length < 2 || !parts[1].matches("\\d+")) return null;
        long unitId = Long.parseLong(parts[1]);
        JsonObject settings = videoSettings.get(unitId);
        if (settings == null) return error(ACCESS_DENIED, "the unit has no video");
        boolean post = "POST".equalsIgnoreCase(exchange.method);
        if (parts[0].equals("streams") && parts.length == 2 && post) {
            int channel = Integer.parseInt(query.getOrDefault("cha_n", "-1"));
            boolean camera = false;
            for (JsonElement c : settings.getAsJsonArray("settings")) {
                camera |= c.getAsJsonObject().has("channel") && c.getAsJsonObject().get("channel").getAsInt() == channel;
            }
            if (!camera) return error(INVALID_INPUT, "no camera on channel " + channel);
            JsonObject stream = new JsonObject();
            stream.addProperty("stream_id", randomHex(8));
            stream.addProperty("unit", unitId);
            stream.addProperty("cha_n", channel);
            stream.addProperty("time", query.getOrDefault("time", "live"));
            videoStreams.put(str(stream, "stream_id"), stream);
            return streams(stream, false);
        }
        if (parts[0].equals("streams") && parts.length == 3 && !post) {
            JsonObject stream = videoStreams.get(parts[2]);
            if (stream == null || stream.get("unit").getAsLong() != unitId) return error(INVALID_INPUT, "no such stream");
            return streams(stream, true);
        }
        if (parts[0].equals("files") && parts.length == 2 && !post) {
            long from = Long.parseLong(query.getOrDefault("time_from", "0"));
            long to = Long.parseLong(query.getOrDefault("time_to", String.valueOf(Long.MAX_VALUE)));
            JsonObject files = new JsonObject();
            for (JsonObject f : videoFiles.getOrDefault(unitId, Collections.emptyList())) {
                long start = f.get("start_time").getAsLong();
                if (start < from || start > to) continue;
                String channel = f.get("cha_n").getAsString();
                if (!files.has(channel)) files.add(channel, new JsonArray());
                JsonObject tag = f.deepCopy();
                JsonObject file = new JsonObject();
                // The url points back under /v1/files/{unit}/. videoReply answers such a
                // three-part files path with null, which is a 404, so recordings are listed but no
                // file bytes are ever served.
                file.addProperty("url", baseUrl() + VIDEO_SERVICE + "/v1/files/" + unitId + "/" + start + "_" + channel + ".mp4");
                JsonArray tags = new JsonArray();
                tags.add(tag);
                file.add("tags", tags);
                files.getAsJsonArray(channel).add(file);
            }
            JsonObject o = new JsonObject();
            o.add("files", files);
            return o;
        }
        return null;
    }

    private static JsonObject streams(JsonObject stream, boolean withLink) {
        JsonObject s = new JsonObject();
        s.add("stream_id", stream.get("stream_id"));
        s.add("cha_n", stream.get("cha_n"));
        // stream_link is the relative name index.m3u8. Resolved against the stream's URL, it comes
        // back to videoReply as a third path part that is no stream id, so it gets an
        // INVALID_INPUT error and no playlist. This server sends no video, unlike the real video
        // service.
        if (withLink) s.addProperty("stream_link", "index.m3u8");
        JsonArray list = new JsonArray();
        list.add(s);
        JsonObject o = new JsonObject();
        o.add("streams", list);
        return o;
    }

    // ---- geofences ----

    private static JsonObject bounds(JsonArray points) {
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (JsonElement e : points) {
            JsonObject pt = e.getAsJsonObject();
            double x = pt.get("x").getAsDouble(), y = pt.get("y").getAsDouble();
            double r = pt.has("r") ? pt.get("r").getAsDouble() : 0;
            double dy = r / 111320.0, dx = r / (111320.0 * Math.cos(Math.toRadians(y)));
            minX = Math.min(minX, x - dx); maxX = Math.max(maxX, x + dx);
            minY = Math.min(minY, y - dy); maxY = Math.max(maxY, y + dy);
        }
        JsonObject b = new JsonObject();
        if (points.size() == 0) { minX = minY = maxX = maxY = 0; }
        b.addProperty("min_x", minX); b.addProperty("min_y", minY);
        b.addProperty("max_x", maxX); b.addProperty("max_y", maxY);
        b.addProperty("cen_x", (minX + maxX) / 2); b.addProperty("cen_y", (minY + maxY) / 2);
        return b;
    }

    private static long nextId(JsonObject map) {
        long max = 0;
        for (String k : map.keySet()) max = Math.max(max, Long.parseLong(k));
        return max + 1;
    }

    private static JsonObject child(JsonObject item, String key) {
        if (!item.has(key)) item.add(key, new JsonObject());
        return item.getAsJsonObject(key);
    }

    /**
     * resource/update_zone (callMode create/update/delete): reply [id, zone] as GeoFenceParser.parseGeoFence reads
     * it (id, n, d, t, icon, b bounds); delete gives [id, null].
     */
    private JsonArray updateZone(JsonObject p) throws ApiError {
        JsonObject resource = resource(p);
        JsonObject zones = child(resource, "zl");
        String mode = str(p, "callMode");
        long id = mode.equals("create") ? nextId(zones) : p.get("id").getAsLong();
        if (!mode.equals("create") && !zones.has(String.valueOf(id))) throw new ApiError(INVALID_INPUT, "no zone " + id);
        JsonArray out = new JsonArray();
        out.add(id);
        if (mode.equals("delete")) {
            zones.remove(String.valueOf(id));
            for (Map.Entry<String, JsonElement> g : child(resource, "zg").entrySet()) {
                JsonArray zns = g.getValue().getAsJsonObject().getAsJsonArray("zns");
                zns.remove(new JsonPrimitive(id));
            }
            out.add(JsonNull.INSTANCE);
        } else if (mode.equals("create") || mode.equals("update")) {
            JsonObject zone = mode.equals("create") ? new JsonObject() : zones.getAsJsonObject(String.valueOf(id));
            for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                if (!e.getKey().equals("itemId") && !e.getKey().equals("callMode")) zone.add(e.getKey(), e.getValue());
            }
            zone.addProperty("id", id);
            if (!zone.has("n") || str(zone, "n").isEmpty()) throw new ApiError(INVALID_INPUT, "zone without name");
            if (!zone.has("d")) zone.addProperty("d", "");
            if (!zone.has("t")) zone.addProperty("t", 2);
            if (!zone.has("p") || !zone.get("p").isJsonArray()) zone.add("p", new JsonArray());
            zone.add("b", bounds(zone.getAsJsonArray("p")));
            zones.add(String.valueOf(id), zone);
            out.add(zone.deepCopy());
        } else {
            throw new ApiError(INVALID_INPUT, "callMode");
        }
        resourceChanged(resource, "zlu", out);
        return out;
    }

    /** resource/update_zones_group: reply [id, {id, n, d, zns}] as parseGeoFencesGroup reads it. */
    private JsonArray updateZonesGroup(JsonObject p) throws ApiError {
        JsonObject resource = resource(p);
        JsonObject groups = child(resource, "zg");
        String mode = str(p, "callMode");
        long id = mode.equals("create") ? nextId(groups) : p.get("id").getAsLong();
        if (!mode.equals("create") && !groups.has(String.valueOf(id))) throw new ApiError(INVALID_INPUT, "no group " + id);
        JsonArray out = new JsonArray();
        out.add(id);
        if (mode.equals("delete")) {
            groups.remove(String.valueOf(id));
            out.add(JsonNull.INSTANCE);
        } else if (mode.equals("create") || mode.equals("update")) {
            JsonObject group = mode.equals("create") ? new JsonObject() : groups.getAsJsonObject(String.valueOf(id));
            for (String k : new String[]{"n", "d", "zns"}) {
                if (p.has(k)) group.add(k, p.get(k));
            }
            group.addProperty("id", id);
            if (!group.has("n")) throw new ApiError(INVALID_INPUT, "group without name");
            if (!group.has("d")) group.addProperty("d", "");
            if (!group.has("zns")) group.add("zns", new JsonArray());
            groups.add(String.valueOf(id), group);
            out.add(group.deepCopy());
        } else {
            throw new ApiError(INVALID_INPUT, "callMode");
        }
        resourceChanged(resource, "zgu", out);
        return out;
    }

    /** render/create_zones_layer {layerName, zones: [{resourceId, zoneId: [...]}]}: {name, bounds} of the zones. */
    private JsonObject zonesLayer(JsonObject p) throws ApiError {
        JsonArray points = new JsonArray();
        for (JsonElement e : p.has("zones") ? p.getAsJsonArray("zones") : new JsonArray()) {
            JsonObject spec = e.getAsJsonObject();
            JsonObject zones = child(item(spec, "resourceId"), "zl");
            for (JsonElement id : spec.getAsJsonArray("zoneId")) {
                JsonObject zone = zones.getAsJsonObject(id.getAsString());
                if (zone == null) continue;
                JsonObject b = zone.getAsJsonObject("b");
                for (String[] c : new String[][]{{"min_x", "min_y"}, {"max_x", "max_y"}}) {
                    JsonObject pt = new JsonObject();
                    pt.add("x", b.get(c[0]));
                    pt.add("y", b.get(c[1]));
                    points.add(pt);
                }
            }
        }
        JsonObject b = bounds(points);
        JsonArray box = new JsonArray();
        for (String k : new String[]{"min_y", "min_x", "max_y", "max_x"}) box.add(b.get(k));
        JsonObject o = new JsonObject();
        o.addProperty("name", str(p, "layerName"));
        o.add("bounds", box);
        return o;
    }

    /** resource/get_zone_data: the full zones of the resource ("col" ids, or all), with their resource (rid). */
    private JsonArray zoneData(JsonObject p) throws ApiError {
        JsonObject zones = child(resource(p), "zl");
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> z : zones.entrySet()) {
            if (!p.has("col") || p.getAsJsonArray("col").contains(new JsonPrimitive(Long.parseLong(z.getKey())))) {
                JsonObject zone = z.getValue().getAsJsonObject().deepCopy();
                zone.add("rid", p.get("itemId"));
                out.add(zone);
            }
        }
        return out;
    }

    /**
     * resource/get_zones_by_point {spec: {zoneId: {resourceId: [zone ids, or none for all]}, lat, lon, radius}}:
     * {resourceId: [ids of the zones that hold the point]}.
     */
    private JsonObject zonesByPoint(JsonObject p) throws ApiError {
        JsonObject spec = p.getAsJsonObject("spec");
        if (spec == null || !spec.has("zoneId") || !spec.has("lat") || !spec.has("lon")) throw new ApiError(INVALID_INPUT, "spec");
        double lat = spec.get("lat").getAsDouble(), lon = spec.get("lon").getAsDouble();
        double radius = spec.has("radius") ? spec.get("radius").getAsDouble() : 0;
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> r : spec.getAsJsonObject("zoneId").entrySet()) {
            JsonObject resource = items.get(Long.parseLong(r.getKey()));
            if (resource == null || resource.get("cls").getAsInt() != CLS_RESOURCE) throw new ApiError(ACCESS_DENIED, "Access denied");
            JsonArray wanted = r.getValue().getAsJsonArray();
            JsonArray found = new JsonArray();
            for (Map.Entry<String, JsonElement> z : child(resource, "zl").entrySet()) {
                JsonPrimitive id = new JsonPrimitive(Long.parseLong(z.getKey()));
                if ((wanted.size() == 0 || wanted.contains(id)) && holds(z.getValue().getAsJsonObject(), lat, lon, radius)) found.add(id);
            }
            out.add(r.getKey(), found);
        }
        return out;
    }

    /** Whether the zone (t 1 line of width w, 2 polygon, 3 circle of radius r; points p {x, y, r}) holds the point. */
    private static boolean holds(JsonObject zone, double lat, double lon, double radius) {
        JsonArray points = zone.has("p") ? zone.getAsJsonArray("p") : new JsonArray();
        if (points.size() == 0) return false;
        int type = zone.has("t") ? zone.get("t").getAsInt() : 2;
        if (type == 3) {
            JsonObject c = points.get(0).getAsJsonObject();
            double r = c.has("r") ? c.get("r").getAsDouble() : 0;
            return haversine(lat, lon, c.get("y").getAsDouble(), c.get("x").getAsDouble()) <= r + radius;
        }
        if (type == 1) {
            double width = zone.has("w") ? zone.get("w").getAsDouble() : 0;
            for (int i = 0; i < points.size(); i++) {
                JsonObject a = points.get(i).getAsJsonObject(), b = points.get(Math.max(i - 1, 0)).getAsJsonObject();
                if (segmentDistance(lat, lon, a, b) <= width / 2 + radius) return true;
            }
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            JsonObject a = points.get(i).getAsJsonObject(), b = points.get(j).getAsJsonObject();
            double ay = a.get("y").getAsDouble(), ax = a.get("x").getAsDouble(), by = b.get("y").getAsDouble(), bx = b.get("x").getAsDouble();
            if ((ay > lat) != (by > lat) && lon < (bx - ax) * (lat - ay) / (by - ay) + ax) inside = !inside;
        }
        return inside;
    }

    /** Metres from the point to the segment a-b (on a local flat projection around the point). */
    private static double segmentDistance(double lat, double lon, JsonObject a, JsonObject b) {
        double k = Math.cos(Math.toRadians(lat)) * 111320, m = 110540;
        double ax = (a.get("x").getAsDouble() - lon) * k, ay = (a.get("y").getAsDouble() - lat) * m;
        double bx = (b.get("x").getAsDouble() - lon) * k, by = (b.get("y").getAsDouble() - lat) * m;
        double dx = bx - ax, dy = by - ay, len = dx * dx + dy * dy;
        double t = len == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len));
        return Math.hypot(ax + t * dx, ay + t * dy);
    }

    // ---- notification rules ----

    /** A rule as the resource's "unf" list carries it (NotificationTemplate: trg is the type, trg_p its parameters). */
    private static JsonObject shortRule(JsonObject rule) {
        JsonObject o = rule.deepCopy();
        o.remove("sch");
        o.remove("ctrl_sch");
        if (rule.has("trg") && rule.get("trg").isJsonObject()) {
            JsonObject trg = rule.getAsJsonObject("trg");
            o.addProperty("trg", trg.has("t") ? trg.get("t").getAsString() : "");
            o.add("trg_p", trg.has("p") ? trg.get("p") : new JsonObject());
        }
        if (!o.has("ac")) o.addProperty("ac", 0);
        return o;
    }

    /** resource/update_notification, callMode create/update/delete/enable; reply [id, rule] (null on delete). */
    private JsonArray updateNotification(JsonObject p) throws ApiError {
        JsonObject resource = resource(p);
        JsonObject rules = child(resource, "unf");
        String mode = str(p, "callMode");
        long id = mode.equals("create") ? nextId(rules) : p.get("id").getAsLong();
        if (!mode.equals("create") && !rules.has(String.valueOf(id))) throw new ApiError(INVALID_INPUT, "no notification " + id);
        JsonArray out = new JsonArray();
        out.add(id);
        JsonObject rule = mode.equals("create") ? new JsonObject() : rules.getAsJsonObject(String.valueOf(id));
        switch (mode) {
            case "delete":
                rules.remove(String.valueOf(id));
                out.add(JsonNull.INSTANCE);
                break;
            case "enable":
                rule.addProperty("e", p.has("e") ? p.get("e").getAsInt() : 1);
                // a disabled rule carries bit 2 of its flags, as the rule list reads it
                long fl = rule.has("fl") ? rule.get("fl").getAsLong() : 0;
                rule.addProperty("fl", rule.get("e").getAsInt() == 1 ? fl & ~2L : fl | 2L);
                out.add(shortRule(rule));
                break;
            case "create":
            case "update":
                for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                    if (!e.getKey().equals("itemId") && !e.getKey().equals("callMode")) rule.add(e.getKey(), e.getValue());
                }
                rule.addProperty("id", id);
                if (!rule.has("n") || !rule.has("trg") || !rule.has("un")) throw new ApiError(INVALID_INPUT, "rule needs n, trg, un");
                if (!rule.has("ac")) rule.addProperty("ac", 0);
                if (!rule.has("e")) rule.addProperty("e", 1);
                rules.add(String.valueOf(id), rule);
                out.add(shortRule(rule));
                break;
            default:
                throw new ApiError(INVALID_INPUT, "callMode");
        }
        resourceChanged(resource, "unfu", out);
        return out;
    }

    /** resource/get_notification_data: full rules (NotificationTemplateDetailed, trg as {t, p}). */
    private JsonArray notificationData(JsonObject p) throws ApiError {
        JsonObject rules = child(resource(p), "unf");
        JsonArray out = new JsonArray();
        if (p.has("col")) {
            for (JsonElement id : p.getAsJsonArray("col")) {
                JsonElement rule = rules.get(id.getAsString());
                if (rule == null) throw new ApiError(INVALID_INPUT, "no notification " + id);
                out.add(rule.deepCopy());
            }
        } else {
            for (Map.Entry<String, JsonElement> n : rules.entrySet()) out.add(n.getValue().deepCopy());
        }
        return out;
    }

    /** user/update_mobile_app: reply [id, app] as BravaroApiClient.updateMobileApp reads it; delete gives [id, null]. */
    private JsonArray updateMobileApp(JsonObject p) throws ApiError {
        JsonObject owner = item(p, "itemId");
        JsonObject apps = child(owner, "mapps");
        String mode = str(p, "callMode");
        long id = mode.equals("create") ? nextId(apps) : p.get("id").getAsLong();
        if (!mode.equals("create") && !apps.has(String.valueOf(id))) throw new ApiError(INVALID_INPUT, "no mobile app " + id);
        JsonArray out = new JsonArray();
        out.add(id);
        if (mode.equals("delete")) {
            apps.remove(String.valueOf(id));
            out.add(JsonNull.INSTANCE);
        } else if (mode.equals("create") || mode.equals("update")) {
            JsonObject app = new JsonObject();
            app.addProperty("id", id);
            for (String k : new String[]{"n", "uid", "cp", "as"}) {
                if (p.has(k)) app.add(k, p.get(k));
            }
            app.addProperty("e", 1);
            apps.add(String.valueOf(id), app);
            out.add(app.deepCopy());
        } else {
            throw new ApiError(INVALID_INPUT, "callMode");
        }
        resourceChanged(owner, "mappsu", out);
        return out;
    }

    // ---- messages ----

    /** A track point of the seed as a message: {t, f, tp, pos: {y, x, z, s, c, sc}, p: {}}. */
    private JsonObject message(JsonObject point) {
        JsonObject pos = new JsonObject();
        for (String k : new String[]{"y", "x", "z", "s", "c", "sc"}) pos.add(k, point.has(k) ? point.get(k) : new JsonPrimitive(0));
        JsonObject m = new JsonObject();
        m.addProperty("t", startTime - point.get("ago").getAsLong());
        m.addProperty("f", 1);
        m.addProperty("tp", "ud");
        m.add("pos", pos);
        m.add("p", point.has("p") ? point.getAsJsonObject("p").deepCopy() : new JsonObject());
        if (point.has("tp")) m.addProperty("tp", str(point, "tp"));
        if (point.has("et")) m.addProperty("et", str(point, "et"));
        return m;
    }

    /** Message parameters as the item's "prms" carries them: name -> {v, at}. */
    private JsonObject params(JsonObject raw, long unitId) {
        JsonObject out = new JsonObject();
        List<JsonObject> track = tracks.get(unitId);
        long at = track == null || track.isEmpty() ? startTime : track.get(track.size() - 1).get("t").getAsLong();
        for (Map.Entry<String, JsonElement> e : raw.entrySet()) {
            JsonObject v = new JsonObject();
            v.add("v", e.getValue());
            v.addProperty("at", at);
            out.add(e.getKey(), v);
        }
        return out;
    }

    /** messages/load_interval: {count, messages} of the unit's track within timeFrom..timeTo (parsePositions). */
    private JsonObject loadInterval(JsonObject p) throws ApiError {
        JsonObject unit = item(p, "itemId");
        long from = p.has("timeFrom") ? p.get("timeFrom").getAsLong() : 0;
        long to = p.has("timeTo") ? p.get("timeTo").getAsLong() : Long.MAX_VALUE;
        int loadCount = p.has("loadCount") ? p.get("loadCount").getAsInt() : Integer.MAX_VALUE;
        long flags = p.has("flags") ? p.get("flags").getAsLong() : 0;
        long flagsMask = p.has("flagsMask") ? p.get("flagsMask").getAsLong() : 0;
        JsonArray messages = new JsonArray();
        // Tracks hold only data messages (seed points and moveUnit) and events (registerEvent),
        // filtered with the type bits of messageType. Commands accepted by unit/exec_cmd go to
        // sentCommands, not to a track, so they never appear among a unit's messages.
        for (JsonObject m : tracks.getOrDefault(unit.get("id").getAsLong(), List.of())) {
            long t = m.get("t").getAsLong();
            boolean type = (messageType(m) & flagsMask) == (flags & flagsMask);
            if (t >= from && t <= to && type && messages.size() < loadCount) {
                JsonObject copy = m.deepCopy();
                if (str(m, "tp").equals("evt")) {
                    // an event message carries its position at the top (RegisteredEvent: t, y, x, et, p)
                    copy.add("y", m.getAsJsonObject("pos").get("y"));
                    copy.add("x", m.getAsJsonObject("pos").get("x"));
                }
                messages.add(copy);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", messages.size());
        o.add("messages", messages);
        return o;
    }

    /** The type bits of a message as the filter flags select it: data 0, event 0x600. */
    private static long messageType(JsonObject m) {
        return str(m, "tp").equals("evt") ? MSG_EVENT : 0;
    }

    /** messages/load_last on a resource: its notification messages up to lastTime, newest lastCount (as "p"). */
    private JsonObject loadLast(JsonObject p) throws ApiError {
        // Only a resource is accepted, and only its seeded notification history is returned, each
        // entry wrapped as a message with tp "un". Asking for a unit's last messages fails in
        // resource() with INVALID_INPUT, where the real server loads a unit's own last messages.
        JsonObject resource = resource(p);
        long lastTime = p.has("lastTime") ? p.get("lastTime").getAsLong() : now();
        int lastCount = p.has("lastCount") ? p.get("lastCount").getAsInt() : Integer.MAX_VALUE;
        List<JsonObject> history = notificationHistory.getOrDefault(resource.get("id").getAsLong(), List.of());
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject n : history) {
            if (n.get("tm").getAsLong() <= lastTime) picked.add(n);
        }
        if (picked.size() > lastCount) picked = picked.subList(picked.size() - lastCount, picked.size());
        JsonArray messages = new JsonArray();
        for (JsonObject n : picked) {
            JsonObject m = new JsonObject();
            m.addProperty("t", n.get("tm").getAsLong());
            m.addProperty("tp", "un");
            m.add("p", n.deepCopy());
            messages.add(m);
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", messages.size());
        o.add("messages", messages);
        return o;
    }

    // ---- unit states and events ----

    /**
     * events/check_updates: {unitId: [{"trips": ...}, {"ignition": ...}, {"lls": ...}, {"sensors": ...}]} for the
     * watched units, as UnitStateParser.parseState reads it; sensor values come from the unit's last parameters.
     */
    /**
     * events/update_units {mode add/remove/clean, units: [{id, detect: {trips, lls, sensors, ignition, counters}}]}:
     * the units and detectors whose state events/check_updates reports to the session.
     */
    private JsonObject updateUnits(Session s, JsonObject p) throws ApiError {
        String mode = str(p, "mode");
        if (mode.equals("clean")) {
            s.detectors.clear();
            return new JsonObject();
        }
        if (!mode.equals("add") && !mode.equals("remove")) throw new ApiError(INVALID_INPUT, "mode");
        for (JsonElement e : p.has("units") ? p.getAsJsonArray("units") : new JsonArray()) {
            JsonObject unit = e.getAsJsonObject();
            JsonObject item = item(unit, "id");
            if (item.get("cls").getAsInt() != CLS_UNIT) throw new ApiError(INVALID_INPUT, "not a unit");
            long id = unit.get("id").getAsLong();
            Set<String> detect = unit.has("detect") ? unit.getAsJsonObject("detect").keySet() : Collections.emptySet();
            if (mode.equals("add")) {
                s.detectors.computeIfAbsent(id, k -> new HashSet<>()).addAll(detect);
            } else if (s.detectors.containsKey(id)) {
                s.detectors.get(id).removeAll(detect);
                if (detect.isEmpty() || s.detectors.get(id).isEmpty()) s.detectors.remove(id);
            }
        }
        return new JsonObject();
    }

    private JsonObject checkUpdates(Session s) {
        JsonObject out = new JsonObject();
        for (long id : s.detectors.keySet()) {
            JsonObject unit = items.get(id);
            if (unit == null || unit.get("cls").getAsInt() != CLS_UNIT) continue;
            Set<String> detect = s.detectors.get(id);
            JsonObject ignition = new JsonObject(), lls = new JsonObject(), sensors = new JsonObject();
            JsonObject prms = unit.has("prms") ? unit.getAsJsonObject("prms") : new JsonObject();
            if (unit.has("sens")) {
                for (Map.Entry<String, JsonElement> e : unit.getAsJsonObject("sens").entrySet()) {
                    JsonObject sensor = e.getValue().getAsJsonObject();
                    JsonObject param = prms.getAsJsonObject(str(sensor, "p"));
                    double value = param == null ? -348201.3876 : param.get("v").getAsDouble();
                    JsonObject v = new JsonObject();
                    v.addProperty("value", value);
                    JsonObject format = new JsonObject();
                    format.addProperty("value", param == null ? "" : formatValue(value) + " " + str(sensor, "m"));
                    v.add("format", format);
                    String type = str(sensor, "t");
                    if (type.equals("engine operation")) ignition.add(e.getKey(), v);
                    else if (type.equals("fuel level")) { v.addProperty("raw_value", value); lls.add(e.getKey(), v); }
                    else sensors.add(e.getKey(), v);
                }
            }
            JsonArray state = new JsonArray();
            // The whole stored track counts as one trip, from its first message to its last, with
            // no stop detection. For example, a unit whose seeded track stops and starts again
            // still reports one trip, with the summed distance and the speed of its last message
            // as the state.
            JsonObject trip = detect.contains("trips") ? trip(id) : null;
            if (trip != null) state.add(wrap("trips", trip));
            if (ignition.size() > 0 && detect.contains("ignition")) state.add(wrap("ignition", ignition));
            if (lls.size() > 0 && detect.contains("lls")) state.add(wrap("lls", lls));
            if (sensors.size() > 0 && detect.contains("sensors")) state.add(wrap("sensors", sensors));
            out.add(String.valueOf(id), state);
        }
        return out;
    }

    private static String formatValue(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.US, "%.1f", v);
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** The unit's current trip from its track (Trip: from, to, state, speeds, distance in m, ...). */
    private JsonObject trip(long unitId) {
        List<JsonObject> track = tracks.get(unitId);
        if (track == null || track.isEmpty()) return null;
        JsonObject first = track.get(0), last = track.get(track.size() - 1);
        double distance = distance(track);
        int maxSpeed = 0, sum = 0;
        for (JsonObject m : track) {
            int s = m.getAsJsonObject("pos").get("s").getAsInt();
            maxSpeed = Math.max(maxSpeed, s);
            sum += s;
        }
        JsonObject lastPos = last.getAsJsonObject("pos");
        JsonObject t = new JsonObject();
        t.add("from", point(first));
        t.add("to", point(last));
        t.addProperty("state", lastPos.get("s").getAsInt() > 0 ? 1 : 0);
        t.addProperty("max_speed", maxSpeed);
        t.addProperty("curr_speed", lastPos.get("s").getAsInt());
        t.addProperty("avg_speed", sum / track.size());
        t.addProperty("distance", (int) distance);
        t.addProperty("odometer", (int) distance);
        t.addProperty("course", lastPos.get("c").getAsInt());
        t.addProperty("altitude", lastPos.get("z").getAsInt());
        JsonObject format = new JsonObject();
        format.addProperty("distance", String.format(Locale.US, "%.1f km", distance / 1000));
        format.addProperty("avg_speed", (sum / track.size()) + " km/h");
        t.add("format", format);
        return t;
    }

    private static JsonObject point(JsonObject message) {
        JsonObject p = new JsonObject();
        p.add("t", message.get("t"));
        p.add("x", message.getAsJsonObject("pos").get("x"));
        p.add("y", message.getAsJsonObject("pos").get("y"));
        return p;
    }

    private static double distance(List<JsonObject> track) {
        double d = 0;
        for (int i = 1; i < track.size(); i++) {
            JsonObject a = track.get(i - 1).getAsJsonObject("pos"), b = track.get(i).getAsJsonObject("pos");
            d += haversine(a.get("y").getAsDouble(), a.get("x").getAsDouble(), b.get("y").getAsDouble(), b.get("x").getAsDouble());
        }
        return d;
    }

    private static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- history events ----

    /**
     * events/load {itemId, timeFrom, timeTo, measure, detectors: {trips: {minSpeed}, speedings: {limitType, speedLimit},
     * lls: {sensors}, ignition: {}, fuel: {sensors, intervals: [[from, to]]}}}: the unit's events in the interval,
     * detected from its messages as HistoryRemoteRepository reads them (trips and speedings as lists, lls and
     * ignition by sensor id, fuel by "from-to"). Measure 1 and 2 give feet and mph, else metres and km/h.
     */
    private JsonObject loadEvents(JsonObject p) throws ApiError {
        JsonObject unit = item(p, "itemId");
        if (unit.get("cls").getAsInt() != CLS_UNIT) throw new ApiError(INVALID_INPUT, "not a unit");
        long from = p.has("timeFrom") ? p.get("timeFrom").getAsLong() : 0;
        long to = p.has("timeTo") ? p.get("timeTo").getAsLong() : now();
        int measure = p.has("measure") ? p.get("measure").getAsInt() : 0;
        boolean imperial = measure == 1 || measure == 2;
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject m : tracks.getOrDefault(unit.get("id").getAsLong(), List.of())) {
            long t = m.get("t").getAsLong();
            if (t >= from && t <= to && !str(m, "tp").equals("evt")) messages.add(m);
        }
        JsonObject detectors = p.has("detectors") ? p.getAsJsonObject("detectors") : new JsonObject();
        JsonObject out = new JsonObject();
        if (detectors.has("trips")) {
            JsonObject d = detectors.getAsJsonObject("trips");
            out.add("trips", trips(messages, d.has("minSpeed") ? d.get("minSpeed").getAsDouble() : 0, imperial));
        }
        if (detectors.has("speedings")) {
            JsonObject d = detectors.getAsJsonObject("speedings");
            double limit = d.has("speedLimit") ? d.get("speedLimit").getAsDouble() : 0;
            if (limit <= 0 && unit.has("rs")) limit = unit.getAsJsonObject("rs").get("speedLimit").getAsDouble();
            out.add("speedings", speedings(messages, limit, imperial));
        }
        if (detectors.has("lls")) out.add("lls", lls(unit, messages, sensorIds(detectors.getAsJsonObject("lls"))));
        if (detectors.has("ignition")) out.add("ignition", ignitions(unit, messages));
        if (detectors.has("fuel")) out.add("fuel", fuel(unit, detectors.getAsJsonObject("fuel")));
        return out;
    }

    /** events/get: the same events, kept for the session once detected (until the session ends). */
    private JsonObject cachedEvents(Session s, JsonObject p) throws ApiError {
        String key = p.toString();
        JsonObject cached = s.historyEvents.get(key);
        if (cached == null) {
            cached = loadEvents(p);
            s.historyEvents.put(key, cached);
        }
        return cached.deepCopy();
    }

    private static int speed(JsonObject m) {
        return m.getAsJsonObject("pos").get("s").getAsInt();
    }

    private static String distanceText(double metres, boolean imperial) {
        return imperial ? String.format(Locale.US, "%.1f mi", metres / 1609.344) : String.format(Locale.US, "%.1f km", metres / 1000);
    }

    private static int speedIn(double kmh, boolean imperial) {
        return (int) Math.round(imperial ? kmh / 1.609344 : kmh);
    }

    private static String speedText(double kmh, boolean imperial) {
        return speedIn(kmh, imperial) + (imperial ? " mph" : " km/h");
    }

    /**
     * Trips: the runs of messages faster than minSpeed; a trip (minSpeed 0) starts at the stop it leaves and ends at
     * the stop it reaches, a run over a speed limit (minSpeed > 0) covers its own messages.
     */
    private JsonArray trips(List<JsonObject> messages, double minSpeed, boolean imperial) {
        JsonArray out = new JsonArray();
        int i = 0;
        while (i < messages.size()) {
            if (speed(messages.get(i)) <= minSpeed) { i++; continue; }
            int start = i, end = i;
            while (end + 1 < messages.size() && speed(messages.get(end + 1)) > minSpeed) end++;
            int runEnd = end;
            boolean moving = end == messages.size() - 1;
            // the trip still under way is the unit's state (events/check_updates), not yet a history event
            if (minSpeed == 0 && moving) break;
            if (minSpeed == 0) {
                if (start > 0) start--;
                if (end + 1 < messages.size()) end++;
            }
            List<JsonObject> run = messages.subList(start, end + 1);
            double distance = distance(run);
            int max = 0, sum = 0;
            for (JsonObject m : run) { max = Math.max(max, speed(m)); sum += speed(m); }
            JsonObject last = run.get(run.size() - 1).getAsJsonObject("pos");
            JsonObject t = new JsonObject();
            t.add("from", point(run.get(0)));
            t.add("to", point(run.get(run.size() - 1)));
            t.addProperty("state", moving ? 1 : 0);
            t.addProperty("max_speed", speedIn(max, imperial));
            t.addProperty("curr_speed", speedIn(last.get("s").getAsInt(), imperial));
            t.addProperty("avg_speed", speedIn((double) sum / run.size(), imperial));
            t.addProperty("distance", (int) Math.round(imperial ? distance / 0.3048 : distance));
            t.addProperty("odometer", (int) Math.round(imperial ? distance / 0.3048 : distance));
            t.addProperty("course", last.get("c").getAsInt());
            t.addProperty("altitude", last.get("z").getAsInt());
            JsonObject format = new JsonObject();
            format.addProperty("distance", distanceText(distance, imperial));
            format.addProperty("avg_speed", speedText((double) sum / run.size(), imperial));
            t.add("format", format);
            t.addProperty("track", polyline(run));
            out.add(t);
            i = runEnd + 1;
        }
        return out;
    }

    /** The messages' positions as an encoded polyline (1e-5 degrees, lat then lon), as a trip's "track" carries them. */
    private static String polyline(List<JsonObject> messages) {
        StringBuilder out = new StringBuilder();
        long lat = 0, lon = 0;
        for (JsonObject m : messages) {
            JsonObject pos = m.getAsJsonObject("pos");
            long y = Math.round(pos.get("y").getAsDouble() * 1e5), x = Math.round(pos.get("x").getAsDouble() * 1e5);
            for (long d : new long[]{y - lat, x - lon}) {
                long v = d < 0 ? ~(d << 1) : d << 1;
                for (; v >= 0x20; v >>= 5) out.append((char) ((0x20 | (v & 0x1f)) + 63));
                out.append((char) (v + 63));
            }
            lat = y;
            lon = x;
        }
        return out.toString();
    }

    /** Speedings: the runs of messages faster than the limit (km/h), with their top and last speed. */
    private JsonArray speedings(List<JsonObject> messages, double limit, boolean imperial) {
        JsonArray out = new JsonArray();
        if (limit <= 0) return out;
        int i = 0;
        while (i < messages.size()) {
            if (speed(messages.get(i)) <= limit) { i++; continue; }
            int end = i;
            while (end + 1 < messages.size() && speed(messages.get(end + 1)) > limit) end++;
            int max = 0;
            for (int k = i; k <= end; k++) max = Math.max(max, speed(messages.get(k)));
            int lastSpeed = speed(messages.get(end));
            JsonObject sp = new JsonObject();
            sp.add("from", point(messages.get(i)));
            sp.add("to", point(messages.get(end)));
            sp.addProperty("max_speed", speedIn(max, imperial));
            sp.addProperty("last_speed", speedIn(lastSpeed, imperial));
            sp.addProperty("limit", speedIn(limit, imperial));
            JsonObject format = new JsonObject();
            format.addProperty("max_speed", speedText(max, imperial));
            format.addProperty("last_speed", speedText(lastSpeed, imperial));
            format.addProperty("limit", speedText(limit, imperial));
            sp.add("format", format);
            out.add(sp);
            i = end + 1;
        }
        return out;
    }

    private static Set<Long> sensorIds(JsonObject detector) {
        Set<Long> ids = new HashSet<>();
        if (detector.has("sensors")) for (JsonElement e : detector.getAsJsonArray("sensors")) ids.add(e.getAsLong());
        return ids;
    }

    /** The unit's sensors of a type, by id (all of them when ids is null). */
    private static Map<Long, JsonObject> sensors(JsonObject unit, String type, Set<Long> ids) {
        Map<Long, JsonObject> out = new TreeMap<>();
        if (!unit.has("sens")) return out;
        for (Map.Entry<String, JsonElement> e : unit.getAsJsonObject("sens").entrySet()) {
            JsonObject sensor = e.getValue().getAsJsonObject();
            long id = Long.parseLong(e.getKey());
            if (str(sensor, "t").equals(type) && (ids == null || ids.contains(id))) out.put(id, sensor);
        }
        return out;
    }

    /** The messages that carry the sensor's parameter. */
    private static List<JsonObject> withParam(List<JsonObject> messages, JsonObject sensor) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : messages) {
            if (m.getAsJsonObject("p").has(str(sensor, "p"))) out.add(m);
        }
        return out;
    }

    private static double param(JsonObject m, JsonObject sensor) {
        return m.getAsJsonObject("p").get(str(sensor, "p")).getAsDouble();
    }

    /** Fuel fillings and thefts: level changes of more than FUEL_JUMP between two messages (a theft has filled < 0). */
    private JsonObject lls(JsonObject unit, List<JsonObject> messages, Set<Long> ids) {
        JsonObject out = new JsonObject();
        for (Map.Entry<Long, JsonObject> e : sensors(unit, "fuel level", ids).entrySet()) {
            JsonObject sensor = e.getValue();
            List<JsonObject> values = withParam(messages, sensor);
            JsonArray list = new JsonArray();
            for (int i = 1; i < values.size(); i++) {
                JsonObject a = values.get(i - 1), b = values.get(i);
                double before = param(a, sensor), after = param(b, sensor), filled = after - before;
                if (Math.abs(filled) <= FUEL_JUMP) continue;
                JsonObject l = new JsonObject();
                l.add("from", point(a));
                l.add("to", point(b));
                l.addProperty("value", after);
                l.addProperty("level", before);
                l.addProperty("filled", filled);
                JsonObject format = new JsonObject();
                format.addProperty("value", formatValue(after) + " " + str(sensor, "m"));
                format.addProperty("filled", filled >= 0 ? formatValue(filled) + " " + str(sensor, "m") : "");
                format.addProperty("theft", filled < 0 ? formatValue(-filled) + " " + str(sensor, "m") : "");
                l.add("format", format);
                // the time and place of the change (the history row's time and address, the map's marker)
                l.addProperty("timeDiff", b.get("t").getAsLong());
                l.addProperty("latDiff", b.getAsJsonObject("pos").get("y").getAsDouble());
                l.addProperty("lonDiff", b.getAsJsonObject("pos").get("x").getAsDouble());
                list.add(l);
            }
            out.add(String.valueOf(e.getKey()), list);
        }
        return out;
    }

    /** Ignition: the runs of messages in which an engine sensor's parameter is not 0, by sensor id. */
    private JsonObject ignitions(JsonObject unit, List<JsonObject> messages) {
        JsonObject out = new JsonObject();
        for (Map.Entry<Long, JsonObject> e : sensors(unit, "engine operation", null).entrySet()) {
            List<JsonObject> values = withParam(messages, e.getValue());
            JsonArray list = new JsonArray();
            int i = 0;
            while (i < values.size()) {
                if (param(values.get(i), e.getValue()) == 0) { i++; continue; }
                int end = i;
                while (end + 1 < values.size() && param(values.get(end + 1), e.getValue()) != 0) end++;
                // the engine runs until the message that reports it off
                JsonObject off = end + 1 < values.size() ? values.get(end + 1) : values.get(end);
                JsonObject ig = new JsonObject();
                ig.add("from", point(values.get(i)));
                ig.add("to", point(off));
                list.add(ig);
                i = end + 1;
            }
            out.add(String.valueOf(e.getKey()), list);
        }
        return out;
    }

    /** Fuel per interval and sensor: first and last level, fillings, thefts and what was consumed in between. */
    private JsonObject fuel(JsonObject unit, JsonObject detector) {
        JsonObject out = new JsonObject();
        long unitId = unit.get("id").getAsLong();
        Map<Long, JsonObject> fuelSensors = sensors(unit, "fuel level", sensorIds(detector));
        for (JsonElement e : detector.has("intervals") ? detector.getAsJsonArray("intervals") : new JsonArray()) {
            long from = e.getAsJsonArray().get(0).getAsLong(), to = e.getAsJsonArray().get(1).getAsLong();
            List<JsonObject> messages = new ArrayList<>();
            for (JsonObject m : tracks.getOrDefault(unitId, List.of())) {
                long t = m.get("t").getAsLong();
                if (t >= from && t <= to && !str(m, "tp").equals("evt")) messages.add(m);
            }
            JsonObject bySensor = new JsonObject();
            for (Map.Entry<Long, JsonObject> s : fuelSensors.entrySet()) {
                List<JsonObject> values = withParam(messages, s.getValue());
                if (values.isEmpty()) continue;
                double initial = param(values.get(0), s.getValue()), last = param(values.get(values.size() - 1), s.getValue());
                double fillings = 0, thefts = 0;
                int jumps = 0;
                for (int i = 1; i < values.size(); i++) {
                    double change = param(values.get(i), s.getValue()) - param(values.get(i - 1), s.getValue());
                    if (change > FUEL_JUMP) { fillings += change; jumps++; }
                    else if (change < -FUEL_JUMP) { thefts -= change; jumps++; }
                }
                double consumed = Math.max(0, initial + fillings - thefts - last);
                JsonObject summary = new JsonObject();
                summary.addProperty("sumCounter", consumed);
                summary.addProperty("initialValue", initial);
                summary.addProperty("finalValue", last);
                summary.addProperty("countIvals", jumps);
                summary.addProperty("sumSeconds", values.get(values.size() - 1).get("t").getAsLong() - values.get(0).get("t").getAsLong());
                summary.addProperty("sumFillings", fillings);
                summary.addProperty("sumThefts", thefts);
                summary.addProperty("consumption", consumed);
                JsonObject format = new JsonObject();
                format.addProperty("initialValue", formatValue(initial) + " " + str(s.getValue(), "m"));
                format.addProperty("finalValue", formatValue(last) + " " + str(s.getValue(), "m"));
                summary.add("format", format);
                bySensor.add(String.valueOf(s.getKey()), summary);
            }
            out.add(from + "-" + to, bySensor);
        }
        return out;
    }

    /** /avl_evts?sid=: {"tm": now, "events": [{i, t, d}]} with the queued changes (parseItemEvents). */
    private JsonObject avlEvents(Map<String, String> query) {
        synchronized (this) {
            Session s = sessions.get(query.get("sid"));
            if (s == null) return error(INVALID_SESSION, "Invalid session");
            JsonArray events = new JsonArray();
            for (JsonObject e : s.events) events.add(e);
            s.events.clear();
            JsonObject o = new JsonObject();
            o.addProperty("tm", now());
            o.add("events", events);
            return o;
        }
    }

    // ---- the unit icon library ----

    /** /avl_library/{libId}: the icons of library 0, the seed's "iconLibrary" ([{defaultIcon, redIcon, ..., isRotatable}]). */
    private void iconLibrary(Exchange exchange, String path) {
        if (!path.equals("/avl_library/0") || !seed.has("iconLibrary")) {
            exchange.reply(404, "text/plain", "No such library".getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.reply(200, "application/json", seed.getAsJsonArray("iconLibrary").toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * /avl_library_image/0/{size}/{name}, an image of the library, and /avl_item_image/{unitId}/{name}, a unit's image
     * (unit/update_image sets it from the library): the library has no art here, so each is a blank square PNG of the
     * size (32 for 0 and for a unit's image) in the colour of the icon's variant (red for redIcon, ...).
     */
    private void iconImage(Exchange exchange, String path) {
        boolean library = path.startsWith("/avl_library_image/0/");
        String[] parts = path.split("/", library ? 5 : 4);
        String name = parts[parts.length - 1];
        int size = library && parts.length == 5 && parts[3].matches("[1-9]\\d{0,2}") ? Integer.parseInt(parts[3]) : 32;
        Integer rgb = null;
        Map<String, Integer> colours = Map.of("defaultIcon", 0x607D8B, "redIcon", 0xE53935, "purpleIcon", 0x8E24AA,
                "blueIcon", 0x1E88E5, "greenIcon", 0x43A047, "yellowIcon", 0xFDD835, "grayIcon", 0x9E9E9E);
        for (JsonElement icon : seed.has("iconLibrary") ? seed.getAsJsonArray("iconLibrary") : new JsonArray()) {
            for (Map.Entry<String, JsonElement> variant : icon.getAsJsonObject().entrySet()) {
                if (colours.containsKey(variant.getKey()) && variant.getValue().getAsString().equals(name)) {
                    rgb = colours.get(variant.getKey());
                }
            }
        }
        if (rgb == null || (!library && !path.startsWith("/avl_item_image/")) || parts.length < 4) {
            exchange.reply(404, "text/plain", "No such image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        exchange.reply(200, "image/png", png.toByteArray());
    }

    // ---- reports ----

    /** report/get_report_data {itemId, col}: [{id, n, ct, p}] with p a JSON string holding the "bind" lists. */
    private JsonArray reportData(JsonObject p) throws ApiError {
        JsonObject templates = child(resource(p), "rep");
        JsonArray out = new JsonArray();
        for (JsonElement id : p.has("col") ? p.getAsJsonArray("col") : new JsonArray()) {
            JsonObject t = templates.getAsJsonObject(id.getAsString());
            if (t == null) throw new ApiError(INVALID_INPUT, "no report template " + id);
            JsonObject params = new JsonObject();
            params.add("bind", t.has("bind") ? t.get("bind").deepCopy() : new JsonObject());
            JsonObject o = new JsonObject();
            o.add("id", t.get("id"));
            o.add("n", t.get("n"));
            o.add("ct", t.get("ct"));
            o.addProperty("p", params.toString());
            out.add(o);
        }
        return out;
    }

    /**
     * report/exec_report {reportResourceId, reportTemplateId, reportObjectId, interval {from, to}}: builds the
     * result from the object's track (a unit, or every unit of a group); reply {"reportResult": {stats, tables, ...}}
     * as ReportRemoteClient.execReport checks it. The result stays with the session for report/export_result.
     */
    private JsonObject execReport(Session s, JsonObject p) throws ApiError {
        JsonObject resource = item(p, "reportResourceId");
        JsonObject templates = child(resource, "rep");
        if (!p.has("reportTemplateId") || !templates.has(p.get("reportTemplateId").getAsString())) {
            throw new ApiError(INVALID_INPUT, "no report template");
        }
        JsonObject template = templates.getAsJsonObject(p.get("reportTemplateId").getAsString());
        JsonObject object = item(p, "reportObjectId");
        // the report's language: a language code such as "en"; anything else (a date format) is refused
        if (p.has("lang") && !p.get("lang").getAsString().matches("[a-z]{2}")) {
            throw new ApiError(INVALID_INPUT, "lang is not a language: " + p.get("lang").getAsString());
        }
        JsonObject interval = p.has("interval") ? p.getAsJsonObject("interval") : new JsonObject();
        long from = interval.has("from") ? interval.get("from").getAsLong() : 0;
        long to = interval.has("to") ? interval.get("to").getAsLong() : now();
        List<Long> units = new ArrayList<>();
        if (object.get("cls").getAsInt() == CLS_GROUP) {
            for (JsonElement u : object.getAsJsonArray("u")) units.add(u.getAsLong());
        } else {
            units.add(object.get("id").getAsLong());
        }
        JsonArray rows = new JsonArray();
        int messages = 0, maxSpeed = 0;
        double mileage = 0;
        for (long unitId : units) {
            List<JsonObject> inside = new ArrayList<>();
            for (JsonObject m : tracks.getOrDefault(unitId, List.of())) {
                long t = m.get("t").getAsLong();
                if (t >= from && t <= to) inside.add(m);
            }
            double d = distance(inside);
            int unitMax = 0;
            for (JsonObject m : inside) unitMax = Math.max(unitMax, m.getAsJsonObject("pos").get("s").getAsInt());
            messages += inside.size();
            mileage += d;
            maxSpeed = Math.max(maxSpeed, unitMax);
            JsonArray row = new JsonArray();
            row.add(str(items.get(unitId), "nm"));
            row.add(inside.size());
            row.add(String.format(Locale.US, "%.2f km", d / 1000));
            row.add(unitMax + " km/h");
            rows.add(row);
        }
        JsonArray stats = new JsonArray();
        // Of the template, only its name n is read. The report always has one unit_summary table
        // with four fixed columns, whatever the template's ct or table settings say, whereas the
        // real server builds the tables the template defines.
        stats.add(pair("Report", str(template, "n")));
        stats.add(pair("Object", str(object, "nm")));
        // the interval as the user reads it: in the time zone of the request's tzOffset (seconds east of UTC)
        stats.add(pair("Interval beginning", userTime(from, p)));
        stats.add(pair("Interval end", userTime(to, p)));
        stats.add(pair("Messages", String.valueOf(messages)));
        stats.add(pair("Mileage", String.format(Locale.US, "%.2f km", mileage / 1000)));
        stats.add(pair("Max speed", maxSpeed + " km/h"));
        JsonObject table = new JsonObject();
        table.addProperty("name", "unit_summary");
        table.addProperty("label", str(template, "n"));
        JsonArray header = new JsonArray();
        for (String h : new String[]{"Unit", "Messages", "Mileage", "Max speed"}) header.add(h);
        table.add("header", header);
        table.addProperty("rows", rows.size());
        table.add("data", rows);
        JsonArray tables = new JsonArray();
        tables.add(table);
        JsonObject result = new JsonObject();
        result.addProperty("msgsRendered", messages);
        result.add("stats", stats);
        result.add("tables", tables);
        result.add("attachments", new JsonArray());
        JsonObject o = new JsonObject();
        o.add("reportResult", result);
        s.reportResult = o;
        return o;
    }

    /** A unix time as "yyyy-MM-dd HH:mm:ss" at the request's tzOffset in seconds; an offset past +-18 h is refused. */
    private static String userTime(long unixSeconds, JsonObject p) throws ApiError {
        long offset = p.has("tzOffset") ? p.get("tzOffset").getAsLong() : 0;
        if (Math.abs(offset) > 18 * 3600) throw new ApiError(INVALID_INPUT, "tzOffset is not in seconds: " + offset);
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US)
            .format(java.time.Instant.ofEpochSecond(unixSeconds).atOffset(java.time.ZoneOffset.ofTotalSeconds((int) offset)));
    }

    private static JsonArray pair(String a, String b) {
        JsonArray p = new JsonArray();
        p.add(a);
        p.add(b);
        return p;
    }

    /** report/export_result: the result as a one-page PDF (read as bytes by ReportRemoteClient.exportReportResult). */
    private static byte[] pdf(JsonObject reportResult) {
        JsonObject result = reportResult.getAsJsonObject("reportResult");
        List<String> lines = new ArrayList<>();
        for (JsonElement st : result.getAsJsonArray("stats")) {
            lines.add(st.getAsJsonArray().get(0).getAsString() + ": " + st.getAsJsonArray().get(1).getAsString());
        }
        for (JsonElement t : result.getAsJsonArray("tables")) {
            JsonObject table = t.getAsJsonObject();
            lines.add("");
            lines.add(String.join(" | ", gsonStrings(table.getAsJsonArray("header"))));
            for (JsonElement row : table.getAsJsonArray("data")) lines.add(String.join(" | ", gsonStrings(row.getAsJsonArray())));
        }
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 800 Td 14 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET\n");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "endstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length);
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static List<String> gsonStrings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    // ---- geocoding and login page ----

    /** gis_geocode?coords=[{"lat":..,"lon":..}]: one address string per coordinate (parseStringList). */
    private JsonElement geocode(Map<String, String> query) {
        String coords = query.get("coords");
        if (coords == null) return error(INVALID_INPUT, "no coords");
        JsonArray list;
        try {
            list = JsonParser.parseString(coords).getAsJsonArray();
        } catch (RuntimeException e) {
            return error(INVALID_INPUT, "coords are not a JSON array");
        }
        JsonArray out = new JsonArray();
        for (JsonElement c : list) {
            JsonObject o = c.getAsJsonObject();
            // The address is only the name of the nearest seed place within 100 m, or "X km from
            // name" beyond that. For example, a point 2 450 m from the place "Depot" gives "2.5 km
            // from Depot". These are never street addresses as a real geocoder returns.
            double lat = o.get("lat").getAsDouble(), lon = o.get("lon").getAsDouble();
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonElement pl : seed.getAsJsonArray("places")) {
                JsonObject place = pl.getAsJsonObject();
                double d = haversine(lat, lon, place.get("y").getAsDouble(), place.get("x").getAsDouble());
                if (d < best) { best = d; nearest = place; }
            }
            if (nearest == null) out.add("");
            else if (best < 100) out.add(str(nearest, "n"));
            else out.add(String.format(Locale.US, "%.1f km from %s", best / 1000, str(nearest, "n")));
        }
        return out;
    }

    /**
     * login.html?client_id=..&access_type=..&redirect_uri=..&activation_time=..&duration=..: a sign-in form; a right
     * user name and password create a token and redirect to redirect_uri?access_token=..&user_name=.. (read by
     * BravaroAuthenticatorActivity.handleRedirect).
     */
    private void loginPage(Exchange exchange, Map<String, String> q) {
        // activation_time is never read, so a token made on this page is active from the moment it
        // is created. Its duration is stored but, as in tokenLogin, never enforced.
        String redirect = q.getOrDefault("redirect_uri", "");
        String message = "";
        if ("POST".equalsIgnoreCase(exchange.method)) {
            String location = null;
            synchronized (this) {
                JsonObject who = users.get(q.getOrDefault("login", ""));
                if (who != null && str(who, "password").equals(q.get("passw")) && !redirect.isEmpty()) {
                    String h = randomHex(36);
                    int flags = parseInt(q.get("access_type"), -1);
                    int duration = parseInt(q.get("duration"), 0);
                    tokens.put(h, token(h, q.getOrDefault("client_id", ""), flags, duration));
                    tokenUsers.put(h, who);
                    location = redirect + (redirect.contains("?") ? "&" : "?") + "access_token=" + h
                            + "&user_name=" + URLEncoder.encode(str(who, "nm"), StandardCharsets.UTF_8);
                }
            }
            if (location != null) {
                exchange.location = location;
                exchange.reply(302, "text/plain", new byte[0]);
                return;
            }
            message = redirect.isEmpty() ? "No redirect_uri." : "Invalid user name or password.";
        }
        StringBuilder hidden = new StringBuilder();
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (e.getKey().equals("login") || e.getKey().equals("passw")) continue;
            hidden.append("<input type=\"hidden\" name=\"").append(html(e.getKey())).append("\" value=\"")
                    .append(html(e.getValue())).append("\">");
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Sign in</title></head><body>"
                + "<form method=\"post\" action=\"/login.html\">" + hidden
                + "<p>" + html(message) + "</p>"
                + "<label>User <input name=\"login\" autocomplete=\"username\"></label><br>"
                + "<label>Password <input name=\"passw\" type=\"password\" autocomplete=\"current-password\"></label><br>"
                + "<button type=\"submit\">Sign in</button></form></body></html>";
        exchange.reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- helpers ----

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonObject obj(JsonElement e) throws ApiError {
        if (e == null || !e.isJsonObject()) throw new ApiError(INVALID_INPUT, "params are not an object");
        return e.getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
