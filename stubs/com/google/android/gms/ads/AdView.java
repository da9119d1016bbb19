package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' banner view (not served): only the type of an unused field of the home feed.
 */
public class AdView {
}
