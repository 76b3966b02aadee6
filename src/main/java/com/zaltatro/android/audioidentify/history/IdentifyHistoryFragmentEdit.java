package com.zaltatro.android.audioidentify.history;

/**
 * 识曲历史Fragment编辑接口
 */
public interface IdentifyHistoryFragmentEdit {

}
