/*
 * Holds a greeting text and decides whether text read from JSON is kept or replaced by a
 * configured default. The constructor loads default text, version and mode from ConfigManager2.
 * fromJson passes stored values through applyContent, which can fall back to the default when the
 * stored version is older. fillJson writes the fields back.
 */
package com.zaltatro.android.app.eq.entity;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

import app.realtime.ConfigManager2;

public class BlessContent {

    public String defaultContent = "身体健康，天天开心+1"; // 默认的祝福语
    public String content;
    public boolean isCustom;
    public int version = 0;
    public boolean isFallback; // 标记content是否被设置为兜底文案

    // 控制版本更新策略, 默认0
    // 0 只要本地有自定义文案, 就以本地为准 1 只有版本号大于等于 本地才更新文案 其他 始终更新
    public int mode;

    public BlessContent() {
        String defaultBless = ConfigManager2.getInstance().getString(KGConfigKeysBase.viperBlessDefaultContent);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("BlessContent", "BlessContent: config=" + defaultBless);
        }

        if (!TextUtils.isEmpty(defaultBless)) {
            // The config value must split into exactly three parts; for example "Hi##3##1" gives
            // default text "Hi", version 3 and mode 1. Any other count keeps the built-in values.
            // If a number fails to parse, defaultContent is already replaced and only the numbers
            // parsed before the failure are kept.
            String[] ss = defaultBless.split("##");
            try {
                if (ss.length == 3) {
                    defaultContent = ss[0];
                    version = Integer.parseInt(ss[1]);
                    mode = Integer.parseInt(ss[2]);
                }
            } catch (NumberFormatException e) {
                //报错不处理
            }
        }
        content = defaultContent;
    }

    public static BlessContent fromJson(JSONObject data) throws JSONException {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(data, null, 240410794903582L);
            if (proxyResult.isSupported) {
                return (BlessContent) proxyResult.result;
            }
        }
        BlessContent bless = new BlessContent();
        // Missing keys give empty content and version 0, which is older than any positive
        // configured version.
        bless.applyContent(
                data.optString("bless_content"),
                data.optBoolean("bless_content_iscustom", false),
                data.optInt("bless_content_version")
        );
        return bless;
    }

    public void applyContent(String content, boolean isCustom, @IntRange(from = Integer.MIN_VALUE) int version) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy3Arg(content, Boolean.valueOf(isCustom), Integer.valueOf(version), this, 240406499936285L).isSupported) {
                return;
            }
        }
        this.content = content;

        // Compares with the built-in literal, not the configured defaultContent. Only the local
        // isCustom parameter changes, which lets the mode 0 fallback below apply.
        if (version == 0 && "身体健康，天天开心+1".equals(content)) {
            isCustom = false;
        }

        // Falls back when the incoming version is below the configured one: mode 1 always falls
        // back, mode 0 only for non-custom text, and any other mode keeps the incoming content.
        // Example: config version 3, mode 0, incoming version 1 with isCustom true keeps the
        // incoming text.
        if ((version < this.version)) {//是否更新文案
            if (this.mode == 0 && !isCustom || this.mode == 1) {
                this.content = defaultContent;
                this.isCustom = false;
                this.isFallback = true;
            }
        }

    }

    public void fillJson(JSONObject data) throws JSONException {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(data, this, 240415089870879L).isSupported) {
                return;
            }
        }
        // Writes the version field, which comes from config and which applyContent never changes,
        // not the version passed to applyContent.
        data.put("bless_content", content);
        data.put("bless_content_iscustom", isCustom);
        data.put("bless_content_version", version);
    }
}
