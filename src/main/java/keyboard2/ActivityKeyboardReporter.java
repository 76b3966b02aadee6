/*
 * Reports keyboard shown and hidden states of an Activity to the foreground data collector.
 * registerObserver attaches a KeyboardObserver whose listener calls onKeyboardShow or
 * onKeyboardHide, and it adds the activity's name to a static list shared by all instances.
 * unregisterObserver releases the observer and removes the name. Events are submitted only in the
 * foreground process, and only by the instance whose name was registered last.
 */
package keyboard2;

import android.app.Activity;
import android.content.Context;

import com.zaltatro.common.datacollect.DataCollectFlags;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.vo.StateEvent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.KeyboardObserver;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import app.context2.AppState;

public class ActivityKeyboardReporter {
    public ActivityKeyboardReporter(Context context) {
        // Only an Activity context sets these fields; any other context leaves activity null, so
        // registerObserver does nothing. activityName comes from toString and is the key used in
        // the shared list.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
            activityName = context.toString();
        }
    }

    /**
     * Read once when the instance is created, so later changes to the flag do not affect it.
     */
    private boolean disabled = DataCollectFlags.isDataCollectEnabled;
    // 已注册键盘监听的 Activity，最后一个为栈顶
    private static final List<String> registeredActivities = new ArrayList<>();
    private KeyboardObserver keyboardObserver;
    private Activity activity;
    private String activityName;

    private boolean isTopActivity() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 435784562070575L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // A null name or an empty list counts as the top. Otherwise only the last registered name
        // matches. Example: with the list [A, B], B reports and A is filtered out and logged.
        if (activityName != null) {
            int stackSize = registeredActivities.size();
            if (stackSize > 0 && !activityName.equals(registeredActivities.get(stackSize - 1))) {
                DebugLog.logErrorPair("tolva-keyb", "非栈顶, 过滤。Activity = " + activityName);
                return false;
            }
        }
        return true;
    }

    private void onKeyboardHide() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 435793152005673L).isSupported) {
                return;
            }
        }
        // Events from a process that is not in the foreground are dropped before the top-activity
        // check.
        if (!AppState.isForeProcess()) {
            return;
        }

        if (isTopActivity()) {
            DebugLog.logErrorPair("tolva-keyb", "onKeyboardHide, instance = " + this);
            // false records the keyboard as hidden in the submitted state event.
            DataCollector.getForegroundCollector().submitCustomEvent(StateEvent.createKeyboardState(false));
        }
    }

    private void onKeyboardShow() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 435788857038376L).isSupported) {
                return;
            }
        }
        if (!AppState.isForeProcess()) {
            return;
        }
        if (isTopActivity()) {
            DebugLog.logErrorPair("tolva-keyb", "onKeyboardShow, instance = " + this);
            // true records the keyboard as shown.
            DataCollector.getForegroundCollector().submitCustomEvent(StateEvent.createKeyboardState(true));
        }
    }

    public void unregisterObserver() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 435780267103278L).isSupported) {
                return;
            }
        }
        if (disabled) {
            return;
        }
        // Only an instance holding an observer removes its name, so a second call, or a call
        // without registering, leaves the shared list unchanged.
        if (keyboardObserver != null) {
            keyboardObserver.release();
            // remove(Object) drops the first entry equal to this name.
            registeredActivities.remove(activityName);
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("abc-log", "onViewDetachedFromWindow:" + activityName);
            keyboardObserver = null;
        }
    }

    public void registerObserver() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 435775972135981L).isSupported) {
                return;
            }
        }
        if (disabled) {
            return;
        }
        // Registers at most once per instance. Another instance whose name is already listed gets
        // no observer.
        if (activity != null && keyboardObserver == null && !registeredActivities.contains(activityName)) {
            keyboardObserver = new KeyboardObserver(activity);
            // The listener ignores the keyboard height and only forwards the event to the shown or
            // hidden handler.
            keyboardObserver.setEventListener(new KeyboardObserver.OnKeyboardEventListener() {
                @Override
                public void onKeyboardShown(int height) {
                    if (SwordSwitches.switches5 != null) {
                        if (SwordProxy.proxy1Arg(height, this, 435797446972970L).isSupported) {
                            return;
                        }
                    }
                    onKeyboardShow();
                }

                @Override
                public void onKeyboardHidden(int height) {
                    if (SwordSwitches.switches5 != null) {
                        if (SwordProxy.proxy1Arg(height, this, 435801741940267L).isSupported) {
                            return;
                        }
                    }
                    onKeyboardHide();
                }
            });
            // Appending makes this activity the top under isTopActivity's last-entry rule.
            registeredActivities.add(activityName);
        }
    }
}
