/*
 * Builds the identity fields attached to a request. The guid is a lowercased Md5Hasher digest of
 * the signing key joined to the device id, qua is formatted from the app version name, and ip
 * comes from a string resource. All three are computed once in the constructor from AppState's
 * context; the setters replace them afterwards.
 */
package com.zaltatro.android.voicehelper.dingdang.model;

import app.context2.AppState;
import app.tvs.SigningKeyProvider;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;

import resids.StringRes2;

public class TVSHeader {

    private String guid;
    private String qua;
    private String ip;

    public TVSHeader() {
        this.guid = Md5Hasher.hash("" + SigningKeyProvider.getKey() + "" + CommonSettingPrefs
                .getInstance().getDeviceId()).toLowerCase();
        this.qua = String.format("", SystemUtils.getVersionName(AppState.getContext()));
        this.ip = AppState.getContext().getString(StringRes2.tvs_ip);
    }

    public String getGuid() {
        return guid;
    }

    public String getIp() {
        return ip;
    }

    public String getQua() {
        return qua;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setQua(String qua) {
        this.qua = qua;
    }

}
