package com.zaltatro.android.app.flexowebview;

import androidx.annotation.IntRange;

import com.zaltatro.common.web.IKugouBaseWebCallback;

/**
 * 听H5UI和酷狗H5UI一致回调函数接口
 */
public interface IKugouTingWebCallback extends IKugouBaseWebCallback {

    /**
     * 拉起输入框
     */
    void onShowQAInput(String onShowQAInputCallBack);

    /**
     * 拉起输入框，发布评论
     */
    void onShowCommentView();

    /**
     * 拉起输入框，发表评论，携带分数
     */
    void onShowCommentScoreView(boolean isCommentScore, String commentScoreData);

    /**
     * 设置聚光灯内容宽度
     *
     * @param leftWidth  左边宽度
     * @param rightWidth 右边宽度
     */
    void setBlinkContentWidth(int leftWidth, int rightWidth);

    /**
     * 安全中心密码键盘
     */
    void onShowSecurityKeyboard(String getPwdApiPath);

    /**
     * 屏幕手势滑动返回
     */
    void onSwipeSlideBack(int status);

    /**
     * 切换状态栏字体颜色
     */
    void changeStatusBarDefaultType(Integer type);

    /**
     * H5接口上报
     */
    void onH5ApiReport(String mallAfterResources);

    /**
     * 进度条加载结束上报
     */
    void setProgressBarReportEnd(long time, String desc);

    /**
     * 获取H5时间戳
     */
    String callH5YellowTimeStamp();

    /**
     * 白屏检测
     */
    void callH5WhiteScreenTest();

    /**
     * Web端报错自动上报
     *
     * @param level     报错级别
     * @param desc      描述
     * @param extParams 扩展字段
     */
    void onH5RedWarnUpload(@IntRange(from = 0, to = 1) int level, String desc, String extParams);

    /**
     * 切换输入法模式
     */
    void onChangeAutoKeyboard(boolean openInputKeyboard);
}
