/*
 * Gson-mapped envelope of one config update response. It pairs the status and error fields with
 * the page payload in data, and toString nests the payload's own toString.
 */
package app.configupdate;

import com.google.gson.annotations.SerializedName;

public class ConfigUpdateEntity {
  @SerializedName("status") public int status;
  @SerializedName("errcode") public int errcode;
  @SerializedName("error") public String error;
  @SerializedName("data") public ConfigUpdateData data;

  @Override public String toString() {
    return "KGConfigUpdateEntity{" +
            "status=" + status +
            ", errcode=" + errcode +
            ", error='" + error + '\'' +
            ", data=" + data +
            '}';
  }
}
