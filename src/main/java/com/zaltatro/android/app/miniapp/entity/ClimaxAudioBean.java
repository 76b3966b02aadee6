/*
 * Holds a list of entries, each carrying one album_audio_id, plus a fields string and an integer
 * version. All fields are public, so direct field access bypasses the SwordProxy check that each
 * getter and setter makes before falling back to the field.
 */
package com.zaltatro.android.app.miniapp.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class ClimaxAudioBean {


    /**
     * The element type is the nested class data, which shares its name with this field; the
     * accessors spell it ClimaxAudioBean.data to keep the two apart.
     */
    public List<data> data;
    public String fields;
    public int version;

    public List<ClimaxAudioBean.data> getData() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 82648056908298L);
            // The cast to List<data> is unchecked, so a list with another element type fails only
            // when one of its elements is used.
            if (result.isSupported) {return (List<data>) result.result;}
        }
        return data;
    }

    public String getFields() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 82639466973704L);
            if (result.isSupported) {return (String) result.result;}
        }
        return fields;
    }

    public int getVersion() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 82630877038606L);
            if (result.isSupported) {return ((Integer) result.result).intValue();}
        }
        return version;
    }

    public void setData(List<ClimaxAudioBean.data> data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 82652351875595L).isSupported) {
            return;
        }
        this.data = data;
    }

    public void setFields(String fields) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fields, this, 82643761941001L).isSupported) {
            return;
        }
        this.fields = fields;
    }

    public void setVersion(int version) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(version, this, 82635172005903L).isSupported) {
            return;
        }
        this.version = version;
    }

    /**
     * Each entry holds one album_audio_id as a long, which is 0 when never set.
     */
    public static class data{
        public long album_audio_id;

        public long getAlbum_audio_id() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 82944409655823L);
                // The proxied Long is unboxed, so a null proxy result would throw
                // NullPointerException.
                if (result.isSupported) {return ((Long) result.result).longValue();}
            }
            return album_audio_id;
        }

        public void setAlbum_audio_id(long album_audio_id) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy1Arg(album_audio_id, this, 82948704623624L).isSupported) {
                return;
            }
            this.album_audio_id = album_audio_id;
        }

    }
}
