/*
 * Uploads an avatar in two steps: PictureUploadHelper uploads the bitmap under "sing_img" and
 * returns a url, and UpdateHeadImgProtocol then sends that url to the server. Only after both
 * steps succeed does the view get the large-image url, LoginTracker's avatar cache get the raw
 * url, and a UserPicEvent tagged with userId get posted. A failure in either step dismisses the
 * dialog and shows the server message, or the network error string when that message is empty.
 * attachView must run before uploadAvatar because the callbacks use view directly, and release
 * does nothing beyond the proxy guard.
 */
package app.vipinfo;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.context2.AppState;
import app.filecache.CommentListError;
import app.userinfo.UserPicEvent;

import login.LoginTracker;

import com.zaltatro.android.useraccount.ModifyAvatarAndNameContract.ModifyAvatarAndNamePresenter;
import com.zaltatro.android.useraccount.ModifyAvatarAndNameContract.ModifyAvatarAndNameView;
import com.zaltatro.common.R;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.android.common.util.PictureUploadHelper;
import com.zaltatro.ktv.android.protocol.player.UpdateHeadImgProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

public class ModifyAvatarPresenter implements ModifyAvatarAndNamePresenter {
    private ModifyAvatarAndNameView view;

    /**
     * Used only to tag the posted UserPicEvent, not sent with either upload request.
     */
    private int userId;
    private int type;

    public ModifyAvatarPresenter(int userId, int type) {
        this.userId = userId;
        this.type = type;
    }

    @Override
    public void uploadAvatar(Bitmap bitmap) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bitmap, this, 106021267745300L);
            if (proxyResult.isSupported) return;
        }
        // The dialog stays open until one of the three callbacks below dismisses it.
        view.showLoadingDialog();

        PictureUploadHelper uploadHelper = new PictureUploadHelper(AppState.getContext(), "sing_img");
        uploadHelper.upload(bitmap, true, new PictureUploadHelper.Callback() {

            @Override
            public void onSuccess(final String url) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, this, 106820131674134L);
                    if (proxyResult.isSupported) return;
                }

                // The server update starts only once the picture upload has produced a url, and it
                // is sent that raw url.
                UpdateHeadImgProtocol protocol = new UpdateHeadImgProtocol(AppState.getContext());
                protocol.uploadHeadImg(url, new UpdateHeadImgProtocol.Callback() {

                    @Override
                    public void onFailure(int errorType, String message, CommentListError error) {
                        if (SwordSwitches.switches2 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(errorType, message, error, this, 105600360944146L);
                            if (proxyResult.isSupported) return;
                        }

                        view.dismissLoadingDialog();
                        // A null or empty message falls back to R.string.net_error, so the user
                        // always sees some text.
                        if (TextUtils.isEmpty(message)) {
                            view.showMessage(R.string.net_error);
                        } else {
                            view.showMessage(message);
                        }
                    }

                    @Override
                    public void onSuccess(Boolean response) {
                        if (SwordSwitches.switches2 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(response, this, 105596065976849L);
                            if (proxyResult.isSupported) return;
                        }

                        view.dismissLoadingDialog();
                        view.showMessage("成功上传头像");
                        // The view and the UserPicEvent get the large-image form of the url from
                        // ImageUrlUtil, while the avatar cache gets the raw url as uploaded.
                        view.onAvatarUploadSuccess(ImageUrlUtil.getLargeImageUrl(url));
                        LoginTracker.instance.updateAvatarCache(false, null, url);

                        EventBus.getDefault().post(new UserPicEvent(ImageUrlUtil.getLargeImageUrl(url), userId));
                    }
                });
            }

            @Override
            public void onError(String message, CommentListError error) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy2Arg(message, error, this, 106824426641431L);
                    if (proxyResult.isSupported) return;
                }

                view.dismissLoadingDialog();
                // Same fallback as the server step: an empty message shows R.string.net_error.
                if (TextUtils.isEmpty(message)) {
                    view.showMessage(R.string.net_error);
                } else {
                    view.showMessage(message);
                }

            }
        });
    }

    @Override
    public void attachView(ModifyAvatarAndNameView view) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(view, this, 106029857679894L);
            if (proxyResult.isSupported) return;
        }
        this.view = view;
    }

    @Override
    public void release() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 106034152647191L);
            if (proxyResult.isSupported) return;
        }
    }
}
