/*
 * Answers bridge command 1552 by reading lyric display preferences from SettingPrefs and encoding
 * each as a small integer in one JSON reply. Single flags map to fixed codes: translate 1,
 * transliteration 2, Chinese 3, or 0 when off. Two combined preferences are resolved by
 * getLyricMultiType against a three-item candidate list and mapped with the same codes. The
 * incoming message is only passed to SwordProxy.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.lyric;

import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.lyric.LyricLanguage;

import java.util.Arrays;

import org.json.JSONObject;

@WebBridgeSupport
public class LyricStateHandler extends JsBridgeHandler {
    public LyricStateHandler(int cmd, String data, IKugouBaseWebCallback callback, DelegateFragment fragment, WebBridgeManager.HandlerConfig handlerConfig) {
        super(cmd, data, callback, fragment, handlerConfig);
    }

    @WebCallCmd(cmdCode = 1552)
    public String notifyReport(String m) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(m, this, 73534136170504L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            boolean isTranslate = SettingPrefs.getInstance().isLyricTranslateType();
            int translate = isTranslate ? 1 : 0;
            // Both lookups pass Origin and Transliteration, and they differ only in the third
            // candidate: Translation here, Chinese in the next line.
            LyricLanguage translateTransLatePreference = SettingPrefs.getInstance().getLyricMultiType(Arrays.asList(LyricLanguage.Origin, LyricLanguage.Transliteration, LyricLanguage.Translation));
            LyricLanguage chineseTransLatePreference = SettingPrefs.getInstance().getLyricMultiType(Arrays.asList(LyricLanguage.Origin, LyricLanguage.Transliteration, LyricLanguage.Chinese));
            boolean isChinese = SettingPrefs.getInstance().isLyricChineseType();
            int chinese = isChinese ? 3 : 0;
            boolean translitOpen = SettingPrefs.getInstance().isLyricTransliterationTypeNew();
            int translit = translitOpen ? 2 : 0;

            // Translation maps to 1, Transliteration to 2, and anything else, including Origin, to
            // 0; a stored Transliteration therefore reports 2.
            int translate_translit_state = translateTransLatePreference == LyricLanguage.Translation ? 1 : translateTransLatePreference == LyricLanguage.Transliteration ? 2 : 0;
            // Same mapping for the Chinese pair: Chinese is 3, Transliteration 2, anything else 0.
            int translit_chinese_state = chineseTransLatePreference == LyricLanguage.Chinese ? 3 : chineseTransLatePreference == LyricLanguage.Transliteration ? 2 : 0;

            jsonObject.put("translate_state", translate);
            jsonObject.put("translate_translit_state", translate_translit_state);
            jsonObject.put("translit_chinese_state", translit_chinese_state);
            jsonObject.put("chinese_state", chinese);
            jsonObject.put("translit_state", translit);
            // The success fields are fixed here; this reply uses the keys errCode and errMsg.
            jsonObject.put("status", 1);
            jsonObject.put("errCode", 0);
            jsonObject.put("errMsg", "");
        } catch (Exception e) {

        }

        // If any call above throws, the object is returned with only the keys put before the
        // exception, down to "{}".
        return jsonObject.toString();
    }
}
