package app.login

import login.LoginType

/**
 * Login methods as analytics names them. The anonymous (guest) login is not tracked as a login.
 */
object LoginMethods {

    @JvmStatic
    fun ignoredLoginMethod(): String = LoginType.TYPE_ANONYMOUS.name
}
