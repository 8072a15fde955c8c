package com.zalvotix.fmgf.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.zalvotix.fmgf.MainActivity
import com.zalvotix.fmgf.MyNotificationChannel
import com.zalvotix.fmgf.R

/**
 * Fired by AlarmManager when a "remind me to review" delay has passed: posts a notification on
 * the local review channel that opens the place's details.
 */
class RemindReviewNotificationPublisher : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val businessId = intent.getLongExtra(BUSINESS_ID, -1)
        if (businessId == -1L) {
            return
        }
        val businessName = intent.getStringExtra(BUSINESS_NAME)
        val channel = MyNotificationChannel.LOCAL_REVIEW

        val detailsIntent = MainActivity.newBusinessDetailsIntent(context, businessId)
        detailsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val contentIntent = PendingIntent.getActivity(
            context,
            requestCode(businessId),
            detailsIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val title = if (businessName.isNullOrBlank()) "Leave a review" else "Review $businessName"
        val notification = NotificationCompat.Builder(context, channel.id)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .setContentTitle(title)
            .setContentText("How was your visit? Let others know what you found.")
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(channel.id, channel.channelName, NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // One reminder per place: a later reminder for the same place replaces the earlier one.
        notificationManager.notify(requestCode(businessId), notification)
    }

    companion object {
        private const val BUSINESS_ID = "business_id"
        private const val BUSINESS_NAME = "business_name"

        /**
         * The broadcast to hand to AlarmManager.set. There is one per place, so setting a new
         * reminder for a place replaces its earlier alarm.
         */
        fun newIntent(context: Context, businessId: Long, businessName: String?): PendingIntent {
            val intent = Intent(context, RemindReviewNotificationPublisher::class.java)
            intent.putExtra(BUSINESS_ID, businessId)
            intent.putExtra(BUSINESS_NAME, businessName)
            return PendingIntent.getBroadcast(
                context,
                requestCode(businessId),
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        private fun requestCode(businessId: Long): Int = (businessId % Int.MAX_VALUE).toInt()
    }
}
