/*
 * Tests the cat sound screens: opening a category from MainActivity, playing, pausing and
 * repeating a sound from the grid, caching it, the repeat count and loop from SettingActivity, the
 * long-press menu for ringtone and share, and a malformed category entry. setUp mounts external
 * storage, stores the privacy agreement as given, and makes every media source last 500 ms so
 * sounds open and finish quickly; some tests replace that provider. Playback and downloads finish
 * after the tap returns, so the tests poll with Settle.until and advance the main looper for timed
 * steps.
 */
package com.cat.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Environment;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class CatActivityTest {
    /**
     * The address of the first sound in the first category. Both the cache file and the shared
     * text are checked against it.
     */
    static final String SOUND_1 = "http://sound.example/cat/1.wav";

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Written with commit, which writes synchronously, so the agreement is stored before
        // MainActivity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("Privacy", 0).edit().putBoolean("isAgree", true).commit();
        // MediaInfo(500, 0) means a 500 ms duration and no preparation delay, for any source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Opens the first category from MainActivity, as the user does. */
    private CatActivity openFirstCategory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LinearLayout) main.findViewById(R.id.layoutCategories)).getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(CatActivity.class, intent).setup().get();
    }

    private static GridView grid(CatActivity cat) {
        GridView grid = (GridView) cat.findViewById(R.id.GridViewCat);
        // Laying out the grid makes it create the child views that getChildAt in tap needs.
        grid.measure(480, 800);
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    private static void tap(GridView grid, int position) {
        // The position is also passed as the row id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void tapPlaysTheSoundAndASecondTapStopsIt() throws Exception {
        CatActivity cat = openFirstCategory();
        GridView grid = grid(cat);
        // The first category holds two sounds.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(cat.getString(R.string.main_cate_01), ((TextView) cat.findViewById(R.id.CateName)).getText());

        // The first tap starts playback and records the SOUND_1 event. For a sound not yet cached,
        // it also downloads the file while streaming, until the file passes 200 bytes.
        tap(grid, 0);
        assertTrue(Settle.until(() -> cat.mediaPlayer.isPlaying()));
        assertTrue(MobclickAgent.RECORDED.contains("event:SOUND_1"));
        File cached = new SoundCache(cat).getFile(SOUND_1);
        assertTrue("a sound not yet cached is downloaded while it streams",
                Settle.until(() -> cached.length() > 200));

        // A second tap on the playing sound pauses it at once and shows the pause tip.
        tap(grid, 0);
        assertFalse(cat.mediaPlayer.isPlaying());
        assertEquals(cat.getString(R.string.pause_click_tip), ShadowToast.getTextOfLatestToast());

        tap(grid, 0);
        MediaPlayer playing = cat.mediaPlayer;
        assertTrue(Settle.until(() -> playing.isPlaying()));
        // recreate destroys the screen without finishing it. Once the main looper has run, the
        // player that was playing must be released to END.
        cat.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("a screen destroyed without finishing releases its player", ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    @Test
    public void aSoundThatCannotOpenCanBeTappedAgain() throws Exception {
        // A null MediaInfo makes the source fail to open. Two taps must leave no player behind, so
        // a failed open does not block later taps.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        CatActivity cat = openFirstCategory();
        GridView grid = grid(cat);
        tap(grid, 0);
        tap(grid, 0);
        assertEquals(null, cat.mediaPlayer);
    }

    @Test
    public void settingsSetTheRepeatCountCatActivityPlaysBy() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A repeat count of 2 saved from settings closes the settings screen and applies to the
        // next CatActivity.
        setting.editCount.setText("2");
        setting.findViewById(R.id.btnSave).performClick();
        assertTrue(setting.isFinishing());

        CatActivity cat = openFirstCategory();
        tap(grid(cat), 0);
        assertTrue(Settle.until(() -> cat.mediaPlayer.isPlaying()));
        // The toast 第2遍 comes with the second play. After it ends, five seconds of looper time
        // must bring no third play, and the player is not looping.
        assertTrue(Settle.until(() -> "第2遍".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Settle.until(() -> !cat.mediaPlayer.isPlaying()));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertFalse("two plays, no third", cat.mediaPlayer.isPlaying());
        assertFalse(cat.mediaPlayer.isLooping());

        // Reopened settings show the saved count. Checking checkRe and saving makes the next
        // tapped sound loop.
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("2", setting.editCount.getText().toString());
        setting.checkRe.setChecked(true);
        setting.findViewById(R.id.btnSave).performClick();
        tap(grid(cat), 1);
        assertTrue(cat.mediaPlayer.isLooping());
    }

    @Test
    public void aTapDuringThePauseBetweenRepeatsStartsTheNewSoundAfresh() throws Exception {
        // Uses a count of 2, editTimer 1 and sounds of 3000 ms. Tapping sound 1 after sound 0 has
        // finished, while sound 0 waits for its repeat, must start sound 1 at its first play.
        // After 1.5 s the toast therefore reads 第1遍, and 第2遍 follows later.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.editCount.setText("2");
        setting.editTimer.setText("1");
        setting.findViewById(R.id.btnSave).performClick();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        CatActivity cat = openFirstCategory();
        GridView grid = grid(cat);
        tap(grid, 0);
        assertTrue(Settle.until(() -> cat.mediaPlayer.isPlaying()));
        assertTrue(Settle.until(() -> !cat.mediaPlayer.isPlaying()));
        tap(grid, 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertEquals("第1遍", ShadowToast.getTextOfLatestToast());
        assertTrue(Settle.until(() -> "第2遍".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void longPressSetsTheRingtoneShownInRingActivity() throws Exception {
        // The sound is cached first, so the first menu item can set it as the ringtone at once.
        new SoundCache(RuntimeEnvironment.getApplication()).SetCache(SOUND_1);
        CatActivity cat = openFirstCategory();
        GridView grid = grid(cat);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the long-press menu sets the default ringtone and opens RingActivity. There
        // the ringtone line is filled and the alarm line ends in ": -".
        shadowOf(dialog).clickOnItem(0);

        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(cat, RingtoneManager.TYPE_RINGTONE) != null);
        Intent ring = shadowOf(cat).getNextStartedActivity();
        assertEquals(RingActivity.class.getName(), ring.getComponent().getClassName());
        RingActivity shown = Robolectric.buildActivity(RingActivity.class, ring).setup().get();
        String text = ((TextView) shown.findViewById(R.id.textRingtone)).getText().toString();
        assertTrue(text, text.startsWith(cat.getString(R.string.ring_ringtone)) && !text.endsWith(": -"));
        assertTrue(((TextView) shown.findViewById(R.id.textAlarm)).getText().toString().endsWith(": -"));
    }

    @Test
    public void longPressSharesTheSoundsNameAndAddress() throws Exception {
        CatActivity cat = openFirstCategory();
        GridView grid = grid(cat);
        // Item 3 of the menu shares through a chooser wrapping an ACTION_SEND intent. Its subject
        // is the sound's name, and its text is the name, a space and the address.
        assertTrue("the long press is consumed", grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0));
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Intent chooser = shadowOf(cat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("喵喵", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("喵喵 " + SOUND_1, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void longPressWithoutStorageOrCacheOnlyTellsTheUser() throws Exception {
        CatActivity cat = openFirstCategory();
        GridView grid = grid(cat);
        // With storage removed, item 0 only shows set_sd. With storage mounted but the sound not
        // cached, it shows set_download, starts no activity and downloads the sound.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(cat.getString(R.string.set_sd), ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(cat.getString(R.string.set_download), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(cat).getNextStartedActivity());
        File cached = new SoundCache(cat).getFile(SOUND_1);
        assertTrue(Settle.until(() -> cached.length() > 200));
    }

    @Test
    public void entryWithANonNumericCountShowsTheNetworkToast() throws Exception {
        // A count of "many" cannot be read as a number, so the screen shows app_network and leaves
        // the grid without an adapter.
        JSONObject data = new JSONObject("{\"cat\":[{\"cid\":\"1001\",\"aid\":\"1\",\"name\":\"x\",\"count\":\"many\",\"play\":\"" + SOUND_1 + "\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatActivity.class)
                .putExtra("cid", "1001").putExtra("data", data.toString());
        CatActivity cat = Robolectric.buildActivity(CatActivity.class, intent).setup().get();
        assertEquals(cat.getString(R.string.app_network), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((GridView) cat.findViewById(R.id.GridViewCat)).getAdapter());
    }
}
