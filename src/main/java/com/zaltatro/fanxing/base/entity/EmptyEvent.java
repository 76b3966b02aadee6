package com.zaltatro.fanxing.base.entity;

/**
 * Has no fields. The live part's base pages (BaseActivity, BaseFragmentPresenter) subscribe to it
 * so that each registered subscriber has at least one onEvent method.
 */
public class EmptyEvent implements BaseEvent {
}
