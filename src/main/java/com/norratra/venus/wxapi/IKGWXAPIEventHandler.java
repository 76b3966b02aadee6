/*
 * Declares a WeChat SDK event-handler subtype that adds no methods of its own.
 */
package com.norratra.venus.wxapi;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public interface IKGWXAPIEventHandler extends IWXAPIEventHandler {

}
