/*
 * Holds one ad-list response: a code, a message and a list of AdResponse items. The list starts
 * empty, but setBeanList stores whatever it is given, null included, and getBeanList returns it as
 * is.
 */
package com.bravonor.game.adsdk.bean;

import java.util.ArrayList;
import java.util.List;

public class AdData {
    private String code;
    private String msg;

    public List<AdResponse> getBeanList() {
        return adData;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setBeanList(List<AdResponse> beanList) {
        this.adData = beanList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private List<AdResponse> adData = new ArrayList<>();




}
