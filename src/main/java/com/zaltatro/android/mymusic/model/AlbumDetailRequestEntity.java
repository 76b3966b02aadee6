/*
 * Builds the request for album details: a list of album ids, a set of integer flags choosing which
 * extra sections to ask for, and client parameters with a signing key that are filled once when an
 * instance is built. Both constructors run initRequestParam before adding ids, so every instance
 * carries the timestamp and key of its creation. Each setter and getter first asks SwordProxy:
 * when switches3 is set and the proxy reports the call as supported, a setter returns without
 * storing and a getter returns the proxy's result instead of the field. The fields are public, so
 * assigning them directly skips that check.
 */
package com.zaltatro.android.mymusic.model;

import androidx.annotation.IntRange;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import app.context2.AppState;
import java.util.ArrayList;

/**
 * 根据albumId查询专辑信息实体类
 *
 */

public class AlbumDetailRequestEntity {


    /**
     * Starts as an empty string rather than null; setFields stores whatever it is given, null
     * included.
     */
    public String fields = "";
    //是否需要获取精致封面信息
    public int show_dycover;

    //是否需要获取经典著作信息
    public int show_classical_author;

    //是否需要获取奖项信息
    public  int show_awards;

    //是否需要tag信息
    public int show_album_tags;

    //是否需要音频总时长信息
    public int show_album_audios_timelength;


    //是否需要简介
    public int show_short_intro_v2;

    //是否查询上下架
    public String is_publish;

    //是购买状态，0 未购买
    public int isBuy;

    /**
     * @see com.zaltatro.android.mymusic.model.AlbumDetailRequestEntity.AlbumId
     */
    public ArrayList<AlbumId> data = new ArrayList<>();

    public void setShowDycover(boolean hasDycover) {

        // When switches3 is non-null and the proxy handles this call, show_dycover keeps its
        // previous value, which is 0 unless it was set before.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hasDycover, this, 272648819908120L).isSupported) {
            return;
        }

        // The boolean becomes 1 or 0; setBuy uses the same mapping for isBuy.
        this.show_dycover = hasDycover? 1 : 0;
    }

    /**
     * This and the other int setters store the value unchanged, with no check that it is 0 or 1.
     */
    public void setShowClassicalAuthor(@IntRange(from = Integer.MIN_VALUE) int identity) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(identity, this, 272657409842714L).isSupported) {
            return;
        }

        this.show_classical_author = identity;
    }

    public void setShowAwards(@IntRange(from = Integer.MIN_VALUE) int awards) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(awards, this, 272653114875417L).isSupported) {
            return;
        }
        this.show_awards = awards;
    }

    // clienttime、key、mid、appid、clientver 由 initRequestParam 自动填充

    public AlbumDetailRequestEntity(int[] albumId) {
        initRequestParam();
        // Ids of zero or below are dropped, so {5, 0, -3, 7} leaves data holding 5 and 7. An empty
        // array leaves data empty, and a null array throws NullPointerException here, after
        // initRequestParam has already run.
        for (int i = 0; i < albumId.length; i++) {
            if (albumId[i] > 0) {
                data.add(new AlbumDetailRequestEntity.AlbumId(albumId[i]));
            }
        }
    }

    /**
     * Unlike the array form, this adds the id without checking that it is positive.
     */
    public AlbumDetailRequestEntity(int albumId) {
        initRequestParam();
        data.add(new AlbumDetailRequestEntity.AlbumId(albumId));
    }

    /**
     * These are filled by initRequestParam; if the proxy intercepts that call, they keep Java
     * defaults of 0 or null.
     */
    public long clienttime;
    public int clientver;
    public String mid;
    public String key;
    public long appid;


    private void initRequestParam() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 272635935005725L).isSupported) {
            return;
        }

        // appid is taken from SystemUtils.getConfiguredTimeout() and is also the first part of the
        // signed string below.
        appid = SystemUtils.getConfiguredTimeout();
        clientver = SystemUtils.getVersionCode(AppState.getContext());
        mid = StringUtils2.normalize(SystemUtils.getChannelId(AppState.getContext()));
        // The value is in seconds, truncated by integer division: 1234567 ms gives 1234.
        clienttime = System.currentTimeMillis() / 1000;
        String appKey = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppKey);
        // The key is the MD5 hash of appid, the configured app key, clientver and clienttime
        // joined as text. With appid 3, clientver 20 and clienttime 1234, the input is "3" +
        // appKey + "20" + "1234". Changing any of those fields later does not update key.
        key = new Md5Hasher().hash(String.valueOf(appid) + appKey + clientver + clienttime);
    }

    public void setFields(String fields) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fields, this, 272640229973022L).isSupported) {
            return;
        }

        this.fields = fields;
    }


    public void setBuy(boolean isBuy) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isBuy, this, 272644524940319L).isSupported) {
            return;
        }

        this.isBuy = isBuy ? 1 : 0;
    }

    public void setShow_album_tags(@IntRange(from = Integer.MIN_VALUE) int show_album_tags) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(show_album_tags, this, 272665999777308L).isSupported) {
            return;
        }

        this.show_album_tags = show_album_tags;
    }

    public void setShow_album_audios_timelength(@IntRange(from = Integer.MIN_VALUE) int show_album_audios_timelength) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(show_album_audios_timelength, this, 272674589711902L).isSupported) {
            return;
        }

        this.show_album_audios_timelength = show_album_audios_timelength;
    }

    public void setShow_short_intro_v2(@IntRange(from = Integer.MIN_VALUE) int show_short_intro_v2) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(show_short_intro_v2, this, 272683179647000L).isSupported) {
            return;
        }

        this.show_short_intro_v2 = show_short_intro_v2;
    }

    public int getShow_album_audios_timelength() {
        if (SwordSwitches.switches3 != null) {
            // The proxy's result is unboxed as an int in place of the field value; the other two
            // getters work the same way.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 272670294744605L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }

        return show_album_audios_timelength;
    }

    public int getShow_album_tags() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 272661704810011L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }

        return show_album_tags;
    }

    public int getShow_short_intro_v2() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 272678884679199L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }

        return show_short_intro_v2;
    }

    /**
     * Wraps one id as album_id; data holds one of these per requested album.
     */
    public static class AlbumId {
        int album_id;

        public AlbumId(int albumId) {
            this.album_id = albumId;
        }
    }
}
