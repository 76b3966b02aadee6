/*
 * Loads avatar data through a request: each load builds a new AvatarRequestHandler and runs it on
 * the whole request state, and exceptions from execute propagate.
 */
package avatar;

import app.avatar.AvatarRequestManager;
import app.avatar3.AvatarRequestHandler;
import avatar4.AvatarTaskEntity;

import com.zaltatro.framework.avatar.advance.loader.IAvatarLoader;
import com.zaltatro.framework.avatar.advance.request.IAvatarRequest;

/**
 * 请求接口实现
 */
class RequestAvatarLoader implements IAvatarLoader{

    /**
     * 生成请求实现
     */
    private IAvatarRequest createRequest(AvatarTaskEntity entity) {
        return new AvatarRequestHandler();
    }

    @Override
    public void load(AvatarRequestManager.RequestState state) throws Exception {
        createRequest(state.getData()).execute(state);
    }
}
