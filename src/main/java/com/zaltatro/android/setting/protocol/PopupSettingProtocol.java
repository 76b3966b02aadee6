/*
 * Builds the parameter map for the popup-setting request, holding the user id, the account token
 * and popup as 1 for open or 0 for closed. It then passes the map to RequestSigner.signBody.
 */
package com.zaltatro.android.setting.protocol;

import com.zaltatro.android.musiczone.util.RequestSigner;
import app.user.CommonEnvManager;

import java.util.Map;

public class PopupSettingProtocol {
    public static void sendPopupSetting(boolean open) {
        Map<String, Object> paramMap = RequestSigner.buildParams(265);
        paramMap.put("userid", String.valueOf(CommonEnvManager.getUserId()));
        paramMap.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
        paramMap.put("popup", open ? 1 : 0);
        RequestSigner.signBody(paramMap, null);
    }
}
