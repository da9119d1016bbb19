/*
 * Holds one set of ad-switch values as plain strings. The 12-argument constructor fills every
 * field, and paired getters and setters then read or replace them one at a time. No value is
 * parsed or checked here, so fields that look numeric, such as adNum, time or codeScale, stay as
 * text, and a null passed in stays null. toString prints every field in declaration order for
 * logging.
 */
package com.bravonor.game.adsdk.bean;

public class SwitchData {

    private String msg;
    private String code;
    private String adNum;
    private String appID;
    private String codeZoneId;

    /**
     * A second type, app ID and zone ID held beside the primary appID and codeZoneId; nothing in
     * this class picks between the two sets or falls back from one to the other.
     */
    private String spareType;
    private String spareAppID;
    private String spareCodeZoneId;

    private String source;
    private String time;
    private String codeScale;


    private String uuid;

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null', which looks
        // the same as the text "null".
        return "SwitchData{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", adNum='" + adNum + '\'' +
                ", appID='" + appID + '\'' +
                ", codeZoneId='" + codeZoneId + '\'' +
                ", spareType='" + spareType + '\'' +
                ", spareAppID='" + spareAppID + '\'' +
                ", spareCodeZoneId='" + spareCodeZoneId + '\'' +
                ", source='" + source + '\'' +
                ", time='" + time + '\'' +
                ", codeScale='" + codeScale + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }

    /**
     * All twelve parameters are Strings in field order, so swapping two arguments still compiles
     * and silently stores values in the wrong fields.
     */
    public SwitchData(String msg, String code, String adNum,
                      String appID, String codeZoneId,
                      String spareType, String spareAppID, String spareCodeZoneId,
                      String source, String time, String codeScale, String uuid) {
        this.msg = msg;
        this.code = code;
        this.adNum = adNum;
        this.appID = appID;
        this.codeZoneId = codeZoneId;
        this.spareType = spareType;
        this.spareAppID = spareAppID;
        this.spareCodeZoneId = spareCodeZoneId;
        this.source = source;
        this.time = time;
        this.codeScale = codeScale;
        this.uuid = uuid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAdNum() {
        return adNum;
    }

    public void setAdNum(String adNum) {
        this.adNum = adNum;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getCodeZoneId() {
        return codeZoneId;
    }

    public void setCodeZoneId(String codeZoneId) {
        this.codeZoneId = codeZoneId;
    }

    public String getSpareType() {
        return spareType;
    }

    public void setSpareType(String spareType) {
        this.spareType = spareType;
    }

    public String getSpareAppID() {
        return spareAppID;
    }

    public void setSpareAppID(String spareAppID) {
        this.spareAppID = spareAppID;
    }

    public String getSpareCodeZoneId() {
        return spareCodeZoneId;
    }

    public void setSpareCodeZoneId(String spareCodeZoneId) {
        this.spareCodeZoneId = spareCodeZoneId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCodeScale() {
        return codeScale;
    }

    public void setCodeScale(String codeScale) {
        this.codeScale = codeScale;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
