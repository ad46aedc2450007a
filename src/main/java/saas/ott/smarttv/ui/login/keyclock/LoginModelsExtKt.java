/*
 * Static helpers over decoded token bodies. They map ID-token fields into profile and
 * profile-update objects, extract iat/exp/auth_time into TokenTime, and format readable time
 * summaries. Activity is judged from TokenTime by the whole hours left between now and exp. All
 * times are epoch seconds; null bodies give null or false or 0 rather than throwing.
 */
package saas.ott.smarttv.ui.login.keyclock;

import android.text.format.DateFormat;
import android.util.Log;

import java.util.Calendar;
import java.util.Locale;

public final class LoginModelsExtKt {
   /**
    * A null body gives a null TokenTime, which isActive treats as inactive.
    */
   public static final boolean isActive(TokenBody body) {
      TokenTime tokenTime = toTokenTime(body);
      return isActive(tokenTime);
   }

   public static final ProfileInfo toProfileInfo(IDTokenBody body) {
      // The id is fixed at 0 and the trailing flags are hard-set. Birth date is wrapped as given,
      // even when it is null.
      return body == null ? null : new ProfileInfo(Integer.valueOf(0), body.getUuid(), body.getUsername(), body.getPhoneNumber(), null, body.getEmail(), body.getFirstName(), body.getLastName(), body.getFullName(), new BirthDate(body.getBirthDate()), body.getGender(), body.getAvatar(), true, false, false, false);
   }

   public static final ProfileUpdateRqb2 toProfileUpdateRqb(IDTokenBody body) {
      return body == null ? null : new ProfileUpdateRqb2(body.getFirstName(), body.getLastName(), body.getEmail(), new Attributes(body.getAvatar(), body.getBirthDate(), body.getFirstName() + " " + body.getLastName(), body.getGender()));
   }

   public static final String toTimeSummary(TokenBody body) {
      // Example: iat 1000 and exp 8200 give "iat: <date>\nexp: <date> live: 2", since 7200 seconds
      // is 2 hours. Null is returned when either timestamp is missing.
      return body == null ? null : (body.getIat() != null && body.getExp() != null ? "iat: " + getDate(body.getIat()) + "\n" + "exp: " + getDate(body.getExp()) + " live: " + getHourDiffFromTimeStamp(body.getExp(), body.getIat()) : null);
   }

   public static final TokenTime toTokenTime(TokenBody body) {
      return body == null ? null : new TokenTime(body.getIat(), body.getExp(), body.getAuthTime());
   }

   public static final TokenTime toTokenTime(RefTokenBody body) {
      // Refresh tokens carry no auth_time, so that slot is null.
      return body == null ? null : new TokenTime(body.getIat(), body.getExp(), null);
   }

   public static final String toTimeSummary(RefTokenBody body) {
      return body == null ? null : (body.getIat() != null && body.getExp() != null ? "iat: " + getDate(body.getIat()) + "\n" + "exp: " + getDate(body.getExp()) + " live: " + getHourDiffFromTimeStamp(body.getExp(), body.getIat()) : null);
   }

   // A token counts as active while at least one full hour remains before expiry
   public static final boolean isActive(TokenTime time) {
      if (time == null) {
         return false;
      } else {
         return getActiveHour(time) >= 1;
      }
   }

   /**
    * Returns the whole hours from now until exp, so exp = now + 5400 s gives 1. Both iat and exp
    * must be present, though only exp is used. An expired token gives 0 or a negative number.
    */
   public static final int getActiveHour(TokenTime time) {
      if (time == null) {
         return 0;
      } else if (time.getIat() != null && time.getExp() != null) {
         long currentTime = System.currentTimeMillis();
         // The clock is converted from milliseconds to seconds to match the token's epoch-second
         // claims.
         return getHourDiffFromTimeStamp(time.getExp(), currentTime / (long)1000);
      } else {
         return 0;
      }
   }

   public static final int getHourDiffFromTimeStamp(long ts1, long ts2) {
      Log.d("TAG", "getHourDiffFromTimeStamp() called with: ts1 = " + ts1 + ", ts2 = " + ts2);
      // Integer division truncates toward zero: a difference of 3599 s gives 0 and −3700 s gives
      // −1.
      return (int)((ts1 - ts2) / (long)3600);
   }

   public static final String getDate(long timeStamp) {
      Calendar calendar = Calendar.getInstance(Locale.US);
      // Seconds are scaled to milliseconds for Calendar; the date is shown in the device's default
      // time zone.
      calendar.setTimeInMillis(timeStamp * (long)1000);
      CharSequence formatted = DateFormat.format("dd-MM-yyyy HH:mm:ss", calendar);
      return formatted.toString();
   }
}
