/*
 * Static character checks on input text. Both public checks treat null or empty text as failing
 * and return true; otherwise they scan one char at a time and return true at the first char
 * outside the allowed set.
 */
package app.vipinfo;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextChecks {
    /**
     * The allowed chars are digits as judged by TextUtils.isDigitsOnly, plus x or X. For example
     * "11010X" gives false, "12a4" gives true at 'a', and "" gives true.
     */
    public static boolean hasNonDigitChars(String text) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(text, null, 109246788232723L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(text)) return true;
        String item;
        for (int i = 0; i < text.length(); i++) {
            item = String.valueOf(text.charAt(i));
            if (!item.equals("")
                    && !TextUtils.isDigitsOnly(item) && !item.equalsIgnoreCase("x")) {
                return true;
            }
        }
        return false;
    }

    /**
     * For example "张三" gives false, while "张 三" gives true at the space.
     */
    public static boolean hasNonChineseChars(String text) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(text, null, 109251083200020L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(text)) return true;
        String item;
        for (int i = 0; i < text.length(); i++) {
            item = String.valueOf(text.charAt(i));
            if (!item.equals("")) {
                if (!isChinese(item)) return true;
            }
        }
        return false;
    }

    private static boolean isChinese(String single) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(single, null, 109255378167317L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(single);
        if (m.find()) {
            return true;
        } else {
            return false;
        }
    }
}
