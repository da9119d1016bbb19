/*
 * Holds the position and size of one view, the window size, and the ids and name of the view and
 * its parent, for impression reporting. NativeElementData turns a list of these into JSON with
 * Gson, which by default uses field names as keys. Renaming a field, including capitalized ones
 * such as Left or WindowW, therefore changes the reported JSON.
 */
package com.bravonor.game.adsdk.bean;

import java.io.Serializable;

/**
 * Only the default constructor exists, so every field starts at 0 or null until set.
 */
public class Record implements Serializable {


    /**
     * 当前控件X轴的相对距离
     */
    private int Left;
    /**
     * 当前控件Y轴的相对距离
     */
    private int Top;
    private int Right;
    private int Bottom;
    /**
     * 当前控件宽
     */
    private int Width;
    /**
     * 当前控件高
     */
    private int Height;
    /**
     * 窗口/屏幕宽
     */
    private int WindowW;
    /**
     * 窗口/屏幕高
     */
    private int WindowH;
    /**
     * 父控件id
     */
    private String parentID;
    /**
     * 当前控件id
     */
    private String widgetID;
    /**
     * 当前控件名称
     */
    private String widgetName;


    /**
     * Getters and setters store and return values unchecked. Nothing keeps Width equal to Right
     * minus Left, or Height equal to Bottom minus Top.
     */
    public int getBottom() {
        return Bottom;
    }

    public int getHeight() {
        return Height;
    }

    public int getLeft() {
        return Left;
    }

    public String getParentID() {
        return parentID;
    }

    public int getRight() {
        return Right;
    }

    public int getTop() {
        return Top;
    }

    public String getWidgetID() {
        return widgetID;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public int getWidth() {
        return Width;
    }

    public int getWindowH() {
        return WindowH;
    }

    public int getWindowW() {
        return WindowW;
    }

    public void setBottom(int bottom) {
        Bottom = bottom;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public void setLeft(int left) {
        Left = left;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public void setRight(int right) {
        Right = right;
    }

    public void setTop(int top) {
        Top = top;
    }

    public void setWidgetID(String widgetID) {
        this.widgetID = widgetID;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public void setWidth(int width) {
        Width = width;
    }

    public void setWindowH(int windowH) {
        WindowH = windowH;
    }

    public void setWindowW(int windowW) {
        WindowW = windowW;
    }
}
