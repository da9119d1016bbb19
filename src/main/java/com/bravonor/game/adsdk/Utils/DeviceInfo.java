package com.bravonor.game.adsdk.Utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.bravonor.game.adsdk.global.GlobalConstants;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The plain payloads of the ad-server requests (AesUtil signs and encrypts them), as JSON: the "action" the
 * server routes on, the request's own fields, and the app, game and device they come from. Reading the display
 * also sets GlobalConstants.Width/Height.
 */
public class DeviceInfo {

    /**
     * Every request refreshes GlobalConstants.Width/Height as a side effect.
     */
    private static Map<String, Object> common(Context context, String action) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        GlobalConstants.Width = metrics.widthPixels;
        GlobalConstants.Height = metrics.heightPixels;
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("action", action);
        params.put("package", context.getPackageName());
        // Read at each call, so SharedValues.gameId must be set (KjRewardVideoAD's constructor
        // does it) before the first request.
        params.put("gameId", SharedValues.gameId);
        params.put("model", Build.MODEL);
        params.put("os", Build.VERSION.RELEASE);
        // For example, "1080x2340" for a 1080 by 2340 px display.
        params.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        return params;
    }

    /** The switch request (type 1): which network serves the zone. */
    public static String buildAdTypeParams(Context context, String action, String adZoneId, String adType, String adType2) {
        Map<String, Object> params = common(context, action);
        params.put("adZoneId", adZoneId);
        params.put("adType", adType);
        params.put("adType2", adType2);
        // Later puts never reuse a key from common(), so none of the shared fields is overwritten.
        return new JSONObject(params).toString();
    }

    /** The own ("kj") ad list request (type 0). */
    public static String buildAdZoneParams(Context context, String adType, String adZoneId) {
        Map<String, Object> params = common(context, "getAD");
        params.put("adType", adType);
        params.put("adZoneId", adZoneId);
        return new JSONObject(params).toString();
    }

    /** A show or click report (type 4). */
    public static String buildAdEventParams(Context context, String event, String adZoneId, int adId, String uuid, String source,
                                            String attrs, String codeZoneId, String adType, String nativeUuid) {
        Map<String, Object> params = common(context, "event");
        params.put("event", event);
        params.put("adZoneId", adZoneId);
        // 0 when the ad is not an own ("kj") ad, as for reward videos.
        params.put("adId", adId);
        params.put("uuid", uuid);
        params.put("source", source);
        params.put("attrs", attrs);
        params.put("codeZoneId", codeZoneId);
        params.put("adType", adType);
        params.put("nativeUuid", nativeUuid);
        return new JSONObject(params).toString();
    }

    /** An error report (type 6). */
    public static String buildExceptionParams(Context context, String action, String adZoneId, String source, String msg,
                                              String codeZoneId, String errorCode, String uuid, int retry) {
        Map<String, Object> params = common(context, action);
        params.put("adZoneId", adZoneId);
        params.put("source", source);
        params.put("msg", msg);
        params.put("codeZoneId", codeZoneId);
        params.put("errorCode", errorCode);
        params.put("uuid", uuid);
        // The attempt number, counted from 1.
        params.put("retry", retry);
        return new JSONObject(params).toString();
    }
}
