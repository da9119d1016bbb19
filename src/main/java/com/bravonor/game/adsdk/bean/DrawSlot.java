/*
 * Describes one request for feed ads: how many to fetch, the ad zone, the wanted size of the
 * template view and a KJADSize. Values are collected on the nested Builder and copied field by
 * field into a new DrawSlot by build(). DrawSlot itself has only getters, so a built slot keeps
 * the values it was built with.
 */
package com.bravonor.game.adsdk.bean;

import com.bravonor.game.adsdk.global.KJADSize;

/**
 * 信息流广告槽类，用于配置动态信息流广告代码位信息
 */

public class DrawSlot {


    private int AdNum;//请求广告数量
    private String adZoneId;//广告代码位
    private float expressViewWidth;//期望个性化模板广告view的宽
    private float expressViewHeight;//期望个性化模板广告view的高
    private KJADSize kjadSize;

    /**
     * A slot made with this constructor keeps its defaults: count 0, both sizes 0, and a null zone
     * and KJADSize.
     */
    public DrawSlot() {

    }

    public static class Builder {



        private int AdNum;//请求广告数量
        private String adZoneId;//广告代码位
        private float expressViewWidth;//期望个性化模板广告view的宽
        private float expressViewHeight;//期望个性化模板广告view的高
        private KJADSize kjadSize;


        public Builder() {

        }


        public Builder setAdNum(int adNum) {
            this.AdNum = adNum;
            return this;
        }


        public Builder setAdZoneId(String adZoneId) {
            this.adZoneId = adZoneId;
            return this;
        }


        /**
         * Width and height are set together; if this is never called, both stay 0.
         */
        public Builder setExpressViewAcceptedSize(float expressViewWidth, float expressViewHeight) {
            this.expressViewWidth = expressViewWidth;
            this.expressViewHeight = expressViewHeight;
            return this;
        }

        public Builder setKjadSize(KJADSize kjadSize) {
            this.kjadSize = kjadSize;
            return this;
        }

        /**
         * Each call makes a new slot from the builder's current values. One builder can therefore
         * produce several slots, and changing the builder later leaves earlier slots as they were.
         */
        public DrawSlot build() {
            DrawSlot drawSlot = new DrawSlot();

            drawSlot.AdNum = this.AdNum;
            drawSlot.adZoneId = this.adZoneId;
            drawSlot.expressViewWidth = this.expressViewWidth;
            drawSlot.expressViewHeight = this.expressViewHeight;
            drawSlot.kjadSize = this.kjadSize;
            return drawSlot;
        }
    }

    public int getAdNum() {
        return AdNum;
    }

    public String getAdZoneId() {
        return adZoneId;
    }

    public float getExpressViewHeight() {
        return expressViewHeight;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public KJADSize getKjadSize() {
        return kjadSize;
    }
}
