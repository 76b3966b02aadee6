/*
 * Declares location client options; KGMapLocationMode groups mode constants 1 to 3.
 */
package com.zaltatro.common.location;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface KGMapLocationClientOption {

    /**
     * 设置是否需要地址信息
     */
    @Deprecated
    void setNeedAddress(boolean b);

    /**
     * SOURCE retention drops this annotation at compile time, so reflection cannot read it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface KGMapLocationMode {
        //高精度模式
        int Hight_Accuracy = 1;
        //节省电池模式
        int Battery_Saving = 2;
        //设备传感器模式
        int Device_Sensors = 3;
    }

}
