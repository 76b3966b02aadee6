package com.zaltatro.shortvideo.ccvideo.bbs;

/**
 * Server switches of the community entries that SvCCBBSEntryPresenter reads: a true flag closes
 * the long-audio (evbeVikBBSForceClose) or MV (mvBBSForceClose) entry whatever the preference says.
 */
public class SvCCBBSEntryEntity {
    public boolean evbeVikBBSForceClose;
    public boolean mvBBSForceClose;
}
