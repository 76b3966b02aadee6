package com.zaltatro.common.redux;

import sdk.SdkMark;

/**
 * 相当于state容器
 */
@SdkMark(code = 606)
public interface Store<S> {

}
