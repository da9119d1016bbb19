/*
 * Holds the home response as read-only fields: a code, and a DataBean with an id, a search
 * suggestion and the GameCenterData groups.
 */
package com.bravonor.gamesdk.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The game center's home answer.
 */
public class Data {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String searchSuggest;
        /**
         * Starts as an empty list, so getCenterDatas returns null only if the field is filled with
         * null.
         */
        private List<GameCenterData> centerDatas = new ArrayList<>();

        public int getId() {
            return id;
        }

        public String getSearchSuggest() {
            return searchSuggest;
        }

        public List<GameCenterData> getCenterDatas() {
            return centerDatas;
        }
    }
}
