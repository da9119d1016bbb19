package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Umeng analytics (not served): records the events and the page resumes and pauses it is given,
 * as "event:ID", "resume:Class" and "pause:Class", in the order they came.
 */
public class MobclickAgent {
    public static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Only adds the id to RECORDED, while Umeng's own onEvent reports the event to its analytics
     * service.
     */
    public static void onEvent(Context context, String eventId) {
        RECORDED.add("event:" + eventId);
    }

    public static void onResume(Context context) {
        RECORDED.add("resume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        RECORDED.add("pause:" + context.getClass().getSimpleName());
    }
}
