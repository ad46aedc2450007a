package saas.ott.smarttv.data.network

import java.util.Properties

/**
 * Base URLs and sign-in client settings, read once from the setting file shipped with the app
 * (saas/ott/smarttv/api.properties on the classpath). The system property "smarttv.server"
 * overrides the server, which must end in a slash.
 */
object ApiConfig {

    private const val DEFAULT_SERVER = "http://127.0.0.1:8080/"

    private val props: Properties = Properties().apply {
        ApiConfig::class.java.classLoader
            ?.getResourceAsStream("saas/ott/smarttv/api.properties")
            ?.use { load(it) }
    }

    private fun setting(key: String): String = props.getProperty(key, "")

    private fun server(): String =
        System.getProperty("smarttv.server") ?: props.getProperty("server", DEFAULT_SERVER)

    fun apiBaseUrl(): String = server() + "api/"

    fun legacyBaseUrl(): String = server() + "legacy/"

    fun accountsBaseUrl(): String = server() + "accounts/"

    fun drmBaseUrl(): String = server() + "drm/"

    fun getRealm(): String = setting("realm")

    fun signingKey(): String = setting("signingKey")

    fun clientId(): String = setting("clientId")

    fun clientSecret(): String = setting("clientSecret")

    fun refreshKey(): String = setting("refreshKey")
}
