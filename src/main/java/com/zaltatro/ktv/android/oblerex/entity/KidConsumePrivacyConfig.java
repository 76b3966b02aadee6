package com.zaltatro.ktv.android.oblerex.entity;

/**
 * The room config for under-age users (ObleRexConfig.immaturity_cfg).
 */
public class KidConsumePrivacyConfig {
}
