/*
 * Describes a page by name, numeric type and two tab labels, and is nested as a Hippy map inside
 * the download and report requests.
 */
package com.lordaren.pigeon.api.qmkege.gameDownload;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class PageInfo extends PigeonAbsObject {
    public String pageName;

    public Long pageType;

    public String tab1;

    public String tab2;

    @Override
    public PageInfo fromMap(HippyMap map) {
        // Builds a new PageInfo, which the requests rely on when they call fromMap on a throwaway
        // instance.
        PageInfo obj = new PageInfo();
        obj.pageName = map.getString("pageName");
        obj.pageType = map.getLong("pageType");
        obj.tab1 = map.getString("tab1");
        obj.tab2 = map.getString("tab2");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("pageName", pageName);
        map.pushLong("pageType", pageType);
        map.pushString("tab1", tab1);
        map.pushString("tab2", tab2);
        return map;
    }
}
