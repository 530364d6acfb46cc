/*
 * Posts a single notification for a batch of new mails, on a channel it creates when the platform
 * needs one, and reuses one notification id.
 */
package com.pelverel.email2018.service.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.mail.emailapp.easymail2018.R;
import com.pelverel.email2018.model.entity.Email;

import java.util.List;

public class NotificationHelper {
    private static final String CHANNEL_ID = "new_mail";
    /**
     * One fixed id means each new batch replaces the previous notification instead of adding
     * another.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * One notification for the batch: the newest mail's sender and subject, the count as its number.
     * A tap opens the app from its launcher screen.
     */
    public static void showNewEmailNotification(Context context, List<Email> newEmails) {
        if (newEmails == null || newEmails.isEmpty()) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android O; creating one again with the same id keeps the existing
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The first mail in the list is the one shown, so its order depends on the caller.
        Email email = newEmails.get(0);
        // An empty sender name falls back to the sender address.
        String title = TextUtils.isEmpty(email.fromName) ? email.fromAddress : email.fromName;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_email)
                .setContentTitle(title)
                .setContentText(email.subject)
                .setNumber(newEmails.size())
                .setAutoCancel(true);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent the notification is still posted but does nothing when tapped.
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
