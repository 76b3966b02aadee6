/*
 * Builds the button and prompt strings for the listen bar on fee songs. putAuditionFields asks
 * ObleVelUtils for a tip, picks a button and text builder by the tip's type, and writes the
 * results into a JSON object under auditionBtn and auditionText. Each text comes from a remote
 * config value when one is set, falls back to a string resource or a built-in default, and is
 * filled with counts through String.format using Locale.CHINA. Each method first offers its call
 * to SwordProxy and returns the proxy's result when it reports the call supported.
 */
package app.braleren;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.label.LabelContentManager;
import app.lorlezo.LorleZoBarTextInfo;
import app.realtime.ConfigManager2;
import app.textformat.StringFormatUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.R;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigKeys;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigManager;
import com.zaltatro.framework.valrenix.oblevel.utils.FeeSong25Type;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Locale;

import org.json.JSONObject;

import vipprice.PriceText;

public class ObleVelBarText {
    /**
     * 获取试听文本的支持button和text UI
     */
    public static void putAuditionFields(KGTalleRel wrapper, JSONObject fields) {
        // When switches4 is set and the proxy reports this call supported, the method returns
        // before touching fields; the same early exit heads every method in this class.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(wrapper, fields, null, 384365214372899L).isSupported) {
            return;
        }
        if (wrapper == null || fields == null) {
            return;
        }

        String maxListenStr = "";
        // The tip is built with -1 for both extra arguments; a null tip or a negative data value
        // leaves fields untouched.
        LorleZoBarTextInfo tipsTextInfo = ObleVelUtils.buildObleVelTip(wrapper, -1, -1);

        if (tipsTextInfo != null && tipsTextInfo.getData() >= 0) {
            // Type 5 treats data as the remaining count and bounds it by the wrapper's max listen
            // count, as getMusicianPromptText does.
            if (tipsTextInfo.getType() == 5) {
                try {
                    String button = getAuditionButtonText();
                    fields.put("auditionBtn", button);
                    int maxListenCount = ObleVelFeeUtils.getWrapperMaxListenCount(wrapper);
                    maxListenStr = getMusicianPromptText(maxListenCount, tipsTextInfo.getData(), true);
                    fields.put("auditionText", maxListenStr);
                } catch (Exception e) {
                }
            } else if (tipsTextInfo.getType() == 2) {
                // 会员专享试听文案
                try {
                    String button = getAuditionButtonText();
                    fields.put("auditionBtn", button);
                    // Type 2 uses the short fee song prompt for the wrapper's type, with its brace
                    // and bracket markers removed by getDayCountPrompt.
                    String text = getDayCountPrompt(wrapper, tipsTextInfo.getData(), true);
                    fields.put("auditionText", text);
                } catch (Exception e) {

                }
            } else if (tipsTextInfo.getType() == 3) {
                try {
                    // Type 3 pairs the label-based fallback button with the day count bar, where
                    // data is the days left; any other type adds nothing.
                    String button = getFallbackButtonText();
                    fields.put("auditionBtn", button);
                    String text = getDayCountBarText(tipsTextInfo.getData());
                    fields.put("auditionText", text);
                } catch (Exception e) {

                }
            }
        }
    }

    public static String getAuditionButtonText() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 384326559666722L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A non-empty VIP subtitle wins; null or empty falls back to the free listen button
        // resource, the same default getFallbackButtonText uses.
        String text = PriceText.getVipSubtitle();
        if (TextUtils.isEmpty(text)) {
            text = AppState.getContext().getString(com.zaltatro.common.R.string.kg_free_listen_bar_button_text);
        }
        return text;
    }

    public static String getMusicianPromptText(int max, int remaining, boolean isShort) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(max, remaining, isShort, null, 384360919405602L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Clamps remaining to 1..max before choosing a template. With max 3, remaining 5 becomes 3
        // and picks the last template filled with max alone, while remaining 0 becomes 1 and picks
        // the normal template filled with 3 and 1. When max is below 1 the min wins, so remaining
        // equals max and the last template is used.
        remaining = Math.max(1, remaining);
        remaining = Math.min(remaining, max);
        String res = "";
        if (remaining == max) {
            if (isShort) {
                // A non-empty config string takes precedence over the matching string resource,
                // and it must accept the arguments passed at the format call below.
                res = ConfigManager2.getInstance().getString(KGConfigKeys.MUSICIAN_PROMPT_SHORT_TEXT_LAST);
                if (TextUtils.isEmpty(res)) {
                    res = AppState.getContext().getResources().getString(R.string.kg_free_listen_bar_musician_prompt_short_text_last);
                }
            } else {
                res = ConfigManager2.getInstance().getString(KGConfigKeys.MUSICIAN_PROMPT_TEXT_LAST);
                if (TextUtils.isEmpty(res)) {
                    res = AppState.getContext().getResources().getString(R.string.kg_free_listen_bar_musician_prompt_text_last);
                }
            }
            return String.format(Locale.CHINA, res, max);
        } else {
            if (isShort) {
                res = ConfigManager2.getInstance().getString(KGConfigKeys.MUSICIAN_PROMPT_SHORT_TEXT);
                if (TextUtils.isEmpty(res)) {
                    res = AppState.getContext().getResources().getString(R.string.kg_free_listen_bar_musician_prompt_short_text);
                }
            } else {
                res = ConfigManager2.getInstance().getString(KGConfigKeys.MUSICIAN_PROMPT_TEXT);
                if (TextUtils.isEmpty(res)) {
                    res = AppState.getContext().getResources().getString(R.string.kg_free_listen_bar_musician_prompt_text);
                }
            }
            // Normal templates take max first and remaining second.
            return String.format(Locale.CHINA, res, max, remaining);
        }
    }

    public static String getDayCountBarText(int remainingDay) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(remainingDay, null, 384330854634019L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String text;
        // Only a value of exactly 1 returns the last-day template unformatted; any other value,
        // including zero or negative, is formatted in, so 4 yields the bar template filled with 4.
        if (remainingDay == 1) {
            text = FeeConfigManager.getInstance().getString(FeeConfigKeys.oblevelByDayCountBarLastdayText);
            if (TextUtils.isEmpty(text)) {
                text = AppState.getContext().getResources().getString(R.string.kg_free_listen_by_day_count_bar_lastday_text);
            }

        } else {
            text = FeeConfigManager.getInstance().getString(FeeConfigKeys.oblevelByDayCountBarText);
            if (TextUtils.isEmpty(text)) {
                text = AppState.getContext().getResources().getString(R.string.kg_free_listen_by_day_count_bar_text);
            }
            text = String.format(Locale.CHINA, text, remainingDay);
        }
        return text;
    }

    public static String getFallbackButtonText() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 384322264699425L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Label content 53 is used when LabelContentManager has it, otherwise the free listen
        // button resource.
        return LabelContentManager.getInstance().getContentOrDefault(53, AppState.getContext().getString(R.string.kg_free_listen_bar_button_text));
    }

    public static String getFeeSongPromptText(@FeeSong25Type int type, @IntRange(from = Long.MIN_VALUE) int remaining, boolean isShort) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(type, remaining, isShort, null, 384352329471008L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (isShort) {
            // 短文案
            int max = FeeLormeTecModeManager.getLimitByType(type);
            String res;
            // Exactly zero remaining picks the last-time text and returns it without formatting; a
            // config value only has to be non-empty here.
            if (remaining == 0) {
                // 最后一次短文案
                res = ConfigManager2.getInstance().getString(KGConfigKeys.FEE_SONG_PROMPT_SHORT_TEXT_LAST);
                if (TextUtils.isEmpty(res)) {
                    res = "会员专享歌曲正在完整试听{最后 [1] 次}";
                }
            } else {
                res = ConfigManager2.getInstance().getString(KGConfigKeys.FEE_SONG_PROMPT_SHORT_TEXT);
                // This branch checks the config text with StringFormatUtils as a two-argument
                // format and otherwise uses the built-in default, so String.format always gets a
                // template taking max and count.
                if (!StringFormatUtils.isValidFormatWithTwoArgs(res)) {
                    res = "会员专享歌曲可免费试听%1$d次，剩余{[ %2$d ]}次";
                }
                // Clamps remaining to 0..max: with max 3, remaining -2 shows 0 and remaining 7
                // shows 3.
                int count = Math.min(Math.max(0, remaining), max);
                res = String.format(Locale.CHINA, res, max, count);
            }
            return res;
        }
        // 普通文案
        String res;
        // The long form does not use remaining and returns its template unformatted, choosing the
        // segment text when the type's max count is 2 and the voice text otherwise; its braces
        // stay for callers such as getDayCountPrompt to strip.
        if (FeeLormeTecModeManager.getMaxCountByType(type) == 2) {
            res = ConfigManager2.getInstance().getString(KGConfigKeys.FEE_SONG_PROMPT_TEXT_SEGMENT);
            if (TextUtils.isEmpty(res)) {
                res = "会员专享歌曲试听剩余{1}次，后续播放可试听片段";
            }
        } else {
            res = ConfigManager2.getInstance().getString(KGConfigKeys.FEE_SONG_PROMPT_TEXT_VOICE);
            if (TextUtils.isEmpty(res)) {
                res = "会员专享歌曲试听剩余{1}次，试听结束后播放将有语音提示";
            }
        }

        return res;
    }

    public static String getDayCountPrompt(KGTalleRel wrapper, @IntRange(from = Long.MIN_VALUE) int remaining, boolean isShort) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(wrapper, remaining, isShort, null, 384343739535910L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Resolves the wrapper's fee song type, builds its prompt, then removes the markers so the
        // text shows plainly.
        String prompt = getWrapperPromptText(wrapper, remaining, isShort);
        prompt = stripPlaceholderBraces(prompt);
        return prompt;
    }

    public static String getWrapperPromptText(KGTalleRel wrapper, @IntRange(from = Long.MIN_VALUE) int remaining, boolean isShort) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(wrapper, remaining, isShort, null, 384348034503207L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The type comes from ObleVelUtils, and the prompt from getFeeSongPromptText with the same
        // remaining and isShort.
        int  type = ObleVelUtils.getFeeSongType(wrapper);
        return getFeeSongPromptText(type, remaining, isShort);
    }

    public static String stripPlaceholderBraces(String text) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(text, null, 384369509340196L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Null or empty text is returned unchanged; otherwise every brace and square bracket is
        // removed, so "{[ 2 ]}" becomes " 2 ".
        if (TextUtils.isEmpty(text)) return text;
        try {
            text = text.replace("{", "")
                    .replace("}", "")
                    .replace("[", "")
                    .replace("]", "");
        } catch (Exception e) {
            // ignore
        }
        return text;
    }
}
