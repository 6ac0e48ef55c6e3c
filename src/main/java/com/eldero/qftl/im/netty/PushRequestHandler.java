/*
 * Turns each incoming PushRequestPacket into an Android system notification. It logs the packet as
 * JSON, and on Android O and later it makes sure a "push" channel exists. It then builds a
 * notification from the packet's title and content, and posts it with a tap action that opens
 * MainActivity. The counter field gives each notification its own id, so newer pushes are added
 * alongside earlier ones rather than replacing them.
 */
package com.eldero.qftl.im.netty;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.eldero.qftl.R;
import com.eldero.qftl.activity.MainActivity;
import com.eldero.qftl.im.netty.model.request.PushRequestPacket;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class PushRequestHandler extends SimpleChannelInboundHandler<PushRequestPacket> {

    private Context context;
    /**
     * Serves as the notification id and is incremented after each post, so the first push gets id
     * 0, the next id 1, and so on.
     */
    private int count = 0;

    public PushRequestHandler(Context context) {
        this.context = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void channelRead0(ChannelHandlerContext ctx,
                                PushRequestPacket pushRequestPacket) {
        Log.i("------qf 推送通知", new Gson().toJson(pushRequestPacket));
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel("push",
                        "推送通知", NotificationManager.IMPORTANCE_DEFAULT);
                // Registering a channel id that already exists does not add a second channel,
                // which lets this run on every packet.
                context.getSystemService(NotificationManager.class).createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "push")
                    .setContentTitle(pushRequestPacket.getTitle())
                    .setContentText(pushRequestPacket.getContent())
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.logo_about)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_about));
            Intent mainIntent = new Intent(context, MainActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent, which is updated in place.
            PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0,
                    mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(mainPendingIntent);
            notificationManager.notify(count++, builder.build());
        } catch (Exception e) {
            Log.i("------qf", ":" + e.getMessage());
        }
    }

}
