/*
 * Adds play and loop toggles to the choice callbacks for segment selection.
 */
package com.zaltatro.segue.listener;

/**
 * 播放，唱段选择
 */

public interface IPlayChooseCallBack extends IChooseCallBack {
    void onPlayToggle(boolean openPlay);

    void onLoopToggle(boolean openLoop);
}
