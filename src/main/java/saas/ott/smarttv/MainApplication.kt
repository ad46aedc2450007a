/*
 * Starts the app process: it sets the shared instance, starts Firebase and logs the stored device
 * id. It then opens the database through AppDatabaseHolder, creates the AppStore singleton and
 * starts a Kronos clock that syncs in the background. Companion fields make these objects and a
 * few session flags available across the whole process. The Firebase app instance id arrives later
 * through a task listener, which stores it in preferences through instance.
 */
package saas.ott.smarttv

import android.util.Log
import appprefs.AppPreferencesHelper
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.lyft.kronos.AndroidClockFactory
import com.lyft.kronos.KronosClock
import saas.ott.smarttv.data.AppStore
import saas.ott.smarttv.data.database.AppDatabaseHolder
import saas.ott.smarttv.data.database.AppDb
import saas.ott.smarttv.utils.AnalyticsUtils
import saas.ott.smarttv.utils.CommonUtils
import saas.ott.smarttv.utils.DebugLog

open class MainApplication : BaseHiltApplication() {

    companion object {
        @JvmStatic
        lateinit var instance: MainApplication
            private set
        var mssisdn: String? = null
        @JvmField
        var deviceId: String? = null
        @JvmStatic
        var applicationDb: AppDb? = null
            private set
        @JvmStatic
        var kronosClock: KronosClock? = null
        @JvmField
        var startAtHome = false
        @JvmField
        var isSessionActive: Boolean = false
        @JvmField
        var isFavoriteChanged: Boolean = false
        private fun onAppInstanceIdReady(task: Task<String>) {
            // On failure nothing is stored and nothing is logged.
            if (task.isSuccessful) {
                val appInstanceId = task.result
                Log.d("MainApplication", "saveFirebaseAppInstanceId: appInstanceId: $appInstanceId")
                AppPreferencesHelper(
                    instance
                ).setFbAppInstanceId(appInstanceId)
            }
        }
    }

    override fun onCreate() {
        Log.d("MainApplication", "onCreate() called")
        super.onCreate()
        // Set before initFirebase, because the app-instance-id listener builds
        // AppPreferencesHelper from instance.
        instance = this
        initFeatures()
        initDataModule()
        initFirebase()
        // Runs after initFirebase, so FirebaseApp is already initialized when
        // AnalyticsUtils.setFirebaseUserId is called.
        initUuidLogging()

        applicationDb =
            AppDatabaseHolder.getInstance().getDatabase()

        AppStore.getInstance(this)
        // The clock syncs with NTP in the background; until then it answers with the device time.
        kronosClock = AndroidClockFactory.createKronosClock(applicationContext).apply {
            this.syncInBackground()
        }
    }

    private fun initFeatures() {
    }

    private fun initDataModule() {
        Log.d("MainApplication", "initDataModule() called")
    }

    private fun initFirebase() {
        // Library manifests are not merged, so no provider starts Firebase: it is started here
        // from the options in the string resources.
        FirebaseApp.initializeApp(this)
        // The id comes back asynchronously, and onAppInstanceIdReady handles it once the task
        // completes.
        FirebaseAnalytics.getInstance(this).appInstanceId
            .addOnCompleteListener { task -> onAppInstanceIdReady(task) }
    }

    private fun initUuidLogging() {
        DebugLog.logDebug("MainApplication", "UUID: " + CommonUtils.getStoredDeviceId())
        AnalyticsUtils.setFirebaseUserId()
    }

}
