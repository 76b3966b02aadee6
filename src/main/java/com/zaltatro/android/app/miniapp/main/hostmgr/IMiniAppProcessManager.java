package com.zaltatro.android.app.miniapp.main.hostmgr;

/**
 * description: 进程管理接口
 */
public interface IMiniAppProcessManager {

}
