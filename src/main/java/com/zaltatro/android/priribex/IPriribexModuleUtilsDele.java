/*
 * Contract through which the Priribex module asks its host for state checks, for starting screens
 * and fragments, and for player, image-preview, follow-list, favourite-text and media-upload
 * helpers. Implementations supply all of the behaviour, and the interface fixes only the
 * signatures. One method carries a threading rule, and the nested ActivityFinishHandler adds
 * nothing to IActivityFinishHandler beyond naming it under this type.
 */
package com.zaltatro.android.priribex;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import app.state3.StateFlags;

import com.zaltatro.android.app.msgchat.image.utils.MsgImgPreviewEntity;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.priribex.bean.KGMusicFavWrapper;
import com.zaltatro.android.priribex.follow.MiniChildBean2;
import com.zaltatro.android.priribex.player.IYSOutRoomLivePlayer;
import com.zaltatro.android.priribex.uploadMedia.callback.KQAuthCallback;
import com.zaltatro.android.priribex.uploadMedia.callback.KQFileUploadCallback;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.yusheng.navigation.IActivityFinishHandler;

import java.util.List;

public interface IPriribexModuleUtilsDele {


    boolean isEnabled();


    boolean isLoggedIn();


    boolean isInRoom();



    void startPriribexActivity(AbsBaseActivity activity, int type, int source, String title, String extra, Bundle bundle, boolean flag);


    void startPriribexRoom(Bundle bundle);


    void startFragment(AbsFrameworkFragment fragment, int type, Bundle bundle);

    void startFragmentInNewTask(AbsFrameworkFragment fragment, int type, Bundle bundle);

    void startFragmentWithTitle(AbsFrameworkFragment fragment, int type, int source, int extraType, String title, Bundle bundle);


    void startFragmentForResult(AbsFrameworkFragment fragment, int requestCode, Bundle bundle);


    void openDelegateFragment(DelegateFragment fragment, String value);


    KtvSwipeBaseFragment createKtvFragment(Bundle bundle);


    IYSOutRoomLivePlayer getOutRoomPlayer();


    MsgImgPreviewEntity buildImagePreview(String path);


    void updateFollowList(List<MiniChildBean2> list, int type, boolean flag);


    String getFavDescription(KGMusicFavWrapper wrapper);



    @WorkerThread
    StateFlags getUploadConfig();



    void uploadMedia(int fileType, @NonNull String path, KQAuthCallback authCallback, KQFileUploadCallback uploadCallback);


    boolean isReady();




    /**
     * Declares no members of its own, so implementing it means implementing
     * IActivityFinishHandler.
     */
    public interface ActivityFinishHandler extends IActivityFinishHandler {
    }
}
