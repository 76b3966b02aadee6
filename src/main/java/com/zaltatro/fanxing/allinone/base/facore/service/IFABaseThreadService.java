package com.zaltatro.fanxing.allinone.base.facore.service;

import com.zaltatro.fanxing.allinone.base.facore.service.framework.IFAService;

/**
 * The core's shared background thread service (TaskRunner runs its tasks on it when registered).
 */
public interface IFABaseThreadService extends IFAService {
    void execute(Runnable runnable);
}
