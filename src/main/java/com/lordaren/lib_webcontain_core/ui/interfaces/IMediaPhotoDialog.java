package com.lordaren.lib_webcontain_core.ui.interfaces;

import com.lordaren.lib_webcontain_core.engine.action.IWebContainAction;

/** The container's picture chooser: the page asks for a picture, the chosen path goes back through cmdApi. */
public interface IMediaPhotoDialog {
    void openPicChooseDialog(IWebContainAction cmdApi);
}
