/*
 * Checks which screen DownloadActivity leads to for different switch answers, and the consent
 * dialog. Each test sets the answers for up to three switch steps as system properties, launches
 * the activity, waits with Settle.until until it is finishing, then inspects the next started
 * activity and the default shared preferences. Answers are pipe-separated: the first field selects
 * the branch, and a later field carries a URL. The consent flag "haveReadPrivate" and the H5 flags
 * "haveOpenH5OnceTime" and "haveOpenH5OnceTime2" are read back to show what the activity stores.
 */
package alvirex.android.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cat.simulation.MainActivity;
import com.cat.simulation.Settle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    @After
    public void tearDown() {
        // Clears all three step answers so one test's switch answers do not leak into the next.
        for (int step = 1; step <= 3; step++) {
            System.clearProperty("switch.step" + step);
        }
    }

    /**
     * setup drives the activity through create, start and resume, which is what starts the switch
     * request.
     */
    private DownloadActivity launch() {
        return Robolectric.buildActivity(DownloadActivity.class).setup().get();
    }

    /**
     * Depth-first search of the view tree for a Button whose text matches exactly; gives the first
     * match or null.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static AlertDialog consentDialog() throws InterruptedException {
        // The dialog appears after asynchronous work, so the test waits until one exists before
        // reading it.
        Settle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void defaultSwitchAndConsentReachTheMainScreen() throws Exception {
        DownloadActivity activity = launch();
        AlertDialog dialog = consentDialog();
        // The button labelled 同意 accepts the consent dialog.
        button(dialog.getWindow().getDecorView(), "同意").performClick();
        Settle.until(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Accepting stores haveReadPrivate, so later launches can skip the dialog.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("haveReadPrivate", false));
    }

    @Test
    public void declinedConsentFinishes() throws Exception {
        DownloadActivity activity = launch();
        AlertDialog dialog = consentDialog();
        // The button labelled 不同意 declines the consent dialog.
        button(dialog.getWindow().getDecorView(), "不同意").performClick();
        // Declining closes the dialog and finishes at once, without waiting, and starts no other
        // screen.
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void h5AnswerOpensWebViewActivityAndSticks() throws Exception {
        // Answer "2|url|" takes the H5 branch; the second field is the page handed to
        // WebViewActivity under DownloadActivity.URL.
        System.setProperty("switch.step1", "2|http://h5.example/game.html|");
        DownloadActivity activity = launch();
        Settle.until(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://h5.example/game.html", next.getStringExtra(DownloadActivity.URL));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("haveOpenH5OnceTime", false));

        // Once haveOpenH5OnceTime is stored, a later answer of 0 still opens a web page, this time
        // the URL in the third field.
        System.setProperty("switch.step1", "0||http://h5.example/again.html");
        DownloadActivity second = launch();
        Settle.until(second::isFinishing);
        assertEquals("http://h5.example/again.html",
                shadowOf(second).getNextStartedActivity().getStringExtra(DownloadActivity.URL));
    }

    @Test
    public void downloadAnswerAsksTheSecondSwitchThenJumpsOut() throws Exception {
        // Answer 1 at step 1 leads the activity to ask step 2.
        System.setProperty("switch.step1", "1|first");
        System.setProperty("switch.step2", "1|http://apk.example/cat.apk");
        DownloadActivity activity = launch();
        Settle.until(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // Step 2's "1|url" ends in an ACTION_VIEW intent with that URL as its data, which leaves
        // the app.
        assertEquals("http://apk.example/cat.apk", next.getDataString());
    }

    @Test
    public void otherAnswerAsksTheThirdSwitch() throws Exception {
        // Answer 4 at step 1 leads the activity to ask step 3.
        System.setProperty("switch.step1", "4|third");
        System.setProperty("switch.step3", "2|http://h5.example/third.html");
        DownloadActivity activity = launch();
        Settle.until(activity::isFinishing);
        assertEquals("http://h5.example/third.html",
                shadowOf(activity).getNextStartedActivity().getStringExtra(DownloadActivity.URL));
        // The step-3 web branch stores its own flag, haveOpenH5OnceTime2, apart from the step-1
        // one.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("haveOpenH5OnceTime2", false));
    }

    @Test
    public void secondSwitchPassLetsTheAppInWithoutConsentWhenRead() throws Exception {
        // commit writes synchronously, so the flag is in place before the activity reads it on
        // launch.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("haveReadPrivate", true).commit();
        // Only step 1 is set; with no step-2 answer the app still reaches MainActivity.
        System.setProperty("switch.step1", "1|first");
        DownloadActivity activity = launch();
        Settle.until(activity::isFinishing);
        // Passes when no dialog was ever created or the latest one is not showing.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
