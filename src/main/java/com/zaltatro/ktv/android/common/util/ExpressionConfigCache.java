/*
 * Turns message text that ends in a newline plus a bracketed three-digit code into text with the
 * matching emoji content from the shared static configInfo. convertEmojiText matches the code with
 * emojiRegex, looks up the emoji list through getConfigInfo2, and places the emoji before or after
 * the text according to the mode argument. configInfo is a public static field assigned from
 * outside this class; while it is null, the code is stripped and only the text is returned.
 */
package com.zaltatro.ktv.android.common.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.config8.AppPaths;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.android.main.entity.KtvExpressionConfigInfo;
import com.zaltatro.ktv.android.main.entity.KtvExpressionInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionConfigCache {  //000-999的表情编号

    public static KtvExpressionConfigInfo configInfo;
    /**
     * Compiled lazily on the first conversion and reused afterwards.
     */
    static Pattern emojiPattern;
    static String emojiRegex = "([\\D\\d]*)(\n\\[\\d{3}\\]+)$"; //表情匹配规则（文字+\n+[三位数字]）
    public static String emojiDir = AppPaths.EMOJI_DIR;

    // 表情排在文字前面
    public static int modeEmojiPrefix = 1;
    // 不转换表情，只返回文字部分
    public static int modeNone;

    @Nullable
    public static KtvExpressionConfigInfo getConfigInfo2() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 221461398911514L);
            if (result.isSupported) {
                return (KtvExpressionConfigInfo) result.result;
            }
        }
        // Only logs the missing config; the null is still returned and callers must handle it.
        if (configInfo == null) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("KtvExclusiveExpressionUtil", "getConfigInfo() is null");
            }
        }
        return configInfo;
    }

    /**
     * 将 文字+\n[数字] 形式的文字转换为 文字+表情（或 表情+文字）
     *
     * @return 转换后的文字；编号超出表情列表时保留[数字]
     */
    public static String convertEmojiText(String sourceText, int selectedSource) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(sourceText, selectedSource, null, 221495758650394L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }
        // Lazy init without locking; concurrent first calls may each compile a pattern, and the
        // last one assigned is kept.
        if (emojiPattern == null) {
            emojiPattern = Pattern.compile(emojiRegex);
        }
        Matcher matcher = emojiPattern.matcher(sourceText);

        // The regex is anchored with $, so only a code at the very end counts; e.g. "hi\n[605]"
        // gives group 1 "hi" and group 2 "\n[605]".
        if (matcher.find()) {
            String oldEmoji = matcher.group(2);
            String textPart = matcher.group(1); //纯文字的部分

            if (getConfigInfo2() == null || getConfigInfo2().getEmojiList() == null) { //表情配置列表为空，返回纯文字的部分
                return textPart;
            } else if (selectedSource == modeNone) {  // 不转换表情，返回纯文字的部分
                return textPart;
            } else if (!TextUtils.isEmpty(oldEmoji) && oldEmoji.length() >= 5) { //截取表情的部分
                try {
                    // substring(2, 5) skips the newline and '[' to take the three digits; for
                    // "\n[605]" that is 605, giving index 5.
                    int oldEmojiPos = Integer.parseInt(oldEmoji.substring(2, 5)) - 600; //表情编号减去600为列表下标
                    if (oldEmojiPos >= 0 && oldEmojiPos < getConfigInfo2().getEmojiList().size()) {
                        KtvExpressionInfo emojiInfo = getConfigInfo2().getEmojiList().get(oldEmojiPos);
                        if (emojiInfo != null) {
                            // modeNone is 0 and modeEmojiPrefix is 1; any other mode value appends
                            // the emoji after the text.
                            if (selectedSource == modeEmojiPrefix) {
                                return emojiInfo.getEmojiContent() + textPart;
                            }
                            return textPart + emojiInfo.getEmojiContent();
                        }
                    } else { //编号超出表情列表，保留[数字]
                        // substring(1, 6) keeps the bracketed code, e.g. "[605]" stays when the
                        // list has five or fewer entries.
                        return textPart + oldEmoji.substring(1, 6);
                    }
                } catch (Exception e) {
                }
            }
            // Reached when the list entry is null or parsing throws; the code is dropped and only
            // the text is kept.
            return textPart;
        }
        // Text without a trailing code is returned unchanged.
        return sourceText;
    }
}
