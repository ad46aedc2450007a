/*
 * Single-method check that answers whether a token string is expired.
 */
package saas.ott.smarttv.ui.login.keyclock;

public interface TokenValidator {
    boolean isExpired(String token);
}
