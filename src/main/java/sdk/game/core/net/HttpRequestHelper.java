package sdk.game.core.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.bravonor.game.adsdk.Utils.AesUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import sdk.game.core.net.callback.ResultCallback;
import sdk.game.core.net.client.ApiClient;
import sdk.game.core.util.AppConfig;

/**
 * Builds the game-center requests, seals them in the SDK's envelope (AesUtil) and sends the search; keeps the
 * "config_jh" preferences.
 */
public class HttpRequestHelper {
    /**
     * Not written by anything in this class; saveValue opens "config_jh" itself each time.
     */
    public static SharedPreferences sharedPreferences;

    /** The fields every request carries: the app and the device. */
    public static JSONObject buildBaseParams(Context context) {
        try {
            return new JSONObject().put("package", context.getPackageName()).put("model", Build.MODEL)
                    .put("os", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            return null;
        }
    }

    /** A search of the games (source "search") or of one module (source "more", key the module id). */
    public static String buildSearchParams(Context context, String action, String key, int page, String source) {
        try {
            // appID is read from AppConfig at call time, so it must be set before the first
            // search. A null key or appID drops that field from the JSON rather than failing.
            return buildBaseParams(context).put("action", action).put("appID", AppConfig.appID).put("key", key)
                    .put("page", page).put("source", source).toString();
        } catch (JSONException e) {
            // Failure gives an empty string, not null, so callers can still pass it to encrypt.
            return "";
        }
    }

    public static String encrypt(String json) {
        return AesUtil.encryptRequest(json);
    }

    /** Sends a sealed search; the answer comes with request code 1. */
    public static void send(String encrypted, ResultCallback callback) {
        Map<String, String> form = new HashMap<>();
        form.put("params", encrypted);
        // The sealed text travels as the single form field "params"; request code 1 is handed back
        // unchanged to the callback.
        ApiClient.request(1, "api/game/v1/gameSearch", form, callback);
    }

    public static void saveValue(Context context, String key, String value) {
        // apply() writes in the background, so a process killed right after may lose the value.
        context.getSharedPreferences("config_jh", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
