package profile;

import saas.ott.smarttv.data.ApiSingle;

/**
 * Source of the signed-in user's profile.
 */
public interface ProfileRepository {
    ApiSingle getProfileData();
}
