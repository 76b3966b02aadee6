package com.zaltatro.framework.valrenix.ui.delegatetask.delegate.callback;

import com.zaltatro.common.valrenix.framework.FeeTask;
import com.zaltatro.common.valrenix.framework.FeeTaskInfo;

import java.util.List;

import app.task2.LoadableHolder;

/**
 * Starts and cancels one fee task and exposes its task, info and items.
 */
public interface IDelegateAction {

    void startTask();

    void cancelTask();

    FeeTask getFeeTask();

    FeeTaskInfo getFeeTaskInfo();

    List<LoadableHolder<?>> getFeeItems();

}
