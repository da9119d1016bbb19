/*
 * Sends requests to the ad server through OkHttp. It posts each answer back to the main thread,
 * together with the request type the caller gave.
 */
package com.bravonor.game.adsdk.api.util;

import android.os.Handler;
import android.os.Looper;

import com.bravonor.game.adsdk.api.Interface.ReqCallBack;
import com.bravonor.game.adsdk.global.GlobalConstants;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a form to the ad server and answers on the main thread with the request type it was given.
 */
public class ApiHttpClient {
    /**
     * A single client is shared by all requests, so they reuse one connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Each map entry becomes one form field. The address is BASE_URL followed by path.
     */
    public static void post(final int reqType, String path, Map<String, String> params, final ReqCallBack<String> callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        send(reqType, new Request.Builder().url(GlobalConstants.BASE_URL + path).post(form.build()).build(), callBack);
    }

    /** GETs url (a full address); param goes along in the "params" header. */
    public static void get(int reqType, String url, String param, ReqCallBack<String> callBack) {
        send(reqType, new Request.Builder().url(url).header("params", param == null ? "" : param).build(), callBack);
    }

    private static void send(final int reqType, Request request, final ReqCallBack<String> callBack) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // OkHttp calls back on its own worker thread, so the answer is handed to the
                // main-thread handler.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the exception has no message, String.valueOf gives the text "null"
                        // rather than passing null on.
                        callBack.onReqFailed(reqType, String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read on the worker thread because reading it blocks. Reading it also
                // closes the response.
                final String body = response.body().string();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only status 200 counts as success. Any other status, such as 404,
                        // reaches the caller as "HTTP 404".
                        if (code == 200) {
                            callBack.onReqSuccess(reqType, body);
                        } else {
                            callBack.onReqFailed(reqType, "HTTP " + code);
                        }
                    }
                });
            }
        });
    }
}
