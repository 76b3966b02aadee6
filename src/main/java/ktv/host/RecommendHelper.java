package ktv.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.oblerex.entity.createroom.IKtvCreateRoomParams;
import com.zaltatro.ktv.delegate.CommentInputCallBack;

import java.util.List;

/**
 * Page and room entries of the KTV module that host pages open (IKtvTargetManager.getRecommendHelper).
 */
public interface RecommendHelper {

    /** Opens the module page of the given class name. */
    void startFragment(String className, Bundle args);

    void startFragment(Context context, String className, Bundle args);

    void enterLiveRoom(Context context, long roomId);

    void goPublicRoom(Context context, long roomId, long ownerPlayerId);

    void enterNewKrRoom(KtvBaseFragment fragment, IKtvCreateRoomParams params);

    void jumpToRecommond(KtvBaseFragment fragment, Bundle args);

    /** Plays the given opus list from the given index. */
    void playOpus(Activity activity, List<?> opusList, int startIndex);

    /** Runs action once the user is signed in (after the login page when needed). */
    void callAfterLogin(Context context, Runnable action);

    void startCommentInputFragment(Activity activity, CommentInputCallBack callBack);

    Dialog showFullScreenWebViewDialog(DelegateFragment fragment);

    void shareMiniProgramCardToRecommendList(Activity activity, String imageUrl, String content, String h5Url,
                                              String title, String miniProgramId, String miniProgramPath,
                                              boolean withShareTicket, int miniProgramType);
}
