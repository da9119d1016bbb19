/*
 * Static helpers that send SDK requests through ApiHttpClient, each tagged with a numeric request
 * type. The postRequest methods wrap one string and POST it. getSignedRequest builds the common
 * parameter set, encodes its query string with ParamCodec and sends a GET of type 7.
 * getWithResourceUrls sends one GET of type 8 per resource URL. Both GET helpers also write values
 * into static fields of GlobalConstants, so later readers of those fields see the most recent
 * call's values.
 */
package com.bravonor.adsdk.d;

import android.content.Context;

import com.bravonor.adsdk.Utils.ParamKeys;
import com.bravonor.adsdk.Utils.RequestParams;
import com.bravonor.game.adsdk.api.Interface.ReqCallBack;
import com.bravonor.game.adsdk.api.util.ApiHttpClient;
import com.bravonor.adsdk.e.ParamCodec;
import com.bravonor.game.adsdk.global.GlobalConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;

public class ApiRequest {

    /**
     * Each postRequestN puts param under the single key "params" and posts it to "api/" with
     * request type N.
     */
    public static void postRequest0(Context context, String param,
                                    ReqCallBack<String> callBack) {
        // A fresh map is built on every call, so concurrent calls never share parameter state.
        Map<String,String> params = new HashMap<>();
        params.put("params", param);
        ApiHttpClient.post(0, "api/", params,
                callBack);
    }

    public static void postRequest1(Context context, String param,
                                    ReqCallBack<String> callBack) {
        Map<String,String> params = new HashMap<>();
        params.put("params", param);
        ApiHttpClient.post(1, "api/", params,
                callBack);
    }
    public static void postRequest2(Context context, String param,
                                    ReqCallBack<String> callBack) {
        Map<String,String> params = new HashMap<>();
        params.put("params", param);
        ApiHttpClient.post(2, "api/", params,
                callBack);
    }
    public static void postRequest3(Context context, String param,
                                    ReqCallBack<String> callBack) {
        Map<String,String> params = new HashMap<>();
        params.put("params", param);
        ApiHttpClient.post(3, "api/", params,
                callBack);
    }
    public static void postRequest4(Context context, String param,
                                    ReqCallBack<String> callBack) {
        Map<String,String> params = new HashMap<>();
        params.put("params", param);
        ApiHttpClient.post(4, "api/", params,
                callBack);
    }
    public static void postRequest5(Context context, String param,
                                    ReqCallBack<String> callBack) {
        Map<String,String> params = new HashMap<>();
        params.put("params", param);
        ApiHttpClient.post(5, "api/", params,
                callBack);
    }
    public static void postRequest6(Context context, String param,
                                    ReqCallBack<String> callBack) {
        Map<String,String> params = new HashMap<>();
        params.put("params", param);
        ApiHttpClient.post(6, "api/", params,
                callBack);
    }
    public static void postRequest9(Context context, String param,
                                    ReqCallBack<String> callBack) {
        Map<String,String> params = new HashMap<>();
        params.put("params", param);
        ApiHttpClient.post(9, "api/", params,
                callBack);
    }
    public static void postRequest10(Context context, String param,
                                     ReqCallBack<String> callBack) {
        Map<String,String> params = new HashMap<>();
        params.put("params", param);
        ApiHttpClient.post(10, "api/", params,
                callBack);
    }
    public static void getSignedRequest(String requestUrl, String param,
                                        Context context, ReqCallBack<String> callback) {
        // The map is a SortedMap, so iterating it yields keys in sorted order; the request URL key
        // joins that order rather than going at the end.
        SortedMap<String,String> paramList = RequestParams.getCommonParams(context.getApplicationContext());
        paramList.put(ParamKeys.REQUEST_URL, requestUrl);
        String p = ParamCodec.toQueryString(paramList);
        // The readable URL, with its query unencoded, is stored in GlobalConstants.JH_REQUEST_URL
        // for other code; this method never sends it.
        String url = GlobalConstants.HOSTNAME_JH + "?" + p;
        GlobalConstants.JH_REQUEST_URL = url;
        // Only the encoded form of the whole query travels, as the single parameter p; param is
        // handed to the client separately with request type 7.
        String enP = ParamCodec.encode(p);
        String finalUrl = GlobalConstants.HOSTNAME_JH + "?p=" + enP;
        ApiHttpClient.get(7, finalUrl, param,
                callback);
    }

    public static void getWithResourceUrls(Context context,
                                           String[] resourcesUrls, String param, ReqCallBack<String> callback) {
        // The timestamp is taken once per call and stored before the loop, so it holds the same
        // value while every resource URL of this call is built.
        long ts = System.currentTimeMillis();
        GlobalConstants.JH_TS = String.valueOf(ts);
        String url = "";
        // An empty array sends nothing but still updates JH_TS; url keeps only the last built
        // value.
        for (int i = 0; i < resourcesUrls.length; i++) {
            url = RequestParams.buildResourceUrl(context.getApplicationContext(),
                    resourcesUrls[i]);
            // Request type 8, one for each resource URL.
            ApiHttpClient.get(8, url, param,
                    callback);
        }
    }
}
