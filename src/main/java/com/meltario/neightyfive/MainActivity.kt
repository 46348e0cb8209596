/*
 * Sets up the main screen, registers a notification channel on Android O and later, and schedules
 * an inexact daily broadcast to AlarmReceiver. The first broadcast comes about one day after the
 * activity is created. Each later creation of the activity moves that first trigger forward again.
 */
package com.meltario.neightyfive

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.meltario.neightyfive.utils.notification.AlarmReceiver

import ru.ieronio.modern.houses.R

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // create notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.channel_name)
            val descriptionText = getString(R.string.channel_description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // Creating a channel whose id already exists does not duplicate it, so this can run on
            // every onCreate.
            val mChannel = NotificationChannel("channel_1", name, importance)
            mChannel.description = descriptionText
            val notificationManager: NotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
        }
        // create explicit intent
        val alarmIntent = Intent(baseContext, AlarmReceiver::class.java)
        // Create Pending intents
        val flags: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists only from API 23, hence the version check; newer Android
            // versions require a mutability flag.
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // The same request code and intent yield the same PendingIntent each time, so the alarm
        // set below replaces any earlier one instead of adding another.
        val alarmPendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, flags)
        val msPerDay = AlarmManager.INTERVAL_DAY //один день
        // The !! below throws if the service lookup returns null.
        val alarmMgr = this.getSystemService(ALARM_SERVICE) as AlarmManager?
        alarmMgr!!.setInexactRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + msPerDay, msPerDay, alarmPendingIntent)
    }
}
