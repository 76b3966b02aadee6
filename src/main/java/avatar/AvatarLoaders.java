/*
 * Static entry points that build a new loader on each call, either the local preview loader or the
 * request-based one, and hand it the request state; loader exceptions reach the caller.
 */
package avatar;

import app.avatar.AvatarRequestManager;

public class AvatarLoaders {
    /**
     * 加载本地预览资源
     *
     * @param state 请求状态
     */
    public static void loadLocalAvatar(AvatarRequestManager.RequestState state) throws Exception {
        new LocalAvatarLoader().load(state);
    }

    /**
     * 通过请求实现加载资源
     *
     * @param state 请求状态
     */
    public static void requestAvatar(AvatarRequestManager.RequestState state) throws Exception {
        new RequestAvatarLoader().load(state);
    }
}
