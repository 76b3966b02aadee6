package com.lordaren.pigeon.base;

import com.tencent.mtt.hippy.common.HippyMap;

/**
 * Parameters of one bridge call, as the script side sends them. A request carries only the fields its
 * subclass declares.
 */
public abstract class BaseRequest extends PigeonAbsObject {

    @Override
    public abstract BaseRequest fromMap(HippyMap map);
}
