package com.zaltatro.framework.service.ipc.iservice.musicalarm;

/**
 * Told by AlarmController each time the alarm (sleep timer) views are shown or hidden.
 */
public interface IAlarmListener {

    void onAlarmVisibilityChanged(boolean visible);
}
