/*
 * Sends one asynchronous GET to SWITCH_URL and turns its JSON answer into exactly one
 * CheckCallback call on the main thread. The query carries a step number, the app's package name
 * and a message. The public constructor sends step 1 with an empty message, and the subclasses
 * pass 2 or 3 with a message. A network failure, or a body that does not parse, becomes code -1,
 * which lands in otherResponse1. No state outlives the constructor, and each instance builds its
 * own OkHttpClient.
 */
package alvirex.android.code;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * First remote switch (开关) request. The constructor sends it; the answer {"code","message","url"} picks the
 * CheckCallback method, called on the main thread: 1 downLoad, 2 goToWeb, 3 rePluginUpdate, 4 otherResponse,
 * any other code (and a failed request) otherResponse1.
 */
public class KaiGuanTask1 {
    /**
     * Base address; the three query parameters are appended to it for every step.
     */
    public static final String SWITCH_URL = "http://kaiguan.example/api/switch";

    /**
     * Step 1 needs no message, so an empty one is sent.
     */
    public KaiGuanTask1(Activity activity, CheckCallback callback) {
        this(activity, 1, "", callback);
    }

    protected KaiGuanTask1(Activity activity, int step, String message, final CheckCallback callback) {
        // The handler is bound to the main looper so OkHttp's background callback can hand its
        // result to the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        // A null message is sent as an empty one, so all three parameters are always present; for
        // example, step 1 sends step=1, pkg=<package> and message= with nothing after it.
        HttpUrl url = HttpUrl.get(SWITCH_URL).newBuilder()
                .addQueryParameter("step", String.valueOf(step))
                .addQueryParameter("pkg", activity.getPackageName())
                .addQueryParameter("message", message == null ? "" : message)
                .build();
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage() can be null, and String.valueOf then passes the text "null".
                post(-1, String.valueOf(e.getMessage()), "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A missing or non-JSON body throws here and is caught below. optInt gives -1
                    // when "code" is absent, and optString gives "" for a missing field.
                    JSONObject json = new JSONObject(response.body().string());
                    post(json.optInt("code", -1), json.optString("message"), json.optString("url"));
                } catch (Exception e) {
                    post(-1, String.valueOf(e.getMessage()), "");
                }
            }

            private void post(final int code, final String msg, final String link) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: {"code":3,"message":"m"} calls rePluginUpdate(3, "m"). Cases 3
                        // and 4 pass their own code, so that argument is always 3 or 4 there.
                        switch (code) {
                            case 1:
                                callback.downLoad(msg);
                                break;
                            case 2:
                                callback.goToWeb(msg);
                                break;
                            case 3:
                                callback.rePluginUpdate(code, msg);
                                break;
                            case 4:
                                callback.otherResponse(code, msg, link);
                                break;
                            default:
                                callback.otherResponse1(code, msg, link);
                        }
                    }
                });
            }
        });
    }
}
