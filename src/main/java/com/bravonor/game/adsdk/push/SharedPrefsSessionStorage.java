/*
 * Keeps the push connection's session string under the single preferences key "session", so it
 * survives process restarts; writes use apply() and reach disk in the background.
 */
package com.bravonor.game.adsdk.push;

import android.content.SharedPreferences;

import com.mpush.api.connection.SessionStorage;

public final class SharedPrefsSessionStorage implements SessionStorage {
    private final SharedPreferences prefs;

    public SharedPrefsSessionStorage(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public void clearSession() {
        prefs.edit().remove("session").apply();
    }

    @Override
    public String getSession() {
        // Returns null when nothing has been saved or after clearSession.
        return prefs.getString("session", null);
    }

    @Override
    public void saveSession(String session) {
        prefs.edit().putString("session", session).apply();
    }
}
