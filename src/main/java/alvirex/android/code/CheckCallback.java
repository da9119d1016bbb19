package alvirex.android.code;

/**
 * Answer of a remote switch request (KaiGuanTask1, KaiGuanTask, KaiGuanTask2), delivered on the main thread.
 */
public interface CheckCallback {
    void downLoad(String message);

    void goToWeb(String message);

    /**
     * Called for answer code 3, and the code is passed on as it is, so it is always 3 here.
     */
    void rePluginUpdate(int code, String message);

    void otherResponse(int code, String message, String url);

    void otherResponse1(int code, String message, String url);
}
