package com.zaltatro.android.sv.open;

/** The short video plugin's update: told the path of a downloaded plugin patch. */
public interface ISVPluginUpdate {

    void updatePath(String path);
}
