/*
 * Decodes token strings into a single named claim or into typed access, ID or refresh token
 * bodies.
 */
package saas.ott.smarttv.ui.login.keyclock;

public interface TokenParser {
    String getPropertyFromToken(String token, String property);

    TokenBody getTokenBody(String token);

    IDTokenBody getIdTokenBody(String token);

    RefTokenBody getRefTokenBody(String token);

}
