/*
 * Builds one comma-joined status string from CommonEnvManager and GlobalVariableAccess values and
 * stores its Base64Codec encoding in the caller's map under "t3".
 */
package app.ipc.sands;

import java.util.HashMap;

import app.account3.Base64Codec;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;

public class StatsReporter {
  /**
   * Stores nine comma-separated flags and counts, such as "1,0,0,0,3,2,0,0,1", under "t3" after
   * Base64Codec.encode.
   */
  public static void putFlags(HashMap<String, Object> params) {
    // Any Throwable while reading values or encoding is swallowed, so params is left without a new
    // "t3" and the caller sees no error.
    try {
      StringBuilder builder = new StringBuilder();
      // Field order is fixed, and position is the only thing telling the nine values apart in the
      // joined string.
      builder.append(CommonEnvManager.isVipFlagBit1() ? "1" : "0").append(",");
      builder.append(CommonEnvManager.isVipFlagBit2() ? "1" : "0").append(",");
      builder.append(CommonEnvManager.isUnicomUser() ? "1" : "0").append(",");
      builder.append(CommonEnvManager.isUnicomSvipRole() ? "1" : "0").append(",");
      builder.append(CommonEnvManager.getCount108()).append(",");
      builder.append(CommonEnvManager.getUnicomCardType()).append(",");
      builder.append(GlobalVariableAccess.getInstance().getInt(39, 0)).append(",");
      builder.append(GlobalVariableAccess.getInstance().getInt(25, 0)).append(",");
      builder.append(CommonEnvManager.getEqFlag());
      String value = builder.toString();
      params.put("t3", Base64Codec.encode(value));
    } catch (Throwable ignore) {
    }
  }
}
