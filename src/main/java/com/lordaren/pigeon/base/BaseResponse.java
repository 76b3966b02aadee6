package com.lordaren.pigeon.base;

import com.tencent.mtt.hippy.common.HippyMap;

/**
 * Answer of one bridge call. Every response carries a result code and a message, written and read
 * under the keys "code" and "message" by its subclass.
 */
public abstract class BaseResponse extends PigeonAbsObject {
    public long code;
    public String message;

    @Override
    public abstract BaseResponse fromMap(HippyMap map);
}
