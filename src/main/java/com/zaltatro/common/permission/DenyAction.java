package com.zaltatro.common.permission;

/**
 * 权限被拒绝时的回调，参数为被拒绝的权限
 */
public interface DenyAction<T> extends Action<T> {
}
