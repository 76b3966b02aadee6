/*
 * Holds guidance data for a follow view: two history lists that Gson maps from the keys yList and
 * kList, a main list, display strings, a length, a history count and two load states. The load
 * states use the values UN_LOAD, LOAD_SUCCESS and LOAD_FAIL. Every accessor and the converter
 * first let SwordProxy answer when switches3 is set, taking its result or, for setters, skipping
 * the store. convertToFollowArtistRoomInfo reads only list, so it reflects whatever setList stored
 * last, and it copies each non-null entry into a new FollowArtistRoomInfo.
 */
package com.zaltatro.ktv.android.common.entity;

import app.artist.CollectionUtils;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.follow.FollowArtistRoomInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class PriribexKtvFollowEntity implements INotObfuscateEntity {
    /**
     * These are the values meant for historyLoadState and followLoadState. The setters accept any
     * non-negative int and do not compare it with these three.
     */
    public static final int UN_LOAD = 0;
    public static final int LOAD_SUCCESS = 1;
    public static final int LOAD_FAIL = 2;

    /**
     * The JSON key yList differs from the Java name, so renaming the field keeps the mapping, but
     * changing the annotation breaks parsing.
     */
    @SerializedName("yList")
    private List<PriribexKtvGuidanceEntity.GuidanceInfo> historyPriribexList;

    @SerializedName("kList")
    private List<PriribexKtvGuidanceEntity.GuidanceInfo> historyKtvList;

    /**
     * tag, title and followTip start as "", but their setters store any String including null, so
     * their getters can still return null.
     */
    private String tag = "";

    private String title = "";

    private String followTip = "";

    private int type;
    private int length;
    private List<PriribexKtvGuidanceEntity.GuidanceInfo> list;

    private int totalHistoryCount;
    /**
     * 0 未加载，1 加载成功，2加载失败
     */
    private int historyLoadState;
    /**
     * 0 未加载，1 加载成功，2加载失败
     */
    private int followLoadState;

    public final String getTag() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 216560841153565L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return tag;
    }

    public final void setTag(String tag) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tag, this, 216565136120862L).isSupported) {
            return;
        }
        this.tag = tag;
    }

    public final String getTitle() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 216569431088159L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return title;
    }

    public final void setTitle(String title) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(title, this, 216573726055960L).isSupported) {
            return;
        }
        this.title = title;
    }


    public final int getType() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 216552251218971L);
            if (result.isSupported) {
                // The proxy result is unboxed, so a null result throws NullPointerException; the
                // same holds for the other int getters.
                return (Integer) result.result;
            }
        }
        return type;
    }

    public final void setType(int type) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(type, this, 216556546186268L).isSupported) {
            return;
        }
        this.type = type;
    }

    public final int getLength() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 216578021023257L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return length;
    }

    public final void setLength(int length) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(length, this, 216582315990554L).isSupported) {
            return;
        }
        this.length = length;
    }

    @Nullable
    public final List<PriribexKtvGuidanceEntity.GuidanceInfo> getList() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 216620970696731L);
            if (result.isSupported) {
                // The raw List cast checks no element types, so a proxy result holding other types
                // fails only when items are read as GuidanceInfo.
                return (List) result.result;
            }
        }
        return list;
    }

    public final void setList(@Nullable List<PriribexKtvGuidanceEntity.GuidanceInfo> list) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(list, this, 216625265664028L).isSupported) {
            return;
        }
        this.list = list;
    }

    public int getTotalHistoryCount() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 216595200892445L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return totalHistoryCount;
    }

    public void setTotalHistoryCount(@IntRange(from = 0, to = Integer.MAX_VALUE) int totalHistoryCount) {

        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(totalHistoryCount, this, 216599495859742L).isSupported) {
            return;
        }
        this.totalHistoryCount = totalHistoryCount;
    }

    public int getHistoryLoadState() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 216612380762137L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return historyLoadState;
    }

    public void setHistoryLoadState(@IntRange(from = 0, to = Integer.MAX_VALUE) int historyLoadState) {

        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(historyLoadState, this, 216616675729434L).isSupported) {
            return;
        }
        this.historyLoadState = historyLoadState;
    }

    public int getFollowLoadState() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 216603790827039L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return followLoadState;
    }

    public void setFollowLoadState(@IntRange(from = 0, to = Integer.MAX_VALUE) int followLoadState) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(followLoadState, this, 216608085794840L).isSupported) {
            return;
        }
        this.followLoadState = followLoadState;
    }

    public final String getFollowTip() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 216586610957851L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return followTip;
    }

    public final void setFollowTip(String followTip) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(followTip, this, 216590905925148L).isSupported) {
            return;
        }
        this.followTip = followTip;
    }

    /**
     * Builds a new list on each call, so the caller owns it and changes to it never reach list.
     */
    public List<FollowArtistRoomInfo> convertToFollowArtistRoomInfo() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 216646740501017L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        ArrayList<FollowArtistRoomInfo> artistRoomInfoList = new ArrayList<>();
        // When CollectionUtils does not report list as non-empty, an empty ArrayList is returned
        // rather than null.
        if (!CollectionUtils.isNotEmpty(list)) {
            return artistRoomInfoList;
        }
        for (PriribexKtvGuidanceEntity.GuidanceInfo item : list) {
            // Null entries are skipped, so the result can be shorter than list: [a, null, b] gives
            // two rooms.
            if (item == null) {
                continue;
            }
            // Only the five fields below are set. Every other FollowArtistRoomInfo field keeps
            // whatever its no-arg constructor gave it.
            FollowArtistRoomInfo followArtistRoomInfo = new FollowArtistRoomInfo();
            // coverUrl takes its value from roomTitle.
            followArtistRoomInfo.coverUrl = item.roomTitle;
            followArtistRoomInfo.nickName = item.userNickname;
            followArtistRoomInfo.logo = item.userImg;
            followArtistRoomInfo.roomType = item.type;
            followArtistRoomInfo.roomId = item.roomId;
            artistRoomInfoList.add(followArtistRoomInfo);
        }
        return artistRoomInfoList;
    }

    public List<PriribexKtvGuidanceEntity.GuidanceInfo> getHistoryPriribexList() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 216638150565919L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return historyPriribexList;
    }

    public void setHistoryPriribexList(List<PriribexKtvGuidanceEntity.GuidanceInfo> historyPriribexList) {

        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(historyPriribexList, this, 216642445533720L).isSupported) {
            return;
        }
        this.historyPriribexList = historyPriribexList;
    }

    /**
     * May return null when kList was absent from the JSON and no setter has stored a list.
     */
    @Nullable
    public List<PriribexKtvGuidanceEntity.GuidanceInfo> getHistoryKtvList() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 216629560631325L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }

        return historyKtvList;
    }

    /**
     * Stores into historyKtvList, the field read through the kList key, despite the shorter
     * parameter name.
     */
    public void setHistoryKtvList(List<PriribexKtvGuidanceEntity.GuidanceInfo> historyList) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(historyList, this, 216633855598622L).isSupported) {
            return;
        }
        this.historyKtvList = historyList;
    }
}
