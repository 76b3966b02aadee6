package com.zaltatro.shortvideo.ccvideo.cc.view;

import com.zaltatro.shortvideo.ccvideo.cc.bean.ICCOpusItem;

/** A cc opus item holder: binds one item and switches its optional parts on or off. */
public interface ICCViewHolder<T extends ICCOpusItem> {

    void onBindData(T data);

    void setShowLike(boolean isShow);

    void setShowLikeLayouAtRight(boolean isShow);

    void setShowMenu(boolean isShow);

    void setShowMusicInfo(boolean isShow);

    void setShowPlayCount(boolean isShow);

    void setShowPrivateView(boolean isShow);

    void setShowRewardView(boolean isShow);
}
