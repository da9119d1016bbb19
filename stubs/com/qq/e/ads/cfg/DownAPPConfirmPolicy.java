package com.qq.e.ads.cfg;

/** Stand-in for the GDT SDK's app-download confirmation choice. */
public enum DownAPPConfirmPolicy {
    Default, NOConfirm
}
