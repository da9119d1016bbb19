/*
 * Downloads one file into DOWNLOAD_DIR/fileName.apk in background threads, one per byte range. A
 * range's progress is saved to download.db after each chunk, so a later start() resumes from the
 * saved ranges. Workers add bytes through progress(), which sends throttled progress messages.
 * Each worker calls done() when it stops. The last one removes the task from
 * DownloadService.downloadTasks, then reports complete or failed to the handler.
 */
package com.bravonor.game.adsdk.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bravonor.game.adsdk.bean.FileInfo;
import com.bravonor.game.adsdk.bean.ThreadInfo;
import com.bravonor.game.adsdk.download.DownloadDao;
import com.bravonor.game.adsdk.download.DownloadDaoImpl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Downloads one file into DownloadService.DOWNLOAD_DIR/fileName.apk in the background, in threadCount byte
 * ranges, resuming from the progress kept in download.db. It tells the handler: 5 progress (Bundle "finished"
 * percent, "id", "length", "FileInfo"), 6 complete and 7 failed (Bundle "fileInfo").
 */
public class DownloadTask {
    /**
     * A cached pool shared by all tasks gives each range its own thread.
     */
    public static final Executor EXECUTOR = Executors.newCachedThreadPool();
    /**
     * The shortest gap between two progress messages.
     */
    private static final long PROGRESS_MS = 500;
    private final Handler handler;
    private final FileInfo fileInfo;
    private final int threadCount;
    private final DownloadDao dao;
    /**
     * Bytes written across all ranges, including any resumed from an earlier run. progress() and
     * done() are synchronized because workers reach them from several threads.
     */
    private long finished;
    /**
     * The number of workers still running. When the last one stops, done() reports the result.
     */
    private int running;
    private boolean failed;
    private long lastProgress;

    public DownloadTask(Handler handler, Context context, FileInfo fileInfo, int threadCount) {
        this.handler = handler;
        this.fileInfo = fileInfo;
        this.threadCount = threadCount;
        this.dao = new DownloadDaoImpl(context);
    }

    public void start() {
        List<ThreadInfo> threads = dao.queryByUrl(fileInfo.getUrl());
        if (threads.isEmpty()) {
            // Example: length 10 with 3 threads gives part 3 and the ranges 0-2, 3-5 and 6-9. The
            // last range takes the remainder.
            long part = fileInfo.getLength() / threadCount;
            for (int i = 0; i < threadCount; i++) {
                ThreadInfo thread = new ThreadInfo();
                thread.setId(i);
                thread.setUrl(fileInfo.getUrl());
                thread.setStart((int) (part * i));
                thread.setEnd((int) (i == threadCount - 1 ? fileInfo.getLength() - 1 : part * (i + 1) - 1));
                thread.setDowning(1);
                dao.insert(thread);
                threads.add(thread);
            }
        }
        // The count is set before any worker starts, so done() cannot reach zero too early.
        running = threads.size();
        for (ThreadInfo thread : threads) {
            // Bytes saved from an earlier run are counted, so the percentage starts from where the
            // download left off.
            finished += thread.getFinished();
            EXECUTOR.execute(new Worker(thread));
        }
    }

    private void send(int what, String key) {
        Message message = handler.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, fileInfo);
        // Only progress messages (what 5) carry the percent, id and length. For example, 250 of
        // 1000 bytes gives 25. Progress uses the key "FileInfo", while complete and failed use
        // "fileInfo".
        if (what == 5) {
            bundle.putInt("finished", (int) (finished * 100 / fileInfo.getLength()));
            bundle.putInt("id", fileInfo.getId());
            bundle.putLong("length", fileInfo.getLength());
        }
        message.setData(bundle);
        handler.sendMessage(message);
    }

    private synchronized void progress(long bytes) {
        finished += bytes;
        long now = System.currentTimeMillis();
        // Chunks that arrive within 500 ms of the last message only add to the total. Their bytes
        // show up in the next message sent.
        if (now - lastProgress >= PROGRESS_MS) {
            lastProgress = now;
            send(5, "FileInfo");
        }
    }

    private synchronized void done(boolean ok) {
        // One failed range marks the whole download as failed.
        failed |= !ok;
        if (--running > 0) {
            return;
        }
        DownloadService.downloadTasks.remove(fileInfo.getId());
        if (failed) {
            send(7, "fileInfo");
        } else {
            // On success the saved ranges are deleted, so the next download of this URL starts
            // afresh. A final progress message is sent, then complete. On failure the rows are
            // kept, so the next start() resumes.
            dao.deleteByUrl(fileInfo.getUrl());
            send(5, "FileInfo");
            send(6, "fileInfo");
        }
    }

    private class Worker implements Runnable {
        private final ThreadInfo thread;

        Worker(ThreadInfo thread) {
            this.thread = thread;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream in = null;
            RandomAccessFile out = null;
            boolean ok = false;
            try {
                // Marks the range as running before any bytes are fetched.
                dao.updateProgress(thread.getUrl(), thread.getId(), thread.getFinished(), 1);
                long from = thread.getStart() + thread.getFinished();
                // A range that is already complete makes no request, and it still counts as done.
                if (from <= thread.getEnd()) {
                    conn = (HttpURLConnection) new URL(fileInfo.getUrl()).openConnection();
                    conn.setConnectTimeout(3 * 1000);
                    // The Range header's bounds are inclusive, as in the saved start and end.
                    conn.setRequestProperty("Range", "bytes=" + from + "-" + thread.getEnd());
                    int code = conn.getResponseCode();
                    // 206 means the server sent only the range asked for. 200 means it sent the
                    // whole file, which is accepted only when the range starts at byte 0.
                    if (code != 206 && !(code == 200 && from == 0)) {
                        throw new IOException("HTTP " + code);
                    }
                    File file = new File(DownloadService.DOWNLOAD_DIR, fileInfo.getFileName() + ".apk");
                    in = conn.getInputStream();
                    // Each worker opens its own handle and seeks to its own offset, so the ranges
                    // write into the same file without sharing a file position. "rwd" mode writes
                    // content to storage as it goes.
                    out = new RandomAccessFile(file, "rwd");
                    out.seek(from);
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        thread.setFinished(thread.getFinished() + n);
                        progress(n);
                        // Progress is saved after every chunk, so the download resumes at the last
                        // byte written.
                        dao.updateProgress(thread.getUrl(), thread.getId(), thread.getFinished(), 1);
                    }
                }
                // Success means the whole range was written. A stream that ends early counts as a
                // failure. For example, range 0-2 with 3 bytes finished gives 3 > 2.
                ok = thread.getStart() + thread.getFinished() > thread.getEnd();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
                // The running flag is cleared whatever the outcome, after the streams have been
                // closed.
                dao.updateProgress(thread.getUrl(), thread.getId(), thread.getFinished(), 0);
                done(ok);
            }
        }
    }
}
