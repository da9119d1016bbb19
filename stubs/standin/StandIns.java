package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in servers: one local HTTP server on port 80 of this machine that answers each placeholder host
 * (see stubs/hosts, given to the JVM as jdk.net.hosts.file) with the handler of its stand-in.
 */
public final class StandIns {
    static final Map<String, HttpHandler> HOSTS = new ConcurrentHashMap<>();
    private static HttpServer server;

    private StandIns() {
    }

    /** Starts the stand-ins once per JVM; their settings are system properties, so any class loader sees them. */
    public static synchronized void start() throws IOException {
        HOSTS.put("kaiguan.example", new SwitchServer());
        HOSTS.put("sound.example", new SoundServer());
        HOSTS.put("ad.example", new AdServer());
        HOSTS.put("game.example", new GameServer());
        if (server != null || System.getProperty("standin.started") != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/", exchange -> {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            HttpHandler handler = HOSTS.get(host);
            if (handler == null) {
                send(exchange, 404, "text/plain", "no stand-in for " + host);
            } else {
                handler.handle(exchange);
            }
        });
        server.start();
        System.setProperty("standin.started", "true");
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        AdServer.send(exchange, status, type, body.getBytes("UTF-8"));
    }
}
