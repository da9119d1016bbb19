/*
 * Handles an ad's app action: it launches the target package if it is installed, and otherwise
 * starts or confirms a download through DownloadService. down throttles taps with NoFastClickUtil
 * and checks NetworkChecker. It then calls downloadApp directly on a WIFI connection and shows
 * DownloadConfirmDialog for any other connection type. downloadApp checks the lazily created
 * DownloadDao singleton and DownloadService's task map to see whether the URL is already
 * downloading before it sends ACTION_START.
 */
package com.bravonor.game.adsdk.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.bravonor.game.adsdk.bean.FileInfo;
import com.bravonor.game.adsdk.download.DownloadDao;
import com.bravonor.game.adsdk.download.DownloadDaoImpl;
import com.bravonor.game.adsdk.service.DownloadService;
import com.bravonor.game.adsdk.view.DownloadConfirmDialog;

public class download {
    private static DownloadDao downloadDao;
    public static void down(Context context,FileInfo fileInfo){
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Stays empty when no network is connected, and an empty type never equals WIFI, so that
        // case takes the dialog path.
        String type = "";
        if (info != null && info.isConnected()) {
            type = info.getTypeName();
        }
        // Checked before the network and consumes the click time even if the network check then
        // fails.
        if(NoFastClickUtil.isNotFastClick()){
            if(NetworkChecker.isNetworkAvailable(context)){
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = null;
                try {
                    // NameNotFoundException means the app is absent, which leaves packageInfo null
                    // and selects the download branch.
                    packageInfo = packageManager.getPackageInfo(fileInfo.getTargetPack(), 0);

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if(packageInfo != null){
                    Intent it =context.getPackageManager().getLaunchIntentForPackage(fileInfo.getTargetPack());
                    // An installed package that has no launch intent leaves the click with no
                    // effect.
                    if (it != null) {
                        context.startActivity(it);
                    }
                }else {
                    if("WIFI".equalsIgnoreCase(type)){
                        downloadApp(context,fileInfo);
                    }else {
                        DownloadConfirmDialog dialog = new DownloadConfirmDialog(context,fileInfo);
                        dialog.show();
                    }


                }
            }else {
                Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
            }
        }

    }

    public static void downloadApp(Context context, FileInfo fileInfo){

        downloadDao = getInstance(context);

        // A download counts as running only when the first stored record for the URL has downing
        // equal to 1 and the service still holds a task for this file id. A stored record without
        // a live task starts the download again.
        if(downloadDao.queryByUrl(fileInfo.getUrl()).size()>0 && downloadDao.queryByUrl(fileInfo.getUrl()).get(0).getDowning()==1 && DownloadService.downloadTasks!=null && DownloadService.downloadTasks.get(fileInfo.getId())!=null){
            Toast.makeText(context,fileInfo.getFileName()+" 正在下载",Toast.LENGTH_SHORT).show();
        }else{
            Intent intent = new Intent(context, DownloadService.class);
            intent.setAction("ACTION_START");
            intent.putExtra("fileInfo", fileInfo);
            context.startService(intent);
        }
    }

    /**
     * Creates the DAO once, using the first context passed in; later contexts are ignored.
     */
    public static DownloadDao getInstance(Context context) {

        if (downloadDao == null) {
            synchronized (download.class){
                if (downloadDao == null) {
                    downloadDao = new DownloadDaoImpl(context);
                }
            }
        }
        return downloadDao;
    }
}
