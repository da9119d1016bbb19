package sdk.game.core.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells a tap that comes too soon after the last one that went through (per key); callers act only on false.
 */
public class ClickGuard {
    private static final long INTERVAL_MS = 1000;
    private static final Map<Integer, Long> LAST = new HashMap<>();

    /**
     * Shared key 0, so all taps through this overload guard one another for 1000 ms.
     */
    public static boolean isFastClick() {
        return isFastClick(0, INTERVAL_MS);
    }

    public static synchronized boolean isFastClick(int key, long intervalMs) {
        long now = System.currentTimeMillis();
        Long last = LAST.get(key);
        // A blocked tap does not move the clock, so steady fast taps get one through per interval.
        if (last != null && now - last < intervalMs) {
            return true;
        }
        LAST.put(key, now);
        return false;
    }
}
