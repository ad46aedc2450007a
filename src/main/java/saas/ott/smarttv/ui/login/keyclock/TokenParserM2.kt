/*
 * Reads claims from a JWT with the jjwt library and maps them onto the same IDTokenBody,
 * RefTokenBody and TokenBody types as the other TokenParser, and also returns a single string
 * claim or an activity check. Every path first cuts the signature off the token, so jjwt parses it
 * as an unsigned JWT, and then reads claims from the resulting Claims map. Expired tokens are
 * still decoded because the expiry exception carries the claims, while isActive turns that same
 * exception into false.
 */
package saas.ott.smarttv.ui.login.keyclock

import android.util.Log
import io.jsonwebtoken.Claims
import io.jsonwebtoken.ExpiredJwtException
import io.jsonwebtoken.Jwts

object TokenParserM2: TokenParser {

    private const val TAG = "TokenParserM2"


    // Drops the signature part, keeping "header.payload."
    private fun getUnsignedToken(token: String): String {
        // lastIndexOf finds the dot before the signature. For "aa.bb.cc" it is 5, so substring(0,
        // 6) gives "aa.bb.", the form parseClaimsJwt expects for a token with no signature.
        return token.substring(0, token.lastIndexOf('.') + 1)
    }


    fun getClaimsObjFromToken(token: String) : Claims {
        val unsignedToken = getUnsignedToken(token)
        // jjwt checks exp while parsing and throws ExpiredJwtException for a past date. Catching
        // it and taking e.claims lets callers still read an expired token's claims. Other parse
        // exceptions are not caught and reach the caller.
        val untrustedClaims: Claims = try {
            Jwts.parserBuilder()
                .build()
                .parseClaimsJwt(unsignedToken)
                .body
        } catch (e: ExpiredJwtException) {
            e.claims
        }

        return untrustedClaims
    }


    override fun getIdTokenBody(token: String?): IDTokenBody? {
        if(token == null || token.isEmpty())
            return null;

        val claims: Claims = getClaimsObjFromToken(token)
        val id = claims.get("id", String::class.java)
        val bongoId = claims.get("bongo_id", String::class.java)
        val user_type = claims.get("user_type", String::class.java)
        val username = claims.get("username", String::class.java)
        val phone_number = claims.get("phone_number", String::class.java)
        val email = claims.get("email", String::class.java)
        val first_name = claims.get("first_name", String::class.java)
        val last_name = claims.get("last_name", String::class.java)
        val full_name = claims.get("full_name", String::class.java)
        val preferred_username = claims.get("preferred_username", String::class.java)
        val birth_date = claims.get("birth_date", String::class.java)
        val gender = claims.get("gender", String::class.java)
        val avatar = claims.get("avatar", String::class.java)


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

        val claims: Claims = getClaimsObjFromToken(token)
        // A missing claim yields null.
        val value = claims.get(key, String::class.java)
        return value
    }

    override fun getRefTokenBody(token : String?): RefTokenBody? {
        if(token == null || token.isEmpty())
            return null;

        val claims: Claims = getClaimsObjFromToken(token)
        // iat and exp are required here: a token lacking either leaves issuedAt or expiration
        // null, and this line then throws. Dividing the Date's milliseconds by 1000 gives seconds,
        // so 1234567 ms becomes 1234, which matches the raw values TokenParserM1 reads.
        val iat = claims.issuedAt.time / 1000 //JWT returns time in milliSeconds
        val exp = claims.expiration.time / 1000 //JWT returns time in milliSeconds
        val sub = claims.get("sub", String::class.java)
        val azp = claims.get("azp", String::class.java)
        val typ = claims.get("typ", String::class.java)

        return RefTokenBody(
            iat,
            exp,
            sub,
            azp,
            typ,
        )
    }

    override fun getTokenBody(token: String?) : TokenBody? {
        if(token == null || token.isEmpty())
            return null;

        val claims: Claims = getClaimsObjFromToken(token)
        val iat = claims.issuedAt.time / 1000 //JWT returns time in milliSeconds
        val exp = claims.expiration.time / 1000 //JWT returns time in milliSeconds
        // The boxed java.lang.Long type is requested so that an absent auth_time gives null rather
        // than needing a primitive.
        val auth_time = claims.get("auth_time", Long::class.javaObjectType)
        val iss = claims.get("iss", String::class.java)
        val sub = claims.get("sub", String::class.java)
        val azp = claims.get("azp", String::class.java)
        val typ = claims.get("typ", String::class.java)
        val identity_provider = claims.get("identity_provider", String::class.java)
        val id = claims.get("id", String::class.java)
        val bongoId = claims.get("bongo_id", String::class.java)
        val user_type = claims.get("user_type", String::class.java)
        val username = claims.get("username", String::class.java)
        val phone_number = claims.get("phone_number", String::class.java)
        val email = claims.get("email", String::class.java)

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

    /**
     * Unlike getClaimsObjFromToken, an expired token returns false here instead of its claims.
     * Other parse exceptions are not caught and propagate to the caller.
     */
    fun isActive(token: String) : Boolean {
        Log.d(TAG, "isActive() called")
        val unsignedToken = getUnsignedToken(token)
        val untrustedClaims: Claims? = try {
            Jwts.parserBuilder()
                .build()
                .parseClaimsJwt(unsignedToken)
                .body
        } catch (e: ExpiredJwtException) {
            Log.d(TAG, "isActive: ExpiredJwtException: "+e.message)
            e.printStackTrace()
            return false
        }


        return untrustedClaims != null
    }
}
