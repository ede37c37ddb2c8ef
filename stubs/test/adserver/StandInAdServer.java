// Stand-in for the common API's ad server, an ad service that can't be had here; compiled for the
// tests only. JDK's HttpServer on 127.0.0.1: GET /ad?symbol=... answers the ad JSON it was given
// for that symbol, or 404; GET /report counts a tap report.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInAdServer {
    private final HttpServer server;
    private final Map<String, String> ads = new ConcurrentHashMap<>();
    private final AtomicInteger reports = new AtomicInteger();

    public StandInAdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad", exchange -> {
            String json = ads.get(symbol(exchange));
            respond(exchange, json == null ? 404 : 200, json == null ? "no ad" : json);
        });
        server.createContext("/report", exchange -> {
            reports.incrementAndGet();
            respond(exchange, 200, "ok");
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void serve(String symbol, String json) {
        ads.put(symbol, json);
    }

    public int reports() {
        return reports.get();
    }

    public void stop() {
        server.stop(0);
    }

    private static String symbol(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("symbol=")) {
                return URLDecoder.decode(pair.substring("symbol=".length()), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
