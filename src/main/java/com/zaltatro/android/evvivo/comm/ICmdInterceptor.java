/*
 * Two superCall overloads run a numbered command, optionally with a string parameter, and return a
 * string.
 */
package com.zaltatro.android.evvivo.comm;

import com.zaltatro.common.web.IKugouBaseWebCommonCallback;

/**
 * 命令代理
 */
public interface ICmdInterceptor {
	String nullReturn = "";

	String superCall(int cmd, IKugouBaseWebCommonCallback callback);


	String superCall(int cmd, String param, IKugouBaseWebCommonCallback callback);
}
