/*
 * Runs a started foreground service that owns one draggable float window and changes it according
 * to the action of each start intent. Callers go through the companion. startFloatService sends an
 * action only when the overlay permission is granted and the stored switch is on. stopFloatService
 * ends the service, and its onDestroy then releases the window. onCreate posts the ongoing
 * notification before any action is handled, so the service is in the foreground from its first
 * start. checkFloatPermission does not touch the service: it asks the user, from an activity, to
 * grant the permission.
 */
package com.hm.hxz.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.text.TextUtils

import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat

import com.hm.hxz.reciever.NotificationClickReceiver
import com.hm.hxz.ui.floatwindow.DraggableFloatWindow
import com.hm.hxz.ui.floatwindow.FloatWindowPermission
import com.hm.yuanwei.R
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.util.SpUtils

class FloatWindowService : Service() {

    /**
     * Created lazily by the init or show action and cleared only on release, so each service
     * instance holds at most one window.
     */
    private var floatWindow: DraggableFloatWindow? = null
    private val channelId = "FloatWindowService"
    private val notificationId = 1001
    /**
     * Runs once per service instance. On Android 8.0+ a service started with
     * startForegroundService must call startForeground soon after, and doing it here covers that
     * before the first intent is handled.
     */
    override fun onCreate() {
        super.onCreate()
        //切换成前台服务
        showForegroundNotification()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The intent is null when the system recreates the service after START_STICKY, so nothing
        // happens then; empty or unknown actions are also ignored.
        intent?.let {
            if (!TextUtils.isEmpty(it.action)) {
                when (it.action) {
                    ACTION_INIT -> {
                        initFloatWindow()
                    }
                    ACTION_VIEW_SHOW -> {
                        showFloatWindow()
                    }
                    ACTION_VIEW_HIDE -> {
                        hideFloatWindow()
                    }
                }
            }
        }
        // If the process is killed, the system recreates the service and onCreate brings back the
        // notification. floatWindow starts out null again, so no window appears until a show
        // action arrives.
        return START_STICKY
    }

    override fun onDestroy() {
        // The window is released before super.onDestroy, so it is gone before the service finishes
        // ending.
        releaseFloatWindow()
        super.onDestroy()
    }

    //通知点击处理广播
    private fun showForegroundNotification() {
        createNotificationChannel()
        val showNotityStatusbar = Intent(this, NotificationClickReceiver::class.java)
        showNotityStatusbar.action = FloatWindowService.ACTION_CLICK
        // Tapping the notification broadcasts ACTION_CLICK to NotificationClickReceiver.
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12+, and FLAG_UPDATE_CURRENT
        // reuses the existing PendingIntent for request code 0.
        val showPrivacyPendingIntent = PendingIntent.getBroadcast(
                applicationContext, 0, showNotityStatusbar,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification: Notification = NotificationCompat.Builder(applicationContext, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("正在使用示例应用~")
                .setWhen(System.currentTimeMillis()).setAutoCancel(false)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(showPrivacyPendingIntent)
                .build()
        // The fixed notificationId means a repeated call replaces the same notification instead of
        // adding another.
        startForeground(notificationId, notification)
    }

    private fun createNotificationChannel() { // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = getResources().getString(R.string.app_name)
            val description = "Description"
            // Low importance shows the notification without sound.
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(channelId, name, importance)
            channel.setShowBadge(true)
            channel.description = description
            val notificationManager = getSystemService(NotificationManager::class.java)
            // Creating a channel whose id already exists does not change its importance, so
            // calling this on every onCreate does not reset the user's channel settings.
            notificationManager?.createNotificationChannel(channel)
        }
    }

    private fun initFloatWindow() {
        if (floatWindow == null) {
            floatWindow = DraggableFloatWindow(this)
        }
    }

    private fun showFloatWindow() {
        // Show also creates the window when no init action came first, so a caller can send show
        // directly.
        if (floatWindow == null) {
            floatWindow = DraggableFloatWindow(this)
        }
        floatWindow?.show()
    }

    private fun hideFloatWindow() {
        // Does nothing if the window was never created. The window object is kept, so a later show
        // reuses it.
        floatWindow?.hide()
    }

    private fun releaseFloatWindow() {
        floatWindow?.release()
        // Clearing the field means any later show builds a new window instead of using the
        // released one.
        floatWindow = null
    }

    companion object {
        private const val ACTION_INIT: String = "action_init"
        private const val ACTION_VIEW_SHOW: String = "action_view_show"
        private const val ACTION_VIEW_HIDE: String = "action_view_hide"
        public const val ACTION_CLICK: String = "action_click_by_float_window_service"

        /**
         * Does nothing when the permission is missing or the switch (stored under
         * "is_open_float_window_switch", on by default) is off. In that case it also leaves an
         * already running service alone.
         */
        fun startFloatService(action: String) {
            val context = BasicConfig.INSTANCE.getAppContext().applicationContext ?: return
            //是否有悬浮窗权限
            val hasPermission = FloatWindowPermission.hasPermission(context)
            //是否开启
            val isOpen = SpUtils.getPref(context, "is_open_float_window_switch", true) as Boolean
            if (hasPermission && isOpen) {
                val intent = Intent(context, FloatWindowService::class.java)
                intent.action = action
                // From Android 8.0, the foreground-start path is used, and the service's onCreate
                // then calls startForeground.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android8.0及以上
                    context?.startForegroundService(intent)
                } else {
                    context?.startService(intent)
                }
            }
        }

        /**
         * stopService ends the service whatever action started it, and onDestroy then releases the
         * window.
         */
        fun stopFloatService() {
            val context: Context = BasicConfig.INSTANCE.getAppContext().applicationContext ?: return
            val intent = Intent(context, FloatWindowService::class.java)
            context?.stopService(intent)
        }

        /**
         * handleAction and sendAction are aliases of startFloatService, and stop is an alias of
         * stopFloatService.
         */
        fun handleAction(action: String) = startFloatService(action)

        fun sendAction(action: String) = startFloatService(action)

        fun stop() = stopFloatService()

        /** The float window switch was turned off: the window and its service go. */
        fun showForegroundNotification() = stopFloatService()

        /**
         * Both names only run the permission check below.
         */
        fun showPermissionGuide(context: Context, call: FailCallback) = checkFloatPermission(context, call)

        fun startFloatWindow(context: Context, call: FailCallback) = checkFloatPermission(context, call)

        //检查悬浮窗权限
        fun checkFloatPermission(context: Context, call: FailCallback) {
            if (!FloatWindowPermission.hasPermission(context)) {
                val builder = AlertDialog.Builder(context)
                builder.setTitle(R.string.no_float_permission)
                builder.setMessage(R.string.go_t0_open_float_ask)
                // OK dismisses the dialog and sends the user to grant the permission; call is not
                // invoked, and the outcome is not checked here.
                builder.setPositiveButton(android.R.string.ok) { dialog, which ->
                    dialog.dismiss()
                    //跳转去开启悬浮窗权限
                    FloatWindowPermission.requestPermission(context)
                }
                // Only the cancel button reports failure through call.
                builder.setNegativeButton(android.R.string.cancel) { dialog, which ->
                    call.fail()
                    dialog.dismiss()
                }
                builder.show()
            }
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        // Binding is not supported; the service is driven only by start intents.
        return null
    }

    /**
     * Implemented by callers of checkFloatPermission; fail runs only when the user cancels the
     * permission dialog.
     */
    interface FailCallback {
        //打开失败
        fun fail()
    }
}
