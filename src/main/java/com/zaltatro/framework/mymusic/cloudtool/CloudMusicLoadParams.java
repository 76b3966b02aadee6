/*
 * Bundles the inputs of a cloud music load: initiator, song list, playlist, model, fee interface,
 * origin flag and source type, each read through a getter. Every method first asks SwordProxy when
 * SwordSwitches.switches4 is non-null. If the proxy reports isSupported, a getter returns its
 * result and a setter skips its assignment; otherwise the getter reads the field or the setter
 * writes it. Only playlist and selected can change after construction; the rest are fixed by one
 * of the two constructors.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.manager.Initiator;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class CloudMusicLoadParams {
    Initiator initiator;
    List<? extends KGMusic> musicList;
    Playlist playlist;
    CloudMusicModel model;
    /**
     * Left null by the five-argument constructor, so getFeesInterface can return null for objects
     * built that way.
     */
    ValreNixInterface feesInterface;
    /**
     * Set only by the seven-argument constructor; the shorter constructor leaves it false.
     */
    boolean fromCloud;
    /**
     * Neither constructor sets this, so it starts false until setSelected is called.
     */
    private boolean selected;
    /**
     * Comes from the type argument of both constructors and has no setter.
     */
    int sourceType;

    public CloudMusicLoadParams(Initiator initiator, List<? extends KGMusic> musicList, Playlist playlist, CloudMusicModel cloudMusicModel, ValreNixInterface feesInterface, boolean fromCloud, int type) {
        this.initiator = initiator;
        this.musicList = musicList;
        this.playlist = playlist;
        this.model = cloudMusicModel;
        this.feesInterface = feesInterface;
        this.fromCloud = fromCloud;
        this.sourceType = type;
    }


    /**
     * Leaves feesInterface null and fromCloud false, their Java defaults.
     */
    public CloudMusicLoadParams(Initiator initiator, List<? extends KGMusic> musicList, Playlist playlist, CloudMusicModel cloudMusicModel, int type) {
        this.initiator = initiator;
        this.musicList = musicList;
        this.playlist = playlist;
        this.model = cloudMusicModel;
        this.sourceType = type;
    }

    public Initiator getInitiator() {
        // When the switch holder is non-null and the proxy reports isSupported, the proxy's result
        // replaces the field value; every getter below opens with this same gate.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317767450488865L);
            if (result.isSupported) {
                return (Initiator) result.result;
            }
        }
        return initiator;
    }

    public List<? extends KGMusic> getMusicList() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317771745456162L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return musicList;
    }


    public CloudMusicModel getModel() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317780335390756L);
            if (result.isSupported) {
                return (CloudMusicModel) result.result;
            }
        }
        return model;
    }

    public ValreNixInterface getFeesInterface() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317784630358053L);
            if (result.isSupported) {
                return (ValreNixInterface) result.result;
            }
        }
        return feesInterface;
    }

    public Playlist getPlaylist() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317776040423459L);
            if (result.isSupported) {
                return (Playlist) result.result;
            }
        }
        return playlist;
    }

    public int getSourceType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317793220292647L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return sourceType;
    }

    public boolean isMyFavorite() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317814695129636L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null playlist counts as no match; otherwise the name is compared by equals against a
        // fixed literal, so a null name also yields false.
        if (playlist == null) {
            return false;
        } else {
            return "我喜欢".equals(playlist.getPlaylistName());
        }

    }

    public boolean isSelected() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317801810227745L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return selected;
    }

    public boolean isFromCloud() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317788925325350L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return fromCloud;
    }

    public void setSelected(boolean selected) {
        // A supported proxy call returns before the assignment, so the field keeps its old value.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(selected, this, 317806105195042L).isSupported) {
            return;
        }
        this.selected = selected;
    }

    /**
     * This is the only way to replace the playlist after construction, and it changes what
     * isMyFavorite reports.
     */
    public void setPlaylist(Playlist playlist) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(playlist, this, 317810400162339L).isSupported) {
            return;
        }
        this.playlist = playlist;
    }
}
