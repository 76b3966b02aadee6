package authstore;

import authevent.QQAuthInfoEvent;

import com.zaltatro.friend.qq.utils.QQFriendAuth;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Process-wide holder of the current QQ friend authorization info: the info of the last
 * QQAuthInfoEvent posted (null before any). QQFriendAuth reads it, marks it loading and posts it
 * again; a failed request posts the earlier copy, which becomes current again.
 */
public class QQAuthInfoStore {

    private volatile QQFriendAuth.AuthInfo authInfo;

    private QQAuthInfoStore() {
        EventBus.getDefault().register(this);
    }

    private static class Holder {
        private static final QQAuthInfoStore INSTANCE = new QQAuthInfoStore();
    }

    public static QQAuthInfoStore getInstance() {
        return Holder.INSTANCE;
    }

    public QQFriendAuth.AuthInfo getAuthInfo() {
        return authInfo;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(QQAuthInfoEvent event) {
        authInfo = event.getAuthInfo();
    }
}
