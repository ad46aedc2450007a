package saas.ott.smarttv.ui.login.keyclock

/**
 * Kotlin call syntax for the token helpers of LoginModelsExtKt.
 */
fun IDTokenBody?.toProfileInfo(): ProfileInfo? = LoginModelsExtKt.toProfileInfo(this)

fun TokenBody?.isActive(): Boolean = LoginModelsExtKt.isActive(this)
