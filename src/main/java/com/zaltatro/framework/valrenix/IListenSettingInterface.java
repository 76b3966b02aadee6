/*
 * Declares a single callback that receives a listen setting as an int.
 */
package com.zaltatro.framework.valrenix;

public interface IListenSettingInterface {
    void setListenSetting(int i);
}
