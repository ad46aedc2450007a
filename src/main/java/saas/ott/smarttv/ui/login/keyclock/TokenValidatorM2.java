package saas.ott.smarttv.ui.login.keyclock;

import android.util.Log;

/**
 * Singleton TokenValidator whose isExpired logs the call and returns true for every token, null
 * included.
 */
public final class TokenValidatorM2 implements TokenValidator {
    private static final String TAG = "TokenValidatorM2";
    public static final TokenValidatorM2 INSTANCE = new TokenValidatorM2();

    private TokenValidatorM2() {
    }

    @Override
    public boolean isExpired(String token) {
        Log.d(TAG, "isExpired() called");
        return true;
    }
}
