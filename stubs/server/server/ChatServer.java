// Part of the stand-ins for the app's servers and providers (stubs/server, tests and the start only).
package server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.listener.DataListener;
import com.corundumstudio.socketio.protocol.Packet;
import com.corundumstudio.socketio.protocol.PacketType;
import com.corundumstudio.socketio.transport.NamespaceClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the app's chat host (socket.io), on 127.0.0.1, built on netty-socketio.
 *
 * <p>Every event the app emits is kept, in order, with its payload as JSON ({@link #received}).
 * Each event has one handler (see {@link #on}), which does the event's work on what the app sent:
 * <ul>
 * <li>{@code join} {mobile, thin_app_id, username}: the client joins the room named by its
 * mobile, and the user is held as connected ({@link #joined}).</li>
 * <li>{@code change_online_status} {mobile, thin_app_id, username, online_status}: the user's
 * status (Online/Offline) is held ({@link #onlineStatus}) and passed to the other clients as
 * {@code online_status}.</li>
 * <li>{@code send_message} {from_mobile, from_username, to_mobile, to_user_name, thin_app_id,
 * message}: the message becomes the last one of the two users' conversation (created on the
 * first message, {@link #chats}), unread; the receiver's clients get {@code message_received}.</li>
 * </ul>
 * Beside the socket, an HTTP endpoint serves the conversation list: a form POST of {mobile,
 * thin_app_id, module_type} to {@code /api/get_chat_list} answers {status, message, data[]}, one
 * row per conversation of that mobile (the other side as mobile/name, the last message, its
 * sender and receiver, is_read, and the other side's online_status).
 * The app finds the stand-in through the JVM properties chat.url (socket) and chat.api.url (HTTP
 * list) ({@link #startForApp}).
 */
public class ChatServer {

    /**
     * One event's work; data is what the app sent, as JSON.
     */
    public interface Handler {
        void handle(ChatServer server, SocketIOClient client, JsonObject data);
    }

    /**
     * One event the app emitted.
     */
    public static class Event {
        public final String name;
        public final JsonObject data;

        Event(String name, JsonObject data) {
            this.name = name;
            this.data = data;
        }
    }

    private final List<Event> events = new ArrayList<>();
    private final Map<String, JsonObject> joined = new LinkedHashMap<>();
    private final Map<String, String> onlineStatus = new LinkedHashMap<>();
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final List<JsonObject> chats = new ArrayList<>();
    private SocketIOServer io;
    private ScheduledExecutorService noops;
    private HttpServer http;
    private int port;

    public ChatServer() {
        on("join", (server, client, data) -> {
            String mobile = Json.text(data, "mobile", "");
            client.joinRoom(mobile);
            synchronized (server) {
                server.joined.put(mobile, data);
            }
        });
        on("change_online_status", (server, client, data) -> {
            synchronized (server) {
                server.onlineStatus.put(Json.text(data, "mobile", ""), Json.text(data, "online_status", ""));
            }
            server.io.getBroadcastOperations().sendEvent("online_status", client, new Gson().fromJson(data, Map.class));
        });
        on("send_message", (server, client, data) -> {
            JsonObject received = server.addMessage(data);
            server.sendTo(Json.text(data, "to_mobile", ""), "message_received", new Gson().fromJson(received, Map.class));
        });
    }

    /**
     * Adds or replaces the handler of one event. Call before {@link #start}.
     */
    public void on(String event, Handler handler) {
        handlers.put(event, handler);
    }

    /**
     * Starts on 127.0.0.1; port 0 picks a free port.
     */
    public ChatServer start(int port) throws IOException {
        if (port == 0) {
            try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = probe.getLocalPort();
            }
        }
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setBossThreads(1);
        config.setWorkerThreads(1);
        io = new SocketIOServer(config);
        for (final Map.Entry<String, Handler> e : handlers.entrySet()) {
            io.addEventListener(e.getKey(), Map.class, new DataListener<Map>() {
                @Override
                public void onData(SocketIOClient client, Map data, AckRequest ack) {
                    JsonObject json = data == null ? new JsonObject() : new Gson().toJsonTree(data).getAsJsonObject();
                    synchronized (ChatServer.this) {
                        e.getValue().handle(ChatServer.this, client, json);
                        events.add(new Event(e.getKey(), json));
                    }
                }
            });
        }
        io.start();
        // As engine.io servers do while a client upgrades to a websocket, a client still on long
        // polling gets a noop every 100 ms. The library sends one noop on the probe, and a poll
        // that the client sends after it would otherwise wait until the client's read timeout,
        // losing the messages that the client holds back during the upgrade.
        noops = Executors.newSingleThreadScheduledExecutor();
        noops.scheduleWithFixedDelay(() -> {
            for (SocketIOClient client : io.getAllClients()) {
                if (client.getTransport() == Transport.POLLING) {
                    ((NamespaceClient) client).getBaseClient().send(new Packet(PacketType.NOOP), Transport.POLLING);
                }
            }
        }, 100, 100, TimeUnit.MILLISECONDS);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/api/get_chat_list", exchange -> {
            Map<String, String> form = new LinkedHashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            byte[] out = chatList(form.get("mobile"), form.get("thin_app_id")).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        http.start();
        return this;
    }

    /**
     * Keeps a message as the last one of its conversation; returns the message as the receiver
     * gets it (chat_id, _id, from_mobile, to_mobile, from_username, message, date, is_read).
     */
    public synchronized JsonObject addMessage(JsonObject data) {
        String from = Json.text(data, "from_mobile", "");
        String to = Json.text(data, "to_mobile", "");
        String app = Json.text(data, "thin_app_id", "");
        JsonObject chat = null;
        for (JsonObject c : chats) {
            String a = Json.text(c, "a_mobile", "");
            String b = Json.text(c, "b_mobile", "");
            if (Json.text(c, "thin_app_id", "").equals(app) && ((a.equals(from) && b.equals(to)) || (a.equals(to) && b.equals(from)))) {
                chat = c;
            }
        }
        if (chat == null) {
            chat = new JsonObject();
            chat.addProperty("_id", "chat" + (chats.size() + 1));
            chat.addProperty("thin_app_id", app);
            chat.addProperty("a_mobile", from);
            chat.addProperty("a_name", Json.text(data, "from_username", ""));
            chat.addProperty("b_mobile", to);
            chat.addProperty("b_name", Json.text(data, "to_user_name", ""));
            chats.add(chat);
        }
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        chat.addProperty("from_mobile", from);
        chat.addProperty("to_mobile", to);
        chat.addProperty("message", Json.text(data, "message", ""));
        chat.addProperty("message_date", date);
        chat.addProperty("is_read", "NO");
        JsonObject received = new JsonObject();
        received.addProperty("_id", Json.text(chat, "_id", ""));
        received.addProperty("chat_id", Json.text(chat, "_id", ""));
        received.addProperty("from_mobile", from);
        received.addProperty("to_mobile", to);
        received.addProperty("from_username", Json.text(data, "from_username", ""));
        received.addProperty("message", Json.text(data, "message", ""));
        received.addProperty("date", date);
        received.addProperty("is_read", "NO");
        return received;
    }

    /**
     * The get_chat_list answer for this mobile.
     */
    public synchronized JsonObject chatList(String mobile, String thinAppId) {
        JsonObject reply = new JsonObject();
        if (mobile == null || mobile.isEmpty()) {
            reply.addProperty("status", 0);
            reply.addProperty("message", "Mobile is required");
            return reply;
        }
        JsonArray data = new JsonArray();
        for (int i = chats.size() - 1; i >= 0; i--) {
            JsonObject c = chats.get(i);
            boolean isA = mobile.equals(Json.text(c, "a_mobile", ""));
            if (!Json.text(c, "thin_app_id", "").equals(thinAppId) || (!isA && !mobile.equals(Json.text(c, "b_mobile", "")))) {
                continue;
            }
            String other = Json.text(c, isA ? "b_mobile" : "a_mobile", "");
            String otherName = Json.text(c, isA ? "b_name" : "a_name", "");
            JsonObject row = new JsonObject();
            for (String f : new String[]{"_id", "from_mobile", "to_mobile", "message", "message_date", "is_read"}) {
                row.addProperty(f, Json.text(c, f, ""));
            }
            row.addProperty("mobile", other);
            row.addProperty("name", otherName);
            row.addProperty("to_user_name", otherName);
            row.addProperty("image", "");
            row.addProperty("show_mobile", "YES");
            row.addProperty("typing", "");
            String status = onlineStatus.get(other);
            row.addProperty("online_status", status == null ? "Offline" : status);
            data.add(row);
        }
        reply.addProperty("status", 1);
        reply.addProperty("message", "Chat list");
        reply.add("data", data);
        return reply;
    }

    /**
     * Starts on a free port and points the app at it (sets the property chat.url).
     */
    public static ChatServer startForApp() throws IOException {
        ChatServer server = new ChatServer().start(0);
        System.setProperty("chat.url", server.getUrl());
        System.setProperty("chat.api.url", server.getApiUrl());
        return server;
    }

    public void stop() {
        if (noops != null) {
            noops.shutdownNow();
            noops = null;
        }
        if (io != null) {
            io.stop();
            io = null;
        }
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public String getApiUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + port;
    }

    /**
     * Sends an event to the clients that joined with this mobile.
     */
    public void sendTo(String mobile, String event, Object... data) {
        io.getRoomOperations(mobile).sendEvent(event, data);
    }

    /**
     * The events received and handled so far, oldest first, optionally only those of one name.
     */
    public synchronized List<Event> received(String name) {
        List<Event> found = new ArrayList<>();
        for (Event e : events) {
            if (name == null || e.name.equals(name)) {
                found.add(e);
            }
        }
        return found;
    }

    /**
     * The last join payload of this mobile, or null.
     */
    public synchronized JsonObject joined(String mobile) {
        return joined.get(mobile);
    }

    /**
     * The last online_status this mobile reported, or null.
     */
    public synchronized String onlineStatus(String mobile) {
        return onlineStatus.get(mobile);
    }

    public synchronized void clear() {
        events.clear();
        joined.clear();
        onlineStatus.clear();
        chats.clear();
    }

    /**
     * Runs the stand-in: {@code java server.ChatServer [port]}; prints its address.
     */
    public static void main(String[] args) throws IOException {
        ChatServer server = new ChatServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 3000);
        System.out.println(server.getUrl());
        System.out.println(server.getApiUrl());
        System.out.flush();
    }
}
