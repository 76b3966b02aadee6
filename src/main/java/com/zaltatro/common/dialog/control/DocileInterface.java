/*
 * Defines what a dialog must provide to take part in frequency control. It must supply the
 * DocileMember that links it to the regulator, show, dismiss and blocked callbacks, its context,
 * whether it is showing, and its DialogInfoBean. The interface extends Serializable.
 */
package com.zaltatro.common.dialog.control;

import android.content.Context;

import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

/**
 * 约束弹窗的操作接口，所有实现该接口的弹窗才具备「接入频率管控」的基本能力
 */
public interface DocileInterface extends Serializable {

    /**
     * @return 弹窗对应的管控成员对象，用以实现与管控逻辑的关联
     */
    DialogRegulator.DocileMember getDocileMember();

    /**
     * 该事件回调说明弹窗被管控拦截了，可在该方法中进行一些兜底处理。
     */
    void onBlocked();

    /**
     * show，弹窗的实际展示行为
     */
    void show();

    /**
     * dismiss，弹窗的实际关闭行为
     */
    void dismiss();

    /**
     * @return 获取弹窗的上下文信息
     */
    Context getDialogContext();

    /**
     * @return 获取弹窗当前是否处于展示状态
     */
    boolean isShowing();

    /**
     * @return 获取弹窗的信息对象
     */
    DialogInfoBean getDialogInfoBean();

    /**
     * 判定本弹窗能否覆盖目标弹窗
     *
     * @param dialogInfoBean 目标弹窗信息对象
     * @return 可覆盖返回true，不能覆盖则返回false
     */
    default boolean canAboveTo(DialogInfoBean dialogInfoBean) {
        // Unless the proxy hook answers, this returns false for every target, so an implementer
        // has to override it to let the dialog cover another.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult __r = SwordProxy.proxy1Arg(dialogInfoBean, this, 515915766570544L);
            if (__r.isSupported) {
                return ((Boolean) __r.result).booleanValue();
            }
        }
        // 默认不进行覆盖
        return false;
    }

    /**
     * 判定本弹窗能否被目标弹窗覆盖
     *
     * @param dialogInfoBean 目标弹窗
     * @return true标识可以被DialogInfoBean弹窗覆盖
     */
    default boolean canBelowTo(DialogInfoBean dialogInfoBean) {
        // The counterpart of canAboveTo from the other side. It is also false for every target by
        // default, so neither side allows overlap unless one of them is overridden.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult __r = SwordProxy.proxy1Arg(dialogInfoBean, this, 515920061537841L);
            if (__r.isSupported) {
                return ((Boolean) __r.result).booleanValue();
            }
        }
        // 默认不进行覆盖
        return false;
    }

}
