/*
 * Holds one feed-ad response: a code, a message and a list of NativeElementData. The list starts
 * empty, but setBeanList stores whatever it is given, null included.
 */
package com.bravonor.game.adsdk.bean;

import java.util.ArrayList;
import java.util.List;

public class NativeData {
    private String code;
    private String msg;
    private List<NativeElementData> adData = new ArrayList<>();


    public List<NativeElementData> getBeanList() {
        return adData;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setBeanList(List<NativeElementData> beanList) {
        this.adData = beanList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
