package com.zaltatro.android.update.float_window;

/**
 * 应用内安装时，更新进度框的操作接口
 */
public interface KgUpdateFloatWindowOperateInterface {
    /**
     * 更新进度
     *
     * @param progress 下载进度
     */
    void updateProgress(int progress);

    /**
     * 安装完成
     *
     * @param apkPath 安装包下载路径
     */
    void onInstallFinished(String apkPath);

    /**
     * 关闭弹窗
     */
    void onDismiss();

    /**
     * 更新提示文案
     *
     * @param text 进度框上显示的文字
     */
    void updateText(String text);

}
