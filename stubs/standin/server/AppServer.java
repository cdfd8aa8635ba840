/*
 * Stand-in for the app's own server, which can't be had here: an in-memory HTTP server on
 * 127.0.0.1 that answers every path UriProvider names (GET or POST alike) with the envelope
 * ServiceResult reads, {"code":200,"message":"","data":...}. It keeps what the app sends (see
 * ServerState) and answers from it; nothing is canned. Runs and tests start it and point the
 * app's base-URL setting at baseUrl().
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class AppServer {

    /** Answers one call: the value of "data", or throws {@link Refusal}. */
    public interface Handler {
        Object handle(Call call);
    }

    /** A refused call: the envelope carries this code and message, and no data. */
    public static final class Refusal extends RuntimeException {
        final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its method, path and parameters (query, form or JSON body). */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        final ServerState state;

        Call(String method, String path, Map<String, String> params, ServerState state) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.state = state;
        }

        public String str(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) {
                throw new Refusal(400, "missing parameter " + name);
            }
            return v;
        }

        /** The first of these parameters that is given; a refusal names the first when none is. */
        public String first(String... names) {
            for (String name : names) {
                String v = params.get(name);
                if (v != null && !v.isEmpty()) {
                    return v;
                }
            }
            throw new Refusal(400, "missing parameter " + names[0]);
        }

        public String str(String name, String otherwise) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? otherwise : v;
        }

        public long num(String name) {
            try {
                return Long.parseLong(str(name).trim());
            } catch (NumberFormatException e) {
                throw new Refusal(400, "bad parameter " + name);
            }
        }

        public long num(String name, long otherwise) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) {
                return otherwise;
            }
            try {
                return Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                throw new Refusal(400, "bad parameter " + name);
            }
        }

        /** The signed-in account: uid and ticket must match, as the real server checks. */
        public ServerState.Account me() {
            ServerState.Account a = state.accounts.get(num("uid", 0));
            if (a == null || a.ticket == null || !a.ticket.equals(params.get("ticket"))) {
                throw new Refusal(401, "请先登录");
            }
            return a;
        }

        /** The account named by the parameter, or a refusal if none. */
        public ServerState.Account account(String name) {
            ServerState.Account a = state.accounts.get(num(name));
            if (a == null) {
                throw new Refusal(404, "用户不存在");
            }
            return a;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    /** The server's clock: what happens at a time of its own (a PK's end) happens on it, under the state's lock. */
    private final java.util.concurrent.ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(run -> {
        Thread t = new Thread(run, "server clock");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Handler> routes = new HashMap<>();
    public final ServerState state = new ServerState();

    private AppServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        Routes.register(this);
        // the IM cloud knows each account by the nick and avatar kept here, as the real server tells it
        com.netease.nimlib.session.NimCloud.get().setProfiles(id -> {
            ServerState.Account a = id.matches("\\d+") ? state.accounts.get(Long.parseLong(id)) : null;
            return a == null ? new com.netease.nimlib.sdk.uinfo.model.NimUserInfo(id)
                    : new com.netease.nimlib.sdk.uinfo.model.NimUserInfo(id, a.nick, a.avatar);
        });
        // a user entering a room's chat room gets the seats' charm, as the real server does when the IM tells it
        // (on the main looper, as the routes' pushes, and so never under the IM's lock)
        com.netease.nimlib.session.NimCloud.get().setRoomEntries((roomId, account) ->
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                    synchronized (state) {
                        ServerState.Room r = state.roomById(Long.parseLong(roomId));
                        if (r != null) {
                            RoomRoutes.charmChanged(state, r);
                        }
                    }
                }));
    }

    /** Starts a server on a free local port. */
    public static AppServer start() {
        try {
            AppServer server = new AppServer();
            server.http.start();
            server.clock.scheduleAtFixedRate(() -> {
                synchronized (server.state) {
                    GameRoutes.tick(server.state);
                }
            }, 1, 1, java.util.concurrent.TimeUnit.SECONDS);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        clock.shutdownNow();
        http.stop(0);
    }

    /**
     * Marks a charge order paid and credits its gold (and a later payment's draws). Payment providers
     * can't be reached here, so orders stay unpaid unless a test calls this itself.
     */
    public void markPaid(String chargeRecordId) {
        synchronized (state) {
            for (ServerState.Charge ch : state.charges) {
                ServerState.Account a = state.accounts.get(ch.uid);
                if (ch.chargeRecordId.equals(chargeRecordId) && !ch.paid && a != null) {
                    boolean first = !a.firstPayDone;
                    // the charge draw: a later payment gives a magic wand (one draw of the carrot game) for each chargeDrawMoney yuan
                    long draws = first || state.chargeDrawMoney <= 0 ? 0 : (long) (ch.amount / state.chargeDrawMoney);
                    ch.paid = true;
                    a.gold += ch.gold;
                    a.fairySticks += draws;
                    a.firstPayDone = true;
                    state.bill(a.uid, 1, ch.gold, "充值");
                    AccountRoutes.payNotice(state, a, first, draws);
                }
            }
        }
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        if (path.startsWith("/files/")) {
            serveFile(exchange, path);
            return;
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params);
        } else if (type.startsWith("image/") || type.startsWith("application/octet-stream")) {
            keepFile(body, params);
        } else if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else {
            parseForm(text, params);
        }
        JsonObject envelope = new JsonObject();
        Handler handler = routes.get(path);
        synchronized (state) {
            try {
                if (handler == null) {
                    throw new Refusal(404, "no such path " + path);
                }
                Object data = handler.handle(new Call(exchange.getRequestMethod(), path, params, state));
                envelope.addProperty("code", 200);
                envelope.addProperty("message", "");
                envelope.add("data", GSON.toJsonTree(data));
            } catch (Refusal r) {
                envelope.addProperty("code", r.code);
                envelope.addProperty("message", r.getMessage());
                envelope.add("data", null);
            } catch (RuntimeException e) {
                // a malformed request (e.g. a list of uids that aren't numbers): refused, not dropped
                envelope.addProperty("code", 500);
                envelope.addProperty("message", String.valueOf(e.getMessage()));
                envelope.add("data", null);
            }
        }
        byte[] out = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        byte[] data;
        synchronized (state) {
            try {
                data = state.files.get(Long.parseLong(path.substring("/files/".length())));
            } catch (NumberFormatException e) {
                data = null;
            }
        }
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(data);
        }
    }

    /** An uploaded file is kept; the route finds its address in the parameter fileUrl. */
    private void keepFile(byte[] data, Map<String, String> params) {
        synchronized (state) {
            long id = state.nextId();
            state.files.put(id, data);
            params.put("fileUrl", baseUrl() + "/files/" + id);
        }
    }

    /** Text parts become parameters, a part with a filename is kept as the uploaded file. */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> params) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                keepFile(bytes, params);
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }
}
