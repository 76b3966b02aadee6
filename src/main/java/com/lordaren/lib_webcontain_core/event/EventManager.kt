/*
 * Bridges activity and permission results to one-shot listeners through a single dispatcher. The
 * send methods wrap the result in a map under "data" and emit it. The on methods register a
 * callback that first unregisters itself and then unwraps the map back into the typed result. As a
 * result, each registration is removed after its first event.
 */
package com.lordaren.lib_webcontain_core.event

import android.content.Intent

import com.lordaren.lib_webcontain_base.bean.ActivityPermissionsResultData
import com.lordaren.lib_webcontain_base.bean.ActivityResultData

class EventManager {
    val eventDispatcher: IEventDispatcher = EventDispatcherImpl()

    /**
     * Returns null unless the value is a map whose "data" entry is an ActivityResultData.
     */
    private fun getActivityResultData(value:Any?):ActivityResultData? {
        if(value != null && value is Map<*, *> && value["data"] is ActivityResultData){
            return value["data"] as ActivityResultData
        }
        return null
    }

    private fun getPermissionsResultData(value:Any?):ActivityPermissionsResultData? {
        if(value != null && value is Map<*, *> && value["data"] is ActivityPermissionsResultData){
            return value["data"] as ActivityPermissionsResultData
        }
        return null
    }

    fun onActivityResultEvent(callback:(ActivityResultData?)->Unit) {
        // This is an anonymous object rather than a lambda so that invoke can pass itself, as
        // this, to offEvent.
        eventDispatcher.onEvent("onActivityResult", object :(Any?)->Unit {
            override fun invoke(p1: Any?) {
                eventDispatcher.offEvent("onActivityResult", this)
                callback.invoke(getActivityResultData(p1))
            }
        })
    }

    fun onPermissionsResultEvent(callback:(ActivityPermissionsResultData?)->Unit) {
        eventDispatcher.onEvent("onRequestPermissionsResult", object :(Any?)->Unit {
            override fun invoke(p1: Any?) {
                eventDispatcher.offEvent("onRequestPermissionsResult", this)
                callback.invoke(getPermissionsResultData(p1))
            }
        })
    }

    fun sendActivityResultEvent(requestCode:Int, resultCode:Int, data: Intent?) {
        // Listeners registered before this call receive it; listeners added later wait for the
        // next emit.
        eventDispatcher.emitEvent("onActivityResult", mapOf("data" to ActivityResultData(requestCode, resultCode, data)))
    }

    fun sendPermissionsResultEvent(requestCode:Int, permissions:Array<String>, grantResults:IntArray) {
        eventDispatcher.emitEvent("onRequestPermissionsResult", mapOf("data" to ActivityPermissionsResultData(requestCode, permissions, grantResults)))
    }

}
