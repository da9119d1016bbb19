package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the privacy-policy host (www.privacy-docs.example, port 8090) of the consent dialog's link:
 * /docs/policy.html is the app's bundled privacy_policy.html; any other path is 404.
 */
public class PolicyServer implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"/docs/policy.html".equals(exchange.getRequestURI().getPath())) {
            StandIns.send(exchange, 404, "text/plain", "no page at " + exchange.getRequestURI().getPath());
            return;
        }
        AdServer.send(exchange, 200, "text/html; charset=utf-8",
                Files.readAllBytes(Paths.get("src/main/assets/privacy_policy.html")));
    }
}
