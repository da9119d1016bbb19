/*
 * Runs APK downloads as an Android service. An ACTION_START intent queues a DownloadThread on
 * DownloadTask's shared executor; that thread reads the file's size from the server and then
 * either asks the main-thread handler to start a DownloadTask or installs a local copy that is
 * already complete. Progress, completion and failure come back to the handler as numbered messages
 * that drive the notifier and the installer. ACTION_INSTALL skips the download and installs
 * straight from DOWNLOAD_DIR.
 */
package com.bravonor.game.adsdk.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.bravonor.game.adsdk.Utils.NetworkChecker;
import com.bravonor.game.adsdk.Utils.DownloadNotifier;
import com.bravonor.game.adsdk.Utils.install;
import com.bravonor.game.adsdk.bean.FileInfo;
import com.bravonor.game.adsdk.bean.ThreadInfo;
import com.bravonor.game.adsdk.download.DownloadDao;
import com.bravonor.game.adsdk.download.DownloadDaoImpl;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service {
    /**
     * Files are saved here as fileName plus ".apk", the same path that onStartCommand checks and
     * the installer is given.
     */
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+"/kjdownload/";
    /**
     * Static, so it is shared by every instance; keyed by FileInfo id and written only in the
     * handler, which checks it before adding a task.
     */
    public static Map<Integer, DownloadTask> downloadTasks = new LinkedHashMap<Integer, DownloadTask>();
    public static boolean downloadStarted = false;
    private DownloadNotifier notifier=null;
    private DownloadDao recordStore = null;

    @Override
    public void onCreate() {
        super.onCreate();
        notifier = new DownloadNotifier(this);
    }

    /**
     * Built with no Looper while the service is constructed, so it runs on the main thread, and
     * all notifier and install work from background threads is routed through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    FileInfo fileInfo = (FileInfo) msg.obj;
                    // A file whose id already has a task is ignored, so repeated start requests
                    // cannot run two downloads into the same file.
                    if (downloadTasks.get(fileInfo.getId()) != null) {
                        break;
                    }
                    DownloadTask downloadTask = new DownloadTask(handler,DownloadService.this,fileInfo,1);
                    downloadTasks.put(fileInfo.getId(), downloadTask);
                    downloadTask.start();
                    downloadStarted = true;
                    notifier.showPreparingNotification(fileInfo);
                    break;
                case 5:
                    // Progress data travels in the Bundle, and the FileInfo there is stored under
                    // "FileInfo" with a capital F.
                    int finished = msg.getData().getInt("finished");
                    int id= msg.getData().getInt("id");
                    long length = msg.getData().getLong("length");
                    FileInfo progressFileInfo = (FileInfo)msg.getData().getSerializable("FileInfo");
                    notifier.showProgressNotification(id,finished,length,progressFileInfo);
                    break;
                case 6:
                    // Codes 6 and 7 read FileInfo from the Bundle under "fileInfo", while codes 0
                    // and 9 read msg.obj, so each sender must use the matching form.
                    FileInfo completeFileInfo = (FileInfo)msg.getData().get("fileInfo");
                    notifier.showDownloadCompleteNotification(completeFileInfo);
                    install.installAPK(DownloadService.this, DOWNLOAD_DIR, completeFileInfo);
                    break;
                case 7:
                    NetworkChecker.checkNetwork(DownloadService.this);
                    FileInfo failedFileInfo = (FileInfo)msg.getData().get("fileInfo");
                    notifier.showDownloadFailedNotification(failedFileInfo);
                    break;
                case 9:
                    FileInfo finiFileInfo = (FileInfo)msg.obj;
                    notifier.cancelNotification(finiFileInfo.getId());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as delivered on a sticky restart, does no work and goes straight to the
        // default.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        if ("ACTION_START".equals(intent.getAction())) {
            FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
            recordStore = new DownloadDaoImpl(this);
            List<ThreadInfo> threadInfos = recordStore.queryByUrl(fileInfo.getUrl());
            // With no stored records for this URL, the size check runs on the executor and decides
            // whether to download.
            if (threadInfos.size() == 0){
                DownloadThread threadDownload = new DownloadThread(fileInfo);
                DownloadTask.EXECUTOR.execute(threadDownload);
            }else {
                File path = new File(DOWNLOAD_DIR+fileInfo.getFileName()+".apk");
                // Records for a URL whose .apk is gone from disk are deleted.
                if (!path.exists()){
                    recordStore.deleteByUrl(fileInfo.getUrl());
                }
                DownloadTask downloadTask = downloadTasks.get(fileInfo.getId());
                // Whether or not a task exists, a new DownloadThread runs; when one exists, a code
                // 4 message is posted first.
                if (downloadTask != null){
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("fileInfo",fileInfo);
                    message.setData(bundle);
                    message.what = 4;
                    handler.sendMessage(message);
                    DownloadThread threadDownload = new DownloadThread(fileInfo);
                    DownloadTask.EXECUTOR.execute(threadDownload);
                }else {
                    DownloadThread threadDownload = new DownloadThread(fileInfo);
                    DownloadTask.EXECUTOR.execute(threadDownload);
                }
            }
        }else if ("ACTION_INSTALL".equals(intent.getAction())){
            FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
            notifier.cancelNotification(fileInfo.getId());
            install.installAPK(DownloadService.this, DOWNLOAD_DIR, fileInfo);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Checks one file's remote size against its local copy on a background thread, then hands the
     * decision to the handler by message.
     */
    class DownloadThread extends Thread{
        private FileInfo fileInfo = null;
        public DownloadThread(FileInfo fileInfo) {
            this.fileInfo = fileInfo;
            // The constructor runs on the caller's thread and posts code 8 with the FileInfo
            // before the thread is queued.
            Message message = Message.obtain();
            message.obj = fileInfo;
            message.what = 8;
            handler.sendMessage(message);
        }
        @Override
        public void run() {

            HttpURLConnection conn = null;
            RandomAccessFile randomAccessFile = null;
            try {
                URL url = new URL(fileInfo.getUrl());
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(3 * 1000);
                conn.setRequestMethod("GET");
                // Stays -1 unless the server answers 200, and getContentLength also gives -1 for
                // an unknown size; either way the thread returns without sending any message, so a
                // 404 simply ends here.
                long fileLength = -1;
                if (conn.getResponseCode() == 200) {
                    fileLength = conn.getContentLength();
                }
                if (fileLength <= 0) {
                    return;
                }
                fileInfo.setLength(fileLength);
                // Both read and write access to external storage must be granted; if either is
                // missing, the download is reported as failed with code 7.
                if (DownloadService.this.getPackageManager().
                        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName())
                        != PackageManager.PERMISSION_GRANTED ||
                        DownloadService.this.getPackageManager().
                                checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getPackageName())
                                != PackageManager.PERMISSION_GRANTED) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("fileInfo",fileInfo);
                    message.setData(bundle);
                    message.what = 7;
                    handler.sendMessage(message);
                    return;
                }
                File dir = new File(DOWNLOAD_DIR);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File file = new File(dir, fileInfo.getFileName() + ".apk");
                // Mode "rwd" creates an empty file if none exists, so a first download sees length
                // 0, which differs from the positive server size.
                randomAccessFile = new RandomAccessFile(file, "rwd");
                //本地文件长度与服务器不一致时开始下载，否则直接安装
                if (file.length() != fileLength) {
                    Message msg = Message.obtain();
                    msg.obj = fileInfo;
                    msg.what = 0;
                    handler.sendMessage(msg);
                }else {
                    // A local file exactly the server's length, such as 5,000,000 of 5,000,000
                    // bytes, is installed directly and code 9 clears its notification; a partial
                    // 1,200,000 bytes sends code 0 instead.
                    install.installAPK(DownloadService.this, DOWNLOAD_DIR, fileInfo);
                    Message msg = Message.obtain();
                    msg.obj = fileInfo;
                    msg.what = 9;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                // Any exception, from a malformed URL to an I/O error, becomes code 7, which
                // checks the network and shows the failed notification.
                e.printStackTrace();
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putSerializable("fileInfo",fileInfo);
                message.setData(bundle);
                message.what = 7;
                handler.sendMessage(message);
            } finally {
                // Runs on every exit, early returns included, so the connection and file handle
                // are always released.
                if (conn != null) {
                    conn.disconnect();
                }
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
