/*
 * Holds one game's listing as read-only fields. Being Serializable lets a whole GameInfo be
 * written into a Bundle or Intent extra as one object.
 */
package com.bravonor.gamesdk.beans;

import java.io.Serializable;

/**
 * One H5 game, as the game-center server lists it.
 */
public class GameInfo implements Serializable {
    private int id;
    private String name;
    private String icon;
    private String pic;
    private String subtitle;
    private String gameDesc;
    private String gameDate;
    private String gameUrl;
    /**
     * Kept as the raw string given; nothing here maps it to a screen-orientation constant.
     */
    private String deviceOrientation;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPic() {
        return pic;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getGameDesc() {
        return gameDesc;
    }

    public String getGameDate() {
        return gameDate;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getDeviceOrientation() {
        return deviceOrientation;
    }
}
