/*
 * The contract of a draw feed ad handed to the caller: its view, rendering, video settings, and
 * three nested listener types. AdInteractionListener extends ExpressAdInteractionListener and adds
 * only onAdDismiss, so an implementation can keep both kinds in one field, as DrawModelAdData
 * does.
 */
package com.bravonor.game.adsdk.Interface;

import android.view.View;

/**
 * A draw (vertical video) feed ad handed to the caller.
 */
public interface DrawModelAd {
    void destroy();

    View getExpressAdView();

    /**
     * The outcome reaches the express listener as onRenderSuccess or onRenderFail.
     */
    void render();

    void setCanInterruptVideoPlay(boolean canInterruptVideoPlay);

    void setSlideIntervalTime(int intervalMs);

    /**
     * This overload and the next both set the interaction listener; they differ only in whether
     * dismissal is heard.
     */
    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setExpressInteractionListener(AdInteractionListener listener);

    void setVideoAdListener(ExpressVideoAdListener listener);

    interface ExpressAdInteractionListener {
        /**
         * type is the value the implementation was built with, passed back unchanged.
         */
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        /**
         * Gives the current position and the total duration of the video.
         */
        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
