/*
 * Wraps Firebase Remote Config and debug toasts in one singleton. getIsDemoLoginActive sets a
 * 60-second minimum fetch interval, fetches and activates, then passes the is_demo_login_active
 * flag to the callback once the fetch finishes. dToast always logs and shows a toast on the
 * application context only for non-empty text.
 */
package saas.ott.smarttv.ui.login.keyclock

import android.util.Log
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import saas.ott.smarttv.MainApplication

object RCUtils {
    private const val TAG="RCUtils"
    private var KEY_TEST="test"

    private var _liveDataIsDemoLoginEnable = MutableLiveData<Boolean>().apply {
        value=false
    }

    private var liveDataIsDemoLoginEnable: LiveData<Boolean> = _liveDataIsDemoLoginEnable

    fun init() {
    }

    private fun getFirebaseRemoteConfig(): FirebaseRemoteConfig {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // The settings are applied without waiting; fetches within 60 seconds of the last one
        // return cached values.
        val settings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(60).build()
        firebaseRemoteConfig.setConfigSettingsAsync(settings)
        return firebaseRemoteConfig
    }

    fun dToast(msg: String?) {
        Log.d(TAG, "dToast: $msg")
        if(msg?.length ?: 0 >0)
            Toast.makeText(MainApplication.instance, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Reads the "is_demo_login_active" remote config flag and passes it to [callback].
     */
    fun getIsDemoLoginActive(callback: (Boolean) -> Unit){
        val firebaseRemoteConfig = getFirebaseRemoteConfig()
        firebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                val result = firebaseRemoteConfig.getBoolean("is_demo_login_active")
                Log.d(TAG, "getIsDemoLoginActive: $result")
                callback.invoke(result)
            }
    }
}
