/*
 * Immutable holder for the user claims of an id token. Gson fills each final field from the JSON
 * key named in its SerializedName, or the constructor sets all twelve in declared order. The
 * getters hand the stored values back unchanged, with no defaults or trimming.
 */
package saas.ott.smarttv.ui.login.keyclock;

import com.google.gson.annotations.SerializedName;

/**
 * The user claims of an id token (see TokenParserM1/M2), also the JSON body of the profile call.
 * uuid holds the bongo_id claim. Any claim may be missing, and then its field is null.
 */
public class IDTokenBody {
    /**
     * Keyed by bongo_id, not uuid, so JSON carrying only a uuid key leaves this null.
     */
    @SerializedName("bongo_id")
    private final String uuid;
    @SerializedName("user_type")
    private final String userType;
    @SerializedName("username")
    private final String username;
    @SerializedName("phone_number")
    private final String phoneNumber;
    @SerializedName("email")
    private final String email;
    @SerializedName("first_name")
    private final String firstName;
    @SerializedName("last_name")
    private final String lastName;
    /**
     * fullName is its own claim and is not built from firstName and lastName, so either may be set
     * without the other.
     */
    @SerializedName("full_name")
    private final String fullName;
    @SerializedName("preferred_username")
    private final String preferredUsername;
    @SerializedName("birth_date")
    private final String birthDate;
    @SerializedName("gender")
    private final String gender;
    @SerializedName("avatar")
    private final String avatar;

    /**
     * All twelve parameters are Strings, so swapped arguments still compile; callers must keep the
     * order uuid, userType, username, phoneNumber, email, firstName, lastName, fullName,
     * preferredUsername, birthDate, gender, avatar.
     */
    public IDTokenBody(String uuid, String userType, String username, String phoneNumber, String email, String firstName, String lastName, String fullName, String preferredUsername, String birthDate, String gender, String avatar) {
        this.uuid = uuid;
        this.userType = userType;
        this.username = username;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.fullName = fullName;
        this.preferredUsername = preferredUsername;
        this.birthDate = birthDate;
        this.gender = gender;
        this.avatar = avatar;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUserType() {
        return userType;
    }

    public String getUsername() {
        return username;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPreferredUsername() {
        return preferredUsername;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getGender() {
        return gender;
    }

    public String getAvatar() {
        return avatar;
    }
}
