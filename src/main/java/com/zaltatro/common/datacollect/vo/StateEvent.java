/*
 * Records device and app state changes, such as wake locks, keyboard visibility, network on/off
 * and play mode, as typed events. getSentResult packs them into an AppendInfoRecord with event
 * time, type id, user id and any network or wake-lock fields. Each factory picks the event type
 * from its argument and fills only the fields that type uses.
 */
package com.zaltatro.common.datacollect.vo;

import android.text.TextUtils;

import com.zaltatro.common.datacollect.senter.vo.nano.KGAppAppendInfoDataListVo.AppendInfoRecord;
import com.zaltatro.common.datacollect.util.NetworkTypeUtil;
import message.MessageEncoder;

public class StateEvent extends BaseEvent2 {

    public static StateEvent createWakeLockState(boolean aquired, String wakeLockTag) {
        StateEvent event = new StateEvent(aquired ? EventType.StateWakeLockAcquire : EventType.StateWakeLockRelease);
        event.wakeLockTag = wakeLockTag;
        return event;
    }

    public static StateEvent createKeyboardState(boolean isShown) {
        return new StateEvent(isShown ? EventType.StateKeyboardShow : EventType.StateKeyboardHide);
    }

    /**
     * Network ids are filled only when the network is on, so an off event sends 0 for both.
     */
    public static StateEvent createNetworkState(boolean isNetworkAvailable) {
        StateEvent event = new StateEvent(isNetworkAvailable ? EventType.StateNetworkOn : EventType.StateNetworkOff);
        if (isNetworkAvailable) {
            event.networkId = NetworkTypeUtil.getSystemNetworkType();
            event.networkTime = NetworkTypeUtil.getNetworkType();
        }
        return event;
    }

    /**
     * Modes 1, 2 and 3 map to cycle, single and random. Any other value falls back to cycle, so 0
     * or 4 both give StatePlayModeCycle.
     */
    public static StateEvent createPlayModeState(int playMode) {
        EventType type;
        switch (playMode)
        {
        case 1:
        	type = EventType.StatePlayModeCycle;
        	break;
        case 2:
        	type = EventType.StatePlayModeSingle;
        	break;
        case 3:
        	type = EventType.StatePlayModeRandom;
        	break;
        default:
        	type = EventType.StatePlayModeCycle;
        	break;
        }
        return new StateEvent(type);
    }

    protected String wakeLockTag;
    protected long networkId;
    protected long networkTime;

    public StateEvent(EventType eventType) {
        super(eventType);
    }

    @Override
    public boolean needPairBean() {
        return false;
    }

    @Override
    public MessageEncoder getSentResult() {
        AppendInfoRecord result = new AppendInfoRecord();
        result.eventTime = eventTime;
        result.typeId = eventType.getTypeId();

        result.networkId = networkId;
        result.uid = uid;
        result.networkTime = networkTime;

        // A null or empty tag leaves the record's wakeLockTag unset.
        if (!TextUtils.isEmpty(wakeLockTag)) {
            result.wakeLockTag = wakeLockTag;
        }

        return result;
    }

    @Override
    public String toString() {
        return "StateEvent: " + eventType.getName() + "\n" + getSentResult().toString();
    }
}
