package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the content servers, from their data files: api.catvideo.example (https) serves
 * /api.index.video.php, the home feed's video list (stubs/standin/videos.json); api.moments.example serves
 * /api.index.recommend.php[?page=N], the category lists' recommend list page by page
 * (stubs/standin/moments.json, "pageSize" items a page, with the "total"). Both serve /img/NAME.png, a
 * placeholder picture. The setting "contentserver.status" = N answers the lists with that status and no body;
 * "contentserver.nototal" = "true" leaves "total" out.
 */
public class ContentServer implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.matches("/img/[\\w.-]+\\.png")) {
                AdServer.send(exchange, 200, "image/png", AdServer.picture(path));
                return;
            }
            String file = path.equals("/api.index.video.php") ? "videos.json"
                    : path.equals("/api.index.recommend.php") ? "moments.json" : null;
            if (file == null) {
                StandIns.send(exchange, 404, "text/plain", "not found");
                return;
            }
            if (System.getProperty("contentserver.status") != null) {
                StandIns.send(exchange, Integer.getInteger("contentserver.status"), "text/plain", "");
                return;
            }
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/standin", file)), StandardCharsets.UTF_8));
            if (file.equals("moments.json")) {
                String query = String.valueOf(exchange.getRequestURI().getQuery());
                int page = query.matches("page=\\d+") ? Integer.parseInt(query.substring(5)) : 1;
                int size = data.getInt("pageSize");
                JSONArray all = data.getJSONArray("item");
                JSONArray items = new JSONArray();
                for (int i = (page - 1) * size; i < Math.min(page * size, all.length()); i++) {
                    items.put(all.get(i));
                }
                data = new JSONObject().put("total", all.length()).put("item", items);
            }
            if (Boolean.getBoolean("contentserver.nototal")) {
                data.remove("total");
            }
            StandIns.send(exchange, 200, "application/json", data.toString());
        } catch (Exception e) {
            StandIns.send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }
}
