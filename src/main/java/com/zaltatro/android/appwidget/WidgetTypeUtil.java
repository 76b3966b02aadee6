/*
 * Maps an int widget type to a display name and to a grid size string, each through a plain switch
 * with a default.
 */
package com.zaltatro.android.appwidget;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 组件工具类
 */
public class WidgetTypeUtil {

    /**
     * 获取组件type名称
     * 
     * @param type
     * @return String
     */
    public static String getTypeName(int type) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 281492157702171L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String typeName = "";
        // Types 1, 2 and 3 have their own names; every other value, including 0 and negatives,
        // gets the generic name.
        switch (type) {
        case 1:
            typeName = "电子小卡";
            break;
        case 2:
            typeName = "写真相册";
            break;
        case 3:
            typeName = "定制封面唱机";
            break;
        default:
            typeName = "万能组件";
            break;
        }
        return typeName;
    }

    /**
     * 获取组件type尺寸大小
     * 
     * @param type
     * @return String
     */
    public static String getTypeSize(int type) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 281496452669468L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String typeSize = "";
        // Only types 1 and 2 have a size, "2*2" and "2*4"; any other type, including 3, returns
        // "".
        switch (type) {
        case 1:
            typeSize = "2*2";
            break;
        case 2:
            typeSize = "2*4";
            break;
        }
        return typeSize;
    }

}
