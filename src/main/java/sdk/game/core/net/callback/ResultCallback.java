package sdk.game.core.net.callback;

/**
 * Answer of a game-center request, on the main thread, with the request code it was sent with; a success
 * carries the plain JSON text.
 */
public interface ResultCallback {
    /**
     * From ApiClient, result is the response body as a String.
     */
    void onDataLoaded(int requestCode, Object result);

    /**
     * Either the I/O error message or "HTTP <code>".
     */
    void onDataError(int requestCode, String msg);
}
