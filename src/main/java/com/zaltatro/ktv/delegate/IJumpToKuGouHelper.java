package com.zaltatro.ktv.delegate;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.friend.manager.IUserRelationManager;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.userCenter.OnDelCallback;

import app.user.model.BirthdayInfo;

public interface IJumpToKuGouHelper {
    /* 跳过来源库的界面 */
    void jumpToKuGou(Context context, @NonNull Bundle bundle);

    void setJumpCallback(BirthdayInfo info);

    /** Opens the host's web page: bundle "web_url" (and "web_title") as the host web fragment reads them. */
    void startWebPage(Context context, Bundle bundle);

    /**
     * 跳转到用户主页
     * @param callback  关注成功或取消关注成功回调，可null
     * @param controlBtnsType   操作按钮类型
     */
    void jumpToUserProfile(Context activity, int controlBtnsType, OnDelCallback callback, int playerWorksTab
        , int entranceSrc, String kuGouId, long targetUserId, String imgUrl, int fansCount);

    IUserRelationManager getUserRelationManager();


    IRecommendFriendListUtils createRecommendFriendListUtils(DelegateFragment delegateFragment, String pageName);

    void showFriendList(AbsFrameworkFragment ktvRoomPlaySongFragment, int roomId);

    /** Opens the host page of the given type from fragment (the banner's friend-match entry passes 3). */
    void jumpTo(AbsFrameworkFragment fragment, int type);
}
