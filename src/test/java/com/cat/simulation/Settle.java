package com.cat.simulation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper, with its clock, until the condition holds or about five seconds pass. */
public final class Settle {
    private Settle() {
    }

    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        // Each of the 250 rounds is 50 ms of looper clock and 20 ms of real sleep. That gives 12.5
        // s simulated and at least 5 s real.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
