// Stand-in for the Hippy/Evvivo loader SDK (com.tencent.kg.hippy.loader, not served by any registry): the hook the loader reports a leaked page/engine to.
package com.tencent.kg.hippy.loader;

import java.util.Map;

public interface ReportLeakAdapter {
    void reportLeak(Map<String, String> param);
}
