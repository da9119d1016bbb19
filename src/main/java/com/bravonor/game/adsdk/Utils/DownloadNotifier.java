/*
 * Shows one status notification per download, keyed by the FileInfo id, through the preparing,
 * progress, complete and failed states. Each call replaces the previous notification that has the
 * same id. Every method first requires a non-null FileInfo with a non-zero id and a file name. On
 * API 26 and above it registers a low-importance channel whose id is the file id and whose name is
 * the file name; below that it uses the shared compat builder. Complete and failed notifications
 * reuse one service intent to send DownloadService an install or start action with the FileInfo
 * attached, while preparing and progress use a bare intent to the service. The builder and the
 * service intent are fields, so settings made by one call stay on them for the next.
 */
package com.bravonor.game.adsdk.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bravonor.game.adsdk.bean.FileInfo;
import com.bravonor.game.adsdk.service.DownloadService;

import java.math.BigDecimal;

public class DownloadNotifier {
    /**
     * Shared by all calls and never reset, so a value set for one file, such as progress, stays in
     * the next build unless that call overwrites it.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager = null;
    private Context context;
    /**
     * Reused for every install and start PendingIntent; each call overwrites its action and its
     * fileInfo extra.
     */
    private Intent serviceIntent;

    /**
     * Only the manager, builder and intent are prepared here; no channel exists until a show
     * method creates one.
     */
    public DownloadNotifier(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this.context);
        serviceIntent = new Intent(this.context, DownloadService.class);
    }


    /**
     * Removes the notification posted under this id, which for the show methods is the file id.
     */
    public void cancelNotification(int id){


        notificationManager.cancel(id);

    }

    public void showDownloadCompleteNotification(FileInfo fileInfo){

        //准备注册一个点击事件
        if(fileInfo != null&&fileInfo.getId()!=0&&fileInfo.getFileName()!=null){

                if (Build.VERSION.SDK_INT>=26) {
                    // The channel id is the file id as text, matching the setChannelId value and
                    // the notification id, so each download gets its own channel.
                    String ChannelID = "" + fileInfo.getId();
                    NotificationChannel notificationChannel = new NotificationChannel(ChannelID,fileInfo.getFileName() , NotificationManager.IMPORTANCE_LOW);

                    notificationManager.createNotificationChannel(notificationChannel);


                    // ACTION_INSTALL with the FileInfo extra is what DownloadService receives when
                    // the user taps the finished download.
                    serviceIntent.setAction("ACTION_INSTALL");
                    serviceIntent.putExtra("fileInfo", fileInfo);
                    // The file id is the request code, and FLAG_UPDATE_CURRENT replaces the extras
                    // of a matching existing PendingIntent, so a repeated completion for the same
                    // id carries the newest FileInfo.
                    PendingIntent pendingIntent = PendingIntent.getService(context, fileInfo.getId(), serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // A fresh platform builder is used here instead of the shared compat one, so
                    // nothing left from earlier progress calls carries over. The full determinate
                    // bar at 100 of 100 marks completion.
                    Notification notification = new Notification.Builder(context).setChannelId(String.valueOf(fileInfo.getId()))
                            .setContentTitle("下载完成："+fileInfo.getFileName())
                            .setContentText("点击安装")
                            .setProgress(100,100,false)
                            .setSmallIcon(context.getApplicationInfo().icon)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon))
                            .setContentIntent(pendingIntent).build();
                    notificationManager.notify(fileInfo.getId(), notification);

                }else{

                    // Below API 26 the shared builder is reused, so any field set by an earlier
                    // call and not set here stays in effect.
                    notificationBuilder.setSmallIcon(context.getApplicationInfo().icon)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon))
                            .setProgress(100,100,false)
                            .setContentTitle("下载完成："+fileInfo.getFileName())
                            .setContentText("点击安装");
                    serviceIntent.setAction("ACTION_INSTALL");
                    serviceIntent.putExtra("fileInfo", fileInfo);
                    PendingIntent pendingIntent = PendingIntent.getService(context, fileInfo.getId(), serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Notification notification = notificationBuilder.setContentIntent(pendingIntent).build();
                    notificationManager.notify(fileInfo.getId(), notification);
                }

        }


    }


    /**
     * Posts the waiting notification before any data arrives. It sets no progress bar, and its tap
     * intent carries no action or FileInfo.
     */
    public void showPreparingNotification(FileInfo fileInfo){
        if(fileInfo != null&&fileInfo.getId()!=0&&fileInfo.getFileName()!=null){

                if (Build.VERSION.SDK_INT>=26) {
                    String ChannelID = "" + fileInfo.getId();
                    NotificationChannel notificationChannel = new NotificationChannel(ChannelID,  fileInfo.getFileName(), NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(notificationChannel);
                    // A plain service intent under the file-id request code, so a tap sends
                    // DownloadService an intent with no action and no extras.
                    PendingIntent pendingIntent = PendingIntent.getService(context,fileInfo.getId(),new Intent(context, DownloadService.class),PendingIntent.FLAG_UPDATE_CURRENT);
                    // Unlike the completion path, this path uses the shared builder, so its
                    // channel id and content remain on the builder for later calls.
                    notificationBuilder.setChannelId(String.valueOf(fileInfo.getId()))
                            .setContentTitle("准备下载："+fileInfo.getFileName())
                            .setContentText("请稍后...")
                            .setSmallIcon(context.getApplicationInfo().icon)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon))
                            .setContentIntent(pendingIntent);
                    notificationManager.notify(fileInfo.getId(), notificationBuilder.build());
                }else{
                    notificationBuilder.setSmallIcon(context.getApplicationInfo().icon)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon))
                            .setContentTitle("准备下载："+fileInfo.getFileName())
                            .setContentText("请稍后...");
                   PendingIntent pendingIntent = PendingIntent.getService(context,fileInfo.getId(),new Intent(context, DownloadService.class),PendingIntent.FLAG_UPDATE_CURRENT);

                    Notification notification = notificationBuilder.setContentIntent(pendingIntent).build();
                    notificationManager.notify(fileInfo.getId(), notification);
                }

            }
       }
    //显示下载失败
    public void showDownloadFailedNotification(FileInfo fileInfo) {

        // The same guard as the other show methods applies here: a missing FileInfo, a zero id or
        // a null name posts nothing.
        if(fileInfo != null&&fileInfo.getId()!=0&&fileInfo.getFileName()!=null){
            if (Build.VERSION.SDK_INT>=26) {

                Log.i("noexcep","1:"+fileInfo.getFileName()+"...."+fileInfo.getId());
                String ChannelID = "" + fileInfo.getId();
                NotificationChannel notificationChannel = new NotificationChannel(ChannelID, fileInfo.getFileName(), NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);

                // ACTION_START with the FileInfo lets a tap ask DownloadService to start the
                // download again.
                serviceIntent.setAction("ACTION_START");
                serviceIntent.putExtra("fileInfo", fileInfo);
                PendingIntent pendingIntent = PendingIntent.getService(context,fileInfo.getId(),serviceIntent,PendingIntent.FLAG_UPDATE_CURRENT);

                // The bar is indeterminate (true), so its 100 of 100 values are not drawn as a
                // fill.
                Notification notification = new Notification.Builder(context).setChannelId(String.valueOf(fileInfo.getId()))
                        .setContentTitle("下载失败："+fileInfo.getFileName())
                        .setContentText("稍后点击继续安装")
                        .setProgress(100,100,true)
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon))
                        .setContentIntent(pendingIntent).build();
                notificationManager.notify(fileInfo.getId(), notification);

            }else{
                Log.i("noexcep","2:"+fileInfo.getFileName());
                notificationBuilder.setSmallIcon(context.getApplicationInfo().icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon))
                        .setProgress(100,100,true)
                        .setContentTitle("下载失败："+fileInfo.getFileName())
                        .setContentText("稍后点击继续安装");

                serviceIntent.setAction("ACTION_START");
                serviceIntent.putExtra("fileInfo", fileInfo);
                PendingIntent pendingIntent = PendingIntent.getService(context,fileInfo.getId(),serviceIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification = notificationBuilder.setContentIntent(pendingIntent).build();
                notificationManager.notify(fileInfo.getId(), notification);
            }

        }

    }


    /**
     * The notification id and the request code come from fileInfo's id. The percentage appears
     * only in the text, while the bar stays indeterminate.
     */
    public void showProgressNotification(int id, int progress, long downloadOverSize, FileInfo fileInfo) {


        if(fileInfo != null&&fileInfo.getId()!=0&&fileInfo.getFileName()!=null){

                if (Build.VERSION.SDK_INT>=26) {

                    Log.i("noexcep","3:"+fileInfo.getFileName()+"...."+fileInfo.getId()+"...."+progress);
                    String ChannelID = "" + fileInfo.getId();
                    NotificationChannel notificationChannel = new NotificationChannel(ChannelID,  fileInfo.getFileName(), NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(notificationChannel);
                    PendingIntent pendingIntent = PendingIntent.getService(context,fileInfo.getId(),new Intent(context, DownloadService.class),PendingIntent.FLAG_UPDATE_CURRENT);
                    // On API 26 and above the text shows just the percentage: 42 gives 下载进度：42%,
                    // with no size.
                    notificationBuilder.setChannelId(String.valueOf(fileInfo.getId()))
                            .setContentTitle("正在下载：" + fileInfo.getFileName())
                            .setContentText("下载进度：" + progress + "%")
                            .setProgress(100, 100, true)
                            .setSmallIcon(context.getApplicationInfo().icon)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon))
                            .setContentIntent(pendingIntent);
                    notificationManager.notify(fileInfo.getId(), notificationBuilder.build());
                }else{

                    // Below API 26 the size is downloadOverSize divided by 1024000, rounded
                    // half-up to one decimal, so 1000000 gives 0.9765625, shown as 1.0M. Because
                    // 1024000 has only the prime factors 2 and 5, the exact BigDecimal division
                    // always terminates and does not throw.
                    notificationBuilder.setSmallIcon(context.getApplicationInfo().icon)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon))
                            .setContentText("下载进度：" + progress + "%  应用大小：" + (new BigDecimal(downloadOverSize).divide(new BigDecimal(1024000)).setScale(1, BigDecimal.ROUND_HALF_UP) + "M"));
                    notificationBuilder.setProgress(100, 100, true).setContentTitle("正在下载：" + fileInfo.getFileName());
                    Intent intent = new Intent(context, DownloadService.class);
                    PendingIntent pendingIntent = PendingIntent.getService(context,fileInfo.getId(),intent,PendingIntent.FLAG_UPDATE_CURRENT);
                    // The content intent is set again before every build, so an update never keeps
                    // a tap intent left from another file.
                    Notification notification = notificationBuilder.setContentIntent(pendingIntent).build();
                    notificationManager.notify(fileInfo.getId(), notification);
                }

            }
       }


}
