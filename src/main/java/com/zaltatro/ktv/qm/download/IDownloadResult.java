package com.zaltatro.ktv.qm.download;

/**
 * 操作结果接口
 */
public interface IDownloadResult {
}
