package com.bravonor.adsdk.Utils;

import android.content.Context;

import com.bravonor.adsdk.e.ParamCodec;
import com.bravonor.game.adsdk.Utils.DeviceInfo;
import com.bravonor.game.adsdk.global.GlobalConstants;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The plain payloads of this tree's ad-server requests, built as the game tree's DeviceInfo builds them, and
 * the common parameters and resource addresses of its GET requests.
 */
public class RequestParams {

    public static String buildExceptionParams(Context context, String event, String zoneId, String source, String msg,
                                              String codeZoneId, String code, String uuid, int retry) {
        return DeviceInfo.buildExceptionParams(context, event, zoneId, source, msg, codeZoneId, code, uuid, retry);
    }

    public static String buildSwitchParams(Context context, String action, String zoneId, String adType) {
        // adType is given for both of the last two arguments.
        return DeviceInfo.buildAdTypeParams(context, action, zoneId, adType, adType);
    }

    public static String buildEventParams(Context context, String event, String zoneId, int adId, String uuid, String source,
                                          String attrs, String codeZoneId, String adType, String nativeUuid) {
        return DeviceInfo.buildAdEventParams(context, event, zoneId, adId, uuid, source, attrs, codeZoneId, adType, nativeUuid);
    }

    /** The app and the time, in key order. */
    public static SortedMap<String, String> getCommonParams(Context context) {
        SortedMap<String, String> params = new TreeMap<>();
        params.put("package", context.getPackageName());
        // Milliseconds since the epoch, so each call gets a new value.
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    /** The aggregation host's address of one resource, at the time GlobalConstants.JH_TS. */
    public static String buildResourceUrl(Context context, String resourceUrl) {
        SortedMap<String, String> params = getCommonParams(context);
        // Replaces the current time with the fixed constant, so one resource always maps to the
        // same address.
        params.put("ts", GlobalConstants.JH_TS);
        params.put(ParamKeys.REQUEST_URL, resourceUrl);
        // Keys come out as package, requestUrl, ts, and the whole query is hex-encoded into the
        // single p value.
        return GlobalConstants.HOSTNAME_JH + "?p=" + ParamCodec.encode(ParamCodec.toQueryString(params));
    }
}
