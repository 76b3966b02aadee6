/*
 * Camera callback interface with no declared methods to implement.
 */
package com.zaltatro.fanxing.allinone.base.facamera.impl;

public interface IFACameraCallback {
    }
