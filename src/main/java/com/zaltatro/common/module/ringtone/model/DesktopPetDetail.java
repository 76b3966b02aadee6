/*
 * Holds desktop pet fields that Gson maps from server JSON keys, and converts them into a
 * DesktopPetEntity for local use. buildDesktopPetEntity reads through the getters, so each copied
 * value passes the same SwordProxy check as a direct getter call. It then adds a creation time and
 * a source tag.
 */
package com.zaltatro.common.module.ringtone.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DesktopPetDetail {

    @SerializedName("id")
    private String id;

    @SerializedName("effect_url")
    private String effectUrl;

    /**
     * The JSON key background_url fills effectCoverUrl, and buildDesktopPetEntity copies it into
     * the entity's effectCoverUrl, so this path leaves the entity's own backgroundUrl unset.
     */
    @SerializedName("background_url")
    private String effectCoverUrl;

    @SerializedName("audio_filename")
    private String audioFileName;

    /**
     * If the proxy handles the call, its result is returned in place of a newly built entity.
     */
    public DesktopPetEntity buildDesktopPetEntity(String source) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 414550243442735L);
            if (result.isSupported) {
                return (DesktopPetEntity) result.result;
            }
        }
        DesktopPetEntity desktopPetEntity = new DesktopPetEntity();
        desktopPetEntity.setId(getId());
        desktopPetEntity.setAudioFileName(getAudioFileName());
        desktopPetEntity.setEffectCoverUrl(getEffectCoverUrl());
        desktopPetEntity.setEffectUrl(getEffectUrl());
        // Stamped at build time in epoch milliseconds, not taken from the server data.
        desktopPetEntity.setCreateTime(System.currentTimeMillis());
        // The caller's source string is stored unchanged as the entity's fo value.
        desktopPetEntity.setFo(source);
        return desktopPetEntity;
    }

    /**
     * Each getter returns the proxy's result, cast to String, when the switch table is non-null
     * and the proxy reports the call supported; otherwise it returns the field.
     */
    public String getAudioFileName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414541653508141L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return audioFileName;
    }

    public String getEffectCoverUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414533063573547L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return effectCoverUrl;
    }

    public String getEffectUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414524473638953L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return effectUrl;
    }

    public String getId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414515883703855L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return id;
    }

    /**
     * Each setter leaves the field unchanged when the proxy reports the call supported.
     */
    public void setAudioFileName(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 414545948475438L).isSupported) {
            return;
        }
        this.audioFileName = str;
    }

    public void setEffectCoverUrl(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 414537358540844L).isSupported) {
            return;
        }
        this.effectCoverUrl = str;
    }

    public void setEffectUrl(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 414528768606250L).isSupported) {
            return;
        }
        this.effectUrl = str;
    }

    public void setId(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 414520178671656L).isSupported) {
            return;
        }
        this.id = str;
    }
}
