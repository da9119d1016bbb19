/*
 * Checks that decryptResponse returns what encryptRequest sealed, and that text sealed under one
 * bravonor.secret decrypts to an empty string once that property changes.
 */
package com.bravonor.game.adsdk;

import static org.junit.Assert.assertEquals;

import com.bravonor.game.adsdk.Utils.AesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {

    @Test
    public void theEnvelopeRoundTripsAndAWrongSignatureIsDropped() {
        String payload = "{\"action\":\"switch\",\"adZoneId\":\"z1\"}";
        assertEquals(payload, AesUtil.decryptResponse(AesUtil.encryptRequest(payload)));

        String key = System.getProperty("bravonor.secret");
        String sealed = AesUtil.encryptRequest(payload);
        System.setProperty("bravonor.secret", key + "-other");
        try {
            assertEquals("", AesUtil.decryptResponse(sealed));
        } finally {
            // Restoring the secret in finally keeps later tests on the original value even if the
            // assertion fails.
            System.setProperty("bravonor.secret", key);
        }
    }
}
