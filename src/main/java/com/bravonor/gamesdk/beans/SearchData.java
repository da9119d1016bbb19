package com.bravonor.gamesdk.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * A search or module page: the games found, and suggestions when none are.
 */
public class SearchData {
    private int code;
    /**
     * Unlike the lists, data has no default and is null until set.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Both lists start empty, so a fresh instance returns an empty list from either getter
         * rather than null.
         */
        private List<GameInfo> gameList = new ArrayList<>();
        private List<GameInfo> suggestList = new ArrayList<>();

        public List<GameInfo> getGameList() {
            return gameList;
        }

        public List<GameInfo> getSuggestList() {
            return suggestList;
        }
    }
}
