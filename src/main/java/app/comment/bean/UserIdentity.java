/*
 * Gson model holding the integer read from the JSON key user_iden, with a getter and a setter.
 */
package app.comment.bean;

import com.google.gson.annotations.SerializedName;

public class UserIdentity {

  @SerializedName("user_iden")
  private int userIden;

  public int getUserIden() {
    return userIden;
  }

  public void setUserIden(int userIden) {
    this.userIden = userIden;
  }
}
