/*
 * Callbacks for page load events, each receiving a WebEngineLifeData; implementers must handle
 * start, finish and error, while progress handling is optional.
 */
package com.lordaren.lib_webcontain_core.engine

import com.lordaren.lib_webcontain_base.bean.WebEngineLifeData

interface IWebEngineLifecycle {

    fun onProgressChanged(webEngineLifeData: WebEngineLifeData) {

    }

    fun onPageStarted(webEngineLifeData: WebEngineLifeData)

    fun onPageFinished(webEngineLifeData: WebEngineLifeData)

    fun onReceivedError(webEngineLifeData: WebEngineLifeData)
}
