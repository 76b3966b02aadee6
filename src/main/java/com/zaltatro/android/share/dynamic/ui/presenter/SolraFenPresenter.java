/*
 * Contract for a share presenter: click handling, sharing a song with its initiator, sharing
 * state, position and lifecycle callbacks.
 */
package com.zaltatro.android.share.dynamic.ui.presenter;

import android.view.View;

import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.share.entity.ShareSong;

public interface SolraFenPresenter {


    View.OnClickListener getClickListener();
    void share(ShareSong shareSong, Initiator mInitiator);
    boolean isSharing();
    void setPosition(int position);

    void onResume();
    void onPause();
    void destory();


}
