/*
 * Turns incoming data-only push messages into local notifications and reports refreshed push
 * tokens to the server. onMessageReceived picks a handler from the message's category. Each
 * handler builds the intent that the notification opens, mostly through MainActivity factory
 * methods, and passes it with a channel to sendNotification. sendNotification wraps the intent in
 * an immutable PendingIntent, makes sure the channel exists on Oreo and later, and posts the
 * notification under a time-based id.
 */
package com.zalvotix.fmgf

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.zalvotix.fmgf.api.data.v4.local.UserPushNotificationTokenRequest
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.context.persisted.UserContext
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.schedulers.Schedulers

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived (remoteMessage: RemoteMessage) {

        val notification = remoteMessage.notification
        val data = remoteMessage.data

        // Only messages that carry a data payload and no notification payload are handled here;
        // any other message produces no notification from this method.
        if (!remoteMessage.data.isEmpty() && notification == null ) {

            val category = data["category"]
            val title = data["title"]
            val messageBody = data["body"]

            // Title and body must both be present; a message missing either one is dropped without
            // a notification.
            if (title != null && messageBody != null) {

                // fmgf.prompt_local_review and fmgf.add_review share one handler, and any other or
                // absent category still shows a notification that just opens MainActivity.
                when ( category ) {

                    "fmgf.view_post" -> sendViewPostNotification(title, messageBody, data)

                    "fmgf.contribute" -> sendContributeNotification(title, messageBody, data)

                    "fmgf.prompt_local_review" -> sendPromptLocalReviewNotification(title, messageBody, data)

                    "fmgf.view_local_establishment" -> sendViewLocalEstablishmentNotification(title, messageBody, data)

                    "fmgf.add_review" -> sendPromptLocalReviewNotification(title, messageBody, data)

                    "fmgf.profile_wrapped" -> sendProfileWrappedNotification(title, messageBody, data)

                    "fmgf.url" -> sendUrlNotification(title, messageBody, data)

                    "fmgf.custom" -> sendCustomNotification(title, messageBody, data)

                    else -> sendNoOpNotification(title, messageBody)

                }

            }

        }

    }

    companion object {

        private const val TAG = "MyFirebaseMsgService"

    }

    /**
     * Stores the new push token locally and sends it to the server.
     */
    override fun onNewToken ( token: String ) {

        UserContext(this).updatePushNotificationsToken(token)

        val request = UserPushNotificationTokenRequest(token)

        // Both callbacks are empty, so the server reply and any error are discarded; the token has
        // already been stored locally above.
        APIServiceV4.create(this)
                .postRemoteNotificationsToken(request)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe( {}, {} )

    }

    private fun sendPromptLocalReviewNotification(title: String, messageBody: String, data: Map<String, String>) {

        val intent = MainActivity.newAddLocalReviewIntent(this)
        // CLEAR_TOP removes any activities above an existing MainActivity instance instead of
        // stacking a new one on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        sendNotification(title, messageBody, intent, MyNotificationChannel.LOCAL_REVIEW)

    }

    private fun sendContributeNotification(title: String, messageBody: String, data: Map<String, String>) {

        val intent = MainActivity.newContributeIntent(this)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        sendNotification(title, messageBody, intent, MyNotificationChannel.LOCAL_REVIEW)

    }

    private fun sendViewLocalEstablishmentNotification(title: String, messageBody: String, data: Map<String, String>) {

        // also runs only on a non-null id, so a message without establishment_id posts no
        // notification.
        data["establishment_id"]
                ?.toLong()
                ?.also {

                    val intent = MainActivity.newBusinessDetailsIntent(this, it)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                    sendNotification(title, messageBody, intent, MyNotificationChannel.LOCAL_ESTABLISHMENT)

                }

    }

    private fun sendViewPostNotification(title: String, messageBody: String, data: Map<String, String>) {

        // As with establishments, a message without post_id posts no notification.
        data["post_id"]
                ?.toLong()
                ?.also {

                    val intent = MainActivity.newPostDetailsIntent(this, it)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                    sendNotification(title, messageBody, intent, MyNotificationChannel.POST)

                }

    }

    private fun sendProfileWrappedNotification(title: String, messageBody: String, data: Map<String, String>) {

        val intent = MainActivity.newProfileWrappedIntent(this)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        sendNotification(title, messageBody, intent, MyNotificationChannel.PROFILE_WRAPPED)

    }

    private fun sendUrlNotification(title: String, messageBody: String, data: Map<String, String>) {

        // The url is opened by whatever app handles ACTION_VIEW for it. Unlike the other handlers,
        // this one adds no CLEAR_TOP flag, and a missing url posts nothing.
        data["url"]?.let {

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
            sendNotification(title, messageBody, intent, MyNotificationChannel.DEFAULT)

        }

    }

    private fun sendCustomNotification(title: String, messageBody: String, data: Map<String, String>) {

        val intent = MainActivity.newNotificationsIntent(this)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        sendNotification(title, messageBody, intent, MyNotificationChannel.CUSTOM)

    }

    private fun sendNoOpNotification(title: String, messageBody: String) {

        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        sendNotification(title, messageBody, intent, MyNotificationChannel.DEFAULT)

    }

    private fun sendNotification(title: String, messageBody: String, intent: Intent, channel: MyNotificationChannel) {

        // Seconds counted from a fixed offset, truncated to Int, serve as both the PendingIntent
        // request code and the notification id. Two messages arriving in the same second get the
        // same value, so the second notification replaces the first; messages in different seconds
        // stay separate.
        val requestCode = (System.currentTimeMillis()/1000 - 1262277040).toInt()

        // Extras are ignored when PendingIntents are matched, so the varying request code keeps
        // one notification's target from being reused for another.
        val pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE)

        val notificationBuilder = NotificationCompat.Builder(this, channel.id)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setContentTitle(title)
                .setContentText(messageBody)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Creating a channel whose id already exists does not reset its importance, so this
            // can run on every message.
            val notificationChannel = NotificationChannel(channel.id, channel.channelName, NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(notificationChannel)

        }

        notificationManager.notify(requestCode, notificationBuilder.build())

    }

}
