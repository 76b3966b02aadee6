package com.lordaren.lib_webcontain_core.ui.bean.keyboard;

/**
 * A page's request to open the input keyboard: the keyboard type, the text to start with and the
 * most characters allowed (0 or less: no limit).
 */
public class KeyboardCallData {
    public int keyBoardType;
    public String content;
    public int limit;
}
