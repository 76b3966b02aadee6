/*
 * Holds backup paths built under GlobalEnv.r1 and a fixed cutoff moment that isAfterCutoff
 * compares the current time against; resetAutoRestore turns off skin auto-restore.
 */
package peldeza;

import com.zaltatro.common.constant.GlobalEnv;

import java.util.Calendar;

public class PeldeZaConfig {
  public static final String backupDir;
  public static final String backupFile;
  public static final Calendar cutoffDate;

  static {
    backupDir = GlobalEnv.r1 + "backup/599/package/";
    backupFile = backupDir + "599.ks";
    cutoffDate = Calendar.getInstance();
    cutoffDate.set(2021, 6, 2, 0, 0, 0);
  }

  public static boolean isAfterCutoff() {
    return Calendar.getInstance().after(cutoffDate);
  }

  public static void resetAutoRestore() {
    SkinRestorePrefs.setAutoRestore(false);
  }
}
