/*
 * Builds the JSON body for an anonymous sign-in request, which Gson serializes through the
 * @SerializedName keys. The static factory fills every field: four come from fixed literals, and
 * the client ID and UUID are taken from the preferences helper.
 */
package saas.ott.smarttv.ui.login.model;

import appprefs.PreferencesHelper;

import com.google.gson.annotations.SerializedName;

public class AnonymousRqBody {
    @SerializedName("anonymous_id")
    private String anonymousId;

    @SerializedName("channel")
    private String channel;

    @SerializedName("client_type")
    private String clientType;

    @SerializedName("authentication_type")
    private String authenticationType;

    @SerializedName("client_id")
    private String clientId;

    @SerializedName("uuid")
    private String uuid;


    /**
     * The helper supplies client_id and uuid when this runs, so the body carries whatever the
     * helper returns at that moment; the other four fields are literals and never vary between
     * calls.
     */
    public static AnonymousRqBody createAnonymous(PreferencesHelper preferencesHelper){


        AnonymousRqBody anonymousRequestBody = new AnonymousRqBody("bongo_anonymous");
        anonymousRequestBody.setClientType("android-tv");
        anonymousRequestBody.setAuthenticationType("anonymous");

        anonymousRequestBody.setClientId(preferencesHelper.getDeviceId());
        anonymousRequestBody.setUuid(preferencesHelper.getOrCreateUuid());
        anonymousRequestBody.setChannel("bongo_android_anonymous");

        return anonymousRequestBody;
    }


    /**
     * Only anonymous_id is set here; the other fields stay null until their setters run, and by
     * default Gson leaves null fields out of the JSON.
     */
    public AnonymousRqBody(String anonymousId) {
        this.anonymousId = anonymousId;
    }

    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return
                "AnonymousRqBody{" +
                        "anonymous_id = '" + anonymousId + '\'' +
                        ",channel = '" + channel + '\'' +
                        ",client_type = '" + clientType + '\'' +
                        ",authentication_type = '" + authenticationType + '\'' +
                        ",client_id = '" + clientId + '\'' +
                        "}";
    }
}
