package com.bravonor.gamesdk.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * One group (module) of the game center: its title, row style and games.
 */
public class GameCenterData {
    private int id;
    private String title;
    /**
     * GameAdapter.getItemViewType uses this as the view type. Codes outside 0 to 4 get the empty
     * row.
     */
    private int styleCode;
    /**
     * For the special grid, 1 shows the "more" link and any other value hides it.
     */
    private int showmore;
    private List<GameInfo> gameList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<GameInfo> getGameList() {
        return gameList;
    }

    public int getStyleCode() {
        return styleCode;
    }

    public int getShowmore() {
        return showmore;
    }
}
