/*
 * Gson-mapped page payload of a config update response. needNextTime and cursorId drive paging,
 * profile holds the encoded data, and toString leaves out customProfile.
 */
package app.configupdate;

import com.google.gson.annotations.SerializedName;

public class ConfigUpdateData {
  @SerializedName("need_next_time") public boolean needNextTime;
  @SerializedName("cursor_id") public int cursorId;
  @SerializedName("profile") public String profile;
  @SerializedName("custom_profile") public String customProfile;

  @Override public String toString() {
    return "KGConfigUpdateData{" +
            "needNextTime=" + needNextTime +
            ", cursorId=" + cursorId +
            ", profile='" + profile + '\'' +
            '}';
  }
}
