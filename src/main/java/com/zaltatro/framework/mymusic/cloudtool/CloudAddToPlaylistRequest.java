/*
 * Carries the arguments of one add-to-playlist action behind the IAddToPlaylistRequest interface.
 * The constructor stores the activity, initiator, item list, target playlist id, start/end
 * listener, cloud model, flag and dialog info, and each getter hands one of them back unchanged.
 * Every getter first checks SwordSwitches.switches4; when it is non-null, the getter asks
 * SwordProxy with the instance and a fixed id and returns the proxy's result in place of the field
 * whenever that result reports isSupported. Several values come back typed only as Object, so
 * readers of those getters get no compile-time type for them.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import android.app.Activity;

import com.zaltatro.android.app.dialog.base.AbstractKGComfirmDialog;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.ilike.api.sub.IAddToPlaylistRequest;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * CloudAddToPlaylistRequest stands for the add-to-playlist request.
 */
public class CloudAddToPlaylistRequest implements IAddToPlaylistRequest {
    private final CloudMusicModel model;
    private final Initiator initiator;
    private final DialogInfoBean dialogInfo;
    private final List<?> items;
    private final AbsBaseActivity activity;
    private final long playlistId;
    private final AbstractKGComfirmDialog.ActionStartEndListener listener;
    private final boolean batchFlag;

    /**
     * No argument is checked or copied: the list reference is kept as given, so later changes the
     * caller makes to it show through getSongList, and null arguments pass straight through to the
     * getters.
     */
    public CloudAddToPlaylistRequest(AbsBaseActivity activity,
                                     Initiator initiator,
                                     List<?> items,
                                     long playlistId,
                                     AbstractKGComfirmDialog.ActionStartEndListener listener,
                                     CloudMusicModel model,
                                     boolean batchFlag,
                                     DialogInfoBean dialogInfo
    ) {
        this.activity = activity;
        this.initiator = initiator;
        this.items = items;
        this.playlistId = playlistId;
        this.listener = listener;
        this.model = model;
        this.batchFlag = batchFlag;
        this.dialogInfo = dialogInfo;
    }

    /**
     * The start/end listener is what this request reports as its source info, typed as Object.
     */
    @Override
    public Object getSourceInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317161860090916L);
            // A supported proxy result replaces the stored field; when switches4 is null or the
            // proxy declines, the field itself is returned, and the same pattern holds in every
            // getter below.
            if (result.isSupported) {
                return result.result;
            }
        }
        return listener;
    }

    /**
     * songList 待收藏的列表
     */
    @Override
    public List<?> getSongList() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317153270156322L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return items;
    }

    /**
     * Answers with the batchFlag given to the constructor.
     */
    @Override
    public boolean isPrivate() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317170450025510L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return batchFlag;
    }

    /**
     * playlistId 列表收藏的id
     */
    @Override
    public long getPlaylistId() {
        // The proxy result is unboxed as Long, so a supported result that is null or of another
        // type throws at this cast instead of falling back to the field.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317157565123619L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return playlistId;
    }

    /**
     * Returns the CloudMusicModel passed in, typed as Object.
     */
    @Override
    public Object getPlaylist() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317166155058213L);
            if (result.isSupported) {
                return result.result;
            }
        }
        return model;
    }

    @Override
    public Activity getActivity() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317144680221728L);
            if (result.isSupported) {
                return (Activity) result.result;
            }
        }
        // The stored AbsBaseActivity reference is returned as a plain Activity, the only getter
        // here with a concrete return type besides the list, flag and id.
        return this.activity;
    }

    @Override
    public Object getDialogInfoBean() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317174744992807L);
            if (result.isSupported) {
                return result.result;
            }
        }
        return dialogInfo;
    }

    @Override
    public Object getInitiator() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 317148975189025L);
            if (result.isSupported) {
                return result.result;
            }
        }
        return initiator;
    }
}
