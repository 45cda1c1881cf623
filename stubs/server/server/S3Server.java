package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for Amazon S3, on 127.0.0.1: stores and serves objects under path-style addresses
 * {@code /<bucket>/<key>} (PUT stores, GET and HEAD serve, with an MD5 ETag as S3 gives, and
 * single byte ranges as a resumed download asks; DELETE removes). {@link #startForApp()} points
 * the app's S3 client at it (the property s3.endpoint).
 */
public class S3Server {

    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private HttpServer http;

    public S3Server start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "s3-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return this;
    }

    public static S3Server startForApp() throws IOException {
        S3Server server = new S3Server().start(0);
        System.setProperty("s3.endpoint", server.getEndpoint());
        return server;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public String getEndpoint() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * The object stored under the bucket and key, or null.
     */
    public byte[] get(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    public void put(String bucket, String key, byte[] content) {
        objects.put(bucket + "/" + key, content);
    }

    public Map<String, byte[]> all() {
        return objects;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String method = exchange.getRequestMethod();
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if ("PUT".equals(method)) {
            byte[] content = read(exchange.getRequestBody());
            objects.put(path, content);
            exchange.getResponseHeaders().set("ETag", "\"" + md5(content) + "\"");
            exchange.sendResponseHeaders(200, -1);
        } else if ("DELETE".equals(method)) {
            objects.remove(path);
            exchange.sendResponseHeaders(204, -1);
        } else {
            byte[] content = objects.get(path);
            if (content == null) {
                byte[] error = ("<Error><Code>NoSuchKey</Code><Key>" + path + "</Key></Error>").getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/xml");
                exchange.sendResponseHeaders(404, "HEAD".equals(method) ? -1 : error.length);
                if (!"HEAD".equals(method)) {
                    exchange.getResponseBody().write(error);
                }
                exchange.close();
                return;
            }
            int from = 0;
            int to = content.length - 1;
            String range = exchange.getRequestHeaders().getFirst("Range");
            int code = 200;
            if (range != null && range.startsWith("bytes=")) {
                String[] ends = range.substring(6).split("-", -1);
                from = Integer.parseInt(ends[0]);
                if (!ends[1].isEmpty()) {
                    to = Math.min(to, Integer.parseInt(ends[1]));
                }
                code = 206;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
            }
            int length = Math.max(0, to - from + 1);
            exchange.getResponseHeaders().set("ETag", "\"" + md5(content) + "\"");
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            if ("HEAD".equals(method)) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
                exchange.sendResponseHeaders(code, -1);
            } else {
                exchange.sendResponseHeaders(code, length == 0 ? -1 : length);
                OutputStream out = exchange.getResponseBody();
                out.write(content, from, length);
            }
        }
        exchange.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    private static String md5(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
