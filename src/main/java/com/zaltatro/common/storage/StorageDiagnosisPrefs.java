/*
 * Gives process-wide access to the "storage_diagnosis" cached preferences, exposing the stored new
 * path setting. The single instance is created lazily by the holder class on the first getInstance
 * call. Both public methods first offer the call to SwordProxy when switches5 is set and return
 * the proxy's result if it reports isSupported.
 */
package com.zaltatro.common.storage;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class StorageDiagnosisPrefs extends CachedSharedPreferences {

  interface Keys {
    String KEY_NEW_KG_PATH = "KEY_NEW_KG_PATH";
  }

  private StorageDiagnosisPrefs() {
    super("storage_diagnosis");
  }

  /**
   * Holder idiom: class initialization creates INSTANCE once, on first access, without explicit
   * locking.
   */
  private static class SingletonHolder {
    private static final StorageDiagnosisPrefs INSTANCE = new StorageDiagnosisPrefs();

    static StorageDiagnosisPrefs getInstance() {
      return INSTANCE;
    }
  }

  public static StorageDiagnosisPrefs getInstance() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 460149911904296L);
      if (result.isSupported) {
        return ((StorageDiagnosisPrefs) result.result);
      }
    }
    return SingletonHolder.getInstance();
  }

  public String getNewKgPath() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 460158501838890L);
      if (result.isSupported) {
        return ((String) result.result);
      }
    }
    // Returns the empty string when the key was never stored.
    return getString(Keys.KEY_NEW_KG_PATH, "");
  }
}
