/*
 * Presents a ScenePlaylist as a Playlist. The constructor copies its title, icon, intro, service
 * id and weight through the inherited setters. Whatever those setters stored, the overrides pin
 * source type 6, owner type 1, not muted, update sequence 0, no tag, and sceneId as the source id.
 */
package com.zaltatro.android.common.entity;

import com.zaltatro.android.recommend.scene.enity.ScenePlaylist;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SceneFakePlayList extends Playlist {
    /**
     * Kept separately because getSourceId returns it in place of the inherited source id.
     */
    private int sceneId;
    private boolean hiddenTop;

    public SceneFakePlayList(ScenePlaylist playlistEntity){
        this.sceneId = playlistEntity.id;
        this.hiddenTop = playlistEntity.isHiddenTopItem();
        // Adding Integer.MIN_VALUE moves a non-negative scene id into the negative range, e.g. 12
        // becomes -2147483636, so it cannot equal a non-negative list id; a negative scene id
        // wraps around, e.g. -1 becomes 2147483647.
        setListId(this.sceneId + Integer.MIN_VALUE);
        setPlaylistName(playlistEntity.mainTitleCn);
        setListIconPath(playlistEntity.picNetSave);
        setIntroduction(playlistEntity.intro);
        setUpdateSeq(0);
        setSourceType(6);
        // The service id is stored as the position and the weight as the count; neither is
        // overridden here.
        setPosition(playlistEntity.getServiceID());
        setCount(playlistEntity.getWeight());
    }

    @Override
    public int getSourceType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 289536631567388L);
            if(result.isSupported)return (Integer) result.result;

        }
        return 6;
    }

    @Override
    public boolean isMuted() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 289540926534685L);
            if(result.isSupported)return (Boolean) result.result;

        }
        return false;
    }

    @Override
    public int getOwnerType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 289532336600091L);
            if(result.isSupported)return (Integer) result.result;

        }
        return 1;
    }

    @Override
    public int getSourceId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 289553811437080L);
            if(result.isSupported)return (Integer) result.result;

        }
        return sceneId;
    }

    @Override
    public long getUpdateSeq() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 289545221501982L);
            if(result.isSupported)return (Long) result.result;

        }
        return 0;
    }

    @Override
    public String getTag() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 289549516469279L);
            if(result.isSupported)return (String) result.result;

        }
        return null;
    }

}
