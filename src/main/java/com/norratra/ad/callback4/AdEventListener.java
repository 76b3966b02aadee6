package com.norratra.ad.callback4;

import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * 广告状态变化回调
 */
public interface AdEventListener {

    /**
     * 状态变化回调
     *
     * @param errorCode 状态码
     */
    void onAdStateChange(int errorCode);

    /**
     * 广告加载失败
     *
     * @param errorCode 状态码
     * @param msg 描述
     */
    void onAdFailed(int errorCode, @NotNull String msg);

    /**
     * 广告被长按
     */
    void onADLongClick();

    /**
     * 广告曝光
     */
    void onADShow();

    /**
     * 广告自定义行为
     *
     * @param customArgs 自定义参数
     */
    void onAdCustomAction(@NotNull JSONObject customArgs);

    /**
     * 广告被点击捕获跳转行为回调
     *
     * @param adJumpActionInfo 广告跳转元信息
     */
    void onAdJumpActionCall(@Nullable AdJumpActionInfo adJumpActionInfo);

    /**
     * 广告被关闭
     */
    void onCloseClick();

    /**
     * Takes no arguments, so an implementer gets no reward amount or type here.
     */
    void onReward();

    /**
     * The two close-dialog outcomes arrive through separate methods, neither with arguments.
     */
    void onCloseDialogCancelClick();

    void onCloseDialogConfirmClick();

    /**
     * Endcard and midcard events come in pairs: expose with complete, expose with hide.
     */
    void onEndcardExpose();
    void onEndcardComplete();
    void onMidcardExpose();
    void onMidcardHide();
}
