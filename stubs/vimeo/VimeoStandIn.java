// Stand-in for the Vimeo API (a server that cannot be had here): serves, on loopback, the small
// catalogue beside it. GET videos?query&page&per_page pages the videos whose name holds the query,
// ignoring case; GET video/{id}/config answers a video's progressive files; GET pictures/... serves
// the one placeholder thumbnail.
package vimeo;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class VimeoStandIn {
    private final JsonArray catalogue;
    private final byte[] picture;
    private final HttpServer server;

    /** Starts serving on the given loopback port; 0 takes a free one. */
    public VimeoStandIn(int port) throws IOException {
        try (InputStream in = VimeoStandIn.class.getResourceAsStream("catalogue.json");
             InputStream png = VimeoStandIn.class.getResourceAsStream("picture.png")) {
            catalogue = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
            picture = png.readAllBytes();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/videos", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                search(exchange);
            }
        });
        server.createContext("/video/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                config(exchange);
            }
        });
        server.createContext("/pictures/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, 200, "image/png", picture);
            }
        });
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Requests are answered without checking any Authorization header or access token, unlike the
     * Vimeo API, which refuses unauthenticated calls to its search endpoint.
     */
    private void search(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        String query = params.getOrDefault("query", "").toLowerCase(Locale.ROOT);
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        int perPage = Integer.parseInt(params.getOrDefault("per_page", "25"));
        JsonArray found = new JsonArray();
        for (JsonElement entry : catalogue) {
            JsonObject video = entry.getAsJsonObject().deepCopy();
            if (video.get("name").getAsString().toLowerCase(Locale.ROOT).contains(query)) {
                video.remove("progressive");
                for (JsonElement size : video.getAsJsonObject("pictures").getAsJsonArray("sizes")) {
                    JsonObject picture = size.getAsJsonObject();
                    picture.addProperty("link", baseUrl() + picture.get("link").getAsString());
                }
                found.add(video);
            }
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
            data.add(found.get(i));
        }
        JsonObject body = new JsonObject();
        body.addProperty("total", found.size());
        body.addProperty("page", page);
        body.addProperty("per_page", perPage);
        // This stub gives "last" as a bare page count at the top level and sends no "paging"
        // object. The Vimeo API instead returns a "paging" object whose next, previous, first and
        // last fields are page URLs.
        body.addProperty("last", Math.max(1, (found.size() + perPage - 1) / perPage));
        body.add("data", data);
        sendJson(exchange, 200, body);
    }

    private void config(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        for (JsonElement entry : catalogue) {
            JsonObject video = entry.getAsJsonObject();
            if (path.length == 4 && "config".equals(path[3]) && video.get("uri").getAsString().equals("/videos/" + path[2])) {
                JsonObject files = new JsonObject();
                files.add("progressive", video.get("progressive"));
                JsonObject request = new JsonObject();
                request.add("files", files);
                JsonObject body = new JsonObject();
                body.add("request", request);
                sendJson(exchange, 200, body);
                return;
            }
        }
        JsonObject error = new JsonObject();
        error.addProperty("error", "The requested video could not be found");
        sendJson(exchange, 404, error);
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
