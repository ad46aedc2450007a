/*
 * Holds Firebase settings that Gson reads from snake_case JSON keys; every field defaults to null,
 * so a key missing from the JSON leaves that field null.
 */
package saas.ott.smarttv.ui.splash.model.drawer

import com.google.gson.annotations.SerializedName

data class FirebaseConfig (
    @SerializedName("storage_bucket")
    val storageBucket: String ?= null,

    @SerializedName("api_key")
    val apiKey: String ?= null,

    @SerializedName("project_id")
    val projectId: String ?= null,

    @SerializedName("firebase_url")
    val firebaseUrl: String ?= null,

    @SerializedName("mobilesdk_app_id")
    val mobilesdkAppId: String ?= null
)
