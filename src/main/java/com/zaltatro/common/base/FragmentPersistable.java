package com.zaltatro.common.base;

/**
 * 需要持久化状态的Fragment，继承此接口
 */

public interface FragmentPersistable {

    /**
     *  持久化状态
     */
    void persistState();
}
