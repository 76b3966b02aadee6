package com.zaltatro.common.p2psharelibrary;

import com.zaltatro.common.filemanager.entity.LocateInfo;

/**
 * Unlike the notifications above, getLocateInfo is a query: the implementation must return the
 * locate info for the given path.
 */
public interface ShareResourceCallback {
    /**
     * 服务状态
     * @param isRunning
     */
    void onServiceStateChanged(boolean isRunning);

    /**
     * 共享状态
     * @param isSharing
     * @param isChanged
     */
    void onShareStateChanged(boolean isSharing, boolean isChanged);

    /**
     * 资源变更通知
     * @param isAdded
     */
    void onFilesShared(String[] pathName, int[] operateType, boolean isAdded);

    /**
     * 任务进度更新
     * @param percent
     */
    void onTaskUpdate(boolean running, int percent);


    /**
     * 获取路径的定位信息
     * @param path
     * @param isRecursion
     */
    LocateInfo getLocateInfo(String path, boolean isRecursion);
}
