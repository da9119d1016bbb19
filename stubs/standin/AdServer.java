package standin;

import com.bravonor.game.adsdk.Utils.AesUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ad server (ad.example). POST /api/ takes the form field "params", an AesUtil envelope (key:
 * the setting "bravonor.secret"), and answers in the same envelope by the payload's "action":
 * <ul>
 * <li>switch, gameSwitch: the network for the zone, from the setting "adserver.zone.ZONE.ADTYPE" or else
 * "adserver.zone.ZONE" = "source[:codeId][|spare[:codeId]]" ("off" closes the zone); by default "kj" for the
 * formats it serves itself (banner, inScreen, xxl) and "tt" for the others; network ids are made from the zone;</li>
 * <li>getAD: one own ("kj") ad for the zone, with a placeholder picture; an app download when the setting
 * "adserver.download.ZONE" is "true";</li>
 * <li>event, exception: recorded in EVENTS as "event:show:SOURCE" or "exception:SOURCE".</li>
 * </ul>
 * The action named by the setting "adserver.unavailable.ZONE" is answered 503 for that zone, as by a server that is down.
 * GET /img/NAME.png is a placeholder picture, /landing/NAME.html a landing page, /apk/NAME.apk a file to
 * download (with Range). A request whose envelope does not verify is answered 400.
 */
public class AdServer implements HttpHandler {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());
    static final int APK_BYTES = 64 * 1024;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/api/") && "POST".equals(exchange.getRequestMethod())) {
                api(exchange);
            } else if (path.matches("/img/[\\w.-]+\\.png")) {
                send(exchange, 200, "image/png", picture(path));
            } else if (path.matches("/landing/[\\w.-]+\\.html")) {
                StandIns.send(exchange, 200, "text/html", "<html><body><h3>" + path + "</h3></body></html>");
            } else if (path.matches("/apk/[\\w.-]+\\.apk")) {
                apk(exchange);
            } else {
                StandIns.send(exchange, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            StandIns.send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private void api(HttpExchange exchange) throws Exception {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String params = "";
        for (String field : form.split("&")) {
            if (field.startsWith("params=")) {
                params = URLDecoder.decode(field.substring(7), "UTF-8");
            }
        }
        String payload = AesUtil.decryptResponse(params);
        if (payload.isEmpty()) {
            StandIns.send(exchange, 400, "text/plain", "bad envelope");
            return;
        }
        JSONObject request = new JSONObject(payload);
        String action = request.optString("action");
        String zone = request.optString("adZoneId");
        if (action.equals(System.getProperty("adserver.unavailable." + zone))) {
            StandIns.send(exchange, 503, "text/plain", "unavailable");
            return;
        }
        JSONObject answer;
        if (action.endsWith("witch")) {
            answer = switchAnswer(zone, request.optString("adType"));
        } else if (action.equals("getAD")) {
            answer = adList(zone, request.optString("adType"));
        } else {
            EVENTS.add(action.equals("event") ? "event:" + request.optString("event") + ":" + request.optString("source")
                    : action + ":" + request.optString("source"));
            answer = new JSONObject().put("code", "200").put("msg", "ok");
        }
        StandIns.send(exchange, 200, "text/plain", AesUtil.encryptRequest(answer.toString()));
    }

    private static JSONObject switchAnswer(String zone, String adType) throws Exception {
        String own = adType.matches("banner|inScreen|xxl") ? "kj" : "tt";
        String setting = System.getProperty("adserver.zone." + zone + "." + adType, System.getProperty("adserver.zone." + zone, own));
        if (setting.equals("off")) {
            return new JSONObject().put("code", "403").put("msg", "zone closed").put("spareType", "");
        }
        String[] sources = setting.split("\\|");
        String[] main = (sources[0] + ":").split(":", -1);
        String[] spare = (sources.length > 1 ? sources[1] + ":" : ":").split(":", -1);
        int id = Math.abs(zone.hashCode() % 100000000);
        return new JSONObject().put("code", "200").put("msg", "ok").put("uuid", "").put("adNum", "1")
                .put("codeScale", "16:9").put("time", String.valueOf(System.currentTimeMillis()))
                .put("source", main[0]).put("appID", "5" + id)
                .put("codeZoneId", main[1].isEmpty() ? "9" + id : main[1])
                .put("spareType", spare[0]).put("spareAppID", spare[0].isEmpty() ? "" : "5" + id)
                .put("spareCodeZoneId", spare[0].isEmpty() ? "" : spare[1].isEmpty() ? "8" + id : spare[1]);
    }

    private static JSONObject adList(String zone, String adType) throws Exception {
        boolean download = Boolean.parseBoolean(System.getProperty("adserver.download." + zone));
        String name = zone.replaceAll("\\W", "_");
        JSONObject ad = new JSONObject().put("adId", Math.abs(zone.hashCode() % 10000) + 1)
                .put("uuid", "kj" + Math.abs(zone.hashCode())).put("adZoneId", zone)
                .put("adName", "Cat food " + adType).put("adInfo", "An own ad for zone " + zone)
                .put("picUrl", "http://ad.example/img/kj_" + name + ".png").put("iconUrl", "http://ad.example/img/kj_icon.png")
                .put("picurls", new JSONArray().put("http://ad.example/img/kj_" + name + ".png"))
                .put("isDownApp", download ? "1" : "0").put("appName", "catgame_" + name)
                .put("targetPack", "com.example.catgame." + name)
                .put("clickUrl", download ? "http://ad.example/apk/" + name + ".apk" : "http://ad.example/landing/" + name + ".html");
        return new JSONObject().put("code", "200").put("msg", "ok").put("adData", new JSONArray().put(ad));
    }

    /** A 320x180 picture: a colour of the path's own with some grain, so that it does not compress to nothing. */
    static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        java.util.Random grain = new java.util.Random(path.hashCode());
        int base = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f).getRGB();
        for (int y = 0; y < 180; y++) {
            for (int x = 0; x < 320; x++) {
                image.setRGB(x, y, base ^ grain.nextInt(0x10) * 0x010101);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void apk(HttpExchange exchange) throws IOException {
        byte[] apk = new byte[APK_BYTES];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null) {
            send(exchange, 200, "application/vnd.android.package-archive", apk);
            return;
        }
        String[] bounds = range.replace("bytes=", "").split("-", -1);
        int from = Integer.parseInt(bounds[0]);
        int to = bounds[1].isEmpty() ? apk.length - 1 : Math.min(Integer.parseInt(bounds[1]), apk.length - 1);
        byte[] part = java.util.Arrays.copyOfRange(apk, from, to + 1);
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
        send(exchange, 206, "application/vnd.android.package-archive", part);
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
