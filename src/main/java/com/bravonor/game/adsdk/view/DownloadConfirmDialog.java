/*
 * Builds a two-button alert around one FileInfo. The message names the file, and the positive
 * button passes the same context and FileInfo to download.downloadApp. The negative button has no
 * listener, so tapping it only dismisses the dialog.
 */
package com.bravonor.game.adsdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bravonor.game.adsdk.Utils.download;
import com.bravonor.game.adsdk.bean.FileInfo;

/**
 * Asks before an app is downloaded over a mobile network.
 */
public class DownloadConfirmDialog extends AlertDialog {
    public DownloadConfirmDialog(final Context context, final FileInfo fileInfo) {
        super(context);
        setTitle("温馨提示");
        setMessage("当前为移动网络，确定下载 " + fileInfo.getFileName() + " 吗？");
        setButton(BUTTON_POSITIVE, "下载", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                download.downloadApp(context, fileInfo);
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }
}
