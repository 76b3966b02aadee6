package com.zaltatro.common.base.mvp;

/** The MVP page lifecycle, for views that also track their own visibility and attachment. */
public interface IBaseViewLifeCycleExtra extends IBaseMVPViewLifeCycle {
}
