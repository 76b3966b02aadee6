/*
 * Supports an image picker: it checks the selection count against AlbumDataCache, checks and
 * labels file sizes against one byte limit, recognises image paths by extension, and shows toasts.
 * Every method first calls SwordProxy when SwordSwitches.switches3 is set. If the result reports
 * isSupported, value methods return its result and the toast methods return without showing
 * anything. isWithinOriginalSizeLimit, formatOriginalSize and formatSize share the 5242856-byte
 * limit, so a file over it is both rejected and labelled as over.
 */
package app.imagepick;

import android.content.Context;

import com.zaltatro.android.app.msgchat.image.model.AlbumDataCache;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class FileSizeFormatter {
    public static boolean canSelectMore(int maxSelectCount) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(maxSelectCount, null, 233921099222559L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int selectedCount = AlbumDataCache.getInstance().getSelectedCount();
        // Another pick is allowed only while the count is in [0, max): with max 9, 8 selected
        // gives true and 9 gives false. A negative count also gives false.
        if(selectedCount < maxSelectCount && selectedCount >= 0) {
            return true;
        }

        return false;
    }

    public static boolean isWithinOriginalSizeLimit(Long fileSize) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileSize, null, 233929689157657L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Unboxing the Long throws NullPointerException on null. The bound is inclusive, so
        // exactly 5242856 bytes passes.
        return fileSize <= 5242856L;
    }

    public static String getOriginalLabel() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 233951163994142L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "原图";
    }

    public static String formatOriginalSize(long fileSize) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileSize, null, 233946869026845L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String sizeDesc = "";
        float flsize = 0;
        DecimalFormat df = new DecimalFormat("0.0");
        df.setRoundingMode(RoundingMode.HALF_UP);

        // Anything under 1024 bytes, including 0 or a negative size, is shown as "1K".
        if (fileSize < 1024) {
            sizeDesc = "1K";
        } else if (fileSize < 1000 * 1024) {
            flsize = (float) fileSize / 1024;
            sizeDesc = df.format(flsize) + "K";
        } else if (fileSize <= 5242856L) {
            flsize = (float) fileSize / (1024*1024);
            sizeDesc = df.format(flsize) + "M";
        } else {
            sizeDesc = "大于5M";
        }

        // Wraps the size part in the literal prefix and parentheses, for example "原图(2.5K)".
        return "原图(" + sizeDesc + ")";
    }

    public static String formatSize(long fileSize) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileSize, null, 233955458961439L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String sizeDesc = "";
        float flsize = 0;
        DecimalFormat df = new DecimalFormat("0.0");
        df.setRoundingMode(RoundingMode.HALF_UP);

        if (fileSize < 1024) {
            sizeDesc = "1K";
        } else if (fileSize < 1000 * 1024) {
            flsize = (float) fileSize / 1024;
            sizeDesc = df.format(flsize) + "K";
        } else if (fileSize <= 5242856L) {
            flsize = (float) fileSize / (1024*1024);
            sizeDesc = df.format(flsize) + "M";
        } else {
            // Uses the same thresholds as formatOriginalSize, but over the limit it returns a bare
            // "5M" and never adds the wrapping.
            sizeDesc = "5M";
        }

        return sizeDesc;
    }

    public static boolean isImageFile(String path) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, null, 233938279092251L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (path != null) {
            // Lower-casing and trimming let "Photo.JPG " match. Only the five listed extensions
            // count, the file content is not checked, and null gives false.
            String lowerPath = path.toLowerCase().trim();
            if (lowerPath.endsWith(".gif") || lowerPath.endsWith(".jpg") || lowerPath.endsWith(".png") || lowerPath.endsWith(".jpeg") || lowerPath.endsWith(".bmp")) {
                return true;
            }
        }

        return false;
    }

    public static void showMaxSelectToast(Context context, int maxSelectCount) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, maxSelectCount, null, 233925394190360L).isSupported) {
            return;
        }
        // The resource string is formatted with maxSelectCount, and the application context is
        // what goes to ToastUtil.
        ToastUtil.showToast(context.getApplicationContext(),
                context.getString(R.string.kg_multi_image_cannt_slected_more, maxSelectCount));
    }

    public static void showSizeExceedToast(Context context) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(context, null, 233933984124954L).isSupported) {
            return;
        }
        ToastUtil.showToastRes(context.getApplicationContext(),R.string.kg_multi_image_size_exceed);
    }

    public static void showNotSupportToast(Context context) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(context, null, 233942574059548L).isSupported) {
            return;
        }
        ToastUtil.showToastRes(context.getApplicationContext(),R.string.kg_multi_image_no_support);
    }
}
