/*
 * Runs a foreground service that keeps a media-playback notification up and holds one static
 * MediaCallback shared with callers. On Android 8.0 and later start() launches it with
 * startForegroundService, so onCreate has to call startForeground promptly, which it does with the
 * notification from buildNotification. The running instance, channel id, notification and callback
 * all live in static fields. That lets stop(), updateNotification and setMediaCallback act on the
 * service without binding, and onDestroy clears the instance and the callback.
 */
package com.prisazo.play.service;

import lib.base.player.callback.MediaCallback;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

public class DrMediaService extends Service {
    private String logTag = "DrMediaService";
    /**
     * Set in onCreate and cleared in onDestroy; while it is null, stop and updateNotification
     * leave the service alone.
     */
    private static DrMediaService instance;
    private static String notificationChannelId;
    private static Notification notification;
    private static MediaCallback mediaCallback;

    public DrMediaService() {
    }

    public static void start(Context context){
        Intent intent = createIntent(context.getApplicationContext());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // Android8.0
            context.startForegroundService(intent);
        }
        else{
            // 8 以下
            context.startService(intent);
        }
    }

    private static Intent createIntent(Context context){
        return new Intent(context, DrMediaService.class);
    }

     /**
      * Does nothing if the service has not been created yet or has already been destroyed.
      */
     public static void stop(){
        if(instance != null){
            instance.stopSelf();
        }
     }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(logTag ,"onCreate: ");
        instance = this;
        // The channel id is the package name plus a fixed suffix, and it must be set before
        // buildNotification reads it.
        notificationChannelId = instance.getPackageName()+"DrMediaService";
        buildNotification();
        // Uses foreground id 1 here, while updateNotification uses id 3.
        startForeground(1,notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(logTag ,"onDestroy: ");
        mediaCallback = null;
        instance = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(logTag ,"onStartCommand: ");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so callers use the static methods instead.
        return null;
    }

    private void buildNotification() {
        Notification.Builder builder = new Notification.Builder(this.getApplicationContext());
        // Tapping the notification sends a start request to this same service.
        Intent nfIntent = new Intent(this, DrMediaService.class);

        builder.setContentIntent(PendingIntent.getService(this, 0, nfIntent, PendingIntent.FLAG_IMMUTABLE)) // 设置PendingIntent
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), 0)) // 设置下拉列表中的图标(大图标)
                .setContentTitle("下拉列表中的Title") // 设置下拉列表里的标题
                .setSmallIcon(android.R.drawable.ic_media_play) // 设置状态栏内的小图标
                .setContentText("要显示的内容") // 设置上下文内容
                .setWhen(System.currentTimeMillis()); // 设置该通知发生的时间
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // Android8.0 起前台通知须有已创建的渠道
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists with the same id does not create a duplicate,
            // so running onCreate again can reuse it.
            manager.createNotificationChannel(new NotificationChannel(notificationChannelId, "媒体播放", NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId(notificationChannelId);
        }

        notification = builder.build(); // 获取构建好的Notification
    }

    /**
     * Stores the new notification. startForeground with id 3 is called only when the service is
     * running, the new notification is non-null and none was stored before. For example, after
     * onCreate the stored value is already non-null, so a replacement is only saved and not
     * posted.
     */
    public static void updateNotification(Notification updateNotification){
        Notification previous = notification;
        notification = updateNotification;
        if(instance != null && notification != null && previous == null){
            instance.startForeground(3,notification);
        }
    }

    /**
     * A previous callback that differs from the new one is released before it is replaced. Passing
     * the same callback again releases nothing, and passing null releases the current callback and
     * leaves none.
     */
    public static void setMediaCallback(MediaCallback newCallback){
        MediaCallback previous = mediaCallback;
        if(previous != null && previous != newCallback){
            previous.release();
            mediaCallback = null;
        }
        mediaCallback = newCallback;
    }

    public static MediaCallback getMediaCallback(){
        return mediaCallback;
    }
}
