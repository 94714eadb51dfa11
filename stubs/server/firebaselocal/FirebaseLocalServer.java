// A local replacement of the Firebase Realtime Database server (legacy wire protocol v5), for runs and tests only.
package firebaselocal;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public final class FirebaseLocalServer extends WebSocketServer {
    private static final ObjectMapper JSON = new ObjectMapper();

    private final int port;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;
    /** The database tree: nested maps, strings, numbers, booleans, lists. Guarded by this. */
    private Map<String, Object> root;
    /** Listened paths ("a/b", "" for the root) per connection. Guarded by this. */
    private final Map<WebSocket, Set<String>> listens = new HashMap<>();

    private FirebaseLocalServer(int port, Map<String, Object> root) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.port = port;
        this.root = root;
    }

    /** Loads jsonFile as the database tree, serves it on localhost:port and returns once started. */
    @SuppressWarnings("unchecked")
    public static FirebaseLocalServer start(int port, File jsonFile) throws Exception {
        Map<String, Object> tree = JSON.readValue(jsonFile, LinkedHashMap.class);
        FirebaseLocalServer server = new FirebaseLocalServer(port, tree != null ? tree : new LinkedHashMap<String, Object>());
        server.setReuseAddr(true);
        server.setConnectionLostTimeout(0);
        server.start();
        if (!server.started.await(10, TimeUnit.SECONDS)) {
            server.stop();
            throw new IllegalStateException("Firebase local server did not start on port " + port);
        }
        if (server.startError != null) {
            server.stop();
            throw server.startError;
        }
        return server;
    }

    /** Replaces the value at path (null removes it) and pushes it to the connections listening there. */
    @SuppressWarnings("unchecked")
    public synchronized void set(String path, Object value) {
        List<String> keys = split(path);
        Object plain = JSON.convertValue(value, Object.class);
        if (keys.isEmpty()) {
            root = plain instanceof Map ? (Map<String, Object>) plain : new LinkedHashMap<String, Object>();
        } else {
            Map<String, Object> node = root;
            for (String key : keys.subList(0, keys.size() - 1)) {
                Object child = node.get(key);
                if (!(child instanceof Map)) {
                    child = new LinkedHashMap<String, Object>();
                    node.put(key, child);
                }
                node = (Map<String, Object>) child;
            }
            if (plain == null) node.remove(keys.get(keys.size() - 1));
            else node.put(keys.get(keys.size() - 1), plain);
        }
        String changed = String.join("/", keys);
        for (Map.Entry<WebSocket, Set<String>> e : listens.entrySet()) {
            for (String p : e.getValue()) {
                if (related(p, changed)) push(e.getKey(), p);
            }
        }
    }

    /** Stops the server. */
    public void stop() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Map<String, Object> hello = new LinkedHashMap<>();
        hello.put("ts", System.currentTimeMillis());
        hello.put("v", "5");
        hello.put("h", "localhost:" + port);
        hello.put("s", UUID.randomUUID().toString());
        send(conn, map("t", "c", "d", map("t", "h", "d", hello)));
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        listens.remove(conn);
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String message) {
        if (message.trim().matches("\\d+")) return; // keepalive (or a frame count)
        JsonNode d;
        try {
            JsonNode msg = JSON.readTree(message);
            if (!"d".equals(msg.path("t").asText())) return;
            d = msg.path("d");
        } catch (Exception e) {
            return;
        }
        String action = d.path("a").asText();
        String path = String.join("/", split(d.path("b").path("p").asText()));
        if ("s".equals(action)) return; // stats: no reply
        if ("q".equals(action)) {
            Set<String> paths = listens.get(conn);
            if (paths == null) listens.put(conn, paths = new HashSet<>());
            paths.add(path);
            // The whole value at the path is sent, and any query in the listen request (ordering,
            // limits) is ignored, unlike the Firebase server, which sends only the children the
            // query selects.
            push(conn, path);
        } else if ("n".equals(action) && listens.containsKey(conn)) {
            listens.get(conn).remove(path);
        }
        // Any request with an id other than stats gets status ok with an empty body, so a client
        // put or merge is acknowledged but neither stored nor pushed to listeners, unlike the
        // Firebase server, which applies the write.
        if (d.has("r")) {
            send(conn, map("t", "d", "d", map("r", d.get("r").asLong(), "b", map("s", "ok", "d", new LinkedHashMap<>()))));
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null && started.getCount() > 0) { // bind failure before onStart
            startError = ex;
            started.countDown();
        }
    }

    private void push(WebSocket conn, String path) {
        send(conn, map("t", "d", "d", map("a", "d", "b", map("p", path, "d", valueAt(path)))));
    }

    private Object valueAt(String path) {
        Object node = root;
        for (String key : split(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    private static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) if (!key.isEmpty()) keys.add(key);
        return keys;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static void send(WebSocket conn, Object message) {
        try {
            if (conn.isOpen()) conn.send(JSON.writeValueAsString(message));
        } catch (Exception ignored) { // the connection went away; the client reconnects and listens again
        }
    }
}
