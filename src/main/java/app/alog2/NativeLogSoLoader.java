/*
 * Loads marsxlog and then c++_shared; a failed load propagates to the caller.
 */
package app.alog2;

import com.zaltatro.alog.config.IALogSoLoader;

public class NativeLogSoLoader implements IALogSoLoader {

  @Override
  public void loadLibraries() throws Exception {
    System.loadLibrary("marsxlog");
    System.loadLibrary("c++_shared");
  }
}
