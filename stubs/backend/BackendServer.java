package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (the hosts portal.example, api.example, backend.example,
 * app.example and api.fuelcard.example, all under .../service_customer/&lt;name&gt;/). A small HTTP
 * server on a free port of 127.0.0.1 that answers the endpoints and actions the app calls from
 * its own in-memory {@link Store}. Starting it sets the system property service.url, through
 * which the app's request queue sends its requests here.
 */
public class BackendServer {
    /** One endpoint, the path segment after service_customer/. */
    public interface Endpoint {
        JSONObject handle(Store store, Map<String, String> params) throws JSONException;
    }

    public final Store store = new Store();
    public final Map<String, Endpoint> endpoints = new HashMap<>();
    public HttpServer server;
    public String url;

    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer();
        backend.endpoints.put("login", new AuthEndpoint());
        backend.endpoints.put("customer", new CustomerEndpoint());
        backend.endpoints.put("userright", new UserRightEndpoint());
        backend.endpoints.put("logout", new LogoutEndpoint());
        backend.endpoints.put("device", new DeviceEndpoint());
        backend.endpoints.put("wallet", new WalletEndpoint());
        backend.endpoints.put("order", new OrderEndpoint());
        backend.endpoints.put("notification", new NotificationEndpoint(backend.store));
        backend.endpoints.put("dashboard", new DashboardEndpoint(backend.endpoints));
        backend.endpoints.put("payment", new PaymentEndpoint());
        backend.endpoints.put("profile", new ProfileEndpoint(backend));
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        backend.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                backend.answer(exchange);
            }
        });
        backend.server.start();
        backend.url = "http://127.0.0.1:" + backend.server.getAddress().getPort() + "/";
        System.setProperty("service.url", backend.url);
        return backend;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("service.url");
    }

    void answer(HttpExchange exchange) throws IOException {
        int code = 200;
        String body;
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] requestBody = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(type, requestBody, params);
            } else {
                parseForm(new String(requestBody, StandardCharsets.UTF_8), params);
            }
            Endpoint endpoint = endpoints.get(endpointName(exchange.getRequestURI().getPath()));
            if (endpoint == null) {
                code = 404;
                body = "{\"status\":0,\"message\":\"Not found\"}";
            } else {
                synchronized (store) {
                    body = endpoint.handle(store, params).toString();
                }
            }
        } catch (Exception e) {
            code = 500;
            body = "{\"status\":0,\"message\":\"" + e + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** "/service_customer/wallet//" gives "wallet". */
    static String endpointName(String path) {
        String[] parts = path.split("/+");
        for (int i = 0; i + 1 < parts.length; i++) {
            if (parts[i].equals("service_customer")) {
                return parts[i + 1];
            }
        }
        return "";
    }

    static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
