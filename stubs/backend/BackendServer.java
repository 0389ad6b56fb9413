// Stand-in for the app's back end (a server that can't be had here): makes and checks OTPs, keeps each
// number's points in memory and serves the video and payment lists from data.txt. Listens on localhost.
// Run: java -cp target/classes backend.BackendServer [port] [data file]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    private final Map<String, Integer> points = new ConcurrentHashMap<>();
    // Each data line is "<path> <JSON item>"; "{base}" in an item stands for this server's address.
    private final Map<String, StringBuilder> lists = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static HttpServer start(int port, String dataFile) throws IOException {
        BackendServer backend = new BackendServer();
        String base = "http://localhost:" + port + "/";
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            int space = line.indexOf(' ');
            if (space > 0) {
                StringBuilder list = backend.lists.computeIfAbsent(line.substring(0, space), k -> new StringBuilder());
                list.append(list.length() == 0 ? "" : ",").append(line.substring(space + 1).replace("{base}", base));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", backend::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, args.length > 1 ? args[1] : "stubs/backend/data.txt");
        System.out.println("Back end listening on http://localhost:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String answer;
        if (path.equals("login")) {
            answer = login(form.get("number"));
        } else if (path.equals("verifyOtp")) {
            answer = verifyOtp(form.get("number"), form.get("otp"));
        } else if (path.equals("point")) {
            answer = point(form.get("number"), form.get("point"));
        } else if (lists.containsKey(path)) {
            answer = "{\"success\":\"1\",\"data\":[" + lists.get(path) + "]}";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String login(String number) {
        if (number == null || !number.matches("\\d{10}")) {
            return failure("Please enter a valid 10 digit mobile number");
        }
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(number, otp);
        points.putIfAbsent(number, 0);
        return "{\"success\":\"1\",\"otp\":\"" + otp + "\"}";
    }

    private String verifyOtp(String number, String otp) {
        if (number == null || otp == null || !otps.remove(number, otp)) {
            return failure("Invalid OTP");
        }
        return "{\"success\":\"1\",\"point\":" + points.get(number) + "}";
    }

    private String point(String number, String point) {
        if (number == null || !points.containsKey(number)) {
            return failure("Unknown number");
        }
        try {
            points.put(number, Integer.parseInt(point));
        } catch (NumberFormatException e) {
            return failure("Invalid point");
        }
        return "{\"success\":\"1\"}";
    }

    private static String failure(String msg) {
        return "{\"success\":\"0\",\"msg\":\"" + msg + "\"}";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
