package com.zaltatro.common.redux;

import sdk.SdkMark;

/**
 * @describe 纯函数，接收Action与旧的State生成新的State。输入相同，则输出一定相同
 */
@SdkMark(code = 606)
public interface Reducer<A, S> {
}
