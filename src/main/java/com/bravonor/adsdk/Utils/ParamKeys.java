package com.bravonor.adsdk.Utils;

/**
 * Keys of the signed GET requests.
 */
public class ParamKeys {
    /**
     * Key of the resource address in buildResourceUrl. It sorts between "package" and "ts".
     */
    public static final String REQUEST_URL = "requestUrl";
}
