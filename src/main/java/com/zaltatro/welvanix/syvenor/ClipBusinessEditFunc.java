package com.zaltatro.welvanix.syvenor;

/**
 * An edit function a business offers in the short-video editor, known by its function name
 * (e.g. "func_video_clipping").
 */
public class ClipBusinessEditFunc {
    private String funcName;

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }
}
