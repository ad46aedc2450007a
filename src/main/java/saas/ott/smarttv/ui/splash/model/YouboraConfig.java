/*
 * Gson model of the youbora settings nested in AppConfiguration: an account id, an environment
 * string and an on/off status.
 */
package saas.ott.smarttv.ui.splash.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YouboraConfig {

  @Expose
  @SerializedName("account_id")
  private String accountId;

  @Expose
  @SerializedName("env")
  private String env;

  /**
   * Boxed Boolean, so status is null when the key is absent, and unboxing it without a null check
   * throws.
   */
  @Expose
  @SerializedName("status")
  private Boolean status;

  public String getAccountId() {
    return accountId;
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  public Boolean getStatus() {
    return status;
  }

  public void setStatus(Boolean status) {
    this.status = status;
  }

}
