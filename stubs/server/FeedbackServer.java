// Stand-in for the feedback API server (not served here): answers POST /contact-us with the form
// fields subject, name, email and message. Run: java stubs/server/FeedbackServer.java 8080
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
import java.util.Map;

public class FeedbackServer {

    private static final String[] REQUIRED_FIELDS = {"subject", "name", "email", "message"};

    private final HttpServer server;

    public FeedbackServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/contact-us", this::handleContactUs);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        FeedbackServer feedbackServer = new FeedbackServer(port);
        feedbackServer.start();
        System.out.println("Feedback server listening on http://localhost:" + feedbackServer.getPort() + "/contact-us");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handleContactUs(HttpExchange exchange) throws IOException {
        try {
            if (!"/contact-us".equals(exchange.getRequestURI().getPath())) {
                send(exchange, 404, "{\"status\":false,\"message\":\"Not found\"}");
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Allow", "POST");
                send(exchange, 405, "{\"status\":false,\"message\":\"Method not allowed\"}");
                return;
            }
            Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
            for (String field : REQUIRED_FIELDS) {
                String value = form.get(field);
                if (value == null || value.trim().isEmpty()) {
                    send(exchange, 200, "{\"status\":false,\"message\":\"" + field + " is required\"}");
                    return;
                }
            }
            send(exchange, 200, "{\"status\":true,\"message\":\"Thank you for your feedback\"}");
        } finally {
            exchange.close();
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                // The first occurrence of a field counts.
                form.putIfAbsent(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                // A malformed pair is ignored, so its field counts as missing.
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
