package com.zaltatro.common.web;

/**
 * A web page or its host activity that may keep itself open when the pages are asked to close
 * (FlexoWebRecorder): true means the close is intercepted and the activity is not finished.
 */
public interface IWebRequestCloseCallback {
    boolean interceptRequestClose();
}
