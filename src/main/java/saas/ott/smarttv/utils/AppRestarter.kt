/*
 * Restarts the app in one of two ways: by starting the splash screen in the running process, or by
 * scheduling the launch intent with AlarmManager and ending the process. The fixed private
 * restartMode picks the route for restartApp. restartAppWithGuardAsync is the guarded entry point,
 * handing the restart to a shared OneTimeExecutor built with a 3000 interval. restartApp and the
 * two concrete methods run at once when called directly.
 */
package saas.ott.smarttv.utils

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import kotlin.system.exitProcess
import saas.ott.smarttv.ui.login.keyclock.OneTimeExecutor
import saas.ott.smarttv.ui.splash.view.SplashActivity

object AppRestarter {

    // using OneTimeExecutor class for restartApp
    private val restartExecutor = OneTimeExecutor(interval = 3000)
    /**
     * With this value restartApp always takes the splash route; the alarm route runs only when
     * restartAppByAlarmManager2 is called directly.
     */
    private val restartMode: ScheduleType = ScheduleType.NORMAL_INTENT // change this as needed

    private fun restartWithGuard(context: Context) {
        Log.d("AppUtil", "restartAppWithGuard() executed")
        restartApp(context)
    }

    fun restartApp(context: Context) {
        when (restartMode) {
            ScheduleType.NORMAL_INTENT -> restartAppViaSplash(context)
            ScheduleType.ALARM_MANAGER -> restartAppByAlarmManager2(context)
        }
    }

    /**
     * Schedules the launch intent as an RTC alarm 2000 ms ahead, finishes the task stack if given
     * an Activity, then ends the process with exitProcess(0), so nothing after this call runs. If
     * the package has no launch intent, intent is null and addFlags is skipped.
     */
    fun restartAppByAlarmManager2(context: Context) {

        Log.d("AppUtil", "restartAppByAlarmManager() called with: context = $context")

        val packageManager: PackageManager = context.packageManager
        val intent: Intent? = packageManager.getLaunchIntentForPackage(context.packageName)
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        Log.d("AppUtil", "restartAppByAlarmManager: $intent")
        val notificationId = 123456

        // FLAG_CANCEL_CURRENT cancels any earlier pending intent with the same request code before
        // this one is created; FLAG_IMMUTABLE prevents the sender's intent from being modified.
        val flags = PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val alarmIntent = PendingIntent.getActivity(context, notificationId, intent, flags)

        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        manager[AlarmManager.RTC, System.currentTimeMillis() + 2000] = alarmIntent

        if (context is Activity) context.finishAffinity()
        exitProcess(0)
    }

    /**
     * The process stays alive here. The splash screen starts first, then finishAffinity closes the
     * caller's task stack when context is an Activity; a non-Activity context leaves existing
     * screens open.
     */
    fun restartAppViaSplash(context: Context) {
        SplashActivity.Launcher.start(context)
        if (context is Activity) context.finishAffinity()
    }

    fun restartAppWithGuardAsync(context: Context) {
        Log.d(
            "AppUtil",
            "restartAppWithGuard() called with: context = ${context.javaClass.simpleName}"
        )
        restartExecutor.execute {
            restartWithGuard(context)
        }
    }

}
