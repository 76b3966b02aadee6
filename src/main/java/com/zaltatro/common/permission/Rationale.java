/*
 * Lets a caller show an explanation before a system permission request proceeds.
 */
package com.zaltatro.common.permission;

import android.content.Context;

/**
 * 向系统申请权限前展示说明；用户同意后调用 executor.execute() 发起申请，放弃时调用 executor.cancel()
 */
public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
