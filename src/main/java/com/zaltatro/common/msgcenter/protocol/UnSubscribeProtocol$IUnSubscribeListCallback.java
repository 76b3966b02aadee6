package com.zaltatro.common.msgcenter.protocol;

//	查
public interface UnSubscribeProtocol$IUnSubscribeListCallback {

}
