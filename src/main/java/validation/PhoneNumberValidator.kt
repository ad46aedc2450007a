package validation

/**
 * Checks and formats the phone number typed on the OTP login screen.
 */
object PhoneNumberValidator {

    /** A national number: digits only, 6 to 14 of them. */
    @JvmStatic
    fun isValid(phone: String?): Boolean {
        if (phone == null) return false
        return phone.matches(Regex("\\d{6,14}"))
    }

    /** The number as sent to the server: country code followed by the national number without its trunk zero. */
    @JvmStatic
    fun format(countryCode: String, phone: String): String {
        return countryCode + phone.trimStart('0')
    }
}
