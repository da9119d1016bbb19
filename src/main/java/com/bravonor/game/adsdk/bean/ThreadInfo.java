/*
 * Holds one saved download range: its row id, URL, first and last byte, bytes written so far, and
 * a running flag.
 */
package com.bravonor.game.adsdk.bean;

/**
 * One download thread's row in download.db: its url, byte range, bytes done, and whether it is running.
 */
public class ThreadInfo {
    private int id;
    private String url;
    /**
     * start and end are inclusive byte offsets. The last range ends at the file length minus 1.
     */
    private int start;
    private int end;
    /**
     * Counted from start, so the next byte to fetch is start + finished.
     */
    private long finished;
    /**
     * DownloadTask sets this to 1 while a worker runs the range and to 0 when the worker stops.
     */
    private int downing;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public long getFinished() {
        return finished;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public int getDowning() {
        return downing;
    }

    public void setDowning(int downing) {
        this.downing = downing;
    }
}
