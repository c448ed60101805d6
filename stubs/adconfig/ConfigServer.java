/*
 * Stand-in for the ad-config server, which cannot be reached from here. It serves, on loopback,
 * the config document it is given, wrapped the way the splash parses it:
 * {"data":{"additionalDetails":"<the document as a string>"}}. Point the splash at it by storing
 * its url() under "config_url" in ADS_PREFS.
 */
package adconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ConfigServer {
    private final HttpServer server;

    public ConfigServer(String details) throws IOException, JSONException {
        final byte[] body = new JSONObject().put("data", new JSONObject().put("additionalDetails", details))
                .toString().getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/adsmanegement/11";
    }

    public void stop() {
        server.stop(0);
    }
}
