/*
 * Presenter for a modify-avatar-and-nickname view that reacts to icon and name result events on
 * the default EventBus. attachView stores the view and registers with the bus, and release
 * unregisters, so attachView must run before any result event or uploadAvatar call. On success,
 * each handler tells the view and, unless intercepted is set, posts a follow-up event tagged with
 * source; on failure it shows the event's error message.
 */
package app.vipinfo;

import android.graphics.Bitmap;

import app.userinfo.UserPicEvent;

import com.zaltatro.android.useraccount.ModifyAvatarAndNameContract.ModifyAvatarAndNamePresenter;
import com.zaltatro.android.useraccount.ModifyAvatarAndNameContract.ModifyAvatarAndNameView;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.user.ModifyUserIconResultEvent;
import com.zaltatro.fanxing.user.ModifyUserNameResultEvent;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import usersong.AiUserSongRequester;

public class ModifyAvatarAndNameEventPresenter implements ModifyAvatarAndNamePresenter {

    private String nickName;
    private ModifyAvatarAndNameView view;
    private int source;
    /**
     * When true, successful results still update the view, but no UserPicEvent or
     * AiUserSongRequester is posted; both handlers read it.
     */
    private boolean intercepted = false;
    /**
     * Hides only the toast messages of nickname results; the dialog is still dismissed and
     * onNickNameUploadSuccess still runs.
     */
    private boolean nickNameIntercepted = false;

    /**
     * source is copied into every follow-up event so receivers can tell which caller caused it.
     */
    public ModifyAvatarAndNameEventPresenter(int source) {
        this.source = source;
    }

    @Override
    public void uploadAvatar(Bitmap bitmap) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bitmap, this, 106137231863831L);
            if (proxyResult.isSupported) return;
        }

        // No upload starts here; the dialog stays open until a ModifyUserIconResultEvent arrives
        // and closes it.
        view.showLoadingDialog();
    }

    @Override
    public void attachView(ModifyAvatarAndNameView view) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(view, this, 106154411733523L);
            if (proxyResult.isSupported) return;
        }

        this.view = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void release() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 106158706700820L);
            if (proxyResult.isSupported) return;
        }

        // Undoes the register done in attachView; after this, neither handler receives result
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The dialog is dismissed before the result is checked, so it closes on success and on failure
     * alike.
     */
    public void onEventMainThread(ModifyUserIconResultEvent event) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(event, this, 106145821798929L);
            if (proxyResult.isSupported) return;
        }

        // On success the UserPicEvent, if allowed, is posted before the view gets the new path and
        // the upload success string.
        view.dismissLoadingDialog();
        if (event.isSuccess) {
            if (!intercepted) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("ModifyAvatarAndNameKanPresenter", "发送ModifyUserIconResultEvent");
                }
                EventBus.getDefault().post(new UserPicEvent(event.path, source));
            } else {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("ModifyAvatarAndNameKanPresenter", "被拦截了，不发送ModifyUserIconResultEvent");
                }
            }
            view.onAvatarUploadSuccess(event.path);
            view.showMessage(R.string.upload_image_success);
        } else {
            view.showMessage(event.errorMsg);
        }
    }

    public void onEventMainThread(ModifyUserNameResultEvent event) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(event, this, 106150116766226L);
            if (proxyResult.isSupported) return;
        }

        view.dismissLoadingDialog();
        if (event.isSuccess) {
            // Unlike the icon handler, the view is told about the new name before the follow-up
            // event is posted.
            view.onNickNameUploadSuccess(nickName);
            if (!intercepted) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("ModifyAvatarAndNameKanPresenter", "发送UpdateUserNickNameEvent");
                }
                EventBus.getDefault().post(new AiUserSongRequester(nickName, source));
            } else {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("ModifyAvatarAndNameKanPresenter", "被拦截了，不发送UpdateUserNickNameEvent");
                }
            }
            if (!nickNameIntercepted) {
                view.showMessage("修改昵称成功");
            }
        } else {
            if (!nickNameIntercepted) {
                view.showMessage(event.errorMsg);
            }
        }
    }

    /**
     * Takes effect for results that arrive after the call, in both the icon and the name handler.
     */
    public void setIntercepted(boolean intercepted) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(intercepted, this, 106163001668117L);
            if (proxyResult.isSupported) return;
        }

        this.intercepted = intercepted;
    }
}
