/*
 * Holds shared string keys and user-facing error messages. The companion exposes fixed tag and key
 * strings as plain static fields for Java callers, while ErrorMessages resolves localized text
 * from resources through MainApplication.instance. The two groups share no state: the tags are
 * literals usable at any time, but first touching ErrorMessages requires the application object to
 * exist.
 */
package saas.ott.smarttv.utils

import saas.ott.smarttv.MainApplication
import saas.ott.smarttv.R

// App Level Constants
abstract class AppConstants {

    companion object {
        @JvmField
        var episodeSelectorTag: String = "episode-selector"
        @JvmField
        var moreLikeThisTag: String = "more-like-this"
        @JvmField
        var searchSuggestionTag: String = "search-suggestion"
        @JvmField
        var searchResultTag: String = "search-result"
        @JvmField
        var searchResultFeaturedTag: String = "search-result-featured"

        /**
         * Unlike the tags above, these keys are val and cannot be reassigned.
         */
        @JvmField
        val loginForDataPack: String = "login_for_data_pack"
        @JvmField
        val blockPageShowing: String = "block_page_showing"
        @JvmField
        val loginForAnonymous: String = "login_for_anonymous"

        @JvmField
        val otp: String = "otp"
        @JvmField
        val bdOtp: String = "bd-otp"
    }


    /**
     * Each string is read once, on first access to this object, from the application's resources.
     * Later locale changes, for example through withLocale, are not reflected.
     * MainApplication.instance must already be set by then.
     */
    object ErrorMessages {
        @JvmField
        val SUCCESS = MainApplication.instance.getString(R.string.NO_SERVER_ERROR)
        @JvmField
        val MSG_TURN_ON_INTERNET = MainApplication.instance.getString(R.string.msg_turn_on_internet)
        @JvmField
        val SOCKET_TIME_OUT = MainApplication.instance.getString(R.string.socket_timeout)
        @JvmField
        val INVALID_CREDENTIAL = MainApplication.instance.getString(R.string.invalid_credential)
        @JvmField
        val INVALID_TOKEN_TITLE = MainApplication.instance.getString(R.string.invalid_token_title)
        @JvmField
        val CONTENT_NOT_AVAILABLE = MainApplication.instance.getString(R.string.content_not_available)
        @JvmField
        val ERROR_407 = MainApplication.instance.getString(R.string.text_407)
        @JvmField
        val LOW_BALANCE = MainApplication.instance.getString(R.string.text_411)
        /**
         * Declared var, like ERROR_MSG_SOMETHING_WRONG and the two reason strings, so other code
         * can replace the message after it has been loaded from resources.
         */
        @JvmField
        var INTERNAL_SERVER_ERROR = MainApplication.instance.getString(R.string.text_500)
        @JvmField
        val SERVICE_UNAVAILABLE = MainApplication.instance.getString(R.string.text_503)
        @JvmField
        val SERVER_NOT_REACHABLE = MainApplication.instance.getString(R.string.server_not_reachable)
        @JvmField
        val SOMETHING_WENT_WRONG: String = MainApplication.instance.getString(R.string.something_went_wrong)
        @JvmField
        val COULD_NOT_CONNECT_SERVER: String =
            MainApplication.instance.getString(R.string.could_not_connect_to_server)
        @JvmField
        val CONTENT_NOT_AVAILABLE_REGION: String =
            MainApplication.instance.getString(R.string.content_not_available_region)
        @JvmField
        val UNEXPECTED_ERROR: String = MainApplication.instance.getString(R.string.unexpected_error)
        @JvmField
        var ERROR_MSG_SOMETHING_WRONG: String =
            MainApplication.instance.getString(R.string.error_message_something_wrong)

        @JvmField
        var REASON_INVALID_COUPON = MainApplication.instance.getString(R.string.reason_invalid_coupon)
        @JvmField
        var REASON_PARTIAL_DISCOUNT_NOT_ALLOW =
            MainApplication.instance.getString(R.string.reason_partial_discount_not_allow)
    }

}
