/*
 * Decodes JWT strings with the auth0 Android JWT library and copies chosen claims into
 * IDTokenBody, RefTokenBody and TokenBody objects, or returns a single string claim. Each method
 * first returns null for a null or empty token. It then builds a fresh JWT and reads claims by
 * name, so the object keeps no state between calls. A claim that is missing reads as null through
 * asString or asLong.
 */
package saas.ott.smarttv.ui.login.keyclock

import com.auth0.android.jwt.JWT

object TokenParserM1: TokenParser {

    private const val TAG = "TokenParserM1"

    override fun getIdTokenBody(token: String?): IDTokenBody? {
        if(token == null || token.isEmpty())
            return null;

        // The JWT constructor decodes the header and payload right away and throws on a malformed
        // string, before any claim is read.
        val jwt = JWT(token)
        val id = jwt.getClaim("id").asString()
        val bongoId = jwt.getClaim("bongo_id").asString()
        val user_type = jwt.getClaim("user_type").asString()
        val username = jwt.getClaim("username").asString()
        val phone_number = jwt.getClaim("phone_number").asString()
        val email = jwt.getClaim("email").asString()
        val first_name = jwt.getClaim("first_name").asString()
        val last_name = jwt.getClaim("last_name").asString()
        val full_name = jwt.getClaim("full_name").asString()
        val preferred_username = jwt.getClaim("preferred_username").asString()
        val birth_date = jwt.getClaim("birth_date").asString()
        val gender = jwt.getClaim("gender").asString()
        val avatar = jwt.getClaim("avatar").asString()

        return IDTokenBody(
            bongoId,
            user_type,
            username,
            phone_number,
            email,
            first_name,
            last_name,
            full_name,
            preferred_username,
            birth_date,
            gender,
            avatar
        )

    }

    override fun getPropertyFromToken(token: String?, key: String): String? {
        if(token == null || token.isEmpty())
            return null;

        val jwt = JWT(token)
        // The caller picks the claim name, and asString gives null when that claim is absent.
        return jwt.getClaim(key).asString()
    }

    override fun getRefTokenBody(token : String?): RefTokenBody? {
        if(token == null || token.isEmpty())
            return null;

        val jwt = JWT(token)
        // iat and exp stay in seconds since the epoch, as written in the payload. TokenParserM2
        // gets the same values by dividing milliseconds by 1000.
        val iat = jwt.getClaim("iat").asLong()
        val exp = jwt.getClaim("exp").asLong()
        val sub = jwt.getClaim("sub").asString()
        val azp = jwt.getClaim("azp").asString()
        val typ = jwt.getClaim("typ").asString()

        return RefTokenBody(
            iat,
            exp,
            sub,
            azp,
            typ,
        )
    }

    override fun getTokenBody(token: String?) :TokenBody? {
        if(token == null || token.isEmpty())
            return null;

        val jwt = JWT(token)
        val iat = jwt.getClaim("iat").asLong()
        val exp = jwt.getClaim("exp").asLong()
        // auth_time is read the same way as iat and exp, and like them it may be null when the
        // token lacks it.
        val auth_time = jwt.getClaim("auth_time").asLong()
        val iss = jwt.getClaim("iss").asString()
        val sub = jwt.getClaim("sub").asString()
        val azp = jwt.getClaim("azp").asString()
        val typ = jwt.getClaim("typ").asString()
        val identity_provider = jwt.getClaim("identity_provider").asString()
        val id = jwt.getClaim("id").asString()
        val bongoId = jwt.getClaim("bongo_id").asString()
        val user_type = jwt.getClaim("user_type").asString()
        val username = jwt.getClaim("username").asString()
        val phone_number = jwt.getClaim("phone_number").asString()
        val email = jwt.getClaim("email").asString()

        return TokenBody(
            iat,
            exp,
            auth_time,
            iss,
            sub,
            azp,
            typ,
            identity_provider,
            bongoId,
            user_type,
            username,
            phone_number,
            email
        )
    }

}
