/*
 * Builds the view wrapper for a context and attaches it before handing it back to the caller.
 */
package com.lordaren.lib_webcontain_core.containview

import com.lordaren.lib_webcontain_core.engine.WebContainContext

object ContainViewManager {
    class Builder{

    }
    fun requireView(webContainContext: WebContainContext): IContainViewWrapper {
        // A useRemote of false or null both select MainViewWrapper.
        val containView = if(webContainContext.useRemote == true){
            RemoteViewWrapper(webContainContext)
        }else{
            MainViewWrapper(webContainContext)
        }
        containView.attachView()
        return containView
    }
}
