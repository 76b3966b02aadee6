/*
 * Empty marker type; IDelegateAction.setControlAction accepts a callback of this type.
 */
package com.zaltatro.framework.valrenix.ui.delegatetask.delegate.callback;

public interface IControlFeesAction {
}
