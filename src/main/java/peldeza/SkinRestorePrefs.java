/*
 * Reads and writes skin-restore settings in the party_100_year.xml preference file through
 * SpUtils.
 */
package peldeza;

import android.util.Log;

import com.zaltatro.common.utils.SpUtils;

public class SkinRestorePrefs {
  public static String getLastSkinPath() {
    return SpUtils.getInstance("party_100_year.xml").getString("last_skin_path");
  }

  public static boolean isAutoRestore() {
    return SpUtils.getInstance("party_100_year.xml").getBoolean("auto_restore_last_skin");
  }


  public static void setAutoRestore(boolean autoRestore) {
    // Turning the setting off logs a debug line carrying the caller's stack trace before storing
    // false; turning it on stores without logging.
    if (autoRestore) {

    } else {
      StringBuilder builder = new StringBuilder();
      builder.append("reset auto restore: ");
      builder.append(Log.getStackTraceString(new Throwable()));
      Log.d("Party100Year", builder.toString());
    }

    SpUtils.getInstance("party_100_year.xml").putBoolean("auto_restore_last_skin", autoRestore);
  }
}
