package com.zaltatro.ktv.qm.download;

/**
 * 操作结果回调接口
 */
public interface IDownloadResult2 {
}
