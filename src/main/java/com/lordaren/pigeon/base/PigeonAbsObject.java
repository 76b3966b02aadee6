package com.lordaren.pigeon.base;

import com.tencent.mtt.hippy.common.HippyMap;

/**
 * Root of every value carried over the pigeon bridge. A subclass reads itself from the map the
 * script side sends (fromMap returns a new instance) and writes itself back under the same keys.
 */
public abstract class PigeonAbsObject {

    public abstract PigeonAbsObject fromMap(HippyMap map);

    public abstract HippyMap toMap();
}
