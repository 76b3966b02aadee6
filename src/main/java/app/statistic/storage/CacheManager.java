/*
 * Persists the device-info and udid strings as encrypted files in app-private storage, mirroring
 * each write to external storage when statistics are enabled and write permission is granted.
 * Reads try the internal copy first, fall back to the external copy, and write a value found
 * externally back to internal storage, so a missing internal file is rebuilt from the external
 * one. A single instance, created on first getInstance, serves all callers.
 */
package app.statistic.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lordaren.statistic.StatisticClient;
import com.lordaren.statistic.internal.util.ContextHolder;
import com.lordaren.statistic.internal.util.EncryptionUtil;
import com.lordaren.statistic.internal.util.FileUtil2;
import com.lordaren.statistic.internal.util.PermissionUtil;

public class CacheManager {

  private static class InstanceHolder {
    private static final CacheManager instance = new CacheManager();
  }

  /**
   * Returns null when statistics are off, permission is missing, or the storage lookup throws; for
   * path "/statistic/udid.txt" the result is the external storage root followed by that path.
   */
  private static String getExternalPath(String path) {
    if (StatisticClient.getInstance().isEnabled() && PermissionUtil.hasWriteExternalStoragePermission()) {
      try {
        return Environment.getExternalStorageDirectory() + path;
      } catch (Throwable throwable) {
        Log.e("CacheManager", "[fetchExtDir] ", throwable);
      }
    }
    return null;
  }

  public static CacheManager getInstance() {
    return InstanceHolder.instance;
  }

  private CacheManager() {
  }

  /**
   * Empty decrypted content from the internal file triggers the external read; the result may
   * still be empty or null when neither copy yields text.
   */
  private String readFile(String path) {
    Context context = ContextHolder.getContext();
    String internalPath = context.getFilesDir().getAbsolutePath() + path;
    String content = EncryptionUtil.decrypt(FileUtil2.readFile(internalPath));
    if (TextUtils.isEmpty(content)) {
      String externalPath = getExternalPath(path);
      if (!TextUtils.isEmpty(externalPath)) {
        content = EncryptionUtil.decrypt(FileUtil2.readFile(externalPath));
      }
      if (!TextUtils.isEmpty(content)) {
        // Re-encrypts and stores the recovered value internally, so the next read no longer needs
        // the external copy.
        FileUtil2.writeFile(internalPath, EncryptionUtil.encrypt(content));
      }
    }
    return content;
  }

  private void writeFile(String path, String content) {
    Context context = ContextHolder.getContext();
    String internalPath = context.getFilesDir().getAbsolutePath() + path;
    FileUtil2.writeFile(internalPath, EncryptionUtil.encrypt(content));
    String externalPath = getExternalPath(path);
    if (!TextUtils.isEmpty(externalPath)) {
      // The external file is a byte copy of the already-encrypted internal file, so both copies
      // pass through the same decrypt step on read.
      FileUtil2.copyFile(internalPath, externalPath);
    }
  }

  public String getDeviceInfo() {
    return readFile("/statistic/device.txt");
  }

  public String getUdid() {
    return readFile("/statistic/udid.txt");
  }

  public void saveDeviceInfo(String deviceInfo) {
    writeFile("/statistic/device.txt", deviceInfo);
  }

  public void saveUdid(String udid) {
    writeFile("/statistic/udid.txt", udid);
  }
}
