/*
 * Opens the system package installer for dir/fileName.apk.
 */
package com.bravonor.game.adsdk.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.bravonor.game.adsdk.bean.FileInfo;

import java.io.File;

/**
 * Opens the package installer for a downloaded APK, dir/fileName.apk.
 */
public class install {
    public static void installAPK(Context context, String dir, FileInfo fileInfo) {
        File apk = new File(dir, fileInfo.getFileName() + ".apk");
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".kjfileprovider", apk)
                : Uri.fromFile(apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an Activity start the installer. The read grant lets
        // the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
