package com.zaltatro.modulecmt.impl.sdk.model;

import com.zaltatro.common.base.INoProguard;

/**
 * The "config" object of a comment list response (CmtsResult.getConfig). No field of it is read
 * anywhere yet, so it declares none; Gson skips what the server sends in it.
 */
public class CmtConfig implements INoProguard {
}
