/*
 * Runs the app as a foreground service with an ongoing, low-importance notification while the
 * microphone is in use, so recording can go on in the background. Callers go through the
 * companion's start and stop. onCreate registers the channel before onStartCommand builds the
 * notification and promotes the service, and onDestroy clears the running flag. That flag lives in
 * the companion, so every caller in the process shares it, and it reflects only this service's own
 * lifecycle callbacks.
 */
package com.solrolin.cuya.mallex.app.audio

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import com.solrolin.cuya.mallex.app.MainActivity
import com.solrolin.cuya.mallex.app.R

class AudioService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
    }

    /**
     * Runs on each start request, so a second start() rebuilds the notification and reposts it
     * under the same id rather than adding another. START_STICKY lets the system recreate the
     * service after it is killed, in which case the intent may be null; it is not read here.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = buildNotification()
        // From API 34 the microphone type must be passed and must also be declared for this
        // service in the manifest, otherwise startForeground throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
        // Set only after startForeground returns, so a throw above leaves the flag false.
        isRunning = true
        return START_STICKY
    }

    override fun onDestroy() {
        isRunning = false
        super.onDestroy()
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NotificationManager::class.java)
            val channel =
                NotificationChannel(
                    CHANNEL_ID,
                    "Microphone",
                    NotificationManager.IMPORTANCE_LOW,
                )
            channel.description = "Live stream audio recording"
            channel.setShowBadge(false)
            manager.createNotificationChannel(channel)
        }
    }

    private fun buildNotification(): Notification {
        val openIntent = Intent(this, MainActivity::class.java)
        val pendingIntent =
            PendingIntent.getActivity(
                this,
                0,
                openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification
                .Builder(this, CHANNEL_ID)
                .setContentTitle("Live Audio")
                .setContentText("Microphone is active")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .apply { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE) }
                .build()
        } else {
            // Channel-less builder for devices before Android O
            @Suppress("DEPRECATION")
            Notification
                .Builder(this)
                .setContentTitle("Live Audio")
                .setContentText("Microphone is active")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build()
        }
    }

    companion object {
        private const val CHANNEL_ID = "audio_recording_channel"
        private const val NOTIFICATION_ID = 2001

        /**
         * Volatile because the service's callbacks write the flag while isRunning() reads it from
         * other threads.
         */
        @Volatile
        private var isRunning = false

        fun isRunning(): Boolean = isRunning

        /**
         * On O and later, startForegroundService requires the service to call startForeground
         * within a few seconds, and onStartCommand does that.
         */
        fun start(context: Context) {
            val intent = Intent(context, AudioService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        fun stop(context: Context) {
            val intent = Intent(context, AudioService::class.java)
            context.stopService(intent)
        }
    }
}
