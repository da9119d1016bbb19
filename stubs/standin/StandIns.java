package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in servers: local HTTP (ports 80 and 8090) and HTTPS (port 443) servers of this machine that answer each
 * placeholder host (see stubs/hosts, given to the JVM as jdk.net.hosts.file) with the handler of its stand-in.
 * The HTTPS certificate is made by build-res.sh for the https hosts and trusted through the JVM's trust store.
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
        HOSTS.put("api.catvideo.example", new ContentServer());
        HOSTS.put("api.moments.example", new ContentServer());
        HOSTS.put("www.privacy-docs.example", new PolicyServer());
        if (server != null || System.getProperty("standin.started") != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/", StandIns::route);
        server.start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", StandIns::route);
        https.start();
        HttpServer policy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8090), 0);
        policy.createContext("/", StandIns::route);
        policy.start();
        PushServer.start();
        System.setProperty("standin.started", "true");
    }

    private static void route(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        HttpHandler handler = HOSTS.get(host);
        if (handler == null) {
            send(exchange, 404, "text/plain", "no stand-in for " + host);
        } else {
            handler.handle(exchange);
        }
    }

    /** TLS with the certificate made for the stand-ins' https hosts (the setting "standin.keystore"). */
    private static SSLContext tls() throws IOException {
        try (FileInputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "standin".toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, "standin".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        AdServer.send(exchange, status, type, body.getBytes("UTF-8"));
    }
}
