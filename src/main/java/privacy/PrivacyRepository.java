/*
 * Declares the one call that fetches the privacy policy for a token.
 */
package privacy;

import saas.ott.smarttv.data.ApiSingle;

public interface PrivacyRepository {
    ApiSingle getPrivacyPolicy(String token);
}
