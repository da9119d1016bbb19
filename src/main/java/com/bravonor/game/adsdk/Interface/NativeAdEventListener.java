package com.bravonor.game.adsdk.Interface;

/**
 * Events of a GDT self-rendered ad, with the SDK error split into code and message.
 */
public interface NativeAdEventListener {
    void onADExposed();

    void onADClicked();

    /**
     * The SDK error is given as code and message, not as the SDK's error object.
     */
    void onADError(int code, String msg);

    void onADStatusChanged();
}
