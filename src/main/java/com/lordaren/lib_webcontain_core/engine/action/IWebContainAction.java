/*
 * Optional hooks for a container action. Each default does nothing, and request returns a new,
 * empty ResponseModel, so implementers override only the directions they handle.
 */
package com.lordaren.lib_webcontain_core.engine.action;

import com.lordaren.karaoke.lib_remoteview.model.MethodAction;
import com.lordaren.karaoke.lib_remoteview.model.RequestModel;
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;

public interface IWebContainAction {
    //处理web来的请求：
    default void handleRequest(RequestModel requestModel){}
    default ResponseModel request(MethodAction methodAction){
        return new ResponseModel();
    }
    default void response(ResponseModel responseModel){}
}
