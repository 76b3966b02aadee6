/*
 * Empty callback interface declaring no methods for implementers to provide.
 */
package com.zaltatro.fanxing.allinone.base.facamera.core;

public interface CameraController2$CameraCallback {
    }
