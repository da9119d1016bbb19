/*
 * Follows an app ad's download from the banner click through the confirm dialog to a
 * started-service intent that carries a FileInfo, then runs DownloadService by hand until it
 * writes the APK and starts the installer. Other tests put a DownloadTask into the static
 * DownloadService.downloadTasks map to check that a second start is refused. They also check that
 * a progress notification's content intent has no action, and read DownloadDaoImpl progress rows
 * while another thread writes them. setUp grants storage permissions and makes the parent of
 * DOWNLOAD_DIR before each test.
 */
package com.bravonor.game.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bravonor.game.adsdk.Interface.BannerAdListener;
import com.bravonor.game.adsdk.Tools.Banner;
import com.bravonor.game.adsdk.Utils.DownloadNotifier;
import com.bravonor.game.adsdk.Utils.download;
import com.bravonor.game.adsdk.bean.FileInfo;
import com.bravonor.game.adsdk.bean.ThreadInfo;
import com.bravonor.game.adsdk.download.DownloadDaoImpl;
import com.bravonor.game.adsdk.service.DownloadService;
import com.bravonor.game.adsdk.service.DownloadTask;
import com.cat.simulation.Settle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before any download code runs.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Only the parent is made here, and the first test later expects the APK to appear inside
        // DOWNLOAD_DIR.
        new File(DownloadService.DOWNLOAD_DIR).getParentFile().mkdirs();
    }

    private static String notificationText(NotificationManager manager, int id) {
        Notification notification = shadowOf(manager).getNotification(id);
        // A missing notification gives null, but a notification without EXTRA_TEXT gives the
        // string "null" through String.valueOf.
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void anAppAdsDownloadRunsToItsFileAndOffersTheInstall() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Once this property is set for banner_app, clicking the ad is expected to bring up the
        // confirm dialog checked below.
        System.setProperty("adserver.download.banner_app", "true");
        // A one-element array lets the anonymous listener set a flag that the lambda passed to
        // Settle.until can read.
        boolean[] ready = {false};
        new Banner(activity, "banner_app", 1, new BannerAdListener() {
            public void AdView(View view) {
                container.addView(view);
            }

            public void onAdReady() {
                ready[0] = true;
            }

            public void onAdShow() {
            }

            public void onAdClick() {
            }

            public void onAdClose() {
            }

            public void onFailed(String msg) {
            }
        });
        assertTrue(Settle.until(() -> ready[0]));
        container.getChildAt(0).performClick();

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("a mobile network asks first", confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the positive button posted, so the service start is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("ACTION_START", start.getAction());
        FileInfo file = (FileInfo) start.getSerializableExtra("fileInfo");
        // Robolectric only records started services, so the test builds DownloadService itself and
        // passes it the same intent.
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().get();
        service.onStartCommand(start, 0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        File apk = new File(DownloadService.DOWNLOAD_DIR, file.getFileName() + ".apk");
        // The install activity is started only after the download finishes, so its appearance is
        // the signal to check the file.
        assertTrue(Settle.until(() -> shadowOf(service).peekNextStartedActivity() != null));
        // The file must be exactly 64 × 1024 = 65,536 bytes, so a shorter file means the download
        // stopped early.
        assertEquals(64 * 1024, apk.length());
        Intent install = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("点击安装", notificationText(manager, file.getId()));
        // Once the download has finished, queryByUrl for its URL must return an empty list.
        assertTrue("the finished download leaves no progress rows", new DownloadDaoImpl(app).queryByUrl(file.getUrl()).isEmpty());
    }

    @Test
    public void aDownloadAlreadyRunningIsNotStartedTwice() throws Exception {
        // Id 77 links this FileInfo, the downloadTasks key and the removal in finally.
        FileInfo file = new FileInfo(77, "http://ad.example/apk/running.apk", "running", 0, 0, "com.example.running");
        ThreadInfo row = new ThreadInfo();
        row.setUrl(file.getUrl());
        row.setEnd(100);
        // This row has downing set to 1; together with the map entry below, it is the state
        // downloadApp must treat as already running.
        row.setDowning(1);
        download.getInstance(app).insert(row);
        DownloadTask running = new DownloadTask(null, app, file, 1);
        // downloadTasks is static, so 77 must be removed in finally or later tests would find a
        // task already there.
        DownloadService.downloadTasks.put(77, running);
        try {
            download.downloadApp(app, file);
            assertEquals("running 正在下载", ShadowToast.getTextOfLatestToast());
            // Instead of starting the service, downloadApp only shows a toast.
            assertNull(shadowOf(app).getNextStartedService());
            DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
            // A null intent must not disturb anything, and the ACTION_START that follows for 77
            // must leave the same task object in the map.
            service.onStartCommand(null, 0, 1);
            service.onStartCommand(new Intent("ACTION_START").putExtra("fileInfo", file), 0, 2);
            // Because of assertFalse, the poll must run out its wait without the map entry ever
            // being replaced.
            assertFalse("the service starts no second task", Settle.until(() -> DownloadService.downloadTasks.get(77) != running));
        } finally {
            DownloadService.downloadTasks.remove(77);
        }
        // With the entry removed, the same call does start the service, which shows that the
        // running task was what blocked it above.
        download.downloadApp(app, file);
        assertEquals("ACTION_START", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void aProgressNotificationOpensNoEarlierDownloadsAction() {
        DownloadNotifier notifier = new DownloadNotifier(app);
        // The failed notification is posted first, so the progress notification for id 79 is built
        // after it.
        notifier.showDownloadFailedNotification(new FileInfo(78, "http://ad.example/apk/failed.apk", "failed", 0, 0, "com.example.failed"));
        notifier.showProgressNotification(79, 50, 100, new FileInfo(79, "http://ad.example/apk/next.apk", "next", 0, 0, "com.example.next"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The content intent of notification 79 must have a null action, so that no action from
        // the failed notification carries over.
        assertNull(shadowOf(shadowOf(manager).getNotification(79).contentIntent).getSavedIntent().getAction());
    }

    @Test
    public void twoDownloadsShareTheProgressDatabase() throws Exception {
        ThreadInfo row = new ThreadInfo();
        row.setUrl("http://ad.example/apk/shared.apk");
        // 3,000,000,000 is above Integer.MAX_VALUE (2,147,483,647), so a value cut to an int would
        // read back below it and fail the check.
        row.setFinished(3_000_000_000L);
        new DownloadDaoImpl(app).insert(row);
        DownloadDaoImpl writer = new DownloadDaoImpl(app);
        Throwable[] failure = {null};
        // The writer thread updates the same URL 300 times while the main thread reads it 300
        // times, each side through its own DownloadDaoImpl.
        Thread thread = new Thread(() -> {
            try {
                for (int i = 0; i < 300; i++) {
                    writer.updateProgress(row.getUrl(), 0, 3_000_000_000L + i, 1);
                }
            } catch (Throwable e) {
                // An exception on the writer thread would not fail the test by itself, so it is
                // kept and asserted after join.
                failure[0] = e;
            }
        });
        thread.start();
        DownloadDaoImpl reader = new DownloadDaoImpl(app);
        for (int i = 0; i < 300; i++) {
            assertTrue("progress past 2 GB reads back whole", reader.queryByUrl(row.getUrl()).get(0).getFinished() >= 3_000_000_000L);
        }
        thread.join();
        assertNull(failure[0]);
    }
}
