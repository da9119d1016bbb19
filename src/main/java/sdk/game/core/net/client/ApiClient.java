/*
 * Sends form posts to the game-center server through one shared OkHttp client and reports the
 * outcome on the main thread. Each form field becomes a form parameter; the path is appended to
 * the base URL. The network callbacks run on OkHttp's threads, so each result is captured there
 * and then posted to the main-thread handler. The callback gets the request code the caller
 * passed, so one callback can tell several requests apart.
 */
package sdk.game.core.net.client;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import sdk.game.core.net.callback.ResultCallback;

/**
 * Posts a form to the game-center server and answers on the main thread.
 */
public class ApiClient {
    public static final String BASE_URL = "http://game.example/";
    /**
     * A single client shares its connection pool and threads across all requests.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Bound to the main looper, so every callback below runs on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void request(final int requestCode, String relativePath, Map<String, String> form, final ResultCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            body.add(field.getKey(), field.getValue());
        }
        Request request = new Request.Builder().url(BASE_URL + relativePath).post(body.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // The exception message can be null; String.valueOf turns that into the
                        // text "null" instead of failing.
                        callback.onDataError(requestCode, String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean ok = response.isSuccessful();
                final int code = response.code();
                // The body is read here, on the background thread, because it can be read only
                // once and must not be read on the main thread.
                final String text = response.body().string();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onDataLoaded(requestCode, text);
                        } else {
                            // Any non-2xx status becomes an error such as "HTTP 404"; that
                            // response's body text is not passed on.
                            callback.onDataError(requestCode, "HTTP " + code);
                        }
                    }
                });
            }
        });
    }
}
