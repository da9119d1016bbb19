package com.bravonor.game.adsdk.Interface;

/**
 * Page state of a template ad.
 */
public interface ModelState {
    void pageFinished();

    /**
     * code is text, so error codes that are not numbers also fit.
     */
    void pageError(String code, String msg);
}
