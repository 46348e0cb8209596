/*
 * For each broadcast it receives, it builds one notification, unless the user has turned
 * notifications off for the app. The notification uses the app name as title and
 * channel_description as text. A tap on it starts MainActivity and dismisses it.
 */
package com.meltario.neightyfive.utils.notification

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.meltario.neightyfive.MainActivity
import ru.ieronio.modern.houses.R

/**
 * Posts the daily reminder on channel_1; tapping it opens the app.
 */
class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val manager = NotificationManagerCompat.from(context)
        if (!manager.areNotificationsEnabled()) return
        // FLAG_IMMUTABLE exists only from API 23. Newer Android versions require each
        // PendingIntent to state its mutability.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // NEW_TASK is needed because a receiver's context is not an activity. CLEAR_TOP closes
        // activities above an existing MainActivity in its task.
        val openApp = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val notification = NotificationCompat.Builder(context, "channel_1")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.channel_description))
            .setContentIntent(PendingIntent.getActivity(context, 0, openApp, flags))
            .setAutoCancel(true)
            .build()
        // The fixed id 1 makes a new reminder replace an unread one instead of adding a second.
        manager.notify(1, notification)
    }
}
