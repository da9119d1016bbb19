package com.bravonor.game.adsdk.api.Interface;

/**
 * Answer of an ad-server request, on the main thread, with the request type it was sent with.
 */
public interface ReqCallBack<T> {
    /**
     * reqType is the type the request was sent with, so one callback can serve several requests.
     */
    void onReqSuccess(int reqType, T result);

    void onReqFailed(int reqType, String errorMsg);
}
