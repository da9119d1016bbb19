/*
 * Describes one installed app as text: package name, version name, app name and two timestamps.
 * The time setters take epoch milliseconds but store a formatted string, so the getters return
 * text rather than the long that was passed in.
 */
package com.bravonor.game.adsdk.bean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class userAppInfo {

    private String packageName;
    private String versionName;
    private String firstInstallTime;
    private String lastUpdateTime;
    private String appName;

    public userAppInfo() {
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getFirstInstallTime() {
        return firstInstallTime;
    }

    /**
     * A new SimpleDateFormat is built on every call, so no formatter is shared between threads; it
     * uses the device's default time zone, so for example 0 gives "1970-01-01 00:00:00" only when
     * that zone is UTC.
     */
    public void setFirstInstallTime(long firstInstallTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.firstInstallTime = format.format(new Date(firstInstallTime));
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Same millisecond-to-text conversion as setFirstInstallTime.
     */
    public void setLastUpdateTime(long lastUpdateTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.lastUpdateTime = format.format(new Date(lastUpdateTime));
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

}
