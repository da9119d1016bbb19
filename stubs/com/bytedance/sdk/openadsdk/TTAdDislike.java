package com.bytedance.sdk.openadsdk;

/** Stand-in for the TT SDK's dislike callback. */
public class TTAdDislike {
    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
