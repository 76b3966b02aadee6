/*
 * Declares a fee-task delegate that starts and cancels its task and exposes the task, its info and
 * its list of loadable items. It also receives task start and finish notices by name, takes a
 * control callback and a host activity, and reports a bitrate both as text and as an int code.
 */
package com.zaltatro.framework.valrenix.ui.delegatetask.delegate.callback;

import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.valrenix.framework.FeeTask;
import com.zaltatro.common.valrenix.framework.FeeTaskInfo;

import java.util.List;

import app.task2.LoadableHolder;

public interface IDelegateAction {

    void startTask();

    void cancelTask();

    FeeTask getFeeTask();

    FeeTaskInfo getFeeTaskInfo();

    List<LoadableHolder<?>> getFeeItems();

    /**
     * The delegate's own lifecycle and settings, as ValreNixDelegateBase implements them.
     */
    void onCreateAfter();

    void onDestroy();

    void onTaskStarted(String name);

    void onTaskFinished(String name);

    void setControlAction(IControlFeesAction callback);

    void attachActivity(AbsFrameworkActivity activity);

    String getBitrate();

    int getBitrateCode();

}
