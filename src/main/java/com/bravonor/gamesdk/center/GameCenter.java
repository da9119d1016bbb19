package com.bravonor.gamesdk.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bravonor.gamesdk.activity.CenterActivity;
import com.bravonor.gamesdk.global.GlobalConstants;

import sdk.game.core.util.AppConfig;

/**
 * The game center's entry for the host app.
 */
public class GameCenter {
    private static GameCenter instance;
    private final Context context;

    private GameCenter(Context context) {
        this.context = context;
    }

    /**
     * Contexts are compared by reference. Any other Context object, even one from the same app,
     * replaces the instance.
     */
    public static synchronized GameCenter getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new GameCenter(context);
        }
        return instance;
    }

    /** Keeps the host's game-center id and key (the key is also its ad zone) and opens the center. */
    public void startGameCenter(String appId, String appKey) {
        AppConfig.appID = appId;
        AppConfig.codeZoneId = appKey;
        // This is set before CenterActivity starts. Code that reads GlobalConstants.Width earlier
        // sees 0.
        GlobalConstants.Width = context.getResources().getDisplayMetrics().widthPixels;
        Intent intent = new Intent(context, CenterActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
