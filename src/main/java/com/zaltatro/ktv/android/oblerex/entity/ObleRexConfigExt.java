package com.zaltatro.ktv.android.oblerex.entity;

/**
 * Extra room config sent as json beside ObleRexConfig (ObleRexConfig.ext_json).
 */
public class ObleRexConfigExt {
}
