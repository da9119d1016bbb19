/*
 * Describes one download job: an id, the source url, the file name, the total length, the amount
 * finished so far and a target package. NativeElementData builds one when an ad whose isDownApp is
 * "1" is clicked. It sets length and finished both to 0 and hands the object to the download
 * routine.
 */
package com.bravonor.game.adsdk.bean;

import java.io.Serializable;

/**
 * <p/>
 * 文件信息类
 */
public class FileInfo implements Serializable {
    private int id;                 // 下载用的id
    private String url;             // 下载的地址
    private String fileName;        // 文件名
    private long length;            // 文件的长度
    private String targetPack;

    private long  finished ;        // 完成度

    /**
     * length and finished are both long and sit side by side, so swapping them compiles without
     * warning. finished comes fifth and targetPack last.
     */
    public FileInfo(int id, String url, String fileName, long length,long finished, String targetPack) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.length = length;
        this.finished = finished;
        this.targetPack = targetPack;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFinished() {
        return finished;
    }

    public int getId() {
        return id;
    }

    public long getLength() {
        return length;
    }

    public String getTargetPack() {
        return targetPack;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Setters store values without checks, so finished may exceed length or be negative.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setTargetPack(String targetPack) {
        this.targetPack = targetPack;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Lists all six fields, quoting the three string ones.
     */
    @Override
    public String toString() {
        return "FileInfo{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", fileName='" + fileName + '\'' +
                ", length=" + length +
                ", finished=" + finished +
                ", targetPack='" + targetPack + '\'' +
                '}';
    }
}
