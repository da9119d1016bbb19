package alvirex.android.code;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsThePageItWasGiven() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.launchForyins(caller, "file:///android_asset/services_agreemen.html");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/services_agreemen.html", shadowOf(page.mWebView).getLastLoadedUrl());
    }
}
