/*
 * Wraps a nested data object whose list holds entries that each carry one album_audio_id. Each
 * getter and setter asks SwordProxy first and uses the field only when the proxy does not claim
 * the call, but the public fields can also be reached directly.
 */
package com.zaltatro.android.app.miniapp.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class RecommendListResult {


    /**
     * The field, its type data and the nested type list all use lowercase names. The accessors
     * qualify them as RecommendListResult.data and RecommendListResult.data.list to keep them
     * apart.
     */
    public data data;

    public RecommendListResult.data getData() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 82394653833743L);
            if (result.isSupported) {return (RecommendListResult.data) result.result;}
        }
        return data;
    }

    public void setData(RecommendListResult.data data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 82398948801544L).isSupported) {
            return;
        }
        this.data = data;
    }

    public static class data{
        public List<list> list;

        public List<RecommendListResult.data.list> getList() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 82596517299726L);
                // The cast of the proxy result is unchecked, so a wrong element type shows up only
                // when the elements are read.
                if (result.isSupported) {return (List<list>) result.result;}
            }
            return list;
        }

        public void setList(List<RecommendListResult.data.list> list) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(list, this, 82600812267023L).isSupported) {
                return;
            }
            this.list = list;
        }

        public static class list{

            /**
             * Defaults to 0 when never set.
             */
            public long album_audio_id;

            public long getAlbum_audio_id() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 82691006581772L);
                    if (result.isSupported) {return ((Long) result.result).longValue();}
                }
                return album_audio_id;
            }

            public void setAlbum_audio_id(long album_audio_id) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy1Arg(album_audio_id, this, 82695301549069L).isSupported) {
                    return;
                }
                this.album_audio_id = album_audio_id;
            }
        }
    }
}
