/*
 * Forwards the push library's Logger calls to Android's Log under one shared tag. Every level
 * checks the same flag, so nothing is formatted or written until enable(true) is called.
 */
package com.bravonor.game.adsdk.push;

import android.util.Log;

import com.mpush.api.Logger;

/**
 * 说明: 日志代理
 */
public final class PushLogger implements Logger {
    /**
     * Starts false, so all four levels stay silent until enable(true) is called.
     */
    private boolean logEnabled = false;

    private static final String TAG = "KJPUSH";  //日志统一 TAG 标签

    @Override
    public void enable(boolean enable) {
        this.logEnabled = enable;
    }

    @Override
    public void d(String format, Object... args) {
        //日志输出受enable(boolean b)方法控制
        if (logEnabled) {
            Log.d(TAG, String.format(format, args));
        }
    }

    @Override
    public void i(String format, Object... args) {
        //日志输出受enable(boolean b)方法控制
        if (logEnabled) {
            Log.i(TAG, String.format(format, args));
        }
    }

    @Override
    public void w(String format, Object... args) {
        //日志输出受enable(boolean b)方法控制
        if (logEnabled) {
            Log.w(TAG, String.format(format, args));
        }
    }

    @Override
    public void e(Throwable throwable, String format, Object... args) {
        //日志输出受enable(boolean b)方法控制
        if (logEnabled) {
            // The throwable is passed to Log.e as its own argument, so its stack trace is logged
            // after the formatted message.
            Log.e(TAG, String.format(format, args), throwable);
        }
    }
}
