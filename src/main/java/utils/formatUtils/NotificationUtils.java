/*
 * Posts notifications through the system NotificationManager: one whose progress bar is stepped
 * from a timer thread, and two that show a custom layout with an icon, a title and text. Each
 * method uses its own fixed notification ID (2, 3 or 4), so posting again with the same ID
 * replaces the earlier notification instead of adding a new one.
 */
package utils.formatUtils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import cn.bralevik.com.myapplication.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 通知栏工具
 */
public class NotificationUtils {

    /**
     * android显示下载更新提示
     */
    public static void showNotificationProgress(Context mContext) {
        // The timer task reuses this builder, rebuilding and reposting it at every step.
        NotificationCompat.Builder builderProgress = new NotificationCompat.Builder(mContext);
        builderProgress.setContentTitle(mContext.getResources().getString(R.string.downloading));
        builderProgress.setSmallIcon(R.drawable.jpush_notification_icon);
        builderProgress.setTicker(mContext.getResources().getString(R.string.progress_bar_notification));
        builderProgress.setProgress(100, 0, false);
        Notification notification = builderProgress.build();

        final NotificationManager notificationManager = (NotificationManager)
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(2, notification);
        // The task runs once, immediately, on the Timer's own thread; the loop inside does all the
        // stepping.
        new Timer().schedule(new TimerTask() {
            int progress = 0;

            @Override
            public void run() {
                Log.i("progress", progress + "");
                // progress is increased before each post, so updates show 1 through 101, about 100
                // ms apart, roughly 10 s in all.
                for (; progress <= 100; ) {
                    progress++;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    builderProgress.setProgress(100, progress, false);
                    notificationManager.notify(2, builderProgress.build());
                }
                // Cancels the task and then removes notification 2, so the bar goes away once the
                // loop ends.
                this.cancel();
                notificationManager.cancel(2);
            }
        }, 0L);
    }

    /**
     * 显示自己的ui通知栏
     */
    public static void shwoNotify(Context mContext, int iconDrawable, String title, String content) {
        // The icon, title and content views of the layout are filled before the builder takes the
        // RemoteViews.
        RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.view_custom);
        views.setImageViewResource(R.id.custom_icon, iconDrawable);
        views.setTextViewText(R.id.tv_custom_title, title);
        views.setTextViewText(R.id.tv_custom_content, content);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setContent(views)
                .setWhen(System.currentTimeMillis())        //立即发出通知时，可省略此方法

                .setTicker(content)  //立即发出通知时，可省略此方法
                .setAutoCancel(true)                            //立即发出通知时，可省略此方法
                .setPriority(Notification.PRIORITY_HIGH)        //通常和ungent合用，是你的notification响或者震动，或者更高
                .setOngoing(false)                              //设置通知可被清除
                .setSmallIcon(iconDrawable);                    //必须调用此方法，否则无视显示通知
        Notification notification = builder.build();
        // DEFAULT_ALL turns on the default sound, vibration and lights for this notification.
        notification.defaults = Notification.DEFAULT_ALL;
        NotificationManager mNotificationManager = (NotificationManager)
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // ID 3 is fixed, so a second call replaces the notification still shown from the first.
        mNotificationManager.notify(3, notification);
    }

    /**
     * 显示自己的ui通知栏
     */
    public static void shwoNotifyNo(Context mContext, int iconDrawable, String title, String content) {
        RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.view_custom);
        views.setImageViewResource(R.id.custom_icon, iconDrawable);
        views.setTextViewText(R.id.tv_custom_title, title);
        views.setTextViewText(R.id.tv_custom_content, content);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setContent(views)
                .setWhen(System.currentTimeMillis())        //立即发出通知时，可省略此方法

                .setTicker(content)  //立即发出通知时，可省略此方法
                .setAutoCancel(true)                            //立即发出通知时，可省略此方法
                .setPriority(Notification.PRIORITY_HIGH)        //通常和ungent合用，是你的notification响或者震动，或者更高
                .setOngoing(false)                              //设置通知可被清除
                .setSmallIcon(iconDrawable);                    //必须调用此方法，否则无视显示通知
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_ALL;
        NotificationManager mNotificationManager = (NotificationManager)
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Same as shwoNotify but posted under ID 4, so both can be shown at once without replacing
        // each other.
        mNotificationManager.notify(4, notification);
    }

}
