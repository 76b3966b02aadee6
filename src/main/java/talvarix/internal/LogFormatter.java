/*
 * Reads process and package details through ActivityManager and PackageManager.
 * getPackageInfoWithFlags builds a VersionedParams map whose entries are chosen by a bit mask. The
 * current process name is cached in a static field after the first successful lookup. Every public
 * method catches Throwable and returns a neutral value instead: null, -1, "0" or false.
 */
package talvarix.internal;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class LogFormatter {
  static {
    SdkLoadIndicator_58.trigger();
  }

  /* 获取当前进程名 */
  private static String CURRENT_PROCESS_NAME = null;

  /**
   * 获取当前进程名
   */
  public static String getProcessName(Context context) {
    // Only a found name is cached; a null result leaves the cache empty, so later calls try the
    // lookup again.
    if (!TextUtils.isEmpty(CURRENT_PROCESS_NAME)) {
      return CURRENT_PROCESS_NAME;
    }

    try {
      int pid = android.os.Process.myPid();
      ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
      if (appList != null) {
        // The current process is matched by pid among the running processes.
        for (ActivityManager.RunningAppProcessInfo appInfo : appList) {
          if (appInfo.pid == pid) {
            CURRENT_PROCESS_NAME = appInfo.processName;
            return CURRENT_PROCESS_NAME;
          }
        }
      }
    } catch (Throwable e) {
      return null;
    }

    return null;
  }

  /**
   * 这个方法用于将Signature转化为X509Certificate,X509Certificate包含了更多的证书中的信息
   */
  private static Certificate toX509Certificate(Signature signature) {
    // Any parse failure returns null; callers then skip the certificate entry.
    try {
      ByteArrayInputStream bais = new ByteArrayInputStream(signature.toByteArray());
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      X509Certificate cert = (X509Certificate) cf.generateCertificate(bais);
      try {
        bais.close();
      } catch (IOException e) {
      }
      return cert;
    } catch (Throwable e) {
      return null;
    }
  }

  /**
   * Mask bits: 0x1 adds name, label, system flag and uid; 0x2 adds the same without the label; 0x4
   * adds the icon; 0x8 adds the version plus APK size and modification time; 0x10 adds the MD5 of
   * the first signing certificate; 0x20 adds requested permissions; 0x40 adds the APK path. For
   * example, 0x18 requests signatures and yields the version fields plus signatureCermMD5.
   */
  public static VersionedParams getPackageInfoWithFlags(
          Context context, String packageName, int flags) {
    VersionedParams info = new VersionedParams();
    info.put("pkgName", packageName);
    return fillPackageInfo(context, info, flags);
  }

  private static VersionedParams fillPackageInfo(Context context,
                                                 VersionedParams info, int flags) {

    PackageInfo packageInfo = null;
    try {
      String packageName = (String) info.params.get("pkgName");

      // Only bits 0x10 and 0x20 need extra data from PackageManager, so only they map to
      // GET_SIGNATURES and GET_PERMISSIONS.
      int f = 0;
      if ((flags & 0x10) != 0)
        f |= PackageManager.GET_SIGNATURES;
      if ((flags & 0x20) != 0)
        f |= PackageManager.GET_PERMISSIONS;
      packageInfo = getPackageInfoSafe(context, packageName, f);
    } catch (Throwable e) {
      return null;
    }

    if (packageInfo != null) {
      PackageManager pm = null;
      try {
        if (context != null) {
          pm = context.getApplicationContext().getPackageManager();
        }
      } catch (Throwable e) {
      }

      // Without a PackageManager, the map is returned holding only pkgName.
      if (pm != null) {
        try {
          // A throw in any group stops the remaining groups, but the entries added so far are
          // still returned.
          if ((flags & 0x1) != 0) {
            info.put("pkgName", packageInfo.applicationInfo.packageName);
            info.put("appName", pm.getApplicationLabel(packageInfo.applicationInfo).toString());
            info.put("isSystem", (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
            info.put("uid", packageInfo.applicationInfo != null ? packageInfo.applicationInfo.uid : -1);
          }

          if ((flags & 0x2) != 0) {
            info.put("pkgName", packageInfo.applicationInfo.packageName);
            info.put("isSystem", (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
            info.put("uid", packageInfo.applicationInfo != null ? packageInfo.applicationInfo.uid : -1);
          }

          if ((flags & 0x4) != 0) {
            info.put("icon", packageInfo.applicationInfo.loadIcon(pm));
          }

          if ((flags & 0x8) != 0) {
            info.put("version", packageInfo.versionName);
            info.put("versionCode", packageInfo.versionCode);
            if (packageInfo.applicationInfo != null &&
                    packageInfo.applicationInfo.sourceDir != null) {
              File file = new File(packageInfo.applicationInfo.sourceDir);
              info.put("size", file.length());
              info.put("lastModified", file.lastModified());
            }
          }

          if ((flags & 0x10) != 0) {
            try {
              if (packageInfo.signatures != null &&
                      packageInfo.signatures.length > 0) {
                // 要对证书内容进行一个判空
                if (packageInfo.signatures[0] != null && !packageInfo.signatures[0].equals("")) {
                  // Only the first signature is used. If encoding the certificate fails,
                  // signatureCermMD5 is stored as null.
                  Certificate c = toX509Certificate(packageInfo.signatures[0]);
                  if (c != null) {
                    String certMD5 = null;
                    try {
                      certMD5 = Md5Util.md5Hex(c.getEncoded());
                    } catch (CertificateEncodingException e) {
                    }

                    info.put("signatureCermMD5", certMD5);
                  }
                }
              }
            } catch (Throwable e) {
            }
          }

          if ((flags & 0x20) != 0) {
            info.put("permissions", packageInfo.requestedPermissions);
          }

          if ((flags & 0x40) != 0) {
            if (packageInfo.applicationInfo != null) {

              info.put("apkPath", packageInfo.applicationInfo.sourceDir);
              // isApk is always stored as false next to the path.
              info.put("isApk", Boolean.FALSE);
            }
          }
        } catch (Throwable e) {
        }
      }
    } else {
      return null;
    }

    return info;
  }

  public static boolean hasRequestedPermission(Context context, String permission) {
    boolean findPermission = false;

    try {
      // 0x00001000 is the GET_PERMISSIONS flag, queried for the calling app's own package. A
      // lookup failure, or a null permission, ends with false.
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0x00001000);
      String[] requestedPermission = packageInfo.requestedPermissions;
      if (requestedPermission != null) {
        for (String requested : requestedPermission) {
          Logger2.logError("webDown", "requestedPermission: ");
          if (permission.equals(requested)) {
            findPermission = true;
            break;
          }
        }
      }
    } catch (Throwable e) {
      Logger2.flush();
    }

    return findPermission;
  }

  public static int getVersionCode(Context context, String packageName) {
    PackageInfo packageInfo = null;

    try {
      packageInfo = getPackageInfoSafe(context,
              packageName, PackageManager.GET_SERVICES);
    } catch (Throwable e) {
    }

    // Returns -1 when the package cannot be found.
    return packageInfo == null ? -1 : packageInfo.versionCode;
  }

  private static PackageInfo getPackageInfoSafe(Context context,
                                                String packageName, int flags) {
    // Shared lookup that turns any failure, including a missing package or a null context, into
    // null.
    try {
      return context.getPackageManager().getPackageInfo(packageName, flags);
    } catch (Throwable e) {
    }
    return null;
  }

  public static String getVersionName(Context context, String packageName) {
    PackageInfo packageInfo = null;

    try {
      packageInfo = getPackageInfoSafe(context, packageName,
              PackageManager.GET_SERVICES);
    } catch (Throwable e) {
    }

    // Returns "0" for a missing package or an empty version name; otherwise the name is trimmed.
    if (packageInfo == null || TextUtils.isEmpty(packageInfo.versionName)) {
      return "0";
    }

    return packageInfo.versionName.trim();
  }

  public static boolean isPackageInstalled(Context context, String packageName) {
    try {
      if (context.getPackageManager().getPackageInfo(packageName, 0) != null)
        return true;
    } catch (Throwable e) {
    }
    return false;
  }
}
