package com.zaltatro.ktv.android.common.util;

/**
 * 高德反地理编码回调
 */
public interface GaodeRegeocodeQuery$CallBack {
}
