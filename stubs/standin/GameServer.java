package standin;

import com.bravonor.game.adsdk.Utils.AesUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the game-center server (game.example), from its data file stubs/standin/games.json (groups of
 * games). POST api/game/v1/X takes the form field "params" sealed in the AesUtil envelope and answers plain JSON:
 * gameCenter the groups; gameSearch a page of 15 games whose name holds the key (with three suggestions when
 * none does), or with source "more" a page of 20 of the module's games; gameReport is recorded in REPORTS as
 * "TYPE:GAMEID". The setting "gameserver.fail" = "true" answers every API call 500, "gameserver.code" = N
 * answers it {"code":N} and nothing else. GET /play/ID.html is the
 * game's page, /img/NAME.png a placeholder picture.
 */
public class GameServer implements HttpHandler {
    public static final List<String> REPORTS = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/api/game/v1/")) {
                if (Boolean.getBoolean("gameserver.fail")) {
                    StandIns.send(exchange, 500, "text/plain", "server error");
                    return;
                }
                if (System.getProperty("gameserver.code") != null) {
                    StandIns.send(exchange, 200, "application/json", "{\"code\":" + System.getProperty("gameserver.code") + "}");
                    return;
                }
                api(exchange, path.substring("/api/game/v1/".length()));
            } else if (path.matches("/play/\\d+\\.html")) {
                StandIns.send(exchange, 200, "text/html", "<html><body><h3>game " + path + "</h3><script>"
                        + "function callJS(type, result) { document.title = type + ':' + result; }</script></body></html>");
            } else if (path.matches("/img/[\\w.-]+\\.png")) {
                AdServer.send(exchange, 200, "image/png", AdServer.picture(path));
            } else {
                StandIns.send(exchange, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            StandIns.send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private void api(HttpExchange exchange, String action) throws Exception {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String params = URLDecoder.decode(form.replaceAll("^(?:.*&)?params=([^&]*).*$", "$1"), "UTF-8");
        String payload = AesUtil.decryptResponse(params);
        if (payload.isEmpty()) {
            StandIns.send(exchange, 400, "text/plain", "bad envelope");
            return;
        }
        JSONObject request = new JSONObject(payload);
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/standin/games.json")), StandardCharsets.UTF_8));
        JSONObject answer = new JSONObject().put("code", 200);
        if (action.equals("gameCenter")) {
            JSONArray groups = data.getJSONArray("groups");
            JSONArray centerDatas = new JSONArray();
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = new JSONObject(groups.getJSONObject(i).toString());
                group.put("gameList", games(data, group.remove("games").toString()));
                centerDatas.put(group);
            }
            answer.put("data", new JSONObject(data.getJSONObject("center").toString()).put("centerDatas", centerDatas));
        } else if (action.equals("gameSearch")) {
            answer.put("data", search(data, request));
        } else {
            REPORTS.add(request.optString("type") + ":" + request.optInt("gameId"));
        }
        StandIns.send(exchange, 200, "application/json", answer.toString());
    }

    private static JSONObject search(JSONObject data, JSONObject request) throws Exception {
        String key = request.optString("key");
        boolean more = "more".equals(request.optString("source"));
        int pageSize = more ? 20 : 15;
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = data.getJSONArray("games");
        if (more) {
            JSONArray groups = data.getJSONArray("groups");
            for (int i = 0; i < groups.length(); i++) {
                if (key.equals(String.valueOf(groups.getJSONObject(i).getInt("id")))) {
                    JSONArray list = games(data, groups.getJSONObject(i).getJSONArray("games").toString());
                    for (int j = 0; j < list.length(); j++) {
                        found.add(list.getJSONObject(j));
                    }
                }
            }
        } else {
            for (int i = 0; i < all.length(); i++) {
                if (!key.isEmpty() && all.getJSONObject(i).getString("name").contains(key)) {
                    found.add(all.getJSONObject(i));
                }
            }
        }
        int from = Math.min((Math.max(request.optInt("page", 1), 1) - 1) * pageSize, found.size());
        JSONArray page = new JSONArray(found.subList(from, Math.min(from + pageSize, found.size())));
        JSONArray suggest = new JSONArray();
        for (int i = 0; !more && found.isEmpty() && i < 3; i++) {
            suggest.put(all.getJSONObject(i));
        }
        return new JSONObject().put("gameList", page).put("suggestList", suggest);
    }

    private static JSONArray games(JSONObject data, String ids) throws Exception {
        JSONArray wanted = new JSONArray(ids);
        JSONArray all = data.getJSONArray("games");
        JSONArray list = new JSONArray();
        for (int i = 0; i < wanted.length(); i++) {
            for (int j = 0; j < all.length(); j++) {
                if (all.getJSONObject(j).getInt("id") == wanted.getInt(i)) {
                    list.put(all.getJSONObject(j));
                }
            }
        }
        return list;
    }
}
