// Stand-in for the maker's services SDK's local notifications
// (com.game.platform.utils.notifications.NotificationScheduler): a scheduled notification is kept in
// the scheduled table and posted through the NotificationManager when its delay has passed, while the
// app runs; cancel drops it and removes it from the status bar.
package com.game.platform.utils.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.engine.services.App;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationScheduler {
    /** One scheduled notification. */
    public static final class Scheduled implements Runnable {
        public final int id;
        public final String title;
        public final String text;
        /** System.currentTimeMillis() when it is due. */
        public final long dueAt;

        Scheduled(int id, String title, String text, long dueAt) {
            this.id = id;
            this.title = title;
            this.text = text;
            this.dueAt = dueAt;
        }

        @Override
        public void run() {
            scheduled.remove(id, this);
            post(this);
        }
    }

    private static final String CHANNEL = "reminders";
    public static final Map<Integer, Scheduled> scheduled = new ConcurrentHashMap<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void schedule(int id, long delayMs, String title, String text) {
        cancel(id);
        Scheduled entry = new Scheduled(id, title, text, System.currentTimeMillis() + delayMs);
        scheduled.put(id, entry);
        handler.postDelayed(entry, delayMs);
    }

    public static void cancel(int id) {
        Scheduled entry = scheduled.remove(id);
        if (entry != null) {
            handler.removeCallbacks(entry);
        }
        NotificationManager nm = manager();
        if (nm != null) {
            nm.cancel(id);
        }
    }

    private static NotificationManager manager() {
        return App.context == null ? null : (NotificationManager) App.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static void post(Scheduled entry) {
        NotificationManager nm = manager();
        if (nm == null) {
            return;
        }
        Context context = App.context;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(entry.title)
                .setContentText(entry.text).setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, entry.id, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(entry.id, builder.build());
    }
}
