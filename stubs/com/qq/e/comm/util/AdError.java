package com.qq.e.comm.util;

import com.qq.e.comm.managers.GDTADManager;

import standin.FakeAd;

/** Stand-in for the GDT SDK's error. */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /** The stand-ins' load rule: the SDK must be set up and the position id be a GDT one; else the error. */
    public static AdError check(String posId) {
        if (!GDTADManager.getInstance().isInitialized()) {
            return new AdError(2001, "GDT SDK not initialised");
        }
        return FakeAd.validSlot(posId) ? null : new AdError(5002, "invalid position id: " + posId);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
