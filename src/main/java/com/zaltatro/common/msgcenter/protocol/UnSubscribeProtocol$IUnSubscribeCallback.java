package com.zaltatro.common.msgcenter.protocol;

//	改
public interface UnSubscribeProtocol$IUnSubscribeCallback {

}
