/*
 * The two outcomes a rationale reports back after explaining.
 */
package com.zaltatro.common.permission;

/**
 * 说明之后要做的事：execute 向系统发起申请，cancel 放弃本次申请
 */
public interface RequestExecutor {
    void execute();

    void cancel();
}
