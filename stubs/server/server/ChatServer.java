package server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's chat host (socket.io), on 127.0.0.1, built on netty-socketio.
 *
 * <p>Every event the app emits is kept, in order, with its payload as JSON ({@link #received}).
 * Each event has one handler (see {@link #on}), which does the event's work on what the app sent:
 * <ul>
 * <li>{@code join} {mobile, thin_app_id, username}: the client joins the room named by its
 * mobile, and the user is held as connected ({@link #joined}).</li>
 * <li>{@code change_online_status} {mobile, thin_app_id, username, online_status}: the user's
 * status (Online/Offline) is held ({@link #onlineStatus}).</li>
 * </ul>
 * The app finds the stand-in through the JVM property chat.url ({@link #startForApp}).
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
    private SocketIOServer io;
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
                        events.add(new Event(e.getKey(), json));
                    }
                    e.getValue().handle(ChatServer.this, client, json);
                }
            });
        }
        io.start();
        return this;
    }

    /**
     * Starts on a free port and points the app at it (sets the property chat.url).
     */
    public static ChatServer startForApp() throws IOException {
        ChatServer server = new ChatServer().start(0);
        System.setProperty("chat.url", server.getUrl());
        return server;
    }

    public void stop() {
        if (io != null) {
            io.stop();
            io = null;
        }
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
     * The events received so far, oldest first, optionally only those of one name.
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
    }

    /**
     * Runs the stand-in: {@code java server.ChatServer [port]}; prints its address.
     */
    public static void main(String[] args) throws IOException {
        ChatServer server = new ChatServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 3000);
        System.out.println(server.getUrl());
        System.out.flush();
    }
}
