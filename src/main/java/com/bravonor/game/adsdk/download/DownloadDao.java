/*
 * Declares storage for per-thread download progress records, grouped by URL and identified within
 * a URL by thread id.
 */
package com.bravonor.game.adsdk.download;

import com.bravonor.game.adsdk.bean.ThreadInfo;

import java.util.List;

/**
 * 下载存储接口
 */

public interface DownloadDao {

    //插入
    void insert(ThreadInfo threadInfo);

    void deleteByUrl(String url);

    void updateProgress(String url, int threadId,
                        long finished, int downing);

    //按 url 查询
    List<ThreadInfo> queryByUrl(String url);
}
