package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Stand-in for the travel company's API server, which can't be had here: a plain HTTP server
 * (the JDK's) on a free loopback port, answering the calls that api.PrefsHelper makes from what
 * they send and from the data files beside it: version.json (the version answer) and
 * members.json (the members and their login tokens).
 */
public final class ApiStandIn implements AutoCloseable {

    public final HttpServer server;
    /** The version answer's data; a test may change it. */
    public final JsonObject version = read("version.json").getAsJsonObject();
    /** Logged-in members by their login token (the _oltu cookie). */
    public final Map<String, JsonObject> logins = Collections.synchronizedMap(new HashMap<>());
    /** The last pushYn sent for each deviceId. */
    public final Map<String, String> pushYn = Collections.synchronizedMap(new HashMap<>());
    /** The session id each connecting deviceId sent. */
    public final Map<String, String> sessions = Collections.synchronizedMap(new HashMap<>());

    public ApiStandIn() throws IOException {
        for (JsonElement member : read("members.json").getAsJsonArray()) {
            JsonObject data = member.getAsJsonObject().deepCopy();
            logins.put(data.remove("token").getAsString(), data);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        route("/app/connect", this::connect);
        route("/app/push", this::pushUpdate);
        route("/app/version", (exchange, body) -> answer(200, "data", version));
        route("/member/info", this::userInfo);
        route("/logout", this::logout);
        server.start();
    }

    /** The API URL to give the app. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private JsonObject connect(HttpExchange exchange, JsonObject body) {
        sessions.put(text(body, "deviceId"), text(body, "sessionId"));
        return answer(200, null, null);
    }

    private JsonObject pushUpdate(HttpExchange exchange, JsonObject body) {
        if (!body.has("app") || !body.has("device")) {
            return answer(400, null, null);
        }
        JsonObject app = body.getAsJsonObject("app");
        pushYn.put(text(app, "deviceId"), text(app, "pushYn"));
        return answer(200, null, null);
    }

    private JsonObject userInfo(HttpExchange exchange, JsonObject body) {
        String token = exchange.getRequestHeaders().getFirst("X-OLTU-TOKEN");
        JsonObject member = token == null ? null : logins.get(token);
        return member == null ? answer(401, null, null) : answer(200, "data", member);
    }

    private JsonObject logout(HttpExchange exchange, JsonObject body) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("_oltu")) {
                    logins.remove(pair[1]);
                }
            }
        }
        return answer(200, null, null);
    }

    /** A JSON answer: its status field tells the outcome, as the app reads it. */
    private static JsonObject answer(int status, String name, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        if (name != null) {
            answer.add(name, data);
        }
        return answer;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private void route(String path, BiFunction<HttpExchange, JsonObject, JsonObject> handler) {
        server.createContext(path, exchange -> {
            JsonObject body;
            try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                JsonElement parsed = JsonParser.parseReader(reader);
                body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                body = new JsonObject();
            }
            JsonObject answer = handler.apply(exchange, body);
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            // A refused request (400) is refused over HTTP too; other answers go out as HTTP 200.
            int status = answer.get("status").getAsInt();
            exchange.sendResponseHeaders(status == 400 ? 400 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private static JsonElement read(String name) {
        try (Reader reader = new InputStreamReader(ApiStandIn.class.getResourceAsStream("/stubs/" + name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }
}
