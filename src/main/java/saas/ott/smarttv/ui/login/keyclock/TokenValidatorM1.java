/*
 * Singleton validator that decodes a JWT with the auth0 library and compares its exp claim to the
 * current time. Null or empty strings count as expired without being decoded.
 */
package saas.ott.smarttv.ui.login.keyclock;

import android.util.Log;

import com.auth0.android.jwt.JWT;

import java.util.Date;

import saas.ott.smarttv.utils.ViewExtensions;

public final class TokenValidatorM1 implements TokenValidator {
    private static final String TAG = "TokenValidatorM1";
    public static final TokenValidatorM1 INSTANCE = new TokenValidatorM1();

    private TokenValidatorM1() {
    }

    @Override
    public boolean isExpired(String token) {
        Log.d(TAG, "isExpired() called");
        // Short-circuits before decoding, so an empty string never reaches the JWT parser.
        if (token == null || token.length() == 0)
            return true;
        // A malformed token makes the JWT constructor throw instead of returning a result.
        JWT jwt = new JWT(token);

        Date date = jwt.getExpiresAt();
        // Expired only when exp is strictly before now; with no exp claim the date is null and the
        // outcome is left to booleanOrFalse.
        if (ViewExtensions.INSTANCE.booleanOrFalse(date != null ? Boolean.valueOf(date.before(new Date())) : null)) {
            Log.d(TAG, "isExpired: token is expired");
            return true;
        }
        return false;
    }
}
