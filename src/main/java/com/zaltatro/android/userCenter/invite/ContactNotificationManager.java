/*
 * Keeps one process-wide notification state for the contact-friend feature and decides whether it
 * should be shown. shouldShow requires a non-null state, a logged-in session, an unread state and
 * a non-zero type. markShown then sets both flags on that state, persists it on a background task
 * through ContactFriendNotificationDAO and posts a ConversationClearEvent.
 * ContactNotificationState also serves as the DAO's load callback, copying a loaded row into its
 * fields or falling back to defaults on error. shouldShow, saveState and markShown all return
 * early while SystemUtils.isFlagEnabled() is true.
 */
package com.zaltatro.android.userCenter.invite;

import app.user.CommonEnvManager;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import contact.ConversationClearEvent;

import java.io.Serializable;
import java.util.Arrays;

import rx.Subscription;

/**
 * 通讯录好友通知管理类
 */
public class ContactNotificationManager implements NewContactDataManager.OnDataLoadListener {

    /**
     * Created eagerly when the class loads, so getInstance has a non-null instance to return
     * unless the proxy supplies another.
     */
    private static ContactNotificationManager instance = new ContactNotificationManager();

    /**
     * Null means no notification data, which makes shouldShow return false.
     */
    private ContactNotificationState state;

    private Subscription subscription = null;

    //==============================Method=======================================================

    public static ContactNotificationManager getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 280027573832222L);
            if (proxyResult.isSupported) {
                return (ContactNotificationManager) proxyResult.result;
            }
        }
        return instance;
    }

    private boolean shouldShow() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 280100588277279L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // The flag check comes first, so no state is consulted while it is enabled.
        if (SystemUtils.isFlagEnabled()) {
            return false;
        }
        if (state == null) {
            return false;
        }
        // Type 0 is the reset value meaning no notification, so a freshly reset state never shows.
        return CommonEnvManager.isLoggedIn() && !state.readFlag && state.type != 0;
    }

    private static void saveState(final ContactNotificationState s) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(s, null, 280036163767320L).isSupported) {
            return;
        }
        if (SystemUtils.isFlagEnabled()) {
            return;
        }
        // A state with a non-positive user id is never written, matching the DAO's own rule for
        // loads.
        if (s != null && s.userId > 0L) {
            // The write runs on the shared executor so the provider query and update stay off the
            // calling thread; the task reads the live object, so changes made to s before it runs
            // are what get saved.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ContactFriendNotificationDAO.saveNotification(s.userId, s.type, s.addTime, s.sentFlag,
                            s.readFlag, s.friendName, s.friendMobile);
                }
            });
        }
    }

    //==============================Main Method=======================================================

    @Override
    public void onLoaded() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 280117768146971L).isSupported) {
            return;
        }
        SystemUtils.isFlagEnabled();
    }

    @Override
    public void onError3(Throwable e) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(e, this, 280122063114268L).isSupported;
        }
    }

    /**
     * 将当前通知标记为已发送且已读，保存并发出清除事件
     */
    public void markShown() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 280096293309982L).isSupported) {
            return;
        }
        if (SystemUtils.isFlagEnabled()) {
            return;
        }
        if (shouldShow() && !state.readFlag) {
            // Both flags are set together, so the saved flags column becomes 3 and shouldShow
            // turns false at once, before the background save completes.
            state.sentFlag = true;
            state.readFlag = true;
            saveState(state);
            // saveState only schedules the write, so subscribers may receive this event before the
            // row is updated.
            EventBus.getDefault().post(new ConversationClearEvent());
        }
    }

    //==============================inner Class=======================================================

    /**
     * 通知状态数据的描述
     */
    public static final class ContactNotificationState implements Serializable, Cloneable,
            ContactFriendNotificationDAO.IGetContactFriendNotificationCallback {

        public long userId;

        /**
         * 通知类型，0 表示无通知
         */
        public int type;
        public long addTime;          // 通知被添加时的时间
        public boolean sentFlag;   // 是否已发送
        public boolean readFlag;   // 是否已阅

        public String friendName;
        public String friendMobile;

        /**
         * A new state starts from reset, so its userId is the current user's and its type is 0.
         */
        public ContactNotificationState() {
            reset();
        }

        private void reset() {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 279825710366239L).isSupported) {
                return;
            }
            this.userId = CommonEnvManager.getUserId();
            this.type = 0;
            // addTime is wall-clock milliseconds taken at reset time.
            this.addTime = System.currentTimeMillis();
            this.sentFlag = false;
            this.readFlag = false;
            this.friendName = null;
            this.friendMobile = null;
        }

        @Override
        public void onError(Throwable e) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(e, this, 279847185203228L).isSupported) {
                return;
            }
            // A failed load leaves default values rather than stale ones from an earlier load.
            reset();
        }

        @Override
        public void onResult(long userId, int type, long addTime,
                             boolean sentFlag, boolean readFlag,
                             String friendName, String friendMobile) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy7Arg(userId, type, addTime, sentFlag, readFlag, friendName, friendMobile, this, 279842890235931L).isSupported) {
                return;
            }
            // Copies the loaded row as given, including a userId that may differ from the current
            // user's.
            this.userId = userId;
            this.type = type;
            this.addTime = addTime;
            this.sentFlag = sentFlag;
            this.readFlag = readFlag;
            this.friendName = friendName;
            this.friendMobile = friendMobile;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Requires exactly this class, so any other type or null compares unequal.
            if (obj == null || ContactNotificationState.class != obj.getClass()) {
                return false;
            }

            ContactNotificationState u = (ContactNotificationState) obj;

            // All seven fields take part, with the two strings compared through
            // StringUtils2.isEqual.
            return this.userId == u.userId &&
                    this.type == u.type &&
                    this.addTime == u.addTime &&
                    this.sentFlag == u.sentFlag &&
                    this.readFlag == u.readFlag &&
                    StringUtils2.isEqual(this.friendName, u.friendName) &&
                    StringUtils2.isEqual(this.friendMobile, u.friendMobile);
        }

        @Override
        public int hashCode() {
            // Hashes the same seven fields that equals compares, boxing the primitives, so equal
            // states hash equally.
            return Arrays.hashCode(new Object[]{
                    userId, type, addTime, sentFlag, readFlag, friendName, friendMobile
            });
        }

    }

}
