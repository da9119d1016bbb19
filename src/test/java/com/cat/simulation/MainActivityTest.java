/*
 * Checks MainActivity's consent gate. A first start asks PrivacyActivity for a result; agreeing
 * sets RESULT_OK, finishes PrivacyActivity and keeps the main screen, and a later start asks
 * nothing. A cancelled answer finishes the main screen.
 */
package com.cat.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void consentAgreedGoesOnAndIsRemembered() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PrivacyActivity.class.getName(), request.intent.getComponent().getClassName());

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, request.intent).setup().get();
        privacy.findViewById(R.id.btnAgree).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(privacy).getResultCode());
        assertTrue(privacy.isFinishing());
        // receiveResult hands the code and intent that PrivacyActivity set back to MainActivity,
        // as the system would through onActivityResult.
        shadowOf(main).receiveResult(request.intent, shadowOf(privacy).getResultCode(), shadowOf(privacy).getResultIntent());
        assertFalse(main.isFinishing());

        // A second activity in the same test shares the application's saved state, so finding no
        // request shows that the agreement was remembered; Robolectric resets that state between
        // tests, which is why the other test is asked again.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(null, shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void consentNotGivenClosesTheMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent privacy = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(privacy, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }
}
