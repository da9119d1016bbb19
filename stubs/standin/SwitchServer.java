package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Stand-in for the remote switch server (kaiguan.example) that KaiGuanTask1, KaiGuanTask and KaiGuanTask2 ask.
 * Its answer to step N is the setting "switch.stepN" = "code|message|url" (a system property); by default it
 * lets the app in: code 0 to the first request, 4 to the others.
 */
public class SwitchServer implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String step = query.replaceAll("^(?:.*&)?step=(\\d+).*$", "$1");
        String[] answer = System.getProperty("switch.step" + step, "1".equals(step) ? "0" : "4").split("\\|", -1);
        JSONObject json = new JSONObject();
        try {
            json.put("code", Integer.parseInt(answer[0]));
            json.put("message", answer.length > 1 ? answer[1] : "");
            json.put("url", answer.length > 2 ? answer[2] : "");
        } catch (Exception e) {
            StandIns.send(exchange, 500, "text/plain", String.valueOf(e));
            return;
        }
        StandIns.send(exchange, 200, "application/json", json.toString());
    }
}
