/*
 * Declares a single callback for starting a splash, given allowDel and threadId.
 */
package alvirex.android.code;

public interface SplashLietener {
    void startMySplash(int allowDel, String threadId);
}
