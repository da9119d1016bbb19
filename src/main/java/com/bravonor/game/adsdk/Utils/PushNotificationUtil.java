/*
 * Posts an auto-cancelling notification whose tap opens AppActivity with the title and a fixed URL
 * as extras. The caller's id string serves as the channel id, the PendingIntent request code and
 * the notification id. It must therefore parse as an int, and reusing an id replaces the earlier
 * notification. On API 26 and above a new platform builder and a low-importance channel named
 * after the title are used; below that, the shared compat builder is used.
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

import androidx.core.app.NotificationCompat;

import com.bravonor.game.adsdk.activity.AppActivity;

public class PushNotificationUtil {
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager = null;
    private Context context;

    /**
     * Nothing else needs to be set up before posting; on API 26 and above, each showNotification
     * call creates its own channel.
     */
    public PushNotificationUtil(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this.context);
    }

    /**
     * 清除通知栏
     * @param id
     */
    public void cancelNotification(int id){


        // Clears a notification using the numeric form of the id that was passed to
        // showNotification.
        notificationManager.cancel(id);

    }


    /**
     * 通知栏显示消息
     * @param title
     * @param content
     * @param id
     */

    public void showNotification(String title, String content, String id){



        if (Build.VERSION.SDK_INT>=26) {
            // The title becomes the channel's visible name, so each distinct id appears as its own
            // channel in system settings.
            NotificationChannel notificationChannel = new NotificationChannel(id, title, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);

            Intent intent = new Intent(context,AppActivity.class);

            intent.putExtra("bravonor_adTitle",title);
            intent.putExtra("bravonor_adUrl","http://www.baidu.com");
            // Integer.valueOf throws NumberFormatException for a non-numeric id such as "ad1", and
            // it runs after the channel has already been created.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,Integer.valueOf(id),intent,PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new Notification.Builder(context).setChannelId(id)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)//点击通知栏时自动删除
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon)).build();

            notificationManager.notify(Integer.valueOf(id), notification);

        }else{
            // The pre-26 branch builds the same AppActivity intent with the same two extras.
            Intent intent2 = new Intent(context,AppActivity.class);

                intent2.putExtra("bravonor_adTitle",title);
                intent2.putExtra("bravonor_adUrl","http://www.baidu.com");

            PendingIntent pi = PendingIntent.getActivity(context, Integer.valueOf(id), intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            // The shared builder keeps its values between calls, but every field it uses is set
            // again here, so consecutive notifications do not mix.
            notificationBuilder.setSmallIcon(context.getApplicationInfo().icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon))
                    .setContentTitle(title)
                    .setContentIntent(pi)
                    .setAutoCancel(true)//点击通知栏时自动删除
                    .setContentText(content);
            Notification notification = notificationBuilder.build();
            notificationManager.notify(Integer.valueOf(id), notification);
        }



    }

}
