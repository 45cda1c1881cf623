// Part of the stand-ins for the app's servers and providers (stubs/server, tests and the start only).
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Stand-in for Amazon S3, on 127.0.0.1: stores and serves objects under path-style addresses
 * {@code /<bucket>/<key>} (PUT stores, GET and HEAD serve, with an MD5 ETag as S3 gives, and
 * single byte ranges as a resumed download asks; DELETE removes; multipart uploads).  {@link #startForApp()} points
 * the app's S3 client at it (the property s3.endpoint).
 *
 * <p>It speaks HTTP/1.1 on a plain socket, because the S3 client reads the header "ETag" in
 * exactly that case, which the JDK's HTTP server would write as "Etag".
 */
public class S3Server {

    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** The parts of each multipart upload under way, by upload id and part number. */
    private final Map<String, Map<Integer, byte[]>> uploads = new ConcurrentHashMap<>();
    private ServerSocket socket;

    public S3Server start(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (socket != null && !socket.isClosed()) {
                try {
                    Socket connection = socket.accept();
                    Thread t = new Thread(() -> serve(connection), "s3-stand-in");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "s3-stand-in-accept");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public static S3Server startForApp() throws IOException {
        S3Server server = new S3Server().start(0);
        System.setProperty("s3.endpoint", server.getEndpoint());
        return server;
    }

    public void stop() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
            socket = null;
        }
    }

    public String getEndpoint() {
        return "http://127.0.0.1:" + socket.getLocalPort();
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

    /**
     * Answers the requests of one connection, one after another, until the client closes it.
     */
    private void serve(Socket connection) {
        try (Socket c = connection) {
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            String requestLine;
            while ((requestLine = line(in)) != null && !requestLine.isEmpty()) {
                String[] parts = requestLine.split(" ");
                Map<String, String> headers = new LinkedHashMap<>();
                String h;
                while ((h = line(in)) != null && !h.isEmpty()) {
                    int colon = h.indexOf(':');
                    headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                }
                if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                }
                byte[] body = new byte[headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0];
                for (int n = 0; n < body.length; ) {
                    int r = in.read(body, n, body.length - n);
                    if (r < 0) {
                        return;
                    }
                    n += r;
                }
                String[] target = parts[1].split("\\?", 2);
                String path = target[0].substring(1);
                String query = target.length > 1 ? target[1] : "";
                if (query.startsWith("uploads") || query.contains("uploadId=")) {
                    multipart(parts[0], path, query, body, out);
                } else {
                    answer(parts[0], path, headers.get("range"), body, out);
                }
            }
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
    }

    private void answer(String method, String path, String range, byte[] body, OutputStream out) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Content-Type", "application/octet-stream");
        if ("PUT".equals(method)) {
            objects.put(path, body);
            headers.put("ETag", "\"" + md5(body) + "\"");
            send(out, 200, headers, new byte[0], false);
        } else if ("DELETE".equals(method)) {
            objects.remove(path);
            send(out, 204, headers, new byte[0], false);
        } else {
            byte[] content = objects.get(path);
            boolean head = "HEAD".equals(method);
            if (content == null) {
                headers.put("Content-Type", "application/xml");
                send(out, 404, headers, ("<Error><Code>NoSuchKey</Code><Key>" + path + "</Key></Error>").getBytes(StandardCharsets.UTF_8), head);
                return;
            }
            int from = 0;
            int to = content.length - 1;
            int code = 200;
            if (range != null && range.startsWith("bytes=")) {
                String[] ends = range.substring(6).split("-", -1);
                from = Integer.parseInt(ends[0]);
                if (!ends[1].isEmpty()) {
                    to = Math.min(to, Integer.parseInt(ends[1]));
                }
                code = 206;
                headers.put("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
            }
            byte[] part = new byte[Math.max(0, to - from + 1)];
            System.arraycopy(content, from, part, 0, part.length);
            headers.put("ETag", "\"" + md5(content) + "\"");
            headers.put("Accept-Ranges", "bytes");
            send(out, code, headers, part, head);
        }
    }

    /**
     * A multipart upload, as the S3 client makes one for a file over 5 MB: POST ?uploads starts it,
     * PUT ?partNumber=N&uploadId=U stores part N, POST ?uploadId=U joins the parts in order into
     * the object, DELETE ?uploadId=U drops them.
     */
    private void multipart(String method, String path, String query, byte[] body, OutputStream out) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Content-Type", "application/xml");
        String names = "<Bucket>" + path.substring(0, path.indexOf('/')) + "</Bucket><Key>" + path.substring(path.indexOf('/') + 1) + "</Key>";
        if ("POST".equals(method) && q.containsKey("uploads")) {
            String id = UUID.randomUUID().toString();
            uploads.put(id, new ConcurrentSkipListMap<>());
            send(out, 200, headers, xml("InitiateMultipartUploadResult", names + "<UploadId>" + id + "</UploadId>"), false);
        } else if ("PUT".equals(method)) {
            uploads.get(q.get("uploadId")).put(Integer.parseInt(q.get("partNumber")), body);
            headers.put("ETag", "\"" + md5(body) + "\"");
            send(out, 200, headers, new byte[0], false);
        } else if ("POST".equals(method)) {
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            for (byte[] part : uploads.remove(q.get("uploadId")).values()) {
                whole.write(part);
            }
            objects.put(path, whole.toByteArray());
            send(out, 200, headers, xml("CompleteMultipartUploadResult", names + "<ETag>\"" + md5(whole.toByteArray()) + "\"</ETag>"), false);
        } else {
            uploads.remove(q.get("uploadId"));
            send(out, 204, headers, new byte[0], false);
        }
    }

    private static byte[] xml(String root, String content) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + " xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\">"
                + content + "</" + root + ">").getBytes(StandardCharsets.UTF_8);
    }

    private static void send(OutputStream out, int code, Map<String, String> headers, byte[] body, boolean head) throws IOException {
        StringBuilder text = new StringBuilder("HTTP/1.1 " + code + " " + (code < 300 ? "OK" : "Not Found") + "\r\n");
        headers.put("Content-Length", String.valueOf(body.length));
        for (Map.Entry<String, String> e : headers.entrySet()) {
            text.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        text.append("\r\n");
        out.write(text.toString().getBytes(StandardCharsets.US_ASCII));
        if (!head) {
            out.write(body);
        }
        out.flush();
    }

    /**
     * One header line without its CRLF; null at the end of the stream.
     */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                String s = new String(buffer.toByteArray(), StandardCharsets.US_ASCII);
                return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
            }
            buffer.write(b);
        }
        return buffer.size() == 0 ? null : new String(buffer.toByteArray(), StandardCharsets.US_ASCII);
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
