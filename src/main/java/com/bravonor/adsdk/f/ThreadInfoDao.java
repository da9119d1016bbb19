/*
 * Declares storing, deleting, updating and finding per-thread download records, all keyed by
 * download URL.
 */
package com.bravonor.adsdk.f;

import com.bravonor.game.adsdk.bean.ThreadInfo;

import java.util.List;

/**
 * 操作threadinfo的接口
 */
public interface ThreadInfoDao {
	public void insert(ThreadInfo threadInfo);
	public void deleteByUrl(String url);	// 删除某个下载地址的所有数据
	public void updateProgress(String url, int threadId, long finished, int downing);
	public List<ThreadInfo> findByUrl(String url);
}
