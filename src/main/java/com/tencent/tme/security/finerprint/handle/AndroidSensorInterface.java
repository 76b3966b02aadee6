package com.tencent.tme.security.finerprint.handle;

/**
 * A sensor reader: startCollect registers its listeners, getStartCount tells how often that ran.
 */
public interface AndroidSensorInterface {

    void startCollect();

    int getStartCount();
}
