package com.zaltatro.common.web;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import androidx.annotation.IntDef;

import app.context2.AppState;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * @apiNote H5 安全加固
 */

public final class WebSafeUtil {

  /**
   * The app's package name, built into the allowed file path regex and the content authority
   * prefix.
   */
  public static final String appTag = AppState.getPackageName();

  interface IUrlPathCheck {
    boolean isAllowed(String url);
  }

  /**
   * These are the values getSchemeType can return; -1 means neither file nor content.
   */
  @IntDef({-1, FILE, CONTENT})
  @interface SchemeType {

  }

  private static final int FILE = 1;

  private static final int CONTENT = 2;


  @SchemeType
  private static int getSchemeType(String url) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult pr = SwordProxy.proxy1Arg(url, null, 400621665830436L);
      if (pr.isSupported) {
        return (int) pr.result;
      }
    }
    if (url.startsWith("file://")) {
      return 1;
    } else if (url.startsWith("content://")) {
      return 2;
    }
    return -1;
  }

  private static class FileUrlPathCheck implements IUrlPathCheck {

    private static final List<String> assetPrefixes = new ArrayList<String>() {{
      add("file:///android_asset/");
      add("file://" + new File(GlobalEnv.WEB_FILE_DIR).getAbsolutePath());
    }};

    private static final List<String> allowedPatterns = new ArrayList<String>() {{
      add("file:///.*/" + appTag + "/files/miniapp/.*");
    }};

    /**
     * Appends the config whitelist to the static pattern list. Since Holder runs this constructor
     * only once, the config is read at the first check and later changes are not seen.
     */
    private FileUrlPathCheck() {
      String[] urlsFromConfig = ConfigManager2.getInstance().getStringArray(KGConfigKeysBase.WEB_URL_WHITELIST);
      if (urlsFromConfig != null) {
        allowedPatterns.addAll(Arrays.asList(urlsFromConfig));
      }
    }

    static IUrlPathCheck getInstance() {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult pr = SwordProxy.proxy0Arg(null, 399440549806625L);
        if (pr.isSupported) {
          return (IUrlPathCheck) pr.result;
        }
      }
      return Holder.INSTANCE;
    }

    @Override
    public boolean isAllowed(String url) {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult pr = SwordProxy.proxy1Arg(url, this, 399444844773922L);
        if (pr.isSupported) {
          return (boolean) pr.result;
        }
      }
      // Prefixes are tried before regexes, and empty entries are skipped so an empty config value
      // cannot match.
      for (String prefix : assetPrefixes) {
        if (!TextUtils.isEmpty(prefix) && url.startsWith(prefix)) {
          return true;
        }
      }

      for (String pattern : allowedPatterns) {
        if (!TextUtils.isEmpty(pattern) && Pattern.matches(pattern, url)) {
          return true;
        }
      }

      return false;
    }

    /**
     * JVM class loading creates INSTANCE once, on the first getInstance call, even across threads.
     */
    static class Holder {

      static FileUrlPathCheck INSTANCE = new FileUrlPathCheck();
    }
  }

  private static class ContentUrlPathCheck implements IUrlPathCheck {

    /**
     * The only fixed prefix is the app's file-sharing authority with the file_path/miniapp/ path.
     */
    private static final List<String> allowedPrefixes = new ArrayList<String>() {{
      add("content://" + appTag + ".file.path.share/file_path/miniapp/");
    }};

    /**
     * Starts empty, so only the config whitelist entries act as regexes for content URLs.
     */
    private static final List<String> allowedPatterns = new ArrayList<>(0);

    private ContentUrlPathCheck() {
      String[] urlsFromConfig = ConfigManager2.getInstance().getStringArray(KGConfigKeysBase.WEB_URL_WHITELIST);
      if (urlsFromConfig != null) {
        allowedPatterns.addAll(Arrays.asList(urlsFromConfig));
      }
    }

    static IUrlPathCheck getInstance() {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult pr = SwordProxy.proxy0Arg(null, 399419074969636L);
        if (pr.isSupported) {
          return (IUrlPathCheck) pr.result;
        }
      }
      return Holder.INSTANCE;
    }

    @Override
    public boolean isAllowed(String url) {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult pr = SwordProxy.proxy1Arg(url, this, 399423369936933L);
        if (pr.isSupported) {
          return (boolean) pr.result;
        }
      }
      for (String prefix : allowedPrefixes) {
        if (!TextUtils.isEmpty(prefix) && url.startsWith(prefix)) {
          return true;
        }
      }

      for (String pattern : allowedPatterns) {
        if (!TextUtils.isEmpty(pattern) && Pattern.matches(pattern, url)) {
          return true;
        }
      }

      return false;
    }

    static class Holder {

      static ContentUrlPathCheck INSTANCE = new ContentUrlPathCheck();
    }
  }

  private static final String LOG_TAG = "web_url_safe";

  /**
   * @param url url to be checked. const
   * @return A WebResourceResponse if the requesting url will be blocked (not allowed), else
   * {@code null} as default.
   */
  public static WebResourceResponse interceptUnsafeRequest(String url) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult pr = SwordProxy.proxy1Arg(url, null, 400617370863139L);
      if (pr.isSupported) {
        return (WebResourceResponse) pr.result;
      }
    }
    if (DebugLog.debugEnabled) {
      DebugLog.logDebugPair(LOG_TAG, "req: " + url);
    }
    final IUrlPathCheck check;
    switch (getSchemeType(url)) {
      case FILE: {
        check = FileUrlPathCheck.getInstance();
        break;
      }
      case CONTENT: {
        check = ContentUrlPathCheck.getInstance();
        break;
      }
      // Other schemes such as http or https land here, and null leaves the WebView to load them
      // normally.
      case -1:
      default: return null;
    }
    // A rejected URL is reported under a fixed error code and is served an empty text/plain body
    // instead of the real resource.
    if (!check.isAllowed(url)) {
      ERM.getInstance().reportError(11440077, url);
      return new WebResourceResponse("text/plain", "utf-8",
          new ByteArrayInputStream(new byte[0]));
    }
    return null;
  }

  /**
   * @param url url to be checked. const
   * @return Should override.
   */
  public static boolean shouldBlockNavigation(@SchemeType int scheme, String url) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult pr = SwordProxy.proxy2Arg(scheme, url, null, 400625960797733L);
      if (pr.isSupported) {
        return (boolean) pr.result;
      }
    }
    if (DebugLog.debugEnabled) {
      DebugLog.logDebugPair(LOG_TAG, "ovr: " + url);
    }
    final IUrlPathCheck check;
    // Switches on the caller-supplied scheme rather than parsing the url; any value other than
    // FILE or CONTENT returns false.
    switch (scheme) {
      case FILE: {
        check = FileUrlPathCheck.getInstance();
        break;
      }
      case CONTENT: {
        check = ContentUrlPathCheck.getInstance();
        break;
      }
      case -1:
      default: return false;
    }
    // Returning true tells the caller to stop this navigation; the URL is reported the same way as
    // in interceptUnsafeRequest.
    if (!check.isAllowed(url)) {
      ERM.getInstance().reportError(11440077, url);
      return true;
    }
    return false;
  }
}
