/*
 * Checks nickname strings in two ways, and both return true when the input is rejected.
 * containsBlockedChar looks for any entry of a remotely configured block list, or of a built-in
 * list when that is empty, inside the trimmed input. hasIllegalChars tests the trimmed input
 * against a whitelist pattern. Both methods first hand the call to SwordProxy when
 * SwordSwitches.switches1 is set and use its result when supported.
 */
package app.account3;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import app.realtime.ConfigManager2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 昵称字符校验。
 */
public class SensitiveCharFilter {

    /**
     * 校验字符串是否包含预设的敏感词
     *
     * @param input 待校验字符串
     * @return true=包含敏感词，false=不包含
     */
    public static boolean containsBlockedChar(String input) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult arrowSwitchResult = SwordProxy.proxy1Arg(input, null, 38049115842058L);
            if (arrowSwitchResult.isSupported) {
                return (Boolean) arrowSwitchResult.result;
            }
        }

        // Any exception inside the try, including one from a null input, is printed, and the
        // method then returns false.
        try {
            // 读取远程配置中的黑名单
            String[] blockedChars = ConfigManager2.getInstance().getStringArray(KGConfigKeysBase.MODIFY_NICKNAME_CHARACTERS);
            List<String> blockedList = new ArrayList<>();

            // Null and empty arrays are treated alike, and a non-empty remote list fully replaces
            // the built-in entries below instead of adding to them.
            if (blockedChars != null && blockedChars.length > 0) {
                blockedList.addAll(Arrays.asList(blockedChars));
            }

            // 远程配置为空时，使用默认本地黑名单
            if (blockedList.isEmpty()) {
                blockedList.add("\u5ddc");
                blockedList.add("\u4e05");
                blockedList.add("\u4e36");
                blockedList.add("\u5c6e");
                blockedList.add("\u4e28");
                blockedList.add("\u4e3f");
                blockedList.add("\u7f52");
                blockedList.add("\u5f50");
                blockedList.add("\u3007");
                blockedList.add("\u706c");
            }

            // 遍历所有黑名单字符进行检查
            for (String badWord : blockedList) {
                // Entries are matched as substrings, so a multi-character entry must appear
                // contiguously; only leading and trailing whitespace is trimmed before the match.
                if (input.trim().contains(badWord)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 校验字符串是否包含非法字符。
     * 只允许中文字符、字母、数字、下划线、短横线，其他字符均视为非法。
     *
     * @param input 待校验字符串
     * @return true=包含非法字符，false=仅包含合法字符
     */
    public static boolean hasIllegalChars(String input) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult arrowSwitchResult = SwordProxy.proxy1Arg(input, null, 38044820874761L);
            if (arrowSwitchResult.isSupported) {
                return (Boolean) arrowSwitchResult.result;
            }
        }

        // Null, empty or all-whitespace input counts as legal, so the method returns false.
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(input.trim())) {
            return false;
        }
        // Allows U+4E00 to U+9FA5, ASCII letters, digits, hyphen and underscore, with at least one
        // character. Spaces inside the trimmed text still fail, so "ab c" gives true and " ab_1 "
        // gives false.
        String regex = "^[\\u4E00-\\u9FA5a-zA-Z0-9\\-_]+$";
        return !input.trim().matches(regex);
    }
}
