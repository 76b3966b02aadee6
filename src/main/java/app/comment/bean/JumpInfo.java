/*
 * Gson model mapping the JSON keys label, desc, jumptype and jumpurl; only the label and the
 * description have getters.
 */
package app.comment.bean;

import com.google.gson.annotations.SerializedName;

public class JumpInfo {

  @SerializedName("label")
  private String label;

  @SerializedName("desc")
  private String description;

  @SerializedName("jumptype")
  private String jumpType;

  @SerializedName("jumpurl")
  private String jumpUrl;

  public String getDescription() {
    return description;
  }

  public String getLabel() {
    return label;
  }
}
