// Stand-in for the native crash-protection SDK (com.zaltatro.crash.snow, not served by any registry): no native protector runs.
// JonSnow: the user-hint pieces the app installs. UserHinterNotificationCenter is one shared Observable that the app
// observes; UserHinter keeps its two preference keys, and scheduleDisplay shows no hint (no hint UI here), so no
// UserHinterEvent is ever sent. Melisandre is the notifier type only. RiseStrategy keeps the crash white lists it is handed.
package com.zaltatro.crash.snow;

import android.content.Context;

import com.zaltatro.crash.prot.ProtBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class JonSnow {

    /** Notifier of the native protector; no protector runs, so it has no members. */
    public static class Melisandre {
    }

    /** The user's answer to the protection hint: keep running in protection mode, or not. */
    public static class UserHinterEvent {
        public final boolean continueRunning;

        public UserHinterEvent(boolean continueRunning) {
            this.continueRunning = continueRunning;
        }
    }

    /** Shared center through which the user's hint answers reach the observers. */
    public static class UserHinterNotificationCenter extends Observable {
        private static final UserHinterNotificationCenter INSTANCE = new UserHinterNotificationCenter();

        public static UserHinterNotificationCenter sharedInstance() {
            return INSTANCE;
        }

        public void post(UserHinterEvent event) {
            setChanged();
            notifyObservers(event);
        }
    }

    /** Shows the protection hint to the user. */
    public static class UserHinter {
        private final Context context;
        private final String showHintKey;
        private final String exitKey;

        private UserHinter(Context context, String showHintKey, String exitKey) {
            this.context = context;
            this.showHintKey = showHintKey;
            this.exitKey = exitKey;
        }

        public static UserHinter install(Context context, String showHintKey, String exitKey) {
            return new UserHinter(context, showHintKey, exitKey);
        }

        public String getShowHintKey() {
            return showHintKey;
        }

        public String getExitKey() {
            return exitKey;
        }

        /** No hint UI here: nothing is shown and no answer is posted. */
        public void scheduleDisplay() {
        }
    }

    private final RiseStrategy riseStrategy = new RiseStrategy();

    /** The crash white lists handed to the protector (WhiteListManager's). */
    public RiseStrategy getRiseStrategy() {
        return riseStrategy;
    }

    /**
     * Keeps the crash lists it is given; no native protector reads them. findStrategy answers the
     * first kept entry whose md5 starts with the key (WhiteListManager's keys prefix the md5 text).
     */
    public static class RiseStrategy {
        private List<ProtBean.DataBean.Md5Bean> crashList = new ArrayList<>();
        private List<ProtBean.DataBean.Md5Bean> crashListForSupport = new ArrayList<>();

        public synchronized void setCrashList(List<ProtBean.DataBean.Md5Bean> list) {
            crashList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }

        public synchronized void setCrashListForSupport(List<ProtBean.DataBean.Md5Bean> list) {
            crashListForSupport = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }

        public synchronized ProtBean.DataBean.Md5Bean findStrategy(String key) {
            if (key == null) {
                return null;
            }
            for (List<ProtBean.DataBean.Md5Bean> list : new List[]{crashList, crashListForSupport}) {
                for (ProtBean.DataBean.Md5Bean bean : list) {
                    if (bean != null && bean.getMd5() != null && bean.getMd5().startsWith(key)) {
                        return bean;
                    }
                }
            }
            return null;
        }
    }
}
