// Part of the stand-ins for the app's servers and providers (stubs/server, tests and the start only).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the Google Directions API (XML form) that utilities.GoogleDirection asks, on
 * 127.0.0.1. A GET with origin=lat,lng and destination=lat,lng (and mode) is answered with one
 * route of one leg: the great-circle distance between the two points, and the time it takes at
 * 30 km/h for driving (5 km/h walking, 15 km/h bicycling), as text ("12.3 km", "25 mins",
 * "1 hour 20 mins") and values (metres, seconds). Points it can't read: status INVALID_REQUEST.
 */
public class DirectionsServer {

    private HttpServer http;

    public DirectionsServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    /**
     * Starts on a free port and points the app at it (sets the property directions.url).
     */
    public static DirectionsServer startForApp() throws IOException {
        DirectionsServer server = new DirectionsServer().start(0);
        System.setProperty("directions.url", server.getUrl());
        return server;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/maps/api/directions/xml";
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String body;
        try {
            double[] from = point(query.get("origin"));
            double[] to = point(query.get("destination"));
            String mode = query.getOrDefault("mode", "driving");
            double kmh = mode.equals("walking") ? 5 : mode.equals("bicycling") ? 15 : 30;
            long metres = Math.round(distance(from, to));
            long seconds = Math.round(metres / (kmh * 1000 / 3600));
            body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse><status>OK</status><route><leg>"
                    + "<duration><value>" + seconds + "</value><text>" + durationText(seconds) + "</text></duration>"
                    + "<distance><value>" + metres + "</value><text>" + distanceText(metres) + "</text></distance>"
                    + "</leg></route></DirectionsResponse>";
        } catch (RuntimeException e) {
            body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse><status>INVALID_REQUEST</status></DirectionsResponse>";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static double[] point(String text) {
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /**
     * Metres between two points on the earth (haversine).
     */
    static double distance(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]);
        double lat2 = Math.toRadians(b[0]);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static String distanceText(long metres) {
        return metres < 1000 ? metres + " m" : String.format(Locale.ENGLISH, "%.1f km", metres / 1000.0);
    }

    static String durationText(long seconds) {
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        if (minutes < 60) {
            return minutes + (minutes == 1 ? " min" : " mins");
        }
        long hours = minutes / 60;
        long rest = minutes % 60;
        return hours + (hours == 1 ? " hour " : " hours ") + rest + (rest == 1 ? " min" : " mins");
    }
}
